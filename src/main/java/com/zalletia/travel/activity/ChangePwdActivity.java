/*
 * Changes the logged-in user's password from three text fields. The new password and its repeat
 * are checked locally, then a single request is sent whose query holds both the new and the old
 * password passed through LoginEncrypt.Enc. The reply's "flag" decides the outcome: "1" shows
 * success and closes the screen, "0" reports a wrong old password, and any other value is shown in
 * the message. The Volley queue belongs to this activity and is stopped in onDestroy.
 */
package com.zalletia.travel.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.zalletia.login.LoginEncrypt;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.SessionCookieStringRequest;

public class ChangePwdActivity extends BaseActivity {
    private View titleView;
    private EditText repeat_pwd;
    private EditText old_pwd;
    private EditText now_pwd;
    /**
     * Created in onCreate and stopped in onDestroy. Each submit adds a new request to it.
     */
    private RequestQueue mRequestQueue;
    private SessionCookieStringRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pwd);
        mRequestQueue= Volley.newRequestQueue(this);
        initTitle();
        repeat_pwd = (EditText) findViewById(R.id.repeat_pwd);
        old_pwd = (EditText) findViewById(R.id.old_pwd);
        now_pwd = (EditText) findViewById(R.id.now_pwd);
        initButtonSize();
    }
    private void initButtonSize() {
        TextView view = (TextView) findViewById(R.id.red_point_tv);
        // Tapping ll_reight submits the form.
        findViewById(R.id.ll_reight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChagePwd();
            }
        });
    }

    public void initTitle() {
        titleView = findViewById(R.id.scenit_list_tittle);
        TextView title = (TextView) titleView.findViewById(R.id.title_detail_tv);
        title.setText("修改密码");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * password comes from repeat_pwd and repeate_pwd from now_pwd. If either is empty, or they
     * differ, a toast is shown and nothing is sent. The old password is sent as typed.
     */
    private void ChagePwd() {
        String  password = repeat_pwd.getText().toString();
        String old_password = old_pwd.getText().toString();
        String repeate_pwd = now_pwd.getText().toString();
        if (repeate_pwd==null||"".equals(repeate_pwd)||password==null||"".equals(password)) {
            Toast.makeText(ChangePwdActivity.this, "请输入密码！", Toast.LENGTH_SHORT).show();
            return;
        }if(!repeate_pwd.equals(password)){
            Toast.makeText(ChangePwdActivity.this, "重复密码不一样", Toast.LENGTH_SHORT).show();
            return;
        }
        // The URL is plain concatenation of the base parts and the query. The encrypted values are
        // appended exactly as LoginEncrypt.Enc returns them.
        request = new SessionCookieStringRequest(NetUrl.ip +
                NetUrl.port + NetUrl.proname + NetUrl.tour
                + "cmd=uppwd&newpwd=" + LoginEncrypt.Enc(password) + "&oldpwd=" + LoginEncrypt.Enc(old_password), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A non-JSON reply makes parseObject throw, and a missing flag makes
                    // flay.equals throw. Both end in the catch below with the same toast.
                    JSONObject jsonObject = JSON.parseObject(response);
                    String flay = jsonObject.getString("flag");
                    if("1".equals(jsonObject.getString("flag"))){
                        Toast.makeText(ChangePwdActivity.this, "修改成功！", Toast.LENGTH_LONG).show();
                        finish();
                    }
                    else if (flay.equals("0")){
                        Toast.makeText(ChangePwdActivity.this, "修改失败,原密码不正确!", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(ChangePwdActivity.this, "修改失败="+ flay, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ChangePwdActivity.this, "转JSON异常", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("UserINFO", "=====GET====onSuccessResponse============" + error.getMessage());
                Toast.makeText(ChangePwdActivity.this, "修改失败,网络异常!", Toast.LENGTH_SHORT).show();
            }
        });
        try {
            request.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        // Volley delivers both listeners on the main thread, so they can show toasts and call
        // finish directly.
        mRequestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads started by newRequestQueue.
        mRequestQueue.stop();
    }
}
