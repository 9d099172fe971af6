/*
 * Shows a paged grid of hot videos fetched with Volley, and falls back to locally stored videos
 * when the device is offline or a request fails. onCreateView builds the views, sets the pull
 * labels and calls Load_data, which advances the page and queues a request. Responses append to
 * hotVideos, a list the GridViewAdapter holds by reference. show_dialog_count counts pending
 * loads, and the loading dialog is dismissed only when it reaches zero. Pull-down restarts at page
 * 1, pull-up fetches the next page, and a broadcast receiver registered from onResume to onPause
 * reloads when the server is reported open.
 */
package com.zalletia.travel.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.base.CheckNetServerReceiver;
import com.zalletia.travel.bean.HotVideo;
import com.zalletia.travel.bean.RecomTrace;
import com.zalletia.travel.custominterface.OnHomePageMoreCallback;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.service.LocalTraceServer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoScenicFragement extends Fragment implements View.OnClickListener {
    private PullToRefreshGridView gv_hot_video;
    private Context context;
    /**
     * The list the adapter renders: network and local loads append to it, and pull-down and the
     * reload button clear it; it is mutated in place so the adapter sees changes after
     * notifyDataSetChanged.
     */
    private List<HotVideo> hotVideos = new ArrayList<>();
    private StringRequest hot_videoStringRequest;
    private GridViewAdapter gridViewAdapter;
    private OnHomePageMoreCallback homePageMore;

    private TextView title_detail_tv;
    private TextView detail_right_tv;

    private StringRequest hot_trace_Request;
    private List<RecomTrace> recomTraces;
    private StringRequest dian_zan_Request;
    private StringRequest Review_video_Request;
    private StringRequest video_dian_zan_Request;
    /**
     * Pending-load counter: it is raised before each queued request and lowered in every callback
     * or on the offline path, and each dismiss of the dialog is guarded by a check that it is
     * zero.
     */
    private int show_dialog_count = 0;
    private Dialog dialog;
    private RequestQueue mRequestQueue;

    private RelativeLayout ll_fill_screen;

    /**
     * Page number of the last load; Load_data raises it before requesting, so 0 means nothing
     * loaded yet and the first request asks for page=1&size=8.
     */
    private int page = 0;
    private int pagesize = 8;
    private boolean update = true;

    private View reload_view;
    /**
     * Set true when a video request fails and false when one succeeds; add_reload_view shows the
     * retry view only while it is true, so the offline path shows it only after an earlier request
     * has failed.
     */
    private boolean reload_video = false;

    TextView search_et;
    boolean  isSrollBottom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //窗口设为半透明格式
            getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
            context = getActivity();
            dialog = CreateDialog.createLoadingDialog(context,
                    context.getString(R.string.loading));
            dialog.show();
            View v = inflater.inflate(R.layout.fragement_home_page, null);
            mRequestQueue = Volley.newRequestQueue(getActivity());
            mRequestQueue.start();

            init(v);

            // Must run after init, because init is what assigns gv_hot_video.
            initIndicator();
            dialog.show();
            // Load_data reads ll_fill_screen and gridViewAdapter, so it must come after init.
            Load_data();
            return v;
        }


        private void Load_data(){
            // A request still in flight is cancelled and its effects undone: its counter slot is
            // released and page stepped back, so the increment below asks for the same page again.
            // Example: page 2 pending, page drops to 1, then becomes 2 again.
            if (hot_videoStringRequest != null) {
                hot_videoStringRequest.cancel();
                hot_videoStringRequest = null;
                show_dialog_count--;
                page = Math.max(page-1, 0);
            }
            page = page+1;
            FDDebug.i("getChildCount",""+ll_fill_screen.getChildCount());
            // A new attempt hides any retry view left from an earlier failure.
            if (reload_view != null) {
                reload_view.setVisibility(View.GONE);
            }
            show_dialog_count++;
            FDDebug.i("clcik_video", NetUrl.ip + NetUrl.port + NetUrl.proname
                    + NetUrl.main + "cmd=RecomVide&page="+page+"&size="+pagesize);
            if (DeviceUtils.isConn(getActivity())) {
                //联网
                hot_videoStringRequest = new StringRequest(NetUrl.ip+NetUrl.port + NetUrl.proname + NetUrl.main + "cmd=RecomVide&page="+page+"&size="+pagesize, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        show_dialog_count--;
                        hot_videoStringRequest = null;
                        reload_video = false;
                        FDDebug.i("testresponse", "success" + response);
                        // Parsed with HotVideo.getBeans; only a non-null, non-empty batch counts
                        // as a new page.
                        List<HotVideo> videos = HotVideo.getBeans(context,response);
                        if (videos != null && videos.size() != 0) {
                                hotVideos.addAll(videos);
                                gridViewAdapter.hotVideos = hotVideos;
                                gridViewAdapter.notifyDataSetChanged();
                                if (show_dialog_count == 0) {
                                    dialog.dismiss();
                                }
                                if (videos != null) {
                                    LocalTraceServer.addLocalAndUptateVideoTask(videos);
                                }
                        } else {
                            // An empty page steps page back, so the next pull-up asks for the same
                            // page instead of skipping past it.
                            page =  page-1;
                            if (show_dialog_count == 0) {
                                dialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The flag is set before noNetInfo so that, if local data is also empty,
                        // add_reload_view shows the retry button.
                        reload_video = true;
                        hot_videoStringRequest = null;
                        FDDebug.i("errorresponse", "错误");
                        show_dialog_count--;
                        if (show_dialog_count == 0) {
                            dialog.dismiss();
                        }

                        // The failed page is looked up locally; noNetInfo steps page back itself
                        // if nothing is found.
                        noNetInfo(page);
                    }
                });
                hot_videoStringRequest.setTag("hot_videoStringRequest");
                //取消上一个请求
                mRequestQueue.cancelAll("hot_videoStringRequest");
                mRequestQueue.add(hot_videoStringRequest);
            } else {
                //没有网络，就从本地加载
                show_dialog_count = show_dialog_count - 1;
                if (show_dialog_count == 0) {
                    dialog.dismiss();
                }
                noNetInfo(page);
            }
        }

    /**
     * The parameter shadows the field: the local lookup uses page-1 as its index with pagesize
     * items, so page 3 reads index 2. When nothing is found, the field is set to page-1 so the
     * same page is retried later, and the retry view may be shown.
     */
    private void noNetInfo(int page) {
        List<HotVideo> videos = LocalTraceServer.getLocalVideoData(pagesize,page-1,"hot");
        if (videos == null || videos.size() == 0) {
            this.page = page-1;
            if (show_dialog_count == 0) {
                dialog.dismiss();
            }
            add_reload_view();
        } else {
            hotVideos.addAll(videos);
            gridViewAdapter.notifyDataSetChanged();
        }
    }
    /**
     * The retry view is inflated once, centred in ll_fill_screen and kept; later calls only make
     * it visible again.
     */
    private void add_reload_view() {
        if (reload_video) {
            if (reload_view != null) {
                reload_view.setVisibility(View.VISIBLE);
            } else {
                reload_view = LayoutInflater.from(context).inflate(R.layout.disconnect_server, null);
                Button id_reload = (Button) reload_view.findViewById(R.id.id_reload);
                id_reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reset to 0 and the cleared list make Load_data request page 1 into
                        // an empty grid.
                        page  = 0;
                        hotVideos.clear();
                        gridViewAdapter.notifyDataSetChanged();
                        Load_data();
                    }
                });
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                reload_view.setLayoutParams(rlp);
                ll_fill_screen.addView(reload_view);
            }
        }
    }

    public void setOnHomeFunctionBtnCallback(OnHomePageMoreCallback homePageMore) {
        this.homePageMore = homePageMore;
    }


    private void init(View v) {

        ll_fill_screen = (RelativeLayout) v.findViewById(R.id.rl_fill);
        gv_hot_video = (PullToRefreshGridView) v.findViewById(R.id.gv_hot_video);
        // Both directions share Load_data: pull-down clears the list and resets page so the next
        // request is page 1, while pull-up keeps the list and appends the next page.
        // onRefreshComplete is called straight after queueing, so the pull indicator closes before
        // data arrives and the dialog marks progress instead.
        gv_hot_video.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                Log.d("pulldown","pulldown");
                hotVideos.clear();
                gridViewAdapter.notifyDataSetChanged();
                page = 0;
                Load_data();
                gv_hot_video.onRefreshComplete();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                Log.d("pullup","pullup");
                Load_data();
                gv_hot_video.onRefreshComplete();

            }
        });
        // The adapter gets the same list object as hotVideos, so appends here appear after
        // notifyDataSetChanged.
        gridViewAdapter = new GridViewAdapter(hotVideos);
        gv_hot_video.setAdapter(gridViewAdapter);
        gv_hot_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Reports a view of the clicked video. The clicked item is captured, so the
                // response updates that same video.
                final HotVideo video = hotVideos.get(position);
                // The report names the clicked item by its getJdcommentID value and sends a count
                // of one.
                Review_video_Request = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=review&type=video&commid=&indexID=" + hotVideos.get(position).getJdcommentID() + "&comtype=1&num=1", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            FDDebug.i("testresponse", "success" + response);
                            // Only a flag of "1" is taken as success; then the captured video's
                            // review count goes up by one and the grid redraws, which also
                            // recomputes its hot score.
                            String code = JSON.parseObject(response).getString("flag");
                            if ("1".equals(code)) {
                                int review = video.getReview() + 1;
                                video.setReview(review);

                                gridViewAdapter.notifyDataSetChanged();
                            }

                        }
                        show_dialog_count = show_dialog_count - 1;
                        if (show_dialog_count == 0) {
                            dialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FDDebug.i("testresponse", "错误");
                        show_dialog_count = show_dialog_count - 1;
                        if (show_dialog_count == 0) {
                            dialog.dismiss();
                        }

                    }
                });
                // Raised after the request is built but before it is queued, so the callbacks,
                // which Volley delivers on the main thread, always see the increment first.
                show_dialog_count = show_dialog_count + 1;
                Review_video_Request.setTag("Review_video_Request");
                // Sharing one tag means a newer click cancels a still-pending report from an
                // earlier click.
                mRequestQueue.cancelAll("Review_video_Request");
                mRequestQueue.add(Review_video_Request);
            }
        });
        search_et = (TextView) v.findViewById(R.id.search_et);
        search_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    //初始化拉起刷新相关的控件
    private void initIndicator() {
        // BOTH enables the header (pull-down) and footer (pull-up) handlers set in init.
        gv_hot_video.setMode(PullToRefreshBase.Mode.BOTH);
        // The (true, false) proxy sets the header labels only; the (false, true) proxy below sets
        // the footer labels.
        ILoadingLayout startLabels = gv_hot_video
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = gv_hot_video.getLoadingLayoutProxy(false,
                true);
        endLabels.setPullLabel("加载更多...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1637 is handled; requestCode is used as the position of the video in
        // hotVideos, and the extras fall back to 0 when absent.
        switch (resultCode) {
            case 1637:
                if (data != null) {
                    int click = data.getIntExtra("click", 0);
                    int comment = data.getIntExtra("comment", 0);
                    FDDebug.i("onActivityResult", "click" + click + "\n" + "comment" + comment);

                    // The bounds check guards against a position that no longer exists, such as
                    // after a pull-down cleared the list.
                    if (requestCode < hotVideos.size()) {
                        hotVideos.get(requestCode).setClick(click);
                        hotVideos.get(requestCode).setComment(comment);
                        gridViewAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }

    }

    //检测服务器连接
    @Override
    public void onResume() {
        super.onResume();
        // Registration here and unregistration in onPause must stay paired, so the receiver
        // listens only while the fragment is resumed.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
        broadcastManager.registerReceiver(checkNetReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
        broadcastManager.unregisterReceiver(checkNetReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue tied to this view; onCreateView makes a new queue when the view is
        // rebuilt.
        mRequestQueue.stop();
    }
    /**
     * On an open-server status it calls Load_data without clearing, so the next page is appended;
     * after a failed load whose local lookup found nothing, page was stepped back, so the same
     * page is retried.
     */
    private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver() {
        @Override
        public void onValue(int num) {
            if (num == CheckNetServerReceiver.STATUS_Open) {
                FDDebug.i("checkNetReceiver", "重新加载");
                Load_data();
            }

        }
    };

    /**
     * Reads the list through its public field, which onResponse reassigns to the fragment's own
     * list.
     */
    class GridViewAdapter extends BaseAdapter {
        public List<HotVideo> hotVideos;

        private GridViewAdapter(List<HotVideo> hotVideos) {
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view = convertView;
            // New rows inflate item_hot_video and cache their views in a ViewHolder set as the
            // tag; recycled rows read the holder back from the tag.
            if (view == null) {

                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_hot_video, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_video = (ImageView) view.findViewById(R.id.iv_video);
                viewHolder.tv_tittle = (TextView) view.findViewById(R.id.tv_tittle);
                viewHolder.tv_watch_times = (TextView) view.findViewById(R.id.tv_watch_times);
                viewHolder.tv_loaction = (TextView) view.findViewById(R.id.tv_loaction);
                viewHolder.iv_live = (ImageView) view.findViewById(R.id.iv_live);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();

            }
            //根据hosturl判断是否为直播
            if (hotVideos.get(position).getHosturl().endsWith(".m3u8")) {
                viewHolder.iv_live.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_live.setVisibility(View.GONE);
            }
            if (hotVideos.size() > 0) {
                viewHolder.tv_tittle.setText(hotVideos.get(position).getSceName() + "--" + hotVideos.get(position).getTitle());
                viewHolder.tv_loaction.setText(hotVideos.get(position).getProName() + "，" + hotVideos.get(position).getSityName());
                // Hot score is review + 2 x click + 3 x comment, stored back on the item. Example:
                // review 100, click 2000, comment 3000 gives 100 + 4000 + 9000 = 13100, which is
                // above 10000 and shows as "13.10k"; exactly 10000 shows "10000".
                int hot = hotVideos.get(position).getReview() + hotVideos.get(position).getClick() * 2 + hotVideos.get(position).getComment() * 3;
                hotVideos.get(position).setHot(hot);
                if (hotVideos.get(position).getHot() > 10000) {
                    DecimalFormat df = new DecimalFormat("######0.00");
                    viewHolder.tv_watch_times.setText(df.format(hotVideos.get(position).getHot() / 1000.0) + "k");
                } else {
                    viewHolder.tv_watch_times.setText(hotVideos.get(position).getHot()+ "");
                }

                view.measure(0, 0);
                //按屏幕宽度计算图片高度
                int width1 = (FDDisplayManagerUtil.getWidth(context) - (FDDisplayManagerUtil.getWidth(context)/11))/2;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.MATCH_PARENT, (width1-(width1/4)));
                viewHolder.iv_video.setLayoutParams(layoutParams);
                // The picture path is appended to the server base address; the same placeholder
                // shows while loading and on error.
                Glide.with(context)
                        .load(NetUrl.ip+NetUrl.port+NetUrl.proname+hotVideos.get(position).getPicurl())
                        .centerCrop()
                        .placeholder(R.drawable.pic_placeholder_littile)
                        .error(R.drawable.pic_placeholder_littile)
                        .crossFade()
                        .into(viewHolder.iv_video);
                FDDebug.i("hotVideos" + NetUrl.ip+NetUrl.port+NetUrl.proname+hotVideos.get(position).getPicurl());
            }
            return view;
        }

        class ViewHolder {
            public ImageView iv_video;
            public TextView tv_tittle;
            public TextView tv_watch_times;
            public TextView tv_loaction;
            private ImageView iv_live;
        }

    }
}
