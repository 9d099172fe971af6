/*
 * Registration form with phone, password and code fields, plus a button that requests an SMS
 * verification code. The code button validates the number and sends "cmd=verify"; a reply with
 * flag "1" starts a countdown thread. That thread posts -9 each second to relabel the button and
 * -8 at the end to make it clickable again. registUser checks that all three fields are filled and
 * the password has at least 6 characters. It then sends "cmd=register", and on success returns the
 * phone and password in the launching intent with result code 201. The countdown value i is shared
 * between the worker thread and the main-thread handler.
 */
package com.zalletia.travel.personal_center;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.eltedor.traveltesti.R;
import com.zalletia.login.LoginEncrypt;
import com.zalletia.travel.activity.UserXieyiActivity;
import com.zalletia.travel.home.UserFragement;
import com.zalletia.travel.util.CommonTools;
import com.zalletia.travel.util.Json;
import com.zalletia.travel.util.NetUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UserRegistActivity extends Activity implements View.OnClickListener {
    private ImageButton userbackview;
    private EditText userNameuser, userNamepwd, userNamesec;
    private Button bnregist, verify_1;
    private GoogleApiClient client;
    private StringRequest request;
    private StringRequest requestregist;
    private RequestQueue requestQueue;
    private static LinkedBlockingQueue<Runnable> bq = new LinkedBlockingQueue<Runnable>(5000);
    private static ThreadPoolExecutor es = new ThreadPoolExecutor(10, 50, 0, TimeUnit.MILLISECONDS, bq);
    /**
     * Holds the intent that started this activity; it is reused as the result intent, so extras
     * added on success go back to the caller.
     */
    private Intent intent;

    private String phoneNums;
    /**
     * Seconds left in the code countdown; the worker thread decrements it, the handler reads it,
     * and the -8 message resets it to 30.
     */
    private int i = 30;
    private int sidnex = 0;

    /**
     * Created on the main thread, so it can update the button that the worker thread cannot touch.
     * On -9 it shows the current count; on -8 it re-enables the button and restores 30, so the
     * next countdown starts full.
     */
    Handler verifyhandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -9) {
                UserRegistActivity.this.verify_1.setText("重新发送(" + UserRegistActivity.this.i + ")");
            } else if (msg.what == -8) {
                UserRegistActivity.this.verify_1.setText("获取验证码");
                UserRegistActivity.this.verify_1.setClickable(true);
                UserRegistActivity.this.i = 30;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_user_regist_main);
        intent = getIntent();
        userNameuser = ((EditText)findViewById( R.id.regist_userNameText));
        userNamepwd = ((EditText)findViewById( R.id.regist_pwdtext));
        userNamesec = ((EditText)findViewById( R.id.regist_passwdText));
        this.bnregist = ((Button)findViewById( R.id.regist_bnregist1));
        this.bnregist.setOnClickListener(this);
        this.userbackview = ((ImageButton)findViewById( R.id.userbackview1));
        this.userbackview.setOnClickListener(this);
        this.verify_1 = ((Button)findViewById( R.id.verify_1));
        this.verify_1.setOnClickListener(this);
        this.requestQueue = Volley.newRequestQueue(this);
        this.requestQueue.start();
        this.llXieyi = ((LinearLayout)findViewById(R.id.llXieyi));
        llXieyi.setOnClickListener(this);
        
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.requestQueue.stop();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_bnregist1:
                registUser();
                break;
            case R.id.llXieyi:
				Intent intent = new Intent(this,UserXieyiActivity.class);
				startActivity(intent);
				break;
            case R.id.verify_1:
                GetVerifyCode();
                break;
            case R.id.userbackview1:
                this.GoUserloginview();
                break;
            default:break;
        }
    }

    LinearLayout llXieyi;
    public void registUser() {
        // The button stays disabled while a request is pending. Every exit path re-enables it:
        // both validation failures, the response listener and the error listener.
        this.bnregist.setClickable(false);
        final String userName = (this.userNameuser.getText().toString());
        final String pwd = (this.userNamepwd.getText().toString());
        String sec = (this.userNamesec.getText().toString());
        // All three fields must be non-empty; an empty one stops before any request is built.
        if (("".equals(userName)) || (userName == null) || ("".equals(pwd)) || (pwd == null) || ("".equals(sec)) || (sec == null)) {
            Toast.makeText(this, "信息不能为空", Toast.LENGTH_SHORT).show();
            this.bnregist.setClickable(true);
        } else {
            int int_pwd = pwd.length();
            // For example, "12345" (5 characters) is rejected and "123456" is accepted.
            if (int_pwd < 6) {
                Toast.makeText(this, "密码长度小于6", Toast.LENGTH_SHORT).show();
                this.bnregist.setClickable(true);
            } else {
                // The URL is built from the NetUrl parts instead of CommonTools.getServerURL.
                // Phone and code are URI-encoded, and the password is passed through
                // LoginEncrypt.Enc.
                String urlc = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=register" + "&TEL=" + Uri.encode(userName) + "&PWD=" + LoginEncrypt.Enc(pwd)+"&sec="+Uri.encode(sec);
                this.requestregist = new StringRequest(urlc, new Response.Listener<String>() {
					@Override
                    public void onResponse(String response) {
                        UserRegistActivity.this.bnregist.setClickable(true);
                        Log.i("reginsterpath", response);
                        Log.i("LOGIN", "=====GET====onSuccessResponse============" + response);
                        JSONObject dataJsonObject = Json.parseObject(response);
                        if (dataJsonObject == null) {
                            Toast.makeText(UserRegistActivity.this, "注册失败！", Toast.LENGTH_SHORT).show();
                        } else if ("1".equals(dataJsonObject.getString("flag"))) {
                            Toast.makeText(UserRegistActivity.this,dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                            // The caller receives the plain password and phone so it can use them
                            // after the result comes back.
                            UserRegistActivity.this.intent.putExtra("pwd", pwd);
                            UserRegistActivity.this.intent.putExtra("tel", userName);
                            // Result code 201 marks a successful registration for the activity
                            // that started this one.
                            UserRegistActivity.this.setResult(201, UserRegistActivity.this.intent);
                            UserRegistActivity.this.finish();
                        } else {
                            Toast.makeText(UserRegistActivity.this, "注册失败！失败消息为"+dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
					@Override
                    public void onErrorResponse(VolleyError error) {
                        UserRegistActivity.this.bnregist.setClickable(true);
                    }
                });
                this.requestQueue.add(this.requestregist);
            }
        }
    }

    public void GetVerifyCode() {
        Log.i("获取验证码", "获取验证码事件...");
        EditText phoneText = (EditText)findViewById( R.id.regist_userNameText);
        this.phoneNums = phoneText.getText().toString();
        // Uses the same rule as judgePhoneNums: 11 characters and CommonTools.isMobileNO.
        if (!judgePhoneNums(this.phoneNums)) {
            Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
        } else {
            sendSMS(this.phoneNums);
        }
    }

    /**
     * 验证码按钮倒计时，结束后恢复可点击
     */
    public void waitTime() {
        // While a countdown runs, the button is unclickable, so a second call returns here. This
        // keeps at most one countdown thread started from here.
        if (!this.verify_1.isClickable()) {
            return;
        }
        this.verify_1.setClickable(false);
        this.verify_1.setText("重新发送(" + this.i + ")");
        // Trace: with i at 30 it posts -9 (label 30), sleeps one second and decrements. Labels 30
        // down to 1 appear about a second apart. After the decrement from 1 to 0 the loop ends and
        // -8 restores the button.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (UserRegistActivity.this.i > 0) {
                    UserRegistActivity.this.verifyhandler.sendEmptyMessage(-9);
                    if (UserRegistActivity.this.i <= 0) {
                        break;
                    }
                    try
                    {
                        Thread.sleep(1000L);
                    }
                    catch (InterruptedException e)
                    {
                        // An interruption is only logged; the count still decrements, so the
                        // countdown goes on.
                        e.printStackTrace();
                    }
                    UserRegistActivity.this.i--;
                }
                UserRegistActivity.this.verifyhandler.sendEmptyMessage(-8);
            }
        }).start();
    }

    public void sendSMS(String tel) {
        List<String> parm = new ArrayList<String>();
        parm.add("cmd=verify");
        parm.add("&tel=" + tel);
        String url = CommonTools.getServerURL("tour", parm);
        Log.i("发送短信URL：", url);
        this.request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any parse exception is swallowed and leaves the object null, which is then
                // treated as failure.
                JSONObject dataJsonObject = null;
                try {
                    dataJsonObject = JSON.parseObject(response);
                }
                catch (Exception e) {}
                if (dataJsonObject == null) {
                    Toast.makeText(UserRegistActivity.this, "注册失败！", Toast.LENGTH_SHORT).show();
                } else if ("1".equals(dataJsonObject.getString("flag"))) {
                    Toast.makeText(UserRegistActivity.this, dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                    // The countdown starts only after the server confirms with flag "1"; a refused
                    // request leaves the button usable at once.
                    UserRegistActivity.this.waitTime();
                } else {
                    Toast.makeText(UserRegistActivity.this, dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {}
        });
        this.requestQueue.add(this.request);
    }
    
    private boolean judgePhoneNums(String phoneNums)
    {
        return (CommonTools.isMatchLength(phoneNums, 11)) && (CommonTools.isMobileNO(phoneNums));
    }

    /**
     * Only closes this screen, returning to whatever launched it.
     */
    public void GoUserloginview() {
        finish();
    }

    /**
     * Starts UserFragement as an activity without finishing this one.
     */
    public void GoUserloginMain() {
        Intent intent = new Intent(this, UserFragement.class);
        startActivity(intent);
    }
}
