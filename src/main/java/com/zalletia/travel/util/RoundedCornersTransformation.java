/*
 * Glide transformation that copies the source onto a same-size transparent bitmap. The image is
 * drawn through a shader inside a rounded rectangle inset by the margin. For TOP, a plain
 * rectangle is painted over the lower part so only the upper corners stay round.
 */
package com.zalletia.travel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 变换：图片圆角。radius 为圆角半径（px），margin 为四周留出的透明边（px），
 * cornerType 决定哪些角是圆的：ALL 四个角，TOP 只有上面两个角（下面两个角保持直角）。
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        super(context);
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();

        // The output keeps the source size; outWidth and outHeight are not used.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            // A pooled bitmap may still hold old pixels, so it is cleared before drawing.
            result.eraseColor(Color.TRANSPARENT);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader keeps its identity matrix, so each output pixel takes the source pixel at the
        // same position. The margin therefore crops the edges rather than scaling the image.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        float right = width - margin;
        float bottom = height - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        if (cornerType == CornerType.TOP) {
            // 下半部分用直角矩形盖住，只留上面两个圆角
            float top = Math.min(margin + radius, bottom);
            canvas.drawRect(new RectF(margin, top, right, bottom), paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Different radius, margin or corner type give different keys, so Glide does not reuse a
        // bitmap cached with other settings.
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ", cornerType="
                + cornerType.name() + ")";
    }
}
