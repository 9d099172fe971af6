/* Stand-in for DanmakuFlameMaster's DanmakuSurfaceView (not the library; a plain transparent View,
 * not a SurfaceView): once started, each danmaku scrolls from the right edge to the left over four
 * seconds from its time on the danmaku clock, in the next free of the text lines; the clock runs while
 * the view draws. */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuSurfaceView extends View implements IDanmakuView {

    /** Time a danmaku takes to cross the view. */
    private static final long DURATION = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DanmakuTimer timer = new DanmakuTimer();
    private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();
    private final List<Integer> lines = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private boolean started;
    private long startUptime;
    private int nextLine;

    public DanmakuSurfaceView(Context context) {
        super(context);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void prepare(BaseDanmakuParser parser) {
        // This stub parses the danmaku at once on the caller's thread and posts only prepared() to
        // the main thread, whereas the library prepares on its own drawing thread.
        parser.setTimer(timer);
        synchronized (items) {
            for (BaseDanmaku item : parser.getDanmakus().getItems()) {
                addItem(item);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public void start() {
        started = true;
        startUptime = SystemClock.uptimeMillis() - timer.currMillisecond;
        invalidate();
    }

    private void addItem(BaseDanmaku item) {
        items.add(item);
        lines.add(nextLine++);
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        synchronized (items) {
            addItem(item);
        }
        postInvalidate();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void release() {
        started = false;
        synchronized (items) {
            items.clear();
            lines.clear();
        }
        invalidate();
    }

    /**
     * Does nothing in this stub, whereas the library draws the frame rate on the view when passed
     * true.
     */
    @Override
    public void showFPS(boolean show) {
    }

    /**
     * Ignored in this stub, whereas the library caches rendered danmaku as bitmaps when this is
     * enabled.
     */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        timer.update(SystemClock.uptimeMillis() - startUptime);
        if (callback != null) {
            callback.updateTimer(timer);
        }
        boolean stroke = DanmakuGlobalConfig.DEFAULT.getDanmakuStyle() == DanmakuGlobalConfig.DANMAKU_STYLE_STROKEN;
        boolean pending = false;
        synchronized (items) {
            for (int i = items.size() - 1; i >= 0; i--) {
                BaseDanmaku item = items.get(i);
                long age = timer.currMillisecond - item.time;
                if (age < 0) {
                    pending = true;
                    continue;
                }
                String text = item.text == null ? "" : item.text.toString();
                paint.setTextSize(item.textSize);
                float textWidth = paint.measureText(text);
                float x = getWidth() - (getWidth() + textWidth) * age / DURATION;
                if (x + textWidth < 0) {
                    items.remove(i);
                    lines.remove(i);
                    continue;
                }
                pending = true;
                float lineHeight = item.textSize + 2 * item.padding;
                int lineCount = Math.max(1, (int) (getHeight() / lineHeight));
                float y = (lines.get(i) % lineCount) * lineHeight + item.padding - paint.ascent();
                if (stroke) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(DanmakuGlobalConfig.DEFAULT.getDanmakuStyleValue());
                    paint.setColor(Color.BLACK);
                    canvas.drawText(text, x, y, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(item.textColor);
                canvas.drawText(text, x, y, paint);
            }
        }
        if (pending && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
