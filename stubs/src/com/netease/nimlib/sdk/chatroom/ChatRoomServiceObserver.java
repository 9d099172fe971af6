/* Stand-in for NetEase NIM SDK's ChatRoomServiceObserver: registers observers of the in-process chat rooms; events come on the main looper (not the real SDK). */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

import java.util.List;

public class ChatRoomServiceObserver {

    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        LocalNim.get().observeReceiveMessage(observer, register);
    }

    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        LocalNim.get().observeOnlineStatus(observer, register);
    }
}
