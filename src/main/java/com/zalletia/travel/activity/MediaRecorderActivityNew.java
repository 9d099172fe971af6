/*
 * Records up to 60 seconds of portrait video as a series of clips, then joins the clips into one
 * MP4 and opens a preview screen. Each clip runs from a long press on the record button until the
 * finger lifts, the pause or the countdown reaching zero. The shared countdown max_time, in
 * milliseconds left, is lowered by a 10 ms timer task while recording, and the handler reads it on
 * the main thread to redraw the progress bar and stop at zero. Each finished clip adds its file to
 * video_path and its end time to the progress view's list, and delete removes the last pair to
 * roll the countdown back. The camera is opened from the surface callbacks and reopened when
 * switching sides, and pinch, seek bar and plus/minus buttons drive zoom.
 */
package com.zalletia.travel.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PermissionCheckAndRequest;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.TimeZoneUtil;
import com.zalletia.travel.util.VideoUtils;
import com.zalletia.travel.util.customview.ProgressView;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MediaRecorderActivityNew extends BaseActivity implements View.OnClickListener, MediaPlayer.OnErrorListener,
	MediaPlayer.OnPreparedListener {

	private static final int HANDLE_INVALIDATE_PROGRESS = 0;
	private static final int HANDLE_STOP_RECORD = 1;
	private static final int HANDLE_HIDE_RECORD_FOCUS = 2;
	/**
	 * Posted 4 s and 5 s after a zoom gesture or seek bar drag ends. The seek bar is hidden only
	 * if scaleEnd is still true, and a new gesture or drag resets it in between.
	 */
	private static final int DISMISS_PROGRESS = 10;
	private static final int SCALE_END = 9;
	/**
	 * File name of the clip being recorded, set when recording starts and added to video_path once
	 * that clip stops.
	 */
	private String fileName;
	private ImageView mFocusImage;
	private int mWindowWidth;
	private int mFocusWidth;
	private CheckedTextView mRecordDelete;
	private CheckBox mRecordLed;
	private RelativeLayout mBottomLayout;
	private SurfaceView mSurfaceView;
	private ImageView mRecordController;
	private LinearLayout mCameraSwitch;
	private volatile boolean mPressedStatus;
	private boolean mCreated;
	private boolean mRebuild;
	private volatile boolean mReleased;
	private int mBackgroundColorNormal;
	private int mBackgroundColorPress;
	private Animation mFocusAnimation;
	/**
	 * Non-null only while a clip is in progress; every stop path releases it and sets it to null
	 * so the next long press builds a fresh one.
	 */
	private MediaRecorder mediarecorder;
	/**
	 * Camera parameters read in initCamera and reused for the frame rate list at recording start
	 * and for the torch toggle.
	 */
	Camera.Parameters parameters;
	private ProgressView record_progress;
	LinearLayout llSeekbar;
	SeekBar seekbar;
	ImageView imgAdd;
	ImageView imgMin;
	private ImageView record_selected;
	private ImageView selected_videos;
	private RelativeLayout title_layout;
	/**
	 * Whole seconds left, max_time / 1000 truncated, so 59990 ms gives 59 and 999 ms gives 0. The
	 * button thresholds below compare against this value, and 50 or less means at least 10 s
	 * recorded.
	 */
	int text_maxtime;
	mytask task;
	private boolean is_activity = false;
	private String topic_name = "";
	/**
	 * Each touch on the preview restarts autofocus on the back camera and is always passed on to
	 * the pinch detector, so zoom works on both cameras.
	 */
	private View.OnTouchListener mOnSurfaveViewTouchListener = new View.OnTouchListener() {

		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
				if (camera != null) {
				// Cancelling first drops any focus run still in progress, so each new touch starts
				// a new one.
				camera.cancelAutoFocus();
				camera.autoFocus(new Camera.AutoFocusCallback() {

					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						try {
						camera.cancelAutoFocus();
						Camera.Parameters params = camera.getParameters();

							// After a focus run, switches to continuous-picture focus only when
							// the mode is supported and not already set; failures from the camera
							// are ignored.
							if (!Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(params.getFocusMode())
									&& params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
							params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
							camera.setParameters(params);

						}
						} catch (Exception e) {
						}
					}
				});
			}
			}
			// The result of the scale detector decides whether the preview consumes the touch.
			return mScaleGestureDetector.onTouchEvent(event);
		}
	};
	private TextView time;
	private boolean is_record_ing = false;
	String action_down_time = "";
	private TextView tv_recomind;
	/**
	 * 录制按钮的触摸监听
	 */
	private View.OnTouchListener mOnVideoControllerTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// ACTION_DOWN only records a time; the recorder itself is started by the long-click
			// listener set in loadViews.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					action_down_time = StringUtils.getCurTimeStr();
					FDDebug.i("ACTION_DOWN", "ACTION_DOWN");
					break;
				
				
				// Lifting the finger ends the current clip, so a clip lasts from the long press to
				// release.
				case MotionEvent.ACTION_UP:
					try {
						if (mediarecorder != null) {
							// MediaRecorder.stop throws a RuntimeException when no valid data was
							// captured, such as right after start. In that case the mark and file
							// below are not added, and the catch handles the rollback.
							mediarecorder.stop();
							// Stores the time left at the end of this clip. Clips ending at 52000
							// ms and then 40000 ms leave marks [52000, 40000], which delete walks
							// back one by one.
							record_progress.getAll_video_times().add(max_time);
							title_layout.setVisibility(View.VISIBLE);
							// Delete and finish appear only once at least about one second is used
							// (59 or fewer whole seconds left). Finish gets the enabled icon at 50
							// or fewer seconds left, meaning 10 s or more recorded.
							if(text_maxtime<59){
								mRecordDelete.setVisibility(View.VISIBLE);
							}
							if (text_maxtime <= 50) {
								record_selected.setImageResource(R.drawable.live_icon_finish_ok);
							} else {
								record_selected.setImageResource(R.drawable.live_icon_finish_nor);
							}
							if(text_maxtime<59){
								record_selected.setVisibility(View.VISIBLE);
							}else{
								record_selected.setVisibility(View.GONE);
							}
							// 60 whole seconds left means max_time is still exactly 60000, with
							// nothing recorded.
							if(text_maxtime==60){
								selected_videos.setVisibility(View.VISIBLE);
							}
							is_record_ing = false;
							FDDebug.i("mediarecorder", "stop");
							mediarecorder.release();
							mediarecorder = null;
							// Clip paths are kept in recording order, which is the order they are
							// later joined in.
							video_path.add(NetUrl.RecordVideoPath + fileName);
							FDDebug.i("mediarecorder", fileName);
						}
						readyRecord = true;
						mRecordController.setImageResource(R.drawable.record_controller_seletor);
					} catch (Exception e) {
						e.printStackTrace();
						// A failed stop leaves the recorder allocated; runnable resets and
						// releases it one second later on the main thread and rolls the countdown
						// back.
						handler.postDelayed(runnable,1000);
						Toast.makeText(MediaRecorderActivityNew.this, "录制太短,视频无效", Toast.LENGTH_SHORT).show();
					}
					
					break;
				
			}

			// Returning false lets the button's own touch handling run too, which is what detects
			// the long press that starts recording.
			return false;
		}
	};

	/**
	 * Recovery after a clip could not be stopped properly: frees the recorder and puts the
	 * countdown and buttons back to match the clips that were kept.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (mediarecorder != null) {
				// reset() rather than stop() returns the recorder to its idle state without
				// needing valid recorded data.
				mediarecorder.reset();
				is_record_ing = false;
				FDDebug.i("mediarecorder", "stop");
				mCameraSwitch.setVisibility(View.VISIBLE);
				mediarecorder.release();
				mediarecorder = null;
			}
			readyRecord = true;
			mRecordController.setImageResource(R.drawable.record_controller_seletor);
			// With clips kept and at least one stored mark, the countdown returns to the last
			// mark. Marks [52000] after a clip failed at 51000 ms give max_time 52000, and delete
			// and finish show again.
			if (video_path.size() > 0) {
				int last_time_indes = record_progress.getAll_video_times().size() - 1;
				if ((last_time_indes-1)>=0) {
					max_time = record_progress.getAll_video_times().get(last_time_indes);
					mRecordDelete.setVisibility(View.VISIBLE);
					record_selected.setVisibility(View.VISIBLE);
				} else if(last_time_indes == 0){
					
					max_time = record_progress.getAll_video_times().get(last_time_indes);
					mRecordDelete.setVisibility(View.VISIBLE);
					record_selected.setVisibility(View.VISIBLE);
				} else {
					// Clips exist but no marks are stored, so everything returns to the full 60 s
					// start state.
					max_time = RECORD_TIME_MAX;
					tv_recomind.setVisibility(View.GONE);
					mCameraSwitch.setVisibility(View.VISIBLE);
					record_selected.setVisibility(View.GONE);
					selected_videos.setVisibility(View.VISIBLE);
					mRecordDelete.setVisibility(View.GONE);
				}
				record_progress.setCurrentDuration(max_time);
				record_progress.invalidate();
				
			} else {
				// No clips kept: full 60 s start state, with the gallery button shown and delete
				// and finish hidden.
				max_time = RECORD_TIME_MAX;
				record_progress.setCurrentDuration(max_time);
				
				tv_recomind.setVisibility(View.GONE);
				mCameraSwitch.setVisibility(View.VISIBLE);
				
				record_selected.setVisibility(View.GONE);
				selected_videos.setVisibility(View.VISIBLE);
				
				mRecordDelete.setVisibility(View.GONE);
				
				record_progress.invalidate();
			}
			
		}
	};

	private ScaleGestureDetector mScaleGestureDetector = null;

	private File mVecordFile = null;
	/**
	 * Paths of the clips recorded so far, in recording order; the last entry pairs with the last
	 * mark in the progress view's time list.
	 */
	private List<String> video_path = new ArrayList<>();
	/**
	 * Milliseconds left in the 60 s budget, shared by the timer task, which lowers it, and the
	 * main thread, which reads and rolls it back.
	 */
	private int max_time = RECORD_TIME_MAX;
	private Intent intent;
	/**
	 * 放大最大值
	 */
	int maxZoom;
	/**
	 * 初始缩放位置
	 */
	int initScale;
	/**
	 * 手动拖动seekbar,现在所在位置
	 */
	int currentProgress;
	/**
	 * 开启或关闭闪光灯
	 */
	private boolean flash_on = false;
	private Dialog dialog;
	/**
	 * Default recording size, 720 by 480; initCamera overwrites it with a size the camera reports,
	 * and it is passed on to the preview screen.
	 */
	int video_height = 480;
	int video_width = 720;
	/**
	 * Guards the automatic stop at zero so it runs once. Tick messages already queued can still
	 * arrive with text_maxtime at 0 after the stop.
	 */
	private boolean is_one_miniute = false;
	/**
	 * Main-thread side of the countdown and the background merge. Code 1 is the 10 ms timer tick,
	 * 2 and 3 are merge success and failure, and 765 hides the hint; the other codes handle zoom
	 * bar timing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
            switch (msg.what) {
                // Redraws the bar and time for the current countdown without the zero check done
                // for code 1, and hides the gallery button.
                case 4:
                    record_progress.setCurrentDuration(max_time);
                    text_maxtime = max_time / 1000;
                    record_progress.invalidate();
                    selected_videos.setVisibility(View.GONE);
                    time.setText(TimeZoneUtil.secToTime(text_maxtime));
                    break;
                case 1:
                    record_progress.setCurrentDuration(max_time);
                    text_maxtime = max_time / 1000;
                    record_progress.invalidate();
                    // Integer division makes this true as soon as fewer than 1000 ms remain, so
                    // the last clip ends at the 59 s mark or later.
                    if (text_maxtime == 0) {
                        if (is_one_miniute) {
                            break;
                        } else {
                            is_one_miniute = true;
                            // readyRecord goes true first so the timer task stops lowering
                            // max_time before the recorder is stopped.
                            readyRecord = true;
                            is_record_ing = false;
                            if (mediarecorder != null) {
                                try {
                                    mediarecorder.stop();
                                    mediarecorder.release();
                                    mediarecorder = null;
                                    video_path.add(NetUrl.RecordVideoPath + fileName);
                                    // The mark added here is under 1000 ms, so the final clip is
                                    // counted like one ended by lifting the finger.
                                    record_progress.getAll_video_times().add(max_time);
                                    dialog = CreateDialog.createDetailVideo(MediaRecorderActivityNew.this, "处理中，请稍后");
                                    dialog.show();
                                    // Joins all clips off the main thread; the result comes back
                                    // as message 2 or 3, and the dialog shown just above stays
                                    // until then.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            Message message = handler.obtainMessage();
                                            try {
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                                            String timeStamp = simpleDateFormat.format(new Date());
                                                FDDebug.i("Thread", "开始合成视频");
                                            // The merged name has second precision and is written
                                            // to the filepath field before message 2 is sent, so
                                            // case 2 reads the new value.
                                            filepath = NetUrl.RecordVideoPath + timeStamp + "_append.mp4";
                                            VideoUtils.appendVideo(MediaRecorderActivityNew.this, filepath, video_path);
                                                message.what = 2;
                                                handler.sendMessage(message);
                                            } catch (IOException e) {
                                                FDDebug.i("IOException", e.getMessage());
                                                FDDebug.i("Thread", "开始合成视频，异常");
                                                message.what = 3;
                                                handler.sendMessage(message);
                                            }
                                        }
                                    }.start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If stopping at zero fails, the guard is cleared so a later
                                    // tick can try again, and runnable rolls the countdown back.
                                    is_one_miniute = false;
                                    handler.post(runnable);

                                }
                            }
                        }
                    }

                    if (text_maxtime == 60) {
                        selected_videos.setVisibility(View.VISIBLE);
                    }
                    time.setText(TimeZoneUtil.secToTime(text_maxtime));
                    break;

                case 2:
                    dialog.dismiss();
                    Intent intent = new Intent(MediaRecorderActivityNew.this, PreviewVideoActivity.class);
                    intent.putExtra("filepath", filepath);
                    // Recorded seconds are 60 minus the seconds left, so 0 left gives a duration
                    // of 60 and 42 left gives 18, each followed by a double-quote character.
                    intent.putExtra("duration", (60 - text_maxtime) + "\"");
                    intent.putExtra("video_heitht", video_height + "");
                    intent.putExtra("video_witdth", video_width + "");
                    intent.putExtra("is_activity", is_activity);
                    intent.putExtra("topic_name", topic_name);
                    FDDebug.i("topicString", topic_name + "");
                    // Both this preview and the gallery screen use request code 202;
                    // onActivityResult reacts to result 506 from either.
                    startActivityForResult(intent, 202);
                    break;
                case 3:
                    dialog.dismiss();
                    Toast.makeText(MediaRecorderActivityNew.this, "处理失败,请删除重新录制", Toast.LENGTH_SHORT).show();
                    break;
                case 765:
                    tv_recomind.setVisibility(View.GONE);
                    break;
                // A zoom gesture or drag ended 4 s ago; DISMISS_PROGRESS, one second later, hides
                // the bar only if this flag is still set.
                case SCALE_END:
                    scaleEnd = true;
                    break;
                case DISMISS_PROGRESS:
                    if (scaleEnd) {
                        llSeekbar.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
	};

	private String filepath = "";
	/**
	 * Makes the 10 ms countdown timer start only on the first successful recording; it keeps
	 * running between clips and counts only while readyRecord is false.
	 */
	private boolean init_handler = true;
	/**
	 * True whenever no clip is recording; the timer task lowers max_time only while this is false.
	 */
	private boolean readyRecord = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Values come from the bundle written in onSaveInstanceState; keys that are not present
		// read back as 0 and false.
		if (savedInstanceState != null) {
			text_maxtime = savedInstanceState.getInt("max_time");
			is_record_ing = savedInstanceState.getBoolean("is_record_ing");

		}
		intent = getIntent();
		is_activity = intent.getBooleanExtra("is_activity", false);
		// Sets the share path template in a static field of NetUrl, so the choice is global state
		// that screens started later can see.
		if (is_activity) {
			NetUrl.vodeo_share_url = "/weixin/weixin/lamp/video.html?id=";
		} else {
			NetUrl.vodeo_share_url = "/manager/app.php?m=app&c=video&a=index&id=";
		}
		FDDebug.i("NetUrl.vodeo_share_url", NetUrl.vodeo_share_url);
		topic_name = intent.getStringExtra("topic_name");
		loadViews();
	}

	/**
	 * Returns a rectangle from x-100 to x+100 horizontally, with top set to y+50 and bottom set to
	 * y-50.
	 */
	private Rect calculateTapArea(float x, float y, float coefficient) {

		return new Rect((int) x - 100, (int) y + 50, (int) x + 100, (int) y - 50);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the current clip when the screen is paused, with the same bookkeeping as lifting
		// the finger, so a recording never runs in the background.
		if (is_record_ing) {
			try {
				if (mediarecorder != null) {
					mediarecorder.stop();
					record_progress.getAll_video_times().add(max_time);
					title_layout.setVisibility(View.VISIBLE);
					if(text_maxtime<59){
						mRecordDelete.setVisibility(View.VISIBLE);
					}
					is_record_ing = false;
					FDDebug.i("mediarecorder", "stop");
					mediarecorder.release();
					mediarecorder = null;
					video_path.add(NetUrl.RecordVideoPath + fileName);
					FDDebug.i("mediarecorder", fileName);
				}
				readyRecord = true;
				mRecordController.setImageResource(R.drawable.record_controller_seletor);
			} catch (Exception e) {
				e.printStackTrace();
				// If stopping fails, is_record_ing stays true and the recorder is left as it is.
				is_record_ing = true;
			}
		}
	}

	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	@SuppressLint("NewApi")
	public static boolean isSupportFrontCamera() {
		boolean mSupported = false;

		if (hasGingerbread()) {

			int numberOfCameras = Camera.getNumberOfCameras();
			// True only when the device reports exactly two cameras; one camera, or three or more,
			// gives false.
			mSupported = (numberOfCameras == 2) ? true : false;
		}

		return mSupported;
	}

	/**
	 * Builds a touch rectangle the size of the finger contact, clamps it and, if it is not empty,
	 * moves and animates the focus ring over it. It returns whether that happened.
	 */
	@SuppressLint("NewApi")
	@TargetApi(14)
	private boolean checkCameraFocus(final MotionEvent event) {
		mFocusImage.setVisibility(View.GONE);

		float x = event.getX();
		float y = event.getY();
		float touchMajor = event.getTouchMajor();
		float touchMinor = event.getTouchMinor();

		Rect touchRect = new Rect((int) (x - touchMajor / 2), (int) (y - touchMinor / 2), (int) (x + touchMajor / 2),
			(int) (y + touchMinor / 2));

		// Right and bottom are capped at 1000 and left and right held at 0 or above; the top edge
		// is not clamped.
		if (touchRect.right > 1000) {
			touchRect.right = 1000;
		}
		if (touchRect.bottom > 1000) {
			touchRect.bottom = 1000;
		}
		if (touchRect.left < 0) {
			touchRect.left = 0;
		}
		if (touchRect.right < 0) {
			touchRect.right = 0;
		}

		boolean success = false;

		// An inverted or zero-area rectangle, for example a touch beyond x = 1000 whose right edge
		// was capped, skips the ring and returns false.
		if (touchRect.left < touchRect.right && touchRect.top < touchRect.bottom) {
			ArrayList<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
			focusAreas.add(new Camera.Area(touchRect, 1000));

			mFocusImage.setVisibility(View.GONE);

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFocusImage.getLayoutParams();
			final int left = touchRect.left - mFocusWidth / 2;
			final int top = touchRect.top - mFocusWidth / 2;

			// The ring is centred on the rectangle's top-left corner, and its left margin is
			// clamped to the range from 0 to mWindowWidth - mFocusWidth.
			lp.leftMargin = left < 0 ? 0 : left + mFocusWidth > mWindowWidth ? mWindowWidth - mFocusWidth : left;
			// The top margin is only capped at the bottom edge, using the window width, and is not
			// clamped at 0.
			lp.topMargin = top + mFocusWidth > mWindowWidth ? mWindowWidth - mFocusWidth : top;

			mFocusImage.setLayoutParams(lp);
			mFocusImage.setVisibility(View.VISIBLE);

			if (mFocusAnimation == null) {
				mFocusAnimation = AnimationUtils.loadAnimation(this, R.anim.record_focus);
			}
			mFocusImage.startAnimation(mFocusAnimation);
			success = true;
		}

		return success;
	}

	private void loadViews() {
		setContentView(R.layout.media_recorder_new);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		tv_recomind = (TextView) findViewById(R.id.tv_recomind);
		selected_videos = ((ImageView) findViewById(R.id.selected_videos));
		selected_videos.setOnClickListener(this);
		time = (TextView) findViewById(R.id.time);
		mSurfaceView = (SurfaceView) findViewById(R.id.record_preview);
		mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureListener());
		mSurfaceView.setFocusable(true);
		mCameraSwitch = (LinearLayout) findViewById(R.id.record_camera_switcher);
		mFocusImage = (ImageView) findViewById(R.id.record_focusing);
		mRecordDelete = (CheckedTextView) findViewById(R.id.record_delete);
		mRecordDelete.setOnClickListener(this);
		record_selected = (ImageView) findViewById(R.id.record_selected);
		record_selected.setOnClickListener(this);
		mRecordController = (ImageView) findViewById(R.id.record_controller);
		
		// Long press starts a new clip; without the audio permission it asks for audio and storage
		// permissions and records nothing.
		mRecordController.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				boolean check_permission = PermissionCheckAndRequest.check_permission(MediaRecorderActivityNew.this, Manifest.permission.RECORD_AUDIO);

				if(!check_permission){
					PermissionCheckAndRequest.requese_permission(MediaRecorderActivityNew.this, 99, Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE);
					Toast.makeText(MediaRecorderActivityNew.this, "无录音使用权限，请设置", Toast.LENGTH_SHORT).show();
				}else{
					tv_recomind.setVisibility(View.GONE);
					if (!is_record_ing && camera != null) {
						// Preview is restarted and the camera unlocked so MediaRecorder can take
						// it over through setCamera.
						camera.startPreview();
						camera.unlock();

							mediarecorder = new MediaRecorder();
							mediarecorder.setCamera(camera);

							// MediaRecorder needs this order: sources, then output format, then
							// encoders and sizes, then output file, and prepare before start.
							mediarecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
				    		mediarecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);

							// Orientation hints of 90 for the back camera and 270 for the front
							// one mark the file for playback in portrait.
							if (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
								mediarecorder.setOrientationHint(90);
						} else {
								mediarecorder.setOrientationHint(270);
						}
							mediarecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

						mediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

							mediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
						// Falls back to the single current preview rate when the camera lists
						// none.
						List<Integer> VideoFrameRatelist = parameters.getSupportedPreviewFrameRates();
						if (VideoFrameRatelist == null || VideoFrameRatelist.isEmpty()) {
							VideoFrameRatelist = new ArrayList<>();
							VideoFrameRatelist.add(parameters.getPreviewFrameRate());
						}

						mediarecorder.setVideoSize(video_width, video_height);
						int framesize = VideoFrameRatelist.size();
						// Picks the middle rate, rounding halves up. Five rates give 2.5, then 3;
						// four give 2; one rate gives 1, capped by min to index 0.
						float number = (framesize / 2f);
						BigDecimal indesx = new BigDecimal(number).setScale(0, BigDecimal.ROUND_HALF_UP);
						mediarecorder.setVideoFrameRate(VideoFrameRatelist.get(Math.min(indesx.intValue(), framesize - 1)));
						// 1024 * 1024 = 1048576 bits per second.
						mediarecorder.setVideoEncodingBitRate(1024 * 1024);

						mediarecorder.setPreviewDisplay(surfaceHolder.getSurface());

						// The clip folder is created on demand before each clip, so deleting it
						// between clips does not break recording.
						File dir = new File(NetUrl.RecordVideoPath);
						if (!dir.exists() || !dir.isDirectory()) {
							dir.mkdirs();
						}
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
						String timeStamp = simpleDateFormat.format(new Date());

						// Clip names use the current time to the millisecond.
						fileName = timeStamp + ".mp4";
						mediarecorder.setOutputFile(NetUrl.RecordVideoPath + fileName);
						try {

							mediarecorder.prepare();
							mediarecorder.start();
							record_progress.setIs_need_delete(false);
							// Tells the progress view whether earlier clips exist before this one.
							if (video_path.size() > 0) {
								record_progress.setHasNext(true);
							} else {
								record_progress.setHasNext(false);
							}
							mRecordDelete.setChecked(false);
							title_layout.setVisibility(View.INVISIBLE);
							mRecordDelete.setVisibility(View.INVISIBLE);
							record_selected.setVisibility(View.INVISIBLE);
							readyRecord = false;
							// The countdown timer starts after the first clip that starts
							// successfully; later clips reuse it.
							if (init_handler) {
								Timer timer = new Timer();
								task = new mytask();
								timer.schedule(task, 0, 10);
								init_handler = false;
							}
							selected_videos.setVisibility(View.GONE);
							is_record_ing = true;
							mCameraSwitch.setVisibility(View.GONE);
						} catch (Exception e) {
							// If prepare or start fails, the error is only logged; is_record_ing
							// and readyRecord stay unchanged, so the countdown does not run.
							e.printStackTrace();
							FDDebug.i("mediarecorder", e.getMessage() + "");
						}
						mRecordController.setImageResource(R.drawable.live_icon_record_sel);

				}

				}
				return true;
			}
		});
		
		mRecordController.setOnTouchListener(mOnVideoControllerTouchListener);
		
		mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		mRecordLed = (CheckBox) findViewById(R.id.record_camera_led);
		record_progress = (ProgressView) findViewById(R.id.record_progress);

		// Tap-to-focus and pinch zoom are attached only on Ice Cream Sandwich and later.
		if (DeviceUtils.hasICS()) {
			mSurfaceView.setOnTouchListener(mOnSurfaveViewTouchListener);
		}

		mRecordController.setOnClickListener(this);
		findViewById(R.id.title_back).setOnClickListener(this);
		mRecordDelete.setOnClickListener(this);

		// The camera switch is hidden before Gingerbread, where the count of cameras can't be
		// read.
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
		
		
		// An OutOfMemoryError while loading the focus ring image is caught, leaving the ring
		// without an image instead of crashing the screen.
		try {

			mFocusImage.setImageResource(R.drawable.video_focus);

		} catch (OutOfMemoryError e) {

		}
		
		// Registers the surface callback; the camera opens only once the surface reports its size.
		initSurfaceView();
		record_progress.setMaxDuration(RECORD_TIME_MAX);
		llSeekbar = (LinearLayout) findViewById(R.id.llSeekbar);
		imgAdd = (ImageView) findViewById(R.id.imgAdd);
		imgMin = (ImageView) findViewById(R.id.imgMin);
		imgAdd.setOnClickListener(this);
		imgMin.setOnClickListener(this);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		// The seek bar applies zoom directly from its progress, from 0 to maxZoom, and hides
		// itself a few seconds after a drag ends.
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				handler.sendEmptyMessageDelayed(SCALE_END, 4000);
				handler.sendEmptyMessageDelayed(DISMISS_PROGRESS, 5000);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Clearing the flag cancels any pending hide while the user is still dragging.
				scaleEnd = false;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				FDDebug.i("camara", progress + "");
				if (camera != null) {
					if (!camera.getParameters().isSmoothZoomSupported()) {
						FDDebug.i("camara", "no allow");
					}
					if (!camera.getParameters().isZoomSupported()) {
						FDDebug.i("camara", "system no allow");
					}
					currentProgress = progress;
					try {
						Camera.Parameters parameters = camera.getParameters();
						// Zoom values out of range or unsupported throw from setParameters; the
						// error is logged and the zoom stays where it was.
						parameters.setZoom(currentProgress);
						camera.setParameters(parameters);
					} catch (Exception e) {
						FDDebug.i("error", currentProgress + ";" + e.toString());
					}
				}
			}
		});
	}

	boolean scaleEnd;

	@SuppressWarnings("deprecation")
	void preview(final int zoomNum) {
		int PreviewWidth = 0;
		int PreviewHeight = 0;
		try {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay();

		Camera.Parameters parameters = camera.getParameters();


		List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
		// Both sizes start at 0, so the first listed size always passes and the loop stops there.
		// A list with a single entry leaves both at 0.
		if (sizeList.size() > 1) {
			for (Iterator<Camera.Size> itor = sizeList.iterator(); itor.hasNext();) {
				Camera.Size cur = itor.next();
				if (cur.width >= PreviewWidth && cur.height >= PreviewHeight) {
					PreviewWidth = cur.width;
					PreviewHeight = cur.height;
						FDDebug.i("size", "PreviewWidth0:" + PreviewWidth + ";" + PreviewHeight);
					break;
				}
			}
		}
			FDDebug.i("size", "PreviewWidth:" + PreviewWidth + ";" + PreviewHeight);
		parameters.setPreviewSize(PreviewWidth, PreviewHeight);

		parameters.setPreviewFrameRate(3);
		parameters.setPictureFormat(PixelFormat.JPEG);
		parameters.set("jpeg-quality", 85);

		parameters.setPictureSize(PreviewWidth, PreviewHeight);
		camera.setParameters(parameters);

			FDDebug.i("error", "yes:" + zoomNum);
		} catch (Exception e) {
			FDDebug.e(zoomNum + ";" + e.toString());
		}
	}

	/**
	 * Makes a folder named RecordVideo on external storage and a temp file in it; if file creation
	 * throws an IOException, mVecordFile stays null.
	 */
	private void createRecordDir() {
		File sampleDir = new File(Environment.getExternalStorageDirectory() + File.separator + "RecordVideo/");
		if (!sampleDir.exists()) {
			sampleDir.mkdirs();
		}
		try {
			mVecordFile = File.createTempFile("recording", ".mp4", sampleDir);
			Log.d("Path:", mVecordFile.getAbsolutePath());
		} catch (IOException e) {
		}
	}
	
	 private void initSurfaceView() {  
	        
	 
	        final int w = DeviceUtils.getScreenWidth(this);      
	        final int h = DeviceUtils.getScreenHeight(this);
	       
	        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mBottomLayout.getLayoutParams();
	        // Placing the bottom controls at a top margin equal to the screen width leaves a
	        // square area above them for the preview.
	        params.topMargin = w;
	        
	        width = w;
	        height = h;
	        
	        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
	        surfaceHolder.addCallback(new SurfaceViewCallback());
	        
	    }
	int width ,height;
	/**
	 * Owns the camera's life on the surface: created stores the holder and frees any old camera,
	 * changed opens a new one, and destroyed frees it.
	 */
	private final class SurfaceViewCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			FDDebug.i("onAutoFocus", "surfaceCreated");
			// The holder must be stored here because surfaceChanged and switchCamera open the
			// camera with this field, not with their own parameter.
			surfaceHolder = holder;
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				FDDebug.i("onAutoFocus", "create_release");
				camera = null;
			}
			preview = true;
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			FDDebug.i("onAutoFocus", "surfaceChanged");
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				FDDebug.i("onAutoFocus", "changed_release");
				camera = null;
			}
			// Each size change reopens the camera, so it is configured again for the current
			// surface.
			initCamera(surfaceHolder);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Stops the preview and releases the camera. It is opened again when the surface is
			// recreated.
			if (camera != null) {
				// The preview flag set in surfaceCreated is cleared here, so stopPreview is called
				// at most once per surface.
				if (preview) {
				camera.stopPreview();
					preview = false;
				}
				camera.release();
				camera = null;
				FDDebug.i("onAutoFocus", "destory_release");
			}
		}

	}

	private final class TakePictureCallback implements Camera.PictureCallback {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {

		}
	}

    /**
     * 录制倒计时任务
     */
	class mytask extends TimerTask {
		@Override
		public void run() {
			// Ticks every 10 ms but lowers the countdown only while a clip records, so the bar
			// stands still between clips.
			if (!readyRecord) {
				max_time = max_time - 10;
				Message message = handler.obtainMessage();
				message.what = 1;
				handler.sendMessage(message);
			}
		}
	}

	@Override
	public void finish() {
		// Result 506 is set before every close through finish, including closes started by child
		// screens.
		this.setResult(506, intent);
		if (camera != null) {
			try {
				if (preview) {
				camera.stopPreview();
					preview = false;
				}
				camera.setPreviewCallback(null);
				camera.release();

			} catch (Exception e) {

			}
			FDDebug.i("onAutoFocus", "destory_release");
		}
		super.finish();
	}

	public static final int RECORD_TIME_MAX = 60000;
	public static final int RECORD_TIME_MIN = 3000;

	@Override
	public void onClick(final View v) {
		// Clicks for back, delete, camera switch, torch, zoom steps, finish and the gallery; the
		// record button itself works through its long-press and touch listeners.
		switch (v.getId()) {
		case R.id.title_back:
				setResult(506, intent);
			finish();
			break;

		case R.id.record_delete:
			// Delete takes two taps: the first marks the last clip in the progress view, and the
			// second removes it.
			if (record_progress.is_need_delete()) {
				mRecordDelete.setChecked(false);
				record_progress.setIs_need_delete(false);
				if (record_progress.getAll_video_times().size() > 0) {
					int last_time_indes = record_progress.getAll_video_times().size() - 1;
					// With marks [52000, 40000], the countdown goes back to 52000 and 40000 is
					// dropped; with only [52000] it returns to 60000.
					if ((last_time_indes-1)>=0) {
						max_time = record_progress.getAll_video_times().get(last_time_indes - 1);
					}else{
						max_time = RECORD_TIME_MAX;
					}
					record_progress.getAll_video_times().remove(last_time_indes);
				}
				// The last file in video_path is deleted from disk together with its path, keeping
				// files and marks paired.
				if (video_path.size() > 0) {
					File file = new File(video_path.get(video_path.size() - 1));
					if (file.exists()) {
						file.delete();
					}
					// Deleting the only clip restores the start state, with the gallery button
					// shown again.
					if (video_path.size() == 1) {
						tv_recomind.setVisibility(View.GONE);
						mCameraSwitch.setVisibility(View.VISIBLE);
						
						record_selected.setVisibility(View.GONE);
						selected_videos.setVisibility(View.VISIBLE);
						
						mRecordDelete.setVisibility(View.GONE);
					}
					video_path.remove(video_path.size() - 1);
					record_progress.setCurrentDuration(max_time);
					text_maxtime = max_time / 1000;
					// 50 or fewer seconds left means 10 s or more recorded, so finish shows the
					// enabled icon.
					if (text_maxtime <= 50) {
						record_selected.setImageResource(R.drawable.live_icon_finish_ok);
					} else {
						record_selected.setImageResource(R.drawable.live_icon_finish_nor);
					}
					record_progress.invalidate();
					time.setText(TimeZoneUtil.secToTime(text_maxtime));
				}
			} else {
				// First tap: highlight only, nothing is removed yet.
				mRecordDelete.setChecked(true);
				record_progress.setIs_need_delete(true);
				record_progress.invalidate();
			}
			break;

		case R.id.record_controller:
			tv_recomind.setVisibility(View.GONE);
			if (readyRecord) {

			}

			break;

		case R.id.record_camera_switcher:
			switchCamera();

			break;

		case R.id.record_camera_led:
			// The device feature check and the torch mode check both have to pass before the light
			// turns on.
			if (!this.getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
				Toast.makeText(this, "当前设备没有闪光灯", Toast.LENGTH_LONG).show();
				return;
			}
			if (camera == null) {
				break;
			}
			// Turning off reuses the parameters last read; turning on reads them again and
			// requires torch mode support.
			if (flash_on) {
				flash_on = false;
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
				mRecordLed.setBackgroundResource(R.drawable.icon_shanguang1);
			} else {
				parameters = camera.getParameters();
				List<String> flashModes = parameters.getSupportedFlashModes();
				if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
					Toast.makeText(this, "当前设备没有闪光灯", Toast.LENGTH_LONG).show();
					return;
				}
				flash_on = true;
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
				mRecordLed.setBackgroundResource(R.drawable.icon_shanguang2);
			}

			break;
		case R.id.imgAdd:
			// Zoom steps of 4, clamped to the range from 0 to maxZoom. setProgress triggers
			// onProgressChanged, which applies the zoom to the camera.
			currentProgress = currentProgress + 4;
			if (currentProgress >= maxZoom) {
				currentProgress = maxZoom;
			}
			if (currentProgress <= 0) {
				currentProgress = 0;
			}
			seekbar.setProgress(currentProgress);
			break;
		case R.id.imgMin:
			currentProgress = currentProgress - 4;
			if (currentProgress >= maxZoom) {
				currentProgress = maxZoom;
			}
			if (currentProgress <= 0) {
				currentProgress = 0;
			}
			seekbar.setProgress(currentProgress);
			break;
		case R.id.record_selected:

			// More than 50 s left means less than 10 s recorded. A hint shows, and a thread hides
			// it 4 s later through message 765.
			if (text_maxtime > 50) {
				Toast.makeText(MediaRecorderActivityNew.this, "至少录制10秒", Toast.LENGTH_SHORT).show();
				tv_recomind.setVisibility(View.VISIBLE);
				new Thread() {
					public void run() {
						try {
							sleep(4000);
							Message handler_message = handler.obtainMessage();
							handler_message.what = 765;
							handler.sendMessage(handler_message);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					};
				}.start();
			} else {
				// Joins the clips now without waiting for the full minute, using the same merge
				// path and messages as the automatic stop.
				dialog = CreateDialog.createDetailVideo(MediaRecorderActivityNew.this, "处理中，请稍后");
				dialog.show();
				new Thread() {

					@Override
					public void run() {
						Message message = handler.obtainMessage();
						try {
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
							String timeStamp = simpleDateFormat.format(new Date());
							FDDebug.i("Thread", "开始合成视频");
							filepath = NetUrl.RecordVideoPath + timeStamp + "_append.mp4";
							VideoUtils.appendVideo(MediaRecorderActivityNew.this, filepath, video_path);
							message.what = 2;
							handler.sendMessage(message);
						} catch (IOException e) {
							FDDebug.i("IOException", e.getMessage());
							FDDebug.i("Thread", "开始合成视频，异常");
							message.what = 3;
							handler.sendMessage(message);
						}
					}
				}.start();
			}

			break;

		case R.id.selected_videos:
			// Opens the gallery with the same flags as the preview screen and request code 202.
			Intent intent1 = new Intent(this, ChooseAllVideoActivity.class);
			intent1.putExtra("is_activity", is_activity);
			intent1.putExtra("topic_name", topic_name);
			FDDebug.i("topicString", topic_name + "");
			startActivityForResult(intent1, 202);
			break;

		}
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the remaining milliseconds and the ready flag.
		outState.putInt("max_time", max_time);
		outState.putBoolean("readyRecord", readyRecord);
	}

	@Override
	protected void onActivityResult(final int requestcode, final int resultcode, final Intent intent) {

		super.onActivityResult(requestcode, resultcode, intent);
		// Result 506 from a child screen closes this one as well and passes 506 up. The switch
		// below still runs afterwards.
		if (506 == resultcode) {
			setResult(506, this.intent);
			finish();
		}
		switch (requestcode) {
		// For request 111 and result 200, hands back the merged file path held in the field, using
		// the returned intent.
		case 111:
			if (resultcode == 200) {
				intent.putExtra("filepath", filepath);
				setResult(200, intent);
				finish();
			}
			break;
		case 222:

			// This local filepath shadows the field and is read from the child's returned intent.
			String filepath = intent.getStringExtra("filepath");

			if (filepath != null) {
				FDDebug.i("filepath", filepath);
				intent.putExtra("filepath", filepath);
				setResult(200, intent);
				finish();
			}
			break;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(MediaRecorderActivityNew.this, "预览失败！", Toast.LENGTH_SHORT).show();
		// Returning false tells MediaPlayer the error was not handled, so its completion listener
		// is called.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	/**
	 * Facing constant of the camera in use; it picks the camera index in initCamera, the focus
	 * behaviour and the recording orientation.
	 */
	protected int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

	public void switchCamera() {

		if (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
			switchCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
		} else {
			switchCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
		}
	}

	/**
	 * Only the front and back constants are accepted; any other value is ignored. The camera is
	 * freed before the other one is opened on the stored holder.
	 */
	public void switchCamera(int cameraFacing) {
		switch (cameraFacing) {
		case Camera.CameraInfo.CAMERA_FACING_FRONT:
		case Camera.CameraInfo.CAMERA_FACING_BACK:
			mCameraId = cameraFacing;
			stopPreview();
			initCamera(surfaceHolder);
			break;

		default:
			break;
		}
	}

	private SurfaceHolder surfaceHolder;
	private boolean preview = false;
	private Camera camera;

	public void stopPreview() {
		if (camera != null) {
			try {
				camera.stopPreview();
				camera.setPreviewCallback(null);
				camera.release();
				FDDebug.i("onAutoFocus", "stop-view_release");
			} catch (Exception e) {
			}
			// The field is cleared even when stopping or releasing throws, so the next open does
			// not reuse a broken handle.
			camera = null;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On resume while a recorder still exists, the torch checkbox is unchecked.
		if (mediarecorder != null) {
			mRecordLed.setChecked(false);
		}
	}

	/**
	 * Opens the selected camera, picks a video and preview size, sets the zoom range and starts
	 * the preview. It then resizes the preview view to the chosen aspect ratio.
	 */
	@SuppressLint("NewApi")
	private void initCamera(SurfaceHolder holder) {

		try {
			if (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
				// Maps back to camera index 0 and front to camera index 1.
				camera = Camera.open(0);
			} else {
				camera = Camera.open(1);
			}
			if (camera == null) {
				mRecordController.setVisibility(View.GONE);
				mRecordLed.setVisibility(View.GONE);
				Toast.makeText(MediaRecorderActivityNew.this, "打开摄像头失败！", Toast.LENGTH_SHORT).show();
			} else {
			 // Rotates the preview by 90 degrees for the portrait screen.
			 camera.setDisplayOrientation(90);
				camera.setPreviewDisplay(holder);
				parameters = camera.getParameters();

				// getSupportedVideoSizes returns null when video sizes match preview sizes, so
				// picture sizes are used instead.
				List<Camera.Size> VideoSizelist = parameters.getSupportedVideoSizes();
				if (VideoSizelist == null) {
					VideoSizelist = parameters.getSupportedPictureSizes();
				}
				float videosizei = (VideoSizelist.size() / 2f);
				BigDecimal indesx = new BigDecimal(videosizei).setScale(0, BigDecimal.ROUND_HALF_UP);
				boolean have_720p = false;
				// If 720 by 480 appears anywhere in the list, that size is used.
				for (int i = VideoSizelist.size() - 1; i >= 0; i--) {
					if (VideoSizelist.get(i).width == 720 && VideoSizelist.get(i).height == 480) {
						have_720p = true;
						video_height = 480;
						video_width = 720;
					}
				}
				if (!have_720p) {
					// Otherwise the loop scans from the end and takes the last listed size
					// narrower than 720; if there is none, the current video size stays.
					for (int i = VideoSizelist.size() - 1; i >= 0; i--) {
						if (VideoSizelist.get(i).width < 720) {
							video_height = VideoSizelist.get(i).height;
							video_width = VideoSizelist.get(i).width;
							break;
						}
					}
				}
				parameters.setPreviewSize(video_width, video_height);
				maxZoom = parameters.getMaxZoom();
				FDDebug.i("maxzoom", maxZoom + "");
				// A camera reporting maxZoom 0 keeps the seek bar's old maximum, while button and
				// pinch zoom clamp at 20.
				if (maxZoom != 0) {
					seekbar.setMax(maxZoom);
				} else {
					maxZoom = 20;
				}

				camera.setParameters(parameters);
				camera.startPreview();
				camera.cancelAutoFocus();

				if (null != camera) {
					camera.autoFocus(new Camera.AutoFocusCallback() {
						@Override
						public void onAutoFocus(boolean success, Camera parameters_camera) {

							if (success) {
								FDDebug.i("onAutoFocus", "onAutoFocus");

								parameters_camera.cancelAutoFocus();
							}

						}
					});
				}

				int w = FDDisplayManagerUtil.getWidth(this);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
			lp.width = w;

					// View height is the width times video width over video height: a 1080 px wide
					// screen with 720 by 480 gives 1080 / 0.667, which is 1620 px.
					double w_h = (double) video_height / video_width;
					lp.height = (int) (w / w_h);

			mSurfaceView.setLayoutParams(lp);
		}
		} catch (Exception e) {
			FDDebug.i("test", "相机设置:" + e.toString());
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown task when the screen is destroyed.
		if (task != null) {
			task.cancel();
		}
    }

    /**
     * Turns a pinch into seek bar progress, which applies the zoom through onProgressChanged.
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            seekbar.setMax(maxZoom);
            // The factor is mapped to (factor / 3) * 10, truncated, so 1.5 gives 5 and values near
            // 1.0 give 3.
            int scale = (int) (detector.getScaleFactor() / 3 * 10);

            // The difference from the start value is added on every call. With initScale 3 and a
            // factor of 1.5, each event adds 2 until the result is clamped.
            if (scale > initScale) {

                currentProgress = currentProgress + (scale - initScale);
            } else {

                currentProgress = currentProgress - (initScale - scale);

            }

            // Keeps the value within the range from 0 to maxZoom, as the plus and minus buttons
            // do.
            if (currentProgress >= maxZoom) {
                currentProgress = maxZoom;
            }
            if (currentProgress <= 0) {
                currentProgress = 0;
            }
            FDDebug.i("size", "scale:" + scale + ";initScale:" + initScale + ";currentProgress:" + currentProgress);
            seekbar.setProgress(currentProgress);

            // Returning false lets the detector keep accumulating movement, so each factor is
            // measured from the start of the gesture, not from the last event.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Remembers the mapped factor at the start of the gesture, shows the zoom bar and
            // cancels any pending hide.
            initScale = (int) (detector.getScaleFactor() / 3 * 10);
            llSeekbar.setVisibility(View.VISIBLE);
            scaleEnd = false;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

            // Same delayed hide as after a seek bar drag: the flag is set after 4 s and the bar is
            // hidden after 5 s unless a new gesture has started.
            handler.sendEmptyMessageDelayed(SCALE_END, 4000);
            handler.sendEmptyMessageDelayed(DISMISS_PROGRESS, 5000);
        }
    }
}
