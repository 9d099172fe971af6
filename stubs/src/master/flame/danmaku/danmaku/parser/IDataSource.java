/* Stand-in for DanmakuFlameMaster's IDataSource: the raw danmaku data a loader read (not the library). */
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {

    T data();

    void release();
}
