/* Stand-in for DanmakuFlameMaster's BaseDanmaku: one bullet comment - text, style and the danmaku time it appears at (not the library). */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    public final int type;
    public CharSequence text;
    public long time;
    public float textSize;
    public int textColor;
    public int padding;
    public int priority;

    public BaseDanmaku(int type) {
        this.type = type;
    }
}
