/*
 * Plays a GIF resource through android.graphics.Movie. setMovieResource decodes it and resets
 * movieStart, and onMeasure sizes the view to the movie plus padding within the parent's limits.
 * onDraw picks the frame from the time since the first draw and scales it to fit. While the view
 * is visible, onDraw schedules the next frame, which keeps the animation looping.
 */
package com.zalletia.travel.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放gif动画的控件（用于列表加载中的动画）：setMovieResource 给出gif资源后循环播放，
 * 动画按控件大小等比缩放并居中；不可见时不重绘。
 */
public class GifView extends View {

    private Movie movie;
    /**
     * Uptime in ms of the first drawn frame of the current movie. 0 means not started yet, and
     * onDraw fills it in then.
     */
    private long movieStart;

    public GifView(Context context) {
        super(context);
        init();
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Movie 只能在软件绘制下画出来
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /** 设置要播放的gif资源（如 R.drawable.loading_1），从头开始播放 */
    public void setMovieResource(int movieResId) {
        InputStream is = getResources().openRawResource(movieResId);
        try {
            movie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a decoded movie of positive size, the default View measurement applies.
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int w = resolveSize(movie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(movie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        // A GIF can report a duration of 0. 1000 ms is used then, which also keeps the modulo
        // below from dividing by zero.
        if (duration <= 0) {
            duration = 1000;
        }
        // Position within the current loop; e.g. start 1000, now 3500 and duration 1000 give frame
        // time 500.
        movie.setTime((int) ((now - movieStart) % duration));

        int availableW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableH = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller ratio keeps the aspect ratio, and the leftover space is split evenly on both
        // sides; e.g. 200x100 available for a 50x50 movie gives scale 2 and a 50 px margin left
        // and right.
        float scale = Math.min((float) availableW / movie.width(), (float) availableH / movie.height());
        float left = getPaddingLeft() + (availableW - movie.width() * scale) / 2f;
        float top = getPaddingTop() + (availableH - movie.height() * scale) / 2f;

        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();

        if (getVisibility() == View.VISIBLE) {
            // Each draw schedules the next one; once the view is not visible, no further frame is
            // requested.
            postInvalidateOnAnimation();
        }
    }
}
