/* Stand-in for DanmakuFlameMaster's DanmakuFactory: makes danmaku items (not the library). */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    public static BaseDanmaku createDanmaku(int type, float viewportWidth) {
        return new BaseDanmaku(type);
    }
}
