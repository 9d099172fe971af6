/*
 * Shows one trace's details as a map of located stops above an expandable list of each stop's
 * pictures and videos, and lets the viewer collect, share, comment on or replay the trace.
 * onCreate builds a HotBean from the ScenicTraceInfo extra, builds the views, then sends the
 * details and collect-state requests, whose replies come back through onRefresh or
 * onErrorResponse. A details reply refills the adapter, places markers and a route line on the
 * first load, sets the heat value and picks a zoom from the stops' spread. Replay runs a
 * background thread T that posts one marker every two seconds to handlerPaly, which moves the info
 * window and list selection on the main thread; the two share isPaly and palyNum. Results from the
 * edit and comment screens trigger a reload and heat change, and finish() returns a result code
 * chosen by how the screen was opened.
 */
package com.zalletia.travel.activity;

import android.animation.ArgbEvaluator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.umeng.analytics.MobclickAgent;
import com.eltedor.traveltesti.R;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.utils.Logger;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.adapter.FindhotAdapter;
import com.zalletia.travel.adapter.ScenicTraceDetailsAdapter;
import com.zalletia.travel.adapter.TurismDetailsAdapter;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.HotBean;
import com.zalletia.travel.bean.InsertTask;
import com.zalletia.travel.bean.NewTraceItem;
import com.zalletia.travel.bean.ScenicTraceInfo;
import com.zalletia.travel.bean.TracePicBean;
import com.zalletia.travel.bean.TurismDetailsBean;
import com.zalletia.travel.net.Requests;
import com.zalletia.travel.net.Tasks;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.Json;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.RoundedImageView;
import com.zalletia.travel.util.ScenicPullToZoomExpandableListViewEx;
import com.zalletia.travel.util.ScreenUtil;
import com.zalletia.travel.util.ScrollCallback;
import com.zalletia.travel.util.customview.PopWindowTurismDetailsMore;
import com.zalletia.travel.util.service.LocalTraceServer;

import java.util.ArrayList;
import java.util.List;

/**
 * 景区轨迹详情：地图标注点与图片、视频列表
 */
public class ScenicTraceDetails extends BaseActivity implements PopWindowTurismDetailsMore.OnPopItemClick,
        ScenicTraceDetailsAdapter.OnChildGroupPositon {
    /**
     * Log tag for the video player manager's item-change callback.
     */
    private static final String TAG = ScenicTraceDetails.class.getSimpleName();
    private ScenicPullToZoomExpandableListViewEx expandablelistview;
    private ScenicTraceDetailsAdapter turismDetailsAdapter;
    private RequestQueue mRequestQueue;
    private PopWindowTurismDetailsMore popWindowTurismDetailsMore = null;

    private RelativeLayout relMap;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Filled only by setBaiduMarkers, in list order, and only for groups that have a coordinate,
     * so a marker index matches the adapter's group index only while no earlier group lacks one.
     */
    List<MyMarkers> myMarkers = new ArrayList<>();
    private ImageView img_more, imgPaly, imgPlayii, img_write;
    private HotBean hotBean;
    private ImageView imgMapNarrow;
    /**
     * False on the first load; set true before the reloads started from onActivityResult, so a
     * reload skips placing markers again and goes through setNewHot(true, 2) instead.
     */
    private boolean once = false;
    /**
     * From the PREVIEW extra: hides the more button, moves the play button, and skips the
     * read-count request in onCreate.
     */
    private boolean isPreview = false;
    /**
     * Flat list position and marker index of the last chosen or played stop; both are returned by
     * finish() when the INDEX extra was given.
     */
    private int indexItem = 0;
    private int indexMapInfo = 0;

    private boolean is_edit = false;
    /**
     * Only forwarded to AddNewTraceActivity as the is_from_tracelise extra.
     */
    private boolean is_from_tracelise = false;

    /**
     * One player manager shared with the adapter, so only one list video plays at a time; it is
     * reset in onStop.
     */
    private final VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager(
            new PlayerItemChangeListener() {
                @Override
                public void onPlayerItemChanged(MetaData metaData) {
                    Logger.v(TAG, "onPlayerItemChanged " + metaData);
                }
            });
    private TextView txt_hot;
    /**
     * Reported by finish() to the favorites-list caller as "1" or "0"; changed by the COLLECT and
     * COLLECTCANCEL replies.
     */
    public boolean isFavorist = true;

    /**
     * True while the map is open at 200dp, false while it is rolled into a 45dp white bar.
     */
    private boolean isUp = true;
    StringRequest mrequest;


    /**
     * Sent to AddNewTraceActivity as the POSITION extra.
     */
    private int position_of_tracelist;
    private Intent getintent;

    /**
     * 当前加载页数
     */
    int page = 0;
    private int millis = 0;
    /**
     * userID of the last group in the details reply; while empty, sharing falls back to the trace
     * owner's ID.
     */
    private String share_string = "";

    Context con;
    private ArgbEvaluator mEvaluator;
    LinearLayout headerView;
    RelativeLayout relTit;
    String userID;
    String id;
    String time;

    /**
     * True when the map box is 200dp high, false when it fills its parent; it also picks which
     * analytics event names are sent.
     */
    private boolean isNarrow = true;

    /**
     * volatile because the replay thread reads these while the main thread writes them; palyNum is
     * the marker index replay resumes from.
     */
    private volatile boolean isPaly = false;
    private volatile int palyNum = 0;
    /**
     * The replay thread; paly() interrupts the old one before starting a new one.
     */
    private T palyThread;

    /**
     * 处理地图InfoWin显示，对应列表的滚动数字
     */
    Handler handlerPaly = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the MyMarkers to show and arg1 its index. palyNum becomes arg1 + 1 so a
            // pause resumes at the next stop; after the last marker it wraps to 0 and the play
            // state and icon are reset. For example, with 3 markers, arg1 2 sets palyNum back to
            // 0.
            MyMarkers my = (MyMarkers) msg.obj;
            setInfoWinShow(my.getLl());
            expandablelistview.setSelectedGroup(msg.arg1);
            palyNum = msg.arg1 + 1;
            if (msg.arg1 == myMarkers.size() - 1) {
                palyNum = 0;
                // The narrow button comes back only if the map is not rolled up, since rolling up
                // hides it.
                if (View.VISIBLE == mapView.getVisibility()) {
                    imgMapNarrow.setVisibility(View.VISIBLE);
                }
                isPaly = false;
                imgPaly.setImageResource(R.drawable.btn_travel_paly);
            }
            indexMapInfo = msg.arg1;
            // Converts the marker index into the flat list position that finish() reports.
            indexItem = gItems(msg.arg1);
            super.handleMessage(msg);
        }
    };
    /**
     * Extra heat sent back as AddHotNum by the comment screens; setNewHot type 3 adds it.
     */
    private int addNumX = 0;
    /**
     * msg.what carries the flat list position to scroll to; setShowMapInfoAndItem posts it 500 ms
     * late, after the groups have been expanded.
     */
    Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            expandablelistview.smoothScrollToPosition(msg.what);
        }
    };

    //旅行是否结束 正常结束： true 中断： false
    boolean finish_to_mytrace = true;

    /**
     * Toggle that rolls the map up to a 45dp bar or opens it again at 200dp.
     */
    private ImageView lin_uptop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate so the value is already in place while BaseActivity's
        // onCreate runs.
        ischeckNet = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenic_trace_details);
        con = this;
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        // The HOTBEAN extra must be present and its traceID must parse as an int, or onCreate
        // throws.
        ScenicTraceInfo bean = (ScenicTraceInfo) getIntent().getSerializableExtra("HOTBEAN");

        getintent = getIntent();
        isPreview = getIntent().getBooleanExtra(PREVIEW, false);
        // Only the fields set below are copied from the extra; this HotBean is the one the
        // adapter, the requests and finish() all use.
        hotBean = new HotBean();
        hotBean.setId(Integer.parseInt(bean.getTraceID()));
        hotBean.setUserID(bean.getUserID());
        hotBean.setTraUser(bean.getUserID());
        hotBean.setTraceStartTime(bean.getCreatDate());
        hotBean.setTraTheme(bean.getTraceName());
        hotBean.setUserPage(bean.getPhoto());
        hotBean.setTraTitlepage(bean.getPicShortPath());

        // initView must run first because it creates the list and adapter that initHeader and the
        // details reply use.
        initView();
        initData();
        initHeader(expandablelistview.getHeaderView());
        // The read count is keyed as owner@startTime-id, e.g. owner U, start T and id 42 give
        // "U@T-42"; comments use the same key.
        if (!isPreview)
            Requests.getInstance(getContext()).requestsTurismReadNum(hotBean.getTraUser() + "@" +
                    hotBean.getTraceStartTime() + "-" + hotBean.getId(), this);
    }

    /**
     * Wires the map, the list with its adapter callbacks, the map roll-up toggle and the preview
     * layout; no data is loaded here.
     */
    private void initView() {

        relTit = (RelativeLayout) findViewById(R.id.rel_tit);
        imgPlayii = (ImageView) findViewById(R.id.img_play);
        mapView = (MapView) findViewById(R.id.mapview);
        baiduMap = mapView.getMap();

        // Finds the clicked marker by identity in myMarkers, then selects the group at that same
        // index and opens the info window there; returning false leaves the map's own marker
        // handling in place.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {// 获取marker标注点的ID以及坐标信息
                for (int i = 0; i < myMarkers.size(); i++) {
                    MyMarkers mys = myMarkers.get(i);
                    if (marker == mys.getMarker()) {
                        expandablelistview.setSelectedGroup(i);
                        setInfoWinShow(mys.getLl());
                    }
                }

                return false;
            }
        });
        //隐藏百度Logo和缩放控件
        int count = mapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child2 = mapView.getChildAt(i);
            if (child2 instanceof ImageView || child2 instanceof ZoomControls) {
                child2.setVisibility(View.INVISIBLE);
            }
            if (child2 instanceof ZoomControls) {
                child2.setVisibility(View.INVISIBLE);
            }
        }
        // The popup receives isNarrow as it is when the popup is built.
        popWindowTurismDetailsMore = new PopWindowTurismDetailsMore(this, isNarrow);
        popWindowTurismDetailsMore.setOnPopItemClick(this);

        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.turismdetails_header, null);
        expandablelistview = (ScenicPullToZoomExpandableListViewEx) findViewById(R.id.expandablelistview2);

        // The pull-to-zoom header is the full screen width and 300dp high.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ScreenUtil.getScreenWidth(this),
                ScreenUtil.dip2px(this, 300));
        expandablelistview.setHeaderLayoutParams(layoutParams);

        // The adapter starts empty; onRefresh fills it when the details reply arrives.
        turismDetailsAdapter = new ScenicTraceDetailsAdapter(this.mVideoPlayerManager, new ArrayList<TurismDetailsBean>(), this, expandablelistview,
                hotBean);
        turismDetailsAdapter.setOnChildGroupPositon(this);
        expandablelistview.setAdapter(turismDetailsAdapter);
        expandablelistview.setGroupIndicator(null);
        // Consuming group clicks keeps groups from collapsing on tap; setShowMapInfoAndItem
        // expands all of them.
        expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Ignored during replay so the thread keeps control of the map; otherwise the chosen
        // positions are kept for finish() and the window moves to the group's point when it has
        // one.
        turismDetailsAdapter.setOnBackChoose(new ScenicTraceDetailsAdapter.OnBackChoose() {
            @Override
            public void OnPosition(int groupPosition, int position) {
                FDDebug.e("groupPosition", groupPosition + ":p:" + position);
                if (!isPaly) {
                    indexItem = position;
                    indexMapInfo = groupPosition;

                    if (!turismDetailsAdapter.getList().get(groupPosition).isNullLatLng()) {
                        setInfoWinShow(turismDetailsAdapter.getList().get(groupPosition).getLatLng());
                    }
                }
            }
        });
        turismDetailsAdapter.setOnscrollCallback(new ScrollCallback() {
            @Override
            public void onscroll(final int top) {
                // top is the list's scroll offset reported by the adapter, compared against the
                // title bar's current height.
                int headerHeight = relTit.getHeight();
                if (top <= headerHeight && top >= 0) {
                    // fraction runs from 0 to 1 over the title bar's height, taking the colour
                    // from fully transparent to opaque white, so halfway gives a white at about
                    // half alpha. Values of top outside this range leave the last colour in place.
                    float fraction = (float) top / headerHeight;
                    mEvaluator = new ArgbEvaluator();
                    int color = (int) mEvaluator.evaluate(fraction, Color.TRANSPARENT, Color.WHITE);
                    relTit.setBackgroundColor(color);
                    relTit.invalidate();
                }
            }
        });

        relMap = (RelativeLayout) findViewById(R.id.rel_map);
        imgMapNarrow = (ImageView) findViewById(R.id.img_map_narrow);
        lin_uptop = (ImageView) findViewById(R.id.img_uptop);//地图卷起时的按钮

        // Rolling up hides the map and the narrow button and shrinks the box to a 45dp white bar;
        // opening restores the map at 200dp.
        lin_uptop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUp) {//卷起地图
                    isUp = false;
                    mapView.setVisibility(View.GONE);
                    lin_uptop.setImageResource(R.drawable.icon_map_downward);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT,
                            ScreenUtil.dip2px(getContext(), 45));
                    relMap.setBackgroundResource(R.color.white);


                    relMap.setLayoutParams(params);
                    imgMapNarrow.setVisibility(View.INVISIBLE);
                } else {//放下地图
                    isUp = true;
                    mapView.setVisibility(View.VISIBLE);
                    imgMapNarrow.setVisibility(View.VISIBLE);
                    lin_uptop.setImageResource(R.drawable.icon_map_upward);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT,
                            ScreenUtil.dip2px(getContext(), 200));
                    relMap.setLayoutParams(params);
                }
            }
        });


        img_more = (ImageView) findViewById(R.id.img_more);
        img_write = (ImageView) findViewById(R.id.img_write);
        // img_write's visibility is set once here from is_edit.
        if (is_edit) {
            img_write.setVisibility(View.VISIBLE);
        } else {
            img_write.setVisibility(View.GONE);
        }
        // In preview the play button is placed at the top right with 8dp margins on all sides.
        if (isPreview) {
            img_more.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(ScreenUtil.dip2px(this, 8), ScreenUtil.dip2px(this, 8), ScreenUtil
                    .dip2px(this, 8), ScreenUtil.dip2px(this, 8));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imgPlayii.setLayoutParams(params);
        }
        //赞与热度
        turismDetailsAdapter.setOnClickZan(new ScenicTraceDetailsAdapter.OnClickZan() {
            @Override
            public void onClickZan(boolean iszan) {
                // Only a like (iszan true) raises heat, by 2; an unlike leaves it as it is.
                setNewHot(iszan, 0);
            }
        });

    }

    /**
     * Shows the loading dialog and sends the details and is-collected requests; their replies come
     * back to onRefresh as TURISMDETAILS and ISCOLLECT. Reloads from onActivityResult call this
     * again.
     */
    private void initData() {
        showDialog();
        Requests.getInstance(this).requestsTurismDetails(userID, time, hotBean.getId(), this);
        // An empty phone number is sent when none is stored.
        String userTel = PreferenceUtils.getPrefString(getContext(), "tel", "");
        Requests.getInstance(getContext()).requestsIsCollct(userTel, hotBean.getTraUser(), hotBean.getId(), this);
    }

    /**
     * 方法描述：调试用的轨迹请求
     */
    private void getData() {
        String url = System.getProperty("travel.server", "http://203.0.113.10:7777") + "/ssh2/trac?cmd=GLLPVT&tel=13800000000&time=2016-03-18-1&uid=000000000000000";
        page += 1;
        try {
            // Each call advances page; the response body is not read, and success and failure both
            // just dismiss the dialog.
            mrequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    DimissDialog();
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            DimissDialog();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
        mRequestQueue.add(mrequest);
    }

    /**
     * Fills a header with theme, distance, start time, heat, nickname and avatar, and loads the
     * title picture into the list's zoom view. It runs on the zoom header from onCreate and again
     * on headerView once markers exist.
     */
    @TargetApi(17)
    private void initHeader(View headerView) {

        TextView txt_theme = (TextView) headerView.findViewById(R.id.txt_theme);
        TextView txt_length = (TextView) headerView.findViewById(R.id.txt_length);
        TextView txt_time = (TextView) headerView.findViewById(R.id.txt_time);
        txt_hot = (TextView) headerView.findViewById(R.id.txt_hot);
        TextView txt_user_nick = (TextView) headerView.findViewById(R.id.txt_nick);
        ImageView img_ava = (ImageView) headerView.findViewById(R.id.img_ava);
        ImageView img_pagg = (ImageView) expandablelistview.getZoomView();

        txt_theme.setText("" + hotBean.getTraTheme());
        // Distance is shown with a unit suffix, e.g. "3.2" becomes "3.2 km".
        txt_length.setText(hotBean.getTraceDistance() + " km");
        txt_time.setText("" + hotBean.getTraceStartTime());
        txt_hot.setText(FindhotAdapter.getHot(hotBean.getHotTem()));
        txt_user_nick.setText(hotBean.getUserName());
        // The inner catch logs image-loading exceptions so the header still fills; the outer catch
        // rethrows, so anything else passes through.
        try {
            try {
                Glide.with(ScenicTraceDetails.this).load(NetUrl.BASEIMGURL + hotBean.getUserPage())
                        .thumbnail(0.5f)
                        .placeholder(null).error(null)
                        .crossFade().into(img_ava);
                Glide.with(ScenicTraceDetails.this)
                        .load(NetUrl.BASEIMGURL + hotBean.getTraTitlepage())
                        .thumbnail(0.5f)
                        .placeholder(null)
                        .error(null).crossFade().into(img_pagg);
            } catch (Exception error) {
                FDDebug.i("Glide加载异常:" + error.toString());
            }

        } catch (Throwable e) {
            throw e;
        }

    }

    /**
     * 方法描述：更多按钮
     */
    public void onClickMore(View view) {
        // The analytics event name depends on whether the map is narrow or full.
        MobclickAgent.onEvent(this, true == isNarrow ? "ActivityTurismDetails_More" : "ActivityTurismDetails_Big_More");
        popWindowTurismDetailsMore.showAsDropDown(view);
    }

    /**
     * 方法描述：写内容按钮
     *
     * @param : 编辑传入信息
     * @return :
     */
    public void onClickWrite(View view) {
        // Copies the HotBean into a parcelable NewTraceItem for the editor with request code 200;
        // result code 5 later triggers a reload, and result code 4 ends this screen with result
        // 101.
        Intent add_newtrace_intent = new Intent(this, AddNewTraceActivity.class);

        Bundle bundle = new Bundle();

        NewTraceItem newTraceItem = new NewTraceItem();
        newTraceItem.setTraceDistance(hotBean.getTraceDistance());
        newTraceItem.setTraTitlepage(hotBean.getTraTitlepage());
        newTraceItem.sethotTem(hotBean.getHotTem());
        newTraceItem.setId(hotBean.getId());
        newTraceItem.setIsshow(hotBean.getIsshow());
        newTraceItem.setPhoto(hotBean.getTraUser());
        newTraceItem.setTraceEndTime(hotBean.getTraceEndTime());
        newTraceItem.setTraceStartTime(hotBean.getTraceStartTime());
        newTraceItem.setTraRemark(hotBean.getTraRemark());
        newTraceItem.setTraTheme(hotBean.getTraTheme());
        newTraceItem.setTraUser(hotBean.getTraUser());
        newTraceItem.setTraType(hotBean.getTraType());
        bundle.putParcelable("newTraceItem", newTraceItem);
        add_newtrace_intent.putExtras(bundle);
        add_newtrace_intent.putExtra("tel", getUserTel());
        add_newtrace_intent.putExtra("POSITION", position_of_tracelist);
        add_newtrace_intent.putExtra("is_from_tracelise", is_from_tracelise);
        startActivityForResult(add_newtrace_intent, 200);
    }

    @Override
    public void onRefresh(int taskId, Object... params) {
        super.onRefresh(taskId, params);
        switch (taskId) {
            case Tasks.TURISMDETAILS:
                List<TurismDetailsBean> turismDetailsBeans = Json.StringToList(params[0].toString(), TurismDetailsBean.class);
                // The second parse only decides below whether to queue the cache write; when
                // parsing fails it stays null and nothing is queued.
                List<TurismDetailsBean> turismDetailsBeansTemp = Json.StringToList(params[0].toString(), TurismDetailsBean.class);
                //数据判空处理
                if (null == turismDetailsBeans || 0 == turismDetailsBeans.size()) {
                    if (null == turismDetailsBeans) {
                        turismDetailsBeans = new ArrayList<>();
                    }
                    // With no stops, the map area collapses into a 45dp white bar and its toggle
                    // is hidden.
                    mapView.setVisibility(View.GONE);
                    lin_uptop.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT,
                            ScreenUtil.dip2px(getContext(), 45));
                    relMap.setBackgroundResource(R.color.white);
                    relMap.setLayoutParams(mparams);
                    imgMapNarrow.setVisibility(View.INVISIBLE);
                }
                //缓存轨迹
                if (null != turismDetailsBeansTemp) {
                    addLocalAndUptateTask(turismDetailsBeans);
                }
                //数据处理
                List<TurismDetailsBean> tls = new ArrayList<>();
                // Videos are appended to their group's picture list flagged as video, so the
                // adapter shows both as one child list; groups left with no media are dropped. For
                // example, 0 pictures and 2 videos keep the group with 2 children, and 0 and 0
                // drop it. getTraceVideo and getTracePic must not be null.
                for (TurismDetailsBean t : turismDetailsBeans) {
                    share_string = t.getUserID();
                    for (TracePicBean tv : t.getTraceVideo()) {
                        tv.setVideo(true);
                        t.getTracePic().add(tv);
                    }
                    if (t.getTracePic().size() > 0)
                        tls.add(t);
                }
                //数据刷新
                if (once) {
                }

                // Replaces the whole list rather than appending, so a reload does not duplicate
                // groups.
                turismDetailsAdapter.cleanList();
                turismDetailsAdapter.addList(tls);
                FDDebug.i("turismDetailsAdapter", "更新适配器");
                // Markers and the route line are overlays that pile up, so they are placed only on
                // the first load.
                if (!once) {//地图描点
                    setBaiduMarkers(turismDetailsAdapter.getList());
                }
                // GetOldNum must come before getZoom and setNewHot because it sets oldnum, which
                // setNewHot adds to and shows.
                GetOldNum();//获取老数据热度
                getZoom();//放大

                // On a reload this rewrites the heat text from oldnum without adding anything.
                if (once) setNewHot(true, 2);
                break;
            // COLLECT and COLLECTCANCEL report a collect or uncollect, and ISCOLLECT reports the
            // collect state as the text "true" or something else.
            case Tasks.COLLECT:
                isFavorist = true;
                popWindowTurismDetailsMore.setCollent(true);
                break;
            case Tasks.COLLECTCANCEL:
                isFavorist = false;
                popWindowTurismDetailsMore.setCollent(false);
                break;
            case Tasks.ISCOLLECT:
                popWindowTurismDetailsMore.setCollent("true".equals(params[0].toString()));
                break;
            default:

                break;
        }
    }

    @Override
    public void onErrorResponse(int taskId) {
        super.onErrorResponse(taskId);
        switch (taskId) {
            case Tasks.TURISMDETAILS:
                NetErrorInfo();
                FDDebug.i("onErrorResponse-----------");
                break;
            default:

                break;
        }
    }

    /**
     * 方法描述：增加轨迹点
     *
     * @param : turismDetailsBeans
     * @return : void
     * @description : 该trace轨迹点加入数据库
     */
    public void addLocalAndUptateTask(List<TurismDetailsBean> turismDetailsBeans) {
        // Only hands the trace and its groups to LocalTraceServer's shared InsertTaskTaskObj
        // collection; this method writes nothing itself.
        InsertTask obj = new InsertTask();
        obj.setHotBean(hotBean);
        obj.setTurismDetailsBeans(turismDetailsBeans);
        LocalTraceServer.InsertTaskTaskObj.add(obj);
    }

    /**
     * Fills the adapter from the cached details for this trace's id, owner and start time, merging
     * videos and dropping empty groups the same way as the network path, but without placing
     * markers or changing heat.
     */
    private void InitLocalData() {
        if (null != hotBean) {
            List<TurismDetailsBean> turismDetailsBeans = LocalTraceServer.getTraceDetailInfo(hotBean.getId(),
                    hotBean.getTraUser(), hotBean.getTraceStartTime());
            if (null != turismDetailsBeans) {
                List<TurismDetailsBean> tls = new ArrayList<>();
                for (TurismDetailsBean t : turismDetailsBeans) {
                    if (t.getTraceVideo().size() > 0) {
                        //数据检查
                        for (TracePicBean tv : t.getTraceVideo()) {
                            tv.setVideo(true);//设置为视频
                            t.getTracePic().add(tv);
                        }
                    }
                    //添加为有效数据
                    if (t.getTracePic().size() > 0)
                        tls.add(t);
                }
                //数据刷新
                turismDetailsAdapter.cleanList();
                turismDetailsAdapter.addList(tls);
                turismDetailsAdapter.notifyDataSetChanged();
                FDDebug.i("turismDetailsAdapter", "更新适配器");
            }
        }
    }

    /**
     * Runs the same steps as a successful details reply, minus the data refresh.
     */
    private void NetErrorInfo() {
        if (!once) {//地图描点
            setBaiduMarkers(turismDetailsAdapter.getList());
        }
        GetOldNum();//获取老数据热度
        getZoom();//放大
        //更新热度
        if (once) setNewHot(true, 2);
    }

    /**
     * Draws a marker for each group with a coordinate, using a view icon that reflects its picture
     * count. With two or more groups, the first in the list gets the start flag and the last the
     * end flag, even when that group has no coordinate and so gets no marker. It then draws the
     * route, centres on the first located stop, adds headerView, and applies the INDEX and MAPINFO
     * extras.
     */
    private void setBaiduMarkers(List<TurismDetailsBean> tts) {
        if (tts.size() > 0) {
            List<LatLng> points = new ArrayList<>();
            for (int i = 0; i < tts.size(); i++) {
                TurismDetailsBean tb = tts.get(i);
                if (!tb.isNullLatLng())
                    points.add(tb.getLatLng());
                View mainView = LayoutInflater.from(this).inflate(R.layout.item_map_turismdetails_step, null);
                TurismDetailsAdapter.setImgIcon(tb.getTracePic().size(), (RoundedImageView) mainView.findViewById(R.id.img_rounded_icon));
                if (tts.size() >= 2) {
                    ImageView imgStartEnd = (ImageView) mainView.findViewById(R.id.img_info);
                    if (i == 0) {
                        imgStartEnd.setVisibility(View.VISIBLE);
                        imgStartEnd.setImageResource(R.drawable.icon_qidian);
                    }
                    if (i == tts.size() - 1) {
                        imgStartEnd.setVisibility(View.VISIBLE);
                        imgStartEnd.setImageResource(R.drawable.icon_zhongdain);
                    }
                }
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                        .fromView(mainView);
                // Options are built for every group, but only groups with a coordinate are added
                // below.
                OverlayOptions ooA = new MarkerOptions().position(tb.getLatLng()).icon
                        (bitmapDescriptor).zIndex(9).
                        draggable(true);
                if (!tb.isNullLatLng()) {
                    MyMarkers my = new MyMarkers();
                    my.setLl(tb.getLatLng());
                    // The overlay returned for MarkerOptions is kept as a Marker so clicks can be
                    // matched by identity.
                    my.setMarker((Marker) baiduMap.addOverlay(ooA));
                    myMarkers.add(my);
                }
            }
            // The route line is drawn only when at least two groups have coordinates.
            if (points.size() >= 2) {
                OverlayOptions ooPolyline = new PolylineOptions().width(10)
                        .color(getResources().getColor(R.color.line_color)).points(points);
                baiduMap.addOverlay(ooPolyline);
            }

            for (TurismDetailsBean tt : tts) {
                if (!tt.isNullLatLng()) {
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(tt.getLatLng());
                    baiduMap.animateMapStatus(u);
                    break;
                }
            }

            //无数据时，裁剪下容器
            if (myMarkers.size() <= 0) {
                relMap.setVisibility(View.GONE);
            } else {
                //处理播放按钮
                imgPlayii.setVisibility(View.VISIBLE);
                relMap.setVisibility(View.VISIBLE);
                //处理头部
                expandablelistview.setHideHeader(true);
                // headerView is added and filled only here, so the list gets this extra header
                // only when at least one marker exists.
                expandablelistview.addHeaderView(headerView);
                initHeader(headerView);

            }
            // INDEX is the flat list position to scroll to (default -1) and MAPINFO the marker
            // whose window opens (default 0).
            int in = getIntent().getIntExtra("INDEX", -1);
            setShowMapInfoAndItem(getIntent().getIntExtra("MAPINFO", 0), in);

        }
    }

    @Override
    public void onItemPosition(int position) {
        switch (position) {
            case 0:
                Intent intent = new Intent(getContext(), CommentActivity.class);
                intent.putExtra("type", "trace");
                intent.putExtra("indexID", hotBean.getTraUser() + "@" + hotBean.getTraceStartTime() + "-" +
                        hotBean.getId());
                startActivity(intent);
                break;
            case 1:
                String s = PreferenceUtils.getPrefString(getContext(), "JSESSIONID", "");
                // A stored JSESSIONID of "not_login" sends the user to log in with request code
                // 201 instead of collecting.
                if ("not_login".equals(s)) {
                    intent = new Intent(getContext(), UserLoginActivity.class);
                    startActivityForResult(intent, 201);
                } else {
                    String userTel = PreferenceUtils.getPrefString(getContext(), "tel", "");
                    // Which request is sent depends on the popup's current collect state, which
                    // the COLLECT or COLLECTCANCEL reply then flips.
                    if (!popWindowTurismDetailsMore.isCollct())
                        Requests.getInstance(getContext()).requestsCollct(userTel, hotBean.getTraUser(), hotBean
                                .getId(), this);
                    else
                        Requests.getInstance(getContext()).requestsCollctCancel(userTel, hotBean.getTraUser(),
                                hotBean.getId(), this);


                }

                break;
            case 3:
                // The share ID is put in the static NetUrl.share_id before ShareActivity starts:
                // the reply's userID when one was seen, else the trace owner.
                if ("".equals(share_string)) {
                    NetUrl.share_id = hotBean.getTraUser();
                } else {
                    NetUrl.share_id = share_string;
                }
                Intent shareIntent = new Intent(getContext(), ShareActivity.class);
                shareIntent.putExtra("time", hotBean.getTraceStartTime());
                shareIntent.putExtra("tittle", "" + hotBean.getTraTheme());
                shareIntent.putExtra("traceid", "" + hotBean.getId());
                shareIntent.putExtra("trace_page", NetUrl.BASEIMGURL + hotBean.getTraTitlepage());
                startActivity(shareIntent);
                break;
        }

    }


    @Override
    public void OnGroupPosition(int groupPosition) {//点击子列表数据，删除首尾项目判断
        if (0 != groupPosition && groupPosition != turismDetailsAdapter.getGroupCount() - 1
                && !turismDetailsAdapter.getList().get(groupPosition).isNullLatLng()) {
            setInfoWinShow(turismDetailsAdapter.getList().get(groupPosition).getLatLng());
        }
    }

    /**
     * Builds a user view with a round avatar and moves the map to ll; the info window opens only
     * once the avatar is ready and the map has finished moving. Nothing is shown if
     * onResourceReady is never called.
     */
    private void setInfoWinShow(final LatLng ll) {
        FDDebug.e("setInfoWinShow", ll.latitude + "=" + ll.longitude);
        getLayoutInflater();

        final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_map_user, null);
        final ImageView imgAva = (ImageView) view.findViewById(R.id.iv_head_pic);
        FDDebug.i("head", NetUrl.BASEIMGURL + hotBean.getUserPage());
        Glide.with(getApplicationContext())
                .load(NetUrl.BASEIMGURL + hotBean.getUserPage())
                .centerCrop()
                .placeholder(R.drawable.img_head)
                .error(R.drawable.img_head)
                .crossFade()
                .bitmapTransform(new CropCircleTransformation(ScenicTraceDetails.this))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                            glideAnimation) {
                        imgAva.setImageDrawable(resource);
                        FDDebug.i(TAG, "finish");
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                        // The listener stays registered, so any later map move, including a user
                        // pan, reopens this window at ll when it ends; a newer call replaces it
                        // with its own point.
                        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                            @Override
                            public void onMapStatusChangeStart(MapStatus mapStatus) {

                            }

                            @Override
                            public void onMapStatusChange(MapStatus mapStatus) {

                            }

                            @Override
                            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                                // The window is anchored at ll and shifted 8 pixels on the y axis.
                                InfoWindow endWindow = new InfoWindow(view, ll, -8);
                                baiduMap.showInfoWindow(endWindow);
                            }
                        });
                        baiduMap.animateMapStatus(u);
                    }
                });
    }

    /**
     * Switches the map box between filling its parent and 200dp high, and swaps the button icon.
     */
    public void clickNarrow(View view) {
        ImageView img = (ImageView) view;
        if (isNarrow) {
            //扩展
            MobclickAgent.onEvent(this, "ActivityTurismDetails_FullScreen");
            img.setImageResource(R.drawable.btn_map_half);
            isNarrow = false;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            relMap.setLayoutParams(params);
        } else {
            //缩小
            MobclickAgent.onEvent(this, "ActivityTurismDetails_ExitFullScreen");
            img.setImageResource(R.drawable.btn_map_full);
            isNarrow = true;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    ScreenUtil.dip2px(getContext(), 200));
            relMap.setLayoutParams(params);

        }

    }

    /**
     * Starting replay resets the zoom to mapLevel from getZoom and runs a thread from palyNum.
     * Pausing only clears isPaly; the thread sees this at its next check, within about two
     * seconds, and records where it stopped.
     */
    public void palyClick(View view) {
//        type: 播放事件 ActivityTurismDetails_BIG_Play  ActivityTurismDetails_Play
        MobclickAgent.onEvent(this, true == isNarrow ? "ActivityTurismDetails_Play" : "ActivityTurismDetails_BIG_Play");
        ImageView imageView = (ImageView) view;
        // imgPaly is set here, before any replay message can reach handlerPaly, which uses it to
        // restore the icon.
        imgPaly = imageView;
        if (!isPaly) {
            //恢复百度地图缩放
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom
                    (mapLevel).build()));
            isPaly = true;
            imageView.setImageResource(R.drawable.btn_travel_suspend);
            imgMapNarrow.setVisibility(View.INVISIBLE);
            paly();
        } else {
            isPaly = false;
            imgMapNarrow.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.btn_travel_paly);
        }
    }

    /**
     * Interrupting the previous thread makes its sleep throw, ending its loop, so an old thread
     * does not keep posting beside the new one.
     */
    private void paly() {
        if (null != palyThread) {
            palyThread.interrupt();
        }
        palyThread = new T();
        palyThread.start();
    }


    /**
     * 依次播放地图标注点，每两秒一个
     */
    class T extends Thread {
        /**
         * Starts at palyNum, posts one marker at once, then waits 2 s before the next. For
         * example, 4 markers post at about 0, 2, 4 and 6 s, and the handler resets replay on the
         * fourth.
         */
        @Override
        public void run() {
            super.run();
            try {
                for (int i = palyNum; i < myMarkers.size(); i++) {

                    if (!isPaly) {
                        palyNum = i;
                        break;
                    }

                    Message me = new Message();
                    me.arg1 = i;
                    me.obj = myMarkers.get(i);
                    handlerPaly.sendMessageDelayed(me, 0);
                    sleep(2000);

                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FDDebug.i("finish", "onActivityResult" + resultCode);
        if (5 == resultCode) {
            once = true;
            initData();
        }
        if (null != data) {

            if (3 == requestCode) {
                TracePicBean s = turismDetailsAdapter.getList().get(data.getIntExtra("groupPosition", 0))
                        .getTracePic().get(data.getIntExtra
                                ("childPosition", 0));
                // getCommentNum must hold an int string, or parsing throws.
                s.setCommentNum("" + (data.getIntExtra("num", 0) + Integer.parseInt(s.getCommentNum())));
                turismDetailsAdapter.getList().get(data.getIntExtra("groupPosition", 0)).getTracePic().set(data
                        .getIntExtra
                                ("childPosition", 0), s);
                turismDetailsAdapter.notifyDataSetChanged();
                addNumX = data.getIntExtra("AddHotNum", 0);

                // The reload is asynchronous: setNewHot below shows the new heat at once, and when
                // the reply arrives GetOldNum reparses that stored value and setNewHot type 2
                // shows it again.
                once = true;
                initData();
                //更新热度
                setNewHot(false, 3);
            } else if (4 == requestCode) {
                TracePicBean s = turismDetailsAdapter.getList().get(data.getIntExtra("groupPosition", 0))
                        .getTracePic().get(data.getIntExtra
                                ("childPosition", 0));
                s.setCommentNum("" + (data.getIntExtra("num", 0) + Integer.parseInt(s.getCommentNum())));
                turismDetailsAdapter.getList().get(data.getIntExtra("groupPosition", 0)).getTracePic().set(data
                        .getIntExtra
                                ("childPosition", 0), s);
                turismDetailsAdapter.notifyDataSetChanged();
                addNumX = data.getIntExtra("AddHotNum", 0);
                once = true;
                initData();
                //更新热度
                setNewHot(false, 3);
            }
            if (4 == resultCode) {//返回刷新标识码
                FDDebug.i("finish", "进入返回码4");
                finish_to_mytrace = false;
                finish();
            }

        }

    }

    @Override
    protected void onStop() {
        // Stops list video playback when the screen is no longer visible.
        super.onStop();
        mVideoPlayerManager.resetMediaPlayer();
    }

    @Override
    protected void onDestroy() {
        // The queue is stopped before super.onDestroy; requests not yet dispatched are not sent.
        mRequestQueue.stop();
        super.onDestroy();
    }

    /**
     * Turns a group index into a flat list position by counting one header plus the children for
     * every earlier group, then adding g - 1. For g of 0 or 1 it returns 0. For g = 3 with groups
     * of 2, 1 and 4 children: 3 + 2 + 5 = 10, plus 2 gives 12.
     */
    private int gItems(int g) {
        int i = 0;
        int z = g;
        if ((z - 1) <= 0) {
            i = 0;
        } else {
            z = g - 1;
            for (int j = 0; j < g; j++) {
                i = i + turismDetailsAdapter.getList().get(j).getTracePic().size() + 1;
            }
            i = i + z;
        }
        return i;
    }

    /**
     * Needs at least one marker and g inside myMarkers. It opens marker g's window and expands all
     * groups, since tapping cannot expand them, then scrolls to itemnum 500 ms later.
     */
    private void setShowMapInfoAndItem(int g, int itemnum) {
        if (!(0 == myMarkers.size()) && g < myMarkers.size()) {
            setInfoWinShow(myMarkers.get(g).getLl());
            for (int i = 0; i < turismDetailsAdapter.getGroupCount(); i++) {
                expandablelistview.expandGroup(i);
            }
            h.sendEmptyMessageDelayed(itemnum, 500);
        }
    }

    @Override
    public void finish() {
        if (isPaly) {
            isPaly = false;
        }
        if (finish_to_mytrace) {//正常返回
            Intent intent = new Intent();//我的轨迹返回
            if (null != getIntent().getStringExtra(ScenicTraceDetails.INDEXFAVORIST) &&
                    getIntent().getStringExtra(ScenicTraceDetails.INDEXFAVORIST).equals("DateFavoritesListTrack")) {
                intent.putExtra(ScenicTraceDetails.BEANHOT, hotBean);
                intent.putExtra("PSOITION", getIntent().getIntExtra("PSOITION", -1));
                if (isFavorist)
                    intent.putExtra("isFavorist", "1");
                else
                    intent.putExtra("isFavorist", "0");
                setResult(20, intent);
            } else if (-1 != getIntent().getIntExtra(ScenicTraceDetails.INDEXITEM, -1)) {
                intent.putExtra(ScenicTraceDetails.BEANHOT, hotBean);
                intent.putExtra(ScenicTraceDetails.INDEXITEM, indexItem);
                intent.putExtra(ScenicTraceDetails.INDEXMAPINFO, indexMapInfo);
                intent.putExtra("HOTBEAN_count", hotBean.getHotTem());
                setResult(3, intent);
            } else {
                intent.putExtra(ScenicTraceDetails.BEANHOT, hotBean);
                intent.putExtra("PSOITION", getIntent().getIntExtra("PSOITION", -1));
                setResult(100, intent);
            }
        } else {//非正常返回
            // The incoming intent is reused as the result intent.
            Intent intent = getIntent();//我的轨迹返回
            FDDebug.i("finish", "结束详情");
            intent.putExtra("PSOITION", getIntent().getIntExtra("PSOITION", -1));
            setResult(101, intent);
        }
        super.finish();
    }

    /*设置热度*/
    private void setHotData(int commentnum, int zannum) {
        int read = 1;
        int count = Integer.parseInt((read + (commentnum * 3) + (zannum * 2)) + "");
        hotBean.setHotTem((read + (commentnum * 3) + (zannum * 2)) + "");
        FDDebug.i("test", "count=" + count);
        txt_hot.setText(FindhotAdapter.getHot((read + (commentnum * 3) + (zannum * 2)) + ""));
    }

    /*设置热度*/
    private void setHot(boolean iszan, int type) {
        int zan = 0, comment = 0;
        for (TurismDetailsBean t : turismDetailsAdapter.getList()) {
            for (TracePicBean ps : t.getTracePic()) {
                zan += Integer.parseInt(ps.getLikeNum());
                comment += Integer.parseInt(ps.getCommentNum());
            }
        }
        setHotData(comment, zan);
    }

    /*计算阅读次数*/
    public void GetReadNum() {
        int zan = 0, comment = 0;
        for (TurismDetailsBean t : turismDetailsAdapter.getList()) {
            for (TracePicBean ps : t.getTracePic()) {
                zan += Integer.parseInt(ps.getLikeNum());
                comment += Integer.parseInt(ps.getCommentNum());
            }
        }
        int count = Integer.parseInt((zan * 2) + (comment * 3) + "");
        readnum = Integer.parseInt(hotBean.getHotTem().replace(" ", "")) - count;
        FDDebug.i("test", "readnum=" + readnum);
    }

    /*阅读次数*/
    public int readnum = 0;
    public int oldnum = 0;
    public boolean isFristLoad = true;

    /**
     * On the first call it parses the stored heat and adds 1 for this view, e.g. "41" becomes 42;
     * if the heat does not parse it starts at 1. Later calls only reparse the stored heat into
     * oldnum.
     */
    public void GetOldNum() {
        if (isFristLoad) {
            try {
                oldnum = Integer.parseInt(hotBean.getHotTem().replace(" ", ""));//得到老数据
                oldnum++;//老数据+1
                isFristLoad = false;


                hotBean.setHotTem(String.format("%d", oldnum));
            } catch (Exception e) {
                oldnum = 1;//从1开始计算

                isFristLoad = false;
                hotBean.setHotTem(String.format("%d", oldnum));
            }
        } else {
            oldnum = Integer.parseInt(hotBean.getHotTem().replace(" ", ""));//得到老数据
        }
    }

    /**
     * Type 0 adds 2 for a like, type 1 adds 3, type 2 adds nothing, and type 3 adds addNumX. The
     * result is stored in hotBean, so finish() returns it, and shown with the heat label.
     */
    private void setNewHot(boolean iszan, int type) {
        if (0 == type) {//赞
            if (iszan) {
                oldnum += 2;
            }
        } else if (1 == type) {//被评论
            oldnum += 3;
        } else if (2 == type) {

        } else if (3 == type) {//从评论页调进
            oldnum += addNumX;//进入评论刷新的热度
        }
        hotBean.setHotTem(String.format("%d", oldnum));
        txt_hot.setText(String.format("%d 热度", oldnum));
    }

    /*
    放大比例
     */
    public int mapLevel = 14;

    /**
     * Finds the largest distance between any two markers, checking every ordered pair, halves it
     * and maps it to a zoom band. For example, a largest gap of 600 m gives a half of 300, which
     * is level 16. With fewer than two markers the distance stays 0.
     */
    public void getZoom() {
        try {
            double Tempdistance = 0;
            if ((myMarkers != null) && myMarkers.size() > 1) {
                for (int i = 0; i < myMarkers.size(); i++) {
                    for (int j = 0; j < myMarkers.size(); j++) {
                        LatLng bjPt = myMarkers.get(i).getLl();
                        LatLng shPt = myMarkers.get(j).getLl();
                        double distance = DistanceUtil.getDistance(bjPt, shPt);
                        if (distance > Tempdistance) {
                            Tempdistance = distance;
                        }
                    }
                }
            }
            FDDebug.i("test", "Tempdistance=" + Tempdistance);
            int Level = 14;
            if (!(Tempdistance == 0)) {
                int halfDistanceInt = (int) (Tempdistance / 2);

                if (halfDistanceInt > 50 && halfDistanceInt <= 100)
                    Level = 18;
                else if (halfDistanceInt > 100 && halfDistanceInt < 200)
                    Level = 17;
                else if (halfDistanceInt > 200 && halfDistanceInt < 500)
                    Level = 16;
                else if (halfDistanceInt > 500 && halfDistanceInt < 1000)
                    Level = 15;
                else if (halfDistanceInt > 1000 && halfDistanceInt < 2000)
                    Level = 14;
                else if (halfDistanceInt > 2000 && halfDistanceInt < 5000)
                    Level = 13;
                else if (halfDistanceInt > 5000 && halfDistanceInt < 10000)
                    Level = 12;
                else if (halfDistanceInt > 10000 && halfDistanceInt < 20000)
                    Level = 11;
                else if (halfDistanceInt > 20000 && halfDistanceInt < 25000)
                    Level = 10;
                else if (halfDistanceInt > 25000 && halfDistanceInt < 50000)
                    Level = 9;
                else if (halfDistanceInt > 50000 && halfDistanceInt < 100000)
                    Level = 8;
                else if (halfDistanceInt > 100000 && halfDistanceInt < 200000)
                    Level = 7;
                else if (halfDistanceInt > 200000 && halfDistanceInt < 500000)
                    Level = 6;
                else if (halfDistanceInt > 500000 && halfDistanceInt < 1000000)
                    Level = 5;
                else if (halfDistanceInt > 1000000 && halfDistanceInt < 2000000)
                    Level = 4;
                else if (halfDistanceInt > 2000000)
                    Level = 3;

                mapLevel = Level;
            } else {
                mapLevel = 12;
            }
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus
                    .Builder().zoom(Level).build()));
        } catch (Exception e) {
            FDDebug.i("test", e.toString());
        }
    }

    /**
     * Pairs a placed map Marker with its coordinate so marker clicks and replay can find both.
     */
    class MyMarkers {
        private Marker marker;
        private LatLng ll;

        public Marker getMarker() {
            return marker;
        }

        public void setMarker(Marker marker) {
            this.marker = marker;
        }

        public LatLng getLl() {
            return ll;
        }

        public void setLl(LatLng ll) {
            this.ll = ll;
        }
    }

    private static final boolean SHOW_LOGS = true;

    /**
     * Intent extra keys shared with callers; "INDEX" is read both as the scroll target in
     * setBaiduMarkers and in finish() to choose result 3.
     */
    public static final String INDEXITEM = "INDEX";
    public static final String INDEXMAPINFO = "MAPINFO";
    public static final String BEANHOT = "HOTBEAN";
    public static final String PREVIEW = "PREVIEW";

    /**
     * Key of the extra whose value "DateFavoritesListTrack" makes finish() return result 20.
     */
    public static final String INDEXFAVORIST = "FAVORISTINFO";
}
