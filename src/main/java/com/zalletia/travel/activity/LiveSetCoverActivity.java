/*
 * Lets the user prepare a live broadcast: a title of up to 18 characters, a square cover image
 * taken with the camera or picked from the gallery and passed through the system crop screen, an
 * optional address from ChooseVideoAddress, and a public/private toggle, all over a camera preview
 * that starts in onResume and pauses in onPause. Pressing upload starts a chain that runs in
 * order: createRoom stores the stream URLs, the main-thread handler calls getRoomID, which stores
 * roomID, and the handler then calls upolad_live, which sends the cover and a query-string
 * description through UploadService. uploadReceiver reports the result, and a "1" flag makes the
 * handler open LiveActivity. Every failure along the chain dismisses the shared progress dialog,
 * re-enables the upload button and shows a toast.
 */
package com.zalletia.travel.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.LSMediaCapture.lsMessageHandler;
import com.netease.base.util.StringUtil;
import com.netease.entertainment.activity.LiveActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.thirdparty.live.LiveSurfaceView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.TraceDetail;
import com.zalletia.travel.personal_center.dailog.GetHeadDialgon;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.FileUtil;
import com.zalletia.travel.util.ImageUtils;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves as the single click listener for its own views and for the buttons inside the
 * cover-source dialog, and as the capture SDK's message handler.
 */
public class LiveSetCoverActivity extends BaseActivity implements View.OnClickListener, lsMessageHandler {
    /**
     * Handler message sent once getRoomID has stored roomID; it starts the cover upload.
     */
    private static final int GET_ROOMID = 4;
    private Intent intent;
    private TextView tv_private;
    private  ImageView iv_private;
    private LinearLayout ll_public_private;
    private ImageView iv_camera;
    private ImageView iv_cover;
    private RelativeLayout rl_surfaceview;
    private ImageView iv_delete_video;
    private TextView tv_choose_address;
    private LinearLayout ll_choose_address;
    private TextView tv_count_;
    private EditText et_content;
    private Button bt_upload;
    /**
     * Request code that doCropPhoto uses for the crop screen that returns its image as a bitmap
     * extra.
     */
    public static final int PHOTO_PICKED_WITH_DATA = 201;
    private GetHeadDialgon headDialgon;
    /**
     * Set by startTakePhoto to the absolute path of the photo file the camera is asked to write.
     */
    private String theLarge;
    /**
     * Set by getUploadTempFile to the crop output file, before the crop screen opens. The upload
     * button treats a non-empty value as "cover chosen", and upolad_live uploads this file.
     */
    private String protraitPath;
    /**
     * File URI handed to the camera. The camera's result intent is not read, so request code 1
     * crops from this URI.
     */
    private Uri origUri;
    private Uri cropUri;
    private File protraitFile;
    private Bitmap protraitBitmap;

    private static final String EXTRA_ROOM_ID =
            "ROOM_ID";
    private static final String EXTRA_URL =
            "EXTRA_URL";
    private static final String PULL_URL =
            "PULL_URL";
    /**
     * Handler message sent after createRoom has stored the push and pull URLs; it triggers
     * getRoomID.
     */
    private static final int CREATE_IM_OK = 3;

    /**
     * roomID comes from getRoomID, while pushurl and imid come from createRoom. All three are
     * filled on the network callback thread before the matching handler message is posted.
     */
    String roomID;
    String pushurl;
    String token;
    String imid;
    /**
     * Built in onCreate with the screen size; its preview is drawn on surfaceView between onResume
     * and onPause, and switch_btn flips the camera.
     */
    lsMediaCapture mediaCapture;
    int deviceWith, deviceHeight;
    LiveSurfaceView surfaceView;
    ImageButton switch_btn;

    /**
     * Starts as the "filepath" extra, is replaced by a recorded clip's path (results 111 and 222),
     * and finally by the pull URL from createRoom. That last value goes into the upload URL and to
     * LiveActivity.
     */
    private String video_path;
    private String video_witdth;
    private String video_heitht;
    /**
     * Filled only by a result with request code 333.
     */
    private String video_cover = "";
    private String video_name = "";
    private String duration = "";
    /**
     * Either "0" or "1", toggled by ll_public_private; "1" shows the lock icon.
     */
    private String isshow = "0";
    float previewRate = -1;
    Context con;
    private StringRequest request;
    private RequestQueue mRequestQueue;
    GetHeadDialgon delete_trace_video;
    /**
     * Evaluated once when the class loads, from the external storage root; the directory itself is
     * created lazily by getUploadTempFile.
     */
    private final static String FILE_SAVEPATH = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/zalletia/Portrait/";

    /**
     * Created during instance construction on the main thread, so it runs on the UI looper. This
     * lets the Volley and upload callbacks hand off each step of the creation chain: CREATE_IM_OK,
     * then GET_ROOMID, then 200.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CREATE_IM_OK: //创建聊天室回调
                    getRoomID();
                    break;
                case GET_ROOMID:

                    FDDebug.i("GET_ROOMID");
                    upolad_live();
                    break;
                case 200:
                    FDDebug.i("200", "200");
                    // Uses whatever roomID, pushurl and video_path the earlier steps stored; they
                    // are not checked here.
                    LiveActivity.start(con, roomID, pushurl,video_path);
                    break;

            }

        }
    };
    /**
     * Registered in onResume and unregistered in onPause, so upload events only reach this screen
     * while it is in the foreground.
     */
    private final AbstractUploadServiceReceiver uploadReceiver = new AbstractUploadServiceReceiver() {

        @Override
        public void onProgress(String uploadId, int progress) {
        }

        @Override
        public void onError(String uploadId, Exception exception) {
            // Mirrors the failure path of the other steps so the user can retry after an upload
            // error.
            if(dialog!=null){
                dialog.dismiss();
            }
            bt_upload.setClickable(true);
            ToastUtils.showMessage(con, "创建直播失败");
        }

        // Only a flag of "1" in the JSON body counts as success. The progress dialog is dismissed
        // before parsing, so a body that fails to parse shows a message and re-enables the button.
        @Override
        public void onCompleted(String uploadId, int serverResponseCode,
                                String serverResponseMessage) {

            FDDebug.i("" + serverResponseMessage);

            if(dialog!=null){
                dialog.dismiss();
            }
            try {
                if ("1".equals(JSON.parseObject(serverResponseMessage).getString("flag"))) {

                    FDDebug.i("res", roomID + ";pushurl:" + pushurl);
                    // Routed through the handler so that LiveActivity is started from the main
                    // thread.
                    handler.sendEmptyMessage(200);
                } else {
                    bt_upload.setClickable(true);
                    ToastUtils.showMessage(con, "创建直播失败");
                }
            }catch (Exception e){
                bt_upload.setClickable(true);
                ToastUtils.showMessage(con, "创建直播失败");
            }

        }

    };
    /**
     * Shown default until an address result arrives; it is URL-encoded into the upload request.
     */
    String upload_address="未知地址";
    /**
     * lat and lng stay empty unless the address screen returns a non-zero coordinate, and they go
     * into the URL as-is.
     */
    String lat = "";
    String lng = "";
    /**
     * Progress dialog created when upload is pressed; it is shared by every later step, and each
     * one dismisses it on failure.
     */
    Dialog dialog;
    /**
     * Side length in pixels for both the crop output and the cover thumbnail. startActionCrop
     * resets it to the screen width, so on a 1080-pixel-wide screen the crop and the thumbnail are
     * both 1080x1080.
     */
    private int CROP = 600;
    String videoAdress="峨眉山";
    String lon;
    String videoName;
    String videoPic;
    String videoPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        con = this;
        video_path = intent.getStringExtra("filepath");
        duration = intent.getStringExtra("duration");
        video_witdth = intent.getStringExtra("video_witdth");
        video_heitht = intent.getStringExtra("video_heitht");
        setContentView(R.layout.live_set_cover_activity);
        deviceWith = DeviceUtils.getScreenWidth(con);
        deviceHeight = DeviceUtils.getScreenHeight(con);
        initTitle();
        initview();
        mediaCapture = new lsMediaCapture(this, con, deviceWith, deviceHeight);
        deviceWith = DeviceUtils.getScreenWidth(con);
        // Started here and stopped in onDestroy, so its dispatcher threads live as long as the
        // activity.
        mRequestQueue = Volley.newRequestQueue(con);
        mRequestQueue.start();
    }

    /**
     * Finds every view and points its clicks at this activity's onClick; the title field gets
     * EditChangedListener for the length limit and counter.
     */
    private void initview() {
        tv_private= (TextView) findViewById(R.id.tv_private);
        iv_private= (ImageView) findViewById(R.id.iv_private);
        ll_public_private= (LinearLayout) findViewById(R.id.ll_public_private);
        ll_public_private.setOnClickListener(this);
        iv_camera= (ImageView) findViewById(R.id.iv_camera);
        iv_camera.setOnClickListener(this);
        iv_cover= (ImageView) findViewById(R.id.iv_cover);
        iv_cover.setOnClickListener(this);
        rl_surfaceview= (RelativeLayout) findViewById(R.id.rl_surfaceview);
        rl_surfaceview.setOnClickListener(this);
        iv_delete_video= (ImageView) findViewById(R.id.iv_delete_video);
        iv_delete_video.setOnClickListener(this);
        tv_choose_address= (TextView) findViewById(R.id.tv_choose_address);
        ll_choose_address= (LinearLayout) findViewById(R.id.ll_choose_address);
        ll_choose_address.setOnClickListener(this);
        tv_count_= (TextView) findViewById(R.id.tv_count_);
        et_content= (EditText) findViewById(R.id.et_content);
        et_content.addTextChangedListener(new EditChangedListener());
        bt_upload= (Button) findViewById(R.id.bt_upload);
        bt_upload.setOnClickListener(this);
        surfaceView = (LiveSurfaceView) findViewById(R.id.camera_surfaceview);
        switch_btn = (ImageButton) findViewById(R.id.switch_btn);
        switch_btn.setOnClickListener(this);
    }



    /**
     * Sets the title bar text and makes back open a confirmation dialog instead of leaving at
     * once.
     */
    public void initTitle() {
        ((TextView) findViewById(R.id.title_detail_tv)).setText("开始直播");
        findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each back press; tv_save only closes it, while
                // tv_confirm leaves the screen.
                delete_trace_video = new GetHeadDialgon(
                        LiveSetCoverActivity.this, R.style.registerAccountDailog);
                delete_trace_video.setContentID(R.layout.dialog_delete_video);
                delete_trace_video.show_center();
                delete_trace_video.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete_trace_video.dismiss();
                    }
                });
                delete_trace_video.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Returns result code 506 with the intent this activity was started with,
                        // so the caller gets its own extras back.
                        setResult(506, intent);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        // Registering before the preview starts means upload callbacks are delivered as soon as
        // the screen is visible again.
        super.onResume();
        uploadReceiver.register(this);
        mediaCapture.startVideoPreview(surfaceView, 0);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops whatever upload UploadService is running, so a live creation
        // interrupted by onPause does not reach LiveActivity.
        UploadService.stopCurrentUpload();
        uploadReceiver.unregister(this);
        mediaCapture.pauseVideoPreview();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_upload:
                // getText().toString() yields a string, so the check that matters is for
                // emptiness. A title and a cover path are both required before anything is sent.
                video_name = et_content.getText().toString();
                if (video_name != null && !"".equals(video_name)) {
                    if (StringUtils.isEmpty(protraitPath)) {
                        Toast.makeText(this, "封面不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        dialog = CreateDialog.createDetailVideo(this, "");
                        dialog.show();
                        // Disabled until a failure path re-enables it, which blocks a second
                        // createRoom while a chain is running.
                        bt_upload.setClickable(false);
                        createRoom();
                    }

                } else {
                    Toast.makeText(this, "请取一个响亮的标题吧", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.from_camera:
                // Without the camera permission it asks for it with request code 1 and stops; the
                // user must tap again once it is granted.
                if (!PermissionCheckAndRequest.check_permission(this, Manifest.permission.CAMERA)) {
                    Toast.makeText(this, "无摄像头使用权限，请设置", Toast.LENGTH_SHORT).show();
                    PermissionCheckAndRequest.requese_permission(this, 1, Manifest.permission.CAMERA);
                } else {
                    startTakePhoto();
                }
                break;
            case R.id.from_photo:
                startImagePick();
                break;
            case R.id.bottom_dialog_cancel:
                headDialgon.dismiss();
                break;
            case R.id.switch_btn:
                if (mediaCapture != null)
                    mediaCapture.switchCamera();
                break;
            case R.id.iv_camera:
                FDDebug.i("onClick","onClick");
                // Request 111 opens the recorder; its "filepath" result is shown in iv_cover and
                // replaces video_path.
                Intent intent_record=new Intent(this, MediaRecorderActivityNew.class);
                startActivityForResult(intent_record, 111);
                break;
            case R.id.iv_cover:

                // A fresh chooser dialog is built on each tap, and its three buttons come back
                // through this same onClick.
                headDialgon = new GetHeadDialgon(con, R.style.registerAccountDailog);
                headDialgon.setContentID(R.layout.dialog_gethead);
                headDialgon.show();
                headDialgon.findViewById(R.id.from_camera).setOnClickListener(this);
                headDialgon.findViewById(R.id.from_photo).setOnClickListener(this);
                headDialgon.findViewById(R.id.bottom_dialog_cancel).setOnClickListener(this);
                break;
            case R.id.iv_delete_video:
                // Only swaps which view is visible; video_path keeps the last chosen clip.
                iv_camera.setVisibility(View.VISIBLE);
                rl_surfaceview.setVisibility(View.GONE);
                break;
            case R.id.ll_choose_address:

                // Opens the address picker with an empty "Trace" list under request 444. Its
                // result is recognized by result code 999 in onActivityResult, not by request
                // code.
                Intent intent_address=new Intent(this, ChooseVideoAddress.class);
                List<TraceDetail> traceDetailList=new ArrayList<>();
                Bundle bundle_address = new Bundle();
                bundle_address.putParcelableArrayList("Trace", (ArrayList) traceDetailList);
                intent_address.putExtras(bundle_address);
                startActivityForResult(intent_address,444);
                break;
            case R.id.tv_choose_address:
                Intent intent_address1=new Intent(this, ChooseVideoAddress.class);
                List<TraceDetail> traceDetailList1=new ArrayList<>();
                Bundle bundle_address1 = new Bundle();
                bundle_address1.putParcelableArrayList("Trace", (ArrayList) traceDetailList1);
                intent_address1.putExtras(bundle_address1);
                startActivityForResult(intent_address1,444);
                break;
            case R.id.ll_public_private:
                // Flips isshow between "0" and "1" and updates the icon and label to match.
                if(isshow.equals("0")){
                    isshow="1";
                    iv_private.setImageResource(R.drawable.video_icon_lock);
                    tv_private.setText("私密");
                }else{
                    iv_private.setImageResource(R.drawable.video_icon_unlock);
                    tv_private.setText("公开");
                    isshow="0";
                }

                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatchers started in onCreate.
        mRequestQueue.stop();
    }

    /**
     * Logs into the IM service with the "imid" and "token" values saved in preferences. The
     * callbacks only log and show a toast, and the local token hides the field of the same name.
     */
    public void loginIM() {
        String account = PreferenceUtils.getPrefString(con, "imid", "");
        String token = PreferenceUtils.getPrefString(con, "token", "");
        // 创建LoginInfo
        LoginInfo info = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {

                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        Log.i("onSuccess", "onSuccess:" + loginInfo.toString());
                        Toast.makeText(con, "login Success", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(int i) {
                        Log.i("onFailed", "onFailed:" + i);
                        Toast.makeText(con, "onFailed", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Log.i("onException", "onException:" + throwable.toString());
                        Toast.makeText(con, "onException", Toast.LENGTH_SHORT).show();
                    }
                };
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent1) {
        super.onActivityResult(requestCode, resultCode, intent1);
        if (999 == resultCode) {
            String address = intent1.getStringExtra("address");
            double templat = intent1.getDoubleExtra("latitude", 0);
            double templng = intent1.getDoubleExtra("longitude", 0);
            // A coordinate of exactly 0 counts as missing. For example, a latitude of 0 leaves lat
            // at its previous value, which is "" at first.
            if (templat != 0) {
                lat = templat + "";
            }
            if (templng != 0) {
                lng = templng + "";
            }
            upload_address=address;
            if(address!=null&&"".equals(address)){
                tv_choose_address.setText("选择地址");
            }else{
                tv_choose_address.setText(address);
            }

            try {
                URLEncoder.encode(address, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String filepath="";
        if(intent1!=null){
            filepath=intent1.getStringExtra("filepath");
        }
        switch (requestCode) {
            // Request 0 is the crop started by startActionCrop; the cropped file is checked and
            // displayed by uploadNewPhoto.
            case 0:
                uploadNewPhoto();

                break;
            case 1:
                FDDebug.i("getdata", "crop-0-----------------");
                // The photo was written to origUri, which startTakePhoto set before launching the
                // camera.
                if (resultCode != RESULT_OK) {
                    ToastUtils.showMessage(con, "封面设置失败");
                    return;
                }
                // Any result other than RESULT_OK aborts with a toast, so a cancelled camera never
                // reaches the crop step.
                startActionCrop(origUri); // 拍照后裁剪
                break;
            case 2:
                // The gallery returns a content URI in getData, and getUploadTempFile resolves it
                // to a file path for the crop output.
                if (resultCode == RESULT_OK) {
                    Uri uri = intent1.getData();
                    startActionCrop(uri);// 选图后裁剪
                }
                break;
            case 111:
                // A recorded clip replaces the cover preview and becomes video_path. The Glide
                // listeners return false, so Glide still applies its own placeholder and error
                // images.
                if (filepath != null && !"".equals(filepath)) {
                    FDDebug.i("filepath",filepath);
                    iv_camera.setVisibility(View.GONE);
                    rl_surfaceview.setVisibility(View.VISIBLE);
                    Glide
                            .with(this)
                            .load(filepath)
                            .centerCrop()
                            .placeholder(R.drawable.pic_placeholder_littile)
                            .error(R.drawable.pic_placeholder_littile)
                            .crossFade()
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(iv_cover);

                    video_path = filepath;
                    FDDebug.i("filepath",filepath);



                }
                break;
            case 222:
                // Same as 111, except an empty path is still accepted and displayed.
                if (filepath != null) {
                    FDDebug.i("filepath",filepath);
                    iv_camera.setVisibility(View.GONE);
                    rl_surfaceview.setVisibility(View.VISIBLE);
                    Glide
                            .with(this)
                            .load(filepath)
                            .centerCrop()
                            .placeholder(R.drawable.pic_placeholder_littile)
                            .error(R.drawable.pic_placeholder_littile)
                            .crossFade()
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(iv_cover);
                    video_path = filepath;
                    FDDebug.i("filepath",filepath);
                }
                break;
            case 333:
                // Only updates the preview image; video_path and protraitPath stay as they were.
                video_cover = intent1.getStringExtra("video_cover");
                if (video_cover != null) {
                        FDDebug.i("video_cover",video_cover);
                        Glide
                                .with(this)
                                .load(video_cover)
                                .centerCrop()
                                .placeholder(R.drawable.pic_placeholder_littile)
                                .error(R.drawable.pic_placeholder_littile)
                                .crossFade()
                                .listener(new RequestListener<String, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    return false;
                                }
                                })
                                .into(iv_cover);

                        FDDebug.i("filepath",filepath);
                    }
                break;
        }
    }

    /**
     * Asks the system crop screen for a 1:1 crop scaled to 100x100 JPEG, written to cropOutPutUri
     * rather than returned as data, under request code 5.
     */
    public void startPhotoZoom(Uri uri, Uri cropOutPutUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", false);
        intent.putExtra("output", cropOutPutUri);
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 5);
    }

    /**
     * Sends the bitmap itself to the crop screen, which means the image travels inside the intent.
     */
    protected void doCropPhoto(Bitmap data) {

        Intent intent = getCropImageIntent(data);
        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
    }


    /**
     * 1:1 crop at 600x600 with return-data true, so the result comes back as a bitmap extra
     * instead of a file.
     */
    public static Intent getCropImageIntent(Bitmap data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        intent.putExtra("data", data);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * Despite its name, it uploads nothing: it closes the chooser dialog and shows a CROP x CROP
     * thumbnail of the cropped file in iv_cover.
     */
    private void uploadNewPhoto() {
        if (headDialgon != null) {
            headDialgon.dismiss();
        }
        // 获取封面缩略图
        if (protraitFile == null) {
            ToastUtils.showMessage(con, "封面设置失败");
            return;
        }
        if (!StringUtils.isEmpty(protraitPath) && protraitFile.exists()) {
            protraitBitmap = ImageUtils.loadImgThumbnail(protraitPath, CROP, CROP);
            iv_cover.setImageBitmap(protraitBitmap);
        } else {
            ToastUtils.showMessage(con, "封面设置失败");
        }
    }
    /**
     * Creates /zalletia/Camera/ on mounted external storage and asks the camera app to write there
     * under request code 1.
     */
    private void startTakePhoto() {
        final int REQUEST_CODE_TAKE_PHOTO = 1;
        String savePath = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/zalletia/Camera/";
            File savedir = new File(savePath);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }

        // savePath is still empty only when external storage was not mounted.
        if (StringUtils.isEmpty(savePath)) {
            Toast.makeText(con, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // The name is built to the second, so two photos taken within the same second get the same
        // file name.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());
        String fileName = "zalletia_" + timeStamp + ".jpg";
        // 照片命名
        File out = new File(savePath, fileName);
        Uri uri = Uri.fromFile(out);
        // 该照片的绝对路径
        origUri = uri;
        theLarge = savePath + fileName;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * Below API 19 it uses ACTION_GET_CONTENT, otherwise ACTION_PICK on external images. Both go
     * through a chooser and return under request code 2.
     */
    private void startImagePick() {
        Intent intent = null;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"),
                    2);
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"),
                    2);
        }
    }

    /**
     * Sets CROP to the screen width before building the intent, so the 1:1 crop output and the
     * later thumbnail share that size. The result arrives under request code 0.
     */
    private void startActionCrop(Uri data) {

        CROP = DeviceUtils.getScreenWidth(con);

        Intent intent = new Intent("com.android.camera.action.CROP");// 调用Android系统自带的一个图片剪裁页面,
        intent.setDataAndType(data, "image/*");
        // Also sets protraitPath and protraitFile as a side effect. If storage is not mounted, the
        // output extra is null.
        intent.putExtra("output", getUploadTempFile(data));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 剪裁框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP);// 输出是X方向的像素
        intent.putExtra("outputY", CROP);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, 0);
    }

    /**
     * Makes sure FILE_SAVEPATH exists, then points the crop output at a fixed file name, so each
     * new crop overwrites the last one. It first tries the non-standard URI resolver and falls
     * back to a content-resolver lookup when that yields nothing.
     */
    private Uri getUploadTempFile(Uri uri) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }

        } else {
            Toast.makeText(con,
                            "无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_LONG)
                    .show();
            return null;
        }
        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
        // 如果是标准Uri
        if (StringUtils.isEmpty(thePath)) {
            thePath = ImageUtils.getAbsoluteImagePath(LiveSetCoverActivity.this, uri);
        }
        String ext = FileUtil.getFileFormat(thePath);
        // 照片命名
        String cropFileName = "zalletia_headtimeStamp.jpg";
        // 裁剪头像的绝对路径
        protraitPath = FILE_SAVEPATH + cropFileName;
        protraitFile = new File(protraitPath);
        cropUri = Uri.fromFile(protraitFile);
        return this.cropUri;
    }

    @Override
    public void handleMessage(int i, Object o) {
        switch (i) {

            default:
                break;
        }
    }

    /**
     * Runs on a new thread because it builds the request and calls into UploadService; completion
     * arrives through uploadReceiver.
     */
    private void upolad_live() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                //把一个日期格式化为一个字符串

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH mm ss ");//定义一种时间格式
                String upload_date = sdf.format(new Date());

                String upload_string1 = "";
                String temp_video_name = "";
                // If encoding throws, the address and title stay "" in the URL.
                try {
                    //把地址做URL编码
                    upload_string1 = URLEncoder.encode(upload_address, "UTF-8");
                    temp_video_name = URLEncoder.encode(video_name, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The title and address are encoded, but video_path (the pull URL at this point)
                // and lat/lng are appended as-is. userID is the "tel" preference, and fileTime is
                // the current epoch time in milliseconds.
                String upload_path = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=addLCVideo&userID=" + PreferenceUtils.getPrefString(con, "tel", "") + "&videoName=" + temp_video_name + "&fileTime="+new Date().getTime()+"&Lng=" + lng + "&Lat=" + lat + "&videoAdress=" + upload_string1 + "&videoType=" + 2 + "&isOfficial=1&videoPic=" + 0 + "&videoPath=" + video_path + "&cityID=0";
                FDDebug.i("url", upload_path);

                // A random id for this upload; it is what the receiver's callbacks receive as
                // uploadId.
                final String upload_id = UUID.randomUUID().toString();

                final UploadRequest request = new UploadRequest(con, upload_id, upload_path);
                Map<String, String> headers = new HashMap<String, String>();
                // addSessionCookie fills the map, and its "Cookie" entry is copied to the upload
                // so the server sees the same session as the Volley requests.
                ZalletiaApp.getInstance().addSessionCookie(headers);
                request.addHeader("Cookie", headers.get("Cookie"));
                // The cover file, notification text and retry limit are attached only when a cover
                // path exists. Without one, the request is sent with no file.
                if (!StringUtil.isEmpty(protraitPath)) {

                    //替换上传封面文件名中的.
                    File image_pathFile = new File(protraitPath);
                    // Every "." in the name becomes "_tk.". For example,
                    // "zalletia_headtimeStamp.jpg" is sent as "zalletia_headtimeStamp_tk.jpg".
                    String upload_image_filename = image_pathFile.getName().replace(".", "_tk.");
                    request.addFileToUpload(protraitPath, upload_image_filename, upload_image_filename, "application/octet-stream");
                    String success = "";
                    request.setNotificationConfig(R.drawable.icon_my_about, getString(R.string.app_name), "上传中！", success, "上传失败", false);
                    request.setCustomUserAgent("UploadServiceDemo/1.0");
                    request.setMaxRetries(2);
                }

                try {
                    UploadService.startUpload(request);
                } catch (Exception exc) {
                    FDDebug.i("上传异常！");
                }
            }

        }.start();
    }

    /**
     * First step of the chain: a session-cookie GET to cloudvideo?cmd=create. On flag "1" it reads
     * the first element of the JSON array in "result".
     */
    private void createRoom() {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=create";
            FDDebug.i("url", url);
            request = new SessionCookieStringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    FDDebug.i("LOGINLIVE", "=====GET====onSuccessResponse============" + response);
                    JSONObject dataJsonObject = JSON.parseObject(response);
                    if ("1".equals(dataJsonObject.getString("flag"))) {
                        JSONObject obj = JSON.parseArray(dataJsonObject.getString("result")).getJSONObject(0);
                        // The pull URL replaces the recorded video path, so from here on
                        // video_path means the stream to watch.
                        video_path=obj.getString("Pullurl");
                        pushurl=obj.getString("Pushurl");
                        imid=obj.getString("Cid");
                        handler.sendEmptyMessage(CREATE_IM_OK);
                    } else {
                        if(dialog!=null){
                            dialog.dismiss();
                        }
                        bt_upload.setClickable(true);
                        ToastUtils.showMessage(con, "创建直播间失败");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    bt_upload.setClickable(true);
                    ToastUtils.showMessage(con, "创建直播间失败");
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
     * Second step: asks im?cmd=chatroom for a room and stores the first result's RoomID before
     * posting GET_ROOMID.
     */
    private void getRoomID() {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "im?cmd=chatroom";
        FDDebug.i("url", url);
        StringRequest stringRequest = new SessionCookieStringRequest(url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("LOGINROOM", "=====GET====onSuccessResponse============" + response);
                JSONObject dataJsonObject = JSON.parseObject(response);
                if ("1".equals(dataJsonObject.getString("flag"))) {
                    JSONObject obj = JSON.parseArray(dataJsonObject.getString("result")).getJSONObject(0);
                    roomID=obj.getString("RoomID");
                    handler.sendEmptyMessage(GET_ROOMID);
                } else {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    bt_upload.setClickable(true);
                    ToastUtils.showMessage(con, "创建聊天室失败");
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                bt_upload.setClickable(true);
                ToastUtils.showMessage(con, "创建聊天室失败");
            }
        });
        stringRequest.setTag("hot_videoStringRequest");
        // Cancels any pending request with the same tag before adding this one, so only the newest
        // chat-room request can call back.
        mRequestQueue.cancelAll("hot_videoStringRequest");
        mRequestQueue.add(stringRequest);
    }

    /**
     * Keeps tv_count_ showing the title length and holds the title to 18 characters by trimming
     * after each edit.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;
        private final int charMaxNum = 18;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the raw character count, for example "12" for a twelve-character title.
            tv_count_.setText(s.length() + "");
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = et_content.getSelectionStart();
            editEnd = et_content.getSelectionEnd();
            // temp is the sequence passed to beforeTextChanged. When the limit of 18 is exceeded,
            // the character before the cursor, if any, is removed. setText runs this watcher again,
            // so the check repeats on the shortened text, and the cursor then moves to the end.
            if (temp.length() > charMaxNum && editStart > 0) {
                Toast.makeText(getApplicationContext(), "最多18个字", Toast.LENGTH_LONG).show();
                // Removes from the character before the cursor through the end of the selection.
                // For example, typing a 19th character at the end with the cursor at 19 runs
                // delete(18, 19).
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                et_content.setText(s);
                et_content.setSelection(s.length());
            }
        }
    }
}
