/*
 * Receives a request's progress and outcome; each callback carries the task id, so one listener
 * can serve several requests.
 */
package com.zalletia.travel.net;

public interface Refresh {
     boolean isCallBack();

    void onPrepare(int id);

    void onEnd(int id);

    void onErrorResponse(int id);

    void onRefresh(int id, Object... results);

    void onLoading(int id, long count, long current);

    void onFailed(int id, String error);
}
