/*
 * Builds and queues the app's HTTP calls on one shared Volley queue, one method per server
 * command. Each method creates a RequestLin for a Tasks id, which immediately fires onPrepare. It
 * then puts the query parameters into the URL of a SessionCookieStringRequest that uses that
 * RequestLin for both success and error, calls getHeaders on it and adds it to the queue. Results
 * come back asynchronously through the caller's Refresh. Some methods tag their request and cancel
 * the earlier pending one with the same tag before adding theirs.
 */
package com.zalletia.travel.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.SessionCookieStringRequest;

import java.net.URLEncoder;

public class Requests implements Tasks {
    /**
     * Created on first construction and reused by every later request.
     */
    private static RequestQueue mRequestQueue;
    private static Requests requests;
    /**
     * Context from the first getInstance call; later calls return the same object and keep this
     * context, which every RequestLin receives for its toasts.
     */
    private static Context mContext;

    private Requests(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);

        }
        mContext = context;
    }

    public static Requests getInstance(Context context) {
        if (requests == null) {
            requests = new Requests(context);
        }
        return requests;
    }

    /**
     * 获取景区详细
     *
     * @param tel     我的手机号
     * @param time    发布人的ID
     * @param traceID 视频和景点的ID
     */
    public void requestsTurismDetails(String tel, String time, int traceID, Refresh refresh) {
        RequestLin lin = new RequestLin(TURISMDETAILS, refresh, mContext);
        // The toast for a false flag is off here, so a failed lookup reaches the caller only
        // through onRefresh.
        lin.setIsShowToa(false);
        // time and traceID are joined with a hyphen into one parameter: time "20" and traceID 7
        // give "&time=20-7". The device id is sent as uid.
        SessionCookieStringRequest stringRequest = new SessionCookieStringRequest(NetUrl.TURISMDETAILS + "&tel=" + tel
                + "&time=" + time + "-" + traceID
                + "&uid=" + DeviceUtils.getDeviceId(mContext), lin, lin);
        try {
            // The returned headers are discarded; an AuthFailureError is only printed, and the
            // request is still queued.
            stringRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequestQueue.add(stringRequest);

    }

    /**
     * 景区点赞
     *
     * @param traceId 景区的ID
     * @param uid     我的设备ID
     * @param tel     我的手机号
     * @param isCancl true 取消赞   false 赞
     */
    public void requestTurismDetailsClientLike(String traceId, String uid, String tel, boolean isCancl, Refresh refresh) {
        String parms = "cmd=traceClik";
        int taskId = CLIENTLIKE;
        // Picks command and task id together: isCancl true sends notraceClik under CLICKCANCL,
        // false sends traceClik under CLIENTLIKE, so the caller can tell which one answered.
        if (isCancl) {
            parms = "cmd=notraceClik";
            taskId = CLICKCANCL;
        }

        RequestLin lin = new RequestLin(taskId, refresh, mContext);
        SessionCookieStringRequest stringRequest = new SessionCookieStringRequest(NetUrl.TURISMDETAILSLIKE + parms
                + "&indexID=" + traceId
                + "&uid=" + uid
                + "&tel=" + tel, lin, lin);
        stringRequest.setTag("requestTurismDetailsClientLike");
        try {
            stringRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        // Cancelling by tag before adding drops any like or unlike still pending, so only the
        // newest one is sent; Volley delivers nothing for a cancelled request, so its listener got
        // onPrepare and no later callback.
        mRequestQueue.cancelAll("requestTurismDetailsClientLike");
        mRequestQueue.add(stringRequest);
    }

    /**
     * 收藏
     */
    public void requestsCollct(String tel, String traceUser, int traceID, Refresh refresh) {
        RequestLin lin = new RequestLin(COLLECT, refresh, mContext);
        SessionCookieStringRequest stringRequest = new SessionCookieStringRequest(NetUrl.COLLCT + "&tel=" + tel
                + "&traceUser=" + traceUser
                + "&traceID=" + traceID, lin, lin);
        try {
            stringRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        // Tagging lets the next requestsCollct call cancel this one if it is still pending.
        stringRequest.setTag("requestsCollct");
        mRequestQueue.cancelAll("requestsCollct");
        mRequestQueue.add(stringRequest);
    }

    /**
     * 取消收藏
     */
    public void requestsCollctCancel(String tel, String traceUser, int traceID, Refresh refresh) {
        RequestLin lin = new RequestLin(COLLECTCANCEL, refresh, mContext);
        SessionCookieStringRequest stringRequest = new SessionCookieStringRequest(NetUrl.COLLCTCANCEL + "&tel=" + tel
                + "&traceUser=" + traceUser
                + "&traceID=" + traceID
                + "&userID=" + tel, lin, lin);
        try {
            stringRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        stringRequest.setTag("requestsCollctCancel");
        mRequestQueue.cancelAll("requestsCollctCancel");
        mRequestQueue.add(stringRequest);
    }

    /**
     * 查询是否收藏
     */
    public void requestsIsCollct(String tel, String traceUser, int traceID, Refresh refresh) {
        RequestLin lin = new RequestLin(ISCOLLECT, refresh, mContext);
        // Silent lookup: a false flag reaches the caller only through onRefresh, without a toast.
        lin.setIsShowToa(false);
        SessionCookieStringRequest stringRequest = new SessionCookieStringRequest(NetUrl.ISCOLLCT + "&tel=" + tel
                + "&traceUser=" + traceUser
                + "&traceID=" + traceID
                + "&userID=" + tel, lin, lin);
        try {
            stringRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequestQueue.add(stringRequest);
    }

    /**
     * 省份旅游地点列表
     */
    public void requestProvinceLvyouList(String cityName, int num, Refresh refresh) {
        RequestLin lin = new RequestLin(PROVINCLVYOUSREACHLIST, refresh, mContext);
        SessionCookieStringRequest stringRequest = null;
        try {
            // cityName is URL-encoded as UTF-8, e.g. "a b" becomes "a+b"; num is sent as page
            // while the page size is fixed at 60.
            stringRequest = new SessionCookieStringRequest(NetUrl.PROVINCLVYOUSREACHLIST + "&num=60" + "&name=" + URLEncoder.encode(cityName, "UTF-8") + "&page=" + num, lin, lin);
        } catch (Exception e) {

        }
        try {
            stringRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequestQueue.add(stringRequest);
    }

    /**
     * 获得城市景区列表数据
     *
     * @param priviceID 省份ID
     * @param cityID    城市ID
     * @param num       显示的条目数
     * @param page      显示第几页
     */
    public void requestCityLvyouList(String priviceID, String cityID, int num, int page, Refresh refresh) {
        RequestLin lin = new RequestLin(CITYLVYOUSREACHLIST, refresh, mContext);
        // Unlike the city name above, these values go into the URL unencoded.
        SessionCookieStringRequest stringRequest = new SessionCookieStringRequest(NetUrl.CITYLVYOUSREACHLIST + "&priviceID=" + priviceID + "&cityID=" + cityID + "&num=" + num + "&page=" + page, lin, lin);
        stringRequest.setTag("request_scenics_list");
        try {
            stringRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        // A new list request replaces any list request still pending under the same tag, so the
        // response to an older, still-pending query is not delivered.
        mRequestQueue.cancelAll("request_scenics_list");
        mRequestQueue.add(stringRequest);
    }

    /**
     * 删除足迹
     *
     * @param userId
     * @param makeDate 时间
     * @param fileID   id数
     */
    public void requestDelMyTrack(String userId, String makeDate, int fileID, Refresh refresh) {

        RequestLin lin = new RequestLin(DELMYTRACK, refresh, mContext);
        // userId is sent as tel and makeDate as time; type is fixed at M.
        SessionCookieStringRequest stringRequest = new SessionCookieStringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=deltracem&tel=" + userId + "&time=" + makeDate + "&traceID=" + fileID + "&type=M", lin, lin);
        try {
            stringRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequestQueue.add(stringRequest);

    }

    /**
     * my track list
     *
     * @param tel             phone
     * @param num             page
     * @param commentTrackNum pagesize
     */
    public void requestMyTrackList(String tel, int num, int commentTrackNum, Refresh refresh) {
        RequestLin lin = new RequestLin(MYTRACKLIST, refresh, mContext);
        lin.setIsShowToa(false);
        // Only page and size go into the URL; tel is not sent.
        SessionCookieStringRequest stringRequest = new SessionCookieStringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=GTAT&page=" + num + "&size=" + commentTrackNum, lin, lin);
        try {
            stringRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequestQueue.add(stringRequest);
    }

    /**
     * 我的收藏列表
     *
     * @param tel             phone
     * @param num             page
     * @param commentTrackNum pagesize
     */
    public void requestMyFavoritesTrackList(String tel, int num, int commentTrackNum, Refresh refresh) {
        RequestLin lin = new RequestLin(MYFavoritesListTrack, refresh, mContext);
        lin.setIsShowToa(false);
        // Same base path as the track list, with the command lookclet instead of GTAT.
        SessionCookieStringRequest stringRequest = new SessionCookieStringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=lookclet&page=" + num + "&size=" + commentTrackNum, lin, lin);
        try {
            stringRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequestQueue.add(stringRequest);
    }

    /**
     * 获取精去录像列表
     */
    public void requestJinQuVideoList(String latitude, String longitude, Refresh refresh) {
        RequestLin lin = new RequestLin(JINGQUVIDEO, refresh, mContext);
        // Longitude and latitude go in unencoded as lng and lat, in that order.
        SessionCookieStringRequest stringRequest = new SessionCookieStringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + "vide?cmd=GLV&lng=" + longitude + "&lat=" + latitude, lin, lin);
        try {
            stringRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequestQueue.add(stringRequest);
    }

    /**
     * Sends the review command for one trace index with num fixed at 1, reported under
     * TURISMDEREADNUM.
     */
    public void requestsTurismReadNum(String traceID, Refresh refresh) {
        RequestLin lin = new RequestLin(TURISMDEREADNUM, refresh, mContext);
        SessionCookieStringRequest stringRequest = new SessionCookieStringRequest(
                NetUrl.BASEURL + NetUrl.comment + "cmd=review&type=trace&indexID=" + traceID + "&num=1", lin, lin);
        try {
            stringRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequestQueue.add(stringRequest);

    }

    /**
     * my comment track list
     *
     * @param tel             phone
     * @param num             page
     * @param commentTrackNum pagesize
     */
    public void requestCommentList(String tel, int num, int commentTrackNum, Refresh refresh) {
        // Builds the same URL and uses the same task id as requestMyFavoritesTrackList, so the
        // listener cannot tell the two responses apart by id.
        RequestLin lin = new RequestLin(MYFavoritesListTrack, refresh, mContext);
        lin.setIsShowToa(false);
        SessionCookieStringRequest stringRequest = new SessionCookieStringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=lookclet&page=" + num + "&size=" + commentTrackNum, lin, lin);
        try {
            stringRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequestQueue.add(stringRequest);
    }
}
