/*
 * Fetches a paged list of HotBean items from the server through Volley and shows them in a
 * pull-to-refresh list. Page 1 replaces the adapter's contents and later pages append to it. Each
 * successful page is also handed to LocalTraceServer. On a network error, the same page is read
 * from local storage under the key "hotTem". Pull-down, the reload button and a local broadcast
 * carrying code 2 restart at page 1, while pull-up asks for the next page. Tapping a row opens the
 * details screen with request code 11, and the item that comes back replaces the one at the same
 * position.
 */
package com.zalletia.travel.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.libjph.xlistview.XListView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.activity.ActivityTurismDetails;
import com.zalletia.travel.adapter.FindhotAdapter;
import com.zalletia.travel.base.BaseFragment;
import com.zalletia.travel.base.CheckNetServerReceiver;
import com.zalletia.travel.bean.HotBean;
import com.zalletia.travel.bean.JsonResult;
import com.zalletia.travel.util.Json;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.service.LocalTraceServer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FindHotFragment extends BaseFragment implements  XListView.XListViewListener{
    public PullToRefreshListView xListView;
    private FindhotAdapter findHhotAdapter;
    private RequestQueue mRequestQueue;
    private SessionCookieStringRequest request;

    // 无网络
    LinearLayout id_reloadlan;

    /**
     * Last page requested. reqData sets it, and onResponse and initLocalData read it to decide
     * whether to clear or append, so a response is read against the most recent request.
     */
    int page=1;
    int size=10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The queue must exist before reqData adds a request. Volley delivers responses on the
        // main thread, so initView has built the adapter before any response is handled.
        mRequestQueue = Volley.newRequestQueue(getActivity());
        reqData(1, size);
        View view=inflater.inflate(R.layout.fragement_find_hot, null);
        initView(view);

        return view;
    }

    private void initView(View v) {
        xListView=(PullToRefreshListView)v.findViewById(R.id.listview_x);
        id_reloadlan=(LinearLayout)v.findViewById(R.id.id_reloadlan);

        // The adapter starts empty and is filled only through clearList and addList.
        findHhotAdapter=new FindhotAdapter(getActivity(),new ArrayList<HotBean>());
        xListView.setAdapter(findHhotAdapter);
        xListView.setScrollingWhileRefreshingEnabled(true);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row positions include one leading row, so position 0 is ignored and the data
                // index is i - 1. Tapping position 3 sends item 2.
                if (i > 0) {
                    Intent intent = new Intent(getActivity(), ActivityTurismDetails.class);
                    intent.putExtra("HOTBEAN", (Serializable) findHhotAdapter.getItem(i - 1));
                    intent.putExtra("PSOITION", i - 1);
                    // Started through the activity with code 11; FindFragment routes results with
                    // that code back to this fragment.
                    getActivity().startActivityForResult(intent, 11);
                }
            }
        });
        xListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                close_view();
                reqData(1, size);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                FDDebug.i("onPullUpToRefresh", "onPullUpToRefresh");
                // Advances before requesting, so after page 2 a pull-up fetches page 3 and the
                // response is appended.
                page = page + 1;
                reqData(page, size);
            }
        });

        Button id_reload=(Button)v.findViewById(R.id.id_reload);
        id_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close_view();
                reqData(1, size);
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }


    /**
     * XListView callbacks that mirror the pull-up and pull-down handlers.
     */
    @Override
    public void onLoadMore(XListView xListView) {
        page=page+1;
        reqData(page, size);
    }

    @Override
    public void onRefresh(XListView xListView) {
        close_view();
        reqData(1, size);
    }

    /**
     * Stores the page before building the URL so the response handlers see the page that was asked
     * for. The query is appended with "&", so NetUrl.HOTFIND must already contain a query string.
     * For page 1 it ends with "&page=1&size=10".
     */
    private void reqData(int ps,int size) {
        page=ps;
        // This fragment is both the success listener and the error listener, through the overrides
        // of onResponse and onErrorResponse below.
        request = new SessionCookieStringRequest(NetUrl.HOTFIND + "&page=" + page + "&size=" + size, this, this);
        // 传递Cookie
        try {
            // An AuthFailureError here is only printed, and the request is still queued.
            request.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequestQueue.add(request);
    }

    /**
     * 显示加载布局
     */
    private void show_view() {
        id_reloadlan.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭加载布局
     */
    private void close_view() {
        id_reloadlan.setVisibility(View.GONE);
    }


    @Override
    public void onResponse(String response) {
        super.onResponse(response);
        // Ends the refresh indicator before parsing, so it stops even when parsing fails or
        // returns nothing.
        xListView.onRefreshComplete();
        JsonResult jsonResult;
        try {
            jsonResult = Json.StringToObj(response, JsonResult.class);
            if(jsonResult==null){
                return;
            }
        }catch (Exception e){
            // If parsing throws, the raw response text is shown as a toast; a null parse result
            // returns with no message.
            showToask("" + response);
            return;
        }
        // When the flag is set, the result holds the list JSON; otherwise the result is a message
        // shown to the user.
        if (jsonResult.isFlag()) {
            // Clearing only on page 1 makes a refresh replace the list and a load-more add to it.
            if (page == 1) {
                findHhotAdapter.clearList();
            }
            List<HotBean> TempTrace = Json.StringToList(jsonResult.getResult(), HotBean.class);
            if (TempTrace != null) {
                findHhotAdapter.addList(TempTrace);
                LocalTraceServer.addLocalAndUptateTask(TempTrace);
            }
        } else {
            Toast.makeText(getActivity(), jsonResult.getResult(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // On any network error, shows stored data for the page that was requested instead.
        xListView.onRefreshComplete();
        initLocalData();
    }


    /**
     * 加载 离线缓存
     */
    public void initLocalData() {
        if (page == 1) {

            findHhotAdapter.clearList();
        }
            // The offset is zero-based: page 1 reads offset 0 and page 3 reads offset 2, each with
            // size 10. The "hotTem" key keeps this tab's stored data apart from the other tab's
            // "Def1".
            List<HotBean> TempTrace = LocalTraceServer.getMyHotBeanHotData(size, page - 1, "hotTem");
        if (TempTrace != null) {
            findHhotAdapter.addList(TempTrace);
            findHhotAdapter.notifyDataSetChanged();
        }
    }

        /**
         * check service
         */
    private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver() {
        @Override
        public void onValue(int code) {
            switch (code) {
                case 2:
                    close_view();
                    reqData(1, size);
                    break;
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager lBManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction(CheckNetServerReceiver.getActionBroadcast());
        // Registered in onResume and removed in onPause, so broadcasts are handled only while the
        // fragment is resumed; the two calls must stay paired.
        lBManager.registerReceiver(checkNetReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager lBManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction(CheckNetServerReceiver.getActionBroadcast());
        lBManager.unregisterReceiver(checkNetReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FDDebug.i("onActivityResult", "onActivityResult");
        switch (requestCode){
            case 11:
                // "PSOITION" is the key the item click wrote. The returned bean overwrites the
                // list entry at that index, and the list is redrawn.
                int i=data.getIntExtra("PSOITION",0);
                findHhotAdapter.getList().set(i,(HotBean)data.getSerializableExtra("HOTBEAN"));
                findHhotAdapter.notifyDataSetChanged();
                break;
        }
    }
}
