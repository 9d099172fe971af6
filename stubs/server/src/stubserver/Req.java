/* One request to the server stand-in: its module, cmd, parameters, uploaded files and session. */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Req {
    final Store st;
    final String module, cmd;
    final Map<String, String> p;
    final List<Server.Part> parts;
    final String sid;
    /** Set by a sign-in; sent back as the JSESSIONID cookie. */
    String newSession;

    Req(Store st, String module, String cmd, Map<String, String> p, List<Server.Part> parts, String sid) {
        this.st = st;
        this.module = module;
        this.cmd = cmd;
        this.p = p;
        this.parts = parts;
        this.sid = sid;
    }

    /** The first non-empty value among the keys, or "". */
    String s(String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v != null && !v.trim().isEmpty() && !"null".equals(v)) return v.trim();
        }
        return "";
    }

    int i(String key, int def) {
        try {
            return (int) Double.parseDouble(s(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double d(String... keys) {
        try {
            return Double.parseDouble(s(keys));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The signed-in user of this request's session, or null. */
    JSONObject me() {
        String id = sid == null ? null : st.sessions.get(sid);
        return id == null ? null : st.user(id);
    }

    /** The session user, else the user named by one of the given parameters. */
    JSONObject who(String... keys) {
        JSONObject u = me();
        if (u != null) return u;
        for (String k : keys) {
            JSONObject x = st.user(s(k));
            if (x != null) return x;
        }
        return null;
    }

    /** The user named by one of the parameters, else the session user. */
    JSONObject named(String... keys) {
        for (String k : keys) {
            JSONObject x = st.user(s(k));
            if (x != null) return x;
        }
        return me();
    }

    /** One page of a list: page (1-based) and size, row or num. */
    <T> List<T> page(List<T> all) {
        int size = i("size", i("row", i("num", 20)));
        int page = Math.max(1, i("page", 1));
        int from = (page - 1) * Math.max(1, size);
        if (size <= 0 || from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
