/*
 * Runs a repeating timer task for VideoFullActivity. Each run first schedules itself again on the
 * activity's handler after CommonTools.TIME, then calls the activity's getTibetData. Every method
 * first reads the static $change hook. When the hook is set, the call goes to its _access$dispatch
 * with a signature string and the local body is skipped. access$super and the private super$
 * helpers let that hook reach this instance's Object methods by signature.
 */
package com.zalletia.travel.activity;

import com.android.build.gradle.internal.incremental.InstantReloadException;
import com.zalletia.travel.util.CommonTools;

public class VideoFullActivity$1 implements java.lang.Runnable {
  /**
   * Static, so one hook value serves every instance; while it is null each method runs its own
   * body.
   */
  public static com.android.build.gradle.internal.incremental.IncrementalChange $change;

  /**
   * The owning activity, assigned from the constructor argument before any dispatch; each run uses
   * its handler and getTibetData.
   */
  public final VideoFullActivity this$0;
  private int startVal;

  public VideoFullActivity$1(VideoFullActivity activity) {
    com.android.build.gradle.internal.incremental.IncrementalChange localIncrementalChange = $change;
    this.this$0 = activity;
          if (localIncrementalChange != null) {
            // Slot 0 holds the array itself and slot 1 the activity, so the hook can read the
            // argument and write a replacement back into the same array.
            Object[] args = new Object[2];
            args[0] = args;
            args[1] = activity;
            localIncrementalChange._access$dispatch("init$args.([Ljava/lang/Object;Lcom/zalletia/travel/activity/VideoFullActivity;)Ljava/lang/Object;", args);
            // Reads slot 1 back, so init$body below receives whatever the hook left there, while
            // this$0 keeps the value assigned above.
            activity = (VideoFullActivity) args[1];
          }

  if (localIncrementalChange != null) {
    localIncrementalChange._access$dispatch("init$body.(Lcom/zalletia/travel/activity/VideoFullActivity$1;Lcom/zalletia/travel/activity/VideoFullActivity;)V",new Object[]{this,activity});
  } else {
    // Only reached when no hook is set.
    this.startVal = 0;
  }

}

  public void run() {
    com.android.build.gradle.internal.incremental.IncrementalChange localIncrementalChange = $change;
          if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch("run.()V",new Object[]{this});
            // Returning here stops the local body from also running after the hook has handled the
            // call.
            return;
          }

    try {
    // The next run is posted before getTibetData is called, so the loop keeps going even if that
    // call throws; the catch below only prints the error. Each run queues one more, so the loop
    // continues until this Runnable is removed from the handler.
    this$0.handler.postDelayed(this, CommonTools.TIME);
    this$0.getTibetData();
  } catch (java.lang.Exception e) {
    e.printStackTrace();
  }

  }

  // Calls the superclass method whose signature hash matches.
  public static Object access$super(VideoFullActivity$1 target, String signature, Object... args) {
    try {
      Object result;
      // Only the hash of the signature is compared, and each case label is the hashCode of one
      // method signature; the casts inside a case assume args matches that method.
      switch (signature.hashCode()) {
        case -2128160755:
          result = target.super$toString();
          break;
        case -1600833221:
          // The cast goes through Number, so any boxed numeric type works: an Integer 500 in
          // args[0] becomes the long timeout 500.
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
          // A signature with no case ends here, with its text and hash in the message.
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
              signature, Integer.valueOf(signature.hashCode()), "com/zalletia/travel/activity/VideoFullActivity$1"));
      }
      return result;
    } catch (Throwable thrown) {
      // rethrow$ never returns; the throw in front is there only for the compiler, and checked
      // exceptions such as InterruptedException from wait pass through unwrapped.
      throw rethrow$(thrown);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast is unchecked, and at the call site T is inferred as RuntimeException, so a checked
    // Throwable leaves without a throws clause.
    throw (T) thrown;
  }

  /**
   * Calls Object.toString for this instance directly, so the static access$super can reach it; the
   * other super$ helpers do the same for their own methods.
   */
  private String super$toString() {
    return super.toString();
  }

  private void super$wait(long timeout, int nanos) throws InterruptedException {
    super.wait(timeout, nanos);
  }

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
