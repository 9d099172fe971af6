/*
 * Shows a drop-down menu for UserTraceActivity whose three rows call back into that activity to
 * edit, share, or share with others. The constructor inflates the layout, picks the toggle icon
 * from the activity's isshow field, sizes the window from the screen width and wires the row
 * listeners. showPopupWindow shows or hides the window on alternate calls, and the third row
 * updates the icon through modifyIcon before passing control to the activity.
 */
package com.zalletia.travel.util.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.activity.UserTraceActivity;

public class TravelPopup extends PopupWindow {

    private View conentView;

    private UserTraceActivity userTraceActivity;

    /**
     * Starts as "0" and is replaced by the constructor argument; the icon logic reads the
     * activity's own isshow field instead.
     */
    private String isshow = "0";

    private ImageView imageView;



    @SuppressWarnings("deprecation")
    public TravelPopup(Activity context, final UserTraceActivity userTraceActivity, String isshow) {

        this.userTraceActivity = userTraceActivity;

        this.isshow = isshow;

        conentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.tral_pop_dilog, null);


        imageView= (ImageView) conentView.findViewById(R.id.img_4);

        // The icon comes from the activity's current isshow value, so "0" shows icon_open_s here.
        if ("0".equals(userTraceActivity.isshow)){

            imageView.setBackgroundResource(R.drawable.icon_open_s);

        }else {

            imageView.setBackgroundResource(R.drawable.icon_open_n);

        }



        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        // The popup takes half the screen width plus 50 px, so a 1080 px wide screen gives a 590
        // px wide popup.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w / 2 + 50);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A non-null background lets PopupWindow close on outside touches on older platform
        // versions.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        LinearLayout lin_1 = (LinearLayout) conentView.findViewById(R.id.lin_1);
        LinearLayout lin_2 = (LinearLayout) conentView.findViewById(R.id.lin_2);
        LinearLayout lin_3 = (LinearLayout) conentView.findViewById(R.id.lin_3);


        lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("编辑旅迹", "-----");

                userTraceActivity.GoEdit();
            }
        });

        lin_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("分享旅迹", "-----");

                userTraceActivity.GoShare();

            }
        });

        lin_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("共享自己的旅迹：", "-----");

                // modifyIcon reads isshow before GoSharedOther runs, so the icon switches to the
                // opposite of the value the activity held at tap time.
                modifyIcon();

                userTraceActivity.GoSharedOther();
            }
        });

    }

    public void modifyIcon(){

        // The mapping is the reverse of the constructor's: "0" gives icon_open_n here.
        if ("0".equals(userTraceActivity.isshow)){

            imageView.setBackgroundResource(R.drawable.icon_open_n);

        }else {

            imageView.setBackgroundResource(R.drawable.icon_open_s);


        }

    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent,
                    parent.getLayoutParams().width/2,18);
        } else {
            this.dismiss();
        }
    }

    /**
     * 设置菜单项点击监听器
     */
    public void setItemOnClickListener(OnItemOnClickListener listener) {
        this.mItemOnClickListener = listener;
    }

    private OnItemOnClickListener mItemOnClickListener;

    public interface OnItemOnClickListener {
        public void onItemClick(int position);
    }
}
