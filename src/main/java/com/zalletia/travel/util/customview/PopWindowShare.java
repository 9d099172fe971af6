/*
 * Wraps the popwindow_share layout in a full-size transparent popup anchored to the view passed to
 * the constructor. The constructor inflates and configures the window once; showAsDropDown shows
 * it against that stored anchor, and dissmiss closes it. No click listeners are attached to the
 * content, and the dismiss callback does nothing.
 */
package com.zalletia.travel.util.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.eltedor.traveltesti.R;

public class PopWindowShare implements PopupWindow.OnDismissListener, OnClickListener{

    private PopupWindow popupWindow;

    private View parent;

    private Context context;

    public PopWindowShare(Context context, View view) {
        this.context = context;
        this.parent = view;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.popwindow_share, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams
                .WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, 20 on each side, and are not scaled by screen density.
        layoutParams.setMargins(20,0,20,0);
        contentView.setLayoutParams(layoutParams);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup
                .LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style_secnic);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this);
    }

    public void showAsDropDown(View parent) {
        // The anchor is the view stored at construction: an anchor 200 px wide puts the popup's
        // left edge at x -200 relative to it, with no vertical shift.
        popupWindow.showAsDropDown(this.parent, 0-this.parent.getWidth(), 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dissmiss(){
        popupWindow.dismiss();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
