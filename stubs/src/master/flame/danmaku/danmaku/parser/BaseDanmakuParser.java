/* Stand-in for DanmakuFlameMaster's BaseDanmakuParser: turns loaded data into danmaku (parse(), once)
 * and carries the danmaku clock of the view it is prepared in (not the library). */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {

    protected IDataSource<?> mDataSource;
    protected DanmakuTimer mTimer = new DanmakuTimer();
    protected IDisplayer mDisplayer;
    private Danmakus danmakus;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public BaseDanmakuParser setTimer(DanmakuTimer timer) {
        mTimer = timer;
        return this;
    }

    public DanmakuTimer getTimer() {
        return mTimer;
    }

    public BaseDanmakuParser setDisplayer(IDisplayer displayer) {
        mDisplayer = displayer;
        return this;
    }

    public IDisplayer getDisplayer() {
        return mDisplayer;
    }

    /** The parsed danmaku; parse() runs on the first call only. */
    public Danmakus getDanmakus() {
        if (danmakus == null) {
            danmakus = parse();
            releaseDataSource();
        }
        return danmakus;
    }

    protected abstract Danmakus parse();

    public void release() {
        releaseDataSource();
    }

    protected void releaseDataSource() {
        if (mDataSource != null) {
            mDataSource.release();
            mDataSource = null;
        }
    }
}
