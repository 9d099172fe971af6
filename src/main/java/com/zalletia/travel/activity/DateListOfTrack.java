/*
 * Lists the user's own traces in a pull-to-refresh list, loaded 20 per page through the shared
 * Requests helper. Replies come back to the onRefresh, onErrorResponse and onEnd callbacks of
 * BaseActivity. The page field is the only paging state: pull-down resets it to 1 and replaces the
 * rows, pull-up increments it and appends, and an empty or failed later page rolls it back.
 * Tapping a row builds a HotBean and opens ActivityTurismDetails for a result, and the returned
 * data either replaces that row or deletes one.
 */
package com.zalletia.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.adapter.FindhotAdapter;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.HotBean;
import com.zalletia.travel.bean.NewTraceItem;
import com.zalletia.travel.net.Requests;
import com.zalletia.travel.net.Tasks;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.Json;
import com.zalletia.travel.util.PreferenceUtils;

import java.util.ArrayList;

public class DateListOfTrack extends BaseActivity {
    private FindhotAdapter findHhotAdapter;
    protected EmptyLayout mErrorLayout;
    private PullToRefreshListView mListView;
    /**
     * Page numbers start at 1, and page 1 is the only page that replaces the adapter contents
     * instead of appending to them.
     */
    private int page = 1;
    private int page_size = 20;
    private View titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_date_list);
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        initTitle();
        mListView = (PullToRefreshListView) findViewById(R.id.listview_x);
        View emptyView = View.inflate(this, R.layout.list_empty, null);
        ((ImageView) emptyView.findViewById(R.id.imageView3)).setImageResource(R.drawable.page_icon_no_trace);
        ((TextView) emptyView.findViewById(R.id.txt_empty)).setText(R.string.nodata_travel_track);
        // The adapter starts empty, so this empty view with the no-trace image and text covers the
        // list until rows arrive.
        mListView.setEmptyView(emptyView);
        findHhotAdapter = new FindhotAdapter(getContext(),
                new ArrayList<HotBean>(), true);
        mListView.setAdapter(findHhotAdapter);
        mListView.setScrollingWhileRefreshingEnabled(true);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                setData(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                FDDebug.i("onPullUpToRefresh", "onPullUpToRefresh");
                // The page is incremented before the request. If that page turns out empty or
                // fails, it is decremented again, so the next pull-up asks for the same page. For
                // example, an empty page 3 sets page back to 2, and the next pull asks for 3
                // again.
                page++;
                setData(page);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the refresh header, so list position n maps to adapter item n - 1;
                // tapping position 1 reads item 0.
                if (position > 0) {
                    // The item goes through JSON once so the same data can be read both as a
                    // HotBean and as a NewTraceItem, since the new HotBean takes fields from each.
                    String data = Json.ObjToString(findHhotAdapter
                            .getItem(position - 1));
                    HotBean tempHotBean = Json.StringToObj(data, HotBean.class);
                    NewTraceItem newTraceItem = Json.StringToObj(data, NewTraceItem.class);
                    Intent intent_ActivityTurismDetails = new Intent(DateListOfTrack.this,
                            ActivityTurismDetails.class);
                    HotBean hotBean = new HotBean();
                    hotBean.setId(newTraceItem.getId());
                    hotBean.setTraceStartTime(newTraceItem.getTraceStartTime());
                    hotBean.setTraUser(newTraceItem.getTraUser());
                    hotBean.setTraTheme(newTraceItem.getTraTheme());
                    // The avatar comes from the stored "userhead" preference rather than from the
                    // item, because every row belongs to the current user.
                    hotBean.setUserPage(PreferenceUtils.getPrefString(DateListOfTrack.this, "userhead", ""));
                    hotBean.setTraceDistance(tempHotBean.getRealTraceDistance());
                    hotBean.setTraTitlepage(newTraceItem.getTraTitlepage());
                    hotBean.setHotTem(tempHotBean.getHotTem());
                    hotBean.setIsshow(newTraceItem.getIsshow());
                    intent_ActivityTurismDetails.putExtra("HOTBEAN", hotBean);
                    // The adapter index is sent under "PSOITION" (spelled as the key stands) and
                    // is read back under the same key when request 11 returns, to replace that
                    // row.
                    intent_ActivityTurismDetails.putExtra("PSOITION", position - 1);
                    intent_ActivityTurismDetails.putExtra("is_edit", true);
                    intent_ActivityTurismDetails.putExtra("position_of_tracelist", true);

                    startActivityForResult(intent_ActivityTurismDetails, 11);
                }
            }

        });
        // Loading state is shown before the first request. onRefresh, onEnd or onErrorResponse
        // replaces it.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        page = 1;
        setData(page);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // Tapping the error or empty layout retries from page 1.
                page = 0;
                page = 1;
                setData(page);

            }
        });


    }

    public void initTitle() {
        this.titleView = findViewById(R.id.scenit_list_tittle);
        TextView title = (TextView) this.titleView
                .findViewById(R.id.title_detail_tv);
        title.setText("我的轨迹");
        this.titleView.findViewById(R.id.detail_back_ll).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        DateListOfTrack.this.finish();
                    }
                });

    }

    /**
     * Every call asks for page_size (20) rows of the given page. The result arrives through
     * onRefresh with task MYTRACKLIST.
     */
    private void setData(int page) {
        Requests.getInstance(getContext()).requestMyTrackList("",
                page, page_size, this);
    }

    @Override
    public void onRefresh(int taskId, Object... object) {
        super.onRefresh(taskId, object);
        // Every reply, whatever its task, ends the pull animation and hides the loading layout
        // before it is handled.
        mListView.onRefreshComplete();
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        switch (taskId) {
            case Tasks.MYTRACKLIST:
                // The server marks an empty result with a literal "no data exists" string instead
                // of an empty list, so object[0] is compared with that text.
                if (!object[0].equals("不存在数据")) {
                    if (page == 1) {
                        findHhotAdapter.clearList();
                    }
                    findHhotAdapter.addList(Json.StringToList(object[0]
                            .toString(), HotBean.class));
                } else if (page == 1) {
                    // The no-trace message covers the list, so it shows only when there is none.
                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    mErrorLayout.setErrorMessage(getString(R.string.nodata_travel_track));
                    mErrorLayout.setErrorImag(R.drawable.page_icon_no_trace);
                } else {
                    // An empty later page undoes the pull-up increment, so page keeps naming the
                    // last page that held rows.
                    page--;
                }
                break;
            case Tasks.DELMYTRACK:
                showToask("删除成功");
                break;
            default:
                break;
        }
    }

    @Override
    public void onEnd(int taskId) {
        super.onEnd(taskId);
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    @Override
    public void onErrorResponse(int taskId) {
        super.onErrorResponse(taskId);
        // Only list failures past page 1 are rolled back. A failed first load keeps page at 1.
        if (taskId == Tasks.MYTRACKLIST && page > 1) {
            page--;
        }
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // 删除轨迹
            if (3 == requestCode && 4 == resultCode) {
                if (data.getBooleanExtra("IST", false)) {
                    int position = data.getIntExtra("POSITION", 0);
                    findHhotAdapter.deleteItem(position);
                }
            }
            // For request 11, any returned data replaces the row at PSOITION (default 0) with the
            // returned HotBean, and the list is redrawn.
            if (11 == requestCode) {

                findHhotAdapter.getList().set(
                        data.getIntExtra("PSOITION", 0),
                        (HotBean) data.getSerializableExtra("HOTBEAN"));
                findHhotAdapter.notifyDataSetChanged();
            }
            // Result code 101 deletes the row at POSITION whatever the request code was. This
            // check also runs after the request-11 branch on the same result.
            if (resultCode == 101) {
                int position = data.getIntExtra("POSITION", 0);
                findHhotAdapter.deleteItem(position);
            }


        }

    }

}
