/*
 * The "user" extra, or an empty UserInfo when absent, fills the rows in showUserInfo; every row
 * and every head-dialog button reports to the one onClick switch. Text editors come back through
 * onActivityResult, which updates both userInfo and the matching TextView. Head pictures, taken or
 * picked, are previewed at once and sent by UploadService, whose result reaches uploadReceiver
 * only while this screen is resumed.
 */
package com.zalletia.travel.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.UserInfo;
import com.zalletia.travel.personal_center.dailog.GetHeadDialgon;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.ImageUtils;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PermissionCheckAndRequest;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 个人资料: shows the profile the me tab passes as "user" (UserInfo) and opens its editors:
 * NickNameActivity, EditSexActivity, EditSignatureActivity and SetUserArea (each answers with result
 * code 200 and the new value under its own extra), and the head-picture dialog GetHeadDialgon
 * (camera or album; the picture is uploaded to tour?cmd=update as the other screens send it).
 * The me tab fetches the profile again when this screen returns.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes keep the six launched activities apart in onActivityResult; the editor codes
     * start at 101 so they never clash with the photo codes.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;
    private static final int REQUEST_NICKNAME = 101;
    private static final int REQUEST_SEX = 102;
    private static final int REQUEST_SIGNATURE = 103;
    private static final int REQUEST_AREA = 104;

    /**
     * Camera photos are written under this folder on external storage.
     */
    private final static String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/zalletia/Portrait/";

    private UserInfo userInfo;
    private ImageView iv_head;
    private TextView tv_nickname, tv_sex, tv_signature, tv_area;
    private GetHeadDialgon headDialgon;
    /** Where the camera writes the photo. */
    private String theLarge;

    /**
     * Reports the head upload's outcome; progress is ignored and any error ends in the failure
     * toast.
     */
    private final AbstractUploadServiceReceiver uploadReceiver = new AbstractUploadServiceReceiver() {
        @Override
        public void onProgress(String uploadId, int progress) {
        }

        @Override
        public void onError(String uploadId, Exception exception) {
            ToastUtils.showMessage(UserInfoActivity.this, "头像上传失败");
        }

        @Override
        public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
            FDDebug.i("uploadhead", "" + serverResponseMessage);
            try {
                // Only a JSON body whose "flag" is the string "1" counts as success; anything
                // else, including a valid response with another flag, is a failure.
                if ("1".equals(JSON.parseObject(serverResponseMessage).getString("flag"))) {
                    ToastUtils.showMessage(UserInfoActivity.this, "头像修改成功");
                } else {
                    ToastUtils.showMessage(UserInfoActivity.this, "头像上传失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showMessage(UserInfoActivity.this, "头像上传失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        userInfo = getIntent().getParcelableExtra("user");
        // Falling back to an empty profile keeps showUserInfo from meeting a null object.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        initTitle();
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_signature = (TextView) findViewById(R.id.tv_signature);
        tv_area = (TextView) findViewById(R.id.tv_area);
        findViewById(R.id.rl_head).setOnClickListener(this);
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.rl_signature).setOnClickListener(this);
        findViewById(R.id.rl_area).setOnClickListener(this);
        showUserInfo();
    }

    public void initTitle() {
        View titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("个人资料");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showUserInfo() {
        tv_nickname.setText(userInfo.getNickname());
        tv_sex.setText(userInfo.getSex());
        // An empty signature shows the no_signature text instead of a blank row.
        tv_signature.setText(StringUtils.isEmpty(userInfo.getKidneyname()) ? getString(R.string.no_signature) : userInfo.getKidneyname());
        tv_area.setText(userInfo.getAddress());
        if (!StringUtils.isEmpty(userInfo.getPhoto())) {
            // The stored photo path is relative, so the server address is prepended; with no photo
            // the layout's default head stays.
            Glide.with(this)
                    .load(NetUrl.ip + NetUrl.port + NetUrl.proname + userInfo.getPhoto())
                    .centerCrop()
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.pic_morentouxiang)
                    .bitmapTransform(new CropCircleTransformation(this))
                    .into(iv_head);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered from resume to pause, so upload results broadcast while another screen is in
        // front are not received here.
        uploadReceiver.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        uploadReceiver.unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head:
                headDialgon = new GetHeadDialgon(this, R.style.registerAccountDailog);
                headDialgon.setContentID(R.layout.dialog_gethead);
                headDialgon.show();
                // The dialog's buttons also route to this onClick and are handled by the cases
                // below.
                headDialgon.findViewById(R.id.from_camera).setOnClickListener(this);
                headDialgon.findViewById(R.id.from_photo).setOnClickListener(this);
                headDialgon.findViewById(R.id.bottom_dialog_cancel).setOnClickListener(this);
                break;
            case R.id.from_camera:
                // Each dialog choice closes the dialog before acting.
                headDialgon.dismiss();
                // When camera permission is missing, this click only asks for it; the camera is
                // not opened until the user taps again.
                if (!PermissionCheckAndRequest.check_permission(this, Manifest.permission.CAMERA)) {
                    Toast.makeText(this, "无摄像头使用权限，请设置", Toast.LENGTH_SHORT).show();
                    PermissionCheckAndRequest.requese_permission(this, 1, Manifest.permission.CAMERA);
                } else {
                    startTakePhoto();
                }
                break;
            case R.id.from_photo:
                headDialgon.dismiss();
                startImagePick();
                break;
            case R.id.bottom_dialog_cancel:
                headDialgon.dismiss();
                break;
            case R.id.rl_nickname:
                Intent intent_nickname = new Intent(this, NickNameActivity.class);
                // The editors start from what the rows currently show.
                intent_nickname.putExtra("nickname", tv_nickname.getText().toString());
                startActivityForResult(intent_nickname, REQUEST_NICKNAME);
                break;
            case R.id.rl_sex:
                Intent intent_sex = new Intent(this, EditSexActivity.class);
                intent_sex.putExtra("sex", tv_sex.getText().toString());
                startActivityForResult(intent_sex, REQUEST_SEX);
                break;
            case R.id.rl_signature:
                Intent intent_signature = new Intent(this, EditSignatureActivity.class);
                // Uses the stored signature, not the row text, so the no_signature placeholder is
                // never passed on as if it were typed.
                intent_signature.putExtra("signature", userInfo.getKidneyname());
                startActivityForResult(intent_signature, REQUEST_SIGNATURE);
                break;
            case R.id.rl_area:
                Intent intent_area = new Intent(this, SetUserArea.class);
                intent_area.putExtra("area", tv_area.getText().toString());
                startActivityForResult(intent_area, REQUEST_AREA);
                break;
        }
    }

    private void startTakePhoto() {
        File savedir = new File(FILE_SAVEPATH);
        if (!savedir.exists()) {
            savedir.mkdirs();
        }
        // Names follow zalletia_ plus a 14-digit yyyyMMddHHmmss stamp, so photos taken in
        // different seconds get different files.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        File out = new File(FILE_SAVEPATH, "zalletia_" + timeStamp + ".jpg");
        // Saved before launching the camera because the camera writes to EXTRA_OUTPUT and returns
        // no path; onActivityResult reads it back from here.
        theLarge = out.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void startImagePick() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Wrapping in a chooser lets the user pick which gallery app answers.
        startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // If theLarge is empty or the file was not written, uploadHead shows the
                    // failure toast instead of uploading.
                    uploadHead(theLarge);
                }
                break;
            case REQUEST_PICK_PHOTO:
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    // The path is resolved in two steps: from the URI itself first, then through a
                    // lookup against this context when that yields nothing.
                    String path = ImageUtils.getAbsolutePathFromNoStandardUri(data.getData());
                    if (StringUtils.isEmpty(path)) {
                        path = ImageUtils.getAbsoluteImagePath(this, data.getData());
                    }
                    uploadHead(path);
                }
                break;
            case REQUEST_NICKNAME:
                // The editors answer with result code 200, so a plain RESULT_OK or a cancel leaves
                // the profile unchanged.
                if (resultCode == 200 && data != null) {
                    String nickname = data.getStringExtra("nickname");
                    userInfo.setNickname(nickname);
                    tv_nickname.setText(nickname);
                    // The nickname is also saved locally under "username"; signature and area only
                    // update this screen and userInfo.
                    PreferenceUtils.setPrefString(this, "username", nickname);
                }
                break;
            case REQUEST_SEX:
                // EditSexActivity has already saved "usersex".
                if (resultCode == 200 && data != null) {
                    String sex = data.getStringExtra("sex");
                    userInfo.setSex(sex);
                    tv_sex.setText(sex);
                }
                break;
            case REQUEST_SIGNATURE:
                if (resultCode == 200 && data != null) {
                    String signature = data.getStringExtra("signature");
                    userInfo.setKidneyname(signature);
                    tv_signature.setText(StringUtils.isEmpty(signature) ? getString(R.string.no_signature) : signature);
                }
                break;
            case REQUEST_AREA:
                if (resultCode == 200 && data != null) {
                    String area = data.getStringExtra("area");
                    userInfo.setAddress(area);
                    tv_area.setText(area);
                }
                break;
        }
    }

    /** Shows the chosen picture and sends it as the head picture, with the session cookie. */
    private void uploadHead(String path) {
        // A missing path or a file that does not exist stops here with a toast and nothing is
        // sent.
        if (StringUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtils.showMessage(this, "头像设置失败");
            return;
        }
        // The preview changes at once, before and regardless of the upload's result.
        Glide.with(this).load(path).centerCrop().error(R.drawable.pic_morentouxiang)
                .bitmapTransform(new CropCircleTransformation(this)).into(iv_head);
        String upload_path = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=update";
        // A random UUID is the upload id that the receiver callbacks report back.
        UploadRequest request = new UploadRequest(this, UUID.randomUUID().toString(), upload_path);
        Map<String, String> headers = new HashMap<String, String>();
        // The app fills a temporary map with the session cookie, and only its "Cookie" entry is
        // copied to the request.
        ZalletiaApp.getInstance().addSessionCookie(headers);
        request.addHeader("Cookie", headers.get("Cookie"));
        String fileName = new File(path).getName();
        // The file's own name serves both as the form field name and as the uploaded file name.
        request.addFileToUpload(path, fileName, fileName, "application/octet-stream");
        request.setNotificationConfig(R.drawable.laiya138, getString(R.string.app_name), "上传中！", "", "上传失败", false);
        request.setCustomUserAgent("UploadServiceDemo/1.0");
        // A failed attempt is tried up to two more times before onError fires.
        request.setMaxRetries(2);
        try {
            UploadService.startUpload(request);
        } catch (Exception exc) {
            ToastUtils.showMessage(this, "头像上传失败");
        }
    }
}
