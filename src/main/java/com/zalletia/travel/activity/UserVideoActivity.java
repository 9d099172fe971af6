package com.zalletia.travel.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.util.ToastUtils;

/**
 * Plays one of a user's videos: the full URL comes as "videourl" (a video point of a trace in
 * UserTraceActivity, a video of PersonalHomePage). Played with the system player and its control
 * bar, as PlayNetVideoActivity does.
 */
public class UserVideoActivity extends BaseActivity {

    private Intent intent;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_video);
        intent = getIntent();
        initTitle();
        String videourl = intent.getStringExtra("videourl");
        videoView = (VideoView) findViewById(R.id.video_view);
        // Without a "videourl" extra nothing is played and no loading dialog is raised.
        if (videourl != null) {
            videoView.setMediaController(new MediaController(this));
            // Each prepare releases the dialog count raised before setVideoURI.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    SubDialogCount();
                    DimissDialog();
                    mp.start();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    SubDialogCount();
                    DimissDialog();
                    ToastUtils.showMessage(UserVideoActivity.this, getString(R.string.play_error));
                    return true;
                }
            });
            AddDialogCount();
            showDialog();
            videoView.setVideoURI(Uri.parse(videourl));
        }
    }

    public void initTitle() {
        View titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("视频");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
