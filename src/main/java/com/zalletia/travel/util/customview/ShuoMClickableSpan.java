package com.zalletia.travel.util.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

/**
 * 说明文字中的可点击部分 (the activity title in "Ta正在参加“…”活动"): drawn highlighted without an
 * underline; a click shows the whole sentence.
 */
public class ShuoMClickableSpan extends ClickableSpan {

    private String string;
    private Context context;

    public ShuoMClickableSpan(String string, Context context) {
        this.string = string;
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#FF8A00"));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }
}
