/*
 * Shows a paged, pull-to-refresh grid of recommended videos fetched with Volley, and falls back to
 * videos from LocalTraceServer when the device is offline or the request fails. Load_data advances
 * page and requests that page. Responses append to the shared hotVideos list, which the grid
 * adapter reads directly, and pass each new page to LocalTraceServer. show_dialog_count tracks
 * outstanding requests, so the loading dialog closes only when it drops to zero. Tapping a cell
 * sends a view report and raises that video's review count on success. A local broadcast receiver,
 * registered only between onResume and onPause, loads again whenever the network status becomes
 * STATUS_Open.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

public class VideoScenicActivity extends Activity implements View.OnClickListener {
    private Context context;

    private Dialog dialog;
    private TextView detail_right_tv;
    private PullToRefreshGridView gv_hot_video;
    private RequestQueue mRequestQueue;
    private StringRequest video_dian_zan_Request;
    private View reload_view;
    private StringRequest dian_zan_Request;
    /**
     * The same instance is handed to GridViewAdapter in init, so adding to or clearing it changes
     * the grid after notifyDataSetChanged.
     */
    private List<HotVideo> hotVideos = new ArrayList<>();
    private GridViewAdapter gridViewAdapter;
    private StringRequest hot_videoStringRequest;
    private StringRequest hot_trace_Request;
    private StringRequest Review_video_Request;
    private OnHomePageMoreCallback homePageMore;

    private List<RecomTrace> recomTraces;
    private RelativeLayout ll_fill_screen;
    /**
     * Incremented before each counted request and decremented once in its callback or when no
     * request is sent; the dialog is dismissed only at 0. Example: a load is pending (1) and a
     * cell is tapped (2); the load finishes (1) and the dialog stays, then the report finishes (0)
     * and it closes.
     */
    private int show_dialog_count = 0;
    /**
     * True from enqueuing a review request until one of its listeners runs; onItemClick uses it to
     * take back the count of a request it is about to cancel.
     */
    private boolean review_pending = false;
    /**
     * 1-based number of the last requested page, with 0 meaning nothing has been loaded; Load_data
     * increments it before requesting, and empty or failed results step it back.
     */
    private int page = 0;
    /**
     * Page size for both the server request and the local query.
     */
    private int pagesize = 8;
    private TextView title_detail_tv;
    private boolean update = true;

    boolean isSrollBottom;
    /**
     * Set true by a failed server request and false by a successful one; add_reload_view shows the
     * reload button only while it is true.
     */
    private boolean reload_video = false;
    TextView search_et;

    /**
     * 监听网络
     */
    private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver() {
        // Only STATUS_Open triggers a load, and Load_data appends the next page rather than
        // restarting from page 1.
        @Override
        public void onValue(int value) {
            if (value == CheckNetServerReceiver.STATUS_Open) {
                FDDebug.i("checkNetReceiver", "重新加载");
                Load_data();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragement_home_page);
        context = this;
        dialog = CreateDialog.createLoadingDialog(context, context.getString(R.string.loading));
        dialog.show();
        mRequestQueue = Volley.newRequestQueue(context);
        mRequestQueue.start();
        // init must run before Load_data, because Load_data reads ll_fill_screen and its callbacks
        // use gridViewAdapter, both of which init sets.
        init();
        initIndicator();
        dialog.show();
        Load_data();
    }

    /**
     * Requests the next page from the server when connected, or reads the same page from local
     * storage when not. Results are appended to hotVideos, never replacing it; callers that want a
     * fresh list clear hotVideos and reset page to 0 first.
     */
    private void Load_data() {
        if (hot_videoStringRequest != null) {
            // A cancelled request runs no callback, so its count and page are given back here.
            hot_videoStringRequest.cancel();
            hot_videoStringRequest = null;
            show_dialog_count--;
            page = Math.max(page - 1, 0);
        }
        // Example: page 2 is still in flight when the user pulls up again; the block above cancels
        // it and returns page to 1, so this line asks for page 2 again rather than skipping to 3.
        page = page + 1;
        FDDebug.i("getChildCount", "" + ll_fill_screen.getChildCount());

        // Hides any reload view before a new attempt; add_reload_view shows it again only if this
        // attempt also ends with nothing to display.
        if (reload_view != null) {
            reload_view.setVisibility(View.GONE);
        }
        // Counted before the connectivity check, so each branch below takes it back exactly once.
        show_dialog_count++;
        FDDebug.i("clcik_video", NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.main + "cmd=RecomVide&page=" + page + "&size=" + pagesize);
        if (DeviceUtils.isConn(context)) {
            hot_videoStringRequest = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.main + "cmd=RecomVide&page=" + page + "&size=" + pagesize,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            show_dialog_count = show_dialog_count - 1;
                            // Clearing the field marks no load as in flight, so the next Load_data
                            // does not cancel it or take its count back.
                            hot_videoStringRequest = null;
                            reload_video = false;
                            FDDebug.i("testresponse", "success" + response);
                            List<HotVideo> videos = HotVideo.getBeans(context, response);

                            if (videos != null && videos.size() != 0) {
                                hotVideos.addAll(videos);
                                // Points the adapter at the shared list, which has been the same
                                // instance since init.
                                gridViewAdapter.hotVideos = hotVideos;
                                gridViewAdapter.notifyDataSetChanged();
                                if (show_dialog_count == 0) {
                                    dialog.dismiss();
                                }


                                if (videos != null) {
                                    // Each non-empty page is handed to LocalTraceServer, which is
                                    // where noNetInfo reads pages from.
                                    LocalTraceServer.addLocalAndUptateVideoTask(videos);
                                }

                            } else {
                                Toast.makeText(context, "没有更多啦", Toast.LENGTH_SHORT).show();
                                // An empty page steps page back, so the next pull-up asks for the
                                // same page number again: page 3 comes back empty, page becomes 2,
                                // and the next load requests 3.
                                page = page - 1;
                                if (show_dialog_count == 0) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Marks a server failure, so add_reload_view will show the reload button if
                    // local storage has nothing for this page either.
                    reload_video = true;
                    hot_videoStringRequest = null;
                    FDDebug.i("errorresponse", "错误");
                    show_dialog_count = show_dialog_count - 1;
                    if (show_dialog_count == 0) {
                        dialog.dismiss();
                    }
                    noNetInfo(page);
                }
            });
            // The tag lets cancelAll drop any earlier queued load request before this one is
            // added.
            hot_videoStringRequest.setTag("hot_videoStringRequest");
            mRequestQueue.cancelAll("hot_videoStringRequest");
            mRequestQueue.add(hot_videoStringRequest);
        } else {
            // No request is sent offline, so the count taken above is returned here before falling
            // back to local data.
            show_dialog_count--;
            if (show_dialog_count == 0) {
                dialog.dismiss();
            }
            noNetInfo(page);
        }

    }


    /**
     * 显示断网UI
     */
    private void noNetInfo(int page) {
        // page is 1-based and the local query is zero-based, so server page 1 maps to local page
        // 0.
        List<HotVideo> videos = LocalTraceServer.getLocalVideoData(pagesize, page - 1, "hot");
        if (videos != null && videos.size() != 0) {
            hotVideos.addAll(videos);
            // The adapter already holds hotVideos, so a notify is enough to show the appended
            // items.
            gridViewAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(context, "没有更多啦", Toast.LENGTH_SHORT).show();
            // The parameter shadows the field; this.page steps the real counter back so the next
            // load retries the same page.
            this.page = page - 1;
            if (show_dialog_count == 0) {
                dialog.dismiss();
            }
            add_reload_view();
        }
    }

    /**
     * 重新加载的View
     */
    private void add_reload_view() {
        // Offline loads send no request and leave reload_video unchanged, so the button appears
        // only after a server request has failed.
        if (reload_video == true) {
            if (reload_view != null) {
                reload_view.setVisibility(View.VISIBLE);
            } else {
                // Inflated once and kept; later failures only make it visible again.
                reload_view = LayoutInflater.from(context).inflate(R.layout.disconnect_server, null);
                Button id_reload = (Button) reload_view.findViewById(R.id.id_reload);
                id_reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts over: page 0, an empty list, then Load_data requests page 1.
                        page = 0;
                        hotVideos.clear();
                        gridViewAdapter.notifyDataSetChanged();
                        Load_data();
                    }
                });
                // Centered within ll_fill_screen.
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                reload_view.setLayoutParams(rlp);
                ll_fill_screen.addView(reload_view);
            }

        }
    }

    public void setOnHomeFunctionBtnCallback(OnHomePageMoreCallback callback1) {
        homePageMore = callback1;
    }

    private void init() {
        ll_fill_screen = (RelativeLayout) findViewById(R.id.rl_fill);
        gv_hot_video = (PullToRefreshGridView) findViewById(R.id.gv_hot_video);
        // Pull-down clears the grid and restarts at page 1, while pull-up appends the next page.
        // onRefreshComplete runs right after the request starts, so the indicator closes without
        // waiting for the response.
        gv_hot_video.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                Log.d("pulldown", "pulldown");
                hotVideos.clear();
                gridViewAdapter.notifyDataSetChanged();
                page = 0;
                Load_data();
                gv_hot_video.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                Log.d("pullup", "pullup");
                Load_data();
                gv_hot_video.onRefreshComplete();
            }
        });
        // The adapter receives the activity's own list instance, not a copy.
        gridViewAdapter = new GridViewAdapter(hotVideos);
        gv_hot_video.setAdapter(gridViewAdapter);
        gv_hot_video.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, final int position, long id) {

                // Reports one view of the tapped video. The tapped item is captured so the
                // callback updates that video even if the list was reloaded meanwhile.
                final HotVideo video = hotVideos.get(position);
                // Reports one view (num=1) for the tapped video's getJdcommentID.
                Review_video_Request = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=review&type=video" + "&commid=&indexID=" + hotVideos.get(position).getJdcommentID() + "&comtype=1&num=1",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (response != null) {
                                    FDDebug.i("testresponse", "success" + response);
                                    JSONObject object = JSON.parseObject(response);
                                    // Only a flag of "1" raises the local review count; any other
                                    // flag still releases the pending state and its count below.
                                    if ("1".equals(object.getString("flag"))) {
                                        int review = video.getReview() + 1;
                                        video.setReview(review);
                                        gridViewAdapter.notifyDataSetChanged();
                                    }
                                }
                                review_pending = false;
                                show_dialog_count = show_dialog_count - 1;
                                if (show_dialog_count == 0) {
                                    dialog.dismiss();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FDDebug.i("testresponse", "错误");
                        review_pending = false;
                        show_dialog_count = show_dialog_count - 1;
                        if (show_dialog_count == 0) {
                            dialog.dismiss();
                        }
                    }
                });
                // Counted before enqueuing; the listeners take it back off, and a request still
                // pending when cancelled below is taken off here.
                if (review_pending) {
                    show_dialog_count = show_dialog_count - 1;
                }
                review_pending = true;
                // Example: a first tap takes the count from 0 to 1; a second tap before its
                // response takes away 1 and adds 1, leaving 1, and the one response that arrives
                // brings it to 0.
                show_dialog_count = show_dialog_count + 1;
                Review_video_Request.setTag("Review_video_Request");
                // Drops an earlier review request that has not finished, so only the latest tap's
                // report is sent.
                mRequestQueue.cancelAll("Review_video_Request");
                mRequestQueue.add(Review_video_Request);
            }
        });
        search_et = (TextView) findViewById(R.id.search_et);
        search_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initIndicator() {
        // BOTH enables the header and footer pulls, which map to onPullDownToRefresh and
        // onPullUpToRefresh.
        gv_hot_video.setMode(PullToRefreshBase.Mode.BOTH);
        // The proxy with (true, false) changes only the header labels; the one with (false, true)
        // below changes only the footer labels.
        ILoadingLayout startLabels = gv_hot_video.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新...");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = gv_hot_video.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示
    }

    public void onClick(View view) {
        view.getId();
    }

    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, while requestCode is used as the index into hotVideos, so a
        // caller expecting this update must launch with the grid position as the request code. The
        // bounds check skips indexes left stale by a reload.
        switch (resultCode) {
            case 1637://返回的视频
                if (data != null) {
                    // Missing extras default to 0 and overwrite the stored counts.
                    int click = data.getIntExtra("click", 0);
                    int comment = data.getIntExtra("comment", 0);

                    FDDebug.i("onActivityResult", "click" + click + "\n" + "comment" + comment);
                    if (requestCode < hotVideos.size()) {
                        hotVideos.get(requestCode).setClick(click);
                        hotVideos.get(requestCode).setComment(comment);
                        // getView recomputes the hot score from these new counts.
                        gridViewAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //注册网络状态监听器
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
        // The receiver is registered only while the activity is in the foreground, so network
        // changes in the background trigger no load.
        manager.registerReceiver(checkNetReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        //注销
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
        manager.unregisterReceiver(checkNetReceiver);
    }

    @Override
    protected void onDestroy() {
        // Stops the request queue before the activity is torn down.
        mRequestQueue.stop();
        super.onDestroy();
    }

    /**
     * Reads its public hotVideos field on every call; the activity points that field at its own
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder = null;
            if (null == view) {
                view = LayoutInflater.from(context).inflate(R.layout.item_hot_video, null);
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
            // A host URL ending in ".m3u8", an HLS playlist, marks the item as live and shows the
            // live icon.
            if (hotVideos.get(position).getHosturl().endsWith(".m3u8")) {
                viewHolder.iv_live.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_live.setVisibility(View.GONE);
            }

            if (hotVideos.size() > 0) {

                viewHolder.tv_tittle.setText(hotVideos.get(position).getSceName() + "--" + hotVideos.get(position).getTitle());
                viewHolder.tv_loaction.setText(hotVideos.get(position).getProName() + "，" + hotVideos.get(position).getSityName());
                // hot = review + 2 x click + 3 x comment. For example, review 100, click 2000 and
                // comment 3000 give 100 + 4000 + 9000 = 13100; that is above 10000, so the cell
                // shows "13.10k". Exactly 10000 still shows "10000".
                int hot = hotVideos.get(position).getReview() + hotVideos.get(position).getClick() * 2 + hotVideos.get(position).getComment() * 3;
                // The computed score is written back to the item on every bind.
                hotVideos.get(position).setHot(hot);
                if (hotVideos.get(position).getHot() > 10000) {
                    DecimalFormat df = new DecimalFormat("######0.00");
                    viewHolder.tv_watch_times.setText(df.format(hotVideos.get(position).getHot() / 1000.0) + "k");
                } else {
                    viewHolder.tv_watch_times.setText(hotVideos.get(position).getHot() + "");
                }

                //按屏幕宽度计算图片高度
                view.measure(0, 0);
                int width = FDDisplayManagerUtil.getWidth(context);
                // Screen width minus a 1/11 margin, split into two columns, and the image height
                // is three quarters of a column. With a width of 1080: 1080/11 = 98, (1080 - 98)/2
                // = 491, and 491 - 491/4 = 491 - 122 = 369.
                int width1 = (width - width / 11) / 2;

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width1 - width1 / 4);
                viewHolder.iv_video.setLayoutParams(layoutParams);
                // picurl is relative and is prefixed with the server base; the placeholder is also
                // shown when loading fails.
                Glide.with(context)
                        .load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotVideos.get(position).getPicurl())
                        .centerCrop()
                        .placeholder(R.drawable.pic_placeholder_littile)
                        .error(R.drawable.pic_placeholder_littile)
                        .crossFade()
                        .into(viewHolder.iv_video);
                FDDebug.i("hotVideos" + NetUrl.ip + NetUrl.port + NetUrl.proname + hotVideos.get(position).getPicurl());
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
