/* The plant and animal encyclopedia answers under /web/android/ and the small web pages (share
 * pages, subject columns, user agreement) of the server stand-in, made from its state. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

final class Pages {
    private static final int PAGE = 12;

    /** zwfenlei.php?lx= / dropzwlx.php?lx=&num= (plants), dwfenlei / dropdwlx (animals), lszw, dropzw,
     * lsdw, dropdw (without a category), load.php?id=&zl= and listallphoto.php?id=&zl=. */
    static JSONObject plant(Store st, String page, Map<String, String> p) {
        JSONObject o = new JSONObject();
        String name = page.replace(".php", "");
        if (name.equals("load") || name.equals("listallphoto")) {
            JSONObject item = find(st, p.get("id"), p.get("zl"));
            JSONArray info = new JSONArray();
            if (item != null && name.equals("load")) {
                JSONObject i = new JSONObject();
                for (String k : new String[]{"name", "zl", "js", "jq", "tx", "wx", "xx", "xt", "sz", "yt"}) i.put(k, item.getString(k));
                info.add(i);
            } else if (item != null) {
                for (Object photo : item.getJSONArray("photos")) {
                    JSONObject i = new JSONObject();
                    i.put("url", st.base + "/ssh2/" + photo);
                    info.add(i);
                }
            }
            o.put("info", info);
            return o;
        }
        boolean animal = name.contains("dw");
        List<JSONObject> all = animal ? st.animals : st.plants;
        String lx = p.get("lx");
        if (lx != null) all = Store.where(all, x -> lx.equals(x.getString("lx")));
        if (name.startsWith("headphoto") || name.startsWith("mainphoto") || name.startsWith("loadphoto")) {
            all = new java.util.ArrayList<>(st.plants);
            all.addAll(st.animals);
        }
        int from = 0;
        try {
            // num numbers the pages that follow the first one: GridView_Adapter asks 0, 1, 2 … for more.
            if (name.startsWith("drop") || name.startsWith("load")) from = (Integer.parseInt(p.getOrDefault("num", "0")) + 1) * PAGE;
        } catch (NumberFormatException ignored) {
        }
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + PAGE); i++) {
            JSONObject x = all.get(i), e = new JSONObject();
            e.put("id", x.getString("id"));
            e.put("name", x.getString("name"));
            e.put("zl", x.getString("zl"));
            e.put("url", st.base + "/ssh2/" + x.getString("url"));
            list.add(e);
        }
        if (from + PAGE >= all.size()) {
            // An entry whose id is "null" tells the app that no more entries follow.
            JSONObject end = new JSONObject();
            end.put("id", "null");
            list.add(end);
        }
        o.put(animal ? "dw" : "zw", list);
        return o;
    }

    private static JSONObject find(Store st, String id, String zl) {
        JSONObject x = "dw".equals(zl) ? null : Store.byId(st.plants, "id", id);
        return x != null ? x : Store.byId(st.animals, "id", id);
    }

    /** A small page for the addresses the app opens in web views or shares; null if unknown. */
    static String page(Store st, String path, Map<String, String> p) {
        String id = p.getOrDefault("id", "");
        String title, text;
        StringBuilder items = new StringBuilder();
        if (path.equals("/ssh2/TraceService.html")) {
            title = "用户协议";
            text = "使用本应用即表示同意本协议。请文明发布旅迹、图片、视频与评论。";
        } else if (path.equals("/operate/app/column.html")) {
            JSONObject s = Store.byId(st.subjects, "id", id);
            JSONObject a = Store.byId(st.activities, "id", id);
            title = s != null ? s.getString("titleName") : a != null ? a.getString("titleName") : "专题";
            text = s != null ? s.getString("remark") : a != null ? a.getString("liveRemark") : "";
        } else if (path.equals("/manager/app.php") && "nearby".equals(p.get("a"))) {
            // FoodActivity / HotelActivity: the seed's places of kind wd within 20 km, the nearest first.
            String wd = p.getOrDefault("wd", "");
            double lon = Store.num(p.get("lon")), lat = Store.num(p.get("lat"));
            List<JSONObject> near = Store.where(st.places, x -> wd.equals(x.getString("kind"))
                    && Store.dist(lon, lat, Store.num(x.get("lon")), Store.num(x.get("lat"))) <= 20);
            near.sort(java.util.Comparator.comparing((JSONObject x) -> Store.dist(lon, lat, Store.num(x.get("lon")), Store.num(x.get("lat")))));
            title = "附近" + wd;
            text = near.isEmpty() ? "附近暂无" + wd : "共" + near.size() + "家";
            for (JSONObject x : near)
                items.append("<li><b>").append(esc(x.getString("name"))).append("</b> ").append(esc(x.getString("address")))
                        .append(" 电话：").append(esc(x.getString("tel"))).append(String.format(" 距离%.1f公里</li>",
                                Store.dist(lon, lat, Store.num(x.get("lon")), Store.num(x.get("lat")))));
        } else if (path.equals("/ssh2/page/spot")) {
            // A spot of a scenic spot's map, as adapt?cmd=SceSpot hands it out (id=SceID, n=its index).
            JSONObject s = Store.byId(st.scenics, "SceID", id);
            JSONArray pts = s == null ? new JSONArray() : s.getJSONArray("points");
            int n = (int) Store.num(p.getOrDefault("n", "-1"));
            JSONObject spot = n >= 0 && n < pts.size() ? pts.getJSONObject(n) : null;
            title = spot == null ? "景点" : spot.getString("sceName");
            text = spot == null ? "" : s.getString("SceName") + " · " + (spot.getString("remark") == null ? "" : spot.getString("remark"));
        } else if (path.equals("/ssh2/page/scenic") || "sceindex".equals(p.get("a")) || "sceinfo".equals(p.get("a"))) {
            JSONObject s = id.isEmpty() ? st.scenicAt(Store.num(p.get("lon")), Store.num(p.get("lat"))) : Store.byId(st.scenics, "SceID", id);
            title = s == null ? "景区" : s.getString("SceName");
            text = s == null ? "附近暂无景区" : s.getString("SceRemark") + " 门票：" + s.getString("ticket");
        } else if (path.equals("/ssh2/page/live") || "sharelive".equals(p.get("a"))) {
            JSONObject l = Store.byId(st.lives, "id", id);
            title = l == null ? "直播" : l.getString("name");
            text = l == null ? "" : l.getString("scenicName") + " " + l.getString("startTime");
        } else if (path.equals("/ssh2/page/notice")) {
            JSONObject n = Store.byId(st.notices, "id", id);
            title = n == null ? "通知" : n.getString("title");
            text = n == null ? "" : n.getString("content");
        } else if (path.equals("/ssh2/page/activity")) {
            JSONObject a = Store.byId(st.activities, "id", id);
            title = a == null ? "活动" : a.getString("titleName");
            text = a == null ? "" : a.getString("liveRemark");
        } else if (path.equals("/weixin/weixin/lamp/video.html") || ("video".equals(p.get("c")) && "index".equals(p.get("a")))) {
            JSONObject v = Store.byId(st.videos, "id", id);
            title = v == null ? "视频" : v.getString("videoName");
            text = v == null ? "" : v.getString("videoAdress");
        } else if (path.equals("/operate/app/usrzoon")) {
            JSONObject u = st.user(id);
            title = u == null ? "用户主页" : u.getString("Nickname");
            text = u == null ? "" : u.getString("kidneyname");
        } else if (path.equals("/operate/App/tourpic.html")) {
            JSONObject pic = Store.byId(st.pictures, "id", id);
            title = pic == null ? "图片" : pic.getString("title");
            text = pic == null ? "" : pic.getString("adress");
        } else if (path.equals("/web/admin.php")) {
            // ShareActivity: id is the trace's user, traceid the trace, time its start ("date" or "date-id").
            JSONObject t = st.trace(p.get("traceid"), null);
            if (t == null) t = st.trace(p.get("time"), st.user(id));
            title = t == null ? "旅迹" : t.getString("traTheme");
            text = t == null ? "旅迹不存在" : t.getString("traSite") + " " + t.getString("traceStartTime") + " " + t.getString("traRemark");
            for (Object x : t == null ? new JSONArray() : t.getJSONArray("points")) {
                JSONObject pt = (JSONObject) x;
                items.append("<li>").append(esc(pt.getString("time"))).append(" ").append(esc(pt.getString("subAdress")));
                for (Object m : pt.getJSONArray("pics"))
                    if (!((JSONObject) m).getBooleanValue("video"))
                        items.append("<br><img src=\"").append(esc(st.base + "/ssh2/" + ((JSONObject) m).getString("fileShrinkPath"))).append("\">");
                items.append("</li>");
            }
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3><p>" + esc(text) + "</p>" + (items.length() > 0 ? "<ul>" + items + "</ul>" : "") + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
