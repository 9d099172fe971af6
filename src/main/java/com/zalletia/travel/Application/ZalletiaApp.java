/*
 * Holds process-wide state: a static handle to the running application set in onCreate, the last
 * location, per-image progress listeners, the like-once set and the upload list. onCreate also
 * installs the crash handler and registers the progress-reporting loader with Glide. The session
 * id lives in preferences: checkSessionCookie saves the JSESSIONID value from a response, and
 * addSessionCookie writes it into the next request's headers.
 */
package com.zalletia.travel.Application;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.testin.agent.crash.CrashHandler;
import com.zalletia.travel.GlideVolleyProgress.ProgressListener;
import com.zalletia.travel.GlideVolleyProgress.ProgressUrlLoader;
import com.zalletia.travel.util.PreferenceUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 应用入口：保存全局上下文、当前位置、会话Cookie、图片加载进度监听和待上传文件
 */
public class ZalletiaApp extends Application {

    private static final String SET_COOKIE_KEY = "Set-Cookie";
    private static final String COOKIE_KEY = "Cookie";
    private static final String SESSION_COOKIE = "JSESSIONID";

    /**
     * Null until onCreate runs, so getInstance is only usable once the application has started.
     */
    private static ZalletiaApp instance;

    public static Context mApplicationContext;
    /** 最近一次定位的纬度、经度，由 SendLocationService 更新 */
    public static Double Latitude;
    /**
     * Boxed, so both stay null until the first location arrives.
     */
    public static Double Longitude;

    /** 图片地址 -> 加载进度监听 */
    private final Map<String, ProgressListener> urlMap = new HashMap<String, ProgressListener>();
    /** 本次运行中已点过赞的id */
    private final Set<String> greateSet = new HashSet<String>();
    /** 上传中的文件：上传id -> 压缩后文件路径 */
    private List<HashMap<String, List<String>>> file_name = new ArrayList<HashMap<String, List<String>>>();

    public static ZalletiaApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mApplicationContext = getApplicationContext();
        // 未捕获的异常交给崩溃处理：上报（或保存）后再交给原来的处理者
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(this));
        // 网络图片经 ProgressUrlLoader 加载，把进度报给 InsertPicture 登记的监听
        Glide.get(this).register(GlideUrl.class, InputStream.class, new ProgressUrlLoader.Factory());
    }

    /** 从响应头中取出服务器下发的会话id并保存 */
    public void checkSessionCookie(Map<String, String> headers) {
        if (headers == null || !headers.containsKey(SET_COOKIE_KEY)) {
            return;
        }
        String cookie = headers.get(SET_COOKIE_KEY);
        // Only a Set-Cookie value beginning with JSESSIONID is used: for JSESSIONID=AB12; Path=/
        // the first segment splits into JSESSIONID and AB12, and AB12 is stored.
        if (cookie != null && cookie.startsWith(SESSION_COOKIE)) {
            if (cookie.length() > 0) {
                String[] splitCookie = cookie.split(";");
                String[] splitSessionId = splitCookie[0].split("=");
                if (splitSessionId.length > 1) {
                    PreferenceUtils.setPrefString(this, SESSION_COOKIE, splitSessionId[1]);
                }
            }
        }
    }

    /** 把保存的会话id加入请求头 */
    public void addSessionCookie(Map<String, String> headers) {
        String sessionId = PreferenceUtils.getPrefString(this, SESSION_COOKIE, "");
        // An empty stored id leaves the headers untouched.
        if (sessionId.length() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(SESSION_COOKIE).append("=").append(sessionId);
            // An existing Cookie header is kept after the session pair, joined by a semicolon and
            // space, for example JSESSIONID=AB12; lang=en.
            if (headers.containsKey(COOKIE_KEY)) {
                builder.append("; ").append(headers.get(COOKIE_KEY));
            }
            headers.put(COOKIE_KEY, builder.toString());
        }
    }

    public Map<String, ProgressListener> GetUrlMap() {
        return urlMap;
    }

    /** 登记图片地址的进度监听，加载结束后由调用方移除 */
    public void InsertPicture(String url, ProgressListener listener) {
        // A second registration for the same url replaces the first listener.
        urlMap.put(url, listener);
    }

    /** 同一id在本次运行中只能点赞一次：第一次返回true */
    public boolean AddGreateMap(String id) {
        return greateSet.add(id);
    }

    public void setFile_name(List<HashMap<String, List<String>>> file_name) {
        this.file_name = file_name;
    }
}
