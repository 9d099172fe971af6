/*
 * Provides the newer-items tab as a paged pull-to-refresh list loaded through Volley from
 * NetUrl.NEWFIND. The page field decides whether a result replaces the adapter's list (page 1) or
 * is appended to it. Fetched pages are passed to LocalTraceServer, and a failed request falls back
 * to data read under the key "Def1". A fresh load starts from pull-down, the reload button,
 * onRefresh or a code-2 local broadcast, while pull-up and onLoadMore advance the page. Details
 * open with request code 10, and the edited item that comes back replaces the entry at its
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
import com.umeng.analytics.MobclickAgent;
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

public class FindNewFragment extends BaseFragment implements XListView.XListViewListener {

    private PullToRefreshListView xListView;
    private FindhotAdapter findHhotAdapter;
    private RequestQueue mRequestQueue;
    private SessionCookieStringRequest request;

    // 无网络
    LinearLayout id_reloadlan;

    /**
     * Shared between request and response: reqData writes it, and onResponse and initLocalData
     * read it to choose between clearing and appending.
     */
    int page=1;
    int size=10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        FDDebug.i("onActivityCreated", "onCreateView  startRefresh");
        // Records an analytics event each time the view is created.
        MobclickAgent.onEvent(getActivity(), "FindNewFragment_Load");//处理访问
        mRequestQueue = Volley.newRequestQueue(getActivity());
        View view=inflater.inflate(R.layout.fragement_find_hot,null);
        initView(view);
        // Here the view and adapter are built before the first request is queued.
        reqData(1, size);
        return view;
    }

    private void initView(View v) {
        xListView=(PullToRefreshListView)v.findViewById(R.id.listview_x);
        id_reloadlan=(LinearLayout)v.findViewById(R.id.id_reloadlan);
        findHhotAdapter=new FindhotAdapter(getActivity(),new ArrayList<HotBean>());
        xListView.setAdapter(findHhotAdapter);
        xListView.setScrollingWhileRefreshingEnabled(true);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is a leading row with no data, so row i maps to adapter item i - 1.
                if(i > 0){
                    Intent intent=new Intent(getActivity(), ActivityTurismDetails.class);
                    intent.putExtra("HOTBEAN", (Serializable)findHhotAdapter.getItem(i - 1));
                    intent.putExtra("PSOITION", i-1);
                    // Uses code 10, which FindFragment forwards back here.
                    getActivity().startActivityForResult(intent,10);
                }

            }
        });

        xListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                close_view();
                reqData(1, size);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                FDDebug.i("onPullUpToRefresh", "onPullUpToRefresh");
                // Increments before requesting. With size 10, page 3 asks the server for the third
                // block of ten.
                page = page + 1;
                reqData(page, size);
            }
        });

        Button id_reload=(Button)v.findViewById(R.id.id_reload);

        /**重新加载*/
        id_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close_view();
                reqData(1, size);
            }
        });

        // setOnClickListener keeps a single listener, so this one replaces the identical one set
        // just above.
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
        FDDebug.i("onActivityCreated", "onActivityCreated" + "  startRefresh");
    }


    @Override
    public void onLoadMore(XListView xListView) {
        page=page+1;
        reqData(page, size);
    }

    @Override
    public void onRefresh(XListView xListView) {
        // Restarts at page 1 without calling close_view, unlike the pull-down and reload paths.
        reqData(1,size);
    }

    private void reqData(int ps,int size) {
        page=ps;
        // The parameters are appended with "&", so NetUrl.NEWFIND must already carry a query
        // string.
        request = new SessionCookieStringRequest(NetUrl.NEWFIND+"&page="+page+"&size="+size,this,this);
        // 传递Cookie
        try {
            // If getHeaders throws AuthFailureError, the trace is printed and the request is
            // queued anyway.
            request.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequestQueue.add(request);

    }

    @Override
    public void onResponse(String response) {
        super.onResponse(response);
        // Stops the refresh indicator first, whatever the outcome of parsing.
        xListView.onRefreshComplete();
            JsonResult jsonResult;
            // The parse has no try/catch here. A null result returns without touching the list.
            jsonResult = Json.StringToObj(response, JsonResult.class);
            if (jsonResult == null) {
                return;
            }

            if (jsonResult.isFlag()) {
                // Only page 1 empties the list first; later pages are appended.
                if (page == 1) {
                    findHhotAdapter.clearList();
                }
                List<HotBean> TempTrace = Json.StringToList(jsonResult.getResult(), HotBean.class);
                if (TempTrace != null) {
                    findHhotAdapter.addList(TempTrace);
                    // The fetched page is also passed to LocalTraceServer along with being shown.
                    LocalTraceServer.addLocalAndUptateTask(TempTrace);
                }
            } else {
                Toast.makeText(getActivity(), jsonResult.getResult(), Toast.LENGTH_SHORT).show();
            }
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
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // After any network error, shows stored data for the page last requested.
        xListView.onRefreshComplete();
        initLocalData();
    }

    /**
     * 加载本地缓存数据
     */
    public void initLocalData() {
        if (page == 1) {
            findHhotAdapter.clearList();
        }
        // page - 1 is the zero-based offset: page 1 reads offset 0. "Def1" is this tab's key,
        // separate from the hot tab's "hotTem".
        List<HotBean> TempTrace = LocalTraceServer.getMyHotBeanHotData(size, page - 1, "Def1");
        if (TempTrace != null) {
            findHhotAdapter.addList(TempTrace);
            // After appending, the list is redrawn.
            findHhotAdapter.notifyDataSetChanged();
        }
    }

        /**
         * 检查网络
         */
    private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver() {
        @Override
        public void onValue(int code) {
            // Only code 2 triggers a reload from page 1.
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
        // Registration lasts from onResume to the matching unregister in onPause.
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
    public void onDestroyView() {
        super.onDestroyView();
        if (mRequestQueue != null) {
            // Stops the queue when the view is torn down; onCreateView builds a new queue if the
            // view is recreated.
            mRequestQueue.stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 10:
                // Reads the index the item click stored, replaces that entry with the returned
                // bean, and redraws the list.
                int i=data.getIntExtra("PSOITION",0);
                findHhotAdapter.getList().set(i,(HotBean)data.getSerializableExtra("HOTBEAN"));
                findHhotAdapter.notifyDataSetChanged();
                break;
        }
    }
}
