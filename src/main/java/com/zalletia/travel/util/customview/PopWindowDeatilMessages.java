/*
 * Shows a small transparent popup with two actions, built once in the constructor and reused on
 * each show. The caller registers an OnPopItemClick, opens the popup with showAsDropDown and
 * closes it with dissmiss. A tap on tv_read_all reports position 0 and a tap on tv_clear_all
 * reports position 1. The popup stays open after a tap, so closing it is up to the callback or an
 * outside touch.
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
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;

public class PopWindowDeatilMessages implements PopupWindow.OnDismissListener, OnClickListener{

    private PopupWindow popupWindow;

    private boolean isNarrow;
    /**
     * Pixel step used to offset the popup. It is the value from FDDisplayManagerUtil.getdensity
     * truncated to int, so 2.75 becomes 2.
     */
    int midu;

    private OnPopItemClick onPopItemClick;

    private Context context;

    public PopWindowDeatilMessages(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        midu = (int) FDDisplayManagerUtil.getdensity(context);
        // Inflated with no parent, so the view gets no layout params from a root; the params set
        // below fill that gap.
        View view = inflater.inflate(R.layout.popwindow_detail_message, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        // A fully transparent background leaves only the inflated layout visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style_secnic);
        popupWindow.setOnDismissListener(this);

        view.findViewById(R.id.tv_read_all).setOnClickListener(this);
        view.findViewById(R.id.tv_clear_all).setOnClickListener(this);
    }

    public void showAsDropDown(View parent) {
        // Shifts the popup left by the anchor's width plus 3 steps and down by 6 steps: with midu
        // 3 and a 100 px anchor, x is -109 and y is 18.
        popupWindow.showAsDropDown(parent, 0-parent.getWidth()-midu*3, midu * 6);
        // Focus and outside touch are set after the popup is shown, and update() applies them to
        // the window already on screen.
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
        // With no listener set, taps do nothing; ids other than the two buttons fall through the
        // switch.
        if(onPopItemClick!=null){
            switch (view.getId()) {
                case R.id.tv_read_all:
                    onPopItemClick.onItemPosition(0);
                    break;
                case R.id.tv_clear_all:
                    onPopItemClick.onItemPosition(1);
                    break;
            }
        }
    }

    /**
     * 设置内容区域的按钮点击事件
     *
     * @param onPopItemClick
     */
    public void setOnPopItemClick(OnPopItemClick onPopItemClick) {
        this.onPopItemClick = onPopItemClick;
    }

    public interface OnPopItemClick {
        void onItemPosition(int postion);
    }
}
