/*
 * Second registration step: shows the phone number passed from the first step, takes the SMS code
 * and a password, and checks them with the server before moving on to RegistSecondActivity.
 * onCreate reads the "phone" extra, wires the views, creates and starts a Volley queue, starts the
 * resend countdown with waitTime and creates the loading dialog. registUser validates the inputs
 * locally and sends the rgchk request, while GetVerifyCode and sendSMS resend the code and restart
 * the countdown on success. The countdown runs on a background thread that decrements the shared
 * field i and posts messages to verifyhandler, which updates the resend button on the main thread.
 */
package com.zalletia.travel.personal_center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.dplus.UMADplus;
import com.eltedor.traveltesti.R;
import com.zalletia.login.LoginEncrypt;
import com.zalletia.travel.home.UserFragement;
import com.zalletia.travel.util.CommonTools;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.Json;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UserRigistNextActivity extends Activity implements View.OnClickListener {

    private ImageButton userbackview;
    private EditText userNamepwd;
    private EditText userNamesec;
    private Button bnregist;   //确认
    private Button verify_1; //获取验证码
    private RequestQueue requestQueue;
    private StringRequest requestregist;
    private Dialog dialog;
    Context mContext;
    private View titleView;
    private StringRequest request;//发送短信  验证码
    private String phoneNums;

    String userName;
    String sec;//验证码

    TextView tvPhone;

    private static LinkedBlockingQueue<Runnable> bq = new LinkedBlockingQueue<Runnable>(5000);
    private static ThreadPoolExecutor es = new ThreadPoolExecutor(10, 50, 0, TimeUnit.MILLISECONDS, bq);

    boolean mEyesFlage;
    private ImageView imgEye;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_regist_next);
        mContext = this;
        initTitle();

        // Set only from the previous step's extra; every later request uses this value as the
        // phone number.
        userName = getIntent().getStringExtra("phone");

        userNamepwd = (EditText) findViewById(R.id.regist_pwdtext);
        // Same focus highlighting as the code field below: green outline while focused, gray
        // otherwise.
        userNamepwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    userNamepwd.setBackgroundResource(R.drawable.shape_kongxin_green);
                } else {
                    userNamepwd.setBackgroundResource(R.drawable.shape_kongxin_gray);
                }
            }
        });
        userNamesec = (EditText) findViewById(R.id.regist_passwdText);
        userNamesec.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    userNamesec.setBackgroundResource(R.drawable.shape_kongxin_green);
                } else {
                    userNamesec.setBackgroundResource(R.drawable.shape_kongxin_gray);
                }
            }
        });

        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvPhone.setText(userName + "");
        bnregist = (Button) findViewById(R.id.regist_bnregist1);
        bnregist.setOnClickListener(this);
        imgEye = (ImageView) findViewById(R.id.imgEye);
        imgEye.setOnClickListener(this);
        verify_1 = (Button) findViewById(R.id.verify_1);
        verify_1.setOnClickListener(this);
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.start();
        // Locks the resend button for 30 seconds right away, because the previous step has just
        // had a code sent.
        waitTime();

        // Created once here; GetVerifyCode and both sendSMS listeners reuse this one instance.
        dialog = CreateDialog.createLoadingDialog(mContext, mContext.getString(R.string.loading));
    }

    public void initTitle() {
        findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UserRigistNextActivity.this.finish();
            }
        });
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_bnregist1:
                // Records an analytics event through UMADplus before any validation, so the tap is
                // logged even when the input is then rejected.
                String event = "输入验证码，点击下一步";
                Map<String, Object> stringObjectMapregiest = new HashMap<>();
                stringObjectMapregiest.put("操作", event);
                UMADplus.track(this, "用户注册", stringObjectMapregiest);
                registUser();
                break;
            case R.id.imgEye: //眼睛的点击事件
                // mEyesFlage true means the password is shown as plain text. Each tap flips the
                // flag, swaps the icon and resets the input type. Plain TYPE_CLASS_TEXT drops the
                // password variation and so reveals the characters.
                if (!mEyesFlage) {
                    imgEye.setBackgroundResource(R.drawable.icon_login_kj);
                    mEyesFlage = true;
                    userNamepwd.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    imgEye.setBackgroundResource(R.drawable.icon_login_bkj);
                    mEyesFlage = false;
                    userNamepwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }

                break;
            case R.id.verify_1:
                GetVerifyCode();

                break;
            case R.id.userbackview1:
                GoUserloginview();
                break;
        }
    }


    /**
     * Checks run in this order: empty code, empty password, fewer than 6 characters, then the 6–12
     * length range and StringUtils.checkPassword. The first failing check shows a toast and
     * nothing is sent.
     */
    public void registUser() {

        final String pwd = userNamepwd.getText().toString();
        sec = userNamesec.getText().toString();

        if (StringUtils.isEmpty(sec)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(pwd)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();

        } else if (pwd.length() < 6) {
            Toast.makeText(this, "密码长度小于6", Toast.LENGTH_SHORT).show();
        } else {

            // Passwords shorter than 6 were already rejected above, so only one longer than 12
            // reaches this toast (13 characters, for example).
            if (pwd.length() < 6 || pwd.length() > 12) {
                Toast.makeText(this, "请输入6-12位字符，区分大小写", Toast.LENGTH_SHORT).show();
            } else {
                if (StringUtils.checkPassword(pwd)) {
                    // Kept disabled while the request is in flight to stop repeat submissions;
                    // both listeners enable it again.
                    bnregist.setClickable(false);
                    // The password enters the query through LoginEncrypt.Enc, while the phone and
                    // code are appended as they are. The log line below prints only the command
                    // and the phone.
                    String urlc = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=rgchk&TEL=" + userName + "&PWD=" + LoginEncrypt.Enc(pwd) + "&sec=" + sec;
                    Log.i("注册：", "cmd=rgchk&TEL=" + userName);
                    requestregist = new StringRequest(urlc, new Response.Listener<String>() {
                        public void onResponse(String response) {
                            bnregist.setClickable(true);
                            Log.i("reginsterpath", response);
                            JSONObject dataJsonObject = Json.parseObject(response);
                            if (dataJsonObject == null) {
                                Toast.makeText(UserRigistNextActivity.this, "注册失败！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // On flag "1" the next screen receives the phone, the password as
                            // typed (not the Enc form) and the code, and this screen closes.
                            if ("1".equals(dataJsonObject.getString("flag"))) {
                                Intent intent = new Intent(UserRigistNextActivity.this, RegistSecondActivity.class);
                                intent.putExtra("tel", userName);
                                intent.putExtra("pwd", pwd);
                                intent.putExtra("sec", sec);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(UserRigistNextActivity.this, dataJsonObject.getString("result"), Toast.LENGTH_LONG).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Only enables the button again; no message is shown for network
                            // errors on this request.
                            bnregist.setClickable(true);
                        }

                    });
                    requestQueue.add(requestregist);
                } else {
                    Toast.makeText(this, "请输入6-12位字符，区分大小写", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Checks the phone from the intent rather than an input field, so it is rejected only if the
     * previous step passed a number that fails judgePhoneNums.
     */
    public void GetVerifyCode() {
        Log.i("获取验证码", "获取验证码事件...");
        /**判断手机号码输入的正确性*/
        if (!judgePhoneNums(userName)) {
            Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
        } else {
            if (dialog != null) {
                dialog.show();
            }
            sendSMS(userName);
        }
    }

    //重新发送验证码的倒计时秒数
    private int i = 30;
    private int sidnex = 0;

    /**
     * Runs on the main thread. -9 shows the seconds left in i. -8 ends the countdown: it restores
     * the label, makes the button clickable and resets i to 30 for the next round.
     */
    Handler verifyhandler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == -9) {
                verify_1.setText("重发(" + i + ")");
            } else if (msg.what == -8) {
                verify_1.setText("重发");
                verify_1.setClickable(true);//设置可以点击
                i = 30;
            }
        }
    };

    /**
     * Locks the resend button and counts i down once per second on a new thread. From i = 30, the
     * thread posts -9 (showing 30), sleeps, and decrements to 29. This repeats until, after the
     * post showing 1, i reaches 0, the loop ends and -8 is posted. Only the -8 handler resets i,
     * so a countdown started before that message is handled would find i at 0 and end at once.
     */
    public void waitTime() {
        verify_1.setClickable(false);
        verify_1.setText("重新发送(" + i + ")");
        new Thread(new Runnable() {
            public void run() {
                while (i > 0) {
                    verifyhandler.sendEmptyMessage(-9);
                    if (i <= 0) {
                        break;
                    }
                    try {
                        // An interrupt only prints the stack trace; the decrement still follows,
                        // so that second is cut short.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    i--;
                }
                verifyhandler.sendEmptyMessage(-8);
            }
        }).start();
    }


    /**
     * 发送短信
     *
     * @param tel
     */
    public void sendSMS(String tel) {
        // The same "tour" verify request as the first step, sent with the number from the intent.
        List<String> parm = new ArrayList<String>();
        parm.add("cmd=verify");
        parm.add("&tel=" + tel);
        String url = CommonTools.getServerURL("tour", parm);
        Log.i("发送短信URL：", url);
        request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Closed before parsing, so every reply removes the dialog, whether it parses or
                // not.
                if (dialog != null) {
                    dialog.dismiss();
                }
                JSONObject dataJsonObject = Json.parseObject(response);
                if (dataJsonObject == null) {
                    Toast.makeText(UserRigistNextActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // On success the countdown restarts, which locks the resend button for another 30
                // seconds.
                if ("1".equals(dataJsonObject.getString("flag"))) {
                    Toast.makeText(UserRigistNextActivity.this, dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                    waitTime();
                } else {
                    Toast.makeText(UserRigistNextActivity.this, dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(UserRigistNextActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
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
        // Requires exactly 11 characters and a pass from CommonTools.isMobileNO.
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

    @Override
    protected void onDestroy() {
        // Stops the queue that was created and started in onCreate.
        requestQueue.stop();
        super.onDestroy();
    }
}
