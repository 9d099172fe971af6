/* Stand-in for the VideoPlayerManager library's SingleVideoPlayerManager (not the library): keeps at
 * most one VideoPlayerView playing; starting a new video stops the previous one. Calls run on the
 * caller's (main) thread. */
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class SingleVideoPlayerManager implements VideoPlayerManager<MetaData> {

    private final PlayerItemChangeListener playerItemChangeListener;
    private VideoPlayerView currentPlayer;

    public SingleVideoPlayerManager(PlayerItemChangeListener playerItemChangeListener) {
        this.playerItemChangeListener = playerItemChangeListener;
    }

    @Override
    public void playNewVideo(MetaData metaData, VideoPlayerView videoPlayerView, String videoPath) {
        stopAnyPlayback();
        currentPlayer = videoPlayerView;
        playerItemChangeListener.onPlayerItemChanged(metaData);
        videoPlayerView.play(videoPath);
    }

    @Override
    public void stopAnyPlayback() {
        if (currentPlayer != null) {
            currentPlayer.stop();
            currentPlayer = null;
        }
    }

    @Override
    public void resetMediaPlayer() {
        stopAnyPlayback();
    }
}
