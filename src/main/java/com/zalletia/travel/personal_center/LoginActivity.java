/*
 * Shows a login screen with two stacked panels that slide vertically: a first panel with the
 * register and login links, and a password panel with account and password fields. onCreate reads
 * the screen size and builds the views, but most sizing waits until showview has been measured. It
 * also starts a Volley queue that the register dialog and the password login share. The login
 * link, the back arrow and the back key drive FlingGalleryAnimation, which writes the shared
 * offset h and calls moveView in the direction set by moveNext or movePrevious. A successful
 * password login stores the phone number in NetUrl.id and closes the activity.
 */
package com.zalletia.travel.personal_center;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.map.drawnmap.GetPicFragmentActivity;
import com.zalletia.travel.util.Json;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.ViewUtil;

import java.util.Collections;

/**
 * 账号登录界面
 * 1.实现登录功能
 * 2.实现注册用户
 */
public class LoginActivity extends GetPicFragmentActivity implements View.OnClickListener {
    private static final int debuge = 2;
    private static final int fail = 0;
    private static final int success = 1;
    /**
     * 账号输入框
     **/
    private EditText accountnumber_et;
    /**
     * 密码输入框
     **/
    private EditText password_et;
    /**
     * 登陆布局
     **/
    private LinearLayout login_layout;
    /**
     * 密码登陆布局
     **/
    private LinearLayout loginpwd_layout;
    /**
     * 注册弹出小框
     **/
    private RegisterAccountDailog registerDialog;
    /**
     * 注册
     **/
    private Button login_rgs_bn;
    /**
     * 参观景区
     **/
    private Button look_bn;
    /**
     * 用户头像
     **/
    private ImageView head_ioc;
    /**
     * 密码忘记
     **/
    private TextView question_tx;
    /**
     * 横线界面
     **/
    private LinearLayout line_layout;
    /**
     * 图片布局
     **/
    private LinearLayout img_layout;
    /**
     * 内容布局
     **/
    private LinearLayout tx_layout;
    /**
     * 登陆键
     **/
    private Button login_bn;
    /**
     * 登陆布局
     **/
    private FrameLayout frameLayout;
    /**
     * 登陆键
     **/
    private Button login_pwd_bn;
    /**
     * 网络请求
     **/
    private RequestQueue mRequestQueue;
    /**
     * 底部第三方登陆布局
     **/
    private LinearLayout showview;
    /**
     * Holds the most recent password-login request; each tap on login_pwd_bn replaces it with a
     * new one.
     */
    private SessionCookieStringRequest request;
    /**
     * 返回
     **/
    private ImageView previous_img;
    /**
     * True while the first panel is showing and the back arrow is hidden; onBackPressed then
     * finishes the activity instead of sliding back.
     */
    private boolean isShowPrevious_img = true;
    /**
     * 动画
     **/
    FlingGalleryAnimation mAnimation;
    /**
     * 动画价值
     **/
    int mAnimationMoveWith = 0;
    /**
     * Slide direction read by moveView: 1 brings the first panel back (movePrevious), -1 brings
     * the password panel in (moveNext).
     */
    int mMoveOrientaion = 1;
    int mScrollOffsetStart = 0;
    /**
     * Current animated offset in pixels, from 0 to mianH; written by FlingGalleryAnimation each
     * frame and read by moveView.
     */
    int h;
    int x = 0;
    /**
     * 获取状态栏高度
     **/
    private int titleBarHeight = 0;
    /**
     * 手机屏幕宽高
     **/
    int mianW, mianH;
    /**
     * 弹出框宽高
     **/

    int dialogW, dialogH;
    /**
     * 微信第三方登陆
     */
    String head, nickname, openid;
    /**
     * 微信第三方登陆请求
     */
    String result;
    /**
     * Fragment页面跳转
     **/
    private boolean needFinish;

    /**
     * Passed to the register dialog as its success callback; it only writes a log line.
     */
    private void initInvitationDialog() {
        Log.i("点击注册", "点击注册");
    }

    private void initViews() {
        // Provisional dialog size taken from the full screen width; initViews(int, int) overwrites
        // it once showview has a measured width.
        dialogW = mianW * 560 / 640;
        dialogH = mianW * 530 / 640;
        showview = (LinearLayout) findViewById(R.id.showview);
        // The posted runnable runs after layout, so getWidth and getHeight return real sizes
        // instead of 0.
        showview.post(new Runnable() {
            @Override
            public void run() {
                initViews(showview.getWidth(), showview.getHeight());
            }
        });

        //微信,QQ,微博第三方登陆
        login_weixin_btn = (Button) findViewById(R.id.login_weixin_btn);
        login_weixin_btn.setOnClickListener(this);

        login_qq_btn = (Button) findViewById(R.id.login_qq_btn);
        login_qq_btn.setOnClickListener(this);

        login_weibo_btn = (Button) findViewById(R.id.login_weibo_btn);
        login_weibo_btn.setOnClickListener(this);
    }

    /**
     * The parameter h hides the field h, so every h here is showview's measured height. Most sizes
     * scale from a 640-wide by 1100-tall design, for example a head icon of w * 250 / 640.
     */
    private void initViews(int w, int h) {
        // For w = 1080: 1080 * 560 / 640 = 945 and 1080 * 530 / 640 = 894 after integer division,
        // so the register dialog is 945 x 894.
        dialogW = w * 560 / 640;
        dialogH = w * 530 / 640;
        accountnumber_et = (EditText) findViewById(R.id.accountnumber_et);
        password_et = (EditText) findViewById(R.id.password_et);
        login_layout = (LinearLayout) findViewById(R.id.login_layout);
        login_layout.setVisibility(View.VISIBLE);
        loginpwd_layout = (LinearLayout) findViewById(R.id.loginpwd_layout);
        loginpwd_layout.setVisibility(View.VISIBLE);

        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);

        login_rgs_bn = (Button) findViewById(R.id.login_rgs_bn);
        login_rgs_bn.setOnClickListener(this);
        login_bn = (Button) findViewById(R.id.login_bn);
        login_bn.setOnClickListener(this);
        login_bn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        login_rgs_bn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        look_bn = (Button) findViewById(R.id.look_bn);
        look_bn.setOnClickListener(this);
        LinearLayout.LayoutParams look_param = new LinearLayout.LayoutParams(0, 0);
        // The button width scales with height and its height scales with width, so its proportions
        // follow the screen's aspect ratio.
        look_param.width = h * 346 / 2560;
        look_param.height = w * 126 / 1440;
        look_param.topMargin = h * 74 / 1107;
        look_bn.setLayoutParams(look_param);

        Bundle bundle = new Bundle();
        bundle.putString("width", w + "");
        float height = h / Float.valueOf(w);
        img_layout = (LinearLayout) findViewById(R.id.img_layout);
        previous_img = (ImageView) findViewById(R.id.previous_img);
        previous_img.setOnClickListener(this);
        head_ioc = (ImageView) findViewById(R.id.head_ioc);
        LinearLayout.LayoutParams head_param = new LinearLayout.LayoutParams(w * 250 / 640,
                w * 250 / 640);
        // The top margin is reduced by titleBarHeight, which stays at its initial 0 unless it is
        // set elsewhere.
        head_param.topMargin = h * 50 / 1100 - titleBarHeight;
        head_param.bottomMargin = h * 165 / 1100;
        head_ioc.setLayoutParams(head_param);
        line_layout = (LinearLayout) findViewById(R.id.line_layout);
        LinearLayout.LayoutParams line_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        line_param.leftMargin = w * 50 / 640;
        line_param.rightMargin = w * 50 / 640;
        line_layout.setLayoutParams(line_param);
        question_tx = (TextView) findViewById(R.id.question_tx);
        tx_layout = (LinearLayout) findViewById(R.id.tx_layout);
        question_tx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        question_tx.setOnClickListener(this);
        LinearLayout.LayoutParams image_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                h * 45 / 1100);
        image_param.topMargin = h * 40 / 1100;
        image_param.rightMargin = w * 40 / 640;
        tx_layout.setLayoutParams(image_param);

        login_pwd_bn = (Button) findViewById(R.id.login_pwd_bn);
        LinearLayout.LayoutParams login_pwd_bn_param = new LinearLayout.LayoutParams(w * 255 / 640,
                h * 88 / 1100);
        login_pwd_bn_param.topMargin = h * 60 / 1100;
        login_pwd_bn.setLayoutParams(login_pwd_bn_param);
        login_pwd_bn.setOnClickListener(this);
        // A negative scroll moves the password panel's content down by showview's height, so only
        // the first panel is visible at start.
        loginpwd_layout.scrollTo(0, -h);
        // The single 400 ms animation is reused for both directions; only mMoveOrientaion changes
        // between runs.
        mAnimation = new FlingGalleryAnimation();
        mAnimation.setDuration(400);
        previous_img.setVisibility(View.INVISIBLE);
        previous_img.postDelayed(new Runnable() {

            @Override
            public void run() {
                int[] position = new int[2];
                login_bn.getLocationOnScreen(position);
            }
        }, 20);
        bundle.putString("height", w + "");
    }

    /**
     * Keeps the login button's text colour matched to its state: white when enabled, gray when
     * disabled.
     */
    private void setLogin_pwd_bn_Enabled(boolean enabled) {
        login_pwd_bn.setEnabled(enabled);
        if (enabled)
            login_pwd_bn.setTextColor(Color.WHITE);
        else
            login_pwd_bn.setTextColor(Color.GRAY);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pwd);
        mianW = FDDisplayManagerUtil.getWidth(this);
        mianH = FDDisplayManagerUtil.getHeight(this);
        // The extra key is read as "need_finsh"; the value is forwarded to the register dialog.
        needFinish = getIntent().getBooleanExtra("need_finsh", false);
        initViews();
        // The queue is shared with the register dialog and the password login, and is stopped in
        // onDestroy.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
    }

    /**
     * Overrides the base class hook with an empty body, so nothing happens when that hook fires.
     */
    @Override
    protected void onBack() {

    }

    @Override
    protected void onDestroy() {
        // Guards the case where onCreate ended before the queue was created.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 注册跳转
            case R.id.login_rgs_bn:
                // The dialog gets the shared request queue, so its requests stop with this
                // activity's queue.
                registerDialog = new RegisterAccountDailog(this, mRequestQueue, R.style.registerAccountDailog, needFinish, new RegisterAccountDailog.RegisterAccountListener() {
                    @Override
                    public void RegisterSuccess(boolean isSucess) {
                        initInvitationDialog();
                    }
                });
                registerDialog.show();
                // The size is applied after show().
                registerDialog.setLayoutParams(dialogW, dialogH);
                break;

            case R.id.login_bn:

                // Marks the password panel as current, so the next back press slides back instead
                // of closing the activity.
                isShowPrevious_img = false;
                previous_img.setVisibility(View.VISIBLE);
                updateMoveDate();
                frameLayout.startAnimation(mAnimation);
                // startAnimation only schedules frames for later drawing, so setting the direction
                // here still comes before the first applyTransformation call.
                moveNext();

                break;

            case R.id.previous_img:
                isShowPrevious_img = true;
                previous_img.setVisibility(View.INVISIBLE);
                // Cancels a slide that may still be running, so the reverse slide restarts from
                // time zero.
                mAnimation.cancel();
                updateMoveDate();
                frameLayout.startAnimation(mAnimation);
                movePrevious();

                break;

            case R.id.login_pwd_bn:
                Toast.makeText(LoginActivity.this, "请求网络登录", Toast.LENGTH_SHORT).show();
                // Both values are read once and made final so the response callback can store tel
                // after success.
                final String tel = accountnumber_et.getText().toString();
                final String pwd = password_et.getText().toString();

                Log.i("LOGIN", "=====GET====onSuccessResponse============" + NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=" + "login" + "&TEL=" + Uri.encode(tel));
                // The phone number goes URL-encoded in the query string, while the password is
                // sent as the POST parameter PWD.
                request = new SessionCookieStringRequest(Request.Method.POST, NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=" + "login" + "&TEL=" + Uri.encode(tel), Collections.singletonMap("PWD", pwd),
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                Log.i("LOGIN", "=====GET====onSuccessResponse============" + response);
                                JSONObject dataJsonObject = Json.parseObject(response);
                                // A null result from Json.parseObject is treated as a failed
                                // login.
                                if (dataJsonObject == null) {
                                    Toast.makeText(LoginActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Only a "flag" of "1" counts as success; any other value shows
                                // the server's "result" text as the failure reason.
                                if ("1".equals(dataJsonObject.getString("flag"))) {
                                    Toast.makeText(LoginActivity.this, dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                                    // Stores the logged-in phone number in the shared static
                                    // NetUrl.id before closing the screen.
                                    NetUrl.id = tel;
                                    finish();
                                } else {
                                    Toast.makeText(LoginActivity.this, "登录失败！失败消息为" + dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("LOGIN", "=====GET====onSuccessResponse============" + error.getMessage());
                        Toast.makeText(LoginActivity.this, "登录失败！失败消息为" + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                // If getHeaders throws, the error is only printed and the request is still queued
                // below.
                try {
                    request.getHeaders();
                } catch (AuthFailureError e1) {
                    e1.printStackTrace();
                }

                mRequestQueue.add(request);
                break;
        }
    }

    /**
     * Sets the direction to 1 and applies the current offset at once; the animation frames then
     * finish the slide.
     */
    public void movePrevious() {
        mMoveOrientaion = 1;
        moveView();
    }

    /**
     * Sets the direction to -1 and applies the current offset at once; the animation frames then
     * finish the slide.
     */
    public void moveNext() {
        mMoveOrientaion = -1;
        moveView();
    }

    /**
     * Records the current offset h as the start and mianH - h as the remaining distance. Right
     * after a finished slide, h equals mianH, so the distance is 0.
     */
    public void updateMoveDate() {
        mScrollOffsetStart = h;
        mAnimationMoveWith = mianH - h;
    }

    @Override
    public void onBackPressed() {
        // 点击返回按键时
        if (isShowPrevious_img) {
            finish();
        } else {
            ViewUtil.hideInputMethod(accountnumber_et);
            isShowPrevious_img = true;
            updateMoveDate();
            frameLayout.startAnimation(mAnimation);
            movePrevious();
        }
    }

    /**
     * Places both panels from h. Moving forward with mianH = 1920 and h = 960, the login panel
     * scrolls up 960 and the password panel sits at -960, halfway in. At h = 1920 the password
     * panel reaches 0 and is fully shown. Moving back reverses this, ending with the login panel
     * at 0 and the password panel at -mianH.
     */
    private void moveView() {
        // Takes the absolute value so both branches work from a non-negative offset.
        h = Math.abs(h);
        if (mMoveOrientaion > 0) {
            login_layout.scrollTo(0, mianH - h);
            loginpwd_layout.scrollTo(0, -h);
        }
        if (mMoveOrientaion < 0) {
            login_layout.scrollTo(0, h);
            loginpwd_layout.scrollTo(0, -(mianH - h));
        }
    }

    /**
     * 动画效果
     **/
    class FlingGalleryAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // For mianH = 1920 and interpolatedTime 0.25, h = ceil(480.0) = 480. Rounding up lets
            // the last frame (time 1.0) reach exactly mianH.
            h = (int) Math.ceil(mianH * interpolatedTime);
            moveView();
        }
    }

    /**
     * 微信登陆方法
     **/
    private void weixin() {

    }

    public void weixinLogin(String code) {

    }

    /**
     * 微信登陆刷新token
     **/
    public void refreshTokenForWeixin(String refresh_token) {

    }

    /**
     * 微信登陆成功之后获取用户信息的方法
     **/
    private void updateUserInfo(String result) {


    }

    /**
     * QQ授权成功方法
     */
    private void qq() {

    }

    /**
     * 第三方登录成功方法
     **/
    private void thirdLogin(final String openID, String nickname, String head_img_url, String platform) {

    }

    /**
     * 微博授权成功方法
     */
    private void weibo() {

    }

    /**
     * 登录方法
     **/
    private void login(final String accountnumber, String password, String extra) {

    }

    /**
     * 微信登录按钮
     **/
    private Button login_weixin_btn;
    /**
     * qq登录按钮
     **/
    private Button login_qq_btn;
    /**
     * 微博登显示按钮
     **/
    private Button login_weibo_btn;
}
