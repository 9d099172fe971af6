/* State of the server stand-in: lists seeded from seed.json plus what requests add, lookups, and
 * the views that render records with the field names the app's parsers read. */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {
    final Path files;
    String base;
    final List<JSONObject> users, follows, provinces, grades, scenics, traces, pictures, videoTags, liveTags,
            videos, lives, activities, subjects, comments, notices, words, plants, animals, places;
    final JSONObject terminiTitles;
    /** The app's releases {type, versionCode, versionName, content, url} (url under /ssh2/). */
    final List<JSONObject> versions;
    /** {target, user, date, id, read, hidden}; target "v:id" video, "p:id" picture, "c:id" comment,
     * "l:cid" live room, a trace key "tel@start-id" or a trace picture key "tel@start-id-picId". */
    final List<JSONObject> likes = new ArrayList<>();
    /** {kind: video|picture|trace|scenic, target, user, date, id} */
    final List<JSONObject> collects = new ArrayList<>();
    final List<JSONObject> reports = new ArrayList<>();
    /** {content, tel, user, date} from common?cmd=addFeedback */
    final List<JSONObject> feedbacks = new ArrayList<>();
    final Map<String, Integer> views = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, List<String>> removed = new HashMap<>();
    private int seq = 100000;

    Store(Path seed, Path files) throws IOException {
        this.files = files;
        JSONObject s = JSON.parseObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
        users = list(s, "users");
        follows = list(s, "follows");
        provinces = list(s, "provinces");
        grades = list(s, "grades");
        scenics = list(s, "scenics");
        traces = list(s, "traces");
        pictures = list(s, "pictures");
        videoTags = list(s, "videoTags");
        liveTags = list(s, "liveTags");
        videos = list(s, "videos");
        lives = list(s, "lives");
        activities = list(s, "activities");
        subjects = list(s, "subjects");
        comments = list(s, "comments");
        notices = list(s, "notices");
        words = list(s, "words");
        plants = list(s, "plants");
        animals = list(s, "animals");
        places = list(s, "places");
        terminiTitles = s.getJSONObject("terminiTitles");
        versions = list(s, "versions");
        for (JSONObject v : videos) views.put("v:" + v.getString("id"), v.getIntValue("watchNum"));
        // seed.json keeps plain passwords; a user's one stored form is the encoded one.
        for (JSONObject u : users) u.put("Password", enc(u.getString("Password")));
    }

    private static List<JSONObject> list(JSONObject s, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = s.getJSONArray(key);
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    synchronized String nextId() {
        return String.valueOf(++seq);
    }

    // ---------------------------------------------------------------- answers

    static JSONObject ok(Object result) {
        JSONObject o = new JSONObject();
        o.put("flag", "1");
        o.put("result", result);
        return o;
    }

    static JSONObject fail(String msg) {
        JSONObject o = new JSONObject();
        o.put("flag", "0");
        o.put("result", msg);
        return o;
    }

    static final String NOT_LOGGED_IN = "无会话ID,请先登陆";

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // ---------------------------------------------------------------- passwords

    /** The app's password encoding (LoginEncrypt.Enc): SHA-256 of the UTF-8 text, lowercase hex. */
    static String enc(String pwd) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(pwd.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The form to store for a password a command may receive plain or encoded: an encoding is kept. */
    static String stored(String pwd) {
        return pwd.matches("[0-9a-f]{64}") ? pwd : enc(pwd);
    }

    /** A received password matches as sent (encoded by the app) or once encoded (sent as typed). */
    static boolean pwdOk(JSONObject u, String got) {
        String pwd = u.getString("Password");
        return !got.isEmpty() && (got.equals(pwd) || enc(got).equals(pwd));
    }

    // ---------------------------------------------------------------- lookups

    /** A user by TouristID (also its IM id) or phone number. */
    JSONObject user(String key) {
        if (key == null || key.isEmpty()) return null;
        for (JSONObject u : users)
            if (key.equals(u.getString("TouristID")) || key.equals(u.getString("Telephone"))) return u;
        return null;
    }

    /** The account name the app keeps as "tel": the phone, or the id of an unbound third-party user. */
    static String acct(JSONObject u) {
        String t = u.getString("Telephone");
        return t == null || t.isEmpty() ? u.getString("TouristID") : t;
    }

    static String tid(JSONObject u) {
        return u == null ? "" : u.getString("TouristID");
    }

    static boolean same(JSONObject a, JSONObject b) {
        return a != null && b != null && tid(a).equals(tid(b));
    }

    static JSONObject byId(List<JSONObject> list, String key, String id) {
        if (id == null) return null;
        for (JSONObject o : list) if (id.equals(o.getString(key))) return o;
        return null;
    }

    static <T> List<T> where(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    JSONObject owner(JSONObject record, String field) {
        return user(record.getString(field));
    }

    boolean follows(JSONObject from, JSONObject to) {
        if (from == null || to == null) return false;
        for (JSONObject f : follows)
            if (tid(from).equals(f.getString("from")) && tid(to).equals(f.getString("to"))) return true;
        return false;
    }

    int likeCount(String target) {
        int n = 0;
        for (JSONObject l : likes) if (target.equals(l.getString("target"))) n++;
        return n;
    }

    JSONObject like(String target, JSONObject u) {
        if (u == null) return null;
        for (JSONObject l : likes) if (target.equals(l.getString("target")) && tid(u).equals(l.getString("user"))) return l;
        return null;
    }

    JSONObject collect(String kind, String target, JSONObject u) {
        if (u == null) return null;
        for (JSONObject c : collects)
            if (kind.equals(c.getString("kind")) && target.equals(c.getString("target")) && tid(u).equals(c.getString("user")))
                return c;
        return null;
    }

    int commentCount(String indexID) {
        int n = 0;
        for (JSONObject c : comments) if (indexID.equals(c.getString("indexID"))) n++;
        return n;
    }

    int views(String key) {
        return views.getOrDefault(key, 0);
    }

    void addViews(String key, int n) {
        views.put(key, views(key) + n);
    }

    // ---------------------------------------------------------------- places

    static double dist(double lon1, double lat1, double lon2, double lat2) {
        double r = Math.PI / 180, dLat = (lat2 - lat1) * r, dLon = (lon2 - lon1) * r;
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double num(Object o) {
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The scenic spot within 50 km of a point, the nearest first; null if none. */
    JSONObject scenicAt(double lon, double lat) {
        JSONObject best = null;
        double bd = 50;
        for (JSONObject s : scenics) {
            double d = dist(lon, lat, num(s.get("Longitude")), num(s.get("Latitude")));
            if (d <= bd) {
                bd = d;
                best = s;
            }
        }
        return best;
    }

    String provinceName(String id) {
        JSONObject p = byId(provinces, "provinceId", id);
        return p == null ? "" : p.getString("provinceName");
    }

    String cityName(String id) {
        for (JSONObject p : provinces)
            for (Object c : p.getJSONArray("City"))
                if (id != null && id.equals(((JSONObject) c).getString("cityID"))) return ((JSONObject) c).getString("cityName");
        return "";
    }

    String provinceOfCity(String cityId) {
        for (JSONObject p : provinces)
            for (Object c : p.getJSONArray("City"))
                if (cityId != null && cityId.equals(((JSONObject) c).getString("cityID"))) return p.getString("provinceId");
        return "";
    }

    // ---------------------------------------------------------------- traces

    static String traceKey(JSONObject t) {
        return t.getString("traUser") + "@" + t.getString("traceStartTime") + "-" + t.getString("id");
    }

    /** A trace named by its id, "start-id", "tel@start-id" (with an optional "-picId"), or start date. */
    JSONObject trace(String ref, JSONObject owner) {
        if (ref == null || ref.isEmpty()) return null;
        String r = ref.contains("@") ? ref.substring(ref.indexOf('@') + 1) : ref;
        for (JSONObject t : traces) {
            String st = t.getString("traceStartTime"), id = t.getString("id");
            if (r.equals(id) || r.equals(st + "-" + id) || r.startsWith(st + "-" + id + "-")) return t;
        }
        for (int i = traces.size() - 1; i >= 0; i--) {
            JSONObject t = traces.get(i);
            if (r.equals(t.getString("traceStartTime")) && (owner == null || same(owner(t, "traUser"), owner))) return t;
        }
        return null;
    }

    /** The user's trace that is still being recorded. */
    JSONObject openTrace(JSONObject u) {
        for (int i = traces.size() - 1; i >= 0; i--) {
            JSONObject t = traces.get(i);
            if (!t.getBooleanValue("ended") && same(owner(t, "traUser"), u)) return t;
        }
        return null;
    }

    /** The point of a trace at a place (within about 50 m), made if missing. */
    JSONObject pointAt(JSONObject t, String lng, String lat, String address) {
        JSONArray pts = t.getJSONArray("points");
        for (int i = 0; i < pts.size(); i++) {
            JSONObject p = pts.getJSONObject(i);
            if (dist(num(lng), num(lat), num(p.get("lng")), num(p.get("lat"))) < 0.05) return p;
        }
        JSONObject p = new JSONObject();
        p.put("id", Integer.parseInt(nextId()));
        p.put("lng", lng);
        p.put("lat", lat);
        p.put("time", now());
        p.put("subAdress", address == null ? "" : address);
        p.put("subDistance", "0");
        p.put("pics", new JSONArray());
        pts.add(p);
        return p;
    }

    // ---------------------------------------------------------------- files

    /** Stores an uploaded file and returns its path relative to the server's /ssh2/ base. */
    String save(Server.Part part) {
        String name = nextId() + "_" + part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        try {
            Files.write(files.resolve(name), part.data);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return "upload/" + name;
    }

    /** Uploaded files under /ssh2/upload/, and made-up images and media for the seed's /ssh2/seed/ paths. */
    byte[] file(String path) throws IOException {
        // Players add "&aid=..&eid=.." straight after the file path; the file name ends before it.
        String p = path.split("&")[0].replaceFirst("^/ssh2/video/", "/ssh2/");
        if (p.startsWith("/ssh2/upload/")) {
            Path f = files.resolve(p.substring(13).replace("/", ""));
            return Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
        }
        if (p.startsWith("/ssh2/seed/")) {
            if (!p.endsWith(".jpg") && !p.endsWith(".png")) return ("seed media " + p).getBytes(StandardCharsets.UTF_8);
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(p.hashCode() | 0x404040));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, p.endsWith(".png") ? "png" : "jpg", out);
            return out.toByteArray();
        }
        return null;
    }

    static String mime(String path) {
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- views

    /** A user with the names read by UserInfo, MyInfoBean, PersonalInfo, NewUser, RecomendBean,
     * MyFansBean and NewConcernBean; focus tells whether the viewer follows this user. */
    JSONObject userView(JSONObject u, JSONObject viewer) {
        JSONObject o = new JSONObject();
        String id = tid(u);
        int fans = 0, outs = 0;
        for (JSONObject f : follows) {
            if (id.equals(f.getString("to"))) fans++;
            if (id.equals(f.getString("from"))) outs++;
        }
        int liked = 0;
        for (JSONObject v : videos) if (same(owner(v, "userID"), u)) liked += likeCount("v:" + v.getString("id"));
        for (JSONObject p : pictures) if (same(owner(p, "userID"), u)) liked += likeCount("p:" + p.getString("id"));
        for (String k : new String[]{"Nickname", "Sex", "Photo", "Address", "kidneyname", "remark", "userTag", "YSofficial",
                "Latlon", "RegTime", "backpic", "QQ", "EMail", "Wechat", "Weibo"})
            o.put(k, u.getString(k) == null ? "" : u.getString(k));
        o.put("TouristID", id);
        o.put("usrid", id);
        o.put("TourID", id);
        o.put("Telephone", acct(u));
        o.put("TEL", acct(u));
        o.put("Age", u.getIntValue("Age"));
        o.put("Age1", u.getIntValue("Age"));
        o.put("userType", u.getIntValue("userType"));
        o.put("fans", fans);
        o.put("inNum", String.valueOf(fans));
        o.put("outNum", outs);
        o.put("clickNum", String.valueOf(liked));
        o.put("videoNum", where(videos, v -> same(owner(v, "userID"), u)).size());
        o.put("traceNum", where(traces, t -> same(owner(t, "traUser"), u)).size());
        o.put("activityIndex", 0);
        o.put("logoinNum", 0);
        o.put("dr", 0);
        boolean f = follows(viewer, u);
        o.put("focus", f ? 1 : 0);
        o.put("noConcern", !f);
        return o;
    }

    /** The author fields that list items carry. */
    void author(JSONObject o, JSONObject u, JSONObject viewer) {
        if (u == null) return;
        o.put("TouristID", tid(u));
        o.put("Nickname", u.getString("Nickname"));
        o.put("Photo", u.getString("Photo"));
        o.put("Sex", u.getString("Sex"));
        o.put("Age", u.getIntValue("Age"));
        o.put("YSofficial", u.getString("YSofficial") == null ? "" : u.getString("YSofficial"));
        o.put("userType", u.getIntValue("userType"));
        o.put("focus", follows(viewer, u) ? 1 : 0);
    }

    /** A video with the names read by HotScenicVideo, LiveBean, HotLive and NewLikedData. */
    JSONObject videoView(JSONObject v, JSONObject viewer) {
        JSONObject o = new JSONObject();
        o.putAll(v);
        String id = v.getString("id");
        JSONObject u = owner(v, "userID");
        author(o, u, viewer);
        if (u != null) o.put("userID", acct(u));
        o.put("titleName", v.getString("videoName"));
        o.put("videoUrl", v.getString("videoPath"));
        o.put("ywvideoPic", v.getString("videoPic"));
        o.put("maplon", v.getString("lon"));
        o.put("maplat", v.getString("lat"));
        o.put("modifyDate", v.getString("creatDate"));
        o.put("currentDate", now());
        int watch = views("v:" + id), vote = likeCount("v:" + id);
        o.put("watchNum", watch);
        o.put("reviews", watch);
        o.put("vote", vote);
        o.put("commens", commentCount("video@" + id + "@0"));
        o.put("collectNum", where(collects, c -> "video".equals(c.getString("kind")) && id.equals(c.getString("target"))).size());
        o.put("hot", watch + vote * 10);
        o.put("score", watch);
        o.put("video_tag", v.getString("videoTag"));
        o.put("remark", v.getString("videoRemark"));
        o.put("isVote", like("v:" + id, viewer) != null);
        o.put("acVote", v.getIntValue("acVote"));
        o.put("activityVote", String.valueOf(v.getIntValue("acVote")));
        o.put("acid", v.getString("activityID"));
        // The event's name, and the video's rank in it by event votes.
        JSONObject act = byId(activities, "id", v.getString("activityID"));
        o.put("actitleName", act == null ? "" : act.getString("titleName"));
        o.put("acIndex", act == null ? "" : String.valueOf(1 + where(videos, x -> act.getString("id").equals(x.getString("activityID"))
                && x.getIntValue("acVote") > v.getIntValue("acVote")).size()));
        o.put("isBanner", 0);
        o.remove("liveTag");
        return o;
    }

    /** The short video item of HotVideo (result.content of RecomVide). */
    JSONObject hotVideoView(JSONObject v) {
        JSONObject o = new JSONObject();
        String id = v.getString("id");
        JSONObject u = owner(v, "userID");
        o.put("proName", provinceName(provinceOfCity(v.getString("cityID"))));
        o.put("sityName", cityName(v.getString("cityID")));
        o.put("sceName", v.getString("sceName"));
        o.put("hosturl", u == null ? "" : u.getString("Photo"));
        o.put("title", v.getString("videoName"));
        o.put("click", likeCount("v:" + id));
        o.put("review", views("v:" + id));
        o.put("comment", commentCount("video@" + id + "@0"));
        o.put("hot", views("v:" + id) + likeCount("v:" + id) * 10);
        o.put("commentID", "video@" + id + "@0");
        o.put("jdcommentID", "video@" + id + "@0");
        o.put("picurl", v.getString("videoPic"));
        o.put("picurl1", v.getString("videoPath"));
        o.put("id", id);
        return o;
    }

    /** A picture post with the names read by TracePic, its UserPictureVo, and the mixed feeds. */
    JSONObject pictureView(JSONObject p, JSONObject viewer) {
        JSONObject vo = new JSONObject();
        String id = p.getString("id");
        JSONObject u = owner(p, "userID");
        vo.put("id", id);
        vo.put("title", p.getString("title"));
        vo.put("adress", p.getString("adress"));
        vo.put("lon", p.getString("lon"));
        vo.put("lat", p.getString("lat"));
        vo.put("lng", p.getString("lon"));
        vo.put("sceName", p.getString("sceName"));
        vo.put("cityID", p.getString("cityID"));
        vo.put("creatDate", p.getString("creatDate"));
        vo.put("modifyDate", p.getString("creatDate"));
        vo.put("userID", u == null ? p.getString("userID") : acct(u));
        vo.put("isshow", p.getIntValue("isshow"));
        vo.put("picList", p.getJSONArray("picList"));
        vo.put("vote", likeCount("p:" + id));
        vo.put("commens", commentCount("video@" + id + "@0"));
        vo.put("reviews", views("p:" + id));
        vo.put("sharNum", p.getIntValue("shareNum"));
        vo.put("score", views("p:" + id));
        vo.put("showIndex", 0);
        vo.put("dr", 0);
        vo.put("frameState", 0);
        JSONObject o = new JSONObject();
        o.putAll(vo);
        o.put("type", 1);
        o.put("isVote", like("p:" + id, viewer) != null);
        author(o, u, viewer);
        o.put("UserPictureVo", vo);
        return o;
    }

    /** One picture of a post, as PictureInfo reads it. */
    JSONObject pictureInfo(JSONObject p, JSONObject pic) {
        JSONObject o = new JSONObject();
        JSONObject u = owner(p, "userID");
        o.put("id", pic.getString("id"));
        o.put("traceID", p.getString("id"));
        o.put("lon", p.getString("lon"));
        o.put("lat", p.getString("lat"));
        o.put("picPath", pic.getString("picURL"));
        o.put("picShortPath", pic.getString("shrotPicURL"));
        o.put("creatDate", p.getString("creatDate"));
        o.put("modifyDate", p.getString("creatDate"));
        o.put("cityID", p.getString("cityID"));
        o.put("userID", u == null ? "" : acct(u));
        o.put("isshow", p.getIntValue("isshow"));
        o.put("isOfficial", u != null && u.getIntValue("userType") == 1 ? 1 : 0);
        o.put("picType", 0);
        o.put("reviews", String.valueOf(views("p:" + p.getString("id"))));
        o.put("commens", String.valueOf(commentCount("video@" + p.getString("id") + "@0")));
        o.put("vote", String.valueOf(likeCount("p:" + p.getString("id"))));
        o.put("score", String.valueOf(views("p:" + p.getString("id"))));
        return o;
    }

    /** A trace with the names read by HotBean, MyTrace, NewTraceItem, MyConcernBean, RecomTrace and
     * ScenicTraceInfo. */
    JSONObject traceView(JSONObject t, JSONObject viewer) {
        JSONObject o = new JSONObject();
        JSONObject u = owner(t, "traUser");
        String key = traceKey(t);
        for (String k : new String[]{"traceStartTime", "traceEndTime", "traTheme", "traTitlepage", "traSite", "traType",
                "traRemark", "isshow", "traceDistance", "def1"})
            o.put(k, t.getString(k) == null ? "" : t.getString(k));
        int likesN = likeCount(key), viewsN = views(key), commentsN = commentCount(key);
        o.put("id", t.getIntValue("id"));
        o.put("ID", t.getString("id"));
        o.put("traceID", t.getString("id"));
        o.put("traUser", u == null ? t.getString("traUser") : acct(u));
        o.put("userID", u == null ? t.getString("traUser") : acct(u));
        o.put("traceName", t.getString("traTheme"));
        o.put("title", t.getString("traTheme"));
        o.put("picShortPath", t.getString("traTitlepage"));
        o.put("picurl", t.getString("traTitlepage"));
        o.put("creatDate", t.getString("def1"));
        o.put("time", t.getString("traceStartTime") + "-" + t.getString("id"));
        o.put("commentID", key);
        o.put("hotTem", String.valueOf(likesN * 10 + viewsN + commentsN * 5));
        o.put("click", likesN);
        o.put("likeNum", String.valueOf(likesN));
        o.put("review", viewsN);
        o.put("comment", commentsN);
        o.put("commentNum", String.valueOf(commentsN));
        o.put("sum", String.valueOf(commentsN));
        o.put("score", viewsN);
        o.put("width", 0);
        if (u != null) {
            author(o, u, viewer);
            o.put("userPage", u.getString("Photo"));
            o.put("userName", u.getString("Nickname"));
            o.put("hostname", u.getString("Nickname"));
            o.put("hosturl", u.getString("Photo"));
        }
        return o;
    }

    static String km(String metres) {
        double m = num(metres);
        if (Double.isNaN(m) || m <= 0) return "0";
        return java.math.BigDecimal.valueOf(Math.round(m / 10) / 100.0).stripTrailingZeros().toPlainString();
    }

    /** The pictures (or videos) of one trace point, as TracePicBean reads them. */
    JSONArray tracePics(JSONObject t, JSONObject point, boolean video) {
        JSONArray out = new JSONArray();
        for (Object x : point.getJSONArray("pics")) {
            JSONObject pic = (JSONObject) x;
            if (pic.getBooleanValue("video") != video) continue;
            String key = traceKey(t) + "-" + pic.getString("id");
            JSONObject o = new JSONObject();
            o.put("id", pic.getString("id"));
            o.put("cloAdress", point.getString("subAdress"));
            o.put("cloFlag", video ? "1" : "0");
            o.put("cloRemark", pic.getString("cloRemark") == null ? "" : pic.getString("cloRemark"));
            o.put("cloTime", pic.getString("cloTime"));
            o.put("filePath", pic.getString("filePath"));
            o.put("fileShrinkPath", pic.getString("fileShrinkPath"));
            o.put("lat", point.getString("lat"));
            o.put("lng", point.getString("lng"));
            o.put("snum", String.valueOf(views(key)));
            o.put("likeNum", String.valueOf(likeCount(key)));
            o.put("commentNum", String.valueOf(commentCount(key)));
            out.add(o);
        }
        return out;
    }

    /** One trace point with its media, as Trace and VideoAndPicOnMap read it. */
    JSONObject pointView(JSONObject t, JSONObject p) {
        JSONObject o = new JSONObject();
        JSONArray pics = new JSONArray(), vids = new JSONArray();
        for (Object x : p.getJSONArray("pics")) {
            JSONObject m = (JSONObject) x;
            JSONObject e = new JSONObject();
            e.put("id", m.getString("id"));
            if (m.getBooleanValue("video")) {
                e.put("VideoUrl", m.getString("filePath"));
                e.put("VideoShortUrl", m.getString("fileShrinkPath"));
                vids.add(e);
            } else {
                e.put("PicUrl", m.getString("filePath"));
                e.put("PicshrioUrl", m.getString("fileShrinkPath"));
                pics.add(e);
            }
        }
        o.put("id", p.getString("id"));
        o.put("traceID", t.getString("id"));
        o.put("lng", p.getString("lng"));
        o.put("lat", p.getString("lat"));
        o.put("time", p.getString("time"));
        o.put("position", p.getString("subAdress"));
        o.put("subAdress", p.getString("subAdress"));
        o.put("picNum", pics.size());
        o.put("vidNum", vids.size());
        o.put("VideoNum", vids.size());
        o.put("PicUrls", pics);
        o.put("VideoUrls", vids);
        return o;
    }

    /** A scenic spot with the names read by ScenicSearchInfo, ScenicInfo, ScenicDetail, ScenicBean,
     * ScenicRankInfo, ThemeInfo.AllSceIDBean and ThreeDayWeather. */
    JSONObject scenicView(JSONObject s) {
        JSONObject o = new JSONObject();
        String id = s.getString("SceID");
        for (String k : new String[]{"SceID", "SceName", "ProvinceID", "CityID", "Longitude", "Latitude", "PicUrl", "logoUrl",
                "Stars", "ticket", "sceType", "SceRemark", "termini"})
            o.put(k, s.getString(k) == null ? "" : s.getString(k));
        JSONObject g = byId(grades, "id", s.getString("gradeID"));
        o.put("id", id);
        // ScenicRankInfo.allSceID carries the place as "longitude+latitude".
        o.put("allSceID", s.getString("Longitude") + "+" + s.getString("Latitude"));
        o.put("sceGrade", g == null ? "" : g.getString("gradeName"));
        o.put("isshowl", "1");
        o.put("isLive", s.getBooleanValue("isLive"));
        o.put("lng", s.getString("Longitude"));
        o.put("lat", s.getString("Latitude"));
        o.put("titleName", s.getString("SceName"));
        o.put("remark", s.getString("SceRemark"));
        o.put("wantGo", s.getIntValue("wantGo") + where(collects, c -> "scenic".equals(c.getString("kind")) && id.equals(c.getString("target"))).size());
        o.put("showIndex", scenics.indexOf(s) + 1);
        o.put("sceIndex", scenics.indexOf(s) + 1);
        o.put("sceLine", 0);
        o.put("SceTable", "");
        o.put("sceNum", String.valueOf(where(videos, v -> s.getString("SceName").equals(v.getString("sceName"))).size()));
        JSONArray w = s.getJSONArray("weather");
        String[] names = {"FirstWeather", "FirstTmp", "FirstWind", "SecondWeather", "SecondTmp", "SecondWind", "ThirdWeather", "ThirdTmp", "ThirdWind"};
        for (int i = 0; i < names.length; i++) o.put(names[i], w != null && i < w.size() ? w.getString(i) : "");
        o.put("weather", w == null || w.size() < 2 ? "" : w.getString(0) + " " + w.getString(1));
        return o;
    }

    /** A comment with the names read by Comment; Click tells whether the viewer liked it. */
    JSONObject commentView(JSONObject c, JSONObject viewer) {
        JSONObject o = new JSONObject();
        JSONObject u = user(c.getString("userTel"));
        String id = c.getString("commid");
        o.put("commid", id);
        o.put("fartherid", c.getString("fartherid") == null ? "" : c.getString("fartherid"));
        o.put("comment", c.getString("comment"));
        o.put("created", c.getString("created"));
        o.put("vote", likeCount("c:" + id));
        o.put("hate", 0);
        o.put("Click", like("c:" + id, viewer) != null);
        author(o, u, viewer);
        o.put("hostname", u == null ? "" : u.getString("Nickname"));
        o.put("hosturl", u == null ? "" : u.getString("Photo"));
        JSONObject parent = byId(comments, "commid", c.getString("fartherid"));
        JSONObject pu = parent == null ? null : user(parent.getString("userTel"));
        o.put("pidComment", parent == null ? "" : parent.getString("comment"));
        o.put("pidNickname", pu == null ? "" : pu.getString("Nickname"));
        return o;
    }

    String pullUrl(String cid) {
        return base + "/ssh2/live/" + cid + "/playlist.m3u8";
    }

    /** A live room where a video is expected (type "11"): HomePageFragment, OfficalNotifacationDetailsActivity
     * and ASActivity take the room's cid as all that follows "live/" in videoPath. */
    JSONObject liveAsVideo(JSONObject l) {
        JSONObject o = new JSONObject(), u = owner(l, "userID");
        o.put("id", l.getString("id"));
        o.put("videoType", "11");
        o.put("videoName", l.getString("name"));
        o.put("videoPath", base + "/ssh2/live/" + l.getString("cid"));
        o.put("videoUrl", pullUrl(l.getString("cid")));
        o.put("videoPic", l.getString("cover"));
        o.put("ywvideoPic", l.getString("cover"));
        o.put("Photo", u == null ? "" : u.getString("Photo"));
        return o;
    }

    /** A live room with the names read by LiveMoblieBean. */
    JSONObject liveView(JSONObject l) {
        JSONObject o = new JSONObject();
        o.putAll(l);
        String cid = l.getString("cid");
        o.put("mainID", cid);
        o.put("channelID", cid);
        JSONObject dev = new JSONObject();
        dev.put("channelID", cid);
        dev.put("device", "main");
        dev.put("PullHls", pullUrl(cid));
        JSONArray devs = new JSONArray();
        devs.add(dev);
        o.put("device", devs);
        o.put("Adevice", "main");
        o.put("PullHls", pullUrl(cid));
        o.put("QTitle", l.getString("name"));
        o.put("pubTime", l.getString("createTime"));
        o.put("onlineNum", String.valueOf(l.getIntValue("watch")));
        o.put("online", l.getIntValue("watch"));
        o.put("totalWatch", String.valueOf(l.getIntValue("total")));
        o.put("appointNum", String.valueOf(l.getIntValue("appointNum")));
        o.put("count", likeCount("l:" + cid));
        o.put("desc", base + "/ssh2/page/live");
        o.put("shareUrl", base + "/manager/app.php?m=app&c=video&a=sharelive&id=" + l.getString("id"));
        o.put("share", "");
        o.put("invite", "");
        o.put("type", l.getString("vstate"));
        o.remove("RoomID");
        o.remove("watch");
        return o;
    }

    /** A banner or activity with the names read by AdActivity and BannerInfo. */
    JSONObject activityView(JSONObject a) {
        JSONObject o = new JSONObject();
        o.putAll(a);
        o.put("AIndex", a.getIntValue("showIndex"));
        if (a.getString("urlpath") == null || a.getString("urlpath").isEmpty())
            o.put("urlpath", base + "/ssh2/page/activity?id=" + a.getString("id"));
        o.put("modifyDate", a.getString("startTime"));
        return o;
    }

    /** A subject or theme with the names read by AdSubject and ThemeInfo (allSceID as the spots). */
    JSONObject subjectView(JSONObject s) {
        JSONObject o = new JSONObject();
        o.putAll(s);
        JSONArray spots = new JSONArray();
        for (Object id : s.getJSONArray("allSceID")) {
            JSONObject sc = byId(scenics, "SceID", String.valueOf(id));
            if (sc != null) spots.add(scenicView(sc));
        }
        o.put("allSceID", spots);
        o.put("httpUrl", base + "/operate/app/column.html?id=" + s.getString("id") + "&key=1");
        o.put("creatDate", "2016-03-01 00:00:00");
        o.put("modifyDate", "2016-03-01 00:00:00");
        o.put("iseffect", 1);
        o.put("reviews", views("s:" + s.getString("id")));
        o.put("shareNum", 0);
        return o;
    }
}
