/* Stand-in for DanmakuFlameMaster's DanmakuGlobalConfig: how danmaku text is drawn (not the library). */
package master.flame.danmaku.danmaku.model.android;

public class DanmakuGlobalConfig {

    /** Text with an outline; the value is the outline width. */
    public static final int DANMAKU_STYLE_STROKEN = 2;

    public static final DanmakuGlobalConfig DEFAULT = new DanmakuGlobalConfig();

    private int style;
    private float styleValue;

    public DanmakuGlobalConfig setDanmakuStyle(int style, float value) {
        this.style = style;
        this.styleValue = value;
        return this;
    }

    public int getDanmakuStyle() {
        return style;
    }

    public float getDanmakuStyleValue() {
        return styleValue;
    }
}
