/* Handlers of the server stand-in for videos and picture posts, comments, likes, favourites and
 * the message lists (modules livideo, comment, msg). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import static stubserver.Store.NOT_LOGGED_IN;
import static stubserver.Store.acct;
import static stubserver.Store.fail;
import static stubserver.Store.now;
import static stubserver.Store.ok;
import static stubserver.Store.same;
import static stubserver.Store.tid;
import static stubserver.Store.where;

final class MediaCmds {
    private MediaCmds() {
    }

    // ---------------------------------------------------------------- shared helpers

    static void setLike(Store st, String target, JSONObject u, boolean on) {
        JSONObject l = st.like(target, u);
        if (on && l == null) {
            l = new JSONObject();
            l.put("target", target);
            l.put("user", tid(u));
            l.put("date", now());
            l.put("id", st.nextId());
            st.likes.add(l);
        } else if (!on && l != null) st.likes.remove(l);
    }

    /** The thumbnail part sent with an uploaded file: the "_tk" file of the same name before its last
     * dot ("a_tk.jpg" for "a.jpg" or "a.mp4"); null if none was sent. */
    static Server.Part thumb(List<Server.Part> parts, Server.Part f) {
        for (Server.Part t : parts)
            if (t.fileName.contains("_tk") && base(t.fileName.replace("_tk", "")).equals(base(f.fileName))) return t;
        return null;
    }

    private static String base(String name) {
        return name.lastIndexOf('.') < 0 ? name : name.substring(0, name.lastIndexOf('.'));
    }

    /** Uploaded pictures: each file without "_tk" in its name, with its own "_tk" file as its thumbnail. */
    static JSONArray pictureFiles(Store st, List<Server.Part> parts) {
        JSONArray out = new JSONArray();
        for (Server.Part f : parts) {
            if (f.fileName.contains("_tk")) continue;
            JSONObject pic = new JSONObject();
            String path = st.save(f);
            Server.Part thumb = thumb(parts, f);
            pic.put("id", st.nextId());
            pic.put("picURL", path);
            pic.put("shrotPicURL", thumb == null ? path : st.save(thumb));
            pic.put("picWidth", "");
            pic.put("picHeight", "");
            out.add(pic);
        }
        return out;
    }

    /** The videos the list commands offer: videoType 6 the scenic spots' own videos, 0, 4 and 9 every
     * video but live ones, 8 the live ones (stored as type 2), another number that type; isOfficial=1
     * or 2 only official ones; type 1 the most watched first, otherwise the newest first. */
    static List<JSONObject> videoList(Req r, Predicate<JSONObject> also) {
        Store st = r.st;
        String vt = r.s("videoType");
        boolean official = "1".equals(r.s("isOfficial")) || "2".equals(r.s("isOfficial"));
        List<JSONObject> list = where(st.videos, v -> v.getIntValue("isshow") == 0 && also.test(v)
                && (vt.isEmpty() || ("6".equals(vt) ? "1".equals(v.getString("videoType"))
                : ("0".equals(vt) || "4".equals(vt) || "9".equals(vt)) ? !"2".equals(v.getString("videoType"))
                : "8".equals(vt) ? "2".equals(v.getString("videoType")) : vt.equals(v.getString("videoType"))))
                && (!official || "1".equals(v.getString("isOfficial"))));
        if ("1".equals(r.s("type")))
            list.sort(Comparator.comparing((JSONObject v) -> -(st.views("v:" + v.getString("id")) + 10 * st.likeCount("v:" + v.getString("id")))));
        else list.sort(Comparator.comparing((JSONObject v) -> v.getString("creatDate")).reversed());
        return list;
    }

    static List<JSONObject> videoViews(Req r, List<JSONObject> videos) {
        JSONObject viewer = r.who("browseUserID", "tel");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : videos) out.add(r.st.videoView(v, viewer));
        return out;
    }

    static boolean near(JSONObject v, double lon, double lat, JSONObject scenic) {
        if (scenic != null && scenic.getString("SceName").equals(v.getString("sceName"))) return true;
        return !Double.isNaN(lon) && Store.dist(lon, lat, Store.num(v.get("lon")), Store.num(v.get("lat"))) < 50;
    }

    /** The resource a comment index names: a video or picture "video@id@0", or a trace key. */
    static JSONObject resourceOwner(Store st, String indexID) {
        if (indexID == null) return null;
        if (indexID.startsWith("video@")) {
            String id = indexID.split("@").length > 1 ? indexID.split("@")[1] : "";
            JSONObject v = Store.byId(st.videos, "id", id);
            if (v != null) return st.owner(v, "userID");
            JSONObject p = Store.byId(st.pictures, "id", id);
            return p == null ? null : st.owner(p, "userID");
        }
        JSONObject t = st.trace(indexID, null);
        return t == null ? null : st.owner(t, "traUser");
    }

    static String resourceTitle(Store st, String indexID) {
        String id = indexID.startsWith("video@") && indexID.split("@").length > 1 ? indexID.split("@")[1] : "";
        JSONObject v = Store.byId(st.videos, "id", id);
        if (v != null) return v.getString("videoName");
        JSONObject p = Store.byId(st.pictures, "id", id);
        if (p != null) return p.getString("title");
        JSONObject t = st.trace(indexID, null);
        return t == null ? "" : t.getString("traTheme");
    }

    private static boolean flagged(JSONObject o, String field, JSONObject u) {
        JSONArray a = o.getJSONArray(field);
        return a != null && a.contains(tid(u));
    }

    private static void flag(JSONObject o, String field, JSONObject u) {
        JSONArray a = o.getJSONArray(field);
        if (a == null) o.put(field, a = new JSONArray());
        if (!a.contains(tid(u))) a.add(tid(u));
    }

    /** Comments by others on the user's videos, pictures and traces, and replies to the user's comments. */
    static List<JSONObject> commentsFor(Store st, JSONObject me) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = st.comments.size() - 1; i >= 0; i--) {
            JSONObject c = st.comments.get(i);
            JSONObject author = st.user(c.getString("userTel"));
            if (same(author, me) || flagged(c, "hiddenFor", me)) continue;
            JSONObject parent = Store.byId(st.comments, "commid", c.getString("fartherid"));
            if (same(resourceOwner(st, c.getString("indexID")), me) || (parent != null && same(st.user(parent.getString("userTel")), me)))
                out.add(c);
        }
        return out;
    }

    /** Likes by others on the user's videos and picture posts. */
    static List<JSONObject> likesFor(Store st, JSONObject me) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = st.likes.size() - 1; i >= 0; i--) {
            JSONObject l = st.likes.get(i);
            String t = l.getString("target");
            if (tid(me).equals(l.getString("user")) || flagged(l, "hiddenFor", me)) continue;
            JSONObject v = t.startsWith("v:") ? Store.byId(st.videos, "id", t.substring(2)) : null;
            JSONObject p = t.startsWith("p:") ? Store.byId(st.pictures, "id", t.substring(2)) : null;
            if ((v != null && same(st.owner(v, "userID"), me)) || (p != null && same(st.owner(p, "userID"), me))) out.add(l);
        }
        return out;
    }

    /** A picture post shown where a video is expected. */
    static JSONObject pictureAsVideo(Store st, JSONObject p, JSONObject viewer) {
        JSONObject o = st.pictureView(p, viewer);
        JSONArray pics = p.getJSONArray("picList");
        o.put("videoName", p.getString("title"));
        o.put("videoPic", pics.isEmpty() ? "" : pics.getJSONObject(0).getString("shrotPicURL"));
        o.put("videoPath", "");
        o.put("videoType", "11");
        o.put("videoAdress", p.getString("adress"));
        return o;
    }

    static void register(Map<String, Function<Req, Object>> c, Store st) {
        videos(c, st);
        comments(c, st);
        messages(c, st);
    }

    // ---------------------------------------------------------------- livideo

    private static JSONObject video(Store st, String id) {
        return Store.byId(st.videos, "id", id);
    }

    private static void videos(Map<String, Function<Req, Object>> c, Store st) {
        c.put("livideo.getAllLCVideoS", r -> ok(videoViews(r, r.page(videoList(r, v -> true)))));
        c.put("livideo.getAllLCVideoA", r -> {
            String tag = r.s("videoTag");
            return ok(videoViews(r, r.page(videoList(r, v -> tag.isEmpty() || "0".equals(tag) || tag.equals(v.getString("videoTag"))))));
        });
        c.put("livideo.getLCVideoBySce", r -> {
            double lon = r.d("lon"), lat = r.d("lat");
            JSONObject sc = st.scenicAt(lon, lat);
            return ok(videoViews(r, r.page(videoList(r, v -> near(v, lon, lat, sc)))));
        });
        c.put("livideo.queryCameraByTag", r -> {
            String tag = r.s("videoTag"), word = r.s("serchName");
            return ok(videoViews(r, r.page(where(st.videos, v -> "1".equals(v.getString("videoType")) && v.getIntValue("isshow") == 0
                    && (tag.isEmpty() || "0".equals(tag) || tag.equals(v.getString("liveTag")))
                    && (word.isEmpty() || v.getString("videoName").contains(word) || v.getString("sceName").contains(word))))));
        });
        c.put("livideo.queryHomePageVo", r -> ok(videoViews(r, r.page(where(st.videos, v -> v.getIntValue("isshow") == 0
                && ("2".equals(v.getString("videoType")) || "1".equals(v.getString("isOfficial"))))))));
        c.put("livideo.retrieval", r -> {
            String w = r.s("word");
            if (w.isEmpty()) return ok(new JSONArray());
            JSONObject word = Store.byId(st.words, "word", w);
            if (word == null) {
                word = new JSONObject();
                word.put("id", st.nextId());
                word.put("word", w);
                st.words.add(word);
            }
            word.put("times", word.getIntValue("times") + 1);
            return ok(videoViews(r, r.page(videoList(r, v -> !"2".equals(v.getString("videoType")) && (v.getString("videoName").contains(w)
                    || String.valueOf(v.getString("sceName")).contains(w) || String.valueOf(v.getString("videoAdress")).contains(w)
                    || String.valueOf(v.getString("videoRemark")).contains(w))))));
        });
        c.put("livideo.getSerchWord", r -> {
            List<JSONObject> list = new ArrayList<>(st.words);
            list.sort(Comparator.comparing((JSONObject w) -> -w.getIntValue("times")));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject w : list) {
                JSONObject o = new JSONObject();
                o.put("id", w.getString("id"));
                o.put("word", w.getString("word"));
                o.put("times", String.valueOf(w.getIntValue("times")));
                out.add(o);
            }
            return ok(out);
        });
        c.put("livideo.queryVideoTag", r -> ok(st.videoTags));
        c.put("livideo.getActivity", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : st.activities) if ("2".equals(a.getString("type"))) out.add(st.activityView(a));
            return ok(out);
        });
        c.put("livideo.singlvideo", r -> {
            JSONObject v = video(st, r.s("resourceID", "id")), l = Store.byId(st.lives, "id", r.s("resourceID", "id"));
            if (v == null && l == null) return fail("视频不存在");
            List<JSONObject> one = new ArrayList<>();
            one.add(v == null ? st.liveAsVideo(l) : st.videoView(v, r.who("tel")));
            return ok(one);
        });
        c.put("livideo.querySinglPicture", r -> {
            JSONObject p = Store.byId(st.pictures, "id", r.s("id"));
            return p == null ? fail("图片不存在") : ok(st.pictureView(p, r.who("tel")));
        });
        c.put("livideo.queryOneselfVideo", r -> {
            JSONObject u = r.named("browseUserID", "tel");
            if (u == null) return fail(NOT_LOGGED_IN);
            return ok(videoViews(r, r.page(videoList(r, v -> same(st.owner(v, "userID"), u)))));
        });
        c.put("livideo.addLCVideo", r -> {
            JSONObject u = r.who("userID", "tel");
            if (u == null) return fail(NOT_LOGGED_IN);
            String pic = null, path = null;
            for (Server.Part f : r.parts) {
                String n = f.fileName.toLowerCase();
                if (pic == null && (n.contains("_tk") || n.endsWith(".jpg") || n.endsWith(".png") || n.endsWith(".jpeg"))) pic = st.save(f);
                else if (path == null) path = st.save(f);
            }
            String type = r.s("videoType").isEmpty() ? "3" : r.s("videoType");
            if (path == null) path = r.s("videoPath").equals("0") ? "" : r.s("videoPath");
            if (path.isEmpty()) return fail("没有上传视频");
            JSONObject v = new JSONObject();
            v.put("id", st.nextId());
            v.put("userID", acct(u));
            v.put("videoName", r.s("videoName"));
            v.put("videoPic", pic == null ? "" : pic);
            v.put("videoPath", path);
            v.put("videoAdress", r.s("videoAdress"));
            v.put("lon", r.s("Lng", "lng", "lon"));
            v.put("lat", r.s("Lat", "lat"));
            JSONObject sc = st.scenicAt(r.d("Lng", "lng", "lon"), r.d("Lat", "lat"));
            v.put("sceName", sc == null ? "" : sc.getString("SceName"));
            v.put("cityID", sc != null ? sc.getString("CityID") : r.s("cityID").equals("0") ? "" : r.s("cityID"));
            v.put("creatDate", now());
            v.put("videoType", type);
            v.put("isOfficial", u.getIntValue("userType") == 1 ? "1" : "0");
            v.put("videoTag", r.s("videoTag"));
            v.put("videoRemark", r.s("videoRemark", "remark"));
            v.put("hour_long", r.s("hourLeng", "hour_long"));
            v.put("videoWidth", r.i("videoWidth", 0));
            v.put("videoHeight", r.i("videoHeight", 0));
            v.put("isshow", r.i("isshow", 0));
            String topic = r.s("active");
            JSONObject act = Store.byId(st.activities, "topic", topic);
            v.put("topicString", topic);
            v.put("activityID", act == null ? "" : act.getString("id"));
            st.videos.add(v);
            if ("2".equals(type)) for (JSONObject l : st.lives)
                if (path.contains("/live/" + l.getString("cid") + "/")) {
                    l.put("name", v.getString("videoName"));
                    if (pic != null) l.put("cover", pic);
                    l.put("vstate", "1");
                    l.put("startTime", now());
                    l.put("scenicName", v.getString("sceName"));
                    l.put("lon", v.getString("lon"));
                    l.put("lat", v.getString("lat"));
                }
            return ok(st.videoView(v, u));
        });
        c.put("livideo.delLCVideo", r -> {
            JSONObject v = video(st, r.s("id"));
            if (v == null) return fail("视频不存在");
            JSONObject u = r.who("tel");
            if (u != null && !same(u, st.owner(v, "userID"))) return fail("无权删除");
            st.videos.remove(v);
            return ok("删除成功");
        });
        c.put("livideo.ReviewsLCVideo", r -> {
            if (video(st, r.s("id")) == null) return fail("视频不存在");
            st.addViews("v:" + r.s("id"), r.i("num", 1));
            return ok("ok");
        });
        c.put("livideo.shareVideo", r -> {
            JSONObject v = video(st, r.s("videoID"));
            if (v == null) v = Store.byId(st.pictures, "id", r.s("videoID"));
            if (v == null) return fail("资源不存在");
            v.put("shareNum", v.getIntValue("shareNum") + 1);
            return ok("分享成功");
        });
        c.put("livideo.VoteLCVideo", r -> vote(st, r, r.s("id"), true));
        c.put("livideo.cancelVideoVote", r -> vote(st, r, r.s("videoID", "id"), false));
        c.put("livideo.getVoteVideoTrue", r -> {
            JSONObject u = r.who("tel");
            return st.like("v:" + r.s("videoID"), u) != null ? ok("已点赞") : fail("未点赞");
        });
        c.put("livideo.actVote", r -> {
            JSONObject v = video(st, r.s("id"));
            if (v == null) return fail("视频不存在");
            v.put("acVote", v.getIntValue("acVote") + 1);
            return ok("投票成功");
        });
        c.put("livideo.addVideoCollectLog", r -> {
            JSONObject u = r.who("tel");
            if (u == null) return fail(NOT_LOGGED_IN);
            String id = r.s("videoID"), kind = "1".equals(r.s("type")) ? "picture" : "video";
            if (kind.equals("video") ? video(st, id) == null : Store.byId(st.pictures, "id", id) == null) return fail("资源不存在");
            if (st.collect(kind, id, u) == null) {
                JSONObject col = new JSONObject();
                col.put("kind", kind);
                col.put("target", id);
                col.put("user", tid(u));
                col.put("date", now());
                col.put("id", st.nextId());
                st.collects.add(col);
            }
            return ok("收藏成功");
        });
        c.put("livideo.delVideoCollectLog", r -> {
            JSONObject u = r.who("tel");
            if (u == null) return fail(NOT_LOGGED_IN);
            JSONObject col = st.collect("1".equals(r.s("type")) ? "picture" : "video", r.s("id", "videoID"), u);
            if (col == null) return fail("未收藏");
            st.collects.remove(col);
            return ok("取消收藏成功");
        });
        c.put("livideo.getCollectVideoTrue", r -> {
            JSONObject u = r.who("tel");
            String id = r.s("videoID");
            return st.collect("video", id, u) != null || st.collect("picture", id, u) != null ? ok("已收藏") : fail("未收藏");
        });
        c.put("livideo.getOnselVideoCollectLog", r -> {
            JSONObject u = r.who("tel");
            if (u == null) return fail(NOT_LOGGED_IN);
            List<JSONObject> out = new ArrayList<>();
            for (int i = st.collects.size() - 1; i >= 0; i--) {
                JSONObject col = st.collects.get(i);
                if (!tid(u).equals(col.getString("user"))) continue;
                JSONObject v = "video".equals(col.getString("kind")) ? video(st, col.getString("target")) : null;
                JSONObject p = "picture".equals(col.getString("kind")) ? Store.byId(st.pictures, "id", col.getString("target")) : null;
                if (v != null) out.add(feedItem(0, st.videoView(v, u)));
                if (p != null) out.add(feedItem(1, st.pictureView(p, u)));
            }
            return ok(r.page(out));
        });
        c.put("livideo.attentionVideo", r -> attention(st, r, true));
        c.put("livideo.cancelattentionVideo", r -> attention(st, r, false));
        c.put("livideo.getattentionVideoTrue", r -> st.collect("scenic", r.s("videoID"), r.who("tel")) != null ? ok("已关注") : fail("未关注"));
        c.put("livideo.getSceInfor", r -> {
            JSONObject sc = st.scenicAt(r.d("Longitude", "lon"), r.d("Latitude", "lat"));
            return sc == null ? fail("暂无景区信息") : ok(st.scenicView(sc));
        });
        c.put("livideo.getAllSceInfor", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject sc : r.page(st.scenics)) out.add(st.scenicView(sc));
            return ok(out);
        });
    }

    static JSONObject feedItem(int type, JSONObject vo) {
        JSONObject o = new JSONObject();
        // A video item also carries the video's own fields: MyConcern reads msg?cmd=queryDynamic as a flat video list.
        if (type == 0) o.putAll(vo);
        o.put("type", type);
        o.put("vo", vo);
        return o;
    }

    private static Object vote(Store st, Req r, String id, boolean on) {
        if (video(st, id) == null) return fail("视频不存在");
        JSONObject u = r.who("tel");
        if (u == null) return fail(NOT_LOGGED_IN);
        setLike(st, "v:" + id, u, on);
        return ok(on ? "点赞成功" : "取消点赞成功");
    }

    private static Object attention(Store st, Req r, boolean on) {
        JSONObject u = r.who("tel");
        if (u == null) return fail(NOT_LOGGED_IN);
        String id = r.s("videoID");
        JSONObject col = st.collect("scenic", id, u);
        if (on && col == null) {
            col = new JSONObject();
            col.put("kind", "scenic");
            col.put("target", id);
            col.put("user", tid(u));
            col.put("date", now());
            col.put("id", st.nextId());
            st.collects.add(col);
        } else if (!on && col != null) st.collects.remove(col);
        return ok(on ? "关注成功" : "取消关注成功");
    }

    // ---------------------------------------------------------------- comment

    private static void comments(Map<String, Function<Req, Object>> c, Store st) {
        Function<Req, Object> read = r -> {
            String index = r.s("indexID", "commentID");
            List<JSONObject> list = where(st.comments, x -> index.equals(x.getString("indexID")));
            list.sort(Comparator.comparing((JSONObject x) -> x.getString("created")).reversed());
            JSONObject viewer = r.who("userid", "tel");
            List<JSONObject> content = new ArrayList<>();
            for (JSONObject x : r.page(list)) content.add(st.commentView(x, viewer));
            JSONObject page = new JSONObject();
            page.put("content", content);
            page.put("totalElements", list.size());
            page.put("number", r.i("page", 1));
            return ok(page);
        };
        c.put("comment.read", read);
        c.put("comment.deftime", read);
        c.put("comment.write", r -> {
            JSONObject u = r.who("userid", "tel");
            if (u == null) return fail(NOT_LOGGED_IN);
            String text = r.s("comment");
            if (text.isEmpty()) return fail("评论内容不能为空");
            String parent = r.s("commid");
            if (!parent.isEmpty() && !"0".equals(parent) && Store.byId(st.comments, "commid", parent) == null) return fail("回复的评论不存在");
            JSONObject x = new JSONObject();
            x.put("commid", st.nextId());
            x.put("fartherid", parent.isEmpty() || "0".equals(parent) ? "" : parent);
            x.put("type", r.s("type"));
            x.put("indexID", r.s("indexID"));
            x.put("comment", text);
            x.put("userTel", acct(u));
            x.put("created", now());
            st.comments.add(x);
            JSONObject o = ok("评论成功");
            o.put("cid", x.getString("commid"));
            return o;
        });
        c.put("comment.click", r -> {
            String commid = r.s("commid");
            if (!commid.isEmpty() && Store.byId(st.comments, "commid", commid) == null) return fail("评论不存在");
            String target = commid.isEmpty() ? r.s("indexID") : "c:" + commid;
            if (target.isEmpty()) return fail("参数错误");
            JSONObject u = r.who("userid", "tel");
            if (u == null) {
                // A like without an account counts once per request.
                u = new JSONObject();
                u.put("TouristID", "anon" + st.nextId());
            }
            if (st.like(target, u) != null) return fail("您已经点过赞啦");
            setLike(st, target, u, true);
            return ok("点赞成功");
        });
        c.put("comment.review", r -> {
            String index = r.s("indexID");
            if (index.isEmpty()) return fail("参数错误");
            String[] parts = index.split("@");
            st.addViews(index.startsWith("video@") && parts.length > 1 ? "v:" + parts[1] : index, r.i("num", 1));
            return ok("ok");
        });
        c.put("comment.conmmentNum", r -> ok(st.commentCount(r.s("indexID"))));
    }

    // ---------------------------------------------------------------- msg

    private static void messages(Map<String, Function<Req, Object>> c, Store st) {
        c.put("msg.queryComent", r -> {
            JSONObject me = r.me();
            if (me == null) return fail(NOT_LOGGED_IN);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : r.page(commentsFor(st, me))) {
                JSONObject u = st.user(x.getString("userTel"));
                String index = x.getString("indexID");
                JSONObject o = new JSONObject();
                o.put("id", x.getString("commid"));
                o.put("resourceID", index.startsWith("video@") && index.split("@").length > 1 ? index.split("@")[1] : index);
                o.put("type", "trace".equals(x.getString("type")) ? 2 : "picture".equals(x.getString("type")) ? 1 : 0);
                o.put("read", flagged(x, "readBy", me) ? 1 : 0);
                o.put("Title", resourceTitle(st, index));
                o.put("comment", x.getString("comment"));
                o.put("createDate", x.getString("created"));
                o.put("sendTel", tid(me));
                if (u != null) {
                    o.put("commentTel", tid(u));
                    o.put("CommentNickname", u.getString("Nickname"));
                    o.put("CommentPhoto", u.getString("Photo"));
                    o.put("CommentSex", u.getString("Sex"));
                    o.put("CommentAge", u.getIntValue("Age"));
                    o.put("CommentYSofficial", u.getString("YSofficial") == null ? "" : u.getString("YSofficial"));
                    st.author(o, u, me);
                }
                out.add(o);
            }
            return ok(out);
        });
        c.put("msg.setComent", r -> markComments(st, r, "readBy"));
        c.put("msg.delComent", r -> markComments(st, r, "hiddenFor"));
        c.put("msg.queryLike", r -> {
            JSONObject me = r.me();
            if (me == null) return fail(NOT_LOGGED_IN);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject l : r.page(likesFor(st, me))) {
                String t = l.getString("target");
                JSONObject v = Store.byId(st.videos, "id", t.substring(2));
                JSONObject item = v != null ? st.videoView(v, me) : pictureAsVideo(st, Store.byId(st.pictures, "id", t.substring(2)), me);
                JSONObject o = new JSONObject();
                o.putAll(item);
                JSONObject u = st.user(l.getString("user"));
                if (u != null) {
                    o.put("LikeNickname", u.getString("Nickname"));
                    o.put("LikePhoto", u.getString("Photo"));
                    o.put("LikeSex", u.getString("Sex"));
                    o.put("LikeAge", u.getIntValue("Age"));
                    o.put("LikeYSofficial", u.getString("YSofficial") == null ? "" : u.getString("YSofficial"));
                    st.author(o, u, me);
                    o.put("needFocus", st.follows(me, u) ? 0 : 1);
                }
                o.put("LikeTime", l.getString("date"));
                o.put("LikeID", l.getString("id"));
                o.put("read", flagged(l, "readBy", me) ? 1 : 0);
                JSONArray focus = new JSONArray();
                focus.add(item);
                o.put("FocusPeopleVideo", focus);
                out.add(o);
            }
            return ok(out);
        });
        c.put("msg.setLike", r -> markLikes(st, r, "readBy"));
        c.put("msg.delLike", r -> markLikes(st, r, "hiddenFor"));
        c.put("msg.getpublish", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (int i = st.notices.size() - 1; i >= 0; i--) {
                JSONObject n = st.notices.get(i), o = new JSONObject();
                o.putAll(n);
                if ("0".equals(n.getString("type")) && n.getString("path").startsWith("/")) o.put("path", st.base + n.getString("path"));
                out.add(o);
            }
            return ok(r.page(out));
        });
        c.put("msg.queryDynamic", r -> {
            JSONObject viewer = r.who("browseUserID", "tel");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject v : st.videos) {
                JSONObject u = st.owner(v, "userID");
                if (v.getIntValue("isshow") == 0 && !"2".equals(v.getString("videoType")) && (viewer == null || same(u, viewer) || st.follows(viewer, u)))
                    items.add(feedItem(0, st.videoView(v, viewer)));
            }
            for (JSONObject p : st.pictures) {
                JSONObject u = st.owner(p, "userID");
                if (p.getIntValue("isshow") == 0 && (viewer == null || same(u, viewer) || st.follows(viewer, u)))
                    items.add(feedItem(1, st.pictureView(p, viewer)));
            }
            items.sort(Comparator.comparing((JSONObject o) -> o.getJSONObject("vo").getString("creatDate")).reversed());
            return ok(r.page(items));
        });
    }

    private static Object markComments(Store st, Req r, String field) {
        JSONObject me = r.me();
        if (me == null) return fail(NOT_LOGGED_IN);
        for (JSONObject x : commentsFor(st, me))
            if ("1".equals(r.s("type")) || r.s("id").equals(x.getString("commid"))) flag(x, field, me);
        return ok("操作成功");
    }

    private static Object markLikes(Store st, Req r, String field) {
        JSONObject me = r.me();
        if (me == null) return fail(NOT_LOGGED_IN);
        for (JSONObject l : likesFor(st, me))
            if ("1".equals(r.s("type")) || r.s("id").equals(l.getString("id"))) flag(l, field, me);
        return ok("操作成功");
    }
}
