/*
 * Plays a local video file in a loop as a preview before handing it on to ReleaseVideoActivity.
 * onCreate reads the file path and other extras from the launching intent, starts preparing the
 * VideoView behind a progress dialog, and wires the touch, pause and seek controls. Once the video
 * is prepared, a Timer posts a message every second to a main-thread Handler, which updates the
 * elapsed time and the seek bar. Delayed Handler messages hide the control bar after five seconds.
 * A 506 result from ReleaseVideoActivity closes this screen as well.
 */
package com.zalletia.travel.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.util.PermissionCheckAndRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class PreviewVideoActivity extends BaseActivity {
    SurfaceHolder surfaceHolder;
    /**
     * Path string taken from the launching intent; it is parsed as the VideoView URI and also
     * given to MediaMetadataRetriever.
     */
    String filepath;
    String duration;

    private SurfaceView surfaceView;
    private MediaPlayer player;
    private SeekBar seekbar;
    private Intent intent;
    String video_heitht;
    String video_witdth;

    /**
     * Becomes true only in onPrepared; touch, pause and seek input is ignored until then.
     */
    private boolean is_prepared = false;
    private boolean is_playing = false;
    VideoView videoView;
    /**
     * Message code for the once-a-second progress tick; codes 1 and 2 hide or show the control
     * bar.
     */
    private final static int Prepared = 0;
    private Timer timer = null;

    private TextView textView_playtime;

    private TextView textView_totaltime;

    private ImageView iv_pause;

    private RelativeLayout rl_progress;
    private boolean is_activity;
    public int width;
    public int height;

    /**
     * Formats milliseconds as minutes and seconds, and the minutes wrap each hour: 3725000 ms (1 h
     * 2 min 5 s) shows as "02:05".
     */
    private String formatTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // durations are not wall-clock times, so no local offset may be applied
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(time));
    }

    /**
     * Runs on the thread that created the activity, so the Timer thread can only update views by
     * sending messages here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Prepared:
                    if (videoView != null) {
                        // The position shown is one second ahead of the player: at 4500 ms the
                        // label reads "00:05", and with a 10000 ms duration the seek bar gets
                        // (5500 / 10000) * 100 = 55.
                        int timeNum = videoView.getCurrentPosition() + 1000;
                        if (timeNum > 0) {
                            videoView.getCurrentPosition();
                            textView_playtime.setText(formatTime(timeNum));
                            int progress = (int) ((float) timeNum / videoView.getDuration() * 100);

                            seekbar.setProgress(progress);
                        } else {
                            textView_playtime.setText("00:00");

                            seekbar.setProgress(0);
                        }

                    }
                    break;
                // Delayed hide check: if the flag was cleared when this message was queued and is
                // still clear, the bar is hidden. A pause in the meantime sets the flag, so the
                // bar stays visible. The flag is then re-armed so the next touch or resume can
                // queue another check.
                case 1:
                    FDDebug.i("is_show_controll_flag", "is_show_controll_flag" + is_show_controll_flag);
                    if (is_show_controll_flag) {
                        rl_progress.setVisibility(View.VISIBLE);
                    } else {
                        rl_progress.setVisibility(View.GONE);
                    }
                    is_show_controll_flag = true;


                    break;
                // Queued by onPrepared to hide the bar five seconds after playback first starts.
                case 2:
                    rl_progress.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * Armed means a delayed hide may be queued. It is cleared while a hide check is pending, so
     * repeated touches or resumes do not queue further checks.
     */
    private boolean is_show_controll_flag = false;
    private final static int HIDDEN_TIME = 5 * 1000;
    private String topic_name = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        textView_playtime = (TextView) findViewById(R.id.textView_playtime);

        textView_totaltime = (TextView) findViewById(R.id.textView_totaltime);
        iv_pause = (ImageView) findViewById(R.id.iv_pause);
        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
        intent = getIntent();
        // The is_activity and topic_name extras are not used here; they are only forwarded to
        // ReleaseVideoActivity.
        is_activity = intent.getBooleanExtra("is_activity", false);
        topic_name = intent.getStringExtra("topic_name");
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        filepath = intent.getStringExtra("filepath");
        duration = intent.getStringExtra("duration");
        video_heitht = intent.getStringExtra("video_heitht");

        video_witdth = intent.getStringExtra("video_witdth");
        findViewById(R.id.ll_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both location permissions must already be granted. Otherwise they are requested
                // with code 99, a toast is shown, and nothing is launched.
                if (PermissionCheckAndRequest.check_permission(PreviewVideoActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) && PermissionCheckAndRequest.check_permission(PreviewVideoActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    MediaMetadataRetriever retr = new android.media.MediaMetadataRetriever();
                    retr.setDataSource(filepath);
                    // With no time argument a representative frame is decoded; its bitmap is used
                    // only to read the pixel size.
                    Bitmap bm = (retr.getFrameAtTime());
                    try {
                        retr.release();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The sizes forwarded below come from this frame, not from the video_heitht
                    // and video_witdth extras this activity received.
                    int wVideo = bm.getWidth();
                    int hVideo = bm.getHeight();
                    float ratio = wVideo / hVideo;
                    Intent intent = new Intent(PreviewVideoActivity.this, ReleaseVideoActivity.class);
                    intent.putExtra("filepath", filepath);
                    intent.putExtra("duration", duration);
                    FDDebug.i("视频狂傲", "宽" + wVideo + "高" + hVideo);
                    intent.putExtra("video_heitht", wVideo + "");
                    intent.putExtra("video_witdth", hVideo + "");
                    intent.putExtra("is_activity", is_activity);
                    intent.putExtra("topic_name", topic_name);
                    // Request code 202; onActivityResult reacts to the result code 506 only and
                    // does not check this code.
                    startActivityForResult(intent, 202);
                } else {
                    PermissionCheckAndRequest.requese_permission(PreviewVideoActivity.this, 99, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                    Toast.makeText(PreviewVideoActivity.this, "无获取位置权限，请设置", Toast.LENGTH_SHORT).show();
                }


            }
        });

        Uri uri = Uri.parse(filepath);
        videoView = (VideoView) this.findViewById(R.id.video_view);
        videoView.setClickable(true);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                // Any playback error ends the preview straight away after the toast.
                Toast.makeText(PreviewVideoActivity.this, "该视频格式或者，命名出现问题，请修改后上传！", Toast.LENGTH_SHORT).show();
                finish();
                return true;//不执行播放失败回调
            }
        });
        //触控状态监听，主要是为了关闭控制栏或开启关闭控制栏
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FDDebug.i("onTouchonTouchonTouchonTouchonTouch", "ACTION_UP" + is_prepared + event.getAction());
                // Only the press, not the release, toggles the bar, and only after preparation.
                // Returning false leaves the event to the VideoView's own handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN && is_prepared) {
                    FDDebug.i("onTouchonTouchonTouchonTouchonTouch", "ACTION_UP");
                    if (rl_progress.getVisibility() == View.GONE) {
                        rl_progress.setVisibility(View.VISIBLE);
                        FDDebug.i("is_show_controll_flag", "touch" + is_show_controll_flag);
                        if (is_show_controll_flag) {
                            is_show_controll_flag = false;
                            // The flag was just cleared, so further touches queue no more checks
                            // until code 1 re-arms it.
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            handler.sendMessageDelayed(message, HIDDEN_TIME);
                        }
                    } else {
                        rl_progress.setVisibility(View.GONE);
                    }
                }

                return false;
            }
        });


        new MediaController(this);

        iv_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before preparation do nothing, because start and pause would act on a
                // player that is not ready.
                if (is_prepared) {
                    if (is_playing) {
                        // Setting the flag while paused makes any pending code-1 check keep the
                        // bar visible.
                        is_show_controll_flag = true;
                        videoView.pause();
                        is_playing = false;
                        rl_progress.setVisibility(View.VISIBLE);
                        iv_pause.setImageResource(R.drawable.play_icon_run);
                        FDDebug.i("iv_pause", "pause");
                    } else {
                        FDDebug.i("iv_pause", "start");
                        videoView.start();
                        is_playing = true;
                        iv_pause.setImageResource(R.drawable.play_icon_pause);
                        if (is_show_controll_flag) {
                            is_show_controll_flag = false;
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            handler.sendMessageDelayed(message, HIDDEN_TIME);
                        }
                    }
                }
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Pairs with the AddDialogCount and showDialog calls made before setVideoURI, so
                // the dialog stays up only until this point.
                rl_progress.setVisibility(View.VISIBLE);
                is_prepared = true;
                SubDialogCount();
                DimissDialog();
                mp.start();
                mp.setLooping(true);
                Message message = handler.obtainMessage();
                message.what = 2;
                handler.sendMessageDelayed(message, HIDDEN_TIME);
                // The flag is armed at the same time as the code-2 hide is queued, so the first
                // touch after that can queue its own code-1 check.
                is_show_controll_flag = true;
                is_playing = true;
                textView_totaltime.setText(formatTime(videoView.getDuration()));

                // Ticks every second from now until a later preparation or onDestroy cancels it.
                // The task runs off the main thread and only sends a message.
                if (timer != null)
                    timer.cancel();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(Prepared);
                    }
                }, 0, 1000);
            }
        });
        AddDialogCount();
        showDialog();
        // Preparation starts asynchronously here, and the listeners above must already be set
        // before it completes.
        videoView.setVideoURI(uri);


        seekbar = (SeekBar) findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser && is_prepared) {
                    // Progress is a percentage of the duration: with 60000 ms and progress 25,
                    // playback jumps to 15000 ms. Programmatic updates from the timer have
                    // fromUser false, so they never seek.
                    int playtime = (videoView.getDuration()) * progress / 100;
                    videoView.seekTo(playtime);
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-second ticks so the Handler no longer receives them after the activity is
        // gone.
        if (timer != null)
            timer.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes result 506 up to this activity's caller, using the intent that launched this
        // activity as the data, and closes the preview whatever the request code was.
        if (506 == (resultCode)) {
            setResult(506, intent);
            finish();
        }
    }
}
