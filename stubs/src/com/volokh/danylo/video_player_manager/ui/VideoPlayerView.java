/* Stand-in for the VideoPlayerManager library's VideoPlayerView (not the library): a TextureView that
 * plays a video file with android.media.MediaPlayer (on the view's surface once it exists) and tells
 * its listeners on the main thread: prepared (playback starts), size, buffering, completion, error,
 * stopped. A file that cannot be opened is reported as an error. */
package com.volokh.danylo.video_player_manager.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerView extends TextureView implements TextureView.SurfaceTextureListener {

    private final List<MediaPlayerWrapper.MainThreadMediaPlayerListener> listeners =
            new ArrayList<MediaPlayerWrapper.MainThreadMediaPlayerListener>();
    private MediaPlayer mediaPlayer;
    private Surface surface;

    public VideoPlayerView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void addMediaPlayerListener(MediaPlayerWrapper.MainThreadMediaPlayerListener listener) {
        listeners.add(listener);
    }

    private List<MediaPlayerWrapper.MainThreadMediaPlayerListener> listeners() {
        return new ArrayList<MediaPlayerWrapper.MainThreadMediaPlayerListener>(listeners);
    }

    /** Plays the file; the caller must be on the main thread. */
    public void play(String path) {
        release();
        // MediaPlayer calls its listeners on the Looper of the thread that created it, or on the
        // main Looper when that thread has none; the listeners below are called straight from
        // those callbacks, so play must run on the main thread for them to arrive there.
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mediaPlayer != player) {
                    return;
                }
                player.start();
                for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners()) {
                    l.onVideoPreparedMainThread();
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners()) {
                    l.onVideoSizeChangedMainThread(width, height);
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners()) {
                    l.onBufferingUpdateMainThread(percent);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners()) {
                    l.onVideoCompletionMainThread();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                reportError(what, extra);
                return true;
            }
        });
        try {
            player.setDataSource(path);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void reportError(int what, int extra) {
        release();
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners()) {
            l.onErrorMainThread(what, extra);
        }
    }

    /** Stops playback and tells the listeners. */
    public void stop() {
        if (mediaPlayer != null) {
            release();
            for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners()) {
                l.onVideoStoppedMainThread();
            }
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself, so only the Surface
     * wrapped around it is released here.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
