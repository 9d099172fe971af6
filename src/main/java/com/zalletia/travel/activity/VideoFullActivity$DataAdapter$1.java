/*
 * Click listener created by VideoFullActivity's DataAdapter around one TextView. It holds the
 * adapter and that TextView from construction. On click it reads the TextView's current text and
 * passes it to the activity through access$702, then calls the activity's setTanmu and
 * writeComment in that order. The activity is reached as this$1.this$0. When the static $change
 * hook is set, the constructor and onClick forward to its _access$dispatch and skip their own
 * bodies, and access$super exposes this instance's Object methods by signature hash.
 */
package com.zalletia.travel.activity;

import com.android.build.gradle.internal.incremental.InstantReloadException;

public class VideoFullActivity$DataAdapter$1 implements android.view.View.OnClickListener {
  /**
   * Shared by every instance; null keeps the local bodies running.
   */
  public static com.android.build.gradle.internal.incremental.IncrementalChange $change;

  /**
   * The adapter that created this listener; its this$0 leads to the activity that receives the
   * text.
   */
  public final VideoFullActivity.DataAdapter this$1;
  /**
   * The TextView whose text is read on each click, so later changes to its text are picked up.
   */
  public final android.widget.TextView val$tv_dianzan;

  public VideoFullActivity$DataAdapter$1(VideoFullActivity.DataAdapter adapter, android.widget.TextView tv_dianzan) {
    com.android.build.gradle.internal.incremental.IncrementalChange localIncrementalChange = $change;
    this.this$1 = adapter;
  // Both fields are assigned before the hook is consulted, so they always hold the constructor's
  // original arguments.
  this.val$tv_dianzan = tv_dianzan;
          if (localIncrementalChange != null) {
            // Three slots: the array itself, the adapter and the TextView, so the hook can replace
            // either argument.
            Object[] args = new Object[3];
            args[0] = args;
            args[1] = adapter;
            args[2] = tv_dianzan;
            localIncrementalChange._access$dispatch("init$args.([Ljava/lang/Object;Lcom/zalletia/travel/activity/VideoFullActivity$DataAdapter;Landroid/widget/TextView;)Ljava/lang/Object;", args);
            adapter = (VideoFullActivity.DataAdapter) args[1];
            // Any replacements reach only the init$body call below; the fields keep the originals.
            tv_dianzan = (android.widget.TextView) args[2];
          }

  if (localIncrementalChange != null) {
    localIncrementalChange._access$dispatch("init$body.(Lcom/zalletia/travel/activity/VideoFullActivity$DataAdapter$1;Lcom/zalletia/travel/activity/VideoFullActivity$DataAdapter;Landroid/widget/TextView;)V",new Object[]{this,adapter,tv_dianzan});
  }

}

  public void onClick(android.view.View arg0) {
    com.android.build.gradle.internal.incremental.IncrementalChange localIncrementalChange = $change;
          if (localIncrementalChange != null) {
            // The hook receives the clicked view; the return skips all three activity calls.
            localIncrementalChange._access$dispatch("onClick.(Landroid/view/View;)V",new Object[]{this,arg0});
            return;
          }

    // The clicked view arg0 is ignored; the text comes from the captured TextView and is handed
    // over before setTanmu and writeComment run.
    VideoFullActivity.access$702(this$1.this$0, val$tv_dianzan.getText().toString());
    // Runs after the text has been handed over and before writeComment; an exception here leaves
    // writeComment uncalled.
    this$1.this$0.setTanmu();
    this$1.this$0.writeComment();
  }

  // Calls the superclass method whose signature hash matches.
  public static Object access$super(VideoFullActivity$DataAdapter$1 target, String signature, Object... args) {
    try {
      Object result;
      // Only the signature's hash is compared; each label matches one Object method signature.
      switch (signature.hashCode()) {
        case -2128160755:
          result = target.super$toString();
          break;
        case -1600833221:
          // The timeout and nanos may be any boxed Number and are narrowed with longValue and
          // intValue.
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
          // A signature with no case fails here, naming itself, its hash and this class.
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
              signature, Integer.valueOf(signature.hashCode()),
              "com/zalletia/travel/activity/VideoFullActivity$DataAdapter$1"));
      }
      return result;
    } catch (Throwable thrown) {
      // Checked exceptions from the helpers leave unwrapped through rethrow$.
      throw rethrow$(thrown);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // T becomes RuntimeException where this is called, so the cast lets any Throwable escape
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
   * Declared to throw Throwable, which the catch in access$super must cover.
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
