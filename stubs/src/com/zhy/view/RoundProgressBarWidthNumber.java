/* Stand-in for the RoundProgressBarWidthNumber widget (own small replacement, not the original): a
 * ProgressBar (0..max, default 100) drawn as a grey ring with the reached part in colour and the
 * percentage in the middle. */
package com.zhy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundProgressBarWidthNumber extends ProgressBar {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int defaultDiameter;

    public RoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * Colours, stroke widths and text size are fixed here and no custom attributes from attrs are
     * read, whereas the library widget takes its radius, colours and text settings from its own
     * XML attributes.
     */
    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        // The horizontal style makes it a determinate bar, so setProgress is kept.
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        defaultDiameter = (int) (48 * density);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.argb(0x80, 0xCC, 0xCC, 0xCC));
        reachedPaint.setStyle(Paint.Style.STROKE);
        reachedPaint.setStrokeWidth(3 * density);
        reachedPaint.setColor(Color.rgb(0xFF, 0x66, 0x00));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(defaultDiameter + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(defaultDiameter + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height) - stroke;
        float left = getPaddingLeft() + (width - diameter) / 2;
        float top = getPaddingTop() + (height - diameter) / 2;
        oval.set(left, top, left + diameter, top + diameter);
        int max = getMax() > 0 ? getMax() : 100;
        float sweep = getProgress() * 360f / max;
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        canvas.drawArc(oval, -90, sweep, false, reachedPaint);
        String text = (getProgress() * 100 / max) + "%";
        float baseline = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, oval.centerX(), baseline, textPaint);
    }
}
