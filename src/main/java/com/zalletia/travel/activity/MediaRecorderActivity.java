/*
 * Records a video clip through a full-screen camera preview and returns the recorded file's name
 * to the caller. A SurfaceHolder callback opens and configures the camera whenever the surface is
 * created or changed, and releases it when the surface is destroyed. The record button toggles
 * between starting a MediaRecorder on that camera and stopping it. While recording, a Timer task
 * counts down once a second and posts to a Handler, which updates the time label on the UI thread
 * and clicks the record button itself when the count reaches zero. The camera, parameters,
 * readyRecord and mCameraId fields link the click handler, the surface callbacks and the timer.
 */
package com.zalletia.travel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.TimeZoneUtil;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MediaRecorderActivity extends BaseActivity implements OnClickListener {

	public static final int RECORD_TIME_MAX = 10 * 1000;
	public static final int RECORD_TIME_MIN = 3 * 1000;

	// 内部常量
	private static final int HANDLE_STOP_RECORD = 1;
	private static final int HANDLE_INVALIDATE_PROGRESS = 0;
	private static final int HANDLE_HIDE_RECORD_FOCUS = 2;
	private final static String TEST_TAG = "test";
	private SurfaceView mSurfaceView;
	private LinearLayout mCameraSwitch;
	/**
	 * True while no recording is running. onClick uses it to choose between the start and stop
	 * paths, and mytask only counts down while it is false.
	 */
	private boolean readyRecord;
	private ImageView mFocusImage;
	private RelativeLayout mBottomLayout;
	private ImageView mRecordController;
	private CheckedTextView mRecordDelete;
	private CheckBox mRecordLed;

	private int mWindowWidth;
	private Animation mFocusAnimation;

	private volatile boolean mReleased;
	private boolean mRebuild;
	private boolean mCreated;

	private int mFocusWidth;
	// 按下状态
	private volatile boolean mPressedStatus;

	private int mBackgroundColorPress;
	private int mBackgroundColorNormal;

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private MediaRecorder mediarecorder;
	private String fileName;
	private TextView time;
	/**
	 * On every touch it cancels any running focus and requests a new autofocus. When focus
	 * completes, it restores continuous-picture focus if the camera supports it and it is not
	 * already set. The event is always consumed, and camera RuntimeExceptions, such as those from
	 * a released camera, are printed rather than thrown.
	 */
	private OnTouchListener mOnSurfaveViewTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (camera == null) {
				return true;
			}
			try {
				camera.cancelAutoFocus();

				// 得到FocusAreas
				calculateTapArea(
						event.getX(), event.getY(),
						1f);
				camera.autoFocus(new AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						camera.cancelAutoFocus();
						Parameters params = camera.getParameters();
						if (!Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(params.getFocusMode())
								&& params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
							params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
							camera.setParameters(params);

						}
					}
				});
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			return true;
		}
	};
	/**
	 * Claims every touch delivered to the bottom bar by returning true.
	 */
	private OnTouchListener mOnVideoControllerTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			return true;
		}

	};

	private File mVecordFile = null;
	private ProgressBar record_progress;
	/**
	 * Seconds left in the countdown, starting at 60. mytask decrements it on the Timer thread and
	 * the handler reads it on the UI thread.
	 */
	int max_time = 60;
	private boolean flash_on = false;
	/**
	 * Holds the Parameters last read by initCamera or the flash toggle. The record path reads
	 * supported sizes and rates from it, so a camera must have been opened successfully before the
	 * first recording.
	 */
	Parameters parameters;
	/**
	 * Built while the activity is constructed, so it handles messages on the main thread. Every
	 * tick refreshes the label. Once max_time reaches 0 (after 60 ticks from a fresh start), it
	 * simulates a tap on the record button, and because readyRecord is false that tap takes the
	 * stop path.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			if (max_time == 0) {
				mRecordController.performClick();
			}
			time.setText(TimeZoneUtil.secToTime(max_time));
		};
	};
	/**
	 * Makes sure the Timer is created only on the first recording start. After that the same task
	 * keeps ticking and only counts while readyRecord is false.
	 */
	private boolean init_handler = true;

	/**
	 * readyRecord starts true, so the first tap on the record button starts recording. loadViews
	 * then builds the screen and defers opening the camera to the surface callback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readyRecord = true;

		loadViews();
	}
	int width;
	int height;
	mytask task;
	Timer timer;

	/**
	 * Builds a 200-pixel-wide box centred on x, with top at y+50 and bottom at y-50. For example,
	 * (300, 400) gives Rect(200, 450, 400, 350). The coefficient argument is not read.
	 */
	private Rect calculateTapArea(float x, float y, float coefficient) {

		return new Rect((int) x - 100, (int) y + 50, (int) x + 100,
				(int) y - 50);
	}

	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * 判断是否支持前置摄像头。
	 * 
	 * @return
	 */
	@SuppressLint("NewApi")
	public static boolean isSupportFrontCamera() {
		// Reports true only on Gingerbread or later with exactly two cameras, so a device with one
		// camera, or with three or more, gives false.
		boolean supported = false;
		if (hasGingerbread()) {
			int numberOfCameras = Camera.getNumberOfCameras();
			if (2 == numberOfCameras) {
				supported = true;
			}
		}
		return supported;
	}

	/**
	 * 获取SurfaceView上GestureListener并配置SurfaceView
	 */
	private void loadViews() {
		// The surface is sized and its callback registered at the end (initSurfaceView), so the
		// camera is opened only once the surface exists.
		setContentView(R.layout.activity_media_recorder);
		time = (TextView) findViewById(R.id.time);
		mSurfaceView = (SurfaceView) findViewById(R.id.record_preview);
		mSurfaceView.setFocusable(true);
		mCameraSwitch = (LinearLayout) findViewById(R.id.record_camera_switcher);
		mFocusImage = (ImageView) findViewById(R.id.record_focusing);
		mRecordDelete = (CheckedTextView) findViewById(R.id.record_delete);
		mRecordController = (ImageView) findViewById(R.id.record_controller);
		mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		mRecordLed = (CheckBox) findViewById(R.id.record_camera_led);
		record_progress = (ProgressBar) findViewById(R.id.record_progress);


		// Tap-to-focus is wired only when DeviceUtils.hasICS() reports support.
		if (DeviceUtils.hasICS()) {
			mSurfaceView.setOnTouchListener(mOnSurfaveViewTouchListener);
		}
		mRecordController.setOnClickListener(this);
		findViewById(R.id.title_back).setOnClickListener(this);
		mRecordDelete.setOnClickListener(this);
		mBottomLayout.setOnTouchListener(mOnVideoControllerTouchListener);
		// Switching needs the multi-camera API from Gingerbread, so the switch control is hidden
		// on older versions.
		if (hasGingerbread()) {
			mCameraSwitch.setOnClickListener(this);
		} else {
			mCameraSwitch.setVisibility(View.GONE);
		}
		if (DeviceUtils.isSupportCameraLedFlash(getPackageManager())) {
			mRecordLed.setOnClickListener(this);

		} else {
			mRecordLed.setVisibility(View.GONE);
		}
		// An OutOfMemoryError while decoding the focus drawable is swallowed, so the screen still
		// opens, just without the focus image.
		try {
			mFocusImage.setImageResource(R.drawable.video_focus);
		} catch (OutOfMemoryError e) {
		}

		initSurfaceView();
	}

	private void createRecordDir() {
		// Creates a RecordVideo directory on external storage and a uniquely named recording*.mp4
		// temp file in it. An IOException leaves mVecordFile null.
		final File sampleDir = new File(Environment.getExternalStorageDirectory() + File.separator + "RecordVideo/");
		if (!sampleDir.exists()) {
			sampleDir.mkdirs();
		}
		// 创建文件
		try {
			mVecordFile = File.createTempFile("recording", ".mp4", sampleDir);
			Log.d("Path:", mVecordFile.getAbsolutePath());
		} catch (IOException e) {
		}

	}

	/**
	 * 初始化界面信息
	 */
	private void initSurfaceView() {

		int w = DeviceUtils.getScreenWidth(this);
		int h = DeviceUtils.getScreenHeight(this);
		LayoutParams lp = (LayoutParams) mBottomLayout.getLayoutParams();
		// The bottom bar's top margin is set to the screen width, so on a portrait screen it
		// starts just below a square at the top; on a 1080-pixel-wide screen it starts at 1080 px.
		// The surface itself covers the full screen size, which width and height keep for
		// initCamera.
		lp.topMargin = w;
		width = w;
		height = h;
		lp = (LayoutParams) mSurfaceView.getLayoutParams();
		lp.width = width;
		lp.height = height;
		mSurfaceView.setLayoutParams(lp);
		SurfaceHolder holder = mSurfaceView.getHolder();
		SurfaceViewCallback callback = new SurfaceViewCallback();
		holder.addCallback(callback);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.record_controller:
			if(readyRecord){
				if (camera == null) {
					break;
				}
				camera.startPreview();
				// The camera must be unlocked before setCamera so that MediaRecorder can take it
				// over.
				camera.unlock();
				mediarecorder = new MediaRecorder();
				mediarecorder.setCamera(camera);
				mediarecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
				mediarecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
				mediarecorder.setOrientationHint(90);
				// MediaRecorder requires this order: sources first, then the output format, then
				// encoders and sizes, then the output file, and prepare before start.
				mediarecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				mediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				mediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				
					// getSupportedVideoSizes can return null, in which case picture sizes are used
					// instead. A null frame-rate list falls back to a one-element list holding the
					// current preview rate.
					List<Size> VideoSizelist=parameters.getSupportedVideoSizes();
					List<Integer> VideoFrameRatelist=parameters.getSupportedPreviewFrameRates();
				    if(VideoFrameRatelist==null){
				    	VideoFrameRatelist=Collections.singletonList(parameters.getPreviewFrameRate());
				    }
					if(VideoSizelist==null){
						VideoSizelist=parameters.getSupportedPictureSizes();
					}
					// Picks the middle entry: size/2 rounded half up, clamped to the last index.
					// Seven sizes give 3.5, rounded to index 4. One size gives 0.5, rounded to 1
					// and clamped to 0.
					float videosizei=VideoSizelist.size()/2f;
					BigDecimal vindex=new BigDecimal(videosizei).setScale(0,BigDecimal.ROUND_HALF_UP);
					int vi=Math.min(vindex.intValue(), VideoSizelist.size()-1);
					mediarecorder.setVideoSize(VideoSizelist.get(vi).width, VideoSizelist.get(vi).height);
					int framesize=VideoFrameRatelist.size();
					float number=framesize/2f;
					BigDecimal indesx=new BigDecimal(number).setScale(0,BigDecimal.ROUND_HALF_UP);
					mediarecorder.setVideoFrameRate(VideoFrameRatelist.get(Math.min(indesx.intValue(), framesize-1)));
					// 1024 * 1024 = 1,048,576 bits per second.
					mediarecorder.setVideoEncodingBitRate( 1024 * 1024);
					mediarecorder.setPreviewDisplay(surfaceHolder.getSurface());
				File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +"/zalletia/");	
				if(dir.exists() && dir.isDirectory()){
		        }
		        else{
		            dir.mkdirs();
		        }  
	    	  try {
					// Creates a fixed zalletia.mp4 file, but the recording itself is written to
					// the timestamped name below.
					File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/zalletia/zalletia.mp4");
					file.createNewFile();
					} catch (IOException e) {
					e.printStackTrace();
					}
					// The name carries fourteen digits, from year down to second, so two
					// recordings started in the same second get the same path.
					String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
					fileName = "zalletia_"+timeStamp+".mp4";
				 	mediarecorder.setOutputFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/zalletia/"+fileName);
					try {
						// If prepare or start fails, the recorder is released and stopRecord
						// relocks the camera and sets readyRecord back to true. The button stays
						// in its ready state and the timer is not started.
						mediarecorder.prepare();mediarecorder.start();Toast.makeText(this,"开始录制!",Toast.LENGTH_SHORT).show();		    
					} catch (Exception e) {
					e.printStackTrace();FDDebug.i("mediarecorder",e.getMessage()+"");
					mediarecorder.release();
					mediarecorder = null;
					stopRecord();
					break;
					}
			readyRecord = false;
			if (init_handler) {
				timer = new Timer();
				task = new mytask();
				// No initial delay and a 1000 ms period, so the first tick comes at once and the
				// label drops from 60 to 59 as soon as recording begins.
				timer.schedule(task, 0, 1000);
				init_handler = false;
			}
			mRecordController.setImageResource(R.drawable.live_icon_record_sel);
			break;}
		// While recording, readyRecord is false and the start branch is skipped, so a tap lands
		// here: the recorder is stopped and released, the bare file name (without the /zalletia/
		// directory) goes back to the caller with result code 200, and the activity finishes.
		try {
			if(mediarecorder != null){
				mediarecorder.stop();
				mediarecorder.release();
				mediarecorder = null;
				Intent intent = getIntent();
				intent.putExtra("fileName", fileName);
				this.setResult(200, intent);
				finish();
			}
			// Runs whether or not a recorder existed. It returns the countdown to 60 and the
			// button and label to the ready state.
			readyRecord = true;
			max_time = 60;
			time.setText(TimeZoneUtil.secToTime(max_time));
			mRecordController.setImageResource(R.drawable.record_controller_seletor);
			break;
		} catch (RuntimeException e) {
			e.printStackTrace();
			if (mediarecorder != null) {
				mediarecorder.release();
				mediarecorder = null;
			}
			stopRecord();
			break;
		}
		
		case R.id.record_camera_switcher:

			 switchCamera();

			break;

		case R.id.record_camera_led:
			if (!this.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_CAMERA_FLASH)) {
				Toast.makeText(this, "当前设备没有闪光灯", Toast.LENGTH_LONG).show();
			} else if (camera != null) {
				// flash_on tracks the torch state that was last applied, and the LED icon is
				// swapped to match it.
				if (flash_on) {
					flash_on = false;
					// Turning the torch off and turning it on both fetch the parameters fresh
					// from the camera.
					parameters = camera.getParameters();
					parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
					camera.setParameters(parameters);
					mRecordLed.setBackgroundResource(R.drawable.icon_shanguang1);
				} else {
					flash_on = true;
					parameters = camera.getParameters();
					parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
					camera.setParameters(parameters);
					mRecordLed.setBackgroundResource(R.drawable.icon_shanguang2);

				}
			}

			break;

		}
	}

	/**
	 * Stops the recorder without releasing it, so callers release it afterwards, as onDestroy
	 * does. The error listener and preview are detached first, and any exception from stop is only
	 * logged. The camera is relocked so the app can use it again after MediaRecorder.
	 */
	public void stopRecord() {
		System.currentTimeMillis();
		if (this.mediarecorder != null) {
			this.mediarecorder.setOnErrorListener(null);
			this.mediarecorder.setPreviewDisplay(null);
			try {
				this.mediarecorder.stop();
			} catch (IllegalStateException e) {
				Log.w("Yixia", "stopRecord", e);
			} catch (RuntimeException e) {
				Log.w("Yixia", "stopRecord", e);
			} catch (Exception e) {
				Log.w("Yixia", "stopRecord", e);
			}
		}
		if (this.camera != null) {
			try {
				camera.lock();
			} catch (RuntimeException ex) {
				Log.e("Yixia", "stopRecord", ex);
			}
		}

		readyRecord = true;

	}

	protected int mCameraId = 0;
	 /**
	  * Toggles on mCameraId: from the back camera to the front one, and from anything else to the
	  * back one.
	  */
	 public void switchCamera() {
	        if(mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
	            switchCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
	        }else {
	            switchCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
	        }
	    }

	/**
	 * Releases the current camera and reopens the requested one on surfaceHolder, which
	 * surfaceCreated must already have stored. Any facing value other than the two constants does
	 * nothing.
	 */
	public void switchCamera(int cameraFacing){
		switch (cameraFacing) {
		case Camera.CameraInfo.CAMERA_FACING_BACK:
            mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            stopPreview();
            initCamera(surfaceHolder);
			break;
		case Camera.CameraInfo.CAMERA_FACING_FRONT:
            mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            stopPreview();

            initCamera(surfaceHolder);
            break;
		}
   }
	/**
	 * Exceptions while stopping or releasing are ignored, and camera is set to null in every case,
	 * so a later initCamera opens a fresh instance.
	 */
	public void stopPreview() {
        if(camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
            }catch (Exception e) {
            }
            camera = null;
        }
    }

	@Override
	public void onResume() {

		super.onResume();
		
		// Only when a recorder object is still held, the LED box is unchecked and the progress bar
		// is reset.
		if (mediarecorder != null) {
			mRecordLed.setChecked(false);
			record_progress.setProgress(0);
		}
	}
	private boolean preview = false;

	/**
	 * Opens the camera chosen by mCameraId, binds it to the holder, and fills the shared
	 * parameters field with preview and picture settings taken from the screen size. Preview then
	 * starts with a 90-degree display rotation for portrait. Any exception, such as a camera
	 * already in use, is logged and swallowed, so callers check camera for null afterwards.
	 */
	@SuppressLint("NewApi")
	private void initCamera(SurfaceHolder holder) {
		try {
			if (mCameraId == 0) {
				camera = Camera.open(0);

			} else {
				camera = Camera.open(mCameraId);
			}
			camera.setPreviewDisplay(holder);

			parameters = camera.getParameters();
			WindowManager wm = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay();
			parameters.setPreviewSize(width, height);
			parameters.setPreviewFrameRate(20);
			parameters.setPictureFormat(PixelFormat.JPEG);
			parameters.set("jpeg-quality", 85);
			parameters.setPictureSize(width, height);
			parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.startPreview();
			camera.cancelAutoFocus();
			camera.setDisplayOrientation(90);
			
			// A no-op frame callback; stopPreview and surfaceDestroyed clear it before release.
			camera.setPreviewCallback(new PreviewCallback() {

				public void onPreviewFrame(byte[] data, Camera camera) {
					return;
				}
			});
		} catch (Exception e) {
			FDDebug.i(TEST_TAG, "相机设置:"+e.toString());
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops and releases a live recorder, and cancels the timer so no more ticks reach the
		// handler after destruction. Releasing the camera is left to surfaceDestroyed.
		if (mediarecorder != null) {
			stopRecord();
			mediarecorder.release();
			mediarecorder = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}


	private final class TakePictureCallback implements PictureCallback {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {

		}

	}

	/**
	 * 录制画面SurfaceView的Callback实现
	 */
	private final class SurfaceViewCallback implements SurfaceHolder.Callback {

		/**
		 * Keeps the holder for the record and switch paths, releases any camera still open, and
		 * opens a fresh one on the new surface.
		 */
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			FDDebug.i("onAutoFocus", "surfaceCreated");
			surfaceHolder = holder;
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
			initCamera(surfaceHolder);
			preview = true;

		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			FDDebug.i("onAutoFocus", "surfaceChanged");
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
			initCamera(surfaceHolder);
			if (camera == null) {
				return;
			}
			camera.autoFocus(new AutoFocusCallback() {

				@Override
				public void onAutoFocus(boolean success, Camera cam) {
					if (success) {
						FDDebug.i("onAutoFocus", "onAutoFocus");
						cam.cancelAutoFocus();
					}

				}
			});
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (camera != null) {
				if (preview) {
					camera.stopPreview();
					preview = false;
				}
				camera.setPreviewCallback(null);
				camera.release();
				camera = null;
			}

		}
	}

	/**
	 * Runs on the Timer thread. Each second while recording it decrements max_time and posts a
	 * message. The handler does not check the message code, so every message just refreshes the
	 * label and checks for zero.
	 */
	class mytask extends TimerTask {
		@Override
		public void run() {
			if (!readyRecord) {
				max_time--;
				Message message = handler.obtainMessage();
				message.what = HANDLE_STOP_RECORD;
				handler.sendMessage(message);

			}

		}
	}

}
