package com.zalletia.travel.util.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.testin.agent.TestinAgent;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.SessionCookieStringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 *         上报位置信息Service
 */
public class SendLocationService extends Service implements OnGetGeoCoderResultListener {
    /**
     * 是否结束服务，默认false，默认服务一直开着，不会停止
     */
    public static boolean isStopServer = false;
    private SessionCookieStringRequest request;
    private RequestQueue mRequestQueue;
    private Double Latitude;
    private Double Longitude;
    private Double upload_lat;
    private Double upload_lng;
    private double distance;
    private Intent intent;
    private Timer timer;
    GeoCoder mSearch = null;
    private LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    private boolean upload = true;
    private final int INIT_POINT_SIZE = 2;


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On a null or failed result, address keeps its previous value, so the next upload reuses
        // the last address found.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            FDDebug.i("onGetReverseGeoCodeResult", "抱歉，未能找到结果");
        } else {
            FDDebug.i("onGetReverseGeoCodeResult", result.getAddress());
            address = result.getAddress();
        }
    }


    /**
     * Runs on the Timer's own thread every NetUrl.uopload_permid seconds. Each run may start one
     * reverse geocode lookup and send at most one upload.
     */
    class mytask extends TimerTask {

        @Override
        public void run() {
            // Cleared in onDestroy, so a run that starts after the service is destroyed does
            // nothing.
            if (upload) {
                isOpenNet = DeviceUtils.isConn(getApplicationContext());
                if (isOpenNet) {
                    FDDebug.i("定时器开始");
                    TestinAgent.leaveBreadcrumb("定时器开始");
                    LatLng center = null;
                    // A run is skipped until the location listener has delivered a fix, and
                    // whenever either coordinate is exactly 0.
                    try {
                        if (Latitude == null || Longitude == null) {
                            return;
                        }
                        if (Latitude == 0 || Longitude == 0) {
                            return;
                        }
                        center = new LatLng(Latitude, Longitude);
                        if (center == null) {
                            return;
                        }
                    } catch (Exception e) {
                        FDDebug.i("抛出异常！");
                    }
                    ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(center);
                    // The result arrives later through onGetReverseGeoCodeResult, so the address
                    // sent below may come from an earlier run's lookup.
                    mSearch.reverseGeoCode(option);
                    if (NetUrl.is_upload) {
                        // The first run with uploading on takes the current fix as the baseline.
                        // Its distance is then 0, so nothing is sent that run.
                        if (init) {
                            if (Latitude == null || Longitude == null) {
                                return;
                            }
                            upload_lat = Latitude;
                            upload_lng = Longitude;
                            init = false;
                        }
                        LatLng center1 = new LatLng(Latitude, Longitude);
                        LatLng center2 = new LatLng(upload_lat, upload_lng);
                        distance = DistanceUtil.getDistance(center1, center2);
                        FDDebug.i("SendLocationService", Latitude + "====" + Longitude + "\n" + upload_lat + "====" + upload_lng + "\n" + "距离为" + distance);
                        // Only a move greater than NetUrl.upload_distance and smaller than
                        // NetUrl.Max_distance from the last uploaded point counts. While points
                        // are held back (m_lCounter > 0) that point lies behind the user, so a
                        // farther one is checked too instead of stopping all later uploads.
                        // DistanceUtil works on the bd09ll coordinates requested in onCreate.
                        if (distance > NetUrl.upload_distance && (distance < NetUrl.Max_distance || m_lCounter > 0)) {
                            //调整点的顺序，自动抛弃错误点
                            if (m_nHeadCounter < INIT_POINT_SIZE) {
                                // The first INIT_POINT_SIZE (2) points only seed the checker and
                                // are always uploaded.
                                m_nHeadCounter++;
                                m_PointCheck.CheckPoint(Longitude, Latitude);

                            } else {
                                if (m_PointCheck.CheckPoint(Longitude, Latitude)) {
                                    m_lCounter = 0;
                                } else {
                                    // A rejected point is held back, and the baseline stays put,
                                    // until a point passes or the MAX_NOT_UPLOAD-th (10th)
                                    // rejection in a row. That point is uploaded and the count
                                    // resets.
                                    m_lCounter++;
                                    if (m_lCounter < MAX_NOT_UPLOAD) {
                                        TestinAgent.leaveBreadcrumb("m_lCounter < MAX_NOT_UPLOAD" + " m_lCounter=" + m_lCounter);
                                        return;
                                    } else {
                                        m_lCounter = 0;
                                    }
                                }

                            }
                            // The baseline moves only when a point is sent.
                            upload_lat = Latitude;
                            upload_lng = Longitude;
                            // The request carries ZalletiaApp's coordinates, which the location
                            // listener writes together with Latitude and Longitude.
                            if (ZalletiaApp.Longitude != null && ZalletiaApp.Latitude != null) {
                                request = new SessionCookieStringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace +
                                        "cmd=addtracem&subLng=" + ZalletiaApp.Longitude + "&subLat=" + ZalletiaApp.Latitude + "&subDistance=" + distance +
                                        "&tel=" + PreferenceUtils.getPrefString(getApplicationContext(), "tel", "") +
                                        "&subAdress=" + encodeParam(address) + "&traceID=" + NetUrl.traceID
                                        + "&subTime=" + NetUrl.trace_start_time,
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                FDDebug.i("testupload", "=====GET====onSuccessResponse============" + response + "\n" + NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace +
                                                        "cmd=addtracem&subLng=" + ZalletiaApp.Longitude + "&subLat=" + ZalletiaApp.Latitude + "&subDistance=" + distance +
                                                        "&tel=" + PreferenceUtils.getPrefString(getApplicationContext(), "tel", "") +
                                                        "&subAdress=" + address + "&traceID=" + NetUrl.traceID);
                                            }
                                        },

                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                FDDebug.i("testupload", "========oerrore============" + error.getMessage());
                                            }
                                        });
                                try {
                                    request.getHeaders();
                                } catch (AuthFailureError e) {
                                    e.printStackTrace();
                                }
                                mRequestQueue.add(request);
                            } else {
                                TestinAgent.leaveBreadcrumb("开启轨迹跟踪，但是没有定位信息");
                            }

                        }
                    }

                }
            }
        }

    }

    ;
    private boolean init = true;

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // Logs the previous fix, since the fields are overwritten after this line.
                FDDebug.i("onReceiveLocation", String.valueOf(Latitude) + "\n" + String.valueOf(Longitude));
                Latitude = location.getLatitude();
                Longitude = location.getLongitude();
                ZalletiaApp.Latitude = Latitude;
                ZalletiaApp.Longitude = Longitude;

            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }


    }

    /**
     * 当前地址信息
     */
    private String address = "";

    private String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        FDDebug.i("SendLocationService", "oncrate====");
        upload = true;
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Fixes arrive about every 1000 ms, and each timer run only reads the latest one.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        timer = new Timer();
        if (task != null) {
            task.cancel();
        }
        task = new mytask();

        // Both the delay and the period are NetUrl.uopload_permid seconds. With a value of 5, the
        // first run comes after 5000 ms and then every 5000 ms.
        timer.schedule(task, NetUrl.uopload_permid * 1000, NetUrl.uopload_permid * 1000);
    }

    boolean isOpenNet = false;

    @Override
    public void onDestroy() {
        TestinAgent.leaveBreadcrumb("SendLocationService，onDestroy");

        FDDebug.i("SendLocationService", "destory====");
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        timer.cancel();
        // Timer.cancel does not stop a run already in progress. Clearing upload makes any run that
        // has not yet checked the flag return.
        upload = false;
        mSearch.destroy();
        mRequestQueue.stop();
        super.onDestroy();


        // Unless isStopServer was set to true beforehand, destroying the service starts it again,
        // so set the flag before stopping it.
        if (!isStopServer) {
            Intent intent = new Intent();
            intent.setClass(this, SendLocationService.class);
            startService(intent);

            TestinAgent.leaveBreadcrumb("SendLocationService，重新开启");
        } else {
            TestinAgent.leaveBreadcrumb("SendLocationService，正常关闭了");

        }
    }

    mytask task = null;


    /**
     * 已检查的起始点个数
     */
    private int m_nHeadCounter = 0;
    private boolean m_bCheckDegree = false;
    /**
     * 连续未通过检查的点数
     */
    private long m_lCounter = 0;
    private final int MAX_NOT_UPLOAD = 10;
    private PointMgr m_PointCheck = new PointMgr();

    /**
     * Not bindable; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Holds a coordinate with longitude as x and latitude as y.
     */
    class Point {
        private double m_lon, m_lat;


        public Point(double ix, double iy) {
            m_lon = ix;
            m_lat = iy;
        }

        /**
         * 计算点关于中心的角度
         */
        private double PointDegree(Point dpCenter, Point dpPoint) {

            // Gives the direction from dpCenter to dpPoint in degrees, counterclockwise from east,
            // in [0, 360). For dx=1, dy=-1 the result is -45 + 360 = 315. For dx=-1, dy=1 it is
            // -45 + 180 = 135.
            double dbDeltaX = dpPoint.m_lon - dpCenter.m_lon;
            double dbDeltaY = dpPoint.m_lat - dpCenter.m_lat;

            // When dx is 0 the division yields an infinity and atan gives ±90, so north is 90 and
            // south is 270. Two equal points give NaN.
            double dbRet = Math.atan(dbDeltaY / dbDeltaX) / Math.PI * 180.0;

            if (dbDeltaX >= 0) {
                if (dbDeltaY < 0)
                    dbRet += 360;
            } else {
                dbRet += 180;
            }
            return dbRet;
        }

        /**
         * 计算两条线的夹角
         */
        public double LineDegree(Point dpCenterA, Point dpPointA, Point dpCenterB, Point dpPointB) {
            // The angle between the two directions is folded into [0, 180]. For 350 and 10, the
            // raw difference of 340 becomes 20.
            double dbDegreeA = PointDegree(dpCenterA, dpPointA);
            double dbDegreeB = PointDegree(dpCenterB, dpPointB);
            double dbRet = Math.abs(dbDegreeA - dbDegreeB);

            if (dbRet > 180) {
                dbRet = 360.0 - dbRet;
            }
            return dbRet;
        }

    }


    /**
     * Keeps two or three recent points and judges each new one by how much the track direction
     * changes.
     */
    class PointMgr {
        private final int QUEUE_SIZE = 4;
        private List<Point> m_Queue = new ArrayList<Point>();
        private final int DEGREE_LIMINATE = 20;

        /**
         * Returns true for the first two points and when the direction change is below
         * DEGREE_LIMINATE (20 degrees). A NaN angle from repeated points compares false and fails.
         */
        public boolean CheckPoint(double lon, double lat) {
            Point tmp = new Point(lon, lat);
            boolean bRet = false;

            if (m_Queue.size() < 2) {
                m_Queue.add(tmp);
                bRet = true;

            } else if (2 == m_Queue.size()) {

                m_Queue.add(tmp);
                // Compares A→B with B→C. On pass, A is dropped, leaving [B, C]; on fail, the queue
                // stays [A, B, C].
                double dbRet = m_Queue.get(0).LineDegree(m_Queue.get(0), m_Queue.get(1), m_Queue.get(1), m_Queue.get(2));

                if (dbRet < DEGREE_LIMINATE) {
                    m_Queue.remove(0);
                    bRet = true;
                } else {
                    bRet = false;
                }
            } else if (3 == m_Queue.size()) {


                m_Queue.add(tmp);
                // Compares A→B with C→D.
                double dbRet = m_Queue.get(0).LineDegree(m_Queue.get(0), m_Queue.get(1), m_Queue.get(2), m_Queue.get(3));

                if (dbRet < DEGREE_LIMINATE) {
                    m_Queue.remove(0);
                    // After remove(0) the list is [B, C, D], so index 1 removes C and leaves [B,
                    // D].
                    m_Queue.remove(1);
                    bRet = true;
                } else {
                    // On fail, C is dropped, leaving [A, B, D], so the queue stays at three
                    // points.
                    m_Queue.remove(2);
                    bRet = false;
                }

            } else {
                if (m_Queue.size() >= 4)
                    m_Queue.clear();
                bRet = false;
            }
            return bRet;
        }


    }
}
