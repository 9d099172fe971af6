/*
 * Collects a head picture, nickname and sex, then creates the account through a chain of Volley
 * requests in which each response handler starts the next step. Pressing finish disables the
 * button and shows the loading dialog. Phone sign-up runs regist and then login, while third-party
 * sign-up runs thirdRegist alone. Both paths meet in signedIn, which starts the chat login,
 * fetches the profile, calls uploadHead and closes the screen. Any failed step goes through
 * failed, the only place the button is made clickable again, and theLarge, sex and photo are
 * carried across recreation in the saved-state bundle.
 */
package com.zalletia.travel.personal_center;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.netease.DemoCache;
import com.netease.im.config.AuthPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.login.LoginEncrypt;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.activity.EditSexActivity;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.UserInfo;
import com.zalletia.travel.personal_center.dailog.GetHeadDialgon;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.ImageUtils;
import com.zalletia.travel.util.Json;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PermissionCheckAndRequest;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Second step of registering: the new account's head picture, nickname and sex, then the account is
 * made and signed in. From UserRigistNextActivity it gets "tel", "pwd" and "sec" (the checked code)
 * and sends tour?cmd=register, then signs in with tour?cmd=login. From the third-party sign-in of
 * UserLoginActivity it gets "fromwhere" = "thirdlogin", "tokenID", "bandtype" and the platform's
 * "nickname", "sex", "age" and downloaded "photo", and sends tour?cmd=thdrgall. Once signed in, the
 * profile is read (tour?cmd=getTour) into the preferences the login keeps, and a head picture goes up
 * with tour?cmd=update.
 */
public class RegistSecondActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult switches on to tell the camera, gallery and sex-picker
     * results apart.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;
    /**
     * The sex picker's answer is taken only when it comes back with result code 200, not the usual
     * RESULT_OK.
     */
    private static final int REQUEST_SEX = 102;

    /**
     * Folder for camera shots, worked out once when the class loads; startTakePhoto creates it if
     * it is missing.
     */
    private final static String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/zalletia/Portrait/";

    /**
     * Intent extras, null when absent. tel, pwd and sec are used only by the phone path, tokenID
     * and bandtype only by the third-party path, and age is sent only when it is non-empty.
     */
    private String fromwhere, tel, pwd, sec, tokenID, bandtype, age;
    /** Local file of the head picture, "" when none. */
    private String photo = "";
    private String sex = "";
    /**
     * Absolute path of the file the camera was told to write. It is set before the camera starts
     * and is read back in onActivityResult, so it must survive the activity being recreated in
     * between.
     */
    private String theLarge;

    private ImageView iv_head;
    private EditText et_nickname;
    private TextView tv_sex;
    private Button bt_finish;
    private GetHeadDialgon headDialgon;
    private Dialog dialog;
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_second);
        // Each screen gets its own queue, and onDestroy stops it.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        Intent intent = getIntent();
        fromwhere = intent.getStringExtra("fromwhere");
        tel = intent.getStringExtra("tel");
        pwd = intent.getStringExtra("pwd");
        sec = intent.getStringExtra("sec");
        tokenID = intent.getStringExtra("tokenID");
        bandtype = intent.getStringExtra("bandtype");
        age = intent.getStringExtra("age");
        initTitle();
        iv_head = (ImageView) findViewById(R.id.iv_head);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        bt_finish = (Button) findViewById(R.id.bt_finish);
        iv_head.setOnClickListener(this);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        bt_finish.setOnClickListener(this);
        // The platform's profile is the starting point of a third-party account.
        if (intent.getStringExtra("nickname") != null) {
            et_nickname.setText(intent.getStringExtra("nickname"));
        }
        if (intent.getStringExtra("sex") != null) {
            sex = intent.getStringExtra("sex");
            tv_sex.setText(sex);
        }
        // A platform picture is shown, and so becomes the one to upload, only if the downloaded
        // file is really on disk.
        if (!StringUtils.isEmpty(intent.getStringExtra("photo")) && new File(intent.getStringExtra("photo")).exists()) {
            showHead(intent.getStringExtra("photo"));
        }
        // Kept when the system closed the screen, e.g. while the camera was open.
        if (savedInstanceState != null) {
            theLarge = savedInstanceState.getString("theLarge");
            sex = savedInstanceState.getString("sex");
            tv_sex.setText(sex);
            if (!StringUtils.isEmpty(savedInstanceState.getString("photo"))) {
                showHead(savedInstanceState.getString("photo"));
            }
        }
        // The loading dialog is built once; bt_finish shows it, and failed or the end of signedIn
        // dismisses it.
        dialog = CreateDialog.createLoadingDialog(this, getString(R.string.loading));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("theLarge", theLarge);
        outState.putString("sex", sex);
        outState.putString("photo", photo);
    }

    @Override
    protected void onDestroy() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * The back arrow closes the screen without sending anything.
     */
    public void initTitle() {
        View titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("完善资料");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                // A new picker dialog is built on each tap. Its three buttons route back into this
                // same onClick, so headDialgon is always set when those cases run.
                headDialgon = new GetHeadDialgon(this, R.style.registerAccountDailog);
                headDialgon.setContentID(R.layout.dialog_gethead);
                headDialgon.show();
                headDialgon.findViewById(R.id.from_camera).setOnClickListener(this);
                headDialgon.findViewById(R.id.from_photo).setOnClickListener(this);
                headDialgon.findViewById(R.id.bottom_dialog_cancel).setOnClickListener(this);
                break;
            case R.id.from_camera:
                headDialgon.dismiss();
                // Without camera permission only a request is made here; the camera opens on a
                // later tap once permission is held.
                if (!PermissionCheckAndRequest.check_permission(this, Manifest.permission.CAMERA)) {
                    Toast.makeText(this, "无摄像头使用权限，请设置", Toast.LENGTH_SHORT).show();
                    PermissionCheckAndRequest.requese_permission(this, 1, Manifest.permission.CAMERA);
                } else {
                    startTakePhoto();
                }
                break;
            case R.id.from_photo:
                headDialgon.dismiss();
                Intent intent_pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent_pick.setType("image/*");
                startActivityForResult(Intent.createChooser(intent_pick, "选择图片"), REQUEST_PICK_PHOTO);
                break;
            case R.id.bottom_dialog_cancel:
                headDialgon.dismiss();
                break;
            case R.id.rl_sex:
                // "rigister" makes EditSexActivity hand the choice back without asking the server.
                Intent intent_sex = new Intent(this, EditSexActivity.class);
                intent_sex.putExtra("fromwhere", "rigister");
                intent_sex.putExtra("sex", sex);
                startActivityForResult(intent_sex, REQUEST_SEX);
                break;
            case R.id.bt_finish:
                // Nickname is the only field that must be filled; sex and picture may stay empty.
                String nickname = et_nickname.getText().toString().trim();
                if (StringUtils.isEmpty(nickname)) {
                    ToastUtils.showMessage(this, "昵称不能为空");
                } else {
                    // Disabling the button stops a second submit while requests are in flight. On
                    // success the screen closes, and on any failure failed makes it clickable
                    // again.
                    bt_finish.setClickable(false);
                    dialog.show();
                    if ("thirdlogin".equals(fromwhere)) {
                        thirdRegist(nickname);
                    } else {
                        regist(nickname);
                    }
                }
                break;
        }
    }

    private void startTakePhoto() {
        File savedir = new File(FILE_SAVEPATH);
        if (!savedir.exists()) {
            savedir.mkdirs();
        }
        // The name has second precision (14 digits), so two shots taken within one second would
        // share a file.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        File out = new File(FILE_SAVEPATH, "zalletia_" + timeStamp + ".jpg");
        theLarge = out.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // The existence check skips a cancelled or failed shot, where the file at theLarge
                // was never written.
                if (resultCode == Activity.RESULT_OK && new File(theLarge).exists()) {
                    showHead(theLarge);
                }
                break;
            case REQUEST_PICK_PHOTO:
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    // The direct path is tried first. If it is empty, the path is looked up
                    // through the content resolver, and when both fail the current picture stays.
                    String path = ImageUtils.getAbsolutePathFromNoStandardUri(data.getData());
                    if (StringUtils.isEmpty(path)) {
                        path = ImageUtils.getAbsoluteImagePath(this, data.getData());
                    }
                    if (!StringUtils.isEmpty(path)) {
                        showHead(path);
                    }
                }
                break;
            case REQUEST_SEX:
                if (resultCode == 200 && data != null) {
                    sex = data.getStringExtra("sex");
                    tv_sex.setText(sex);
                }
                break;
        }
    }

    private void showHead(String path) {
        // photo is set even if Glide cannot decode the file, in which case the default head is
        // drawn but uploadHead still sends this path.
        photo = path;
        Glide.with(this).load(path).centerCrop().error(R.drawable.pic_morentouxiang)
                .bitmapTransform(new CropCircleTransformation(this)).into(iv_head);
    }

    /**
     * null becomes "", and the value is percent-encoded as UTF-8, so a space turns into "+" and
     * each non-ASCII character into its UTF-8 bytes. On an encoding error "" is returned.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Example: nickname "Ann", sex "" and age null give "&Nickname=Ann&Sex=". The Age pair is
     * added only when age is non-empty, which happens only when the third-party path passed it in.
     */
    private String profileParams(String nickname) {
        String params = "&Nickname=" + encode(nickname) + "&Sex=" + encode(sex);
        if (!StringUtils.isEmpty(age)) {
            params += "&Age=" + encode(age);
        }
        return params;
    }

    /**
     * An AuthFailureError from getHeaders is only logged, and the request is queued anyway.
     */
    private void add(SessionCookieStringRequest request) {
        try {
            request.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        mRequestQueue.add(request);
    }

    /**
     * Common end of every failed step: it hides the loading dialog, re-enables finish and shows
     * the message.
     */
    private void failed(String msg) {
        if (dialog != null) {
            dialog.dismiss();
        }
        bt_finish.setClickable(true);
        ToastUtils.showMessage(this, msg);
    }

    /** Phone registration: the account with its profile, then the ordinary sign-in. */
    private void regist(String nickname) {
        // tel and sec go into the query as received, the password only through LoginEncrypt.Enc,
        // and only the profile values pass through encode.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=register&TEL=" + tel + "&PWD="
                + LoginEncrypt.Enc(pwd) + "&sec=" + sec + profileParams(nickname);
        // Only the command and phone number are logged, not the password or code.
        FDDebug.i("注册：", "cmd=register&TEL=" + tel);
        add(new SessionCookieStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject dataJsonObject = Json.parseObject(response);
                // Success is flag "1". On anything else, including a response that cannot be
                // parsed, the server's result text, if there is one, is added to the message.
                if (dataJsonObject != null && "1".equals(dataJsonObject.getString("flag"))) {
                    login();
                } else {
                    failed("注册失败！" + (dataJsonObject == null ? "" : dataJsonObject.getString("result")));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failed("注册失败！");
            }
        }));
    }

    private void login() {
        // Same address and encrypted password as the register step, so a fresh account signs in at
        // once.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=login&TEL=" + tel + "&PWD=" + LoginEncrypt.Enc(pwd);
        add(new SessionCookieStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject dataJsonObject = Json.parseObject(response);
                if (dataJsonObject != null && "1".equals(dataJsonObject.getString("flag"))) {
                    // NetUrl.id is static and shared with the rest of the app. It is set to the
                    // phone number here and may be replaced by the profile's TEL in signedIn.
                    NetUrl.id = tel;
                    PreferenceUtils.setPrefString(RegistSecondActivity.this, "tel", tel);
                    // IMID and SERISE from the login answer become the chat account and token.
                    signedIn(dataJsonObject.getString("IMID"), dataJsonObject.getString("SERISE"));
                } else {
                    failed("登录失败！" + (dataJsonObject == null ? "" : dataJsonObject.getString("result")));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failed("登录失败！");
            }
        }));
    }

    /** Third-party registration: the platform account with the profile; the answer signs in as thdrgall does at login. */
    private void thirdRegist(String nickname) {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=thdrgall&tokenID=" + tokenID + "&bandtype=" + bandtype
                + profileParams(nickname);
        // Logs the whole third-party request address, token included.
        FDDebug.i("url", url);
        add(new SessionCookieStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject dataJsonObject = Json.parseObject(response);
                // Both flag and isHave must be "1". The answer's "tel" is kept as bandPhone and
                // "tel1" as the tel preference.
                if (dataJsonObject != null && "1".equals(dataJsonObject.getString("flag")) && "1".equals(dataJsonObject.getString("isHave"))) {
                    PreferenceUtils.setPrefString(getApplicationContext(), "bandPhone", dataJsonObject.getString("tel"));
                    PreferenceUtils.setPrefString(RegistSecondActivity.this, "tel", dataJsonObject.getString("tel1"));
                    signedIn(dataJsonObject.getString("IMID"), dataJsonObject.getString("SERISE"));
                } else {
                    failed("注册失败！" + (dataJsonObject == null ? "" : dataJsonObject.getString("result")));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failed("注册失败！");
            }
        }));
    }

    /** Keeps the chat account as the login does, then reads the new profile. */
    private void signedIn(String IMID, String imtoken) {
        // The chat credentials are written to the preferences, DemoCache and AuthPreferences
        // before the chat login starts.
        PreferenceUtils.setPrefString(this, "imid", IMID);
        PreferenceUtils.setPrefString(this, "token", imtoken);
        DemoCache.setAccount(IMID);
        AuthPreferences.saveUserAccount(IMID);
        AuthPreferences.saveUserToken(imtoken);
        // The chat login runs on its own: its result is only logged and does not hold up the
        // profile request or the closing of the screen.
        NIMClient.getService(AuthService.class).login(new LoginInfo(IMID, imtoken)).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                FDDebug.i("login", "onSuccess");
            }

            @Override
            public void onFailed(int code) {
                FDDebug.i("login", "onFailed:" + code);
            }

            @Override
            public void onException(Throwable exception) {
                FDDebug.i("login", "onException:" + exception);
            }
        });
        add(new SessionCookieStringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=getTour", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response is parsed twice, once for the count and once for the first entry.
                // Profile preferences are written only when at least one user comes back.
                if (UserInfo.getBeans(RegistSecondActivity.this, response).size() > 0) {
                    UserInfo userInfo = UserInfo.getBeans(RegistSecondActivity.this, response).get(0);
                    // Replaces the phone number set in login with the server's TEL; on the
                    // third-party path this is the first place NetUrl.id is set.
                    NetUrl.id = userInfo.getTEL();
                    PreferenceUtils.setPrefString(RegistSecondActivity.this, "usersex", userInfo.getSex());
                    PreferenceUtils.setPrefString(RegistSecondActivity.this, "username", userInfo.getNickname());
                    PreferenceUtils.setPrefString(RegistSecondActivity.this, "userhead", userInfo.getPhoto());
                    PreferenceUtils.setPrefString(RegistSecondActivity.this, "tourid", userInfo.getTourID());
                    PreferenceUtils.setPrefInt(RegistSecondActivity.this, "userage", userInfo.getAge1());
                }
                // The upload is started before finish() and runs in UploadService, so it is not
                // tied to this screen.
                uploadHead();
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.showMessage(RegistSecondActivity.this, "注册成功");
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed profile read still counts as registered: the picture is sent and the
                // screen closes, but no profile preferences are written and no message is shown.
                uploadHead();
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
            }
        }));
    }

    /** The head picture, if one was chosen or brought from the platform, sent as UserLoginActivity sends one. */
    private void uploadHead() {
        // Nothing is sent when no picture was chosen or brought in.
        if (StringUtils.isEmpty(photo)) {
            return;
        }
        String upload_path = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=update";
        UploadRequest request = new UploadRequest(this, UUID.randomUUID().toString(), upload_path);
        Map<String, String> headers = new HashMap<String, String>();
        // The app's session cookie is copied onto the upload, which goes outside Volley, so the
        // server can link it to the account just signed in.
        ZalletiaApp.getInstance().addSessionCookie(headers);
        request.addHeader("Cookie", headers.get("Cookie"));
        String fileName = new File(photo).getName();
        // The file's own name is used both as the form field name and as the uploaded file name.
        request.addFileToUpload(photo, fileName, fileName, "application/octet-stream");
        request.setNotificationConfig(R.drawable.laiya138, getString(R.string.app_name), "上传中！", "", "上传失败", false);
        request.setCustomUserAgent("UploadServiceDemo/1.0");
        // The service retries a failed upload up to two times.
        request.setMaxRetries(2);
        try {
            UploadService.startUpload(request);
        } catch (Exception exc) {
            FDDebug.i("上传异常！");
        }
    }
}
