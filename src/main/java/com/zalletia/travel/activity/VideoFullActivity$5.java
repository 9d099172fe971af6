/*
 * Receives DrawHandler callbacks from the DanmakuFlameMaster library for VideoFullActivity. When
 * the drawing side reports prepared, it calls start on the object returned by the activity's
 * access$300; timer updates are ignored. When the static $change hook is set, each method and the
 * constructor pass the call to its _access$dispatch with a signature string and skip their own
 * bodies. access$super gives that hook access to this instance's Object methods by signature hash.
 */
package com.zalletia.travel.activity;

import com.android.build.gradle.internal.incremental.InstantReloadException;

public class VideoFullActivity$5 implements master.flame.danmaku.controller.DrawHandler.Callback {
  /**
   * Static; a null value keeps every callback on its local code.
   */
  public static com.android.build.gradle.internal.incremental.IncrementalChange $change;

  /**
   * The activity whose access$300 result is started when drawing is prepared.
   */
  public final VideoFullActivity this$0;

  public VideoFullActivity$5(VideoFullActivity activity) {
    com.android.build.gradle.internal.incremental.IncrementalChange localIncrementalChange = $change;
    this.this$0 = activity;
          if (localIncrementalChange != null) {
            // Slot 0 is the array itself and slot 1 the activity, which the hook may replace.
            Object[] args = new Object[2];
            args[0] = args;
            args[1] = activity;
            localIncrementalChange._access$dispatch("init$args.([Ljava/lang/Object;Lcom/zalletia/travel/activity/VideoFullActivity;)Ljava/lang/Object;", args);
            // A replaced activity only reaches init$body; this$0 keeps the original.
            activity = (VideoFullActivity) args[1];
          }

  if (localIncrementalChange != null) {
    localIncrementalChange._access$dispatch("init$body.(Lcom/zalletia/travel/activity/VideoFullActivity$5;Lcom/zalletia/travel/activity/VideoFullActivity;)V",new Object[]{this,activity});
  }

}

  /**
   * Hands the timer to the hook when one is set; otherwise each timer update does nothing.
   */
  public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer timer) {
    com.android.build.gradle.internal.incremental.IncrementalChange localIncrementalChange = $change;
          if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch("updateTimer.(Lmaster/flame/danmaku/danmaku/model/DanmakuTimer;)V",new Object[]{this,timer});
            return;
          }
  }

  public void prepared() {
    com.android.build.gradle.internal.incremental.IncrementalChange localIncrementalChange = $change;
          if (localIncrementalChange != null) {
            // Forwards the prepared event to the hook, and the return skips the local start call.
            localIncrementalChange._access$dispatch("prepared.()V",new Object[]{this});
            return;
          }

    // start runs every time prepared fires, on whatever access$300 returns at that moment; this
    // callback holds no copy of its own.
    VideoFullActivity.access$300(this$0).start();
  }

  // Calls the superclass method whose signature hash matches.
  public static Object access$super(VideoFullActivity$5 target, String signature, Object... args) {
    try {
      Object result;
      // The switch keys on String.hashCode alone; every label stands for one Object method
      // signature, and the casts assume args fits it.
      switch (signature.hashCode()) {
        case -2128160755:
          result = target.super$toString();
          break;
        case -1600833221:
          // args[0] and args[1] are read as Numbers, so a Long 50 and an Integer 0 wait up to
          // fifty milliseconds.
          target.super$wait(((Number) args[0]).longValue(), ((Number) args[1]).intValue());
          result = null;
          break;
        case -1554832987:
          target.super$finalize();
          result = null;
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
        case 201261558:
          result = target.super$getClass();
          break;
        case 244142972:
          target.super$wait();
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
          // An unlisted signature is reported with its text and hash, and no helper runs.
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
              signature, Integer.valueOf(signature.hashCode()), "com/zalletia/travel/activity/VideoFullActivity$5"));
      }
      return result;
    } catch (Throwable thrown) {
      // Checked exceptions from wait, finalize or clone are rethrown unwrapped.
      throw rethrow$(thrown);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call site, so the cast throws any Throwable
    // undeclared.
    throw (T) thrown;
  }

  private String super$toString() {
    return super.toString();
  }

  private void super$wait(long timeout, int nanos) throws InterruptedException {
    super.wait(timeout, nanos);
  }

  /**
   * Declared to throw Throwable, which is why the enclosing try catches Throwable.
   */
  private void super$finalize() throws Throwable {
    super.finalize();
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

  private Class<?> super$getClass() {
    return super.getClass();
  }

  private void super$wait() throws InterruptedException {
    super.wait();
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
