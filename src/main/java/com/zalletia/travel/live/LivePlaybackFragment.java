/*
 * Shows a paged, pull-to-refresh list of recorded live videos fetched over HTTP with Volley, with
 * an EmptyLayout showing the loading, no-data and network-error states. onCreate inflates the
 * layout once and wires the views, onCreateView creates the request queue, and onViewCreated
 * starts the first load. Load_data, the refresh listeners and the response callbacks all share the
 * page counter: it is raised before each request and lowered again on failure or an empty page, so
 * it ends at the last page actually loaded. Tapping a cover opens AudienceScenicActivity with that
 * item, and onDestroy cancels the tagged requests and stops the queue.
 */
package com.zalletia.travel.live;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.zalletia.travel.base.CheckNetServerReceiver;
import com.zalletia.travel.bean.AdActivity;
import com.zalletia.travel.bean.LiveMoblieBean;
import com.zalletia.travel.bean.json.AdSubject;
import com.zalletia.travel.custominterface.OnHomePageMoreCallback;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LivePlaybackFragment extends Fragment {

    /**
     * Set to the host activity in onCreate; the adapter, analytics calls and activity launches all
     * use it, and setUserVisibleHint skips its work while it is still null.
     */
    private Context context;
    /**
     * Created in onCreateView and set to null in onDestroy; Load_data relies on it existing, which
     * holds because onViewCreated runs after onCreateView.
     */
    private RequestQueue mRequestQueue;

    View v;
    LinearLayout line_tv_netValue;
    String roomId;

    private ImageView iv_add1, iv_add2, iv_add3;

    private StringRequest bannerStringRequest;

    PullToRefreshListView pullToRefreshListView;

    private VideoAdapter videoAdapter;
    private StringRequest hot_liveStringRequest;
    private List<LiveMoblieBean> liveVideos = new ArrayList<>();
    private StringRequest Review_video_Request;
    private List<AdActivity> adActivities = new ArrayList<>();
    private List<AdSubject> adSubjects = new ArrayList<>();
    private StringRequest AddSubjectStringRequest;

    /**
     * Number of the last page loaded, counting from 1; 0 means nothing is loaded yet. Load_data
     * raises it before requesting, so from 0 it asks for page=1.
     */
    private int page = 0;
    /**
     * Set true in onResume and false in onPause, so it reflects whether the fragment is in the
     * foreground.
     */
    private boolean is_send_message = true;
    /**
     * Becomes true after a failed list request and false after any successful response.
     */
    private boolean reload_video = false;
    private int mScrollThreshold;
    EmptyLayout mErrorLayout;

    /**
     * Only writes a log line when the reported state equals STATUS_Open.
     */
    private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver() {
        @Override
        public void onValue(int netState) {
            if (netState == CheckNetServerReceiver.STATUS_Open) {
                FDDebug.i("checkNetReceiver", "重新加载");
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        // Inflated with no parent in onCreate so onCreateView can return this same view; initView
        // runs here, so the list and error layout exist before onViewCreated calls Load_data.
        v = getLayoutInflater(savedInstanceState).inflate(R.layout.live_playback_fragement, null);

        // Built before initView because initView attaches it to the list; it wraps the same
        // liveVideos list object that the callbacks fill.
        videoAdapter = new VideoAdapter(context, liveVideos);
        initView(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Stores the screen density in midu.
        midu = FDDisplayManagerUtil.getdensity(context);
        // Only the first onCreateView builds the queue; later calls reuse it until onDestroy
        // clears it.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
            mRequestQueue.start();
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Load_data();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs the network state, and only while visible and after onCreate has set context.
        if (this.getUserVisibleHint() && context != null) {
            if (DeviceUtils.isNetworkConnected(context)) {
                FDDebug.i("setUserVisibleHint", "setUserVisibleHint GONE");
            } else {
                FDDebug.i("setUserVisibleHint", "setUserVisibleHint VISIBLE");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        is_send_message = true;
    }

    /**
     * Requests the next page and either replaces or extends the list. Example: after two loads
     * page is 2; a pull-up requests page 3; an empty reply or an error sets page back to 2, so the
     * next pull-up asks for page 3 again.
     */
    private void Load_data() {
        if (hot_liveStringRequest != null) {
            // A list request still pending is dropped and its page is asked for again.
            hot_liveStringRequest.cancel();
            hot_liveStringRequest = null;
            // Undoes the increment made by the cancelled call, so the increment below requests
            // that same page again; the check stops page from going below zero.
            if (page > 0) {
                page = page - 1;
            }
        }
        page++;
        if (DeviceUtils.isConn(getActivity())) {
            // Pages hold 20 items; the page number is the only part of the query that changes.
            String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=schsce&page="
                    + page + "&size=20&search=2&type=vstate";
            FDDebug.i("url", "===" + url);
            hot_liveStringRequest = new StringRequest(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String string) {
                            // Cleared first so a later Load_data does not treat this finished
                            // request as pending and roll the page back.
                            hot_liveStringRequest = null;
                            // Ends the refresh indicator whether the load came from a pull-down or
                            // a pull-up.
                            pullToRefreshListView.onRefreshComplete();
                            reload_video = false;
                            FDDebug.i("dfgdgdfbxse", "success" + string);
                            List<LiveMoblieBean> liveVideo = LiveMoblieBean.getBeans(context, string);
                            // An empty first page shows the no-data screen; an empty later page
                            // only hides the overlay so the loaded rows stay visible. In both
                            // cases the page is rolled back.
                            if (liveVideo == null || liveVideo.size() == 0) {
                                if(page == 1){
                                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                                    mErrorLayout.setErrorMessage(getString(R.string.nodata_defaut));
                                    mErrorLayout.setErrorImag(R.drawable.page_icon_no_defaut);
                                }else{
                                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                }
                                page = page - 1;
                                return;
                            }
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            // Page 1 comes from a pull-down or a retry, both of which reset page,
                            // so the old rows are dropped; later pages are appended.
                            if (page == 1) {
                                liveVideos.clear();
                            }
                            liveVideos.addAll(liveVideo);
                            // Passes the list the adapter already holds, so the notify call is
                            // what redraws the rows.
                            videoAdapter.setData(liveVideos);
                            videoAdapter.notifyDataSetChanged();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hot_liveStringRequest = null;
                            pullToRefreshListView.onRefreshComplete();
                            // Rolled back so that a retry or the next pull-up requests the same
                            // page.
                            page = page - 1;
                            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            reload_video = true;
                            FDDebug.i("errorresponse", "错误");
                        }
                    });
            // The tag lets cancelAll drop any earlier list request still in the queue, and lets
            // onDestroy cancel it.
            hot_liveStringRequest.setTag("hot_liveStringRequest");
            mRequestQueue.cancelAll("hot_liveStringRequest");
            mRequestQueue.add(hot_liveStringRequest);
        } else {
            // With no connection, no request is sent: the increment is undone and the network
            // error screen is shown.
            page = page - 1;
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }
    private OnHomePageMoreCallback homePageMore;
    float midu;

    public void setOnHomeFunctionBtnCallback(OnHomePageMoreCallback callback) {
        // Stores the callback in homePageMore.
        homePageMore = callback;
    }

    private void initView(View v) {
        pullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.recycler_view);
        pullToRefreshListView.setAdapter(videoAdapter);

        // BOTH enables a pull-down, which reloads from page 1, and a pull-up, which loads the page
        // after the last one loaded.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                FDDebug.i("onScrollStateChanged", "顶部刷新");
                // Reset to 0 so that Load_data's increment requests page 1 and the response clears
                // the old rows.
                page = 0;
                Load_data();
                UMADplus.track(context, "首页-下拉刷新", null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is not reset here, so this continues after the last page loaded.
                Load_data();
                UMADplus.track(context, "首页-加载更多", null);
            }
        });

        line_tv_netValue = (LinearLayout) v.findViewById(R.id.line_tv_netValue);
        line_tv_netValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                //判断手机系统的版本  即API大于10 就是3.0或以上版本 
                if (Build.VERSION.SDK_INT > 10) {
                    intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                }
                startActivity(intent);
            }
        });

        mErrorLayout = (EmptyLayout) v.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {  //设置重新加载的数据
            @Override
            public void onClick(View v) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                FDDebug.i("mErrorLayoutonClick", "mErrorLayoutonClick");
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // A retry tap shows the loading state and restarts from page 1.
                page = 0;
                Load_data();
            }
        });
        // The loading state stays on screen until the first response or failure replaces it.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both request tags used in this fragment are cancelled before the queue stops; clearing
        // the field makes a later onCreateView build a fresh queue.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll("hot_liveStringRequest");
            mRequestQueue.cancelAll("stringRequest");
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        hot_liveStringRequest = null;
        pullToRefreshListView = null;
        videoAdapter = null;
        mErrorLayout = null;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Switches on resultCode, not requestCode; only 1637 is handled, reading the "click" and
        // "comment" extras (each 0 if absent) and logging them.
        switch (resultCode) {
            case 1637:
                if (null != data) {
                    int click = data.getIntExtra("click", 0);
                    int comment = data.getIntExtra("comment", 0);
                    FDDebug.i("onActivityResult", "click" + click + "\ncomment" + comment);
                    if (requestCode <= liveVideos.size()) {}
                }

                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        is_send_message = false;

    }

    /**
     * List adapter that shows each item's cover, a playback label and its title, and opens the
     * player when the cover is tapped.
     */
    class VideoAdapter extends BaseAdapter {
        private Context context;
        private List<LiveMoblieBean> hotVideos;


        public VideoAdapter(Context context, List<LiveMoblieBean> hotVideos) {
            super();
            this.context = context;
            this.hotVideos = hotVideos;
        }

        /**
         * Only swaps the reference; the caller must call notifyDataSetChanged to refresh the rows.
         */
        public void setData(List<LiveMoblieBean> hotVideos) {
            this.hotVideos = hotVideos;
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

        /**
         * Reuses a recycled row through the ViewHolder stored in its tag and inflates a new one
         * only when none is given.
         */
        @Override
        public View getView(int position, View convert, ViewGroup arg2) {
            ViewHolder holder;
            final View convertView;
            if (null == convert) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_live_foreshow, null);
                holder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
                holder.iv_live = (ImageView) convertView.findViewById(R.id.iv_live);
                holder.tv_starttime = (TextView) convertView.findViewById(R.id.tv_starttime);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                convertView = convert;
                holder = (ViewHolder) convertView.getTag();
            }
            // Reads the fragment's liveVideos rather than hotVideos; the two agree because the
            // only setData call passes liveVideos.
            final LiveMoblieBean mLiveMoblieBean = liveVideos.get(position);

            // Playback rows never show a start time, so a recycled row always hides it.
            holder.tv_starttime.setVisibility(View.GONE);

            holder.tv_title.setText(mLiveMoblieBean.getName());
            holder.iv_live.setImageResource(R.drawable.icon_playback_label);
            // The cover path is relative and gets the server base prepended; the application
            // context is used for the load, and SOURCE disk caching stores the original image.
            Glide.with(context.getApplicationContext())
                    .load(NetUrl.ip + NetUrl.port + NetUrl.proname + mLiveMoblieBean.getCover())
                    .centerCrop()
                    .placeholder(R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile)
                    .crossFade()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.iv_video);
            // Set again on every bind so the listener captures the item now in this row, not the
            // one it held before recycling.
            holder.iv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AudienceScenicActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("bean", mLiveMoblieBean);
                    mBundle.putString("fromparent", "live_playback");
                    intent.putExtras(mBundle);
                    context.startActivity(intent);
                }
            });
            return convertView;

        }

        private class ViewHolder {
            private ImageView iv_video;
            private ImageView iv_live;
            private TextView tv_starttime;
            private TextView tv_title;
        }

    }


    /**
     * Looks up the chat room for cid. When the reply's flag is "1", it stores RoomID from the
     * first result entry in roomId and opens AudienceScenicActivity with the given video fields;
     * any other flag, or a network error, shows a toast instead.
     */
    private void getRoomID(final String videoPath, final String videoPic, final String videoUrl, final String videoName, final String shareUrl, final String cid, final String id) {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=getchat&cid=" + cid;
        FDDebug.i("url", url);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                FDDebug.i("res", res);
                JSONObject dataJsonObject = JSON.parseObject(res);
                // flag is compared as the string "1"; a missing or different flag takes the toast
                // branch.
                if ("1".equals(dataJsonObject.getString("flag"))) {
                    JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                    // Only the first entry is read; an empty result array makes getJSONObject(0)
                    // throw IndexOutOfBoundsException.
                    roomId = jsonArray.getJSONObject(0).getString("RoomID");
                    Intent intent = new Intent();
                    intent.setClass(context, AudienceScenicActivity.class);
                    intent.putExtra("ROOM_ID", roomId);
                    intent.putExtra("EXTRA_URL", videoPath);
                    intent.putExtra("fromparent", "live_playback");
                    intent.putExtra("videopic", videoPic);
                    intent.putExtra("videoUrl", videoUrl);
                    intent.putExtra("videoName", videoName);
                    intent.putExtra("shareUrl", shareUrl);
                    intent.putExtra("cid", cid);
                    intent.putExtra("id", id);
                    // SINGLE_TOP reuses the player if it is already at the top of the task instead
                    // of stacking another one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                    FDDebug.i("res", roomId + ";" + videoPath);
                } else {
                    ToastUtils.showMessage(context, "开启直播失败，请稍后重试");
                    return;
                }
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showMessage(context, "开启直播失败，请稍后重试");
                return;
            }
        });
        // Uses its own tag so a new room lookup cancels any pending lookup without touching the
        // list request; onDestroy cancels this tag too.
        stringRequest.setTag("stringRequest");
        mRequestQueue.cancelAll("stringRequest");
        mRequestQueue.add(stringRequest);
    }

}
