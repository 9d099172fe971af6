/*
 * Handles sign-in for the app, either with a phone number and password or through WeChat, QQ or
 * Weibo. Every network result comes back to the main-thread Handler as a message code, which then
 * starts the next step. A password login posts the credentials, stores the returned IM account and
 * token, logs into the IM service and loads the tour profile. A third-party login first gets a
 * platform user id, nickname and avatar, then asks the server whether that id is already bound. If
 * it is, the same account steps follow; if not, the avatar is downloaded and the registration
 * screen opens with the profile filled in.
 */
package com.zalletia.travel.personal_center;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.netease.DemoCache;
import com.netease.im.config.AuthPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.dplus.UMADplus;
import com.umeng.analytics.social.UMSocialService;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.login.LoginEncrypt;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.activity.UserXieyiActivity;
import com.zalletia.travel.bean.UserInfo;
import com.zalletia.travel.util.CommonTools;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.Json;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;
import com.zalletia.travel.util.ViewUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 登录页
 */
public class UserLoginActivity extends Activity implements View.OnClickListener {
    private Button bnregist;

    private ImageButton userbackview;

    /**
     * Message codes for the handler. Network callbacks and worker threads post these codes instead
     * of touching the UI themselves; the IM login uses the literal 1200, which is not among these
     * constants.
     */
    private static final int GET_CODE = 201;
    private static final int GET_tokenID = 202;
    private static final int GET_INFO = 203;
    private static final int LOGIN_OK = 200;
    private static final int LOGIN_FAIL = 199;
    private static final int UPLOAD_IMG = 205;
    private static final int DOWN_IMG = 206;
    private static final int THIRD_LOGIN = 207;
    private static final int THIRD_RIGSTER = 208;

    /**
     * WeChat API handle created in onCreate; the app is registered with it only when the WeChat
     * button is pressed, just before the auth request is sent.
     */
    private IWXAPI api;
    private Button bnLogin;//用户登录按钮
    private EditText userNameText;//用户名控件
    private EditText passwdText;//密码控件
    private TextView forgetpwd;//忘记密码
    private Button wxLogin, qqLogin, sinaLogin;//微信登录按钮，qq登录按钮，微博登录按钮
    private RequestQueue mRequestQueue;
    private SessionCookieStringRequest request;
    Context mContext;
    private Dialog dialog;

    /**
     * Broadcast action the receiver listens for; the WeChat auth response has to arrive as an
     * intent with this action to reach the login flow.
     */
    public static final String flag = "com.eltedor.login";
    /**
     * Directory on external storage where downloaded or chosen avatars are written as JPEG before
     * being passed on or uploaded.
     */
    private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() +
            "/zalletia/Portrait/";

    /**
     * WeChat authorization code, set by the broadcast receiver and used once by getToken to get an
     * access token.
     */
    String code;
    /**
     * Platform user id: the WeChat openid, the QQ openid or the Weibo id. It is sent to the server
     * as tokenID and also saved in preferences under the same key.
     */
    String tokenID = "";
    /**
     * WeChat access token from getToken, used only to build the userinfo request in getInfo.
     */
    String token;
    /**
     * Third-party nickname, filled from the platform profile and later passed on as the nickname
     * for registration or the profile update.
     */
    String showText = "";
    String gender = "";
    /**
     * Avatar URL from the platform profile; a non-empty value is what lets the download thread
     * start.
     */
    String image_url = "";
    String headimgurl;

    public static String GetUserInfo = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&tokenID=tokenID";
    private String protraitPath;
    ImageView imgEye;
    LinearLayout llXieyi;

    /**
     * Platform label set by the button handlers ("qq", "weixin" or "SINA"); it is sent to the
     * server as bandtype and used in the saved avatar file name.
     */
    String bandtype;
    /**
     * True while the password is shown in plain text; each tap on the eye icon flips it.
     */
    boolean mEyesFlage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login_main);

        bnregist = (Button) findViewById(R.id.bnregist);
        bnregist.setOnClickListener(this);
        bnLogin = (Button) findViewById(R.id.bnLogin);
        bnLogin.setOnClickListener(this);
        findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        forgetpwd = (TextView) findViewById(R.id.forgetpwd);
        forgetpwd.setOnClickListener(this);

        userNameText = (EditText) findViewById(R.id.userNameText);
        passwdText = (EditText) findViewById(R.id.passwdText);
        // One Volley queue serves every request made by this screen; it is started here and
        // stopped in onDestroy.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        mContext = this;
        qqLogin = (Button) findViewById(R.id.qqLogin);
        qqLogin.setOnClickListener(this);

        wxLogin = (Button) findViewById(R.id.wxLogin);
        wxLogin.setOnClickListener(this);

        sinaLogin = (Button) findViewById(R.id.sinaLogin);
        sinaLogin.setOnClickListener(this);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        // A single loading dialog is shared by the WeChat, QQ and Weibo flows; each flow shows it
        // when work starts and dismisses it when the server answers.
        dialog = CreateDialog.createLoadingDialog(mContext, mContext.getString(R.string.loading));
        imgEye = (ImageView) findViewById(R.id.imgEye);
        imgEye.setOnClickListener(this);

        llXieyi = (LinearLayout) findViewById(R.id.llXieyi);
        llXieyi.setOnClickListener(this);

        // The share API and both listeners have to exist before any QQ or Weibo button is handled,
        // because getAuth and getThirdInfo pass them straight to the SDK.
        mShareAPI = UMShareAPI.get(getApplicationContext());
        umAuthListener = new UmAuthListener();
        umLoginListener = new UmLoginListener();
    }
    /**
     * Receives the platform profile after OAuth has succeeded. It copies the user id, nickname,
     * gender and avatar URL into the fields and then posts THIRD_LOGIN.
     */
    class UmLoginListener implements UMAuthListener{

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                    // A null profile map only produces a log line, so the login goes no further
                    // and the loading dialog stays as it was.
                    if (map != null) {
                        StringBuilder sb = new StringBuilder();
                        Set<String> keys = map.keySet();
                        for (String key : keys) {
                            sb.append(key + "=" + map.get(key).toString() + "\r\n");
                        }
                        String i1 = map.toString();
                        // QQ reports its id under "openid" and its avatar under
                        // "profile_image_url". Any other platform, which means Weibo here, is read
                        // from "id" and "avatar_hd", and gender is cleared.
                        if("QQ".equals(platform.toString())){
                            tokenID = map.get("openid").toString();
                            showText = "" + map.get("screen_name").toString();
                            gender = "" + map.get("gender").toString();
                            image_url = "" +map.get("profile_image_url").toString();
                        }else {
                            tokenID = map.get("id").toString();
                            showText = "" + map.get("screen_name").toString();
                            gender = "" ;
                            image_url = "" +map.get("avatar_hd").toString();
                        }

                        // The id is saved before THIRD_LOGIN is posted, so it is already stored by
                        // the time the server call runs.
                        PreferenceUtils.setPrefString(getApplicationContext(),"tokenID",tokenID);
                        handler.sendEmptyMessage(THIRD_LOGIN);
                    } else {
                        FDDebug.d("TestData", "获取用户信息失败：" + i);
                    }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "get fail", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getApplicationContext(), "get cancel", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * This handler is built while the activity is constructed on the main thread, so handleMessage
     * always runs there. That is why worker threads and callbacks post codes here instead of
     * updating views or starting activities themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOGIN_FAIL://登录失败
                    Toast.makeText(getApplicationContext(), " 登录失败，请稍后重试", Toast.LENGTH_LONG).show();
                    break;
                case LOGIN_OK://登录成功
                    // LOGIN_OK starts the avatar download and pushes the nickname to the server.
                    // The download thread ends in THIRD_RIGSTER, which opens the registration
                    // screen.
                    if (!StringUtils.isEmpty(image_url)) {
                        MyImgThread imgThread = new MyImgThread(image_url);
                        Thread thread = new Thread(imgThread);
                        thread.start();
                    }
                    if (!StringUtils.isEmpty(showText)) uploadInfo(showText);
                    else Toast.makeText(UserLoginActivity.this, "授权失败！", Toast.LENGTH_SHORT).show();
                    break;
                // GET_CODE shows the loading dialog before the token request starts. An empty code
                // stops the flow with a failure toast.
                case GET_CODE:
                    if (dialog != null) dialog.show();
                    if (StringUtils.isEmpty(code)) {
                        FDDebug.d("null", "null");
                        Toast.makeText(getApplicationContext(), "登录失败，请稍后重试", Toast.LENGTH_LONG).show();
                    } else getToken(code);
                    break;
                // The openid is saved first, and then the profile is fetched with the access
                // token; both fields were filled by the getToken thread before it posted this
                // code.
                case GET_tokenID:
                    PreferenceUtils.setPrefString(getApplicationContext(), "tokenID", tokenID);
                    getInfo(token, tokenID);
                    break;
                // When the WeChat profile has been read, the openid is checked against the server
                // with the fixed type "weixin", whatever value bandtype holds.
                case GET_INFO:
                    thirdLoginServer(tokenID,"weixin");
                    break;
                // Uploads the bitmap sent with the message, then closes the screen. The upload
                // itself is handed to the upload service and is not waited for.
                case UPLOAD_IMG:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    uploadImg(bitmap);
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    finish();
                    break;
                // Sent when the server reports that the platform id is not bound yet; the avatar
                // is downloaded first, and registration continues in THIRD_RIGSTER.
                case DOWN_IMG:
                    if (!StringUtils.isEmpty(image_url)) {
                        MyImgThread imgThread = new MyImgThread(image_url);
                        Thread thread = new Thread(imgThread);
                        thread.start();
                    }
                    break;
                case THIRD_LOGIN:
                    thirdLoginServer(tokenID,""+bandtype);
                    break;
                // The bitmap may be null if the download failed; saveFile then writes nothing, but
                // the registration screen still opens with the expected file path.
                case THIRD_RIGSTER:
                    if (dialog != null) dialog.dismiss();
                    Bitmap bmap = (Bitmap) msg.obj;
                    // The file name depends on the platform: for example bandtype "qq" gives
                    // "headqq.jpg", so photo becomes FILE_SAVEPATH followed by "headqq.jpg".
                    mFileName = "head"+bandtype+".jpg";
                    saveFile(bmap, mFileName);
                    photo = FILE_SAVEPATH + mFileName;
                    Intent intent = new Intent(UserLoginActivity.this, RegistSecondActivity.class);
                    intent.putExtra("nickname", showText);
                    intent.putExtra("sex", gender);
                    intent.putExtra("age", age);
                    intent.putExtra("photo", photo);
                    intent.putExtra("tokenID", tokenID);
                    intent.putExtra("bandtype", bandtype);
                    intent.putExtra("fromwhere", "thirdlogin");
                    startActivity(intent);
                    finish();
                    break;
                // Logs into the IM service with the account and token that the login response just
                // stored in IMID and imtoken.
                case 1200:
                    loginIM(IMID, imtoken);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Extras for the registration screen; only photo is assigned in this class, the others go out
     * as they stand.
     */
    String nickname = "";
    String sex = "";
    String photo = "";
    String age = "";

    /**
     * Avatar file name used by the upload and save helpers; THIRD_RIGSTER replaces it with a name
     * for each platform.
     */
    String mFileName = "undaohead.jpg";

    // 广播接收者
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The SendAuth response is rebuilt from the broadcast extras, and its token field
            // carries the authorization code that getToken exchanges.
            SendAuth.Resp wxResp = new SendAuth.Resp(intent.getExtras());
            code = wxResp.token;
            handler.sendEmptyMessage(GET_CODE);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // 实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        // 只有持有相同的action的接受者才能接收此广播
        intentFilter.addAction(flag);
        // The receiver is registered whenever the screen resumes, so the WeChat result is picked
        // up once the user returns from the WeChat app.
        registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销广播
        unregisterReceiver(myBroadcastReceiver);
        // Drops any pending messages, so results that arrive late from worker threads do not start
        // screens or uploads after the activity is gone.
        if(handler!=null) handler.removeCallbacksAndMessages(null);
        // Stopping the queue keeps pending Volley requests from being dispatched once the screen
        // is destroyed.
        mRequestQueue.stop();
        imCallback = null;
        umAuthListener = null;
        umLoginListener = null;
        mShareAPI = null;
    }

    /***
     * 执行跳转到注册页面
     */
    public void GoRegistView() {
        //页面跳转
        Intent intent = new Intent(this, RegisterActivity.class);//跳转到注册页面
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Umeng SDK gets every result first, because the QQ and Weibo SSO sign-in reports back
        // through onActivityResult.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        // Result code 201 brings back a phone number and password, as after registration. The
        // fields are filled and a login button click is simulated, so the usual checks in
        // UserLogin still run.
        if (resultCode == 201 && data != null) {
            String tel = data.getStringExtra("tel");
            String pwd = data.getStringExtra("pwd");
            if (tel != null && pwd != null) {
                userNameText.setText(tel);
                passwdText.setText(pwd);
                bnLogin.performClick();
            }
        }
    }

    UMSocialService mController;

    @Override
    public void onClick(View v) {
        // Routes taps by view id. Each login and registration path logs an analytics event before
        // it acts.
        switch (v.getId()) {
            case 1200:
                loginIM(IMID, imtoken);
                break;
            case R.id.userbackview:
                Map<String, Object> stringObjectMapback = new HashMap<String, Object>();
                stringObjectMapback.put("操作", "点击返回finish界面");
                UMADplus.track(this, "销毁登陆界面", stringObjectMapback);
                finish();
                break;
            case R.id.bnregist://注册
                Map<String, Object> stringObjectMapregiest = new HashMap<String, Object>();
                stringObjectMapregiest.put("操作", "进入注册页面");
                UMADplus.track(this, "用户注册", stringObjectMapregiest);
                GoRegistView();
                break;
            case R.id.llXieyi:
                Intent intent = new Intent(mContext, UserXieyiActivity.class);
                startActivity(intent);
                break;
            case R.id.imgEye:
                // Plain TYPE_CLASS_TEXT shows the password; adding TYPE_TEXT_VARIATION_PASSWORD
                // masks it again.
                if (!mEyesFlage) {
                    imgEye.setBackgroundResource(R.drawable.icon_login_kj);
                    mEyesFlage = true;
                    passwdText.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    imgEye.setBackgroundResource(R.drawable.icon_login_bkj);
                    mEyesFlage = false;
                    passwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
                }
                break;
            case R.id.forgetpwd:
                forgetpwd();//忘记密码
                break;
            case R.id.bnLogin://登录
                Map<String, Object> stringObjectMaplogin = new HashMap<String, Object>();
                stringObjectMaplogin.put("操作", "点击登陆按钮");
                UMADplus.track(this, "用户登录", stringObjectMaplogin);
                UserLogin();// 执行登录
                break;
            case R.id.qqLogin://qq登录
                Map<String, Object> stringObjectMap1 = new HashMap<String, Object>();
                stringObjectMap1.put("form","qq");
                UMADplus.track(this, "第三方登录", stringObjectMap1);
                // Repeated taps within the debounce window are ignored, so one tap starts only one
                // OAuth flow.
                if (!ViewUtil.isFastDoubleClick()) {
                    // QQ login goes ahead only if either the full QQ client or the lite client is
                    // installed.
                    if (isAvilible(this, "com.tencent.mobileqq", "com.tencent.qqlite")) {
                        bandtype = "qq";
                        getAuth(SHARE_MEDIA.QQ);
                        PreferenceUtils.setPrefString(getApplicationContext(), "bandtype", "qq");
                    } else ToastUtils.showMessage(this, "请先安装QQ");
                }

                break;
            case R.id.wxLogin://微信登录
                Map<String, Object> stringObjectMap = new HashMap<String, Object>();
                stringObjectMap.put("form","微信");
                UMADplus.track(this, "第三方登录", stringObjectMap);
                // bandtype is set before the double-click and install checks, so it changes even
                // when no request is sent.
                bandtype = "weixin";
                if (!ViewUtil.isFastDoubleClick()) {
                    if (isAvilible(this, "com.tencent.mm", "")) {
                        api.registerApp("YOUR_WX_APP_ID");
                        final SendAuth.Req req = new SendAuth.Req();
                        // The snsapi_userinfo scope is needed for the later userinfo call in
                        // getInfo to return the nickname and avatar.
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        api.sendReq(req);
                        PreferenceUtils.setPrefString(getApplicationContext(), "bandtype", "weixin");
                    } else ToastUtils.showMessage(this, "请先安装微信");
                }
                break;
            case R.id.sinaLogin://微博登录
                bandtype = "SINA";
                Map<String, Object> stringObjectMapsina = new HashMap<String, Object>();
                stringObjectMapsina.put("form","微博");
                UMADplus.track(this, "第三方登录", stringObjectMapsina);
                if (!ViewUtil.isFastDoubleClick()) {
                    // Weibo goes straight to OAuth without checking for an installed client.
                    getAuth(SHARE_MEDIA.SINA);
                    PreferenceUtils.setPrefString(getApplicationContext(), "bandtype", "sina");
                }
                break;
            default:
                break;
        }
    }

    String IMID;
    String imtoken;

    ImCallback imCallback;

    /**
     * Checks the input in order: phone present, password present, phone format, then a length of 6
     * to 12, then the password rule. Only the first failing check shows a message.
     */
    public void UserLogin() {
        final String tel = userNameText.getText().toString();
        final String pwd = passwdText.getText().toString();
        if (StringUtils.isEmpty(tel)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
        } else if (StringUtils.isEmpty(pwd)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
        } else if (!CommonTools.isMobileNO(tel)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
        }
        else if (pwd.length() < 6 || pwd.length() > 12) {
            Toast.makeText(this, "请输入6-12位字符，区分大小写", Toast.LENGTH_LONG).show();
        } else {
            if (!StringUtils.checkPassword(pwd)) {
                Toast.makeText(this, "请输入6-12位字符，区分大小写", Toast.LENGTH_LONG).show();
            } else {
                FDDebug.i("PWD", NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=login&TEL=" + tel);
                // The phone number goes in the query string. The password is sent only as a POST
                // parameter named PWD, after LoginEncrypt.Enc has been applied.
                request = new SessionCookieStringRequest(Request.Method.POST, NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=login&TEL=" + tel, Collections.singletonMap("PWD", LoginEncrypt.Enc(pwd)), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        FDDebug.i("LOGIN", "=====GET====onSuccessResponse============" + response);

                        JSONObject dataJsonObject = Json.parseObject(response);
                        if (dataJsonObject == null) {
                            Toast.makeText(UserLoginActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only flag "1" counts as success. Any other value shows the server's
                        // result text, and a response that cannot be parsed shows a plain failure
                        // toast.
                        if ("1".equals(dataJsonObject.getString("flag"))) {
                            NetUrl.id = tel;
                            TestinAgent.setUserInfo(NetUrl.id);
                            PreferenceUtils.setPrefString(UserLoginActivity.this, "tel", tel);
                            IMID = dataJsonObject.getString("IMID");
                            PreferenceUtils.setPrefString(UserLoginActivity.this, "imid", IMID);
                            imtoken = dataJsonObject.getString("SERISE");
                            PreferenceUtils.setPrefString(UserLoginActivity.this, "token", imtoken);
                            // The IM login is posted as a message and not called here, so it runs
                            // after this callback has finished storing the account details.
                            handler.sendEmptyMessage(1200);
                            DemoCache.setAccount(IMID);
                            saveLoginInfo(IMID, imtoken);
                            Toast.makeText(UserLoginActivity.this, dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                            // After the account is accepted, the tour profile is loaded; that call
                            // is the one that closes the screen.
                            Login(true);
                        } else
                            Toast.makeText(UserLoginActivity.this, "登录失败！\n" + dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(UserLoginActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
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
    }

    /**
     * With true, fetches the tour profile, stores the sex, nickname, photo, tour id and age in
     * preferences, then returns result 2212 and finishes. With false it only logs.
     */
    private void Login(boolean is_login) {
        if (is_login) {
            request = new SessionCookieStringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + "tour?cmd=getTour", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    FDDebug.i("LOGIN", "=====GET====onSuccessResponse============" + response);
                    // Only the first parsed UserInfo is used. An empty list leaves the screen
                    // open, and so does a failed request, which is only logged.
                    if (UserInfo.getBeans(UserLoginActivity.this, response).size() > 0) {
                        UserInfo userInfo = UserInfo.getBeans(UserLoginActivity.this, response).get(0);
                        NetUrl.id = userInfo.getTEL();
                        TestinAgent.setUserInfo(NetUrl.id);
                        FDDebug.i("userhead", NetUrl.ip + NetUrl.port + NetUrl.proname + userInfo.getPhoto());
                        PreferenceUtils.setPrefString(UserLoginActivity.this, "usersex", userInfo.getSex());
                        PreferenceUtils.setPrefString(UserLoginActivity.this, "username", userInfo.getNickname());
                        PreferenceUtils.setPrefString(UserLoginActivity.this, "userhead", userInfo.getPhoto());
                        PreferenceUtils.setPrefString(UserLoginActivity.this, "tourid", userInfo.getTourID());
                        PreferenceUtils.setPrefInt(UserLoginActivity.this, "userage", userInfo.getAge1());
                        setResult(2212);
                        finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    FDDebug.v("LOGIN", "=====GET====onSuccessResponse============" + error.getMessage());
                }
            });
            try {
                request.getHeaders();
            } catch (AuthFailureError e) {
                e.printStackTrace();
            }

            mRequestQueue.add(request);
        } else
            FDDebug.v("notLOGIN", "notLOGIN");
    }

    /***
     * 登录 成功  保存一下用户信息
     */
    private void saveLoginInfo(String account, String token) {
        // Stores the IM account and token through the IM config preferences; both login paths call
        // this after a successful server answer.
        AuthPreferences.saveUserAccount(account);
        AuthPreferences.saveUserToken(token);
    }

    public void forgetpwd() {
        //页面跳转
        Intent intent = new Intent(this, UserForgetActivity.class);
        startActivity(intent);
    }

    public void GoUserMain() {
        finish();
    }

    /**
     * Saves the bitmap under mFileName and hands a multipart upload of that file to the upload
     * service, posting it to the third-party registration URL with the id and platform in the
     * query.
     */
    private void thirdLogin(String tokenID, String bandtype, Bitmap bphoto) {
        saveFile(bphoto, mFileName);
        String protraitPath = FILE_SAVEPATH + mFileName;
        String urlc = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=thdrgall" + "&tokenID=" + tokenID + "&bandtype=" + bandtype;
        FDDebug.i("url", urlc);

        UploadRequest request = null;
        final String upload_id = UUID.randomUUID().toString();
        request = new UploadRequest(this, upload_id, urlc);
        File tempFile = new File(protraitPath);
        String fileName = tempFile.getName();
        // The file name is used both as the form field name and as the uploaded file name.
        request.addFileToUpload(protraitPath, fileName, fileName, "application/octet-stream");  //最后一个参数是文件类型

        List<HashMap<String, List<String>>> hashMaps = new ArrayList<HashMap<String, List<String>>>();
        HashMap<String, List<String>> stringListHashMap = new HashMap<>();
        List<String> strings = new ArrayList<String>();
        strings.add(protraitPath);
        stringListHashMap.put(upload_id, strings);
        hashMaps.add(stringListHashMap);
        // The upload id is mapped to the local path and stored on the application object, so other
        // code can find the file that belongs to an upload id.
        ZalletiaApp.getInstance().setFile_name(hashMaps);
        final String uploadSuccess = "";
        request.setNotificationConfig(R.drawable.laiya138, getString(R.string.app_name), "上传中！", uploadSuccess
                , "上传失败", false);
        request.setCustomUserAgent("UploadServiceDemo/1.0");
        // The upload service retries a failed upload up to two more times. An exception while
        // starting it is ignored.
        request.setMaxRetries(2);

        try {
            UploadService.startUpload(request);
        } catch (Exception exc) {
        }
    }

    /**
     * Asks the server whether this platform id is bound to an account. isHave "0" leads to avatar
     * download and registration. isHave "1" stores the bound phone and the IM credentials, logs
     * into IM and loads the profile. Any other answer shows the server text.
     */
    void thirdLoginServer(String tokenID, String bandtype) {
        String urlc = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=thdrgall" + "&tokenID=" + tokenID + "&bandtype=" + bandtype;
        FDDebug.i("url", urlc);
        request = new SessionCookieStringRequest(urlc, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.d("response", "" + response);
                // The loading dialog is closed at once on success or error, so every outcome
                // leaves the screen usable.
                if (dialog != null) dialog.dismiss();
                JSONObject dataJsonObject = Json.parseObject(response);
                if (dataJsonObject == null) {
                    Toast.makeText(UserLoginActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("1".equals(dataJsonObject.getString("flag"))) {
                    String ishave = dataJsonObject.getString("isHave");
                    if ("0".equals(ishave)) handler.sendEmptyMessage(DOWN_IMG);
                    else if ("1".equals(ishave)) {
                        String bandPhone = dataJsonObject.getString("tel");
                        PreferenceUtils.setPrefString(getApplicationContext(), "bandPhone", bandPhone);
                        String tel = dataJsonObject.getString("tel1");
                        PreferenceUtils.setPrefString(UserLoginActivity.this, "tel", tel);
                        IMID = dataJsonObject.getString("IMID");
                        PreferenceUtils.setPrefString(UserLoginActivity.this, "imid", IMID);
                        imtoken = dataJsonObject.getString("SERISE");
                        PreferenceUtils.setPrefString(UserLoginActivity.this, "token", imtoken);
                        handler.sendEmptyMessage(1200);
                        DemoCache.setAccount(IMID);
                        saveLoginInfo(IMID, imtoken);
                        // Result 200 is set here, but Login(true) sets 2212 before it finishes, so
                        // the caller gets 2212 if the profile loads.
                        setResult(200);
                        if (dialog != null) dialog.dismiss();
                        Login(true);
                    } else
                        Toast.makeText(UserLoginActivity.this, "登录失败！\n" + dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(UserLoginActivity.this, "登录失败！\n" + dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FDDebug.d("error", "" + error.toString());
                if (dialog != null) dialog.dismiss();
                Toast.makeText(UserLoginActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
            }
        });
        try {
            request.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequestQueue.add(request);
    }

    public void saveFile(Bitmap bm, String fileName) {
        // 头像下载失败时没有图片可保存
        if (bm == null) return;
        // A null bitmap, for example after a failed avatar download, writes nothing. Any existing
        // file with the same name is deleted first, so a new avatar replaces the old one.
        try {
            File dirFile = new File(FILE_SAVEPATH);
            if (!dirFile.exists()) dirFile.mkdirs();

            File myCaptureFile = new File(FILE_SAVEPATH + fileName);
            if (myCaptureFile.exists()) myCaptureFile.delete();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            try {
                // JPEG at quality 80. The stream is closed in finally even if compress or flush
                // throws, and an IOException is only printed.
                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like thirdLogin, but it posts to the profile update command and copies the Cookie
     * header from the application's session, so the server links the upload to the logged-in user.
     */
    void uploadImg(Bitmap bitmap) {
        saveFile(bitmap, mFileName);
        String thePath = FILE_SAVEPATH + mFileName;
        final String upload_path = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=update";

        final String upload_id = UUID.randomUUID().toString();
        UploadRequest request = new UploadRequest(this, upload_id, upload_path);
        Map<String, String> headers = new HashMap<>();
        ZalletiaApp.getInstance().addSessionCookie(headers);
        // addSessionCookie fills the temporary map; only its Cookie entry is passed on to the
        // upload request.
        request.addHeader("Cookie", headers.get("Cookie"));
        File tempFile = new File(thePath);
        String fileName = tempFile.getName();
        request.addFileToUpload(thePath, fileName, fileName, "application/octet-stream");  //最后一个参数是文件类型
        List<HashMap<String, List<String>>> hashMaps = new ArrayList<HashMap<String, List<String>>>();
        HashMap<String, List<String>> stringListHashMap = new HashMap<>();
        List<String> strings = new ArrayList<String>();
        strings.add(thePath);
        stringListHashMap.put(upload_id, strings);
        hashMaps.add(stringListHashMap);
        ZalletiaApp.getInstance().setFile_name(hashMaps);
        final String uploadSuccess = "";
        request.setNotificationConfig(R.drawable.laiya138, getString(R.string.app_name), "上传中！", uploadSuccess
                , "上传失败", false);
        request.setCustomUserAgent("UploadServiceDemo/1.0");
        request.setMaxRetries(2);

        try {
            UploadService.startUpload(request);
        } catch (Exception exc) {
        }
    }

    /**
     * Sends the nickname to the profile update command. The result is only logged, and parse
     * errors are caught, so a failure here never blocks login.
     */
    void uploadInfo(final String info) {
        String encodeInfo = "";
        try {
            // The nickname is URL-encoded as UTF-8 before it goes into the query; for example "a
            // b" becomes "a+b". If encoding failed, an empty name would be sent.
            encodeInfo = URLEncoder.encode(info, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        request = new SessionCookieStringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=update&Nickname="+encodeInfo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("UserINFO", "=====GET====onSuccessResponse============" + response);
                try {
                    JSONObject dataJsonObject = JSON.parseObject(response);
                    if ("1".equals(dataJsonObject.getString("flag"))) {
                        FDDebug.d("upinfo","" + info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FDDebug.v("UserINFO", "=====GET====onSuccessResponse============" + error.getMessage());
            }
        });
        try {
            request.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequestQueue.add(request);
    }

    /**
     * Fetches the WeChat user profile on a new thread because the Apache client blocks. A 200
     * answer fills showText and image_url and posts GET_INFO; any other status posts LOGIN_FAIL.
     */
    void getInfo(String token, String tokenID) {
        final String userUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + tokenID;
        new Thread() {
            @Override
            public void run() {
                super.run();
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet getMothod = new HttpGet(userUrl);
                try {
                    HttpResponse response = httpclient.execute(getMothod);
                    // IO and protocol exceptions are only printed; nothing is posted to the
                    // handler then, so the flow just stops.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        StringBuffer sb = new StringBuffer();
                        InputStream is = response.getEntity().getContent();
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        String str = "";
                        try {
                            while ((str = br.readLine()) != null) sb.append(str);
                        } finally {
                            br.close();
                        }
                        String josn = sb.toString();
                        JSONObject json1 = JSON.parseObject(josn);
                        // The fields are written before the message is sent, so the handler reads
                        // the new values when GET_INFO arrives.
                        showText = json1.getString("nickname");
                        image_url = json1.getString("headimgurl");
                        handler.sendEmptyMessage(GET_INFO);
                    } else handler.sendEmptyMessage(LOGIN_FAIL);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The connection manager is shut down in finally, which frees the client's
                    // connections on every path.
                    httpclient.getConnectionManager().shutdown();
                }
            }
        }.start();
    }

    /**
     * Exchanges the authorization code for the openid and an access token on a worker thread, then
     * posts GET_tokenID. A non-200 status shows a toast, and exceptions are only printed.
     */
    void getToken(String code) {
        final String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        new Thread() {
            @Override
            public void run() {
                super.run();
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet getMothod = new HttpGet(url);
                try {
                    HttpResponse response = httpclient.execute(getMothod);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        StringBuffer sb = new StringBuffer();
                        InputStream is = response.getEntity().getContent();
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        String str = "";
                        try {
                            while ((str = br.readLine()) != null) sb.append(str);
                        } finally {
                            br.close();
                        }
                        String josn = sb.toString();
                        JSONObject json1 = JSON.parseObject(josn);
                        // Both values are stored before GET_tokenID is posted, and that handler
                        // case reads them straight away.
                        tokenID = json1.getString("openid");
                        token = json1.getString("access_token");
                        handler.sendEmptyMessage(GET_tokenID);
                    } else
                        // Toast 只能在主线程显示
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "fail:", Toast.LENGTH_LONG).show();
                            }
                        });
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            }
        }.start();
    }


    /**
     * 将图片转化成Bitmap格式，方便存放本地
     *
     * @param imageUri :图片路径
     */
    public Bitmap getImgBitmap(String imageUri) {
        // Downloads an image URL and decodes it. The result is null on an IOException, and also
        // when BitmapFactory cannot decode the data. The connection and stream are closed in
        // finally on every path.
        Bitmap bitmap = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            // 构成URL
            URL myFileUrl = new URL(imageUri);
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            // 获得数据流
            is = conn.getInputStream();
            // 设定读入流选项
            bitmap = BitmapFactory.decodeStream(is);
            // 关闭流
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (conn != null) conn.disconnect();
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 检查是否安装了指定包名之一的应用
     */
    public boolean isAvilible(Context context, String packageName, String package2) {
        // Walks every installed package and compares names without case, returning true as soon as
        // either given name matches.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if ((pinfo.get(i).packageName).equalsIgnoreCase(packageName)
                    || (pinfo.get(i).packageName)
                    .equalsIgnoreCase(package2))
                return true;
        }
        return false;
    }

    /**
     * Starts the asynchronous IM login with the server's account and token. The callback is kept
     * in a field and is cleared in onDestroy.
     */
    public void loginIM(String account, String token) {
        FDDebug.i("imLogin:" + account);
        LoginInfo info = new LoginInfo(account, token);
        imCallback = new ImCallback();
        NIMClient.getService(AuthService.class).login(info).setCallback(imCallback);
    }

    /**
     * Only logs the outcome of the IM login; a failure does not change the UI or the stored
     * credentials.
     */
    class ImCallback implements RequestCallback<LoginInfo> {
        @Override
        public void onException(Throwable exception) {
            FDDebug.i("login", "onException:" + exception.toString());
        }

        @Override
        public void onFailed(int code) {
            FDDebug.i("login", "onFailed:" + code);
        }

        @Override
        public void onSuccess(LoginInfo loginInfo) {
            FDDebug.i("login", "onSuccess:" + loginInfo.toString());
        }
    }

    /**
     * Runnable that downloads an avatar off the main thread and always posts THIRD_RIGSTER, even
     * when the bitmap is null, so a started download always ends on the registration screen.
     */
    class MyImgThread implements Runnable {
        private String imgPath;
        private Bitmap bitmap;

        public MyImgThread(String imgpath) {
            this.imgPath = imgpath;
        }

        @Override
        public void run() {
            bitmap = getImgBitmap(imgPath);
            Message msg = new Message();
            msg.obj = bitmap;
            msg.what = THIRD_RIGSTER;
            handler.sendMessage(msg);

        }

    }

    // 授权listener
    UMShareAPI mShareAPI = null;
    UmAuthListener umAuthListener;
    UmLoginListener umLoginListener;
    /**
     * OAuth result for QQ and Weibo. Success shows the loading dialog and asks the SDK for the
     * platform profile, which arrives in UmLoginListener. Error or cancel only shows a toast.
     */
    class UmAuthListener implements UMAuthListener {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
            FDDebug.d("user info", "user info:" + data.toString());
            if (dialog != null) dialog.show();
            getThirdInfo(platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the loading dialog if it is missing and gives it to the Umeng config before OAuth
     * starts. The result is delivered to umAuthListener.
     */
    void getAuth(SHARE_MEDIA platform) {
        if(dialog == null) dialog = CreateDialog.createLoadingDialog(getApplicationContext(), "处理中...");
        Config.dialog=dialog;
        mShareAPI.doOauthVerify(this, platform, umAuthListener);
    }

    /**
     * Profile request after OAuth; the data goes to umLoginListener, which starts the server
     * check.
     */
    void getThirdInfo(SHARE_MEDIA platform){
        mShareAPI.getPlatformInfo(this, platform, umLoginListener);
    }
}
