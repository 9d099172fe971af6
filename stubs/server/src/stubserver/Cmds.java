/* Handlers of the server stand-in for users, follows, reports and live rooms (modules tour,
 * userinfo, common, im, cloudvideo); Cmds.register also brings in MediaCmds and PlaceCmds. */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;

import static stubserver.Store.NOT_LOGGED_IN;
import static stubserver.Store.acct;
import static stubserver.Store.fail;
import static stubserver.Store.now;
import static stubserver.Store.ok;
import static stubserver.Store.same;
import static stubserver.Store.tid;
import static stubserver.Store.where;

final class Cmds {
    private Cmds() {
    }

    static void register(Server server) {
        Map<String, Function<Req, Object>> c = server.cmds;
        Store st = server.store;
        users(c, st);
        social(c, st);
        lives(c, st);
        MediaCmds.register(c, st);
        PlaceCmds.register(c, st);
    }

    // ---------------------------------------------------------------- tour: accounts

    /** Starts a session for the user and returns the sign-in answer the app reads. */
    static JSONObject signIn(Req r, JSONObject u, String msg) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        r.st.sessions.put(sid, tid(u));
        r.newSession = sid;
        JSONObject o = ok(msg);
        o.put("IMID", tid(u));
        o.put("SERISE", "token" + sid.substring(0, 12));
        o.put("JSESSIONID", sid);
        return o;
    }

    private static boolean codeOk(Store st, String tel, String sec) {
        String code = st.codes.get(tel);
        return code != null && code.equals(sec);
    }

    /** Profile fields that cmd=update and a registration may set. */
    private static final String[] PROFILE = {"Nickname", "Sex", "Age", "kidneyname", "Address", "remark", "userTag", "QQ",
            "EMail", "Wechat", "Weibo"};

    private static void setProfile(Req r, JSONObject u) {
        for (Map.Entry<String, String> e : r.p.entrySet())
            for (String k : PROFILE)
                if (k.equalsIgnoreCase(e.getKey())) u.put(k, k.equals("Age") ? r.i(e.getKey(), 0) : e.getValue());
        // The app's head-picture uploads (UserInfoActivity, RegistSecondActivity, UserLoginActivity, thdrgall)
        // name each part after its file; only a part named "backpic" is the home-page background.
        for (Server.Part f : r.parts) u.put("backpic".equals(f.name) ? "backpic" : "Photo", r.st.save(f));
    }

    private static JSONObject newUser(Store st, String tel, String pwd) {
        JSONObject u = new JSONObject();
        u.put("TouristID", st.nextId());
        u.put("Telephone", tel);
        u.put("Password", pwd);
        u.put("Nickname", tel.length() >= 4 ? "游客" + tel.substring(tel.length() - 4) : "游客");
        u.put("Sex", "");
        u.put("Age", 0);
        u.put("Photo", "");
        u.put("RegTime", now());
        u.put("userType", 0);
        st.users.add(u);
        return u;
    }

    private static void users(Map<String, Function<Req, Object>> c, Store st) {
        c.put("tour.verify", r -> {
            String tel = r.s("tel", "TEL");
            if (!tel.matches("1\\d{10}")) return fail("手机号码有误");
            String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
            st.codes.put(tel, code);
            JSONObject o = ok("验证码已发送：" + code);
            o.put("sec", code);
            return o;
        });
        c.put("tour.rgchk", r -> {
            if (st.user(r.s("TEL")) != null) return fail("该手机号已注册");
            if (!codeOk(st, r.s("TEL"), r.s("sec"))) return fail("验证码错误");
            return r.s("PWD").isEmpty() ? fail("密码不能为空") : ok("验证通过");
        });
        c.put("tour.register", r -> {
            String tel = r.s("TEL", "tel");
            if (st.user(tel) != null) return fail("该手机号已注册");
            if (!codeOk(st, tel, r.s("sec"))) return fail("验证码错误");
            if (r.s("PWD").isEmpty()) return fail("密码不能为空");
            // UserRegistActivity and RegistSecondActivity send the encoded password, LoginActivity's dialog the typed one.
            JSONObject u = newUser(st, tel, Store.stored(r.s("PWD")));
            setProfile(r, u);
            st.codes.remove(tel);
            return signIn(r, u, "注册成功");
        });
        c.put("tour.login", r -> {
            JSONObject u = st.user(r.s("TEL", "tel"));
            if (u == null) return fail("用户不存在");
            // UserLoginActivity sends the encoded password, LoginActivity the typed one.
            if (!Store.pwdOk(u, r.s("PWD"))) return fail("密码错误");
            return signIn(r, u, "登录成功");
        });
        c.put("tour.islogin", r -> r.me() == null ? fail(NOT_LOGGED_IN) : ok("已登录"));
        c.put("tour.getTour", r -> {
            JSONObject me = r.me();
            if (me == null) return fail(NOT_LOGGED_IN);
            List<JSONObject> one = new ArrayList<>();
            one.add(st.userView(me, me));
            return ok(one);
        });
        c.put("tour.queryPersonalInfor", r -> {
            JSONObject u = r.named("tel", "tid", "TouristID", "browseUserID");
            return u == null ? fail("用户不存在") : ok(st.userView(u, r.me()));
        });
        c.put("tour.update", r -> {
            JSONObject me = r.me();
            if (me == null) return fail(NOT_LOGGED_IN);
            setProfile(r, me);
            return ok("修改成功");
        });
        c.put("tour.uppwd", r -> {
            JSONObject me = r.me();
            if (me == null) return fail(NOT_LOGGED_IN);
            if (!r.s("oldpwd").equals(me.getString("Password"))) return fail("原密码错误");
            if (r.s("newpwd").isEmpty()) return fail("新密码不能为空");
            me.put("Password", Store.stored(r.s("newpwd")));
            return ok("修改成功");
        });
        c.put("tour.restpwd", r -> {
            JSONObject u = st.user(r.s("tel"));
            if (u == null || !r.s("tel").equals(u.getString("Telephone"))) return fail("该手机号未注册");
            // The new password is told as typed and stored encoded, as the sign-in screens send it.
            String pwd = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
            u.put("Password", Store.enc(pwd));
            return ok("新密码已发送至" + r.s("tel") + "：" + pwd);
        });
        c.put("tour.thdrgall", r -> {
            String token = r.s("tokenID"), type = r.s("bandtype", "bandType");
            if (token.isEmpty()) return fail("缺少第三方账号");
            JSONObject u = null;
            for (JSONObject x : st.users)
                if (token.equals(x.getString("tokenID")) && type.equals(x.getString("bandtype"))) u = x;
            if (u == null && r.parts.isEmpty() && r.s("Nickname", "nickname").isEmpty()) {
                JSONObject o = ok("未注册");
                o.put("isHave", "0");
                return o;
            }
            if (u == null) {
                u = newUser(st, "", "");
                u.put("tokenID", token);
                u.put("bandtype", type);
                setProfile(r, u);
            }
            JSONObject o = signIn(r, u, "登录成功");
            o.put("isHave", "1");
            o.put("tel", u.getString("Telephone"));
            o.put("tel1", acct(u));
            return o;
        });
        c.put("tour.thridBandTel", r -> {
            JSONObject u = null;
            for (JSONObject x : st.users) if (r.s("tokenID").equals(x.getString("tokenID"))) u = x;
            if (u == null) return fail("第三方账号不存在");
            String tel = r.s("tel");
            if (!codeOk(st, tel, r.s("sec"))) return fail("验证码错误");
            JSONObject other = st.user(tel);
            if (other != null && !same(other, u)) return fail("该手机号已被绑定");
            u.put("Telephone", tel);
            u.put("Password", Store.stored(r.s("pass")));
            st.codes.remove(tel);
            return ok("绑定成功");
        });
        c.put("tour.focusinfo", r -> {
            JSONObject u = st.user(r.s("tid"));
            if (u == null) return fail("用户不存在");
            List<JSONObject> one = new ArrayList<>();
            one.add(st.userView(u, r.me()));
            return ok(one);
        });
        c.put("tour.queryNewUser", r -> {
            JSONObject self = r.named("oneselfID");
            String word = r.s("serchName");
            List<JSONObject> list = where(st.users, u -> !same(u, self) && (word.isEmpty() || u.getString("Nickname").contains(word)));
            list.sort(Comparator.comparing((JSONObject u) -> u.getString("RegTime")).reversed());
            return ok(views(st, r.page(list), self));
        });
        c.put("tour.queryRecommendUser", r -> {
            JSONObject self = r.named("oneselfID");
            List<String> gone = st.removed.getOrDefault(tid(self), new ArrayList<>());
            List<JSONObject> list = where(st.users, u -> !same(u, self) && !st.follows(self, u) && !gone.contains(tid(u)));
            list.sort(Comparator.comparing((JSONObject u) -> -st.userView(u, null).getIntValue("fans")));
            return ok(views(st, r.page(list), self));
        });
        c.put("tour.batchRemoveUser", r -> {
            JSONObject self = r.named("oneselfID");
            if (self == null) return fail(NOT_LOGGED_IN);
            JSONArray ids;
            try {
                ids = JSON.parseArray(r.s("userIDs"));
            } catch (RuntimeException e) {
                return fail("参数错误");
            }
            List<String> gone = st.removed.computeIfAbsent(tid(self), k -> new ArrayList<>());
            // "follow all": the users on the recommended page (20, as the app asks) but those un-ticked
            List<JSONObject> shown = where(st.users, u -> !same(u, self) && !st.follows(self, u) && !gone.contains(tid(u)));
            shown.sort(Comparator.comparing((JSONObject u) -> -st.userView(u, null).getIntValue("fans")));
            for (Object id : ids == null ? new JSONArray() : ids) {
                JSONObject u = st.user(String.valueOf(id));
                if (u != null) gone.add(tid(u));
            }
            for (JSONObject u : shown.subList(0, Math.min(20, shown.size()))) {
                if (gone.contains(tid(u))) continue;
                JSONObject f = new JSONObject();
                f.put("from", tid(self));
                f.put("to", tid(u));
                f.put("date", now());
                st.follows.add(f);
            }
            return ok("关注成功");
        });
    }

    static List<JSONObject> views(Store st, List<JSONObject> users, JSONObject viewer) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : users) out.add(st.userView(u, viewer));
        return out;
    }

    // ---------------------------------------------------------------- userinfo: follows, follow messages, picture posts

    private static JSONObject follow(Store st, JSONObject from, JSONObject to) {
        for (JSONObject f : st.follows)
            if (tid(from).equals(f.getString("from")) && tid(to).equals(f.getString("to"))) return f;
        return null;
    }

    private static List<JSONObject> followers(Store st, JSONObject u, boolean fans) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = st.follows.size() - 1; i >= 0; i--) {
            JSONObject f = st.follows.get(i);
            if (tid(u).equals(f.getString(fans ? "to" : "from"))) {
                JSONObject x = st.user(f.getString(fans ? "from" : "to"));
                if (x != null) out.add(x);
            }
        }
        return out;
    }

    private static Object relList(Req r, JSONObject whose, boolean fans, String word) {
        if (whose == null) return fail(NOT_LOGGED_IN);
        List<JSONObject> list = where(followers(r.st, whose, fans), u -> word.isEmpty() || u.getString("Nickname").contains(word));
        return ok(views(r.st, r.page(list), r.me()));
    }

    /** The follow messages of a user (new fans), as NewConcernBean reads them. */
    private static List<JSONObject> followMessages(Store st, JSONObject me) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = st.follows.size() - 1; i >= 0; i--) {
            JSONObject f = st.follows.get(i);
            JSONObject u = st.user(f.getString("from"));
            if (!tid(me).equals(f.getString("to")) || f.getBooleanValue("hidden") || u == null) continue;
            JSONObject o = new JSONObject();
            o.put("usrid", tid(u));
            o.put("nickName", u.getString("Nickname"));
            o.put("photo", u.getString("Photo"));
            o.put("sex", u.getString("Sex"));
            o.put("age", u.getIntValue("Age"));
            o.put("YSofficial", u.getString("YSofficial") == null ? "" : u.getString("YSofficial"));
            o.put("type", "0");
            o.put("date", f.getString("date"));
            o.put("read", f.getBooleanValue("read") ? "1" : "0");
            o.put("needFocus", st.follows(me, u) ? 0 : 1);
            out.add(o);
        }
        return out;
    }

    private static void social(Map<String, Function<Req, Object>> c, Store st) {
        c.put("userinfo.addfocus", r -> {
            JSONObject me = r.me(), to = st.user(r.s("in"));
            if (me == null) return fail(NOT_LOGGED_IN);
            if (to == null) return fail("用户不存在");
            if (same(me, to)) return fail("不能关注自己");
            if (follow(st, me, to) == null) {
                JSONObject f = new JSONObject();
                f.put("from", tid(me));
                f.put("to", tid(to));
                f.put("date", now());
                st.follows.add(f);
            }
            return ok("关注成功");
        });
        c.put("userinfo.delfocus", r -> {
            JSONObject me = r.me(), to = st.user(r.s("out"));
            if (me == null) return fail(NOT_LOGGED_IN);
            JSONObject f = to == null ? null : follow(st, me, to);
            if (f == null) return fail("未关注该用户");
            st.follows.remove(f);
            return ok("取消关注成功");
        });
        c.put("userinfo.hf", r -> {
            JSONObject me = r.me(), to = st.user(r.s("tid"));
            if (me == null) return fail(NOT_LOGGED_IN);
            return st.follows(me, to) ? ok("已关注") : fail("未关注");
        });
        c.put("userinfo.getusrout", r -> relList(r, r.me(), false, ""));
        c.put("userinfo.getusrin", r -> relList(r, r.me(), true, ""));
        c.put("userinfo.shout", r -> relList(r, r.me(), false, r.s("word")));
        c.put("userinfo.shin", r -> relList(r, r.me(), true, r.s("word")));
        c.put("userinfo.getrel", r -> {
            JSONObject u = st.user(r.s("tid"));
            return u == null ? fail("用户不存在") : relList(r, u, !"1".equals(r.s("type")), "");
        });
        c.put("userinfo.msg", r -> {
            JSONObject me = r.me();
            return me == null ? fail(NOT_LOGGED_IN) : ok(r.page(followMessages(st, me)));
        });
        Function<String, Function<Req, Object>> markFollow = field -> r -> {
            JSONObject me = r.me();
            if (me == null) return fail(NOT_LOGGED_IN);
            for (JSONObject f : st.follows)
                if (tid(me).equals(f.getString("to")) && ("1".equals(r.s("type")) || r.s("tid").equals(f.getString("from"))))
                    f.put(field, true);
            return ok("操作成功");
        };
        c.put("userinfo.setmsg", markFollow.apply("read"));
        c.put("userinfo.delmsg", markFollow.apply("hidden"));
        c.put("userinfo.getlicen", r -> {
            JSONObject a = null;
            for (JSONObject x : st.activities) if (r.s("word").equals(x.getString("topic"))) a = x;
            if (a == null) return fail("活动不存在");
            String aid = a.getString("id");
            int votes = 0;
            for (JSONObject v : st.videos) if (aid.equals(v.getString("activityID"))) votes += v.getIntValue("acVote");
            JSONObject o = new JSONObject();
            o.put("url", st.base + "/ssh2/page/activity?id=" + aid);
            o.put("content", a.getString("liveRemark"));
            o.put("vote", votes);
            return ok(o);
        });
        c.put("userinfo.addUserVideoAndPicNum", r -> {
            JSONObject p = Store.byId(st.pictures, "id", r.s("id"));
            if (p == null) return fail("图片不存在");
            String key = "p:" + p.getString("id");
            if ("1".equals(r.s("type"))) {
                st.addViews(key, r.i("num", 1));
                return ok("操作成功");
            }
            JSONObject u = r.who("tel");
            if (u == null) return fail(NOT_LOGGED_IN);
            MediaCmds.setLike(st, key, u, r.i("num", 1) > 0);
            return ok("操作成功");
        });
        c.put("userinfo.queryOneselTracePic", r -> {
            JSONObject u = r.named("browseUserID", "tel");
            if (u == null) return fail(NOT_LOGGED_IN);
            List<JSONObject> list = where(st.pictures, p -> same(st.owner(p, "userID"), u));
            list.sort(Comparator.comparing((JSONObject p) -> p.getString("creatDate")).reversed());
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : r.page(list)) out.add(st.pictureView(p, r.me()));
            return ok(out);
        });
        c.put("userinfo.addUserTracePic", r -> {
            JSONObject u = r.who("tel");
            if (u == null) return fail(NOT_LOGGED_IN);
            JSONArray pics = MediaCmds.pictureFiles(st, r.parts);
            if (pics.isEmpty()) return fail("没有上传图片");
            JSONObject p = new JSONObject();
            p.put("id", st.nextId());
            p.put("userID", acct(u));
            p.put("title", r.s("title"));
            p.put("adress", r.s("adress"));
            p.put("lon", r.s("lon", "lng", "Lng"));
            p.put("lat", r.s("lat", "Lat"));
            JSONObject sc = st.scenicAt(r.d("lon", "lng", "Lng"), r.d("lat", "Lat"));
            p.put("sceName", sc == null ? "" : sc.getString("SceName"));
            p.put("cityID", sc == null ? "" : sc.getString("CityID"));
            p.put("creatDate", now());
            p.put("isshow", r.i("isshow", 0));
            p.put("picList", pics);
            st.pictures.add(p);
            return ok(st.pictureView(p, u));
        });
        c.put("userinfo.delUserTracePic", r -> {
            JSONObject p = Store.byId(st.pictures, "id", r.s("id"));
            if (p == null) return fail("图片不存在");
            JSONObject u = r.who("tel");
            if (!same(u, st.owner(p, "userID"))) return fail("无权删除");
            st.pictures.remove(p);
            return ok("删除成功");
        });
        c.put("common.addReport", r -> {
            JSONObject rep = new JSONObject();
            rep.put("type", r.s("type"));
            rep.put("resourceID", r.s("resourceID"));
            JSONObject u = r.who("tel");
            rep.put("user", u == null ? "" : tid(u));
            rep.put("date", now());
            st.reports.add(rep);
            return ok("举报成功");
        });
        c.put("common.addFeedback", r -> {
            if (r.s("content").isEmpty()) return fail("反馈内容不能为空");
            JSONObject f = new JSONObject();
            f.put("content", r.s("content"));
            f.put("tel", r.s("tel"));
            JSONObject u = r.who("tel");
            f.put("user", u == null ? "" : tid(u));
            f.put("date", now());
            st.feedbacks.add(f);
            return ok("感谢您的反馈");
        });
    }

    // ---------------------------------------------------------------- live rooms (cloudvideo, im)

    private static JSONObject room(Store st, String cid) {
        return Store.byId(st.lives, "cid", cid);
    }

    private static JSONObject myRoom(Store st, JSONObject me) {
        for (int i = st.lives.size() - 1; i >= 0; i--)
            if (same(st.owner(st.lives.get(i), "userID"), me) && !"2".equals(st.lives.get(i).getString("vstate"))) return st.lives.get(i);
        return null;
    }

    private static List<JSONObject> roomViews(Store st, List<JSONObject> rooms) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : rooms) out.add(st.liveView(l));
        return out;
    }

    private static void lives(Map<String, Function<Req, Object>> c, Store st) {
        c.put("cloudvideo.getrecom", r -> {
            List<JSONObject> list = new ArrayList<>(st.lives);
            list.sort(Comparator.comparing((JSONObject l) -> order(l.getString("vstate"))));
            return ok(roomViews(st, r.page(list)));
        });
        c.put("cloudvideo.schsce", r -> ok(roomViews(st, r.page(where(st.lives, l -> r.s("search").equals(l.getString("vstate")))))));
        c.put("cloudvideo.getchat", r -> {
            JSONObject l = room(st, r.s("cid"));
            if (l == null) return fail("直播间不存在");
            JSONObject o = new JSONObject();
            o.put("RoomID", l.getString("RoomID"));
            List<JSONObject> one = new ArrayList<>();
            one.add(o);
            return ok(one);
        });
        c.put("cloudvideo.getstate", r -> {
            JSONObject l = room(st, r.s("cid"));
            if (l == null) return fail("直播间不存在");
            JSONObject o = ok("ok");
            String v = l.getString("vstate");
            o.put("State", "1".equals(v) ? "1" : "2".equals(v) ? "2" : "0");
            o.put("Watch", String.valueOf(l.getIntValue("watch")));
            return o;
        });
        c.put("cloudvideo.addw", r -> watch(st, r, 1));
        c.put("cloudvideo.delw", r -> watch(st, r, -1));
        c.put("cloudvideo.addv", r -> {
            JSONObject l = room(st, r.s("cid")), me = r.me();
            if (l == null) return fail("直播间不存在");
            if (me == null) return fail(NOT_LOGGED_IN);
            JSONObject like = new JSONObject();
            like.put("target", "l:" + l.getString("cid"));
            like.put("user", tid(me));
            like.put("date", now());
            like.put("id", st.nextId());
            st.likes.add(like);
            return ok("点赞成功");
        });
        c.put("cloudvideo.addsms", r -> {
            JSONObject l = Store.byId(st.lives, "id", r.s("cid"));
            if (l == null) l = room(st, r.s("cid"));
            if (l == null) return fail("直播不存在");
            if (!r.s("tel").matches("1\\d{10}")) return fail("手机号码有误");
            JSONArray who = l.getJSONArray("reminders");
            if (who == null) l.put("reminders", who = new JSONArray());
            if (!who.contains(r.s("tel"))) {
                who.add(r.s("tel"));
                l.put("appointNum", l.getIntValue("appointNum") + 1);
            }
            return ok("预约成功，开播前将短信提醒");
        });
        c.put("cloudvideo.cldscest", r -> {
            JSONObject l = room(st, r.s("cid"));
            if (l == null) return fail("直播间不存在");
            JSONObject o = ok("ok");
            o.put("time", l.getString("startTime"));
            return o;
        });
        c.put("cloudvideo.create", r -> {
            JSONObject me = r.me();
            if (me == null) return fail(NOT_LOGGED_IN);
            JSONObject l = myRoom(st, me);
            if (l == null) {
                String id = st.nextId();
                l = new JSONObject();
                l.put("id", id);
                l.put("cid", "ch" + id);
                l.put("RoomID", "9" + id);
                l.put("userID", acct(me));
                l.put("name", me.getString("Nickname") + "的直播");
                l.put("cover", me.getString("Photo"));
                l.put("vstate", "0");
                l.put("startTime", now());
                l.put("endTime", "");
                l.put("createTime", now());
                l.put("BakPath", "");
                l.put("tag", "");
                l.put("scenicName", "");
                l.put("watch", 0);
                st.lives.add(l);
            }
            JSONObject o = new JSONObject();
            o.put("Pullurl", st.pullUrl(l.getString("cid")));
            o.put("Pushurl", st.base + "/ssh2/live/" + l.getString("cid") + "/push");
            o.put("Cid", l.getString("cid"));
            List<JSONObject> one = new ArrayList<>();
            one.add(o);
            return ok(one);
        });
        c.put("im.chatroom", r -> {
            JSONObject me = r.me();
            if (me == null) return fail(NOT_LOGGED_IN);
            JSONObject l = myRoom(st, me);
            if (l == null) return fail("请先创建直播间");
            JSONObject o = new JSONObject();
            o.put("RoomID", l.getString("RoomID"));
            List<JSONObject> one = new ArrayList<>();
            one.add(o);
            return ok(one);
        });
        c.put("cloudvideo.delete", r -> {
            JSONObject me = r.me();
            if (me == null) return fail(NOT_LOGGED_IN);
            JSONObject l = myRoom(st, me);
            if (l == null) return fail("没有进行中的直播");
            l.put("vstate", "2");
            l.put("endTime", now());
            l.put("watch", 0);
            for (JSONObject v : st.videos)
                if ("2".equals(v.getString("videoType")) && String.valueOf(v.getString("videoPath")).contains("/live/" + l.getString("cid") + "/"))
                    v.put("isshow", 1);
            // Ranking of the viewers by the likes they gave during the live.
            Map<String, Integer> n = new java.util.LinkedHashMap<>();
            for (JSONObject like : st.likes)
                if (("l:" + l.getString("cid")).equals(like.getString("target"))) n.merge(like.getString("user"), 1, Integer::sum);
            List<JSONObject> out = new ArrayList<>();
            for (Map.Entry<String, Integer> e : n.entrySet()) {
                JSONObject u = st.user(e.getKey());
                JSONObject o = new JSONObject();
                o.put("usrid", e.getKey());
                o.put("num", e.getValue());
                o.put("Nickname", u == null ? "" : u.getString("Nickname"));
                o.put("Photo", u == null ? "" : u.getString("Photo"));
                out.add(o);
            }
            out.sort(Comparator.comparing((JSONObject o) -> -o.getIntValue("num")));
            return ok(out);
        });
        c.put("cloudvideo.hotlist", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject v : st.videos)
                if ("2".equals(v.getString("videoType")) && v.getIntValue("isshow") == 0) out.add(st.videoView(v, r.me()));
            return ok(out);
        });
    }

    private static int order(String vstate) {
        return "1".equals(vstate) ? 0 : "-1".equals(vstate) ? 1 : 2;
    }

    private static Object watch(Store st, Req r, int n) {
        JSONObject l = room(st, r.s("cid"));
        if (l == null) return fail("直播间不存在");
        l.put("watch", Math.max(0, l.getIntValue("watch") + n));
        if (n > 0) l.put("total", l.getIntValue("total") + 1);
        return ok("ok");
    }
}
