/*
 * Shows a trace's cover and title and immediately opens a bottom share sheet; closing the sheet or
 * tapping the background finishes the screen. The link is built from NetUrl.share_url,
 * NetUrl.share_id, the "time" extra and, when present, "traceid", and the cover URL "trace_page"
 * goes to the sheet as its image.
 */
package com.zalletia.travel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.util.DialogShareActivity;
import com.zalletia.travel.util.NetUrl;

/**
 * 分享旅迹：显示旅迹封面和标题，弹出分享框（DialogShareActivity），分享框关闭时页面也关闭。
 * 分享链接为 NetUrl.share_url + NetUrl.share_id（调用方打开前设置的旅迹用户）+ "&time=" 旅迹开始时间，
 * 有 "traceid" 时再加 "&traceid="。
 */
public class ShareActivity extends BaseActivity {
    private String time;
    private String tittle;
    private String traceid;
    private String trace_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        Intent intent = getIntent();
        time = intent.getStringExtra("time");
        tittle = intent.getStringExtra("tittle");
        traceid = intent.getStringExtra("traceid");
        trace_page = intent.getStringExtra("trace_page");
        // A missing cover becomes "" so the check below and the share sheet both get a non-null
        // string.
        if (trace_page == null) {
            trace_page = "";
        }

        ((TextView) findViewById(R.id.tv_share_title)).setText(tittle);
        // With no cover the placeholder from the layout stays.
        if (!"".equals(trace_page)) {
            Glide.with(this).load(trace_page).centerCrop().placeholder(R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile).into((ImageView) findViewById(R.id.iv_share_cover));
        }
        // Tapping the dimmed background closes the whole screen.
        findViewById(R.id.rl_bacgrand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Example: with "time" t and "traceid" 7 the link is share_url + share_id +
        // "&time=t&traceid=7"; without traceid it stops after the time.
        String shareUrl = NetUrl.share_url + NetUrl.share_id + "&time=" + time;
        if (traceid != null) {
            shareUrl = shareUrl + "&traceid=" + traceid;
        }
        FDDebug.i("ShareActivity", shareUrl);
        // "" + tittle turns a missing title into the text null instead of passing null.
        DialogShareActivity dialogShare = new DialogShareActivity(this, "" + tittle,
                "我发现了一段超美旅迹\"" + tittle + "\"，分享给大家!", trace_page, shareUrl, "trace");
        // requestWindowFeature has to come before show(), which this order keeps.
        dialogShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialogShare.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Anchors the sheet to the bottom; zero decor padding and MATCH_PARENT width let it span
        // edge to edge.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.slide_in_from_bottom);
        // The screen exists only to host the sheet, so dismissing the sheet also finishes the
        // activity.
        dialogShare.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialogShare.show();
        // Tapping outside dismisses the sheet, which through the listener above closes the screen
        // too.
        dialogShare.setCanceledOnTouchOutside(true);
    }
}
