/*
 * Grid adapter for one page of emoji, starting at a global emoji index and ending with a delete
 * key.
 */
package com.netease.im.session.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eltedor.traveltesti.R;

public class EmojiAdapter extends BaseAdapter {

    private Context context;

    /**
     * Global index of the emoji drawn at position 0.
     */
    private int startIndex;

    public EmojiAdapter(Context mContext, int startIndex) {
        this.context = mContext;
        this.startIndex = startIndex;
    }

    @Override
    public int getCount() {
        // One extra cell holds the delete key, capped at a 7x4 page: with 100 emoji and startIndex
        // 81 this gives 100-81+1 = 20 cells, with startIndex 0 it gives 28.
        return Math.min(EmojiManager.getDisplayCount() - startIndex + 1, 28); // 7*4
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are global emoji indices, not page positions.
        return startIndex + position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh view on every call and ignores convertView, which the suppressed
        // ViewHolder lint warning refers to.
        View emojiView = LayoutInflater.from(context).inflate(R.layout.nim_emoji_item, null);
        ImageView imgEmoji = (ImageView) emojiView.findViewById(R.id.imgEmoji);
        int displayCount = EmojiManager.getDisplayCount();
        int itemIndex = startIndex + position;
        // The delete key sits in the last cell of a full page (position 27) or right after the
        // final emoji, e.g. position 19 when startIndex 81 reaches displayCount 100.
        if (position == 27 || itemIndex == displayCount) { // 删除键
            imgEmoji.setBackgroundResource(R.drawable.nim_emoji_del);
        } else if (itemIndex < displayCount) { //绘制表情
            imgEmoji.setBackgroundDrawable(EmojiManager.getDisplayDrawable(context, itemIndex));
        }
        return emojiView;
    }

}
