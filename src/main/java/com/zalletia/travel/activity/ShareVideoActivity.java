/*
 * Shows the uploaded video's cover and name from the "hotScenicVideo" extra and opens a bottom
 * share sheet for it; dismissing the sheet or tapping the background finishes the screen. The
 * extra is required, since its name and picture are read straight away.
 */
package com.zalletia.travel.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.util.DialogShare;
import com.zalletia.travel.util.NetUrl;

/**
 * 视频上传成功后分享：显示视频封面和名称，弹出视频分享框（DialogShare，"uservideo"），分享框关闭时页面也关闭。
 */
public class ShareVideoActivity extends BaseActivity {
    private HotScenicVideo hotScenicVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_video_share_activity);
        hotScenicVideo = getIntent().getParcelableExtra("hotScenicVideo");

        ((TextView) findViewById(R.id.tv_share_title)).setText(hotScenicVideo.getVideoName());
        String pic = hotScenicVideo.getVideoPic();
        // A relative picture path is prefixed with NetUrl.BASEURL for display; one starting with
        // "http" is used as is.
        Glide.with(this).load(pic.startsWith("http") ? pic : NetUrl.BASEURL + pic).centerCrop()
                .placeholder(R.drawable.pic_placeholder_littile).error(R.drawable.pic_placeholder_littile)
                .into((ImageView) findViewById(R.id.iv_share_cover));
        findViewById(R.id.rl_bacgrand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The sheet receives the raw getVideoPic value, not the prefixed URL built for the cover
        // above.
        DialogShare dialogShare = new DialogShare(this, hotScenicVideo.getId(), hotScenicVideo.getVideoName(),
                hotScenicVideo.getVideoPic(), "", "", "uservideo");
        // Set before show(), as the window feature must be.
        dialogShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialogShare.getWindow();
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        // Bottom gravity, zero decor padding and full width make the sheet span the screen's
        // bottom edge.
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.slide_in_from_bottom);
        // Closing the sheet also closes this host screen.
        dialogShare.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialogShare.show();
        dialogShare.setCanceledOnTouchOutside(true);
    }
}
