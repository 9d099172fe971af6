/*
 * Collects a phone number for registration, checks it, asks the server to send a verification
 * code, and on success moves to UserRigistNextActivity carrying the number. onCreate wires the
 * views and creates a Volley queue. The confirm button runs GetVerifyCode, which validates the
 * number with judgePhoneNums, shows a loading dialog and calls sendSMS. The response listener
 * closes the dialog and, when the server's flag is "1", posts message 200 to handler, which starts
 * the next step and finishes this screen. The queue is started in onCreate and stopped in
 * onDestroy.
 */
package com.zalletia.travel.personal_center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.GoogleApiClient;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.activity.UserXieyiActivity;
import com.zalletia.travel.home.UserFragement;
import com.zalletia.travel.util.CommonTools;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.Json;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 注册第一步   获取验证码界面
 */
public class UserRegister1Activity extends Activity implements View.OnClickListener {

    private ImageButton userbackview;
    private EditText userNameuser;
    private Button bnregist; //确认按钮
    private RequestQueue requestQueue;
    private StringRequest requestregist;
    private StringRequest request;//发送短信  验证码
    private Dialog dialog;
    private GoogleApiClient client;

    private String phoneNums;
    private View titleView;

    private static LinkedBlockingQueue<Runnable> bq = new LinkedBlockingQueue<Runnable>(5000);
    private static ThreadPoolExecutor es = new ThreadPoolExecutor(10, 50, 0, TimeUnit.MILLISECONDS, bq);

    LinearLayout llXieyi;

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mContext = this;
        initTitle();
        userNameuser = (EditText) findViewById(R.id.regist_userNameText);
        // Swaps the field's outline drawable on focus: green while focused, gray otherwise.
        userNameuser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    userNameuser.setBackgroundResource(R.drawable.shape_kongxin_green);
                } else {
                    userNameuser.setBackgroundResource(R.drawable.shape_kongxin_gray);
                }
            }
        });
        bnregist = (Button) findViewById(R.id.regist_bnregist1);
        bnregist.setOnClickListener(this);
        llXieyi = (LinearLayout) findViewById(R.id.llXieyi);
        llXieyi.setOnClickListener(this);
        // One queue per activity instance; sendSMS adds its request here and onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.start();
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Sets the title text and makes the title bar's back area close this screen.
     */
    public void initTitle() {
        this.titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) this.titleView.findViewById(R.id.title_detail_tv)).setText("注册来吖旅行");
        this.titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UserRegister1Activity.this.finish();
            }
        });
    }

    /**
     * Dispatches the clicks registered in onCreate: confirm requests a code, and the agreement row
     * opens UserXieyiActivity.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_bnregist1:
                GetVerifyCode();
                break;
            case R.id.userbackview1:
                finish();
                break;
            case R.id.llXieyi:
                Intent intent = new Intent(mContext, UserXieyiActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Reads the field again on each call, so the current input is what gets checked; an invalid
     * number only shows a toast, and no dialog or request is made.
     */
    public void GetVerifyCode() {
        Log.i("获取验证码", "获取验证码事件...");
        userNameuser = (EditText) findViewById(R.id.regist_userNameText);
        phoneNums = userNameuser.getText().toString();
        /**判断手机号码输入的正确性*/
        if (!judgePhoneNums(phoneNums)) {
            Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
        } else {
            // Kept in a field so that both Volley listeners in sendSMS can dismiss it.
            dialog = CreateDialog.createLoadingDialog(mContext, mContext.getString(R.string.loading));
            dialog.show();
            sendSMS(phoneNums);
        }
    }

    /**
     * Runs on the main thread, and 200 is the only message acted on. It reads the phone from the
     * EditText rather than phoneNums, so the number passed on is whatever the field holds when the
     * message is handled.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                //第二步
                Intent intent = new Intent(UserRegister1Activity.this, UserRigistNextActivity.class);
                intent.putExtra("phone", userNameuser.getText().toString());
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * 发送短信
     *
     * @param tel
     */
    public void sendSMS(String tel) {
        // The two fragments go to CommonTools.getServerURL for the "tour" endpoint; the second
        // carries its own "&" separator.
        List<String> parm = new ArrayList<String>();
        parm.add("cmd=verify");
        parm.add("&tel=" + tel);
        String url = CommonTools.getServerURL("tour", parm);
        Log.i("发送短信URL：", url);
        request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Dismissed before parsing, so the dialog closes on every reply, including ones
                // that do not parse.
                if (dialog != null) {
                    dialog.dismiss();
                }

                JSONObject dataJsonObject = Json.parseObject(response);
                if (dataJsonObject == null) {
                    Toast.makeText(UserRegister1Activity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only a flag of "1" counts as success; the server's result text is shown in both
                // branches, and success then advances through handler.
                if ("1".equals(dataJsonObject.getString("flag"))) {
                    Toast.makeText(UserRegister1Activity.this, dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();

                    handler.sendEmptyMessage(200);

                } else {
                    Toast.makeText(UserRegister1Activity.this, dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures show a generic message and close the dialog, leaving
                // the user on this screen to try again.
                Toast.makeText(UserRegister1Activity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();

                if (dialog != null) {
                    dialog.dismiss();
                }
            }

        });
        requestQueue.add(request);
    }

    /**
     * 判断手机号码是否合理
     *
     * @param phoneNums
     */
    private boolean judgePhoneNums(String phoneNums) {
        // Accepts a number only if it is exactly 11 characters long and CommonTools.isMobileNO
        // also accepts it; a 10-digit entry, for example, fails the first check.
        if (CommonTools.isMatchLength(phoneNums, 11)
                && CommonTools.isMobileNO(phoneNums)) return true;
        return false;
    }

    /**
     * Closes this screen without starting another one.
     */
    public void GoUserloginview() {
        finish();
    }

    public void GoUserloginMain() {
        Intent intent = new Intent(this, UserFragement.class);
        startActivity(intent);
    }
}
