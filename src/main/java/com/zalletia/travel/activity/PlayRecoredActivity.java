/*
 * Plays a fixed MP4 from external storage in a full-screen SurfaceView, and a tap on the surface
 * finishes the activity. The MediaPlayer is held in a static field. onCreate creates and starts
 * it, and surfaceCreated attaches it to the display once the surface exists. onDestroy releases
 * the player and clears the field. Both completion callbacks are empty, so playback simply stops
 * at the end.
 */
package com.zalletia.travel.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.util.DeviceUtils;

import java.io.IOException;

public class PlayRecoredActivity extends BaseActivity implements MediaPlayer.OnCompletionListener {

	private static MediaPlayer player;
	private SurfaceView surfaceView;
	private int position;
	public int width;
	public int height;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_play);
		surfaceView = (SurfaceView) findViewById(R.id.video_preview);
		surfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayRecoredActivity.this.finish();
			}
		});
		// The surface is sized to the full screen in pixels, so the video is stretched to the
		// screen's shape. The cast requires the view's parent to be a RelativeLayout.
		int w = DeviceUtils.getScreenWidth(this);
		int h = DeviceUtils.getScreenHeight(this);
		width = w;
		height = h;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
		lp.width = width;
		lp.height = height;
		surfaceView.setLayoutParams(lp);
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (player != null) {
					player.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});
		// Always plays zalletia/zalletia.mp4 under the external storage root.
		String dataPath =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/zalletia/zalletia.mp4";
		Uri uri=Uri.parse(dataPath);// 获取MP4文件路径  
		// MediaPlayer.create returns a player that is already prepared, or null on failure; null
		// ends onCreate with no playback.
		player =MediaPlayer.create(this,uri); 
		if (player == null) {
			return;
		}
		try { 
			player.setOnCompletionListener(this);

			if (player != null) {
				// Stopping a prepared player moves it to the stopped state, and prepare brings it
				// back to prepared, which start requires.
				player.stop();
			}

			player.prepare();
		}catch (IOException e) {
			e.printStackTrace();
		}

		player.start();
		Log.v("Begin:::", "surfaceDestroyed called");

		// This replaces the activity listener set above; both do nothing on completion.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
			}
		});
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
			}
		});
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			// The player is nulled after release so the null check in surfaceCreated never hands a
			// released player to the surface.
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {}

}
