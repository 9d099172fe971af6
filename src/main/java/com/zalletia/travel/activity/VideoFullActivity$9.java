/*
 * Fills a collection on VideoFullActivity from a Volley string response. The body is parsed as a
 * JSON object, and when its flag is "1" the result field is parsed as an array. The tibet string
 * of each element is then added to the collection returned by access$600. Parse failures and a
 * null object are printed or logged, never rethrown. When the static $change hook is set, the
 * constructor and onResponse forward to its _access$dispatch and skip their own bodies, and
 * access$super exposes this instance's Object methods by signature hash.
 */
package com.zalletia.travel.activity;

import com.android.build.gradle.internal.incremental.InstantReloadException;

public class VideoFullActivity$9 implements com.android.volley.Response.Listener<String> {
  /**
   * Static and shared; null means local code runs.
   */
  public static com.android.build.gradle.internal.incremental.IncrementalChange $change;

  /**
   * The activity whose access$600 collection receives the strings.
   */
  public final VideoFullActivity this$0;

  public VideoFullActivity$9(VideoFullActivity activity) {
    com.android.build.gradle.internal.incremental.IncrementalChange localIncrementalChange = $change;
    this.this$0 = activity;
          if (localIncrementalChange != null) {
            // The array holds itself and the activity, so init$args can return a replacement
            // through slot 1.
            Object[] args = new Object[2];
            args[0] = args;
            args[1] = activity;
            localIncrementalChange._access$dispatch("init$args.([Ljava/lang/Object;Lcom/zalletia/travel/activity/VideoFullActivity;)Ljava/lang/Object;", args);
            // Only init$body sees a replacement; this$0 was assigned from the original.
            activity = (VideoFullActivity) args[1];
          }

  if (localIncrementalChange != null) {
    localIncrementalChange._access$dispatch("init$body.(Lcom/zalletia/travel/activity/VideoFullActivity$9;Lcom/zalletia/travel/activity/VideoFullActivity;)V",new Object[]{this,activity});
  }

}

  public void onResponse(java.lang.String response) {
    com.android.build.gradle.internal.incremental.IncrementalChange localIncrementalChange = $change;
          if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch("onResponse.(Ljava/lang/String;)V",new Object[]{this,response});
            // The raw response goes to the hook, and the return skips all parsing here.
            return;
          }

    // Starts as null, so a parse failure caught below leaves it null and takes the logging branch.
    com.alibaba.fastjson.JSONObject dataJsonObject = null;
    try {
      dataJsonObject = com.alibaba.fastjson.JSON.parseObject(response);
    } catch (java.lang.Exception e) {
      e.printStackTrace();
    }
    // Reached both for a failed parse and for a null parse result; either way, only a log line is
    // written.
    if (dataJsonObject == null) {
      com.zalletia.fastdevelop.utils.FDDebug.i("吐槽短语", "服务器端吐槽短语为空");
    } else {
      // A missing or null flag fails the literal-first equals, and nothing is added or logged.
      if ("1".equals(dataJsonObject.getString("flag"))) {
      try {
      // The result field is read as a string and parsed again as an array; any exception in this
      // try, such as one from a missing result, is printed and ends the loop.
      com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSON.parseArray(dataJsonObject.getString("result"));
      for (int i = 0; i < jsonArray.size(); i++) {
        // Each element is parsed as its own object: for a result of [{"tibet":"a"},{"tibet":"b"}],
        // the strings "a" then "b" are added in that order.
        com.alibaba.fastjson.JSONObject resultJsonObject = com.alibaba.fastjson.JSON.parseObject(jsonArray.getString(i));
        // An element without a tibet key adds whatever getString returns for it; elements added
        // before a failing one stay in the collection.
        VideoFullActivity.access$600(this$0).add(resultJsonObject.getString("tibet"));
      }
      } catch (java.lang.Exception e) {
        e.printStackTrace();
      }
    }
  }

  }

  // Calls the superclass method whose signature hash matches.
  public static Object access$super(VideoFullActivity$9 target, String signature, Object... args) {
    try {
      Object result;
      // Compares String.hashCode only; each case runs the super$ helper for one Object method
      // signature.
      switch (signature.hashCode()) {
        case -2128160755:
          result = target.super$toString();
          break;
        case -1600833221:
          // Both arguments are read through Number, so any boxed numeric type is accepted.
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
          // Unlisted signatures are reported with their text, hash and this class.
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
              signature, Integer.valueOf(signature.hashCode()), "com/zalletia/travel/activity/VideoFullActivity$9"));
      }
      return result;
    } catch (Throwable thrown) {
      // rethrow$ always throws; checked exceptions pass through unwrapped.
      throw rethrow$(thrown);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The call site infers RuntimeException for T, so the cast throws any Throwable undeclared.
    throw (T) thrown;
  }

  private String super$toString() {
    return super.toString();
  }

  private void super$wait(long timeout, int nanos) throws InterruptedException {
    super.wait(timeout, nanos);
  }

  /**
   * Declared to throw Throwable, which is why access$super catches Throwable.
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
