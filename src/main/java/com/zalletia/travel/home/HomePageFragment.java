/*
 * Shows a home screen made of a pull-to-refresh list of scenic videos, loaded page by page, under
 * a header view that holds a banner pager, its circle indicator, a "more scenics" row and three
 * subject images. onCreate inflates the root and header views and wires them in initView,
 * onCreateView creates the Volley queue, and onViewCreated then calls getBanner and Load_data.
 * Their responses fill the shared lists adActivities, adSubjects and liveVideos, which the banner
 * adapter, onClick and VideoAdapter read. Pull-down resets page to 0 and reloads both, while
 * pull-up asks for the next page. Tapping a video opens a player activity, or for type "11" first
 * looks up a chat room through getRoomID.
 */
package com.zalletia.travel.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.entertainment.activity.ASActivity;
import com.umeng.analytics.dplus.UMADplus;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.activity.ScenicVideosActivity;
import com.zalletia.travel.activity.SubjectDetails;
import com.zalletia.travel.activity.UserVideoPlayActivity;
import com.zalletia.travel.activity.VideoPlayActivity;
import com.zalletia.travel.adapter.HomeBannerAdapter;
import com.zalletia.travel.base.CheckNetServerReceiver;
import com.zalletia.travel.bean.AdActivity;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.json.AdSubject;
import com.zalletia.travel.custominterface.OnHomePageMoreCallback;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.RoundedCornersTransformation;
import com.zalletia.travel.util.ToastUtils;
import com.zalletia.travel.util.customview.CircleIndicator;
import com.zalletia.travel.util.customview.DecoratorViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so the three subject images in the header can share the onClick
 * method at the end of the class.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener {
    /**
     * Its inner ListView receives head_view as a header view, added only by a successful banner
     * response.
     */
    PullToRefreshListView pullToRefreshListView;
    private RequestQueue mRequestQueue;
    private StringRequest hot_liveStringRequest;
    private VideoAdapter videoAdapter;
    /**
     * The same list object is handed to VideoAdapter in onCreate and is only cleared and appended,
     * never reassigned, so the adapter sees each change once notifyDataSetChanged runs.
     */
    private List<HotScenicVideo> liveVideos=new ArrayList<>();
    /**
     * Cleared and refilled in place by each banner response, so the handler's size check always
     * reads the banner count currently shown.
     */
    private List<AdActivity> adActivities = new ArrayList<>();
    /**
     * Unlike the other two lists, this one is replaced wholesale by each subject response; onClick
     * reads indexes 0 to 2 from it.
     */
    private List<AdSubject> adSubjects=new ArrayList<>();
    View v;
    private DecoratorViewPager viewPager;
    private CircleIndicator circleIndicator;
    private StringRequest bannerStringRequest;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private Context context;
    private HomeBannerAdapter homeBannerAdapter;
    private OnHomePageMoreCallback homePageMore;
    private RelativeLayout rl_more_scenics;
    private ImageView iv_add3;
    private ImageView iv_add2;
    private ImageView iv_add1;
    private StringRequest AddSubjectStringRequest;
    private StringRequest Review_video_Request;
    /**
     * Last banner page selected by the user. The page-change listener stores it, and getBanner
     * restores it after it builds a fresh adapter.
     */
    private  int current_possion;
    /**
     * On message 101 the banner moves forward one page and wraps at the end, but only while
     * is_send_message is true. Example: with three banners, item 1 goes to 2 and item 2 goes back
     * to 0.
     */
    private  Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(viewPager!=null&&is_send_message){
                if(msg.what==101){
                    if(viewPager.getCurrentItem()==adActivities.size()-1){
                        viewPager.setCurrentItem(0);
                    }else{
                        viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                    }
                }
            }
        }
    };
    /**
     * Number of the last list page requested, sent 1-based in the URL. A value of 0 means the next
     * Load_data is a refresh that fetches page 1 and replaces the list.
     */
    private int page=0;
    String roomId;
    TextView search_et;
    String videourl;
    EmptyLayout mErrorLayout;
    LinearLayout line_tv_netValue;
    private int mScrollThreshold;
    private View head_view;
    /**
     * True while a list request is pending. Load_data reads it to undo the page increment of a
     * request it is about to cancel.
     */
    private boolean is_loading_more=false;
    /**
     * Set when a first-page request starts and cleared when that page arrives or any request
     * fails.
     */
    private boolean is_refreshing=false;
    /**
     * Gates banner auto-advance. onPause and a touch down or move clear it, and onResume and a
     * touch up or cancel set it again.
     */
    private boolean is_send_message=true;
    private boolean update=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept as context; later code casts it to FragmentActivity and
        // Activity, so the host must be both.
        context =getActivity();
        // The root and header views are inflated once here, with no parent, so every onCreateView
        // call returns the same view v.
        v = getLayoutInflater(savedInstanceState).inflate(R.layout.home_page_fragement,null);
        head_view=getLayoutInflater(savedInstanceState).inflate(R.layout.item_home_banner,null);
        // The adapter must exist before initView, which sets it on the list, and it wraps
        // liveVideos directly.
        videoAdapter=new VideoAdapter(context,liveVideos);
        initView(v);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Screen density, read by VideoAdapter for the thumbnail corner radius of 2 times density,
        // e.g. density 3 gives 6 px.
        midu = FDDisplayManagerUtil.getdensity(context);
        // The request queue is created with the first view and kept until onDestroy, so getBanner
        // and Load_data may only run after onCreateView.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
            mRequestQueue.start();
        }
        return v;
    }

    float midu;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both loads run here, after onCreateView, because they use mRequestQueue and write into
        // views built in onCreate.
        getBanner();
        Load_data();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // While the fragment is visible, the no-network bar is shown when DeviceUtils reports no
        // connection and hidden when it reports one.
        if (getUserVisibleHint()) {
            if(DeviceUtils.isNetworkConnected(context)){
                line_tv_netValue.setVisibility(View.GONE);
                FDDebug.i("setUserVisibleHint","setUserVisibleHint GONE");
            }else{
                line_tv_netValue.setVisibility(View.VISIBLE);
                FDDebug.i("setUserVisibleHint","setUserVisibleHint VISIBLE");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the banner auto-advance that onPause turned off.
        is_send_message=true;
    }

    /**
     * Sends two independent requests: banner activities with size=3 and type=1, and subjects with
     * typeID=0. Each first cancels a pending request with the same tag, so at most one of each
     * kind is queued.
     */
    private void getBanner(){
        final String url= NetUrl.ip+NetUrl.port+ NetUrl.proname+ NetUrl.operation+ "cmd=getACTIVITY&size=3&type=1";
        FDDebug.i(url);
        bannerStringRequest=new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("response", response);
                List<AdActivity> adActivities1=AdActivity.getBeans(context,response);
                // Cleared and refilled rather than reassigned, so the handler and the new adapter
                // read the same list object.
                adActivities.clear();
                adActivities.addAll(adActivities1);
                // A new adapter is built on every response, using the activity's support fragment
                // manager, which requires the host to be a FragmentActivity.
                homeBannerAdapter=new HomeBannerAdapter(((FragmentActivity)context).getSupportFragmentManager(),context, adActivities);
                viewPager.setAdapter(homeBannerAdapter);
                // A new adapter starts at page 0, so the last selected page is restored here.
                viewPager.setCurrentItem(current_possion);
                // The listener of an earlier response is replaced, so only one keeps
                // current_possion.
                if (pageChangeListener != null) {
                    viewPager.removeOnPageChangeListener(pageChangeListener);
                }
                pageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        FDDebug.i("addOnPageChangeListener", "onPageScrolled");

                    }

                    @Override
                    public void onPageSelected(int position) {
                        FDDebug.i("addOnPageChangeListener", "onPageSelected");
                        // Only page selection changes state; the other two callbacks only log.
                        current_possion=position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        FDDebug.i("addOnPageChangeListener", "onPageScrollStateChanged"+current_possion);

                    }
                };
                viewPager.addOnPageChangeListener(pageChangeListener);
                // Pauses auto-advance while a finger is down or moving and resumes it on up or
                // cancel; the pager handles each event once, here, so the listener consumes it.
                viewPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        FDDebug.i("onTouch", "onTouchviewpager");
                        switch (event.getAction()){
                            case  MotionEvent.ACTION_DOWN:
                                is_send_message=false;
                                break;
                            case  MotionEvent.ACTION_MOVE:
                                is_send_message=false;
                                break;
                            case  MotionEvent.ACTION_CANCEL:
                                is_send_message=true;
                                break;
                            case  MotionEvent.ACTION_UP:
                                is_send_message=true;
                                break;

                        }
                        // Forwarding the event to the pager's own onTouchEvent keeps swiping
                        // working while the flag is toggled.
                        v.onTouchEvent(event);
                        return true;
                    }
                });
                FDDebug.i("viewPager","viewPager"+viewPager.getAdapter().getCount());
                // The indicator is rebound because the pager's adapter was just replaced.
                circleIndicator.setViewPager(viewPager);
                // Removing before adding keeps the header in the list exactly once, however many
                // banner responses arrive; removing a header that was never added changes nothing.
                pullToRefreshListView.getRefreshableView().removeHeaderView(head_view);
                pullToRefreshListView.getRefreshableView().addHeaderView(head_view);
            }
        }, new Response.ErrorListener() {
            // On failure the banner keeps its previous state, so if the first request fails the
            // header is never added to the list.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Tagging lets cancelAll drop an older banner request that is still queued before this one
        // is added, for example when refreshes come quickly one after another.
        bannerStringRequest.setTag("bannerStringRequest");
        mRequestQueue.cancelAll("bannerStringRequest");
        mRequestQueue.add(bannerStringRequest);
        final String suburl= NetUrl.ip+NetUrl.port+ NetUrl.proname+ NetUrl.operation+ "cmd=querySubJectByApp&typeID=0";
        FDDebug.i(suburl);
         AddSubjectStringRequest=new StringRequest(suburl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("response", response);
                // The parsed list replaces the field, so onClick later reads exactly the subjects
                // from the latest response.
                adSubjects=AdSubject.getBeans(context,response);
                // The three subject images are filled only when at least three subjects arrive;
                // iv_add1 to iv_add3 map to subjects 0, 1 and 2. Fewer subjects hide the images,
                // since onClick reads all three.
                if(adSubjects.size()>=3){
                    iv_add1.setVisibility(View.VISIBLE);
                    iv_add2.setVisibility(View.VISIBLE);
                    iv_add3.setVisibility(View.VISIBLE);
                    // Each image shows the small placeholder while loading and on error, and is
                    // cached on disk in its source form.
                    Glide.with(context).load(NetUrl.BASEURL+adSubjects.get(2).getTypePicUrl()).centerCrop().placeholder(R.drawable.pic_placeholder_littile).error(R.drawable.pic_placeholder_littile).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_add3);
                    Glide.with(context).load(NetUrl.BASEURL+adSubjects.get(0).getTypePicUrl()).centerCrop().placeholder(R.drawable.pic_placeholder_littile).error(R.drawable.pic_placeholder_littile).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_add1);
                    Glide.with(context).load(NetUrl.BASEURL+adSubjects.get(1).getTypePicUrl()).centerCrop().placeholder(R.drawable.pic_placeholder_littile).error(R.drawable.pic_placeholder_littile).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_add2);
                }else{
                    iv_add1.setVisibility(View.GONE);
                    iv_add2.setVisibility(View.GONE);
                    iv_add3.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            // On failure the images keep their visibility and adSubjects keeps its previous list.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        AddSubjectStringRequest.setTag("AddSubjectStringRequest");
        mRequestQueue.cancelAll("AddSubjectStringRequest");
        mRequestQueue.add(AddSubjectStringRequest);
    }
    /**
     * Set true when a list request fails and false when one succeeds.
     */
    private boolean reload_video=false;
    /**
     * 加载数据
     */
    private void Load_data() {
        // A list request still in flight is cancelled below and delivers nothing, so its page
        // increment is undone here.
        if (is_loading_more && page > 0) {
            page--;
        }
        // Trace of the increment: a refresh enters with page 0, sets is_refreshing, and requests
        // page 1. A pull-up after page 1 requests page 2. A second pull-up while page 2 is still
        // pending goes 2 to 1 to 2, so the same page is asked again.
        is_loading_more=true;
        if (page==0) {
            is_refreshing=true;
        }
        page++;
         // With no connection the increment is undone, the spinner stops and the network-error
         // layout shows, and no request is sent.
         if (!DeviceUtils.isConn(getActivity())) {
           is_refreshing=false;
            is_loading_more=false;
            page--;
            pullToRefreshListView.onRefreshComplete();
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            return;
        }
        // Each page asks for 20 items.
        final String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.operation+ "cmd=querytodaySce&page=" + page+"&size=20";
        FDDebug.i("dfgdgdfbxse","==="+url);
        hot_liveStringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Every response, empty or not, ends the pull spinner, clears the loading flag and
                // hides the error layout.
                pullToRefreshListView.onRefreshComplete();
                is_loading_more=false;
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                reload_video=false;
                FDDebug.i("dfgdgdfbxse","success"+response);
                List<HotScenicVideo> liveVideo= HotScenicVideo.getBeans(context,response);
                // An empty page undoes the increment, so the next pull-up asks for the same page
                // again; for example an empty page 3 sets page back to 2. The toast appears only
                // past the first page.
                if(liveVideo==null||liveVideo.size()==0){
                    if(page>1 ){
                        Toast.makeText(context, "没有更多啦", Toast.LENGTH_SHORT).show();
                    }
                    page=page-1;
                }else {
                    // Page 1 replaces the list contents, and later pages are appended to it.
                    if(page==1){
                        liveVideos.clear();
                        is_refreshing=false;
                    }
                    liveVideos.addAll(liveVideo);
                       if(liveVideos==null||liveVideos.size()==0){
                        Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                // The adapter is notified only in the non-empty branch, so an empty first page
                // leaves the items already shown in place.
                videoAdapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure undoes the increment, clears both flags and shows the network-error
                // layout, which can be tapped to retry.
                pullToRefreshListView.onRefreshComplete();
                is_refreshing=false;
                page=page-1;
                is_loading_more=false;
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                reload_video=true;
                FDDebug.i("errorresponse","错误");
            }
        });
        hot_liveStringRequest.setTag("hot_liveStringRequest");
        mRequestQueue.cancelAll("hot_liveStringRequest");
        mRequestQueue.add(hot_liveStringRequest);
    }
    /**
     * Only stores the callback.
     */
    public void setOnHomeFunctionBtnCallback(OnHomePageMoreCallback homePageMore){
        this.homePageMore=homePageMore;
    }
    /**
     * All header widgets are looked up in head_view, while the list, the no-network bar and the
     * error layout are looked up in the root view v.
     */
    private void initView(View v){
                circleIndicator=(CircleIndicator) head_view.findViewById(R.id.home_circleIndicator);
                viewPager=(DecoratorViewPager) head_view.findViewById(R.id.viewPager);
                iv_add3= (ImageView) head_view.findViewById(R.id.iv_add3);
                iv_add2= (ImageView) head_view.findViewById(R.id.iv_add2);
                iv_add1= (ImageView) head_view.findViewById(R.id.iv_add1);
                iv_add1.setOnClickListener(HomePageFragment.this);
                iv_add2.setOnClickListener(HomePageFragment.this);
                iv_add3.setOnClickListener(HomePageFragment.this);
                rl_more_scenics=(RelativeLayout) head_view.findViewById(R.id.rl_more_scenics);
                // Opens ScenicVideosActivity and records a UMADplus event before starting it.
                rl_more_scenics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       Intent intent=new Intent(context, ScenicVideosActivity.class);
                        UMADplus.track(context,"今日美景中，点击“更多景点”",null);
                        context.startActivity(intent);
                    }
                });
        pullToRefreshListView = (PullToRefreshListView)v.findViewById(R.id.recycler_view);
        pullToRefreshListView.setAdapter(videoAdapter);
        // BOTH enables pull-down and pull-up, and OnRefreshListener2 gives each its own callback.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新
                    FDDebug.i("onScrollStateChanged", "顶部刷新");
                    // Resetting page to 0 makes Load_data fetch page 1 and replace the list; the
                    // banner and subjects are reloaded too.
                    page = 0;
                    Load_data();
                    getBanner();
                UMADplus.track(context,"首页-下拉刷新",null);

            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                 // Pull-up continues from the current page value.
                 Load_data();
                UMADplus.track(context,"首页-加载更多",null);
            }
        });
        line_tv_netValue=(LinearLayout) v.findViewById(R.id.line_tv_netValue);
        line_tv_netValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // On SDK levels above 10 the wireless settings action is used; older levels start
                // the settings app's WirelessSettings component explicitly.
                if (Build.VERSION.SDK_INT > 10) {
                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName("com.android.settings",
                            "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                }
                startActivity(intent);
            }
        });
        mErrorLayout = (EmptyLayout) v.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error layout shows the loading state and reloads everything from
                // page 1.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                FDDebug.i("mErrorLayoutonClick", "mErrorLayoutonClick");
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 0;
                getBanner();
                Load_data();
            }
        });
        // The error layout starts in the loading state and stays there until the first list
        // response or failure changes it.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler!=null){
            // Drops pending handler messages so the banner cannot advance after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        // Requests still in flight are dropped, as their answers would reach the views cleared
        // below.
        if(mRequestQueue!=null){
            // A filter that returns true matches every request in the queue, whatever its tag,
            // before the queue is stopped.
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            mRequestQueue.stop();
        }
        pullToRefreshListView=null;
        videoAdapter=null;
        mErrorLayout=null;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is on resultCode, not requestCode. Only 1637 is handled: it reads the click
        // and comment extras, each defaulting to 0, and logs them.
        switch (resultCode){
            case 1637:
                if(data!=null) {
                    int click=data.getIntExtra("click",0);
                    int comment=data.getIntExtra("comment",0);
                    FDDebug.i("onActivityResult", "click" + click + "\n" +
                            "comment" + comment
                    );
                    if(requestCode<=liveVideos.size()){
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        is_send_message=false;

    }
    /**
     * onValue only logs when the status equals STATUS_Open.
     */
    private final CheckNetServerReceiver checkNetReceiver=new CheckNetServerReceiver() {
        @Override
        public void onValue(int status) {
            if (status == CheckNetServerReceiver.STATUS_Open) {
                FDDebug.i("checkNetReceiver","重新加载");
            }
        }
    };
    @Override
    public void onClick(View v) {
       // Each case tracks a UMADplus event and opens SubjectDetails for subject 0, 1 or 2. Ctype
       // "0" gets a column page URL, e.g. id 7 gives banner_ip +
       // "/operate/app/column.html?id=7&key=0". Any other ctype uses the subject's own HttpUrl and
       // sets is_need_to_share.
       switch (v.getId()){
           case R.id.iv_add1:
               Map<String, Object> stringObjectMap = new HashMap<>();
               stringObjectMap.put("专题名称",adSubjects.get(0).getTitleName());
               stringObjectMap.put("专题描述",adSubjects.get(0).getRemark());
               UMADplus.track(context,"点击专题",stringObjectMap);
               Intent intent=new Intent(context, SubjectDetails.class);
               if (adSubjects.get(0).getCtype().equals("0")){
                   intent.putExtra("url", NetUrl.banner_ip+"/operate/app/column.html?id="+adSubjects.get(0).getId()+"&key=0");
               }else {
                   intent.putExtra("url",adSubjects.get(0).getHttpUrl());
                   intent.putExtra("is_need_to_share",true);
               }

               intent.putExtra("id",adSubjects.get(0).getId());
               intent.putExtra("trace_page",NetUrl.BASEURL+adSubjects.get(0).getPicUrl());
               Bundle bundle1=new Bundle();
               // The whole subject is also passed as a Parcelable under the key "suject", which
               // the receiving activity must read with that exact spelling.
               bundle1.putParcelable("suject",adSubjects.get(0));
               intent.putExtras(bundle1);
               context.startActivity(intent);
               break;
           case R.id.iv_add2:
               Map<String, Object> stringObjectMap1 = new HashMap<>();
               stringObjectMap1.put("专题名称",adSubjects.get(1).getTitleName());
               stringObjectMap1.put("专题描述",adSubjects.get(1).getRemark());
               UMADplus.track(context,"点击专题",stringObjectMap1);
               Intent intent2=new Intent(context, SubjectDetails.class);
               if (adSubjects.get(1).getCtype().equals("0")){
                   intent2.putExtra("url", NetUrl.banner_ip+"/operate/app/column.html?id="+adSubjects.get(1).getId()+"&key=0");
               }else {
                   intent2.putExtra("url",adSubjects.get(1).getHttpUrl());
                   intent2.putExtra("is_need_to_share",true);
               }

               intent2.putExtra("id",adSubjects.get(1).getId());
               intent2.putExtra("trace_page",NetUrl.BASEURL+adSubjects.get(1).getPicUrl());
               Bundle bundle2=new Bundle();
               bundle2.putParcelable("suject",adSubjects.get(1));
               intent2.putExtras(bundle2);
               context.startActivity(intent2);
               break;
           case R.id.iv_add3:
               // Same steps as the first two cases, except that here the event is tracked after
               // the intent is built.
               Intent intent3=new Intent(context, SubjectDetails.class);
               if (adSubjects.get(2).getCtype().equals("0")){
                   intent3.putExtra("url", NetUrl.banner_ip+"/operate/app/column.html?id="+adSubjects.get(2).getId()+"&key=0");
               }else {
                   intent3.putExtra("url",adSubjects.get(2).getHttpUrl());
                   intent3.putExtra("is_need_to_share",true);
               }

               intent3.putExtra("id",adSubjects.get(2).getId());
               intent3.putExtra("trace_page",NetUrl.BASEURL+adSubjects.get(2).getPicUrl());
               Bundle bundle3=new Bundle();
               bundle3.putParcelable("suject",adSubjects.get(2));
               intent3.putExtras(bundle3);
               Map<String, Object> stringObjectMap2 = new HashMap<>();
               stringObjectMap2.put("专题名称",adSubjects.get(2).getTitleName());
               stringObjectMap2.put("专题描述",adSubjects.get(2).getRemark());
               UMADplus.track(context,"点击专题",stringObjectMap2);
               context.startActivity(intent3);
               break;
       }
    }
    /**
     * Derives a cid from the video path, asks the cloudvideo getchat command for it, and on flag
     * "1" starts ASActivity with the RoomID of the first result. Any other flag or a request error
     * shows a toast instead.
     */
    private void getRoomID(final String videoPath, final String masterPhoto, final String videoPic, final String videoUrl, final String videoName) {
        FDDebug.i("videoPath", "" + videoPath);
        String cid;
        if (videoPath.endsWith(".m3u8")) {
            // For an HLS path the cid is the text between "live/" and "/playlist". Example:
            // ".../live/abc/playlist.m3u8" gives "abc". Without "live/" or "/playlist" the split
            // yields one part and entry is refused.
            String[] parts = videoPath.split("live/");
            String[] acid = parts.length > 1 ? parts[1].split("/playlist") : parts;
            if (acid.length <= 1) {
                ToastUtils.showMessage(context, "进入直播间失败");
                return;
            }
            cid=acid[0];
        } else {
            // For a non-HLS path, cid is the text after the first "live/", up to any second
            // "live/". Example: ".../live/abc" gives "abc".
            String[] acid = videoPath.split("live/");
            if(acid.length<=1){
                ToastUtils.showMessage(context, "进入直播间失败");
                return;
            }
            cid=acid[1];
        }
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=getchat&cid=" + cid;
        FDDebug.i("url", url);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("res", response);
                JSONObject dataJsonObject = JSON.parseObject(response);
                // The flag is compared as a string, so a missing flag falls through to the failure
                // toast.
                if("1".equals(dataJsonObject.getString("flag"))) {
                    JSONArray jsonArray=JSON.parseArray(dataJsonObject.getString("result"));
                    // Only the first element of the result array is used, and roomId is kept in
                    // the field.
                    roomId=jsonArray.getJSONObject(0).getString("RoomID");
                    ASActivity.start(context, roomId, videoPath, masterPhoto, videoPic, videoUrl);
                    FDDebug.i("res", roomId +";" +videoPath);
                } else {
                    ToastUtils.showMessage(context, "开启直播失败，请稍后重试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showMessage(context, "开启直播失败，请稍后重试");
            }
        });
        // A second tap before the answer arrives cancels the first lookup, so only the latest one
        // opens a room.
        stringRequest.setTag("stringRequest");
        mRequestQueue.cancelAll("stringRequest");
        mRequestQueue.add(stringRequest);
    }

    /**
     * Binds liveVideos to list rows; hotVideos is the same list object as liveVideos, so both
     * names read the same data.
     */
    class VideoAdapter extends BaseAdapter {
        private Context context;
        private List<HotScenicVideo> hotVideos;
        public VideoAdapter(Context context,List<HotScenicVideo> hotVideos){
            this.context=context;
            this.hotVideos=hotVideos;
        }
        @Override
        public int getCount() {
            return hotVideos.size();
        }

        @Override
        public Object getItem(int position) {
            return hotVideos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convert, ViewGroup parent) {
            ViewHolder holder;
             // A recycled row reuses its ViewHolder instead of looking up its views again.
             if (convert==null){
                 convert= LayoutInflater.from(context).inflate(R.layout.item_hot_live_new_inhome,null);
                 holder=new ViewHolder();
                 holder.iv_video=(ImageView) convert.findViewById(R.id.iv_video);
                 holder.iv_live=(ImageView) convert.findViewById(R.id.iv_live);
                 convert.setTag(holder);
             }else{
                 holder=(ViewHolder) convert.getTag();
             }
            final HotScenicVideo hotScenicVideo=liveVideos.get(position);
            // The thumbnail URL is ip + port + proname + the item's ywvideoPic, with all four
            // corners rounded to (int)(midu*2) px, e.g. density 2.75 gives 5 px.
            Glide.with(context.getApplicationContext()).load(NetUrl.ip + NetUrl.port+ NetUrl.proname+ hotScenicVideo.getYwvideoPic()).centerCrop().placeholder(R.drawable.pic_placeholder_littile).error(R.drawable.pic_placeholder_littile).crossFade().bitmapTransform(new RoundedCornersTransformation(context,(int)(midu*2),0, RoundedCornersTransformation.CornerType.ALL)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.iv_video);
            // Type "1" or "2" shows the scenic label, "5" shows the playback label, and any other
            // type hides the label. The type must be a decimal integer string, or parseInt throws
            // NumberFormatException.
            if ((2==Integer.parseInt(hotScenicVideo.getVideoType()))||1==Integer.parseInt(hotScenicVideo.getVideoType())){
                holder.iv_live.setImageResource(R.drawable.icon_scenic_label);
                holder.iv_live.setVisibility(View.VISIBLE);
            }else if(5==Integer.parseInt(hotScenicVideo.getVideoType())){
                holder.iv_live.setImageResource(R.drawable.icon_playback_abel);
                holder.iv_live.setVisibility(View.VISIBLE);
            }else {
                holder.iv_live.setVisibility(View.GONE);
            }
            // A new listener is set on each bind so that it captures this row's item and position.
            holder.iv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types "1" and "5" open VideoPlayActivity with request code 10, type "11"
                    // goes through getRoomID, and every other type, "2" included, opens
                    // UserVideoPlayActivity with request code 101.
                    if (hotScenicVideo.getVideoType().equals("1")||hotScenicVideo.getVideoType().equals("5")){
                Intent intent=new Intent(context, VideoPlayActivity.class);
                        if (liveVideos != null && liveVideos.size() != 0) {
                            // A path starting with "http" is used as it is; any other path is
                            // prefixed with BASEURL.
                            if(hotScenicVideo.getVideoPath().startsWith("http")){
                                intent.putExtra("videourl", hotScenicVideo.getVideoPath());
                                intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                            }else {
                                intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.getVideoPath());
                                intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                            }
                            intent.putExtra("type","video");
                            intent.putExtra("titlename",hotScenicVideo.getVideoName());
                            intent.putExtra("id", hotScenicVideo.getId());
                            intent.putExtra("scename", hotScenicVideo.getSceName());
                            intent.putExtra("lon", hotScenicVideo.getLon());
                            intent.putExtra("lat", hotScenicVideo.getLat());
                            // The adapter position minus 2 is sent as the position extra.
                            intent.putExtra("position", position - 2);
                            Bundle mBundle = new Bundle();
                            mBundle.putParcelable("hotScenicVideo", hotScenicVideo);
                            intent.putExtras(mBundle);
                            ((Activity)context).startActivityForResult(intent, 10);
                            Map<String, Object> stringObjectMap = new HashMap<>();
                            stringObjectMap.put("视频名称",hotScenicVideo.getVideoName());
                            UMADplus.track(VideoAdapter.this.context,"今日美景-点击直播封面",stringObjectMap);
                        }
                    }else if (hotScenicVideo.getVideoType().equals("11")){
                        String masterPhoto = hotVideos.get(position).getPhoto();
                        String videoPic = hotVideos.get(position).getVideoPic();
                        String videoUrl = hotVideos.get(position).getVideoUrl();
                        String videoName = hotVideos.get(position).getVideoName();
                        getRoomID(hotVideos.get(position).getVideoPath(),masterPhoto,videoPic,videoUrl,videoName);
                    }else {
                        final Intent intent = new Intent(context,
                                UserVideoPlayActivity.class);
                        if(hotScenicVideo.getVideoPath().startsWith("http")){
                            intent.putExtra("videourl", hotScenicVideo.getVideoPath());
                            intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                        }else {
                            intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.getVideoPath());
                        }
                        intent.putExtra("type","video");
                        intent.putExtra("titlename",hotScenicVideo.getVideoName());
                        intent.putExtra("id", hotScenicVideo.getId());
                        intent.putExtra("position", position - 2);
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("hotScenicVideo", hotScenicVideo);
                        intent.putExtras(mBundle);
                        Map<String, Object> stringObjectMap = new HashMap<>();
                        stringObjectMap.put("视频名称",hotScenicVideo.getVideoName());
                        UMADplus.track(VideoAdapter.this.context,"今日美景-点击视频封面",stringObjectMap);
                        ((Activity) context).startActivityForResult(intent, 101);
                    }
                }
            });
            return convert;
        }
        /**
         * Holds the two image views of a row, so getView looks them up only when it inflates a new
         * row.
         */
        private class ViewHolder{
            private ImageView iv_video;
            private ImageView iv_live;
        }
    }
}
