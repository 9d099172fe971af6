/*
 * Shows a transparent dropdown with four actions (comment, collect, download and share) and
 * reports each tap to an OnPopItemClick as positions 0 to 3. The isNarrow flag given to the
 * constructor only picks between the Small and Big analytics event names sent through
 * MobclickAgent. Collect state is held in isCollct and shown by the collect icon; setCollent keeps
 * the two in step, and isCollct reads the flag back. Tapping collect does not change that state,
 * so the callback has to call setCollent with the new value.
 */
package com.zalletia.travel.util.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.umeng.analytics.MobclickAgent;
import com.eltedor.traveltesti.R;

public class PopWindowTurismDetailsMore implements PopupWindow.OnDismissListener, OnClickListener{

    private PopupWindow popupWindow;

    private boolean isNarrow;

    private OnPopItemClick onPopItemClick;

    private Context context;

    /**
     * Collect flag; it starts false and changes only through setCollent.
     */
    private boolean isCollct;

    private ImageView imgCollent;

    public PopWindowTurismDetailsMore(Context context, boolean isNarrow) {
        isCollct=false;
        this.isNarrow = isNarrow;
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popwindow_turismdetails_more, null);
        // Kept so setCollent can swap its drawable after construction.
        imgCollent=(ImageView)view.findViewById(R.id.img_collent);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams
                .WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20,0,20,0);
        view.setLayoutParams(layoutParams);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style_secnic);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this);

        view.findViewById(R.id.lin_comment).setOnClickListener(this);
        view.findViewById(R.id.lin_collent).setOnClickListener(this);
        view.findViewById(R.id.lin_download).setOnClickListener(this);
        view.findViewById(R.id.lin_share).setOnClickListener(this);
    }

    public void showAsDropDown(View parent) {
        // The left offset equals the anchor's width, so with a 120 px anchor the popup starts at x
        // -120 relative to it, directly below the anchor.
        popupWindow.showAsDropDown(parent, 0-parent.getWidth(), 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * Sets the flag and shows icon_collect_s for true or icon_collect_n for false; call it after a
     * collect tap so the icon and the flag match.
     */
    public void setCollent(boolean isCollent){
        isCollct=isCollent;
        if(isCollent){
            imgCollent.setImageResource(R.drawable.icon_collect_s);
        }else{
            imgCollent.setImageResource(R.drawable.icon_collect_n);
        }
    }

    public boolean isCollct(){
        return isCollct;
    }

    public void dissmiss(){
        popupWindow.dismiss();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onClick(View view) {
        // Without a listener every tap is dropped, including the analytics events below.
        if(onPopItemClick!=null){
            switch (view.getId()) {
                case R.id.lin_comment:
                    if(isNarrow) {}
                    // The event name follows isNarrow: true sends the Small comment event and
                    // false sends the Big one.
                    MobclickAgent.onEvent(context, true == isNarrow ? "PopWindowTurismDetailsMore_Small_Comment"
                                    : "PopWindowTurismDetailsMore_Big_Comment"
                    );
                    // Comment and share close the popup before calling back, while collect and
                    // download leave it showing.
                    dissmiss();
                    onPopItemClick.onItemPosition(0);
                    break;
                case R.id.lin_collent:
                    MobclickAgent.onEvent(context,true == isNarrow ? "PopWindowTurismDetailsMore_Small_Favorite" : "PopWindowTurismDetailsMore_Big_Favorite");
                    onPopItemClick.onItemPosition(1);
                    break;
                // Download sends no analytics event.
                case R.id.lin_download:
                    onPopItemClick.onItemPosition(2);
                    break;
                case R.id.lin_share:
                    MobclickAgent.onEvent(context,true == isNarrow ? "PopWindowTurismDetailsMore_Small_Share" : "PopWindowTurismDetailsMore_Big_Share");
                    dissmiss();
                    onPopItemClick.onItemPosition(3);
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
