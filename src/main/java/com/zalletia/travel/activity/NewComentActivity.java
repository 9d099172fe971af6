/*
 * Shows a paged list of new comments fetched with Volley into a pull-to-refresh list, and lets the
 * user open, delete or bulk-manage them. Load_data is the single loader: the pull-down, the
 * error-layout tap, the reload button, handler message 201 and the server-status receiver all
 * reset or advance the shared page counter and then call it. Responses are parsed into
 * NewConmentBean objects and appended to hotVideos, the list backing MyConmentNewAdapter. Item
 * clicks, long presses and the popup menu send further session-cookie requests that update
 * hotVideos only after a successful server flag, except the single-item read mark, which is
 * applied at once.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.adapter.MyConmentNewAdapter;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.base.CheckNetServerReceiver;
import com.zalletia.travel.bean.NewConmentBean;
import com.zalletia.travel.bean.RecomTrace;
import com.zalletia.travel.custominterface.OnHomePageMoreCallback;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.ToastUtils;
import com.zalletia.travel.util.customview.PopWindowDeatilMessages;
import com.zalletia.travel.util.customview.PopWindowDeatilMessages.OnPopItemClick;

import java.util.ArrayList;
import java.util.List;

public class NewComentActivity extends BaseActivity implements OnClickListener, OnPopItemClick {
    private Activity context;

    /**
     * Pull-to-refresh list; its inner ListView is reached through getRefreshableView() for the
     * click and long-press listeners.
     */
    private PullToRefreshListView gv_hot_video;
    /**
     * Backing list shared by reference with gridViewAdapter, so every change here must be followed
     * by notifyDataSetChanged to show up.
     */
    private List<NewConmentBean> hotVideos = new ArrayList<NewConmentBean>();

    /**
     * Holds the most recent list request; a new load replaces it and cancels any earlier one still
     * queued under the same tag.
     */
    private StringRequest hot_videoStringRequest;
    private List<RecomTrace> recomTraces;
    /**
     * The adapter is built with this handler, so message 201 sent through it restarts loading from
     * the first page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Resetting page to 0 makes Load_data request page 1, after which the success path
                // clears hotVideos before adding the new rows.
                case 201:
                    page = 0;
                    Load_data();
                    break;

                default:
                    break;
            }
        }
    };
    private RequestQueue mRequestQueue;

    /**
     * Number of the last page loaded; Load_data increments it before building the URL, so 0 means
     * nothing loaded yet and the first request asks for page 1.
     */
    private int page = 0;
    /**
     * Rows requested per page, sent as the size parameter.
     */
    private int pagesize = 20;

    private boolean update = true;
    /**
     * Set true by the list request's error listener and false on success; add_reload_view does
     * nothing unless it is true.
     */
    private boolean reload_video = false;

    private RelativeLayout ll_fill_screen;


    private OnHomePageMoreCallback homePageMore;
    private MyConmentNewAdapter gridViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_comment_new);
        context = this;
        // The queue must exist before Load_data at the end of onCreate, and is stopped again in
        // onDestroy.
        mRequestQueue = Volley.newRequestQueue(context);
        mRequestQueue.start();
        popWindowDeatilMessages = new PopWindowDeatilMessages(this);
        popWindowDeatilMessages.setOnPopItemClick(this);
        // init assigns mErrorLayout, gv_hot_video and ll_fill_screen, so it has to run before
        // initIndicator, the setErrorType call and Load_data, which all use those fields.
        init();
        initIndicator();
        initTitle();
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        Load_data();
    }

    private TextView title_detail_tv;
    private TextView detail_right_tv;
    private View titleView;
    /**
     * Fills the title bar: back finishes the activity and the right icon drops the popup menu,
     * whose choices arrive in onItemPosition.
     */
    public void initTitle() {

        titleView = findViewById(R.id.rl_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("新增评论");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        final ImageView imageView = (ImageView) titleView.findViewById(R.id.detail_right_iv);
        imageView.setImageResource(R.drawable.nav_icon_more2);
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindowDeatilMessages.showAsDropDown(imageView);
            }
        });


    }

    /**
     * Advances page, queues a request for it when the device is connected, and on failure or an
     * empty result rolls page back so the next pull-up asks for the same page again. Example:
     * after page 2 loaded, a pull-up sets page to 3; if the server returns no rows, page returns
     * to 2.
     */
    private void Load_data() {
        // Callers that want a full reload set page to 0 first; the pull-up and the server-status
        // receiver call without resetting, which fetches the next page.
        page = page + 1;
        FDDebug.i("getChildCount", ll_fill_screen.getChildCount() + "");
        // Hides the reload button view, if it was ever added, before each new attempt.
        if (reload_view != null)
            reload_view.setVisibility(View.GONE);
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "msg?cmd=queryComent&page="
                + page + "&size=" + pagesize;
        FDDebug.i("url", url);
        if (DeviceUtils.isConn(context)) {
            hot_videoStringRequest = new SessionCookieStringRequest(url, new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Stops the pull indicator first so it is cleared even on the early return
                    // below.
                    gv_hot_video.onRefreshComplete();
                    reload_video = false;
                    FDDebug.i("response", "success" + response);
                    List<NewConmentBean> videos = NewConmentBean.getBeans(context, response);
                    // An empty or unparsable response only shows the no-data layout when it was
                    // the first page; on later pages the rows already shown stay visible.
                    if (null == videos || videos.size() == 0) {
                        if (page == 1) {
                            mErrorLayout.setErrorType(EmptyLayout.NODATA);
                            mErrorLayout.setErrorMessage(getString(R.string.nodata_comment));
                            mErrorLayout.setErrorImag(R.drawable.page_icon_no_comment);
                        }
                        page = page - 1;
                        return;
                    } else {
                        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                    }
                    // A first-page response replaces the list; later pages are appended. Example:
                    // page 1 with 20 rows then page 2 with 5 rows leaves 25 rows.
                    if (page == 1)
                        hotVideos.clear();
                    hotVideos.addAll(videos);
                    gridViewAdapter.notifyDataSetChanged();
                }

            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    gv_hot_video.onRefreshComplete();
                    page = page - 1;
                    reload_video = true;
                    FDDebug.i("errorresponse", "错误");
                }
            });

            // getHeaders is called once here and its checked AuthFailureError is only printed, so
            // a failure there does not stop the request from being queued.
            try {
                hot_videoStringRequest.getHeaders();
            } catch (AuthFailureError e) {
                e.printStackTrace();
            }
            // Cancelling by tag before adding keeps at most one list request queued by this
            // method; a cancelled Volley request delivers neither response nor error, so its page
            // rollback and list update do not run.
            hot_videoStringRequest.setTag("hot_videoStringRequest");
            // 取消之前的网络请求
            mRequestQueue.cancelAll("hot_videoStringRequest");
            mRequestQueue.add(hot_videoStringRequest);
        } else {
            // With no connection, no request is queued and page is rolled back.
            page = page - 1;
            gv_hot_video.onRefreshComplete();
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            FDDebug.i("errorresponse", "没有网络错误");
        }
    }

    private View reload_view;

    /**
     * Shows the reload button over the list after a failed load; it is inflated and added to
     * ll_fill_screen on the first call, then only made visible again on later calls.
     */
    private void add_reload_view() {
        if (!reload_video)
            return;
        if (reload_view != null) {
            reload_view.setVisibility(View.VISIBLE);
        } else {
            reload_view = LayoutInflater.from(context).inflate(R.layout.disconnect_server, null);
            Button id_reload = (Button) reload_view.findViewById(R.id.id_reload);
            id_reload.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The button restarts from the first page, like the pull-down.
                    page = 0;
                    Load_data();
                }
            });
            LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
            reload_view.setLayoutParams(rlp);
            ll_fill_screen.addView(reload_view);
        }
    }

    /**
     * Stores the callback in homePageMore.
     */
    public void setOnHomeFunctionBtnCallback(OnHomePageMoreCallback callback) {
        homePageMore = callback;
    }

    protected EmptyLayout mErrorLayout;

    /**
     * Binds the error layout and list, and wires the refresh, click and long-press listeners to
     * Load_data and the comment requests.
     */
    private void init() {
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the error layout shows the loading state and reloads from page 1.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 0;
                Load_data();
            }

        });
        ll_fill_screen = (RelativeLayout) findViewById(R.id.rl_fill);
        gv_hot_video = (PullToRefreshListView) findViewById(R.id.gv_hot_video);
        // Lets the user keep scrolling while a refresh request is running.
        gv_hot_video.setScrollingWhileRefreshingEnabled(true);
        gv_hot_video.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d("pulldown", "pulldown");

                page = 0;
                Load_data();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d("pullup", "pullup");

                // No page reset here, so Load_data moves on to the next page.
                Load_data();
            }
        });
        // The adapter receives hotVideos itself, not a copy, plus the handler that can trigger
        // message 201.
        gridViewAdapter = new MyConmentNewAdapter(hotVideos, context, handler);
        gv_hot_video.setAdapter(gridViewAdapter);
        //长按事件
        gv_hot_video.getRefreshableView().setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView position is shifted down by one to index hotVideos, the same offset
                // the click handler uses; returning true consumes the long press so no item click
                // follows.
                delDialog(position - 1);
                return true;
            }
        });
        gv_hot_video.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks one comment as read on the server with type 0 and that comment's id.
                String like_url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.msg
                        + "cmd=setComent"
                        + "&id=" + hotVideos.get(position - 1).getId()
                        + "&type=" + 0;
                FDDebug.i("url", like_url);
                StringRequest cStringRequest = new SessionCookieStringRequest(like_url, new Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        FDDebug.i("url", response);
                    }

                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        FDDebug.i("errorresponse", "错误");
                    }
                });
                // Cancelling by this tag drops a read-mark request for an earlier item if it is
                // still queued.
                cStringRequest.setTag("cStringRequest");
                // 取消之前的网络请求
                mRequestQueue.cancelAll("cStringRequest");
                mRequestQueue.add(cStringRequest);
                // The read state is set locally right away, whatever the server later answers, so
                // the row redraws as read before the next screen opens.
                hotVideos.get(position - 1).setRead(1);
                gridViewAdapter.notifyDataSetChanged();
                Intent intent = new Intent(NewComentActivity.this, ActivityComment.class);
                intent.putExtra("id", hotVideos.get(position - 1).getResourceID());
                intent.putExtra("titlename", hotVideos.get(position - 1).getTitle());
                // Only comments of type 1 add the type extra with value "picture"; other types
                // send just the resource id and title.
                if (hotVideos.get(position - 1).getType() == 1)
                    intent.putExtra("type", "picture");
                startActivity(intent);
            }
        });
    }

    //删除评论
    void delDialog(final int position) {
        // Confirms and deletes the comment at the given hotVideos index; the index is captured
        // when the dialog opens and used again when the response arrives.
        final Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_msg, null);
        view.findViewById(R.id.tv_save).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Single-item delete sends type 0 with the comment id; the clear-all request in
                // tipDialog sends type 1 without an id.
                String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.msg + "cmd=delComent"
                        + "&id=" + hotVideos.get(position).getId()
                        + "&type=" + 0;
                FDDebug.i("onItemPosition", url);
                StringRequest delLikeRequest = new SessionCookieStringRequest(url,
                        new Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                FDDebug.i("onItemPosition", response);
                                JSONObject jsonObject = JSON.parseObject(response);
                                // Only a JSON reply whose flag is 1 counts as success; anything
                                // else shows a failure toast and leaves the dialog open so the
                                // user can retry or cancel.
                                if (jsonObject == null || jsonObject.getIntValue("flag") != 1) {
                                    ToastUtils.showMessage(context, "删除失败");
                                    return;
                                }
                                // The row is removed only after the server confirms, using the
                                // position captured when the dialog was built.
                                hotVideos.remove(position);
                                gridViewAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }

                        }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        FDDebug.i("errorresponse", "错误");
                    }
                });
                delLikeRequest.setTag("delLikeRequest");
                // 取消之前的网络请求
                mRequestQueue.cancelAll("delLikeRequest");
                mRequestQueue.add(delLikeRequest);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog also closes on an outside touch, which sends no request.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
    }

    private void initIndicator() {
        // BOTH enables pull-down at the top and pull-up at the bottom, which arrive in
        // onPullDownToRefresh and onPullUpToRefresh.
        gv_hot_video.setMode(Mode.BOTH);// 设置上拉刷新和下拉刷新
        ILoadingLayout startLabels = gv_hot_video.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新...");// 下来到一定距离时，显示的提示

        // The end proxy labels the bottom pull-up that loads the next page; the start proxy above
        // labels the top pull-down.
        ILoadingLayout endLabels = gv_hot_video.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多...");// 刚下拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("放开加载更多...");// 下来到一定距离时，显示的提示
    }


    private PopWindowDeatilMessages popWindowDeatilMessages;

    /**
     * Handles the popup menu: position 0 marks every comment read on the server, position 1 asks
     * for confirmation before clearing all comments; other positions do nothing.
     */
    @Override
    public void onItemPosition(int position) {
        switch (position) {
            case 0:
                //标记所有已读
                FDDebug.i("onItemPosition", position + "点击");
                // Bulk read mark uses type 1 and no id, the counterpart of the single-item type 0
                // request in the click handler.
                String setlike_url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.msg + "cmd=setComent"
                        + "&type=" + 1;
                FDDebug.i("onItemPosition", setlike_url);
                StringRequest setLikeStringRequest = new SessionCookieStringRequest(setlike_url,
                        new Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                FDDebug.i("onItemPosition", response);
                                JSONObject jsonObject = JSON.parseObject(response);
                                // Rows are marked read locally only after a flag of 1; the popup
                                // is dismissed either way once a response arrives, but stays open
                                // after a network error.
                                if (jsonObject != null && jsonObject.getIntValue("flag") == 1) {
                                    for (int i = 0; i < hotVideos.size(); i++) {
                                        hotVideos.get(i).setRead(1);
                                    }
                                    gridViewAdapter.notifyDataSetChanged();
                                }
                                popWindowDeatilMessages.dissmiss();
                            }

                        }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        FDDebug.i("errorresponse", "错误");
                    }
                });
                setLikeStringRequest.setTag("setLikeStringRequest");
                // 取消之前的网络请求
                mRequestQueue.cancelAll("setLikeStringRequest");
                mRequestQueue.add(setLikeStringRequest);
                break;
            case 1:
                //清空当前页面
                FDDebug.i("onItemPosition", position + "点击");
                tipDialog();
                break;
        }

    }

    /**
     * Same dialog layout as delDialog, with the tip text replaced, used to confirm clearing every
     * comment.
     */
    void tipDialog() {
        final Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_msg, null);
        TextView tvTips = (TextView) view.findViewById(R.id.tvTips);
        tvTips.setText("确定清空页面？");
        view.findViewById(R.id.tv_save).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.msg + "cmd=delComent"
                        + "&type=" + 1;
                FDDebug.i("onItemPosition", url);
                StringRequest delLikeRequest = new SessionCookieStringRequest(url,
                        new Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                FDDebug.i("onItemPosition", response);
                                JSONObject jsonObject = JSON.parseObject(response);
                                // On a flag of 1 the whole list is emptied; page is not reset
                                // here, so a later pull-up continues from the previous page
                                // number.
                                if (jsonObject != null && jsonObject.getIntValue("flag") == 1) {
                                    hotVideos.clear();
                                    gridViewAdapter.notifyDataSetChanged();
                                }
                                // Both the popup and the dialog close on any response, successful
                                // or not.
                                popWindowDeatilMessages.dissmiss();
                                dialog.dismiss();
                            }

                        }, new ErrorListener() {

                    // Unlike delDialog, a network error here also closes the dialog.
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        FDDebug.i("errorresponse", "错误");
                        dialog.dismiss();
                    }
                });
                delLikeRequest.setTag("delLikeRequest");
                // 取消之前的网络请求
                mRequestQueue.cancelAll("delLikeRequest");
                mRequestQueue.add(delLikeRequest);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Routes clicks by view id; only the search view id opens SearchMyConcern.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                Intent intent = new Intent(this, SearchMyConcern.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    View rl_search;

    /**
     * Handles results returned with result code 2009; the request code is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FDDebug.i("onActivityResult", "mostnew");
        switch (resultCode) {
            case 2009:
                if (data == null) {
                    return;
                }
                // Each extra defaults to 0 when it is missing, so a missing position reads as the
                // first row.
                int click = data.getIntExtra("click", 0);
                int comment = data.getIntExtra("comment", 0);
                int zan = data.getIntExtra("zan", 0);
                int position = data.getIntExtra("position", 0);
                int viewtimes = data.getIntExtra("viewtimes", 0);
                data.getIntExtra("ac_vote", 0);
                // The returned counts are only logged, and only when the position falls inside
                // hotVideos; the list itself is not changed here.
                if (position >= 0 && position < hotVideos.size()) {
                    FDDebug.i("onActivityResult", "click" + click + "\n" + "comment" + comment + "zan" + zan + "\n" + "views" + viewtimes);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The receiver is registered on resume and removed on pause, so server-status broadcasts reach
     * it only while the activity is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(CheckNetServerReceiver.getActionBroadcast());
        localBroadcastManager.registerReceiver(checkNetReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(CheckNetServerReceiver.getActionBroadcast());
        // The filter built above is not needed to unregister; the receiver is removed by
        // reference.
        localBroadcastManager.unregisterReceiver(checkNetReceiver);
    }

    /**
     * Stopping the queue ends Volley's dispatchers for this screen before the activity is torn
     * down.
     */
    @Override
    protected void onDestroy() {
        mRequestQueue.stop();
        super.onDestroy();
    }

    private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver() {
        @Override
        public void onValue(int serverStatus) {
            // Only the open status triggers a load, and without a page reset it fetches the page
            // after the last one loaded. Example: after a failed first load page is back at 0, so
            // this requests page 1.
            if (serverStatus == CheckNetServerReceiver.STATUS_Open) {
                FDDebug.i("checkNetReceiver", "重新加载");
                Load_data();
            }
        }
    };
}
