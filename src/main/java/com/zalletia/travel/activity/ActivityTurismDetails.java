/*
 * Shows one trip in detail: an expandable list with one group per stop and that stop's pictures
 * and videos as children, above a Baidu map with a marker per located stop joined by a polyline.
 * Cached details from LocalTraceServer fill the adapter first, then the network result arrives in
 * onRefresh, which merges each stop's videos into its picture list, drops stops with no media,
 * refills the adapter, places markers on the first load only, updates the heat count and picks a
 * zoom level. A playback thread walks the markers every two seconds and posts each step to a
 * main-thread handler, which opens the info window and selects the matching group. finish reports
 * the trip, heat and positions back to the caller with a result code chosen from the intent
 * extras.
 */
package com.zalletia.travel.activity;

import android.animation.ArgbEvaluator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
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
import com.eltedor.traveltesti.R;
import com.umeng.analytics.MobclickAgent;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.utils.Logger;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.adapter.FindhotAdapter;
import com.zalletia.travel.adapter.TurismDetailsAdapter;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.HotBean;
import com.zalletia.travel.bean.InsertTask;
import com.zalletia.travel.bean.NewTraceItem;
import com.zalletia.travel.bean.TracePicBean;
import com.zalletia.travel.bean.TurismDetailsBean;
import com.zalletia.travel.net.Requests;
import com.zalletia.travel.net.Tasks;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.Json;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.PullToZoomExpandableListViewEx;
import com.zalletia.travel.util.RoundedImageView;
import com.zalletia.travel.util.ScreenUtil;
import com.zalletia.travel.util.ScrollCallback;
import com.zalletia.travel.util.customview.PopWindowTurismDetailsMore;
import com.zalletia.travel.util.service.LocalTraceServer;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅途详情
 */
public class ActivityTurismDetails extends BaseActivity implements PopWindowTurismDetailsMore.OnPopItemClick, TurismDetailsAdapter.OnChildGroupPositon {
  /**
   * Intent extra keys shared with callers: BEANHOT carries the trip, INDEXITEM and INDEXMAPINFO
   * carry a list position and a group both read at start and returned by finish, INDEXFAVORIST
   * names the calling screen, and PREVIEW skips the read-count request.
   */
  public static final String BEANHOT = "HOTBEAN";
  public static final String INDEXITEM = "INDEX";
  public static final String INDEXMAPINFO = "MAPINFO";
  public static final String INDEXFAVORIST = "FAVORISTINFO";
  public static final String PREVIEW = "PREVIEW";
  private static final boolean SHOW_LOGS = true;
  private static final String TAG = ActivityTurismDetails.class.getSimpleName();
  private BaiduMap baiduMap;
  private PullToZoomExpandableListViewEx expandablelistview;
  private HotBean hotBean;
  private Intent getintent;
  /**
   * Title bar whose background the scroll callback fades from transparent to white.
   */
  RelativeLayout relTit;
  private MapView mapView;
  private ImageView img_more;
  private ImageView img_write;
  private PopWindowTurismDetailsMore popWindowTurismDetailsMore = null;
  private TurismDetailsAdapter turismDetailsAdapter;
  private RelativeLayout relMap;
  private ImageView lin_uptop;
  /**
   * One entry per stop that has coordinates, added in group order by setBaiduMarkers. The click
   * listener and playback use an entry's index as its group index, and the two line up while every
   * stop has coordinates.
   */
  List<MyMarkers> myMarkers = new ArrayList<>();
  private ImageView imgMapNarrow;
  /**
   * Play button, made visible only once at least one marker exists.
   */
  private ImageView imgPlayii;
  /**
   * False on the first load; set to true before each reload triggered from onActivityResult, so a
   * reload skips adding markers again and ends with setNewHot(true, 2) instead of a fresh heat
   * count.
   */
  private boolean once = false;
  private boolean isPreview = false;
  /**
   * Last selected child position and group, from taps or playback; finish returns them when the
   * caller passed INDEXITEM.
   */
  private int indexItem = 0;
  private int indexMapInfo = 0;
  private ArgbEvaluator mEvaluator;
  /**
   * Read from the "is_edit" extra; only controls whether the write button is shown.
   */
  private boolean is_edit = false;
  private boolean is_from_tracelise = false;

  /**
   * Single-player video manager handed to the adapter so only one video plays at a time; onStop
   * resets it.
   */
  private final VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {
    @Override
    public void onPlayerItemChanged(MetaData metaData) {
      // 播放视屏回调
      Logger.v(TAG, "onPlayerItemChanged " + metaData);
    }
  });
  /**
   * Read from the "PSOITION" extra with -1 as default and forwarded unchanged to the editor
   * screen.
   */
  private int position_of_tracelist;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    //当前界面不使用 onactivity 通用网络check方法
    ischeckNet = false;
    // ischeckNet is set before super.onCreate so the flag is already in place when the base
    // class's onCreate runs.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_turism_details);
    // Every later step dereferences hotBean, so the BEANHOT extra must be present.
    hotBean = (HotBean) getIntent().getSerializableExtra(BEANHOT);
    getintent = getIntent();
    position_of_tracelist = getintent.getIntExtra("PSOITION",-1);
    is_from_tracelise = getintent.getBooleanExtra("is_from_tracelise",false);
    is_edit = getintent.getBooleanExtra("is_edit",false);
    isPreview = getIntent().getBooleanExtra(PREVIEW, false);
    // initView must run first because it creates the adapter that InitLocalData fills; cached data
    // is shown before initData starts the network request.
    initView();

    InitLocalData();
    initData();
    initHeader(expandablelistview.getHeaderView());
    if (!isPreview) {
      // The read-count key has the form traUser@startTime-id, the same form used as the comment
      // screen's indexID.
      Requests.getInstance(getContext()).requestsTurismReadNum(hotBean.getTraUser() + "@" + hotBean.getTraceStartTime() + "-" + hotBean.getId(), ActivityTurismDetails.this);
    }

  }

  private ImageView lin_paly;
  private TextView txt_hot;

  /**
   * Looks up the views, installs the map, list and adapter listeners, and builds the popup; it
   * does not load data.
   */
  private void initView() {
    relTit = (RelativeLayout) findViewById(R.id.rel_tit);
    imgPlayii = (ImageView) findViewById(R.id.img_play);
    mapView = (MapView) findViewById(R.id.mapview);
    baiduMap = mapView.getMap();
    // Finds the tapped marker by reference, selects the group with the same index and opens its
    // info window; returning false leaves Baidu's default marker handling in place.
    baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
      @Override
      public boolean onMarkerClick(Marker marker) {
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
    // Hides the map view's ImageView and ZoomControls children; TextView.INVISIBLE is the
    // inherited View.INVISIBLE constant.
    int count = mapView.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = mapView.getChildAt(i);
      if ((child instanceof ImageView) || child instanceof ZoomControls) {
        child.setVisibility(TextView.INVISIBLE);
      }
      if (child instanceof ZoomControls) {
        child.setVisibility(TextView.INVISIBLE);
      }
    }

    // isNarrow is still its initial true here, so the popup starts in the half-screen map state.
    popWindowTurismDetailsMore = new PopWindowTurismDetailsMore(this, isNarrow);
    popWindowTurismDetailsMore.setOnPopItemClick(this);

    // Inflated now but only added to the list, and filled by initHeader, when setBaiduMarkers
    // finds at least one marker.
    headerView = (android.widget.LinearLayout) LayoutInflater.from(this).inflate(R.layout.turismdetails_header, null);
    expandablelistview = (PullToZoomExpandableListViewEx) findViewById(R.id.expandablelistview2);
    // 可拉伸放大drawable头文件
    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
        ScreenUtil.getScreenWidth(this), ScreenUtil.dip2px(ActivityTurismDetails.this, 300));
    // Header is screen width by 300dp, converted to pixels with ScreenUtil.dip2px.
    expandablelistview.setHeaderLayoutParams(layoutParams);

    // 设置属性
    turismDetailsAdapter = new TurismDetailsAdapter(mVideoPlayerManager, new ArrayList<TurismDetailsBean>(), this, expandablelistview, hotBean);

    turismDetailsAdapter.setOnChildGroupPositon(this);
    expandablelistview.setAdapter(turismDetailsAdapter);
    expandablelistview.setGroupIndicator(null);//加了这句之后，当有子栏目时，那个小箭头就不显示了
    // 点击事件无效
    expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      public boolean onGroupClick(ExpandableListView parent, View v,
                                  int groupPosition, long id) {

        // Returning true consumes the tap, so groups cannot be collapsed or expanded by touch;
        // setShowMapInfoAndItem expands them in code.
        return true;
      }
    });
    turismDetailsAdapter.setOnBackChoose(new TurismDetailsAdapter.OnBackChoose() {
      @Override
      public void OnPosition(int groupPosition, int position) {
        FDDebug.e("groupPosition", groupPosition + ":p:" + position);
        // Ignored during playback so a tap does not overwrite the index playback is tracking;
        // otherwise the group's info window opens only if it has coordinates.
        if (!isPaly) {
          indexItem = position;
          indexMapInfo = groupPosition;
          if (!turismDetailsAdapter.getList().get(groupPosition).isNullLatLng()) {
            setInfoWinShow(turismDetailsAdapter.getList().get(groupPosition).getLatLng());
          }
        }
      }
    });

    // Fades the title bar as the list scrolls; offsets outside 0 to the bar height leave the last
    // color in place.
    turismDetailsAdapter.setOnscrollCallback(new ScrollCallback() {
      @Override
      public void onscroll(int top) {
        int mHeightPixels = relTit.getHeight();
        if (top <= mHeightPixels && top >= 0) {
          // Example: bar height 100 and top 40 give scale 0.4, so the alpha channel goes from 0 to
          // 0x66 (0.4 × 255 = 102).
          float scale = (float) top / (float) mHeightPixels;
          mEvaluator = new ArgbEvaluator();
          int evaluate = (Integer) mEvaluator.evaluate(scale, 0, 0xffffffff);
          relTit.setBackgroundColor(evaluate);

          relTit.invalidate();
        }
      }
    });
    relMap = (RelativeLayout) findViewById(R.id.rel_map);
    imgMapNarrow = (ImageView) findViewById(R.id.img_map_narrow);


    lin_uptop = (ImageView) findViewById(R.id.img_uptop);
    // Toggles the map panel between a 200dp panel with the map shown and a 45dp white strip with
    // the map gone; isUp records which one is showing.
    lin_uptop.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (isUp) {
          isUp = false;
          mapView.setVisibility(View.GONE);
          lin_uptop.setImageResource(R.drawable.icon_map_downward);
          RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(),45));
          relMap.setBackgroundResource(R.color.white);
          relMap.setLayoutParams(mparams);
          imgMapNarrow.setVisibility(View.INVISIBLE);
        } else {
          isUp = true;
          mapView.setVisibility(View.VISIBLE);
          imgMapNarrow.setVisibility(View.VISIBLE);
          lin_uptop.setImageResource(R.drawable.icon_map_upward);

          RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(),200));
          relMap.setLayoutParams(mparams);
        }
      }
    });
    img_more = (ImageView) findViewById(R.id.img_more);
    img_write = (ImageView) findViewById(R.id.img_write);
    if(is_edit){
      img_write.setVisibility(View.VISIBLE);
    }else {
      img_write.setVisibility(View.GONE);
    }

    // A like passes type 0 to setNewHot, which adds 2 only when iszan is true.
    turismDetailsAdapter.setOnClickZan(new TurismDetailsAdapter.OnClickZan() {
      @Override
      public void onClickZan(boolean iszan) {
        setNewHot(iszan, 0);
      }
    });
  }


  /**
   * Shows the progress dialog, then starts two requests whose answers come back to onRefresh as
   * TURISMDETAILS and ISCOLLECT. Also called again after each reload-triggering result.
   */
  private void initData() {
    showDialog();
    Requests.getInstance(ActivityTurismDetails.this).requestsTurismDetails(hotBean.getTraUser(), hotBean.getTraceStartTime(), hotBean.getId(), ActivityTurismDetails.this);
    // Falls back to an empty phone number when no user is stored.
    String userTel = PreferenceUtils.getPrefString(getContext(), "tel", "");
    Requests.getInstance(getContext()).requestsIsCollct(userTel, hotBean.getTraUser(), hotBean.getId(), this);
  }

  android.widget.LinearLayout headerView;

  /**
   * Called with the list's built-in header in onCreate, and again with headerView once markers
   * exist; the title page image always goes into the list's zoom view.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  private void initHeader(View headerView) {
    TextView txt_theme = (TextView) headerView.findViewById(R.id.txt_theme);
    TextView txt_length = (TextView) headerView.findViewById(R.id.txt_length);
    TextView txt_time = (TextView) headerView.findViewById(R.id.txt_time);

    txt_hot = (TextView) headerView.findViewById(R.id.txt_hot);

    TextView txt_user_nick = (TextView) headerView.findViewById(R.id.txt_nick);
    ImageView img_ava = (ImageView) headerView.findViewById(R.id.img_ava);
    ImageView img_pagg = (ImageView) expandablelistview.getZoomView();

    txt_theme.setText("" + hotBean.getTraTheme());
    txt_length.setText(hotBean.getTraceDistance() + " km");
    txt_time.setText("" + hotBean.getTraceStartTime());
    // FindhotAdapter.getHot formats the raw heat string for display; GetOldNum later overwrites
    // this text.
    txt_hot.setText(FindhotAdapter.getHot(hotBean.getHotTem()));
    txt_user_nick.setText(hotBean.getUserName());
    try{
      // Glide setup failures are only logged, so the text fields stay filled even if image loading
      // throws.
      try{
        Glide.with(this)
                .load(NetUrl.BASEIMGURL + hotBean.getUserPage())
                .thumbnail(0.5f)
                .placeholder(null)
                .error(null)
                .crossFade()
                .into(img_ava);

        Glide.with(this)
                .load(NetUrl.BASEIMGURL + hotBean.getTraTitlepage())
                .thumbnail(0.5f)
                .placeholder(null)
                .error(null)
                .crossFade()
                .into(img_pagg);
      }catch (Exception error){
        FDDebug.i("Glide加载异常:" + error.toString());
      }
    }
    finally{

    }


  }

  //打开更多
  public void onClickMore(View view) {
    // The analytics event name depends on whether the map is in half-screen (isNarrow) or
    // full-screen mode.
    MobclickAgent.onEvent(this, true == isNarrow ? "ActivityTurismDetails_More" : "ActivityTurismDetails_Big_More");
    popWindowTurismDetailsMore.showAsDropDown(view);
  }

  //编辑旅途
  public void onClickWrite(View view) {
    // Copies the trip fields into a NewTraceItem for the editor; request code 200, and a result
    // code of 5 makes onActivityResult reload the details.
    Intent add_newtrace_intent = new Intent(ActivityTurismDetails.this, AddNewTraceActivity.class);
    Bundle bundle = new Bundle();
    NewTraceItem mynewTraceItem = new NewTraceItem();
    mynewTraceItem.setTraceDistance(hotBean.getTraceDistance());
    mynewTraceItem.setTraTitlepage(hotBean.getTraTitlepage());
    mynewTraceItem.sethotTem(hotBean.getHotTem());
    mynewTraceItem.setId(hotBean.getId());
    mynewTraceItem.setIsshow(hotBean.getIsshow());
    mynewTraceItem.setPhoto(hotBean.getTraUser());
    mynewTraceItem.setTraceEndTime(hotBean.getTraceEndTime());
    mynewTraceItem.setTraceStartTime(hotBean.getTraceStartTime());
    mynewTraceItem.setTraRemark(hotBean.getTraRemark());
    mynewTraceItem.setTraTheme(hotBean.getTraTheme());
    mynewTraceItem.setTraUser(hotBean.getTraUser());
    mynewTraceItem.setTraType(hotBean.getTraType());
    bundle.putParcelable("newTraceItem", mynewTraceItem);
    add_newtrace_intent.putExtras(bundle);
    add_newtrace_intent.putExtra("tel", getUserTel());
    add_newtrace_intent.putExtra("POSITION",position_of_tracelist);
    add_newtrace_intent.putExtra("is_from_tracelise",is_from_tracelise);
    ActivityTurismDetails.this.startActivityForResult(add_newtrace_intent, 200);
  }

  @Override
  public void onRefresh(int taskId, Object... params) {
    super.onRefresh(taskId, params);
    switch (taskId) {
      case Tasks.TURISMDETAILS:
        List<TurismDetailsBean> turismDetailsBeans;
        // Parsed separately only to learn whether parsing produced a list; a null result skips
        // queuing the cache write.
        List<TurismDetailsBean> turismDetailsBeansTemp = Json.StringToList(params[0].toString(), TurismDetailsBean.class);
        turismDetailsBeans = Json.StringToList(params[0].toString(), TurismDetailsBean.class);
        // A null parse becomes an empty list so the steps below run without null checks.
        if (turismDetailsBeans == null) {
          turismDetailsBeans = new ArrayList<>();
        }
        //请求回来为空
        if (turismDetailsBeans.size() == 0) {
          // With no stops the map panel collapses to 0dp and its toggle is hidden; setBaiduMarkers
          // then does nothing for the empty list.
          mapView.setVisibility(View.GONE);
          lin_uptop.setImageResource(R.drawable.icon_map_downward);
          RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(),0));
          relMap.setBackgroundResource(R.color.white);
          relMap.setLayoutParams(mparams);
          imgMapNarrow.setVisibility(View.INVISIBLE);
          lin_uptop.setVisibility(View.GONE);
        }
        if(turismDetailsBeansTemp !=null){
          addLocalAndUptateTask(turismDetailsBeans);
        }
        List<TurismDetailsBean> tls = new ArrayList<>();
        for (TurismDetailsBean t : turismDetailsBeans) {
          // share_string ends as the last stop's userID; onItemPosition shares it when it is
          // non-empty.
          share_string = t.getUserID();
          // Videos are appended to the picture list flagged as video, so the adapter shows both as
          // one child list; stops with neither are dropped. Example: 1 picture and 2 videos give 3
          // children.
          for (TracePicBean tv : t.getTraceVideo()) {
            tv.setVideo(true);//设置具体视频是否展现
            t.getTracePic().add(tv);
          }

          if (t.getTracePic().size() > 0) {
            tls.add(t);
          }

        }
        if (once) {
        }
        // The cached list from InitLocalData is replaced here, not merged with the new one.
        turismDetailsAdapter.cleanList();
        turismDetailsAdapter.addList(tls);
        FDDebug.i("turismDetailsAdapter", "更新适配器");
        // Markers are placed only on the first load, since myMarkers and the overlays are never
        // cleared between reloads.
        if (!once) {
          setBaiduMarkers(turismDetailsAdapter.getList());
        }
        // GetOldNum adds the one-time visit point on the first load only; getZoom recomputes
        // mapLevel from the current markers.
        GetOldNum();
        getZoom();
        if (once) {
          setNewHot(true, 2);
        }
        break;
      case Tasks.COLLECT:
        isFavorist = true;
        popWindowTurismDetailsMore.setCollent(true);
        break;
      case Tasks.COLLECTCANCEL:
        isFavorist = false;
        popWindowTurismDetailsMore.setCollent(false);
        break;
      case Tasks.ISCOLLECT:
        // The popup's collected state follows the raw response: only the exact string "true" marks
        // the trip as collected.
        popWindowTurismDetailsMore.setCollent("true".equals(params[0].toString()));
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
    }
  }

  /**
   * Queues the trip and its parsed stops on LocalTraceServer's static InsertTaskTaskObj list.
   */
  public void addLocalAndUptateTask(List<TurismDetailsBean> turismDetailsBeans){
    InsertTask obj = new InsertTask();
    obj.setHotBean(hotBean);
    obj.setTurismDetailsBeans(turismDetailsBeans);
    LocalTraceServer.InsertTaskTaskObj.add(obj);
  }

  /**
   * Reads cached stops keyed by trip id, user and start time and applies the same video merge and
   * empty-stop filter as onRefresh; with no cache the list stays empty until the network answers.
   */
  private void InitLocalData(){
    if(hotBean !=null){
      List<TurismDetailsBean> turismDetailsBeans = LocalTraceServer.getTraceDetailInfo(hotBean.getId(),hotBean.getTraUser(),hotBean.getTraceStartTime());
      if(turismDetailsBeans !=null){
        List<TurismDetailsBean> tls = new ArrayList<>();
        for (TurismDetailsBean t : turismDetailsBeans) {
          if (t.getTraceVideo().size() > 0) {
            for (TracePicBean tv : t.getTraceVideo()) {
              tv.setVideo(true);//设置具体视频是否展现
                t.getTracePic().add(tv);
            }
          }
          if (t.getTracePic().size() > 0) {
            tls.add(t);
          }
        }
        turismDetailsAdapter.cleanList();
        turismDetailsAdapter.addList(tls);
        turismDetailsAdapter.notifyDataSetChanged();
        FDDebug.i("turismDetailsAdapter", "更新适配器");
      }
    }

  }

  /**
   * Runs the same closing steps as a successful TURISMDETAILS, using the adapter's current list.
   */
  private void NetErrorInfo() {
    if (!once) {
      setBaiduMarkers(turismDetailsAdapter.getList());
    }
    GetOldNum();
    getZoom();
    if (once) {
      setNewHot(true, 2);
    }
  }

  /**
   * Builds one marker view per stop with an icon chosen by picture count; start and end badges
   * appear only when there are at least two stops. Stops without coordinates get no marker or
   * polyline point. Example: three stops with the middle one unlocated give two markers, a
   * two-point polyline, a start badge on stop 0 and an end badge on stop 2.
   */
  private void setBaiduMarkers(List<TurismDetailsBean> tts) {
    if (tts.size() > 0) {
      List<com.baidu.mapapi.model.LatLng> points = new ArrayList<>();
      for (int i = 0; i < tts.size(); i++) {
        TurismDetailsBean tb = tts.get(i);
        if (!tb.isNullLatLng()) {
          points.add(tb.getLatLng());
        }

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
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(mainView);
        // Options are built for every stop, including unlocated ones, but only added to the map
        // inside the check below.
        OverlayOptions ooA = new MarkerOptions().position(tb.getLatLng()).icon(bitmap).
            zIndex(9).draggable(true);

        // 将marker添加到地图上
        if (!tb.isNullLatLng()) {
          MyMarkers my = new MyMarkers();
          my.setLl(tb.getLatLng());
          my.setMarker((Marker) (baiduMap.addOverlay(ooA)));
          myMarkers.add(my);
        }
      }
      // A polyline needs at least two located points.
      if (points.size() >= 2) {
        //建立折线
        OverlayOptions ooPolyline = new PolylineOptions()
            // 设置折线的宽度，单位为像素。默认为5，有效范围为2-15。
            .width(10)
                // 设置折值的颜色，默认黑色(0x000000)
            .color(getResources().getColor(R.color.line_color))
                // 设置折点的经纬度坐标信息
                .points(points);
        baiduMap.addOverlay(ooPolyline);
      }

      //设置 第一个地点为 地图中心
      for (TurismDetailsBean tt : tts) {
        if (!tt.isNullLatLng()) {
          MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(tt.getLatLng());
          baiduMap.animateMapStatus(u);
          break;
        }
      }
      // With no markers the whole map panel is hidden; otherwise the play button shows and
      // headerView replaces the list's default header.
      if (myMarkers.size() <= 0) {
        relMap.setVisibility(View.GONE);
      } else {
        imgPlayii.setVisibility(View.VISIBLE);
        relMap.setVisibility(View.VISIBLE);
        expandablelistview.setHideHeader(true);
        expandablelistview.addHeaderView(headerView);
        initHeader(headerView);
      }
      // INDEXITEM defaults to -1 and INDEXMAPINFO to 0 when the caller did not pass them.
      int indexitem = getIntent().getIntExtra(INDEXITEM, -1);
      setShowMapInfoAndItem(getIntent().getIntExtra(INDEXMAPINFO, 0), indexitem);
    }

  }


  @Override
  public void onItemPosition(int position) {
    // Popup rows: 0 opens comments, 1 toggles the favourite, 3 opens sharing; any other position
    // does nothing.
    switch (position) {
      case 0:
        //评论
        Intent intent = new Intent(getContext(), CommentActivity.class);
        intent.putExtra("type", "trace");
        intent.putExtra("indexID", hotBean.getTraUser() + "@" + hotBean.getTraceStartTime() + "-" + hotBean.getId());
        startActivity(intent);
        break;
      case 1:
        //收藏
        String s = PreferenceUtils.getPrefString(getContext(), "JSESSIONID", "");
        // A stored session of "not_login" sends the user to login with request code 201 instead of
        // toggling.
        if ("not_login".equals(s)) {
          Intent intent1 = new Intent(getContext(), UserLoginActivity.class);
          startActivityForResult(intent1, 201);
          break;
        }
        //获取本地登录用户的登陆信息
        String userTel = PreferenceUtils.getPrefString(getContext(), "tel", "");
        // Toggles the collect state based on what the popup currently shows. Results arrive as
        // tasks COLLECT and COLLECTCANCEL.
        if (!popWindowTurismDetailsMore.isCollct()) {
          Requests.getInstance(getContext()).requestsCollct(userTel, hotBean.getTraUser(), hotBean.getId(), this);
        } else {
          Requests.getInstance(getContext()).requestsCollctCancel(userTel, hotBean.getTraUser(), hotBean.getId(), this);
        }
        break;
      case 3:
        //分享
        if ("".equals(share_string)) {
          NetUrl.share_id = hotBean.getTraUser();
        } else {
          NetUrl.share_id = share_string;
        }
        Intent intent3 = new Intent(getContext(), ShareActivity.class);
        intent3.putExtra("time", hotBean.getTraceStartTime());
        intent3.putExtra("tittle", "" + hotBean.getTraTheme());
        intent3.putExtra("traceid", "" + hotBean.getId());
        intent3.putExtra("trace_page", NetUrl.BASEIMGURL + hotBean.getTraTitlepage());
        startActivity(intent3);
        break;

    }
  }

  @Override
  public void OnGroupPosition(int groupPosition) {
    // The first and last groups never open an info window from scrolling, and neither do stops
    // without coordinates.
    if (groupPosition != 0 && groupPosition != turismDetailsAdapter.getGroupCount() - 1
        && !turismDetailsAdapter.getList().get(groupPosition).isNullLatLng()) {
      setInfoWinShow(turismDetailsAdapter.getList().get(groupPosition).getLatLng());
    }
  }

  /**
   * Builds an info window with the owner's circle-cropped avatar; the map moves only once Glide
   * delivers the image, and the window opens when that move finishes.
   */
  private void setInfoWinShow(final com.baidu.mapapi.model.LatLng ll) {
    FDDebug.e("setInfoWinShow", ll.latitude + "=" + ll.longitude);
    //创建InfoWindow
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
        .bitmapTransform(new CropCircleTransformation(this))
        .into(new SimpleTarget<GlideDrawable>() {
          @Override
          public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            imgAva.setImageDrawable(resource);
            FDDebug.i(TAG, "finish");
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            // Each call replaces the map's status-change listener, so only the latest point's
            // window opens after the animation ends.
            baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
              @Override
              public void onMapStatusChangeStart(MapStatus mapStatus) {

              }

              @Override
              public void onMapStatusChange(MapStatus mapStatus) {

              }

              @Override
              public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The window is anchored at ll and shifted by a y-offset of -8.
                InfoWindow endWindow = new InfoWindow(view, ll, -8);
                baiduMap.showInfoWindow(endWindow);
              }
            });
            baiduMap.animateMapStatus(u);
          }
        });


  }

  private boolean isUp = true;

  private int ms = 0;

  /**
   * Empty until a details response sets it.
   */
  private String share_string = "";

  /**
   * True while the map panel is 200dp high, false while it fills the screen.
   */
  private boolean isNarrow = true;

  /**
   * Switches the map panel between 200dp and full screen and swaps the button icon to match.
   */
  public void clickNarrow(View view) {
    ImageView img = (ImageView) view;
    if (isNarrow) {
      MobclickAgent.onEvent(this,"ActivityTurismDetails_FullScreen");
      img.setImageResource(R.drawable.btn_map_half);
      isNarrow = false;
      RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      relMap.setLayoutParams(mparams);
    } else {
      MobclickAgent.onEvent(this,"ActivityTurismDetails_ExitFullScreen");
      img.setImageResource(R.drawable.btn_map_full);
      isNarrow = true;
      RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(),200));
      relMap.setLayoutParams(mparams);
    }

  }

  /**
   * Volatile because the playback thread reads them while the main thread writes them; palyNum is
   * the marker index playback resumes from.
   */
  private volatile boolean isPaly = false;
  private volatile int palyNum = 0;
  private PlayThread playThread;

  /**
   * Starting zooms to mapLevel and starts or reuses the playback thread; pausing only clears
   * isPaly, which the thread checks before its next step.
   */
  public void palyClick(View view) {
    MobclickAgent.onEvent(this,true == isNarrow ? "ActivityTurismDetails_Play" : "ActivityTurismDetails_BIG_Play");
    ImageView img = (ImageView) view;
    lin_paly = (ImageView) view;

    if (!isPaly) {
      baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(mapLevel).build()));
      isPaly = true;
      img.setImageResource(R.drawable.btn_travel_suspend);
      imgMapNarrow.setVisibility(View.INVISIBLE);
      paly();
    } else {
      isPaly = false;
      imgMapNarrow.setVisibility(View.VISIBLE);
      img.setImageResource(R.drawable.btn_travel_paly);
    }
  }

  /**
   * Pairs a map marker with the coordinates used to open its info window.
   */
  class MyMarkers {
    private Marker marker;
    private com.baidu.mapapi.model.LatLng ll;

    public Marker getMarker() {
      return marker;
    }

    public void setMarker(Marker marker) {
      this.marker = marker;
    }

    public com.baidu.mapapi.model.LatLng getLl() {
      return ll;
    }

    public void setLl(com.baidu.mapapi.model.LatLng ll) {
      this.ll = ll;
    }
  }

  /**
   * Created on the main thread, so each playback step updates the map and list there. arg1 is the
   * marker index, and reaching the last one resets palyNum and ends playback.
   */
  Handler handlerPaly = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      MyMarkers my = (MyMarkers) msg.obj;
      setInfoWinShow(my.getLl());
      expandablelistview.setSelectedGroup(msg.arg1);
      if (msg.arg1 == myMarkers.size() - 1) {
        palyNum = 0;
        if (mapView.getVisibility() == View.VISIBLE) {
          imgMapNarrow.setVisibility(View.VISIBLE);
        }
        isPaly = false;
        lin_paly.setImageResource(R.drawable.btn_travel_paly);
      }
      indexMapInfo = msg.arg1;
      // gItems turns the group index into the flat list position that finish returns.
      indexItem = gItems(msg.arg1);
      super.handleMessage(msg);
    }
  };

  /**
   * Posts one marker every 2 seconds from palyNum onward; on seeing isPaly false it records the
   * next index in palyNum and clears playThread so the next start resumes there.
   */
  class PlayThread extends Thread {
    @Override
    public void run() {
      super.run();
      try {
        for (int i = palyNum; i < myMarkers.size(); i++) {
          // Synchronizes on the activity, the same monitor as the synchronized paly(), so a pause
          // check here and a restart in paly cannot interleave.
          synchronized (ActivityTurismDetails.this) {
            if (!isPaly) {
              palyNum = i;
              playThread = null;
              break;
            }
          }
          Message me = new Message();
          me.arg1 = i;
          me.obj = myMarkers.get(i);
          handlerPaly.sendMessageDelayed(me, 0);
          sleep(2000);
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
      } finally {
        synchronized (ActivityTurismDetails.this) {
          // Only the thread still registered as current clears itself; if playback is still on
          // when the loop ends, paly starts a new thread from palyNum.
          if (playThread == this) {
            playThread = null;
            if (isPaly) {
              paly();
            }
          }
        }
      }
    }
  }

  /**
   * Starts a thread only when none is registered; a resume while the old thread is sleeping lets
   * that thread carry on.
   */
  private synchronized void paly() {
    if (playThread == null) {
      playThread = new PlayThread();
      playThread.start();
    }
  }

  /**
   * Heat increase returned by the comment or photo screen, added by setNewHot type 3.
   */
  private int addNumX = 0;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    FDDebug.i("finish", "onActivityResult" + resultCode);
    if (resultCode == 5) {
      once = true;
      initData();
    }
    if (data != null) {
      //评论
      if (requestCode == 3) {
        // Adds the returned count to the child's stored count, which must parse as an int.
        // Example: stored "2" and num 3 give "5".
        TracePicBean s = turismDetailsAdapter.getList().get(data.getIntExtra("groupPosition", 0)).getTracePic().get(data.getIntExtra("childPosition", 0));
        s.setCommentNum("" + (data.getIntExtra("num", 0) + Integer.parseInt(s.getCommentNum())));
        turismDetailsAdapter.getList().get(data.getIntExtra("groupPosition", 0)).getTracePic().set(data.getIntExtra("childPosition", 0), s);

        turismDetailsAdapter.notifyDataSetChanged();

        addNumX = data.getIntExtra("AddHotNum", 0);
        once = true;
        initData();
        setNewHot(false, 3);
      }
      //照片返回
      else if (requestCode == 4) {
        TracePicBean s = turismDetailsAdapter.getList().get(data.getIntExtra("groupPosition", 0)).getTracePic().get(data.getIntExtra("childPosition", 0));
        s.setCommentNum("" + (data.getIntExtra("num", 0) + Integer.parseInt(s.getCommentNum())));
        turismDetailsAdapter.getList().get(data.getIntExtra("groupPosition", 0)).getTracePic().set(data.getIntExtra("childPosition", 0), s);

        turismDetailsAdapter.notifyDataSetChanged();

        addNumX = data.getIntExtra("AddHotNum", 0);
        once = true;
        initData();
        setNewHot(false, 3);
      }
      // Clearing finish_to_mytrace makes finish send result 101 with the incoming intent.
      if(resultCode ==4){
        FDDebug.i("finish","进入返回码4");
        finish_to_mytrace = false;
        finish();
      }
    }
  }

  @Override
  protected void onStop() {
    super.onStop();

    mVideoPlayerManager.resetMediaPlayer();
  }

  /**
   * Maps a group index to a flat list position. Groups 0 and 1 give 0. Otherwise every group before
   * g counts its pictures plus one header row, and g - 1 is added. For example, groups of 2, 1 and 4
   * pictures with g = 3 give (3 + 2 + 5) + 2 = 12.
   */
  private int gItems(int g) {
    int g1 = g - 1;
    int g2 = 0;
    if (g1 <= 0) {
      g2 = 0;
    } else {
      // The loop also stops at the list size, so a g beyond the last group counts only the
      // existing groups.
      for (int i = 0; i < g && i < turismDetailsAdapter.getList().size(); i++) {
        g2 += turismDetailsAdapter.getList().get(i).getTracePic().size() + 1;
      }
      g2 += g1;
    }
    return g2;
  }

  /**
   * Does nothing without markers or when g is not a marker index; otherwise opens g's window,
   * expands every group so flat positions match gItems, and scrolls to itemnum after 500 ms.
   */
  private void setShowMapInfoAndItem(int g, final int itemnum) {
    if (myMarkers.size() == 0 || g >= myMarkers.size()) {
      return;
    }
    setInfoWinShow(myMarkers.get(g).getLl());
    for (int i = 0; i < turismDetailsAdapter.getGroupCount(); i++) {
      expandablelistview.expandGroup(i);
    }
    //设置滚动
    scrollHandler.sendEmptyMessageDelayed(itemnum, 500);
  }

  Handler scrollHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // msg.what carries the flat list position to scroll to.
      expandablelistview.smoothScrollToPosition(msg.what);
    }
  };

  boolean finish_to_mytrace = true;//finish的时候判断是我的旅途 和我的收藏 上面来

  @Override
  public void finish() {
    if (isPaly) {
      isPaly = false;
    }
    if(finish_to_mytrace){
      Intent intent = new Intent();
      if (getIntent().getStringExtra(INDEXFAVORIST) != null && getIntent().getStringExtra(INDEXFAVORIST).equals("DateFavoritesListTrack")) {
        intent.putExtra(BEANHOT, hotBean);
        intent.putExtra("PSOITION", getIntent().getIntExtra("PSOITION", -1));
        if (isFavorist) {
          intent.putExtra("isFavorist","1");
        } else {
          intent.putExtra("isFavorist","0");
        }
        setResult(20, intent);
      } else if (-1 != getIntent().getIntExtra(INDEXITEM, -1)) {
        intent.putExtra(BEANHOT, hotBean);
        intent.putExtra(INDEXITEM, indexItem);
        intent.putExtra(INDEXMAPINFO, indexMapInfo);
        intent.putExtra("HOTBEAN_count", hotBean.getHotTem());
        setResult(3, intent);
      } else {
        intent.putExtra(BEANHOT, hotBean);
        intent.putExtra("PSOITION", getIntent().getIntExtra("PSOITION", -1));
        setResult(100, intent);
      }
    }else {
      Intent intent=getIntent();
      FDDebug.i("finish","结束详情");
      intent.putExtra("PSOITION",getIntent().getIntExtra("PSOITION",-1));
      setResult(101,intent);
    }
    super.finish();
  }


  //总热度公式
  //热度=评论人数*3+路过人数*1+点赞人数*2

  /**
   * @Description:1 评论 2 点赞
   **/
  private void setHotData(int commentnum, int zannum) {
    // Example: 2 comments and 3 likes give 6 + 1 + 6 = 13.
    int count = commentnum * 3 + 1 + zannum * 2;
    hotBean.setHotTem("" + count);
    FDDebug.i("test", "count=" + count);
    txt_hot.setText(FindhotAdapter.getHot("" + count));
  }

  private void setHot(boolean iszan, int type) {
    int zan = 0;
    int comment = 0;
    for (TurismDetailsBean t : turismDetailsAdapter.getList()) {
      for (TracePicBean ps : t.getTracePic()) {
        zan += Integer.parseInt(ps.getLikeNum());
        comment += Integer.parseInt(ps.getCommentNum());
      }
    }
    setHotData(comment, zan);

  }

  /**
   * readnum is the heat left after removing comment and like points. Example: heat "20" with 2
   * comments and 3 likes gives 20 - 12 = 8.
   */
  public void GetReadNum() {
    int zan = 0;
    int comment = 0;
    for (TurismDetailsBean t : turismDetailsAdapter.getList()) {
      for (TracePicBean ps : t.getTracePic()) {
        zan += Integer.parseInt(ps.getLikeNum());
        comment += Integer.parseInt(ps.getCommentNum());
      }
    }
    int count = comment * 3 + zan * 2;
    readnum = Integer.parseInt(hotBean.getHotTem().replace(" ", "")) - count;
    FDDebug.i("test", "readnum=" + readnum);
  }

  public int readnum = 0;

  /**
   * The first call adds one visit point to the stored heat and writes it back; a heat that fails
   * to parse becomes 1. Later calls only re-read it. Example: "15" becomes 16, shown as "16 热度".
   */
  public void GetOldNum() {
    if (isFristLoad) {

      try {
        oldnum = Integer.parseInt(hotBean.getHotTem().replace(" ", "")) + 1;//默认路过人数为一
        isFristLoad = false;
        hotBean.setHotTem(String.format("%d", oldnum));
        txt_hot.setText(String.format("%d 热度", oldnum));
      } catch (Exception e) {
        oldnum = 1;//默认路过人数为一
        isFristLoad = false;
        hotBean.setHotTem(String.format("%d", oldnum));
        txt_hot.setText(String.format("%d 热度", oldnum));
      }finally {

      }
    } else {
      oldnum = Integer.parseInt(hotBean.getHotTem().replace(" ", ""));
    }
  }

  public int oldnum = 0;
  public boolean isFristLoad = true;
  /**
   * Type 0 adds 2 for a like and nothing for an unlike, 1 adds 3, 2 adds nothing, 3 adds addNumX;
   * every type rewrites the bean and the label.
   */
  private void setNewHot(boolean iszan, int type) {
    if (type == 0) {
      if (iszan) oldnum += 2;
    } else if (type == 1) {
      oldnum += 3;
    } else if (type == 2) {

    } else if (type == 3) {
      oldnum += addNumX;
    }
    hotBean.setHotTem(String.format("%d", oldnum));
    txt_hot.setText(String.format("%d 热度", oldnum));
  }

  /**
   * Zoom that playback starts at; getZoom updates it.
   */
  public int mapLevel = 14;

  /**
   * Finds the largest distance between any two markers, halves it and maps the half to a zoom
   * level. Example: 3000 m gives a half of 1500 and level 14.
   */
  public void getZoom() {
    try {
      //根据点坐标，获得合适的地图缩放级别
      int Level = 14;
      double Tempdistance = 0;
      if (myMarkers != null && myMarkers.size() > 1) {
        for (int i = 0; i < myMarkers.size(); i++) {
          for (int j = 0; j < myMarkers.size(); j++) {
            double distance = DistanceUtil.getDistance(myMarkers.get(i).getLl(), myMarkers.get(j).getLl());
            if (distance > Tempdistance) {
              Tempdistance = distance;
            }
          }
        }
      }
      FDDebug.i("test", "Tempdistance=" + Tempdistance);
      if (Tempdistance != 0) {
        // A half of 50 m or less, or one exactly on a bound such as 200, matches no branch and
        // keeps 14.
        double td = Tempdistance / 2;
        int thalf = (int) td;
        if (thalf > 50 && thalf <= 100) {//20米：级别为18级
          Level = 18;
        } else if (thalf > 100 && thalf < 200) {//100米：级别为17级
          Level = 17;
        } else if (thalf > 200 && thalf < 500) {//200米：级别为16级
          Level = 16;
        } else if (thalf > 500 && thalf < 1000) {//500米：级别为15级
          Level = 15;
        } else if (thalf > 1000 && thalf < 2000) {//1公里：级别为14级
          Level = 14;
        } else if (thalf > 2000 && thalf < 5000) {//2公里：级别为13级
          Level = 13;
        } else if (thalf > 5000 && thalf < 10000) {//5公里：级别为12级
          Level = 12;
        } else if (thalf > 10000 && thalf < 20000) {//10公里：级别为11级
          Level = 11;
        } else if (thalf > 20000 && thalf < 25000) {//20公里：级别为10级
          Level = 10;
        } else if (thalf > 25000 && thalf < 50000) {//25公里：级别为9级
          Level = 9;
        } else if (thalf > 50000 && thalf < 100000) {//50公里：级别为8级
          Level = 8;
        } else if (thalf > 100000 && thalf < 200000) {//100公里：级别为7级
          Level = 7;
        } else if (thalf > 200000 && thalf < 500000) {//200公里：级别为6级
          Level = 6;
        } else if (thalf > 500000 && thalf < 1000000) {//500公里：级别为5级
          Level = 5;
        } else if (thalf > 1000000 && thalf < 2000000) {//1000公里：级别为4级
          Level = 4;
        } else if (thalf > 2000000) {//大于2000公里：级别为3级
          Level = 3;
        }
        mapLevel = Level;
      } else {
        // With one marker or none the distance stays 0 and mapLevel becomes 12.
        mapLevel = 12;
      }
      baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(Level).build()));
    } catch (Exception e) {
      FDDebug.i("test", e.toString() + "");
    }
  }

  /**
   * Starts true; COLLECT and COLLECTCANCEL update it, and finish reports it to the favourites
   * caller.
   */
  public boolean isFavorist = true;
}
