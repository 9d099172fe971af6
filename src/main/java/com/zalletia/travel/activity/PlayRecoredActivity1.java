/*
 * Plays a recording stored under zalletia/ in external storage, chosen by the "fileName" extra,
 * and uploads the same file to the server with cmd=VPLLVT. Tapping the "selected" view hides it,
 * shows the progress bar and builds the request on a new thread. The upload service then reports
 * back through uploadReceiver, which is registered only between onResume and onPause. On progress
 * it keeps the bar showing. On error it brings the button back for another try. On completion it
 * shows the server's message and closes the activity.
 */
package com.zalletia.travel.activity;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.util.NetUrl;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Plays the local recording zalletia/<fileName> from external storage and lets the user upload it,
 * following progress through uploadReceiver.
 */
public class PlayRecoredActivity1 extends BaseActivity {

	public int width;
	public int height;
	private VideoView videoView;
	private TextView selected;//选择
	private ProgressBar uploadProgress;//上传进度条
	/**
	 * Read once in onCreate. It is used both for the playback path and as the uploaded file's path
	 * and names.
	 */
	private String fileName;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_native_play);
		uploadProgress = (ProgressBar) findViewById(R.id.uploadProgress);
		fileName = getIntent().getStringExtra("fileName");

		//上传
		selected = (TextView) findViewById(R.id.selected);
		selected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The views are swapped on the UI thread before the worker starts, so the upload
				// control disappears at once and cannot be tapped again while the request is being
				// built.
				selected.setVisibility(View.GONE);
				uploadProgress.setVisibility(View.VISIBLE);
				// onUploadButtonClick runs here, off the UI thread. Its failure branch therefore
				// goes back through runOnUiThread to touch views.
				new Thread() {
					public void run() {
						super.run();
						onUploadButtonClick();
					}
				}.start();
			}
		});

		// For example, fileName "a.mp4" gives <external storage>/zalletia/a.mp4, the same path
		// uploaded in onUploadButtonClick. A missing extra yields the literal name "null".
		String dataPath = (Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/zalletia/" + fileName);
		// These parameters fill the parent and pin all four edges. Setting them on the video view
		// makes it cover the whole RelativeLayout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setLayoutParams(params);

		MediaController mc = new MediaController(this);
		
		videoView.setMediaController(mc);
		Log.i("dataPath", dataPath);
		videoView.setVideoPath(dataPath);
		// Called right after setVideoPath. VideoView holds the start request until the file is
		// prepared.
		videoView.start();
		videoView.requestFocus();
	}
	public void set_controller(MediaController mc){
	
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with unregister in onPause. Upload events sent while the activity is not in the
		// foreground are not seen by this receiver.
		uploadReceiver.register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		uploadReceiver.unregister(this);
	}

	// 检查上传状态
	private final AbstractUploadServiceReceiver uploadReceiver = new AbstractUploadServiceReceiver() {

		@Override
		public void onProgress(String uploadId, int progress) {
			// The views are set again on every progress event, so returning to the activity during
			// an upload shows the bar rather than the button.
			uploadProgress.setProgress(progress);
			selected.setVisibility(View.GONE);
			uploadProgress.setVisibility(View.VISIBLE);
		}

		@Override
		public void onError(String uploadId, Exception exception) {
			// Resets the bar and restores the button so the user can retry. The toast shows a
			// fixed failure text.
			uploadProgress.setProgress(0);
			selected.setVisibility(View.VISIBLE);
			uploadProgress.setVisibility(View.GONE);
			final String message = "Error in upload with ID: " + uploadId
					+ ". " + exception.getLocalizedMessage();
			Toast.makeText(PlayRecoredActivity1.this, "上传失败！",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCompleted(String uploadId, int serverResponseCode,
				String serverResponseMessage) {
			// Runs for any serverResponseCode. The server's response message is shown as a toast
			// and the activity then finishes.
			uploadProgress.setProgress(0);
			selected.setVisibility(View.VISIBLE);
			uploadProgress.setVisibility(View.GONE);
			final String message = "Upload with ID " + uploadId
					+ " is completed: " + serverResponseCode + ", "
					+ serverResponseMessage;
			Toast.makeText(PlayRecoredActivity1.this, serverResponseMessage,
					Toast.LENGTH_SHORT).show();
			finish();
		}

	};
	private void onUploadButtonClick() {
		String upload_path = NetUrl.ip + NetUrl.port + NetUrl.proname
				+ NetUrl.trace + "cmd=" + "VPLLVT" + "&lng="
				+ ZalletiaApp.Longitude + "&lat=" + ZalletiaApp.Latitude;
		final UploadRequest request = new UploadRequest(this, UUID
				.randomUUID().toString(), upload_path);

		final Map<String, String> map = new HashMap<String, String>();

		ZalletiaApp.getInstance().addSessionCookie(map);

		request.addHeader("Cookie", map.get("Cookie"));
		// fileName is passed for both name arguments, so a name like "a.mp4" is sent under that
		// same name.
		request.addFileToUpload((Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/zalletia/" + fileName), fileName,
				fileName, "application/octet-stream");

		request.setNotificationConfig(R.drawable.laiya138,
				getString(R.string.app_name), "上传中！", "上传成功", "上传失败", false);
		request.setCustomUserAgent("UploadServiceDemo/1.0");
		
		// The upload service retries a failed transfer at most twice.
		request.setMaxRetries(2);
		try {
			UploadService.startUpload(request);

		} catch (final Exception exc) {
			// This runs on the click's background thread, so the button comes back and the toast
			// shows on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					selected.setVisibility(View.VISIBLE);
					uploadProgress.setVisibility(View.GONE);
					Toast.makeText(PlayRecoredActivity1.this,
							"Malformed upload request. " + exc.getLocalizedMessage(),
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
