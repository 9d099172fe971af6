/*
 * Consumes a Volley string response for VideoFullActivity. Comment.getBeans turns the body into
 * Comment objects, the text of each is passed to offer on the object returned by the activity's
 * access$100, and access$208 is then called once on the activity before a fixed log line is
 * written. When the static $change hook is set, the constructor and onResponse forward to its
 * _access$dispatch and skip their own bodies. access$super reaches this instance's Object methods
 * by signature hash.
 */
package com.zalletia.travel.activity;

import com.android.build.gradle.internal.incremental.InstantReloadException;
import com.zalletia.travel.bean.Comment;

public class VideoFullActivity$3 implements com.android.volley.Response.Listener<String> {
  /**
   * Static and shared by all instances; null means local code runs.
   */
  public static com.android.build.gradle.internal.incremental.IncrementalChange $change;

  /**
   * The activity passed to getBeans and to both access$ calls on each response.
   */
  public final VideoFullActivity this$0;

  public VideoFullActivity$3(VideoFullActivity activity) {
    com.android.build.gradle.internal.incremental.IncrementalChange localIncrementalChange = $change;
    this.this$0 = activity;
          if (localIncrementalChange != null) {
            // Index 0 is the array itself and index 1 the activity, so the hook can swap the
            // argument in place.
            Object[] args = new Object[2];
            args[0] = args;
            args[1] = activity;
            localIncrementalChange._access$dispatch("init$args.([Ljava/lang/Object;Lcom/zalletia/travel/activity/VideoFullActivity;)Ljava/lang/Object;", args);
            // A swapped activity only reaches init$body; this$0 was set from the original.
            activity = (VideoFullActivity) args[1];
          }

  if (localIncrementalChange != null) {
    localIncrementalChange._access$dispatch("init$body.(Lcom/zalletia/travel/activity/VideoFullActivity$3;Lcom/zalletia/travel/activity/VideoFullActivity;)V",new Object[]{this,activity});
  }

}

  public void onResponse(java.lang.String response) {
    com.android.build.gradle.internal.incremental.IncrementalChange localIncrementalChange = $change;
          if (localIncrementalChange != null) {
            // The hook receives the raw response; the return below skips parsing and counting.
            localIncrementalChange._access$dispatch("onResponse.(Ljava/lang/String;)V",new Object[]{this,response});
            return;
          }

    // getBeans receives the activity as well as the body; the for-each loop below needs a non-null
    // list.
    final java.util.List<Comment> allComments = Comment.getBeans(this$0, response);
    for (Comment comment : allComments) {
      // Texts are offered in list order, with one offer per Comment; an empty list offers nothing.
      VideoFullActivity.access$100(this$0).offer(comment.getComment());
    }
    // Runs once per response, after the loop, and also when no comments came back.
    VideoFullActivity.access$208(this$0);
    // Writes a fixed tag and text; the number of comments is not logged.
    com.zalletia.fastdevelop.utils.FDDebug.i("resultComments", "resultComments");
  }

  // Calls the superclass method whose signature hash matches.
  public static Object access$super(VideoFullActivity$3 target, String signature, Object... args) {
    try {
      Object result;
      // Selects the super$ helper by the signature's hashCode alone; the casts in each case assume
      // args matches that signature.
      switch (signature.hashCode()) {
        case -2128160755:
          result = target.super$toString();
          break;
        case -1600833221:
          // Any boxed Number works for the timeout and nanos, which are narrowed with longValue
          // and intValue.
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
          // Signatures with no case end here with their text and hash in the message.
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
              signature, Integer.valueOf(signature.hashCode()), "com/zalletia/travel/activity/VideoFullActivity$3"));
      }
      return result;
    } catch (Throwable thrown) {
      // rethrow$ always throws; the throw keyword only ends the statement for the compiler.
      throw rethrow$(thrown);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // With T inferred as RuntimeException at the call site, checked exceptions leave undeclared.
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
