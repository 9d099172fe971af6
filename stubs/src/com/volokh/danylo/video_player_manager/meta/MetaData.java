/* Stand-in for the VideoPlayerManager library's MetaData: what a caller attaches to a played item (not the library). */
package com.volokh.danylo.video_player_manager.meta;

public interface MetaData {
}
