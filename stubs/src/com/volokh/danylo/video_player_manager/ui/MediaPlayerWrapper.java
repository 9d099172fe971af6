/* Stand-in for the VideoPlayerManager library's MediaPlayerWrapper: holds the listener interface for
 * player events, which are delivered on the main thread (not the library). */
package com.volokh.danylo.video_player_manager.ui;

public final class MediaPlayerWrapper {

    public interface MainThreadMediaPlayerListener {
        void onVideoSizeChangedMainThread(int width, int height);

        void onVideoPreparedMainThread();

        void onVideoCompletionMainThread();

        void onErrorMainThread(int what, int extra);

        void onBufferingUpdateMainThread(int percent);

        void onVideoStoppedMainThread();
    }

    private MediaPlayerWrapper() {
    }
}
