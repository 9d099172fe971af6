package com.zalletia.travel.util.customview.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 裁剪图片: a zoomable picture under a fixed 16:9 frame (the rest dimmed); clip() returns the
 * part of the picture inside the frame, at the picture's own resolution.
 */
public class ClipImageLayout extends RelativeLayout {

    private static final float FRAME_ASPECT = 16f / 9f;
    /** gap between the frame and the left/right sides, dp */
    private static final int HORIZONTAL_PADDING_DP = 20;

    private final PhotoView zoomImageView;
    private Bitmap bitmap;
    private final int horizontalPadding;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalPadding = (int) (HORIZONTAL_PADDING_DP * getResources().getDisplayMetrics().density);
        zoomImageView = new PhotoView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(zoomImageView, params);
        addView(new ClipBorderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the picture to clip from.
     */
    public void setImageResource(Bitmap bitmap) {
        this.bitmap = bitmap;
        zoomImageView.setImageBitmap(bitmap);
    }

    /**
     * The frame's rectangle in this layout's coordinates.
     */
    private RectF getFrameRect() {
        float width = getWidth() - 2 * horizontalPadding;
        float height = width / FRAME_ASPECT;
        float top = (getHeight() - height) / 2;
        return new RectF(horizontalPadding, top, horizontalPadding + width, top + height);
    }

    /**
     * The part of the picture under the frame (less where the frame reaches past the picture),
     * or null without a picture.
     */
    public Bitmap clip() {
        if (bitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        zoomImageView.getImageMatrix().invert(inverse);
        RectF frame = getFrameRect();
        frame.offset(-zoomImageView.getLeft(), -zoomImageView.getTop());
        inverse.mapRect(frame);
        // The drawable may be scaled against the bitmap's own size by density.
        float sx = bitmap.getWidth() / (float) zoomImageView.getDrawable().getIntrinsicWidth();
        float sy = bitmap.getHeight() / (float) zoomImageView.getDrawable().getIntrinsicHeight();
        Rect crop = new Rect(Math.round(frame.left * sx), Math.round(frame.top * sy),
                Math.round(frame.right * sx), Math.round(frame.bottom * sy));
        if (!crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || crop.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    /** Dims everything outside the frame and outlines the frame. */
    private class ClipBorderView extends View {
        private final Paint shadePaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClipBorderView(Context context) {
            super(context);
            shadePaint.setColor(0xAA000000);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF frame = getFrameRect();
            int width = getWidth();
            int height = getHeight();
            canvas.drawRect(0, 0, width, frame.top, shadePaint);
            canvas.drawRect(0, frame.bottom, width, height, shadePaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
            canvas.drawRect(frame.right, frame.top, width, frame.bottom, shadePaint);
            canvas.drawRect(frame, borderPaint);
        }
    }
}
