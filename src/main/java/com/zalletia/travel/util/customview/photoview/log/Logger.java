package com.zalletia.travel.util.customview.photoview.log;

/**
 * One method pair per log level (d, v, i, w, e); the second form also takes a Throwable. Each
 * returns an int.
 */
public interface Logger {
	int d(String tag, String msg);

	int d(String tag, String msg, Throwable tr);

	int v(String tag, String msg);

	int v(String tag, String msg, Throwable tr);

	int i(String tag, String msg);

	int i(String tag, String msg, Throwable tr);

	int w(String tag, String msg);

	int w(String tag, String msg, Throwable tr);

	int e(String tag, String msg);

	int e(String tag, String msg, Throwable tr);
}
