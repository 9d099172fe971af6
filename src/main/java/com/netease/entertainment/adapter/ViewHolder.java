/*
 * Holds the title, count and image views of one inflated list row.
 */
package com.netease.entertainment.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public TextView title;
    public TextView count;
    public ImageView image;
}
