/*
 * Handles a failed Volley request for VideoFullActivity by logging the error's message through
 * FDDebug.i under a fixed tag; nothing on screen changes. When the static $change hook is set, the
 * constructor and onErrorResponse pass the call to its _access$dispatch with a signature string
 * instead of running their own bodies. access$super maps a signature hash to one of the private
 * super$ helpers, so that hook can reach this instance's Object methods.
 */
package com.zalletia.travel.activity;

import com.android.build.gradle.internal.incremental.InstantReloadException;

public class VideoFullActivity$10 implements com.android.volley.Response.ErrorListener {
  /**
   * One value for the whole class; as long as it stays null, every method here runs its own code.
   */
  public static com.android.build.gradle.internal.incremental.IncrementalChange $change;

  /**
   * Set before any dispatch and kept for the listener's lifetime; onErrorResponse does not read
   * it.
   */
  public final VideoFullActivity this$0;

  public VideoFullActivity$10(VideoFullActivity activity) {
    com.android.build.gradle.internal.incremental.IncrementalChange localIncrementalChange = $change;
    this.this$0 = activity;
          if (localIncrementalChange != null) {
            // Two slots: the array itself at index 0, so the hook can write results back, and the
            // activity at index 1.
            Object[] args = new Object[2];
            args[0] = args;
            args[1] = activity;
            localIncrementalChange._access$dispatch("init$args.([Ljava/lang/Object;Lcom/zalletia/travel/activity/VideoFullActivity;)Ljava/lang/Object;", args);
            // The hook may have replaced the activity in slot 1; the replacement goes on to
            // init$body, while this$0 already holds the original.
            activity = (VideoFullActivity) args[1];
          }

  // There is no else branch, because this$0 is already assigned and no other instance field needs
  // a value.
  if (localIncrementalChange != null) {
    localIncrementalChange._access$dispatch("init$body.(Lcom/zalletia/travel/activity/VideoFullActivity$10;Lcom/zalletia/travel/activity/VideoFullActivity;)V",new Object[]{this,activity});
  }

}

  public void onErrorResponse(com.android.volley.VolleyError e) {
    com.android.build.gradle.internal.incremental.IncrementalChange localIncrementalChange = $change;
          if (localIncrementalChange != null) {
            // The hook receives this listener and the error; the return below keeps the logging
            // from running as well.
            localIncrementalChange._access$dispatch("onErrorResponse.(Lcom/android/volley/VolleyError;)V",new Object[]{this,e});
            return;
          }

    // getMessage can be null for an error built without a message, and that value is passed on as
    // is.
    com.zalletia.fastdevelop.utils.FDDebug.i("加载错误", e.getMessage());
  }

  // Calls the superclass method whose signature hash matches.
  public static Object access$super(VideoFullActivity$10 target, String signature, Object... args) {
    try {
      Object result;
      // Dispatch uses String.hashCode alone; each label is the hash of one Object method
      // signature, and the casts in its case assume args fits that method.
      switch (signature.hashCode()) {
        case -2128160755:
          result = target.super$toString();
          break;
        case -1600833221:
          // args[0] gives the long timeout and args[1] the int nanos, so a Long 10 and an Integer
          // 0 wait up to ten milliseconds.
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
          // Any signature without a case is reported with its text, its hash and this class's
          // internal name.
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
              signature, Integer.valueOf(signature.hashCode()), "com/zalletia/travel/activity/VideoFullActivity$10"));
      }
      return result;
    } catch (Throwable thrown) {
      // Whatever the helper threw, checked or not, leaves access$super unwrapped through rethrow$.
      throw rethrow$(thrown);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // T is inferred as RuntimeException where rethrow$ is called, so the unchecked cast lets any
    // Throwable escape without a throws clause; the method never returns normally.
    throw (T) thrown;
  }

  private String super$toString() {
    return super.toString();
  }

  private void super$wait(long timeout, int nanos) throws InterruptedException {
    super.wait(timeout, nanos);
  }

  /**
   * Object.finalize is declared to throw Throwable, and clone throws a checked exception too,
   * which is why the try above catches Throwable.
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
