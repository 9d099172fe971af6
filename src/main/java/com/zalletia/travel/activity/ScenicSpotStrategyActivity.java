/*
 * Lists the tour routes of one scenic area, loaded from the adapt SceStg command with the
 * "latitude" and "longitude" extras. getData shows loading in an EmptyLayout, then either fills
 * scenicStrategies and notifies MyAdapter or switches the layout to error or no-data, and a tap on
 * the layout repeats the request. MyAdapter reads the very list the activity refills, so the list
 * is only cleared and refilled, never replaced. The Volley queue lives from onCreate to onDestroy.
 */
package com.zalletia.travel.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalletia.travel.bean.ScenicStrategy;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * 景区攻略：景区（latitude、longitude）的游览线路，和 ScenicSpotActivity 一样取自 adapt?cmd=SceStg，
 * 每条显示名称、时间、距离和途经点数。
 */
public class ScenicSpotStrategyActivity extends BaseActivity {
    private View titleView;
    private ListView lv_list;
    private EmptyLayout mErrorLayout;
    private RequestQueue mRequestQueue;
    /**
     * Same object MyAdapter holds, so it must be refilled in place.
     */
    private List<ScenicStrategy> scenicStrategies = new ArrayList<>();
    private MyAdapter myAdapter;
    private String latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenic_spot_strategy_activity);
        // Missing extras end up as the text null in the request query.
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        initTitle();
        lv_list = (ListView) findViewById(R.id.lv_list);
        myAdapter = new MyAdapter(scenicStrategies);
        lv_list.setAdapter(myAdapter);
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // Replaces the default empty message shown in the no-data state.
        mErrorLayout.setErrorMessage("还没有攻略呢！");
        // Tapping the layout after an error or empty result repeats the request.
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
        // Stops the dispatcher threads of the queue started in onCreate.
        mRequestQueue.stop();
        super.onDestroy();
    }

    public void initTitle() {
        titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("景区攻略");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void getData() {
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // The query sends lng before lat, taking each from the matching extra despite the field
        // order.
        final String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.adapt + "cmd=SceStg&lng=" + longitude + "&lat=" + latitude;
        StringRequest mrequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("ScenicSpotStrategyActivity", url + "\n" + response);
                // Clearing before adding keeps a retry from doubling the rows.
                scenicStrategies.clear();
                scenicStrategies.addAll(ScenicStrategy.getBeans(ScenicSpotStrategyActivity.this, response));
                myAdapter.notifyDataSetChanged();
                // An empty but successful answer shows the "还没有攻略呢！" no-data state.
                mErrorLayout.setErrorType(scenicStrategies.size() > 0 ? EmptyLayout.HIDE_LAYOUT : EmptyLayout.NODATA);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure only changes the overlay; rows already loaded stay in the list.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        });
        mRequestQueue.add(mrequest);
    }

    class MyAdapter extends BaseAdapter {
        private List<ScenicStrategy> scenicStrategies;

        MyAdapter(List<ScenicStrategy> scenicStrategies) {
            this.scenicStrategies = scenicStrategies;
        }

        @Override
        public int getCount() {
            return scenicStrategies.size();
        }

        @Override
        public Object getItem(int position) {
            return scenicStrategies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ScenicSpotStrategyActivity.this).inflate(R.layout.item_scenic_spot_strategy, null);
            }
            // Example: time "2小时", distance "3km" and four waypoints give "时间：2小时  距离：3km  途经 4
            // 处".
            ScenicStrategy scenicStrategy = scenicStrategies.get(position);
            ((TextView) convertView.findViewById(R.id.tv_strategy_name)).setText(scenicStrategy.getName());
            ((TextView) convertView.findViewById(R.id.tv_strategy_info)).setText("时间：" + scenicStrategy.getTime()
                    + "  距离：" + scenicStrategy.getDistance() + "  途经 " + scenicStrategy.getList().size() + " 处");
            return convertView;
        }
    }
}
