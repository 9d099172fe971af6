package com.netease.thirdparty.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.MediaController;

/**
 * Plays a stream in an NEVideoView and reports to its proxy when it is prepared, completes or
 * fails. Build it, openVideo(), and pass the activity's resume / pause / destroy on.
 */
public class VideoPlayer {
    /**
     * Resuming after a pause jumps back to the live edge by opening the stream again; with any
     * other strategy it goes on from where it was paused.
     */
    public static final int BUFFER_STRATEGY_LOW_DELAY = 0;

    public interface VideoPlayerProxy {
        /**
         * 是否播放中断
         *
         * @return true暂停，false继续
         */
        boolean isDisconnected();

        void onError();

        void onCompletion();

        void onPrepared();
    }

    private final NEVideoView videoView;
    private final MediaController mediaController;
    private final String videoPath;
    private final int bufferStrategy;
    private final VideoPlayerProxy proxy;
    private final int videoScaleMode;
    private boolean pausedInBackground;

    /**
     * mediaController may be null for no playback controls; videoScaleMode is one of
     * NEVideoView's VIDEO_SCALING_MODE_* values.
     */
    public VideoPlayer(Context context, NEVideoView videoView, MediaController mediaController, String videoPath,
                       int bufferStrategy, VideoPlayerProxy proxy, int videoScaleMode) {
        this.videoView = videoView;
        this.mediaController = mediaController;
        this.videoPath = videoPath;
        this.bufferStrategy = bufferStrategy;
        this.proxy = proxy;
        this.videoScaleMode = videoScaleMode;
    }

    public void openVideo() {
        videoView.setVideoScalingMode(videoScaleMode);
        if (mediaController != null) {
            videoView.setMediaController(mediaController);
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                proxy.onPrepared();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                proxy.onCompletion();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                proxy.onError();
                // Handled: VideoView shows no error dialog of its own.
                return true;
            }
        });
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
        videoView.start();
    }

    /**
     * Playback paused with the activity goes on, unless the proxy says the stream is cut off.
     */
    public void onActivityResume() {
        if (!pausedInBackground || proxy.isDisconnected()) {
            return;
        }
        pausedInBackground = false;
        if (bufferStrategy == BUFFER_STRATEGY_LOW_DELAY) {
            videoView.setVideoPath(videoPath);
        }
        videoView.start();
    }

    public void onActivityPause() {
        videoView.pause();
        pausedInBackground = true;
    }

    /**
     * Stops playback and releases the media player.
     */
    public void resetVideo() {
        videoView.stopPlayback();
        pausedInBackground = false;
    }
}
