/*
 * Shows a two-column staggered grid of popular traces fetched with Volley. The grid is sorted by
 * one of four tabs and grows page by page as the user scrolls. onCreateView shows a loading dialog
 * and calls load_data for the general sort. Tab clicks in onClick reset the page and call
 * GetTraceInfo, and the scroll listener posts a delayed handler message that calls GetTraceInfo
 * for the next page. Accepted responses append parsed RecomTrace beans to hot_traces, the list the
 * adapter was built with. nTabGeneration lets responses from a superseded sort be dropped, and
 * show_dialog_count tracks requests for the loading dialog.
 */
package com.zalletia.travel.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.bean.RecomTrace;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.NetUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the four sort buttons itself as their shared click listener.
 */
public class HotTrajectoryFragement extends Fragment implements View.OnClickListener {

    private LinearLayout line;
    private TextView detail_right_tv;
    private Button btn_0;
    private Button btn_1;
    private Button btn_2;
    private Button btn_3;

    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;

    private LinearLayout ll1;
    private LinearLayout ll2;
    private LinearLayout ll3;
    private LinearLayout ll4;

    private Context context;
    private Dialog dialog;

    /**
     * Backing list handed to the adapter in InitRecycleInfo; it is cleared on a tab switch and
     * appended to by each accepted response, each time followed by an adapter notification.
     */
    private List<RecomTrace> hot_traces = new ArrayList<>();
    private StringRequest hot_trace_Request;
    private StringRequest dian_zan_Request;
    private RequestQueue mRequestQueue;
    /**
     * Requests counted for the loading dialog: raised in onCreateView and on each tab click,
     * lowered in every response and error callback; only load_data's callbacks dismiss the dialog
     * when it reaches zero.
     */
    private int show_dialog_count = 0;

    private final int TYPE_TAB = 0;
    private final int TYPE_NEWINFO = 1;

    private final int SCROLL_END = 1;
    private final int SCROLL_NULL = 2;

    private final String STR_GENERAL = "cmd=HotTrac&type=general";//综合
    private final String STR_CLICK = "cmd=HotTrac&type=click";//点击
    private final String STR_COMMENT = "cmd=HotTrac&type=comment";//评论
    private final String STR_REVIEW = "cmd=HotTrac&type=review";//点赞
    private final String STR_PAGE_REPLACE = "XXREPXX";
    /**
     * Page suffix whose placeholder is replaced with nPage, e.g. nPage 3 gives &lastID=3&size=15.
     */
    private final String STR_PAGE_INFO = "&lastID=XXREPXX&size=15";

    /**
     * Sort query of the selected tab, reused by the handler when the next page is loaded.
     */
    private String strCurrentRequest; //当前请求的字符串
    /**
     * Page number sent as lastID; reset to 1 on a tab switch.
     */
    private Integer nPage = 1;

    private HotTraceAdapter m_htAdapter;
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Furthest adapter position seen while scrolling down, zero otherwise; the idle check compares
     * it with the item count.
     */
    private int lastVisibleItem;
    /**
     * Set when a next-page load is scheduled and cleared in that request's callbacks, so further
     * idle events do not queue duplicate pages.
     */
    private boolean bLoadingPage = false;
    /**
     * Incremented on every tab switch; each request captures it and ignores its response if it has
     * changed since.
     */
    private int nTabGeneration = 0;

    /**
     * Runs scroll-triggered actions 300 ms after they are posted: SCROLL_END toasts and fetches
     * the next page of the current sort as TYPE_NEWINFO, SCROLL_NULL only toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCROLL_END:
                    Toast.makeText(context, "努力加载中。。。", Toast.LENGTH_SHORT).show();
                    GetTraceInfo(strCurrentRequest, TYPE_NEWINFO);
                    break;

                case SCROLL_NULL:
                    Toast.makeText(context, "到底啦！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;

            }
        }

    };

    private boolean update = true;

    private TextView title_detail_tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        context = getActivity();


        // The dialog and the request queue are both created before init, because InitRecycleInfo
        // passes them to the adapter.
        dialog = CreateDialog.createLoadingDialog(context, "加载中,请稍等！");
        dialog.show();
        View v = inflater.inflate(R.layout.fragement_hot_trace, null);
        mRequestQueue = Volley.newRequestQueue(context);
        mRequestQueue.start();
        bLoadingPage = false;
        init(v);
        // Counts the initial load_data request, whose callback lowers it and dismisses the dialog
        // at zero.
        show_dialog_count = show_dialog_count + 1;
        strCurrentRequest = STR_GENERAL;
        load_data();//正常的联网铺设
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the per-view queue created in onCreateView; a new one is made when the view is
        // recreated.
        mRequestQueue.stop();
    }

    /**
     * Fetches the current page of strCurrentRequest for the first display or a reload; success
     * fills the grid, failure hides it and shows a reload view in line.
     */
    private void load_data() {
        // Removes a reload view left by an earlier failure, so repeated retries do not stack them.
        if (line.getChildCount() >= 1) {
            line.removeAllViews();
        }
        // Captures the tab generation; e.g. if a tab is tapped (0 becomes 1) before this response
        // arrives, the response only lowers the dialog count and is discarded.
        final int nGeneration = nTabGeneration;


        hot_trace_Request = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.main + strCurrentRequest + STR_PAGE_INFO.replace(STR_PAGE_REPLACE, nPage.toString()), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                mRecyclerView.setVisibility(View.VISIBLE);

                FDDebug.i("responsehot_traces", response);
                if (nGeneration != nTabGeneration) {
                    // A sort tab was chosen meanwhile; its own request fills the grid.
                    show_dialog_count = show_dialog_count - 1;
                    if (show_dialog_count == 0) {
                        dialog.dismiss();
                    }
                    return;
                }
                List<RecomTrace> recomTraces = RecomTrace.getBeans(context, response);


                hot_traces.addAll(recomTraces);

                // Converts 5 dp to pixels, e.g. density 2.0 gives 10 px of item spacing.
                int dp = (int) (5 * FDDisplayManagerUtil.getdensity(context));

                mRecyclerView.addItemDecoration(new SpaceItemDecoration(dp));


                // Notifies and advances nPage only when the list holds items, so an empty first
                // result leaves the next request on the same page.
                int nSize = hot_traces.size();
                if (nSize > 0) {
                    m_htAdapter.notifyDataSetChanged();
                    nPage++;
                }

                show_dialog_count = show_dialog_count - 1;
                if (show_dialog_count == 0) {
                    dialog.dismiss();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                mRecyclerView.setVisibility(View.GONE);

                FDDebug.i("onErrorResponse", "onErrorResponse");

                // The reload view's button calls load_data again with the same sort and page.
                add_reload_view();

                show_dialog_count = show_dialog_count - 1;
                if (show_dialog_count == 0) {
                    dialog.dismiss();
                }

            }
        });
        mRequestQueue.add(hot_trace_Request);
    }

    private void add_reload_view() {

        FDDebug.i("add_reload_view", "add_reload_view");
        View v = LayoutInflater.from(context).inflate(R.layout.disconnect_server, null);
        Button id_reload = (Button) v.findViewById(R.id.id_reload);
        id_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load_data();
            }
        });
        // Added to line, which load_data clears on the next attempt.
        line.addView(v);
    }


    /**
     * Must run before load_data, which uses line, mRecyclerView and m_htAdapter.
     */
    private void init(View v) {
        InitRecycleInfo(v);

        line = (LinearLayout) v.findViewById(R.id.line);

        btn_0 = (Button) v.findViewById(R.id.btn_0);
        btn_0.setOnClickListener(this);
        btn_1 = (Button) v.findViewById(R.id.btn_1);
        btn_1.setOnClickListener(this);
        btn_2 = (Button) v.findViewById(R.id.btn_2);
        btn_2.setOnClickListener(this);
        btn_3 = (Button) v.findViewById(R.id.btn_3);
        btn_3.setOnClickListener(this);

        iv1 = (ImageView) v.findViewById(R.id.iv1);
        iv2 = (ImageView) v.findViewById(R.id.iv2);
        iv3 = (ImageView) v.findViewById(R.id.iv3);
        iv4 = (ImageView) v.findViewById(R.id.iv4);

    }

    @Override
    public void onClick(View v) {

        int vID = v.getId();

        // Counts this tab request for the loading-dialog bookkeeping.
        show_dialog_count = show_dialog_count + 1;

        // Shows the indicator under the clicked tab and hides the other three.
        iv1.setVisibility((vID == R.id.btn_0) ? View.VISIBLE : View.INVISIBLE);
        iv2.setVisibility((vID == R.id.btn_1) ? View.VISIBLE : View.INVISIBLE);
        iv3.setVisibility((vID == R.id.btn_2) ? View.VISIBLE : View.INVISIBLE);
        iv4.setVisibility((vID == R.id.btn_3) ? View.VISIBLE : View.INVISIBLE);

        // Gives the clicked tab the highlighted text colour and the others the plain one.
        btn_0.setTextColor(getResources().getColor((vID == R.id.btn_0) ? R.color.home_hot_trace_category_large : R.color.home_hot_trace_category_small));
        btn_1.setTextColor(getResources().getColor((vID == R.id.btn_1) ? R.color.home_hot_trace_category_large : R.color.home_hot_trace_category_small));
        btn_2.setTextColor(getResources().getColor((vID == R.id.btn_2) ? R.color.home_hot_trace_category_large : R.color.home_hot_trace_category_small));
        btn_3.setTextColor(getResources().getColor((vID == R.id.btn_3) ? R.color.home_hot_trace_category_large : R.color.home_hot_trace_category_small));
        switch (vID) {
            case R.id.btn_0:
                strCurrentRequest = STR_GENERAL;
                break;
            case R.id.btn_1:
                strCurrentRequest = STR_CLICK;
                break;
            case R.id.btn_2:
                strCurrentRequest = STR_COMMENT;
                break;
            case R.id.btn_3:
                strCurrentRequest = STR_REVIEW;
                break;

            default:
                return;

        }
        // A tab switch requests from the first page of the new sort, which replaces the grid.
        nPage = 1;
        // Bumping the generation makes in-flight responses of the previous sort, including a
        // pending next-page load, discard themselves.
        nTabGeneration++;
        hot_traces.clear();
        // Empties the grid at once, so items of the old sort are not shown while the new one
        // loads.
        m_htAdapter.notifyDataSetChanged();
        GetTraceInfo(strCurrentRequest, TYPE_TAB);
    }


    /**
     * Requests page nPage of strParam; TYPE_TAB results refill the emptied grid and scroll to the
     * top, TYPE_NEWINFO results are appended as an inserted range.
     */
    private void GetTraceInfo(String strParam, final int nType) {
        final int nGeneration = nTabGeneration;

        FDDebug.i("", NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.main + strParam + STR_PAGE_INFO.replace(STR_PAGE_REPLACE, nPage.toString()));

        hot_trace_Request = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.main + strParam + STR_PAGE_INFO.replace(STR_PAGE_REPLACE, nPage.toString()), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                FDDebug.i("response", response);

                if (nType == TYPE_NEWINFO) {
                    // Cleared before the generation check, so a stale page response still lets
                    // scrolling trigger new loads.
                    bLoadingPage = false;
                }
                if (nGeneration != nTabGeneration) {
                    // A response for a sort that is no longer selected is not shown.
                    show_dialog_count = show_dialog_count - 1;
                    return;
                }

                List<RecomTrace> recomTraces = RecomTrace.getBeans(context, response);

                // Adapter count before the add; the difference after the add gives the inserted
                // range, e.g. 15 before and 30 after reports 15 items at position 15.
                int nSizeAdapter = m_htAdapter.getItemCount();
                hot_traces.addAll(recomTraces);

                if (nType == TYPE_TAB) {
                    int nSize = hot_traces.size();
                    if (nSize > 0) {
                        m_htAdapter.notifyDataSetChanged();

                        // A new sort starts at the top instead of at the old scroll offset.
                        mRecyclerView.scrollToPosition(0);


                        nPage++;
                    }

                } else if (TYPE_NEWINFO == nType) {
                    // An empty batch leaves nPage unchanged and posts SCROLL_NULL instead of
                    // notifying.
                    int nSize = recomTraces.size();
                    if (nSize > 0) {
                        m_htAdapter.notifyItemRangeInserted(nSizeAdapter, m_htAdapter.getItemCount() - nSizeAdapter);

                        FDDebug.i("11---responsehot_traces==========", NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.main + strCurrentRequest + STR_PAGE_INFO.replace(STR_PAGE_REPLACE, nPage.toString()));

                        nPage++;
                    } else {
                        // Posted only when the response brings no new items.
                        handler.sendEmptyMessageDelayed(SCROLL_NULL, 300);
                    }
                }

                show_dialog_count = show_dialog_count - 1;
                if (show_dialog_count == 0) {
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (nType == TYPE_NEWINFO) {
                    // Releases the loading flag on failure too, so scrolling to the end again
                    // retries the page.
                    bLoadingPage = false;
                }
                Toast.makeText(context, "加载失败，请重试", Toast.LENGTH_SHORT).show();

                show_dialog_count = show_dialog_count - 1;
                if (show_dialog_count == 0) {
                }


            }
        });
        mRequestQueue.add(hot_trace_Request);
    }

    /**
     * Builds the adapter over hot_traces and attaches scroll tracking; the listener reads
     * mLayoutManager, which is assigned later in this method but before any scroll can happen.
     */
    private boolean InitRecycleInfo(View view) {

        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerView);
        m_htAdapter = new HotTraceAdapter(context, hot_traces, dialog, mRequestQueue);

        mRecyclerView.setAdapter(m_htAdapter);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // With 30 items a last visible position of 29 meets the end test (29 + 1 >= 30);
                // with an empty grid lastVisibleItem is 0 and any idle state meets it.
                super.onScrollStateChanged(recyclerView, newState);

                // A next-page load is triggered only when scrolling stops with the last item
                // visible and no page is still loading.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !bLoadingPage && (lastVisibleItem + 1) >= m_htAdapter.getItemCount()) {


                    // Reset so the next idle event does not re-trigger unless the user scrolls
                    // down to the end again.
                    lastVisibleItem = 0;

                    bLoadingPage = true;
                    handler.sendEmptyMessageDelayed(SCROLL_END, 300);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) {
                    //通过这个方法可以得到当前最后显示的Item的Pos,但是这个方法返回的是一个数组,
                    // 因为这个RecyclerView的布局支持多列,需要求这个数组的最大值,才能得到当前最后显示的Item位置
                    int[] Result = mLayoutManager.findLastVisibleItemPositions(null);
                    // The array has one entry per span and the layout manager below has two spans;
                    // the larger entry is the furthest visible position.
                    lastVisibleItem = Math.max(Result[0], Result[1]);
                } else {
                    // Stopping after an upward scroll then does not trigger a page load unless the
                    // grid holds at most one item.
                    lastVisibleItem = 0;
                }

            }
        });

        // Adapter changes do not resize the RecyclerView itself, so inserts need no full relayout
        // of its bounds.
        mRecyclerView.setHasFixedSize(true);


        //StaggeredGridLayoutManager布局支持瀑布流布局
        mLayoutManager = new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL);

        mRecyclerView.setLayoutManager(mLayoutManager);

        return true;
    }
}
