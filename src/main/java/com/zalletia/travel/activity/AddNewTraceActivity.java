/*
 * Opens one trace, passed in as a parcel together with the user's tel, lists its points fetched
 * from the server, and may start location recording. onCreate presets the activity result and
 * builds the request queue. It then fires two independent requests: loadPoints fills traceDetails,
 * which the inner adapter reads directly, and checkRecording compares the server's in-progress
 * trace with this one. Picking pictures comes back through onActivityResult, which reloads the
 * points. The queue lives from onCreate until onDestroy stops it.
 */
package com.zalletia.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.NewTraceItem;
import com.zalletia.travel.bean.TraceDetail;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.service.SendLocationService;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑/记录旅迹：显示传入的旅迹（newTraceItem）及其已有的地点，可以添加图片（ChooseTracePictures）、
 * 修改旅迹设置（SettingTraceActivity）。若它正是服务器上进行中的旅迹（cmd=process），就开启
 * SendLocationService 记录轨迹。返回时结果码为5，带回传入的 POSITION 和 is_from_tracelise，调用方据此重新加载。
 */
public class AddNewTraceActivity extends BaseActivity implements View.OnClickListener {
    private View titleView;
    private TextView tv_trace_time, tv_trace_distance, tv_trace_recording, tv_trace_empty;
    private ListView lv_trace_points;
    /**
     * Must be non-null: the title, start time, distance and id are all read from it during
     * onCreate.
     */
    private NewTraceItem newTraceItem;
    /**
     * Appended unencoded to both request urls.
     */
    private String tel;
    private RequestQueue mRequestQueue;
    /**
     * The adapter holds this same list instance, so loadPoints changes it in place instead of
     * replacing it.
     */
    private List<TraceDetail> traceDetails = new ArrayList<>();
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_trace_activity);
        Intent intent = getIntent();
        newTraceItem = intent.getParcelableExtra("newTraceItem");
        tel = intent.getStringExtra("tel");
        // 无论怎样离开，调用方都收到结果码5并重新加载
        Intent result = new Intent();
        // These fall back to -1 and false when the caller did not pass them.
        result.putExtra("POSITION", intent.getIntExtra("POSITION", -1));
        result.putExtra("is_from_tracelise", intent.getBooleanExtra("is_from_tracelise", false));
        setResult(5, result);

        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        initTitle();
        initView();
        // The two requests run in parallel and their callbacks update different views, so it does
        // not matter which answers first.
        loadPoints();
        checkRecording();
    }

    public void initTitle() {
        titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText(newTraceItem.getTraTheme());
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setBackgroundColor(getResources().getColor(R.color.white));
        // 旅迹设置
        titleView.findViewById(R.id.ll_reight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same trace parcel. It is started without a request code, so nothing
                // comes back to this screen.
                Intent intent = new Intent(AddNewTraceActivity.this, SettingTraceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("newTraceItem", newTraceItem);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        tv_trace_time = (TextView) findViewById(R.id.tv_trace_time);
        tv_trace_distance = (TextView) findViewById(R.id.tv_trace_distance);
        tv_trace_recording = (TextView) findViewById(R.id.tv_trace_recording);
        tv_trace_empty = (TextView) findViewById(R.id.tv_trace_empty);
        // The start time is shown exactly as stored in the item.
        tv_trace_time.setText("开始时间：" + newTraceItem.getTraceStartTime());
        setDistance(newTraceItem.getTraceDistance());
        lv_trace_points = (ListView) findViewById(R.id.lv_trace_points);
        myAdapter = new MyAdapter(traceDetails);
        lv_trace_points.setAdapter(myAdapter);
        lv_trace_points.setEmptyView(tv_trace_empty);
        findViewById(R.id.bt_add_pictures).setOnClickListener(this);
    }

    private void setDistance(String distance) {
        // A null or empty distance shows as "0". For example, "12.5" gives "距离：12.5 km".
        tv_trace_distance.setText("距离：" + (distance == null || "".equals(distance) ? "0" : distance) + " km");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add_pictures:
                // 图片加在当前位置，上传后回来刷新地点列表
                Intent intent = new Intent(this, ChooseTracePictures.class);
                // Request code 2 is the value onActivityResult matches to reload the points.
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any result code of request 2, including a cancel.
        if (requestCode == 2) {
            loadPoints();
        }
    }

    @Override
    protected void onDestroy() {
        mRequestQueue.stop();
        super.onDestroy();
    }

    /**
     * 旅迹的地点及其图片、视频（cmd=GLLPVT，time为"开始时间-旅迹id"）
     */
    private void loadPoints() {
        // The time parameter joins the start time and the id with a dash. For example, start time
        // S and id 7 give time=S-7. The uid is the device id.
        final String url = NetUrl.TURISMDETAILS + "&tel=" + tel + "&time=" + newTraceItem.getTraceStartTime() + "-" + newTraceItem.getId()
                + "&uid=" + DeviceUtils.getDeviceId(this);
        SessionCookieStringRequest request = new SessionCookieStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("AddNewTraceActivity", url + "\n" + response);
                // Clear followed by addAll keeps the list instance the adapter holds, so
                // notifyDataSetChanged is enough to redraw.
                traceDetails.clear();
                traceDetails.addAll(TraceDetail.getBeans(AddNewTraceActivity.this, response));
                myAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AddNewTraceActivity.this, "亲，当前网络不佳", Toast.LENGTH_SHORT).show();
            }
        });
        // Cancelling earlier requests with the same tag drops a pending points load. A stale
        // response therefore cannot arrive after a newer reload and overwrite it.
        request.setTag("GLLPVT");
        mRequestQueue.cancelAll("GLLPVT");
        mRequestQueue.add(request);
    }

    /**
     * 问服务器当前用户进行中的旅迹（cmd=process），是这条旅迹时开始记录轨迹
     */
    private void checkRecording() {
        // Unlike loadPoints, this is a plain StringRequest with no tag, so it is never cancelled
        // by cancelAll.
        final String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=process&tel=" + tel;
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("AddNewTraceActivity", url + "\n" + response);
                NewTraceItem processItem = NewTraceItem.getBeans(AddNewTraceActivity.this, response);
                // Recording starts only when the server returns an in-progress trace with a
                // non-empty start time and the same id as this trace. Otherwise nothing changes.
                if (processItem != null && processItem.getTraceStartTime() != null && !"".equals(processItem.getTraceStartTime())
                        && processItem.getId() == newTraceItem.getId()) {
                    // The distance from the server replaces the one from the parcel.
                    setDistance(processItem.getTraceDistance());
                    startRecording();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AddNewTraceActivity.this, "亲，当前网络不佳", Toast.LENGTH_SHORT).show();
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * SendLocationService 把移动后的位置按 NetUrl.traceID 和 NetUrl.trace_start_time 报给这条旅迹
     */
    private void startRecording() {
        // These static fields are set before startService so the service finds this trace's id and
        // start time. The service's stop flag is cleared first.
        NetUrl.traceID = newTraceItem.getId();
        NetUrl.trace_start_time = newTraceItem.getTraceStartTime();
        SendLocationService.isStopServer = false;
        startService(new Intent(this, SendLocationService.class));
        // Once shown, the recording label is not hidden again anywhere in this activity.
        tv_trace_recording.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the activity's list by reference. Its row positions match traceDetails indices.
     */
    class MyAdapter extends BaseAdapter {
        private List<TraceDetail> traceDetails;

        MyAdapter(List<TraceDetail> traceDetails) {
            this.traceDetails = traceDetails;
        }

        @Override
        public int getCount() {
            return traceDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return traceDetails.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(AddNewTraceActivity.this).inflate(R.layout.item_add_new_trace_point, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_point_address = (TextView) convertView.findViewById(R.id.tv_point_address);
                viewHolder.tv_point_info = (TextView) convertView.findViewById(R.id.tv_point_info);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            TraceDetail traceDetail = traceDetails.get(position);
            viewHolder.tv_point_address.setText(traceDetail.getSubAdress());
            // For example, time T with 3 pictures and 1 video gives "T  图片 3  视频 1".
            viewHolder.tv_point_info.setText(traceDetail.getTime() + "  图片 " + traceDetail.getPicNum() + "  视频 " + traceDetail.getVideoNum());
            return convertView;
        }

        class ViewHolder {
            public TextView tv_point_address;
            public TextView tv_point_info;
        }
    }
}
