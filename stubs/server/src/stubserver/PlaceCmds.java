/* Handlers of the server stand-in for traces, scenic spots, cities, banners and subjects (modules
 * trac, main, traceSce, scePic, city, adapt, audi, vide, operation). */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static stubserver.Store.NOT_LOGGED_IN;
import static stubserver.Store.acct;
import static stubserver.Store.fail;
import static stubserver.Store.now;
import static stubserver.Store.ok;
import static stubserver.Store.same;
import static stubserver.Store.tid;
import static stubserver.Store.where;

final class PlaceCmds {
    private PlaceCmds() {
    }

    static void register(Map<String, Function<Req, Object>> c, Store st) {
        traces(c, st);
        lists(c, st);
        places(c, st);
        operation(c, st);
    }

    /** "不存在数据" is what the trace lists show for an empty answer. */
    private static Object listOrNone(List<JSONObject> list) {
        return list.isEmpty() ? fail("不存在数据") : ok(list);
    }

    private static List<JSONObject> traceViews(Store st, List<JSONObject> traces, JSONObject viewer) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : traces) out.add(st.traceView(t, viewer));
        return out;
    }

    private static JSONObject traceOf(Req r, String... keys) {
        JSONObject t = null;
        for (String k : keys) if (t == null) t = r.st.trace(r.s(k), r.who("tel"));
        return t;
    }

    /** Adds the uploaded files to a trace at a place: each file without "_tk" in its name, with its
     * own "_tk" file as its small copy; a .mp4 file is a video. */
    private static int addMedia(Store st, JSONObject t, JSONObject point, List<Server.Part> files) {
        int n = 0;
        for (Server.Part f : files) {
            if (f.fileName.contains("_tk")) continue;
            String path = st.save(f);
            Server.Part thumb = MediaCmds.thumb(files, f);
            JSONObject pic = new JSONObject();
            pic.put("id", Integer.parseInt(st.nextId()));
            pic.put("filePath", path);
            pic.put("fileShrinkPath", thumb == null ? path : st.save(thumb));
            pic.put("cloTime", now());
            pic.put("cloRemark", "");
            pic.put("video", f.fileName.toLowerCase().endsWith(".mp4"));
            point.getJSONArray("pics").add(pic);
            if (t.getString("traTitlepage") == null || t.getString("traTitlepage").isEmpty())
                if (!pic.getBooleanValue("video")) t.put("traTitlepage", path);
            n++;
        }
        return n;
    }

    private static void traces(Map<String, Function<Req, Object>> c, Store st) {
        c.put("trac.opentrace", r -> {
            JSONObject u = r.who("tel");
            if (u == null) return fail(NOT_LOGGED_IN);
            JSONObject old = st.openTrace(u);
            if (old != null) {
                old.put("ended", true);
                old.put("traceEndTime", Store.today());
            }
            JSONObject t = new JSONObject();
            t.put("id", Integer.parseInt(st.nextId()));
            t.put("traUser", acct(u));
            t.put("traceStartTime", Store.today());
            t.put("traceEndTime", "");
            t.put("traTheme", r.s("traTheme").isEmpty() ? "我的旅迹" : r.s("traTheme"));
            t.put("traTitlepage", "");
            t.put("traSite", "");
            t.put("traType", r.s("traType"));
            t.put("traRemark", r.s("traRemark"));
            // isshow as the app sends it for traces, picture posts and videos: "0" public, "1" private.
            t.put("isshow", r.s("isshow").isEmpty() ? "0" : r.s("isshow"));
            t.put("traceDistance", "0");
            t.put("def1", now());
            t.put("ended", false);
            t.put("points", new JSONArray());
            st.traces.add(t);
            return ok(st.traceView(t, u));
        });
        c.put("trac.process", r -> {
            JSONObject u = r.who("tel");
            JSONObject t = u == null ? null : st.openTrace(u);
            if (t == null) return fail(new JSONObject().toJSONString());
            // Read into NewTraceItem, whose distance AddNewTraceActivity shows as km; the lists send metres.
            JSONObject o = st.traceView(t, u);
            o.put("traceDistance", Store.km(t.getString("traceDistance")));
            return ok(o);
        });
        c.put("trac.addtracem", r -> {
            JSONObject u = r.who("tel");
            JSONObject t = st.trace(r.s("traceID"), u);
            if (t == null && u != null) t = st.openTrace(u);
            if (t == null) return fail("旅迹不存在");
            JSONObject p = st.pointAt(t, r.s("subLng"), r.s("subLat"), r.s("subAdress"));
            if (!r.s("subAdress").isEmpty()) p.put("subAdress", r.s("subAdress"));
            // subDistance is the leg from the last point, in metres; the trace sums them.
            double d = Store.num(r.s("subDistance")), sum = Store.num(t.getString("traceDistance"));
            if (!Double.isNaN(d)) {
                p.put("subDistance", r.s("subDistance"));
                t.put("traceDistance", String.valueOf(Math.round((Double.isNaN(sum) ? 0 : sum) + d)));
            }
            if (t.getString("traSite").isEmpty()) t.put("traSite", r.s("subAdress"));
            return ok("ok");
        });
        c.put("trac.addtraces", r -> {
            JSONObject t = traceOf(r, "traceID", "time");
            if (t == null) return fail("旅迹不存在");
            JSONObject p = st.pointAt(t, r.s("Lng", "lng"), r.s("Lat", "lat"), r.s("sdress"));
            return addMedia(st, t, p, r.parts) == 0 ? fail("没有上传文件") : ok("上传成功");
        });
        Function<Req, Object> addHere = r -> {
            JSONObject u = r.who("tel");
            if (u == null) return fail(NOT_LOGGED_IN);
            JSONObject t = r.s("ctime").isEmpty() ? st.openTrace(u) : st.trace(r.s("ctime"), u);
            if (t == null) return fail("没有进行中的旅迹");
            String points = r.s("points");
            if (points.isEmpty()) {
                JSONObject p = st.pointAt(t, r.s("lng", "Lng"), r.s("lat", "Lat"), "");
                return addMedia(st, t, p, r.parts) == 0 ? fail("没有上传文件") : ok("上传成功");
            }
            int n = 0;
            for (Object x : JSON.parseArray(points)) {
                JSONObject pt = (JSONObject) x;
                List<Server.Part> mine = where(r.parts, f -> f.fileName.equals(pt.getString("file_paramter")));
                n += addMedia(st, t, st.pointAt(t, pt.getString("lng"), pt.getString("lat"), ""), mine);
            }
            return n == 0 ? fail("没有上传文件") : ok("上传成功");
        };
        // ChooseTracePictures shows this answer as it comes: plain text.
        c.put("trac.PLLPT", r -> ((JSONObject) addHere.apply(r)).getString("result"));
        c.put("trac.PLLVT", addHere);
        c.put("trac.VPLLVT", addHere);
        c.put("trac.DelTracePV", r -> {
            JSONObject t = traceOf(r, "ctime", "time");
            if (t == null) return fail("旅迹不存在");
            JSONArray del;
            try {
                del = JSON.parseArray(r.s("deldata"));
            } catch (RuntimeException e) {
                return fail("参数错误");
            }
            List<String> gone = new ArrayList<>();
            for (Object x : del) {
                JSONObject d = (JSONObject) x;
                for (String k : new String[]{"TracePicPath", "TraceVideoPath"})
                    for (Object y : d.getJSONArray(k) == null ? new JSONArray() : d.getJSONArray(k)) {
                        JSONObject e = (JSONObject) y;
                        gone.add(e.getString("picurl") != null ? e.getString("picurl") : e.getString("videourl"));
                    }
            }
            int n = 0;
            for (Object x : t.getJSONArray("points")) {
                JSONArray pics = ((JSONObject) x).getJSONArray("pics");
                for (int i = pics.size() - 1; i >= 0; i--)
                    if (gone.contains(pics.getJSONObject(i).getString("filePath")) || gone.contains(pics.getJSONObject(i).getString("fileShrinkPath"))) {
                        pics.remove(i);
                        n++;
                    }
            }
            return n == 0 ? fail("没有可删除的文件") : ok("删除成功");
        });
        c.put("trac.deltracem", r -> {
            JSONObject t = traceOf(r, "traceID", "time");
            if (t == null) return fail("旅迹不存在");
            JSONObject u = r.who("tel");
            if (!same(u, st.owner(t, "traUser"))) return fail("无权删除");
            st.traces.remove(t);
            return ok("删除成功");
        });
        c.put("trac.share", r -> {
            JSONObject t = traceOf(r, "id", "time");
            if (t == null) return fail("旅迹不存在");
            JSONObject u = r.who("tel");
            if (u != null && !same(u, st.owner(t, "traUser"))) return fail("无权修改");
            t.put("isshow", r.s("isshow").isEmpty() ? "0" : r.s("isshow"));
            return ok("0".equals(t.getString("isshow")) ? "已共享" : "已取消共享");
        });
        c.put("trac.getname", r -> {
            JSONObject t = traceOf(r, "time");
            return t == null ? fail("旅迹不存在") : ok(t.getString("traTheme"));
        });
        c.put("trac.modifyname", r -> {
            JSONObject t = traceOf(r, "time");
            if (t == null) return fail("旅迹不存在");
            if (r.s("name").isEmpty()) return fail("标题不能为空");
            t.put("traTheme", r.s("name"));
            return ok("修改成功");
        });
        c.put("trac.GLLPVT", r -> {
            JSONObject t = traceOf(r, "time", "traceID");
            if (t == null) return fail("不存在数据");
            JSONObject u = st.owner(t, "traUser");
            List<JSONObject> out = new ArrayList<>();
            for (Object x : t.getJSONArray("points")) {
                JSONObject p = (JSONObject) x, o = new JSONObject();
                o.put("id", p.getIntValue("id"));
                o.put("traceID", t.getString("id"));
                o.put("subUser", u == null ? t.getString("traUser") : acct(u));
                o.put("userID", u == null ? t.getString("traUser") : acct(u));
                o.put("subDistance", p.getString("subDistance"));
                o.put("subAdress", p.getString("subAdress"));
                o.put("lat", p.getString("lat"));
                o.put("lng", p.getString("lng"));
                o.put("time", p.getString("time"));
                o.put("position", p.getString("subAdress"));
                o.put("coordinateDec", p.getString("lng") + "," + p.getString("lat"));
                JSONArray pics = st.tracePics(t, p, false);
                o.put("PicNum", pics.size());
                o.put("TracePic", pics);
                o.put("TraceVideo", st.tracePics(t, p, true));
                out.add(o);
            }
            return ok(out);
        });
        Function<Boolean, Function<Req, Object>> points = mediaOnly -> r -> {
            JSONObject t = traceOf(r, "time", "traceID");
            if (t == null) return fail("不存在数据");
            List<JSONObject> out = new ArrayList<>();
            for (Object x : t.getJSONArray("points")) {
                JSONObject p = (JSONObject) x;
                if (!mediaOnly || !p.getJSONArray("pics").isEmpty()) out.add(st.pointView(t, p));
            }
            return ok(out);
        };
        c.put("trac.GLLT", points.apply(false));
        c.put("trac.GLLPVNT", points.apply(true));
        c.put("trac.traceClik", r -> traceLike(st, r, true));
        c.put("trac.notraceClik", r -> traceLike(st, r, false));
        c.put("trac.addclet", r -> {
            JSONObject u = r.who("tel");
            if (u == null) return fail(NOT_LOGGED_IN);
            JSONObject t = traceOf(r, "traceID");
            if (t == null) return fail("旅迹不存在");
            if (st.collect("trace", t.getString("id"), u) == null) {
                JSONObject col = new JSONObject();
                col.put("kind", "trace");
                col.put("target", t.getString("id"));
                col.put("user", tid(u));
                col.put("date", now());
                col.put("id", st.nextId());
                st.collects.add(col);
            }
            return ok("收藏成功");
        });
        c.put("trac.noclet", r -> {
            JSONObject u = r.who("tel", "userID");
            JSONObject col = st.collect("trace", r.s("traceID"), u);
            if (col == null) return fail("未收藏");
            st.collects.remove(col);
            return ok("取消收藏成功");
        });
        c.put("trac.isclet", r -> ok(st.collect("trace", r.s("traceID"), r.who("tel", "userID")) != null ? "true" : "false"));
        c.put("trac.lookclet", r -> {
            JSONObject u = r.who("tel");
            if (u == null) return fail(NOT_LOGGED_IN);
            List<JSONObject> list = new ArrayList<>();
            for (int i = st.collects.size() - 1; i >= 0; i--) {
                JSONObject col = st.collects.get(i);
                JSONObject t = "trace".equals(col.getString("kind")) && tid(u).equals(col.getString("user")) ? st.trace(col.getString("target"), null) : null;
                if (t != null) list.add(t);
            }
            return listOrNone(traceViews(st, r.page(list), u));
        });
        // The user named by tel (PersonalHomePage), else the signed-in one; another's only when shared.
        Function<Req, Object> mine = r -> {
            JSONObject u = r.named("tel");
            if (u == null) return fail(NOT_LOGGED_IN);
            boolean own = same(u, r.me());
            List<JSONObject> list = where(st.traces, t -> same(st.owner(t, "traUser"), u) && (own || "0".equals(t.getString("isshow"))));
            list.sort(Comparator.comparing((JSONObject t) -> t.getString("def1")).reversed());
            return listOrNone(traceViews(st, r.page(list), u));
        };
        c.put("trac.GTAT", mine);
        c.put("trac.HISTORYGTAT", mine);
    }

    private static Object traceLike(Store st, Req r, boolean on) {
        String key = r.s("indexID");
        if (st.trace(key, null) == null) return fail("旅迹不存在");
        JSONObject u = r.who("tel");
        if (u == null) {
            u = new JSONObject();
            u.put("TouristID", "dev:" + r.s("uid"));
        }
        MediaCmds.setLike(st, key, u, on);
        return ok(on ? "点赞成功" : "取消点赞成功");
    }

    /** Public traces, ordered for the hot lists: by likes, comments, views, or all three. */
    private static List<JSONObject> publicTraces(Store st, String order) {
        List<JSONObject> list = where(st.traces, t -> "0".equals(t.getString("isshow")));
        if ("new".equals(order)) list.sort(Comparator.comparing((JSONObject t) -> t.getString("def1")).reversed());
        else list.sort(Comparator.comparing((JSONObject t) -> {
            String k = Store.traceKey(t);
            int likes = st.likeCount(k), comments = st.commentCount(k), views = st.views(k);
            return -("click".equals(order) ? likes : "comment".equals(order) ? comments : "review".equals(order) ? views
                    : likes * 10 + views + comments * 5);
        }));
        return list;
    }

    private static void lists(Map<String, Function<Req, Object>> c, Store st) {
        c.put("main.hottem", r -> ok(traceViews(st, r.page(publicTraces(st, "general")), r.me())));
        c.put("main.news", r -> ok(traceViews(st, r.page(publicTraces(st, "new")), r.me())));
        c.put("main.HotTrac", r -> {
            List<JSONObject> all = publicTraces(st, r.s("type"));
            int size = r.i("size", 15), page = Math.max(1, r.i("lastID", 1));
            List<JSONObject> part = (page - 1) * size >= all.size() ? new ArrayList<>()
                    : all.subList((page - 1) * size, Math.min(all.size(), page * size));
            JSONObject o = new JSONObject();
            o.put("content", traceViews(st, part, r.me()));
            o.put("totalElements", all.size());
            return ok(o);
        });
        c.put("main.RecomVide", r -> {
            List<JSONObject> list = where(st.videos, v -> v.getIntValue("isshow") == 0 && !"2".equals(v.getString("videoType")));
            list.sort(Comparator.comparing((JSONObject v) -> -(st.views("v:" + v.getString("id")) + 10 * st.likeCount("v:" + v.getString("id")))));
            List<JSONObject> content = new ArrayList<>();
            for (JSONObject v : r.page(list)) content.add(st.hotVideoView(v));
            JSONObject o = new JSONObject();
            o.put("content", content);
            o.put("totalElements", list.size());
            return ok(o);
        });
        c.put("traceSce.getLCTrace", r -> {
            double lon = r.d("lon"), lat = r.d("lat");
            List<JSONObject> list = where(publicTraces(st, "1".equals(r.s("type")) ? "general" : "new"), t -> {
                for (Object x : t.getJSONArray("points"))
                    if (Store.dist(lon, lat, Store.num(((JSONObject) x).get("lng")), Store.num(((JSONObject) x).get("lat"))) < 50) return true;
                return false;
            });
            return ok(traceViews(st, r.page(list), r.me()));
        });
        c.put("scePic.getPictureVoByloat", r -> {
            double lon = r.d("lon"), lat = r.d("lat");
            JSONObject sc = st.scenicAt(lon, lat);
            List<JSONObject> posts = where(st.pictures, p -> p.getIntValue("isshow") == 0
                    && ((sc != null && sc.getString("SceName").equals(p.getString("sceName")))
                    || Store.dist(lon, lat, Store.num(p.get("lon")), Store.num(p.get("lat"))) < 50)
                    && (!"1".equals(r.s("isOfficial")) || st.owner(p, "userID") != null && st.owner(p, "userID").getIntValue("userType") == 1));
            posts.sort(Comparator.comparing((JSONObject p) -> p.getString("creatDate")).reversed());
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : posts)
                for (Object pic : p.getJSONArray("picList")) out.add(st.pictureInfo(p, (JSONObject) pic));
            return ok(r.page(out));
        });
    }

    // ---------------------------------------------------------------- city, adapt, audi, vide

    private static List<JSONObject> scenicViews(Store st, List<JSONObject> scenics) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : scenics) out.add(st.scenicView(s));
        return out;
    }

    private static void places(Map<String, Function<Req, Object>> c, Store st) {
        c.put("city.citylist", r -> ok(st.provinces));
        c.put("city.prov", r -> {
            String name = r.s("name");
            JSONObject prov = Store.byId(st.provinces, "provinceName", name);
            String pid = prov == null ? "" : prov.getString("provinceId");
            return ok(scenicViews(st, r.page(where(st.scenics, s -> pid.equals(s.getString("ProvinceID"))
                    || name.equals(st.cityName(s.getString("CityID")))))));
        });
        c.put("city.sceniclist", r -> ok(scenicViews(st, r.page(where(st.scenics, s -> r.s("cityID").equals(s.getString("CityID"))
                || (r.s("cityID").isEmpty() && r.s("priviceID").equals(s.getString("ProvinceID"))))))));
        c.put("city.searchscenic", r -> ok(scenicViews(st, where(st.scenics, s -> !r.s("sceName").isEmpty() && s.getString("SceName").contains(r.s("sceName"))))));
        c.put("city.GETweather", r -> {
            JSONObject sc = st.scenicAt(r.d("lng", "lon"), r.d("lat"));
            if (sc == null) return fail("暂无天气信息");
            List<JSONObject> one = new ArrayList<>();
            one.add(st.scenicView(sc));
            return ok(one);
        });
        c.put("adapt.adapt", r -> {
            double s = r.d("LDP.lat"), w = r.d("LDP.lng"), n = r.d("RUP.lat"), e = r.d("RUP.lng");
            return ok(scenicViews(st, where(st.scenics, x -> {
                double lat = Store.num(x.get("Latitude")), lng = Store.num(x.get("Longitude"));
                return lat >= s && lat <= n && lng >= w && lng <= e;
            })));
        });
        c.put("adapt.ScePics", r -> {
            JSONObject sc = st.scenicAt(r.d("lng", "lon"), r.d("lat"));
            List<JSONObject> out = new ArrayList<>();
            if (sc != null) for (Object p : sc.getJSONArray("pics")) {
                JSONObject o = new JSONObject();
                o.put("ScePic", p);
                out.add(o);
            }
            return ok(out);
        });
        c.put("adapt.SceMap", r -> scenicPart(st, r, "points"));
        c.put("adapt.SceSpot", r -> {
            JSONObject sc = st.scenicAt(r.d("lng", "lon"), r.d("lat"));
            List<JSONObject> out = new ArrayList<>();
            JSONArray pts = sc == null ? new JSONArray() : sc.getJSONArray("points");
            for (int i = 0; i < pts.size(); i++) {
                JSONObject p = pts.getJSONObject(i), o = new JSONObject();
                o.put("SceName", p.getString("sceName"));
                o.put("sceInforUrl", st.base + "/ssh2/page/spot?id=" + sc.getString("SceID") + "&n=" + i);
                o.put("currentDate", now());
                o.put("SceLatitude", p.getString("lat"));
                o.put("SceLongitude", p.getString("lng"));
                o.put("MapMark", p.getString("ishowl"));
                out.add(o);
            }
            return ok(out);
        });
        c.put("adapt.SceStg", r -> scenicPart(st, r, "strategies"));
        c.put("audi.GLA", r -> scenicPart(st, r, "audios"));
        c.put("vide.GLV", r -> {
            double lon = r.d("lng", "lon"), lat = r.d("lat");
            JSONObject sc = st.scenicAt(lon, lat);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject v : st.videos)
                if (v.getIntValue("isshow") == 0 && !"2".equals(v.getString("videoType")) && MediaCmds.near(v, lon, lat, sc)) {
                    JSONObject o = new JSONObject();
                    o.put("lng", v.getString("lon"));
                    o.put("lat", v.getString("lat"));
                    o.put("URL", v.getString("videoPath"));
                    out.add(o);
                }
            return ok(out);
        });
        c.put("common.getFoodHotelInfor", r -> {
            JSONObject sc = st.scenicAt(r.d("lon"), r.d("lat"));
            JSONObject o = new JSONObject();
            o.put("lon", r.s("lon"));
            o.put("lat", r.s("lat"));
            o.put("cityID", sc == null ? "" : sc.getString("CityID"));
            return sc == null ? fail("附近暂无信息") : ok(o);
        });
    }

    private static Object scenicPart(Store st, Req r, String field) {
        JSONObject sc = st.scenicAt(r.d("lng", "lon"), r.d("lat"));
        JSONArray a = sc == null ? null : sc.getJSONArray(field);
        return ok(a == null ? new JSONArray() : a);
    }

    // ---------------------------------------------------------------- operation

    private static void operation(Map<String, Function<Req, Object>> c, Store st) {
        // UpdateManager: the newest release of the type (its versionCode is compared by the app).
        c.put("operation.getVersion", r -> {
            String type = r.s("type").isEmpty() ? "android" : r.s("type");
            JSONObject newest = null;
            for (JSONObject v : st.versions)
                if (type.equals(v.getString("type")) && (newest == null || v.getIntValue("versionCode") > newest.getIntValue("versionCode")))
                    newest = v;
            if (newest == null) return fail("没有版本信息");
            JSONObject o = new JSONObject();
            for (String k : new String[]{"versionCode", "versionName", "content", "url"}) o.put(k, newest.get(k));
            return ok(o);
        });
        c.put("operation.getACTIVITY", r -> {
            String type = r.s("type").isEmpty() ? "1" : r.s("type");
            List<JSONObject> list = where(st.activities, a -> type.equals(a.getString("type")));
            list.sort(Comparator.comparing((JSONObject a) -> a.getIntValue("showIndex")));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : list.subList(0, Math.min(list.size(), r.i("size", list.size())))) out.add(st.activityView(a));
            return ok(out);
        });
        c.put("operation.querySubJectByApp", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject s : st.subjects) if (r.s("typeID").equals(s.getString("typeID"))) out.add(st.subjectView(s));
            return ok(out);
        });
        c.put("operation.querytodaySce", r -> {
            // The live rooms on air first, as type "11" items.
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject l : where(st.lives, l -> "1".equals(l.getString("vstate")))) items.add(st.liveAsVideo(l));
            items.addAll(MediaCmds.videoViews(r, MediaCmds.videoList(r, v -> true)));
            return ok(r.page(items));
        });
        c.put("operation.querySignContract", r -> {
            JSONObject sc = st.scenicAt(r.d("lon"), r.d("lat"));
            boolean signed = sc != null && sc.getBooleanValue("signed");
            JSONObject o = new JSONObject();
            o.put("state", signed);
            o.put("url", signed ? st.base + "/ssh2/page/scenic?id=" + sc.getString("SceID") : "");
            return ok(o);
        });
        c.put("operation.queryTerminiTag", r -> ok(st.terminiTitles));
        c.put("operation.queryAllSceTermini", r -> {
            List<JSONObject> list = where(st.scenics, s -> r.s("type").isEmpty() || r.s("type").equals(s.getString("termini")));
            list.sort(Comparator.comparing((JSONObject s) -> -st.scenicView(s).getIntValue("wantGo")));
            return ok(scenicViews(st, list));
        });
        c.put("operation.querySceAll", r -> {
            String name = r.s("sceName"), grade = r.s("gradeID"), prov = r.s("ProvinceID"), city = r.s("CityID");
            return ok(scenicViews(st, r.page(where(st.scenics, s -> (name.isEmpty() || s.getString("SceName").contains(name))
                    && (grade.isEmpty() || "0".equals(grade) || grade.equals(s.getString("gradeID")))
                    && (prov.isEmpty() || "0".equals(prov) || prov.equals(s.getString("ProvinceID")))
                    && (city.isEmpty() || "0".equals(city) || city.equals(s.getString("CityID")))))));
        });
        c.put("operation.querySceGread", r -> ok(r.page(st.grades)));
        c.put("operation.querySceProvince", r -> ok(st.provinces));
        c.put("operation.querySceCity", r -> {
            JSONObject p = Store.byId(st.provinces, "provinceId", r.s("ProvinceID"));
            if (p == null) return fail("省份不存在");
            List<JSONObject> out = new ArrayList<>();
            for (Object x : p.getJSONArray("City")) {
                JSONObject o = new JSONObject();
                o.putAll((JSONObject) x);
                o.put("provinceId", p.getString("provinceId"));
                o.put("provinceName", p.getString("provinceName"));
                out.add(o);
            }
            return ok(out);
        });
        c.put("operation.queryCameraTag", r -> ok(r.page(st.liveTags)));
        c.put("operation.queryActivityByCamerSize", r -> {
            List<JSONObject> out = new ArrayList<>();
            if (r.i("page", 1) == 1)
                for (JSONObject a : st.activities)
                    if ("2".equals(a.getString("type"))) {
                        JSONObject o = st.activityView(a);
                        o.put("acType", 0);
                        out.add(o);
                    }
            return ok(out);
        });
    }
}
