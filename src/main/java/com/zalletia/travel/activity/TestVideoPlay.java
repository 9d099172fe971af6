/*
 * Plays one network video, given by the "videourl" extra, on a SurfaceView with MediaPlayer.
 * onCreate appends a random aid value and the VideoEncrypt.OutEnc result for it as eid. Each time
 * the surface is created, the player is reset and prepared asynchronously, and onPrepared seeks to
 * the saved position and starts playback. The player is released in onDestroy.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.eltedor.traveltesti.R;
import com.zalletia.des.VideoEncrypt;
import com.zalletia.fastdevelop.utils.FDDebug;

public class TestVideoPlay extends Activity implements MediaPlayer.OnPreparedListener ,MediaPlayer.OnErrorListener {
    private MediaPlayer mediaPlayer;
    private String vedioPath = "";
    private Intent intent;
    private String path;
    private Uri uri;
    private SurfaceView surface_view;
    /**
     * Playback position in milliseconds. It is 0 on first start and is saved whenever the surface
     * is destroyed.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        vedioPath = intent.getStringExtra("videourl");
        String rand = VideoEncrypt.randEnc();
        // Both parameters are joined with "&", so the videourl extra must already carry a query.
        // The address becomes videourl&aid=<rand>&eid=<OutEnc(rand)>.
        path = vedioPath + "&aid=" + rand + "&eid=" + VideoEncrypt.OutEnc(rand);
        FDDebug.i("视频网络处理后", path);
        uri = Uri.parse(path);
        setContentView(R.layout.test_play_video);
        surface_view = (SurfaceView) findViewById(R.id.surface_view);

        mediaPlayer = new MediaPlayer();
        // Keeps the screen on while this surface is showing.
        surface_view.getHolder().setKeepScreenOn(true);

        surface_view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // reset returns the player to its idle state, so setDataSource can be called again
                // after an earlier surface was lost.
                mediaPlayer.reset();
                try {

                    mediaPlayer.setDisplay(surface_view.getHolder());
                    mediaPlayer.setDataSource(TestVideoPlay.this, uri);
                    mediaPlayer.setOnErrorListener(TestVideoPlay.this);
                    // prepareAsync returns at once and onPrepared arrives through a later
                    // callback, so setting the listener right after it still catches the call.
                    mediaPlayer.prepareAsync();//prepare begin
                    mediaPlayer.setOnPreparedListener(TestVideoPlay.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The surface goes while the screen is hidden: playback stops with it, and where
                // it was is kept for onPrepared once surfaceCreated prepares the video again.
                if (mediaPlayer != null) {
                    position = mediaPlayer.getCurrentPosition();
                    mediaPlayer.reset();
                }
            }
        });

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.seekTo(position);
        mp.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false reports the error as unhandled, so MediaPlayer goes on to its completion
        // listener, and none is set here.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // The field is set to null after release so the surfaceDestroyed null check skips the
            // released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
