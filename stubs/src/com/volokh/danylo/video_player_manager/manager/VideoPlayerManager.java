/* Stand-in for the VideoPlayerManager library's VideoPlayerManager: plays one video at a time in a VideoPlayerView (not the library). */
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public interface VideoPlayerManager<T extends MetaData> {

    /** Stops what plays now and plays the file at videoPath in the view. */
    void playNewVideo(T metaData, VideoPlayerView videoPlayerView, String videoPath);

    /** Stops the video that plays now, if any. */
    void stopAnyPlayback();

    /** Stops and releases the player. */
    void resetMediaPlayer();
}
