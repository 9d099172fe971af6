package com.zalletia.travel.util.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段录制进度条. Times are the recording time still left, in ms, counting down from the
 * maximum: the bar fills from the left by (max - current) / max. Each entry of
 * getAll_video_times() is the time left when a clip ended; a divider is drawn there. While
 * is_need_delete is set the last clip is drawn in the delete colour.
 */
public class ProgressView extends View {

    private int maxDuration = 1;
    private int currentDuration;
    private List<Integer> all_video_times = new ArrayList<Integer>();
    private boolean is_need_delete;
    private boolean hasNext;

    private final Paint progressPaint = new Paint();
    private final Paint deletePaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final float dividerWidth;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dividerWidth = 2 * getResources().getDisplayMetrics().density;
        progressPaint.setColor(Color.parseColor("#FFD400"));
        deletePaint.setColor(Color.parseColor("#FF3B30"));
        dividerPaint.setColor(Color.WHITE);
        backgroundPaint.setColor(0x33000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, backgroundPaint);

        float progressRight = xOf(currentDuration, width);
        canvas.drawRect(0, 0, progressRight, height, progressPaint);

        int clips = all_video_times.size();
        if (is_need_delete && clips > 0) {
            // The last clip runs from the end of the one before it (or the start) to its own end.
            float lastStart = clips > 1 ? xOf(all_video_times.get(clips - 2), width) : 0;
            float lastEnd = xOf(all_video_times.get(clips - 1), width);
            canvas.drawRect(lastStart, 0, lastEnd, height, deletePaint);
        }
        for (int i = 0; i < clips; i++) {
            float x = xOf(all_video_times.get(i), width);
            // A divider separates a clip from the one after it (finished, or being recorded).
            if (i < clips - 1 || hasNext) {
                canvas.drawRect(x - dividerWidth, 0, x, height, dividerPaint);
            }
        }
    }

    private float xOf(int timeLeft, int width) {
        float done = (maxDuration - timeLeft) / (float) maxDuration;
        return Math.max(0, Math.min(1, done)) * width;
    }

    public List<Integer> getAll_video_times() {
        return all_video_times;
    }

    public void setCurrentDuration(int currentDuration) {
        this.currentDuration = currentDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        if (currentDuration == 0) {
            currentDuration = maxDuration;
        }
    }

    public boolean is_need_delete() {
        return is_need_delete;
    }

    public void setIs_need_delete(boolean is_need_delete) {
        this.is_need_delete = is_need_delete;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
