/*
 * Lets the user pick a sex value from two rows, each tap switching a pair of radio images. When
 * the launching intent's fromwhere extra is "rigister" the choice is returned at once under result
 * code 200; otherwise it is sent to the server first and returned with the same code only after a
 * reply with flag "1". The sex extra from the intent marks the initial selection, and a failed
 * request restores the images to it.
 */
package com.zalletia.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.SessionCookieStringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EditSexActivity extends BaseActivity implements View.OnClickListener {

    private Intent intent;
    private String fromwhere;
    private String sex;
    private ImageView iv_man;
    private ImageView iv_woman;
    /**
     * Created and started in onCreate and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;
    private SessionCookieStringRequest request;
    private View titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sex);
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        intent = getIntent();
        fromwhere = intent.getStringExtra("fromwhere");
        sex = intent.getStringExtra("sex");
        findViewById(R.id.rl_woman).setOnClickListener(this);
        findViewById(R.id.rl_man).setOnClickListener(this);
        iv_woman = (ImageView) findViewById(R.id.iv_woman);
        iv_man = (ImageView) findViewById(R.id.iv_man);
        // Only the matching image is set to selected; any other value leaves both images as the
        // layout defines them.
        if ("男".equals(sex)) {
            iv_man.setImageResource(R.drawable.icon_radio_s);
        } else if ("女".equals(sex)) {
            iv_woman.setImageResource(R.drawable.icon_radio_s);
        }
        initTitle();
    }

    public void initTitle() {
        titleView = findViewById(R.id.scenit_list_tittle);
        TextView title = (TextView) titleView.findViewById(R.id.title_detail_tv);
        title.setText("修改性别");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRequestQueue.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_woman://女
                    iv_woman.setImageResource(R.drawable.icon_radio_s);
                    iv_man.setImageResource(R.drawable.icon_radio_n);
                    // In the registration flow nothing is sent; the caller receives the value in
                    // the sex extra.
                    if ("rigister".equals(fromwhere)) {
                        intent.putExtra("sex", "女");
                        setResult(200, intent);
                        finish();
                    } else {
                        reques_servier("女");
                    }
                break;
            case R.id.rl_man://男
                    iv_woman.setImageResource(R.drawable.icon_radio_n);
                    iv_man.setImageResource(R.drawable.icon_radio_s);
                    if ("rigister".equals(fromwhere)) {
                        intent.putExtra("sex", "男");
                        setResult(200, intent);
                        finish();
                    } else {
                        reques_servier("男");
                    }
                break;
        }
    }

    /**
     * Sends a GET with the URL-encoded value as the Sex parameter. On flag "1" it saves the value
     * under the "usersex" preference before returning it; another flag leaves the screen open with
     * the new selection shown, and a body that fails parsing only shows a toast.
     */
    private void reques_servier(final String sex) {
        String nname = "";
        try {
            nname = URLEncoder.encode(sex, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        request = new SessionCookieStringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=update&Sex=" + nname, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i("UserINFO", "=====GET====onSuccessResponse============" + response);
                try {
                    JSONObject responseJsonObject = JSON.parseObject(response);
                    String flag = responseJsonObject.getString("flag");
                    if ("1".equals(flag)) {
                        PreferenceUtils.setPrefString(EditSexActivity.this, "usersex", sex);
                        intent.putExtra("sex", sex);
                        setResult(200, intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(EditSexActivity.this, "转JSON异常", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("UserINFO", "=====GET====onSuccessResponse============" + error.getMessage());
                // EditSexActivity.this.sex is the original value from the intent, not the
                // parameter, so the radios go back to the state shown on entry.
                iv_man.setImageResource("男".equals(EditSexActivity.this.sex) ? R.drawable.icon_radio_s : R.drawable.icon_radio_n);
                iv_woman.setImageResource("女".equals(EditSexActivity.this.sex) ? R.drawable.icon_radio_s : R.drawable.icon_radio_n);
                Toast.makeText(EditSexActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }
        });
        try {
            request.getHeaders();
        } catch (AuthFailureError e1) {
            e1.printStackTrace();
        }
        mRequestQueue.add(request);
    }
}
