/* Stand-in for DanmakuFlameMaster's IDisplayer: the surface a parser lays danmaku out for (not the library). */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
}
