/*
 * Wraps the popwindow_cash_tips layout in a PopupWindow sized to its content and animated with
 * popWindow_anim_style_secnic. showAsDropDown places it below an anchor view, shifted left. The
 * dismiss callback does nothing.
 */
package com.zalletia.travel.util.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.eltedor.traveltesti.R;

/**
 * 提现提示 popupWindow
 */
public class PopWindowCashTps implements PopupWindow.OnDismissListener{

    private PopupWindow popupWindow;
    private Context context;
    private OnPopItemClick onPopItemClick;


    public PopWindowCashTps(Context context) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_cash_tips, null);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Raw 20 px side margins, not scaled for screen density, set on the root before it has a
        // parent.
        lp.setMargins(20, 0, 20, 0);
        view.setLayoutParams(lp);
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style_secnic);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this);
    }

    public void showAsDropDown(View view) {

        // Shifts the popup left by the anchor's width; e.g. a 200 px wide anchor gives x offset
        // -200. getWidth is 0 if the anchor has not been laid out yet.
        int off_x = 0-view.getWidth();
        popupWindow.showAsDropDown(view, off_x, 0);
        // As in the constructor settings, these are applied after showing, which is why update()
        // follows.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dissmiss() {
        popupWindow.dismiss();

    }

    @Override
    public void onDismiss() {

    }


    public interface OnPopItemClick {
        public void onItemPosition(int position);
    }

    /**
     * Stores the listener in onPopItemClick, replacing any previous one; null is accepted.
     */
    public void setOnPopItemClick(OnPopItemClick onPopItemClick) {
        this.onPopItemClick = onPopItemClick;
    }
}
