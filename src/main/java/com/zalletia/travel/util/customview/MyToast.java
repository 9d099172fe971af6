/*
 * Builds and shows a short toast whose content is a rounded, translucent dark box holding a bold
 * white title above a centred white message, placed in the middle of the screen. The whole view
 * tree is created in code on each call, so nothing is kept between calls.
 */
package com.zalletia.travel.util.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义提示: a centred toast with a title line above the message.
 */
public class MyToast {

    public static void show_toast(Context context, String message, String title) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels with the screen density. At density 2.0 the
        // padding is 32 px, with 16 px at the top and 16 px between the title and the message.
        int padding = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding / 2, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackgroundDrawable(background);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(0, 0, 0, padding / 2);
        layout.addView(titleView);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(14);
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView);

        // The toast is built on the application context, while its views use the context that was
        // passed in.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Gravity CENTER with zero offsets puts the box in the middle of the screen rather than at
        // the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
