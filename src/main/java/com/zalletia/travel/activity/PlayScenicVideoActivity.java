/*
 * Streams a scenic video from the "videourl" extra, first appending an "aid" query parameter made
 * by VideoEncrypt.randEnc and an "eid" parameter derived from it by OutEnc. A loading dialog is
 * counted and shown in onCreate. It is released when the player is prepared, which also starts
 * looping playback, or when it reports an error. bt_click switches between portrait with the title
 * bar and fullscreen landscape without it, tracked by is_landspace. Tapping llPause toggles pause
 * and resume with an icon swap, tracked by playstate. A helper can also grab a frame from a video
 * URL with MediaMetadataRetriever.
 */
package com.zalletia.travel.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.des.VideoEncrypt;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.util.customview.MyVideoView;

import java.util.HashMap;

public class PlayScenicVideoActivity extends BaseActivity implements View.OnClickListener {
	MyVideoView videoView;
	private int playstate;// 播放状态 0表示正在播放 1表示为暂停

	private Intent intent;

	private ImageView btnPause;
	private LinearLayout llPause;

	private View titleView;
	private int wVideo;
	private int hVideo;
	private Button bt_click;
	/**
	 * Clears the title text, makes the back area finish the activity and sets the bar's background
	 * to the transparent colour.
	 */
	public void initTitle() {
		titleView = findViewById(R.id.scenit_list_tittle);
		TextView title_tv = (TextView) titleView.findViewById(R.id.title_detail_tv);
		title_tv.setText("");
		View back = titleView.findViewById(R.id.detail_back_ll);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PlayScenicVideoActivity.this.finish();
			}
		});
		titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		setContentView(R.layout.activity_example);
		initTitle();
		bt_click = (Button)findViewById(R.id.bt_click);
		bt_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When landscape, goes back to portrait with the title shown. setFlags(0,
				// FLAG_FULLSCREEN) clears only the fullscreen bit, because that bit is the whole
				// mask. Otherwise it sets fullscreen, hides the title and requests landscape.
				if(is_landspace){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					is_landspace = false;
					titleView.setVisibility(View.VISIBLE);
					getWindow().setFlags(0,WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}else{
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
					titleView.setVisibility(View.GONE);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					is_landspace = true;
				}
			}
		});
		String videourl = intent.getStringExtra("videourl");
		Log.i("videourl", videourl);
		// One random value feeds both parameters, so "aid" and "eid" always belong together. For
		// example, ".../v?id=5" becomes ".../v?id=5&aid=<randEnc>&eid=<OutEnc(randEnc)>".
		String randEnc = VideoEncrypt.randEnc();
		videourl+="&aid="+ randEnc+"&eid="+VideoEncrypt.OutEnc(randEnc);
		Uri uri = Uri.parse(videourl);
		videoView = (MyVideoView) this.findViewById(R.id.video_view);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Starts and loops playback, releases the dialog count taken in onCreate and sets
		// viewplaystate to 1, the value that lets the pause toggle act.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				mp.setLooping(true);
				SubDialogCount();
				DimissDialog();
				viewplaystate = 1;
			}
		});
		videoView.setVideoURI(uri);
		//设置错误
		videoView.setOnErrorListener(videoErrorListener);
		videoView.requestFocus();
		// The surface's fixed size is set to the screen width and height measured at creation
		// time.
		final int w = FDDisplayManagerUtil.getWidth(this);
		final int h = FDDisplayManagerUtil.getHeight(this);
		videoView.getHolder().setFixedSize(w, h);
		// The dialog and its count are released by either the prepared listener or
		// videoErrorListener.
		showDialog();
		AddDialogCount();
		initView();
	}

	void initView() {
		btnPause = (ImageView) findViewById(R.id.btnPause);
		llPause = (LinearLayout) findViewById(R.id.llPause);
		llPause.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llPause:
				vedio_btn_state();
				break;
		}
	}
	/**
	 * Acts only while viewplaystate is above 0. playstate starts at 0, which matches the automatic
	 * start in onPrepared. So the first tap pauses and shows the play icon, and the next one
	 * resumes.
	 */
	private void vedio_btn_state(){
		if (viewplaystate > 0) {
			if (playstate == 0) {
				btnPause.setImageResource(R.drawable.icon_play2);
				videoView.pause();
				Log.d("pause", "pause");
				playstate = 1;
			} else {
				btnPause.setImageResource(R.drawable.icon_pause);
				videoView.start();
				Log.d("start", "start");
				playstate = 0;
			}
		}
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}
	private int viewplaystate = 1;
	/**
	 * Message 1 requests landscape orientation only when wVideo is greater than hVideo. Other
	 * message codes are ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 1:
					if(wVideo>hVideo){
						//判断横竖屏
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
					break;
			}
		}
	};
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private Bitmap createVideoThumbnail(String url, int width, int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		int kind = MediaStore.Video.Thumbnails.MINI_KIND;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				retriever.setDataSource(url, new HashMap<String, String>());
			} else {
				retriever.setDataSource(url);
			}
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
		} catch (RuntimeException ex) {
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}
		if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}
	/**
	 * Decides which branch the next bt_click tap takes. It starts false and flips on each tap.
	 */
	private boolean is_landspace = false;
	/**
	 * Releases one count of the loading dialog, then returns false so VideoView shows its own
	 * error dialog to the user.
	 */
	public MediaPlayer.OnErrorListener videoErrorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			SubDialogCount();
			DimissDialog();
			return false;
		}
	};
}
