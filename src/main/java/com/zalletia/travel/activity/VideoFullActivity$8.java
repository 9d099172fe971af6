/*
 * Supplies a danmaku parser for VideoFullActivity whose parse returns a new, empty Danmakus
 * collection. The parser therefore provides no items of its own. It extends the library's
 * BaseDanmakuParser, so the parser's timer, displayer, data source and release methods come from
 * that base class. When the static $change hook is set, the constructor and parse hand off to its
 * _access$dispatch. In that case parse returns whatever the hook gives back, cast to Danmakus.
 * access$super lets the hook reach both Object methods and the inherited parser methods by
 * signature hash.
 */
package com.zalletia.travel.activity;

import com.android.build.gradle.internal.incremental.InstantReloadException;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;

/**
 * Extends the parser class rather than implementing an interface, so its super$ helpers cover the
 * parser's methods as well as Object's.
 */
public class VideoFullActivity$8 extends master.flame.danmaku.danmaku.parser.BaseDanmakuParser {
  /**
   * Shared by all instances; null keeps parse on its local code.
   */
  public static com.android.build.gradle.internal.incremental.IncrementalChange $change;

  /**
   * Stored at construction; parse does not use it.
   */
  public final VideoFullActivity this$0;

  public VideoFullActivity$8(VideoFullActivity activity) {
    com.android.build.gradle.internal.incremental.IncrementalChange localIncrementalChange = $change;
    this.this$0 = activity;
          if (localIncrementalChange != null) {
            // Index 0 holds the array itself and index 1 the activity, so the hook can return a
            // replacement.
            Object[] args = new Object[2];
            args[0] = args;
            args[1] = activity;
            localIncrementalChange._access$dispatch("init$args.([Ljava/lang/Object;Lcom/zalletia/travel/activity/VideoFullActivity;)Ljava/lang/Object;", args);
            // A replacement only reaches init$body; this$0 keeps the original.
            activity = (VideoFullActivity) args[1];
          }

  if (localIncrementalChange != null) {
    localIncrementalChange._access$dispatch("init$body.(Lcom/zalletia/travel/activity/VideoFullActivity$8;Lcom/zalletia/travel/activity/VideoFullActivity;)V",new Object[]{this,activity});
  }

}

  public master.flame.danmaku.danmaku.model.android.Danmakus parse() {
    com.android.build.gradle.internal.incremental.IncrementalChange localIncrementalChange = $change;
          // Without a hook, each call builds a new empty Danmakus, so two calls never share a
          // collection; with a hook, its result must be a Danmakus or the cast throws
          // ClassCastException.
          return (localIncrementalChange != null) ? (Danmakus) localIncrementalChange._access$dispatch("parse.()Lmaster/flame/danmaku/danmaku/model/android/Danmakus;",new Object[]{this}) : new Danmakus();
  }

  // Calls the superclass method whose signature hash matches.
  public static Object access$super(VideoFullActivity$8 target, String signature, Object... args) {
    try {
      Object result;
      // Besides the Object methods, the cases cover BaseDanmakuParser's setTimer, setDisplayer,
      // getDisplayer, load, getTimer, release, getDanmakus and releaseDataSource; only the hash of
      // the signature is compared.
      switch (signature.hashCode()) {
        case -2128160755:
          result = target.super$toString();
          break;
        case -2017480371:
          // args[0] must be a DanmakuTimer, and the parser returned by the base setTimer becomes
          // the result.
          result = target.super$setTimer((DanmakuTimer) args[0]);
          break;
        case -1664284461:
          // args[0] is cast to IDisplayer before the base setDisplayer is called.
          result = target.super$setDisplayer((IDisplayer) args[0]);
          break;
        case -1600833221:
          target.super$wait(((Number) args[0]).longValue(), ((Number) args[1]).intValue());
          result = null;
          break;
        case -1554832987:
          target.super$finalize();
          result = null;
          break;
        case -1405090916:
          result = target.super$getDisplayer();
          break;
        case -1166127280:
          target.super$notify();
          result = null;
          break;
        case -1021472056:
          target.super$wait(((Number) args[0]).longValue());
          result = null;
          break;
        case -712101345:
          target.super$notifyAll();
          result = null;
          break;
        case -399861784:
          // The data source in args[0] goes to the base load, and its return value is passed back.
          result = target.super$load((IDataSource) args[0]);
          break;
        case -97401022:
          result = target.super$getTimer();
          break;
        case 201261558:
          result = target.super$getClass();
          break;
        case 212160782:
          // release returns nothing, so the result is null, as in the other void cases.
          target.super$release();
          result = null;
          break;
        case 244142972:
          target.super$wait();
          result = null;
          break;
        case 387897663:
          // Returns the base getDanmakus result rather than calling this class's parse.
          result = target.super$getDanmakus();
          break;
        case 588317267:
          // Void like release, so the result is null.
          target.super$releaseDataSource();
          result = null;
          break;
        case 1403628309:
          result = Integer.valueOf(target.super$hashCode());
          break;
        case 1814730534:
          result = Boolean.valueOf(target.super$equals(args[0]));
          break;
        case 2025021518:
          result = target.super$clone();
          break;
        default:
          // Any signature not covered, including one for parse, fails here with its text and hash.
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
              signature, Integer.valueOf(signature.hashCode()), "com/zalletia/travel/activity/VideoFullActivity$8"));
      }
      return result;
    } catch (Throwable thrown) {
      // Exceptions from the helpers, checked or not, leave unwrapped through rethrow$.
      throw rethrow$(thrown);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call site, so this cast rethrows any Throwable
    // undeclared.
    throw (T) thrown;
  }

  private String super$toString() {
    return super.toString();
  }

  /**
   * Calls the base setTimer directly, so the static access$super can reach it.
   */
  private BaseDanmakuParser super$setTimer(DanmakuTimer timer) {
    return super.setTimer(timer);
  }

  private BaseDanmakuParser super$setDisplayer(IDisplayer displayer) {
    return super.setDisplayer(displayer);
  }

  private void super$wait(long timeout, int nanos) throws InterruptedException {
    super.wait(timeout, nanos);
  }

  private void super$finalize() throws Throwable {
    super.finalize();
  }

  private IDisplayer super$getDisplayer() {
    return super.getDisplayer();
  }

  private void super$notify() {
    super.notify();
  }

  private void super$wait(long timeout) throws InterruptedException {
    super.wait(timeout);
  }

  private void super$notifyAll() {
    super.notifyAll();
  }

  /**
   * Calls the base load with the given source and returns the parser that load returns.
   */
  private BaseDanmakuParser super$load(IDataSource source) {
    return super.load(source);
  }

  private DanmakuTimer super$getTimer() {
    return super.getTimer();
  }

  private Class<?> super$getClass() {
    return super.getClass();
  }

  private void super$release() {
    super.release();
  }

  private void super$wait() throws InterruptedException {
    super.wait();
  }

  /**
   * Returns the base class's collection, which may differ from the new one that parse builds.
   */
  private Danmakus super$getDanmakus() {
    return super.getDanmakus();
  }

  private void super$releaseDataSource() {
    super.releaseDataSource();
  }

  private int super$hashCode() {
    return super.hashCode();
  }

  private boolean super$equals(Object other) {
    return super.equals(other);
  }

  private Object super$clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
