/*
 * Turns each entry of a fixed text table into a Drawable that paints that text itself, scaled to
 * whatever bounds the caller sets. getDisplayCount gives the valid index range for
 * getDisplayDrawable.
 */
package com.netease.im.session.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 表情管理：可显示的文字表情，每个表情画成一个图
 */
public class EmojiManager {

    private static final String[] DISPLAY_TEXTS = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05",
            "\uD83D\uDE06", "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0D", "\uD83D\uDE0E",
            "\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE31", "\uD83D\uDE21",
            "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\u2764", "\uD83C\uDF39", "\uD83C\uDF89",
            "\u2600", "\uD83C\uDF19", "\u26F0", "\uD83C\uDF0A"
    };

    public static int getDisplayCount() {
        return DISPLAY_TEXTS.length;
    }

    public static Drawable getDisplayDrawable(Context context, int index) {
        // index must be between 0 and getDisplayCount() - 1, or the array lookup throws.
        final String text = DISPLAY_TEXTS[index];
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        return new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                Rect bounds = getBounds();
                // Text size follows the bounds, so a 40-pixel-high box gets 28-pixel text.
                paint.setTextSize(bounds.height() * 0.7f);
                // ascent is negative and descent positive, so subtracting their mean puts the
                // middle of the glyphs on the box's centre. With ascent -26 and descent 7, the
                // baseline sits 9.5 pixels below the centre.
                canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
            }

            @Override
            public void setAlpha(int alpha) {
                // Alpha and colour filter are set on the paint this drawable keeps, so they hold
                // for every later draw.
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
    }
}
