/*
 * Fills the gift picker from GiftConstant's two parallel arrays. getCount takes the length of
 * titles, and getView reads the picture from images and the name from titles at the same position,
 * so images needs at least as many entries as titles.
 */
package com.netease.entertainment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.entertainment.constant.GiftConstant;
import com.eltedor.traveltesti.R;

/**
 * The gifts a viewer can send (GiftConstant), one cell each with picture and name; the position
 * is the GiftType value.
 */
public class GiftAdapter extends BaseAdapter {
    private final Context context;

    public GiftAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return GiftConstant.titles.length;
    }

    @Override
    public Object getItem(int position) {
        return GiftConstant.titles[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so the gift at position 0 has id 0.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated and its two child views are looked up once. A recycled cell
        // reuses the holder stored in its tag and skips the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.gift_image);
            holder.title = (TextView) convertView.findViewById(R.id.gift_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.image.setImageResource(GiftConstant.images[position]);
        holder.title.setText(GiftConstant.titles[position]);
        return convertView;
    }
}
