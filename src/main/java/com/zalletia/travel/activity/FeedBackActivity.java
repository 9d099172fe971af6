/*
 * Collects feedback text and sends it as a GET request through SessionCookieStringRequest. The
 * send action in the title bar trims the text and rejects empty input with a toast. Otherwise it
 * calls sendFeedBack, which shows a loading dialog until either callback dismisses it.
 */
package com.zalletia.travel.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 意见反馈: a text box and send. The text goes to common?cmd=addFeedback&content=...&tel=... (the
 * encoded text and the signed-in user's "tel"); flag "1" closes the screen.
 */
public class FeedBackActivity extends BaseActivity {

    private EditText et_content;
    private RequestQueue mRequestQueue;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        et_content = (EditText) findViewById(R.id.et_content);
        // One dialog is created here and reused for every send.
        dialog = CreateDialog.createLoadingDialog(this, getString(R.string.loading));
        initTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRequestQueue.stop();
    }

    public void initTitle() {
        View titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("意见反馈");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_reight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the text is trimmed, input that is only whitespace counts as empty.
                String content = et_content.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showMessage(FeedBackActivity.this, "请输入反馈内容");
                } else {
                    sendFeedBack(content);
                }
            }
        });
    }

    private void sendFeedBack(String content) {
        String ncontent = "";
        try {
            // Encoding keeps spaces, & and = inside the content parameter. For example, "a b&c"
            // becomes "a+b%26c". UTF-8 is always supported, so the fallback to "" is not reached
            // in practice.
            ncontent = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Falls back to "" when no "tel" is stored, so the request is then sent with an empty tel.
        String userid = PreferenceUtils.getPrefString(this, "tel", "");
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "common?cmd=addFeedback&content=" + ncontent + "&tel=" + userid;
        FDDebug.i("url", url);
        // The dialog is shown before the request is queued. Both the success and the error
        // callback dismiss it.
        dialog.show();
        SessionCookieStringRequest request = new SessionCookieStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                JSONObject jsonObject = JSON.parseObject(response);
                // On a null parse result or any flag other than "1", the screen stays open with
                // the text intact, so the user can send again.
                if (jsonObject != null && "1".equals(jsonObject.getString("flag"))) {
                    ToastUtils.showMessage(FeedBackActivity.this, "感谢您的反馈");
                    finish();
                } else {
                    ToastUtils.showMessage(FeedBackActivity.this, "提交失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                ToastUtils.showMessage(FeedBackActivity.this, "提交失败");
            }
        });
        try {
            request.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequestQueue.add(request);
    }
}
