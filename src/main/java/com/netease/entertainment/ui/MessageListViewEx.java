/*
 * A ListView with the three standard view constructors and one added call that jumps to its last
 * row.
 */
package com.netease.entertainment.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a chat room's messages, newest at the bottom.
 */
public class MessageListViewEx extends ListView {

    public MessageListViewEx(Context context) {
        super(context);
    }

    public MessageListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageListViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void scrollToBottom() {
        // An empty list is skipped. With 5 rows, position 4 is selected.
        if (getCount() > 0) {
            setSelection(getCount() - 1);
        }
    }
}
