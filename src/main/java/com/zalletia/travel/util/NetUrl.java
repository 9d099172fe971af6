package com.zalletia.travel.util;

import android.os.Environment;

import java.io.File;

public class NetUrl {
    // -Dtravel.server=http://127.0.0.1:8080 points the hosts below at the server stand-in (stubs/server).
    public static String ip = System.getProperty("travel.server", "http://www.app-server.example");
    /**
     * Joined directly after the host, so a non-empty value must carry its own leading colon, as in
     * ":8080".
     */
    public static String port = "";
    /**
     * When the travel.server property is set, ip, share_ip, plant_ip and banner_ip all take that
     * one value.
     */
    public static String share_ip = System.getProperty("travel.server", "http://www.share-site.example");
    public static String plant_ip = System.getProperty("travel.server", "http://www.app-server.example");
    /**
     * Starts and ends with a slash, so a host must not end with one and an endpoint must not start
     * with one.
     */
    public static String proname = "/ssh2/";
    public static String banner_ip = System.getProperty("travel.server", "http://www.share-site.example");
    public static String city = "city?";
    public static String adapt = "adapt?";
    /**
     * Each endpoint name ends in "?", so callers append "cmd=..." with no separator.
     */
    public static String tour = "tour?";
    public static String audio = "audi?";
    public static String trace = "trac?";
    public static String livideo = "livideo?";
    public static String operation = "operation?";
    public static String main = "main?";
    public static String comment = "comment?";
    public static String userinfo = "userinfo?";
    public static String msg = "msg?";

    public static int traceID;
    public static int uopload_permid = 5;
    public static boolean is_upload = true;
    public static int upload_distance = 50;
    public static int Max_distance = 1000;
    public static String id = "";
    public static String share_id = "";
    /**
     * Computed from share_ip at class load; a caller appends the item id after the trailing "id=".
     */
    public static String share_url = share_ip + "/web/admin.php?m=Admin&c=Tourist&a=touristContent&id=";
    public static String trace_start_time = "";

    public static String cloudvideo = "cloudvideo?";

    public static String BASEIMGURL = ip + port + proname;
    public static String BASEURL = ip + port + proname;
    public static final String HOTFIND = BASEURL + main + "cmd=hottem";
    public static final String NEWFIND = BASEURL + main + "cmd=news";
    //游记详情
    public static final String TURISMDETAILS = BASEURL + trace + "cmd=GLLPVT";
    public static final String TURISMDETAILSLIKE = BASEURL + trace;
    //收藏
    public static final String COLLCT = BASEURL + trace + "cmd=addclet";
    public static final String COLLCTCANCEL = BASEURL + trace + "cmd=noclet";
    public static final String ISCOLLCT = BASEURL + trace + "cmd=isclet";
    //行程中景点列表
    public static final String PROVINCLVYOUSREACHLIST = BASEURL + city + "cmd=prov";
    public static final String CITYLVYOUSREACHLIST = BASEURL + city + "cmd=sceniclist";

    public static final String DB_NAME = "zalletia";//数据库文件名
    /**
     * Evaluated once at class load: the external storage root followed by /zalletia/, ending in a
     * separator so that names can be appended directly.
     */
    public static final String base_path = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + DB_NAME + File.separator;

    /**
     * These two folder paths have no trailing separator, unlike RecordVideoPath, so callers must
     * add one before a file name.
     */
    public static final String video_pic_path = base_path + "video_pic_path";
    public static final String trace_pic_path = base_path + "trace_pic_path";
    public static final String RecordVideoPath = base_path + "recordvideos" + File.separator;
    public static int upload_video_possion = -1;
    public static String vieo_create_time = "";
    public static String pic_path = "";
    public static boolean is_share_success = false;
    public static int db_version = 4;
    //分享视频url  后面拼接上视频id返回
    public static String vodeo_share_url = "/weixin/weixin/lamp/video.html?id=";
    //分享用户主页的url
    public static String user_homepage__share_url = "/operate/app/usrzoon?id=";
    //分享游记的url  后面拼上id
    public static String user_trace_share_url = "/operate/App/tourpic.html?id=";

}
