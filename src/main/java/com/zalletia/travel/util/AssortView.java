/*
 * Draws a vertical strip of 27 labels in equal-height rows and turns touches on it into letter
 * callbacks. onTouchEvent maps the finger's y to a row, stores it in selectIndex and calls
 * invalidate. onDraw then paints that row bold and blue. The listener gets a letter each time the
 * row under the finger changes, and one release call when the gesture ends or is cancelled.
 */
package com.zalletia.travel.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右侧的字母索引条：自上而下排着 A-Z 和 #，手指按住或滑到某个字母时回调
 * onTouchAssortListener(字母)，抬起时回调 onTouchAssortUP()。
 * 字母与拼音列表的分组键一致（大写首字母，其它字符归入 #）。
 */
public class AssortView extends View {

    public interface OnTouchAssortListener {
        void onTouchAssortListener(String s);

        void onTouchAssortUP();
    }

    private static final String[] ASSORT = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row currently under the finger, or -1 when none is highlighted; onTouchEvent sets it and
     * onDraw reads it.
     */
    private int selectIndex = -1;
    private OnTouchAssortListener onTouch;

    public AssortView(Context context) {
        super(context);
    }

    public AssortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchAssortListener(OnTouchAssortListener onTouch) {
        this.onTouch = onTouch;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        // Each label gets an equal slice of the height, and the text is 70% of the slice or of the
        // width, whichever is smaller; e.g. a strip 540 px tall and 40 px wide gives 20 px rows
        // and 14 px text.
        float interval = (float) height / ASSORT.length;
        paint.setTextSize(Math.min(interval * 0.7f, width * 0.7f));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < ASSORT.length; i++) {
            paint.setFakeBoldText(i == selectIndex);
            paint.setColor(i == selectIndex ? Color.parseColor("#3399ff") : Color.parseColor("#8c8c8c"));
            // Baseline that puts the glyphs' vertical middle on the row centre: ascent is
            // negative, so subtracting half of ascent plus descent moves the baseline down from
            // the centre.
            float y = interval * i + interval / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(ASSORT[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Row under the finger; e.g. y 45 in a 540 px strip gives 45/540*27 = 2.25, truncated to
        // 2, "C". A y just above the top truncates to 0, and one at or past the bottom gives 27 or
        // more, which the range check below drops.
        int index = (int) (event.getY() / getHeight() * ASSORT.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a change of row fires the listener, so sliding within one letter's row
                // calls it once.
                if (index >= 0 && index < ASSORT.length && index != selectIndex) {
                    selectIndex = index;
                    invalidate();
                    if (onTouch != null) {
                        onTouch.onTouchAssortListener(ASSORT[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectIndex = -1;
                invalidate();
                if (onTouch != null) {
                    onTouch.onTouchAssortUP();
                }
                return true;
            default:
                // Every action is consumed so the strip keeps receiving the rest of the gesture.
                return true;
        }
    }
}
