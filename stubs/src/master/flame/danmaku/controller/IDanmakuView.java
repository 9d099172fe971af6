/* Stand-in for DanmakuFlameMaster's IDanmakuView: a view that shows danmaku (bullet comments) (not the library). */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    void setCallback(DrawHandler.Callback callback);

    /** Takes the danmaku of the parser; the callback's prepared() follows. */
    void prepare(BaseDanmakuParser parser);

    /** Starts the danmaku clock and the drawing. */
    void start();

    void addDanmaku(BaseDanmaku item);

    void show();

    void hide();

    /** Stops and drops all danmaku. */
    void release();

    void showFPS(boolean show);

    void enableDanmakuDrawingCache(boolean enable);

    int getWidth();
}
