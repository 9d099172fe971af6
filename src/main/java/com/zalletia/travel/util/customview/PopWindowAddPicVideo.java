/*
 * Bottom popup offering picture, video and trace actions. The constructor inflates
 * popwindow_add_pic_video, wires all four clickable views to this object and builds the
 * PopupWindow. showAsDropDown displays the popup, and every dismissal makes tab_center visible
 * again. onClick reads the stored JSESSIONID and sends logged-out users to UserLoginActivity.
 * Otherwise, video passes a camera permission and open check before MediaRecorderActivityNew
 * starts, and picture and trace both open ChooseAllPictures.
 */
package com.zalletia.travel.util.customview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.activity.ChooseAllPictures;
import com.zalletia.travel.activity.MediaRecorderActivityNew;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.util.PermissionCheckAndRequest;
import com.zalletia.travel.util.PreferenceUtils;

/**
 * 首页弹出三个按钮
 */


public class PopWindowAddPicVideo implements PopupWindow.OnDismissListener,
        OnClickListener {

    /**
     * An Activity rather than a plain Context, because startActivityForResult is called on it and
     * the results come back to it.
     */
    private Activity context;

    private PopupWindow popupWindow;
    /**
     * Set VISIBLE on every dismissal, however the popup was closed.
     */
    private ImageView tab_center;
    private RelativeLayout rl_bacgrand;
    private ImageView iv_picture;
    private ImageView iv_video;


    /**
     * Full-width popup shown at the bottom of the screen. Tapping the background closes it, and
     * the picture, video and trace buttons require login.
     */
    public PopWindowAddPicVideo(Activity context,
                                ImageView tab_center) {
        this.context = context;
        this.tab_center = tab_center;

        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_add_pic_video, null);
        rl_bacgrand = (RelativeLayout) view.findViewById(R.id.rl_bacgrand);
        rl_bacgrand.setOnClickListener(this);
        iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
        iv_picture.setOnClickListener(this);
        iv_video = (ImageView) view.findViewById(R.id.iv_video);
        iv_video.setOnClickListener(this);
        view.findViewById(R.id.iv_trace).setOnClickListener(this);


        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A background drawable lets the outside-touch setting in showAsDropDown take effect on
        // platform versions that need one.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this);
    }


    @Override
    public void onDismiss() {
        tab_center.setVisibility(View.VISIBLE);

    }

    public void showAsDropDown(View view) {

        // Despite the method name, this places the popup at the bottom of the anchor's window, not
        // under the anchor.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // These settings are changed after showing, so update() is needed to apply them to the
        // popup already on screen.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }


    public void dissmiss() {
        popupWindow.dismiss();

    }


    @Override
    public void onClick(View v) {

        // Defaults to an empty string when unset. Only the exact value "not_login" counts as
        // logged out, so an empty or any other value goes on to the action.
        String jsessionid = PreferenceUtils.getPrefString(context, "JSESSIONID", "");

        // Only the background tap dismisses the popup here; the action buttons leave it open while
        // the next screen starts.
        switch (v.getId()) {
            case R.id.rl_bacgrand: {
                dissmiss();


                break;
            }

            case R.id.iv_video: {

                if (jsessionid.equals("not_login")) {//未登录

                    Intent intent = new Intent(context, UserLoginActivity.class);
                    context.startActivity(intent);

                } else {

                    //摄像头权限判断
                    if (PermissionCheckAndRequest.check_permission(context, Manifest.permission.CAMERA) == false) {

                        // Asks for both permissions with request code 99, shows a toast and
                        // returns, so the recorder starts only on a later tap once permission is
                        // held.
                        PermissionCheckAndRequest.requese_permission(context, 99,
                                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        Toast.makeText(context, "无摄像头使用权限，请设置", Toast.LENGTH_SHORT).show();

                        return;
                    }else{
                        try {
                            // Opens camera 0 as a probe even though permission is granted, and
                            // releases it before the recorder starts.
                            Camera camera = Camera.open(0);
                            if (camera != null) {
                                camera.stopPreview();
                                // 用完后一定要释放，否则影响其他应用对相机的使用
                                camera.release();
                            } else {
                                // A null camera ends the click silently, with no toast.
                                return;
                            }
                        } catch (Exception e) {
                            // Any failure to open the camera shows the same toast as a missing
                            // permission and returns.
                            Toast.makeText(context, "无摄像头使用权限，请设置", Toast.LENGTH_SHORT).show();

                            return;
                        }

                    }

                    Intent RecordIntent = new Intent(context, MediaRecorderActivityNew.class);
                    // Request code 209 identifies the recording result in the activity's
                    // onActivityResult.
                    context.startActivityForResult(RecordIntent, 209);

                }



                break;
            }

            // Picture and trace share one branch and both start ChooseAllPictures with request
            // code 1220.
            case R.id.iv_picture:
            case R.id.iv_trace: {

                if (jsessionid.equals("not_login")) {//未登录

                    Intent intent = new Intent(context, UserLoginActivity.class);
                    context.startActivity(intent);

                }else {

                    Intent intent = new Intent(context, ChooseAllPictures.class);
                    context.startActivityForResult(intent, 1220);

                }



                break;
            }


        }

    }

    public interface OnItemClickListener {
        public void onClickOKPop(String headimageurl, String username);
    }


}
