/* Stand-in for DanmakuFlameMaster's IllegalDataException: danmaku data that cannot be loaded (not the library). */
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {

    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
