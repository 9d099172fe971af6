/*
 * Plays a remote video whose address comes in the "videourl" extra, using the layout's VideoView
 * with a media controller. A loading dialog is counted up and shown just before the URI is set,
 * and counted down and dismissed once the player is prepared or reports an error. Prepared
 * playback loops. The back button passes the same URL to ImageUtils.scanPhoto, returns the
 * received intent with result code 200 and finishes. A separate helper builds a background upload
 * of a fixed local file, tagged with the current coordinates and the session cookie.
 */
package com.zalletia.travel.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.util.ImageUtils;
import com.zalletia.travel.util.NetUrl;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlayNetVideoActivity extends BaseActivity{
 
	/**
	 * Kept in a field so the back click, which runs later, reads the same "videourl" extra that
	 * onCreate used.
	 */
	private Intent intent;
	private MediaPlayer player;
	public int width;       
	public  int height;
	private ImageView title_back;//返回键
	private SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;     
	
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_play1);
        intent = getIntent();
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scanPhoto gets the raw extra, which is null when no URL was passed. The caller
                // then receives result code 200 together with the intent this activity was started
                // with.
                ImageUtils.scanPhoto(PlayNetVideoActivity.this, intent.getStringExtra("videourl"));
                setResult(200, intent);
                finish();
            }
        });
        String videourl = intent.getStringExtra("videourl");
		// With no "videourl" extra nothing is loaded and no dialog is shown, so only the back
		// button does anything.
		if (videourl!= null) {
				Uri uri = Uri.parse(videourl);
				VideoView videoView = (VideoView) this.findViewById(R.id.video_view);
				// 创建控制条
				MediaController mediaController = new MediaController(this);
				// 设置videoView的控制条
				videoView.setMediaController(mediaController);
				

				videoView.setMediaController(new MediaController(this));
		        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

		        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		        // Preparation finished: one dialog count is released to balance AddDialogCount
		        // below, then playback starts and restarts at the end because of looping.
		        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						SubDialogCount();
						DimissDialog();
						mp.start();
						mp.setLooping(true);
					}
				});
				// Also releases the dialog count, so a failed load does not leave the spinner up.
				// Returning false leaves the error handling to VideoView itself.
				videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						SubDialogCount();
						DimissDialog();
						return false;
					}
				});
				// Counted and shown before setVideoURI, because preparation is asynchronous and
				// either listener may fire afterwards to release this count.
				AddDialogCount();
				showDialog();
				videoView.setVideoURI(uri);
		}
    
    } 
 
    /**
     * Uploads the fixed file zalletia/zalletia.mp4 under external storage, with the current ZalletiaApp
     * longitude and latitude in the query. A new random UUID is the upload ID each time.
     */
    private void onUploadButtonClick() {
		// The query carries cmd=PLLVT plus ZalletiaApp's longitude and latitude as they are at
		// call time.
		String upload_path = NetUrl.ip + NetUrl.port + NetUrl.proname
				+ NetUrl.trace + "cmd=" + "PLLVT" + "&lng="
				+ ZalletiaApp.Longitude + "&lat=" + ZalletiaApp.Latitude;
		final UploadRequest request = new UploadRequest(this, UUID
				.randomUUID().toString(), upload_path);

		final Map<String, String> map = new HashMap<String, String>();

		// addSessionCookie fills the map. The header value is whatever it stored under "Cookie",
		// and map.get gives null if that key was not added.
		ZalletiaApp.getInstance().addSessionCookie(map);

		request.addHeader("Cookie", map.get("Cookie"));
		request.addFileToUpload((Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/zalletia/zalletia.mp4"), "zalletia.mp4",
				"zalletia.mp4", "application/octet-stream");
		request.setNotificationConfig(R.drawable.laiya138,
				getString(R.string.app_name), "上传中！", "上传成功", "上传失败", false);
		request.setCustomUserAgent("UploadServiceDemo/1.0");
		request.setNotificationClickIntent(new Intent(PlayNetVideoActivity.this,
				PlayNetVideoActivity.class));
		// A failed transfer is attempted up to two more times by the upload service.
		request.setMaxRetries(2);
		// A request that startUpload rejects is reported with a short toast instead of propagating
		// the exception.
		try {
			UploadService.startUpload(request);

		} catch (Exception exc) {
			Toast.makeText(this,
					"Malformed upload request. " + exc.getLocalizedMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}
  
}
