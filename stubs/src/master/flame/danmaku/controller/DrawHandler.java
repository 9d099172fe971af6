/* Stand-in for DanmakuFlameMaster's DrawHandler: holds the callback a danmaku view reports to (not the library). */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

public final class DrawHandler {

    public interface Callback {
        /** The view has taken the parser and can be started. */
        void prepared();

        /** The danmaku clock moved on. */
        void updateTimer(DanmakuTimer timer);
    }

    private DrawHandler() {
    }
}
