/*
 * Shows five report reasons for a resource and sends a report when any of them is tapped. Every
 * reason, including rs1, goes through the same check. With no stored "tel" preference the login
 * screen is started; otherwise, unless the tap counts as a fast double click, juBao is sent with
 * type 2 for the stored resourceID. rs1 also dismisses the dialog before that check. Requests go
 * through one Volley queue held in a static field and shared by all instances.
 */
package com.zalletia.travel.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.personal_center.UserLoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveDialogJuBaors extends Dialog {
    TextView rs1,rs2,rs3,rs4,rs5;
    String resourceID;
    Context context;
    Map<String, Object> map;
    List<Map<String, Object>> listmap;

    Handler handler;
    private Button btn;
    String content;

    Intent intent;

    private StringRequest mRequest;
    private RequestQueue mRequestQueue;
    /**
     * Created once from the application context, so it is not tied to any single dialog. Nothing
     * in this class stops it, so it keeps running across instances.
     */
    private static RequestQueue sRequestQueue;


    Activity ac;

    PriorityListener listener;
    public interface PriorityListener
    {
        /**
         * 回调函数，用于在Dialog的监听事件触发后刷新Activity的UI显示
         */
        public void refreshPriorityUI(List<Map<String, Object>> sList);
    }

    public LiveDialogJuBaors(Context context) {
        super(context);
        this.context = context;
    }
    public LiveDialogJuBaors(Context context,String resourceID) {
        super(context);
        this.context = context;
        this.resourceID = resourceID;
    }

     public LiveDialogJuBaors(Context context,String resourceID,PriorityListener listener,Handler handler) {
         super(context);
         this.context = context;
        this.resourceID = resourceID;
         this.listener=listener;
         this.handler=handler;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jubao_reason);
        this.setCanceledOnTouchOutside(true);

        // The first instance to reach onCreate builds and starts the shared queue; later instances
        // reuse it.
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
            sRequestQueue.start();
        }
        // The instance field points at the shared queue, so juBao's cancelAll by tag reaches
        // requests added by any instance of this class.
        mRequestQueue = sRequestQueue;
        init();
    }

    private void init() {
        map = new HashMap<String, Object>();
        listmap = new ArrayList<Map<String, Object>>();


        OnClick click = new OnClick();
        rs1 = (TextView) findViewById(R.id.rs1);
        rs2 = (TextView) findViewById(R.id.rs2);
        rs3 = (TextView) findViewById(R.id.rs3);
        rs4 = (TextView) findViewById(R.id.rs4);
        rs5 = (TextView) findViewById(R.id.rs5);

        rs1.setOnClickListener(click);
        rs2.setOnClickListener(click);
        rs3.setOnClickListener(click);
        rs4.setOnClickListener(click);
        rs5.setOnClickListener(click);
    }


    void juBao(int type,String resourceID,String userid){
        // The caller always passes type 2. Values are joined unencoded; for example, resourceID
        // "15" and userid "138" give ...&type=2&resourceID=15&tel=138.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname +"common?cmd=addReport&type="+type+"&resourceID="+resourceID+"&tel="+userid;
        FDDebug.i("url", "" + url);
        mRequest = new StringRequest(url,
                // 请求成功时的监听器
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        com.alibaba.fastjson.JSONObject jsonObject= JSON.parseObject(response);
                        // Only a parsed object with flag "1" counts as success. Every response,
                        // successful or not, dismisses the dialog.
                        if (jsonObject!=null&&"1".equals(jsonObject.getString("flag"))){
                            ToastUtils.showMessage(context,"举报成功");
dismiss();
                        }else {
                            ToastUtils.showMessage(context,"举报失败");
                            dismiss();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FDDebug.d("error", "error");
                Toast.makeText(context, "举报失败", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });

        mRequest.setTag("video_Request");
        // Because the queue is shared, this also cancels a pending report from any earlier
        // instance, keeping only the newest one.
        mRequestQueue.cancelAll("video_Request");

        mRequestQueue.add(mRequest);
    }



    class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // rs1 closes the dialog here and then still reaches the login check and report
                // below, since the switch only adds the dismiss.
                case R.id.rs1:
                    dismiss();
                    break;
                default:
                    break;
            }
            // An absent preference falls back to "", and anything StringUtils.isEmpty accepts is
            // treated as logged out.
            String userid = PreferenceUtils.getPrefString(context,"tel","");
            if (StringUtils.isEmpty(userid)){
                Intent intent = new Intent(context, UserLoginActivity.class);

                // Starting login sends no report for this tap, and the dialog stays open.
                context.startActivity(intent);
            }else if (!ViewUtil.isFastDoubleClick()){
                // Type 2 is sent for all five reasons; which view was tapped does not change the
                // request.
                juBao(2,resourceID,userid);

            }

        }
    }
}
