/*
 * Lists the spots of one scenic area, loaded from the adapt SceSpot command with the "lon" and
 * "lat" extras, and opens a spot's introduction page in WebActivity when tapped. getData drives an
 * EmptyLayout through loading, error, no-data or hidden states, and tapping that layout calls
 * getData again. The response is parsed into scenicSpotBeans, the same list object MyAdapter
 * reads, so refreshes change that list in place and then notify the adapter. The Volley queue is
 * created and started in onCreate and stopped in onDestroy.
 */
package com.zalletia.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.ScenicSpotBean;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 景区里的景点列表（adapt?cmd=SceSpot&lng=&lat=，景区的经纬度），点一个景点在网页里打开它的介绍（sceInforUrl）。
 */
public class ScenicSpotList extends BaseActivity {
    private View titleView;
    private ListView lv_list;
    private EmptyLayout mErrorLayout;
    private RequestQueue mRequestQueue;
    /**
     * Shared with MyAdapter by reference, so it must be cleared and refilled, never reassigned.
     */
    private List<ScenicSpotBean> scenicSpotBeans = new ArrayList<>();
    private MyAdapter myAdapter;
    private String lon, lat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenic_spot_list);
        // If an extra is absent, string concatenation in getData puts the text null into the
        // query.
        lon = getIntent().getStringExtra("lon");
        lat = getIntent().getStringExtra("lat");
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        initTitle();
        lv_list = (ListView) findViewById(R.id.lv_list);
        myAdapter = new MyAdapter(scenicSpotBeans);
        lv_list.setAdapter(myAdapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter draws, so the tapped row and the bean
                // always match.
                String url = scenicSpotBeans.get(position).getSceInforUrl();
                // Spots with no introduction URL ignore the tap.
                if (StringUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(ScenicSpotList.this, WebActivity.class);
                // Absolute addresses are used as given; a relative one such as "/spot/1.html"
                // becomes NetUrl.BASEURL + "/spot/1.html".
                intent.putExtra("url", url.startsWith("http") ? url : NetUrl.BASEURL + url);
                startActivity(intent);
            }
        });
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // After a failure or an empty result, tapping the layout sends the request again.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        getData();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue this screen started so its dispatcher threads do not outlive the
        // activity.
        mRequestQueue.stop();
        super.onDestroy();
    }

    public void initTitle() {
        titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("景点");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void getData() {
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // Example: lon "120.1" and lat "30.2" give the query ending
        // cmd=SceSpot&lng=120.1&lat=30.2.
        final String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.adapt + "cmd=SceSpot&lng=" + lon + "&lat=" + lat;
        StringRequest mrequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("ScenicSpotList", url + "\n" + response);
                // Clearing first means a retry replaces the rows instead of appending duplicates.
                scenicSpotBeans.clear();
                scenicSpotBeans.addAll(ScenicSpotBean.getBeans(ScenicSpotList.this, response));
                myAdapter.notifyDataSetChanged();
                // Rows present hide the overlay; a successful but empty result shows the no-data
                // state.
                mErrorLayout.setErrorType(scenicSpotBeans.size() > 0 ? EmptyLayout.HIDE_LAYOUT : EmptyLayout.NODATA);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure shows the network-error state, leaving earlier rows in the
                // list untouched.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        });
        mRequestQueue.add(mrequest);
    }

    /**
     * Reads the activity's own list, so notifyDataSetChanged on the activity side is enough to
     * redraw.
     */
    class MyAdapter extends BaseAdapter {
        private List<ScenicSpotBean> scenicSpotBeans;

        MyAdapter(List<ScenicSpotBean> scenicSpotBeans) {
            this.scenicSpotBeans = scenicSpotBeans;
        }

        @Override
        public int getCount() {
            return scenicSpotBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return scenicSpotBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when the ListView has no recycled view to pass in;
                // recycled rows just get the new name.
                convertView = LayoutInflater.from(ScenicSpotList.this).inflate(R.layout.item_scenic_spot_list, null);
            }
            ((TextView) convertView.findViewById(R.id.tv_spot_name)).setText(scenicSpotBeans.get(position).getSceName());
            return convertView;
        }
    }
}
