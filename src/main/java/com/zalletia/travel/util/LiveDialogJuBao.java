/*
 * Shows a report dialog with a cancel entry and a report entry. Tapping report opens a second
 * dialog, LiveDialogJuBaors, for the same resourceID, anchored at the bottom of the screen at full
 * width. Each instance owns a Volley queue: it is created in onCreate, started in onStart and
 * stopped in onStop. juBao builds an addReport GET URL from NetUrl plus a type, resourceID and
 * phone, sends it, and dismisses the dialog on every outcome. It shows a success toast only when
 * the response's flag is "1".
 */
package com.zalletia.travel.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveDialogJuBao extends Dialog {
    TextView tvCancel,tvJuBao;
    /**
     * Identifier of the item being reported. It is passed unchanged to the reason dialog and into
     * the report URL, and stays null when the one-argument constructor is used.
     */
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


    Activity ac;

    PriorityListener listener;
    public interface PriorityListener
    {
        /**
         * 回调函数，用于在Dialog的监听事件触发后刷新Activity的UI显示
         */
        public void refreshPriorityUI(List<Map<String, Object>> sList);
    }

    public LiveDialogJuBao(Context context) {
        super(context);
        this.context = context;
    }
    public LiveDialogJuBao(Context context,String resourceID) {
        super(context);
        this.context = context;
        this.resourceID = resourceID;
    }

     /**
      * Also stores a listener and a handler, but the click handling reads only context and
      * resourceID.
      */
     public LiveDialogJuBao(Context context,String resourceID,PriorityListener listener,Handler handler) {
         super(context);
         this.context = context;
        this.resourceID = resourceID;
         this.listener=listener;
         this.handler=handler;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jubao);
        this.setCanceledOnTouchOutside(true);

        // Each dialog instance builds its own queue from the dialog's context. The queue must
        // exist before onStart, which Dialog calls after onCreate when the dialog is shown.
        mRequestQueue = Volley.newRequestQueue(context);
        mRequestQueue.start();
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts dispatching after an earlier onStop. Volley's start first stops any running
        // dispatchers and then creates new ones, so calling it twice is harmless.
        mRequestQueue.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Halts the queue's dispatchers when the dialog is hidden or dismissed. Requests still
        // queued are not sent until onStart runs again.
        mRequestQueue.stop();
    }

    private void init() {
        map = new HashMap<String, Object>();
        listmap = new ArrayList<Map<String, Object>>();


        // One listener instance serves both entries and branches on the view id.
        OnClick click = new OnClick();
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvJuBao = (TextView) findViewById(R.id.tvJuBao);
        tvCancel.setOnClickListener(click);
        tvJuBao.setOnClickListener(click);
    }


    void juBao(int type,String resourceID,String userid){
        // Parameters are concatenated without URL encoding, so resourceID and userid must already
        // be URL-safe. For example, type 2, resourceID "15" and userid "138" give
        // ...common?cmd=addReport&type=2&resourceID=15&tel=138.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname +"common?cmd=addReport&type="+type+"&resourceID="+resourceID+"&tel="+userid;
        FDDebug.i("url", "" + url);
        mRequest = new StringRequest(url,
                // 请求成功时的监听器
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        com.alibaba.fastjson.JSONObject jsonObject= JSON.parseObject(response);
                        // Success needs a parsed object whose flag string equals "1". A null parse
                        // result, a missing flag or any other value takes the failure branch, and
                        // both branches dismiss.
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
        // Cancelling by tag before adding means a new report replaces any earlier one still
        // pending in this queue, so at most one tagged request is outstanding.
        mRequestQueue.cancelAll("video_Request");

        mRequestQueue.add(mRequest);
    }



    class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvCancel:
                    dismiss();
                    break;
                case R.id.tvJuBao:

                    // The reason dialog is a separate window. This dialog is not dismissed, so it
                    // stays open underneath.
                    LiveDialogJuBaors dialog = new LiveDialogJuBaors(context,resourceID);
                    // requestWindowFeature must be called before the dialog's content is set,
                    // which happens in its onCreate during show, so it comes first here.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    Window window = dialog.getWindow();
                    // A fresh LayoutParams with bottom gravity replaces the window attributes. The
                    // attributes are then read back to set full width and content height, and zero
                    // decor padding lets the content reach the screen edges.
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.gravity = Gravity.BOTTOM;

                    window.setAttributes(params);
                    window.getDecorView().setPadding(0, 0, 0, 0);

                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
                    window.setAttributes(lp);
                    window.setWindowAnimations(R.style.slide_in_from_bottom);
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(true);
                    break;
                default:
                    break;
            }

        }
    }
}
