/* Stand-in for the VideoPlayerManager library's PlayerItemChangeListener: told which item plays now (not the library). */
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;

public interface PlayerItemChangeListener {

    void onPlayerItemChanged(MetaData currentItemMetaData);
}
