/*
 * Builds a home-screen screen that shows a looping gallery of featured scenic videos above a
 * paged, pull-to-refresh list of live, preview and playback streams. onCreate inflates both views
 * and wires them in initView, onCreateView creates the request queue, and onViewCreated fires the
 * first two requests: getLiveVideo for the paged feed and Load_data for the gallery. Both
 * responses write into the two lists that the inner adapters hold by reference, then notify those
 * adapters. The page counter is shared by both requests: getLiveVideo advances it, and Load_data's
 * response reads it to decide whether to clear the gallery list. onDestroy cancels every tagged
 * request and stops the queue.
 */
package com.zalletia.travel.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.entertainment.activity.AudienceScenicActivity;
import com.umeng.analytics.dplus.UMADplus;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.activity.VideoPlayActivity;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.LiveMoblieBean;
import com.zalletia.travel.custominterface.OnHomePageMoreCallback;
import com.zalletia.travel.live.LiveCategoryActivity;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播界面
 */
public class LiveVideoFragment extends Fragment implements View.OnClickListener {
    /**
     * Activity obtained in onCreate; adapters, Glide and the intents all build on it.
     */
    private Context context;
    private VideoAdapter videoAdapter;
    PullToRefreshListView pullToRefreshListView;
    private GalleryAdapter galleryAdapter;
    private OnHomePageMoreCallback homePageMore;
    private Gallery gallery;
    View v;
    private View head_view;
    String videourl;
    float midu;
    String roomId;
    private StringRequest bannerStringRequest;
    private StringRequest hot_liveStringRequest;
    EmptyLayout mErrorLayout;
    /**
     * Gallery data, and the same list instance the GalleryAdapter reads, so clearing or adding
     * here changes the gallery directly.
     */
    private List<HotScenicVideo> liveVideos = new ArrayList<>();
    private StringRequest Review_video_Request;
    private int current_possion;
    private StringRequest AddSubjectStringRequest;
    private int mScrollThreshold;
    private RequestQueue mRequestQueue;
    /**
     * Last feed page requested; 0 means none yet, and getLiveVideo increments it before it builds
     * each URL.
     */
    private int page = 0;
    private boolean update = true;
    TextView search_et;
    /**
     * Feed data shared by reference with videoAdapter; getLiveVideo appends pages to it and
     * refresh paths clear it.
     */
    private List<LiveMoblieBean> liveMoblieBeens = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Inflated with no parent once per instance, so onCreateView returns this same view
        // instead of inflating a new one.
        v = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_video_withtag, null);
        head_view = getLayoutInflater(savedInstanceState).inflate(R.layout.live_video_head, null);
        videoAdapter = new VideoAdapter(context, liveMoblieBeens);
        // Must be created before initView, which attaches it to the gallery found in head_view.
        galleryAdapter = new GalleryAdapter(context, liveVideos);
        // Runs here rather than in onCreateView because the adapters and head_view above must
        // already exist.
        initView(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        midu = FDDisplayManagerUtil.getdensity(context);
        // The queue is created here once per fragment instance, before onViewCreated starts the
        // first requests. Every request in this class goes through it.
        if (mRequestQueue == null) {
            // The queue is built with the activity and started right away. Every request below is
            // tagged so that it can be cancelled by name.
            mRequestQueue = Volley.newRequestQueue(getActivity());
            mRequestQueue.start();
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
            // Order matters: getLiveVideo synchronously bumps page to 1 before Load_data's
            // response can be delivered, so that response sees page==1 and clears the gallery list
            // first.
            getLiveVideo();
            Load_data();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 加载下一页直播视频
     */
    private void getLiveVideo() {
        // Incrementing before the request means the first call asks for page 1. The error path
        // undoes it: if page 2 fails, page drops back to 1 and the next pull-up requests 2 again.
        page++;
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.cloudvideo + "cmd=getrecom&&page=" + page + "&size=20&order=1&sort=vstate";
        FDDebug.i(url);
        bannerStringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("response", response);
                List<LiveMoblieBean> adActivities1 = LiveMoblieBean.getBeans(context, response);
                // Appends rather than replaces; only the pull-down and error-layout paths clear
                // this list before page 1 is fetched again.
                liveMoblieBeens.addAll(adActivities1);
                videoAdapter.notifyDataSetChanged();
                // Called on success and on error alike, so the pull indicator always stops.
                pullToRefreshListView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                page = page - 1;
                pullToRefreshListView.onRefreshComplete();
            }
        });
        bannerStringRequest.setTag("bannerStringRequest");
        // Cancelling by tag before adding keeps at most one feed request queued from this class.
        mRequestQueue.cancelAll("bannerStringRequest");
        mRequestQueue.add(bannerStringRequest);


        String suburl=NetUrl.ip + NetUrl.port + NetUrl.proname +NetUrl.operation+"cmd=querySubJectByApp&typeID=0";
        FDDebug.i(suburl);
    }

    private void Load_data() {
        // When there is no connection, no request is made at all; see the else branch.
        if (DeviceUtils.isConn(getActivity())) {
            // Always asks for page 1 with size 10; the gallery is never paged, unlike the feed.
            String  url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=queryHomePageVo&page=" + 1 + "&size=" + 10;
            FDDebug.i("dfgdgdfbxse", "===" + url);
            hot_liveStringRequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only this success path hides the error layout; a successful feed response
                    // leaves it as it is.
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    FDDebug.i("dfgdgdfbxse", "success" + response);
                    List<HotScenicVideo> liveVideo = HotScenicVideo.getBeans(context, response);
                    // An empty response does not touch the gallery list. The toast appears only
                    // past the first page.
                    if (liveVideo == null || liveVideo.size() == 0) {
                        if(page>1){
                            Toast.makeText(context, "\u6ca1\u6709\u66f4\u591a\u5566", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if(page==1){
                            // page is 1 on the first load and after a refresh, because
                            // getLiveVideo has already run; later calls append to the list.
                            liveVideos.clear();
                        }
                        liveVideos.addAll(liveVideo);

                        if (liveVideos == null || liveVideos.size() == 0) {
                            Toast.makeText(context, "\u6682\u65e0\u6570\u636e", Toast.LENGTH_SHORT).show();
                        }
                        // 从中间位置开始，让画廊可以向两边无限滑动
                        gallery.setSelection(liveVideos.size() * 10000);
                        galleryAdapter.notifyDataSetChanged();
                        // Removing before adding keeps the header attached exactly once when this
                        // response arrives again after a refresh.
                        pullToRefreshListView.getRefreshableView().removeHeaderView(head_view);
                        pullToRefreshListView.getRefreshableView().addHeaderView(head_view);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failure shows the error layout and leaves the feed page counter as it is.
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    FDDebug.i("errorresponse", "\u9519\u8bef");
                }
            });
            hot_liveStringRequest.setTag("hot_liveStringRequest");
            // As with the feed request, a new gallery load replaces any one still queued.
            mRequestQueue.cancelAll("hot_liveStringRequest");
            mRequestQueue.add(hot_liveStringRequest);
        } else {
            // With no connection no request is sent. The same error layout state is shown as for
            // a failed request.
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Stores the callback only; nothing shown in this class invokes it.
     */
    public void setOnHomeFunctionBtnCallback(OnHomePageMoreCallback homePageMore) {
        this.homePageMore = homePageMore;
    }

    private void initView(View v) {
        //跳到直播界面
        //初始化页面
        head_view.findViewById(R.id.tv_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent liveIntent = new Intent(context, LiveCategoryActivity.class);
                liveIntent.putExtra("index",1);
                startActivity(liveIntent);
            }
        });
        head_view.findViewById(R.id.tv_for_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent liveIntent = new Intent(context, LiveCategoryActivity.class);
                liveIntent.putExtra("index",2);
                startActivity(liveIntent);
            }
        });
        head_view.findViewById(R.id.tv_before).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent liveIntent = new Intent(context, LiveCategoryActivity.class);
                liveIntent.putExtra("index",3);
                startActivity(liveIntent);
            }
        });
        gallery = (Gallery) head_view.findViewById(R.id.gallery);
        // galleryAdapter reports a near-infinite count, so positions from this gallery must be
        // wrapped with % liveVideos.size().
        gallery.setAdapter(galleryAdapter);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FDDebug.i("setOnClickListener", "setOnClickListener" + position);
                Intent intent = new Intent(context, VideoPlayActivity.class);
                if (liveVideos == null || liveVideos.size() == 0) {
                    return;
                }
                // Maps the virtual gallery position to a real item. Position 50002 with 5 videos
                // gives index 2.
                int index = position % liveVideos.size();
                HotScenicVideo hotScenicVideo = liveVideos.get(index);
                // Relative video paths are prefixed with BASEURL and absolute http(s) paths are
                // passed unchanged; the picture URL is passed as is in both cases.
                if (hotScenicVideo.getVideoPath().startsWith("http")) {
                    intent.putExtra("videourl", hotScenicVideo.getVideoPath());
                    intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                } else {
                    intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.getVideoPath());
                    intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                }
                intent.putExtra("type", "video");
                intent.putExtra("titlename", hotScenicVideo.getVideoName());
                intent.putExtra("id", hotScenicVideo.getId());
                intent.putExtra("scename", hotScenicVideo.getSceName());
                intent.putExtra("lon", hotScenicVideo.getLon());
                intent.putExtra("lat", hotScenicVideo.getLat());
                // This extra is the raw gallery position less 2, not the wrapped list index.
                intent.putExtra("position", position - 2);
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("hotScenicVideo", hotScenicVideo);
                intent.putExtras(mBundle);
                ((Activity) context).startActivityForResult(intent, 10);
            }
        });

        // Spacing is 5 dp converted to pixels; at a density of 2.0 that is 10 px.
        gallery.setSpacing((int) (5 * FDDisplayManagerUtil.getdensity(context)));
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Passes the raw virtual position; setSelectItem redraws only when the value
                // changes.
                galleryAdapter.setSelectItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // 启用下拉刷新和上拉加载更多
        pullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.datalistView);
        pullToRefreshListView.setAdapter(videoAdapter);
        // BOTH enables pull-down refresh and pull-up paging at the same time.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down clears both lists and resets page to 0. The order Load_data, then
                // getLiveVideo, still leaves page at 1 by the time the gallery response is
                // handled.
                liveMoblieBeens.clear();
                videoAdapter.notifyDataSetChanged();
                liveVideos.clear();
                FDDebug.i("onScrollStateChanged", "\u9876\u90e8\u5237\u65b0");
                page = 0;
                Load_data();
                getLiveVideo();
                UMADplus.track(context, "\u9996\u9875-\u4e0b\u62c9\u5237\u65b0", null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up only advances the feed; the gallery is not reloaded.
                getLiveVideo();
                UMADplus.track(context, "\u9996\u9875-\u52a0\u8f7d\u66f4\u591a", null);
            }
        });
        // 点击错误页面时重新加载
        mErrorLayout = (EmptyLayout) v.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                FDDebug.i("mErrorLayoutonClick", "mErrorLayoutonClick");
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                liveMoblieBeens.clear();
                videoAdapter.notifyDataSetChanged();
                page = 0;
                getLiveVideo();
                Load_data();
            }
        });
        // Initial loading state; it is replaced when Load_data succeeds, fails or finds no
        // connection.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels all three tags used in this class before stopping the queue.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll("bannerStringRequest");
            mRequestQueue.cancelAll("hot_liveStringRequest");
            mRequestQueue.cancelAll("stringRequest");
            mRequestQueue.stop();
        }
        // Clears view and adapter references held by the fragment once it is destroyed.
        pullToRefreshListView = null;
        videoAdapter = null;
        mErrorLayout = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode. Only 0x665 is handled; it reads click and
        // comment counts, defaulting to 0, and logs them.
        switch (resultCode) {
            case 0x665:
                if (data != null) {
                    int click = data.getIntExtra("click", 0);
                    int comment = data.getIntExtra("comment", 0);
                    FDDebug.i("onActivityResult", "click" + click + "\ncomment" + comment);
                    if (requestCode <= liveVideos.size()) {
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    /**
     * Binds feed entries; it holds the same list as liveMoblieBeens, so appends to that list show
     * up after notifyDataSetChanged.
     */
    class VideoAdapter extends BaseAdapter {
        private Context context;
        private List<LiveMoblieBean> hotVideos;

        public VideoAdapter(Context context, List<LiveMoblieBean> hotVideos) {
            this.context = context;
            this.hotVideos = hotVideos;
        }

        @Override
        public int getCount() {
            // Real count, unlike the gallery adapter, so positions here index the list directly.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard holder reuse: child views are looked up once per inflated row and kept in
            // the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_live_new_inhome, null);
                holder = new ViewHolder();
                holder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
                holder.iv_live = (ImageView) convertView.findViewById(R.id.iv_live);
                holder.tv_tittle = (TextView) convertView.findViewById(R.id.tv_tittle);
                holder.tv_starttime = (TextView) convertView.findViewById(R.id.tv_starttime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final LiveMoblieBean liveMoblieBean = hotVideos.get(position);
            // The cover path is relative and gets the server base prefixed; one placeholder
            // drawable serves both while loading and on error.
            Glide.with(context.getApplicationContext()).load(NetUrl.ip + NetUrl.port + NetUrl.proname + liveMoblieBean.getCover()).centerCrop().placeholder(R.drawable.pic_placeholder_littile).
                    error(R.drawable.pic_placeholder_littile).crossFade().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy
                            .SOURCE).into(holder.iv_video);
            holder.tv_tittle.setText(liveMoblieBean.getName());
            String play_state = "living";
            // vstate must be a numeric string. 2 shows the playback label, -1 the preview label
            // with the start time, 1 the live label, and any other value hides both the label and
            // the time.
            if (2 == (Integer.parseInt(liveMoblieBean.getVstate()))) {
                 holder.iv_live.setImageResource(R.drawable.icon_playback_label);
                 holder.iv_live.setVisibility(View.VISIBLE);
                play_state = "live_playback";
                holder.tv_starttime.setVisibility(View.GONE);
            } else if  (-1 == (Integer.parseInt(liveMoblieBean.getVstate()))) {
                play_state = "live_foreshow";
                holder.iv_live.setImageResource(R.drawable.icon_yugao_label);
                holder.iv_live.setVisibility(View.VISIBLE);
                holder.tv_starttime.setVisibility(View.VISIBLE);
                holder.tv_starttime.setText("\u5f00\u59cb\u65f6\u95f4\uff1a" + liveMoblieBean.getStartTime());
            } else if (1 == (Integer.parseInt(liveMoblieBean.getVstate()))) {
                play_state = "living";
                holder.iv_live.setImageResource(R.drawable.icon_live_label);
                holder.iv_live.setVisibility(View.VISIBLE);
                holder.tv_starttime.setVisibility(View.GONE);
            } else {
                holder.iv_live.setVisibility(View.GONE);
                holder.tv_starttime.setVisibility(View.GONE);
            }

            // A final copy lets the click listener capture the state chosen for this row.
            final String finalPlay_state = play_state;
            // A new listener is set on every bind, so a recycled row opens the bean it currently
            // shows.
            holder.iv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AudienceScenicActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("bean", liveMoblieBean);
                    mBundle.putString("fromparent", finalPlay_state);
                    intent.putExtras(mBundle);
                    context.startActivity(intent);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private ImageView iv_video;
            private ImageView iv_live;
            private TextView tv_tittle;
            private TextView tv_starttime;
        }
    }

    /**
     * Feeds the looping gallery; it is constructed with liveVideos, and getView reads that outer
     * field directly, which is the same list.
     */
    class GalleryAdapter extends BaseAdapter {
        private Context context;
        private List<HotScenicVideo> hotVideos;
        private int selectItem;

        /**
         * Notifies only on change, so repeated selection of the same position does not rebind
         * every view.
         */
        public void setSelectItem(int position) {
            if (this.selectItem != position) {
                this.selectItem = position;
                notifyDataSetChanged();
            }
        }

        public GalleryAdapter(Context context, List<HotScenicVideo> hotVideos) {
            this.context = context;
            this.hotVideos = hotVideos;
        }

        // 数量近似无限，配合取模实现循环滑动
        @Override
        public int getCount() {
            // The near-infinite count together with the modulo in getView and onItemClick makes
            // the gallery wrap in both directions.
            return Integer.MAX_VALUE;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_live_gallery, null);
                holder = new ViewHolder();
                holder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
                holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
                holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_live = (ImageView) convertView.findViewById(R.id.iv_live);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The label is shown for every gallery item, regardless of data.
            holder.iv_live.setVisibility(View.VISIBLE);
            int index = 0;
            FDDebug.i("getView", "getView" + index);
            // While the list is empty, the recycled or new view is returned without binding, which
            // avoids a modulo by zero.
            if (liveVideos.size() > 0) {
                // Same wrapping as onItemClick: position 7 with 3 videos binds item 1.
                index = position % liveVideos.size();
                HotScenicVideo hotScenicVideo = liveVideos.get(index);
                holder.tv_name.setText(hotScenicVideo.getVideoName());
                holder.tv_remark.setText(hotScenicVideo.getRemark());
                Glide.with(context.getApplicationContext()).load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotScenicVideo.getVideoPic()).centerCrop().crossFade().
                        diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.iv_video);
                if (selectItem != position) {
                    FDDebug.i("onItemSelected", "GONE" + position);
                }
            }
            return convertView;
        }

        private class ViewHolder {
            private RelativeLayout rl_item;
            private ImageView iv_video;
            private TextView tv_name;
            private TextView tv_remark;
            private ImageView iv_live;

        }
    }

    /**
     * Asks the server for the chat room that belongs to cid and, on success, opens the audience
     * screen with the room and video details. The tag "stringRequest" is one of those cancelled in
     * onDestroy.
     */
    private void getRoomID(final String videoPath, final String videoPic, final String videoUrl, final String videoName, final String cid, final String play_state, final String id, final String shareUrl) {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=getchat&cid=" + cid;
        FDDebug.i("url", url);
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        FDDebug.i("res", response);
                        JSONObject dataJsonObject = JSON.parseObject(response);
                        // A flag of "1" means success. The room ID is taken from the first element
                        // of the result array.
                        if ("1".equals(dataJsonObject.getString("flag"))) {
                            JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                            roomId = jsonArray.getJSONObject(0).getString("RoomID");
                            Intent intent = new Intent();
                            intent.setClass(context, AudienceScenicActivity.class);
                            intent.putExtra("ROOM_ID", roomId);
                            intent.putExtra("EXTRA_URL", videoPath);
                            intent.putExtra("fromparent", play_state);
                            intent.putExtra("videopic", videoPic);
                            intent.putExtra("videoUrl", videoUrl);
                            intent.putExtra("videoName", videoName);
                            intent.putExtra("cid", cid);
                            intent.putExtra("id", id);
                            // The item id is appended as a query string; shareUrl "s" with id "7"
                            // gives "s?id=7".
                            intent.putExtra("shareUrl", shareUrl+"?id="+ id);
                            // SINGLE_TOP reuses the audience screen if it is already at the top of
                            // the task instead of stacking a second copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivity(intent);
                            FDDebug.i("res", roomId + ";" + videoPath);
                        } else {
                            // A flag other than "1" and a network error show the same toast.
                            ToastUtils.showMessage(context, "\u5f00\u542f\u76f4\u64ad\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.showMessage(context, "\u5f00\u542f\u76f4\u64ad\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    }
                });
        stringRequest.setTag("stringRequest");
        // A new room lookup replaces any one still queued.
        mRequestQueue.cancelAll("stringRequest");
        mRequestQueue.add(stringRequest);
    }

}
