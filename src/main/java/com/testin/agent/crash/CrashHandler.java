/*
 * Reports crashes from uncaught exceptions and then hands control on. getInstance keeps a single
 * shared instance, which captures the default handler that was current when it was built.
 * reportAndWait starts a SyncReportThread and polls reportDone, and reportCrash sets that flag on
 * each of its paths. reportCrash uploads the crash together with any pending stored report, and
 * saves the crash locally when it is not sent or not accepted.
 */
package com.testin.agent.crash;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;
import com.testin.agent.data.CrashInfo;
import com.testin.agent.data.ReportStore;
import com.testin.agent.model.ReportData;
import com.testin.agent.util.CrashSaver;
import com.testin.agent.util.DeviceUtils2;
import com.testin.agent.util.NetworkUtils;
import com.testin.agent.util.SystemUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * Built on the first getInstance call; contexts passed on later calls are ignored.
	 */
	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler defaultHandler;
	
	/**
	 * Volatile so the polling loop sees the write from another thread. Nothing shown resets it, so
	 * a later uncaught exception goes straight to killProcess.
	 */
	volatile boolean reportDone = false;
	
	/**
	 * Read only by reportAsync.
	 */
	boolean disabled = false;
	
	Context context;
	
	/**
	 * When set, crashes go to this callback instead of the previous default handler.
	 */
	public static TestinUncaughtExceptionHandler callback;
	
	private CrashHandler(Context ctx) {
		context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}
	
	public static CrashHandler getInstance(Context ctx) {
		if (instance == null) {
			instance = new CrashHandler(ctx);
		}
		return instance;
	}
	
	// Uploads the crash together with any pending stored report; saves it locally when it cannot be sent.
	private void reportCrash(CrashInfo info) {
		// If the type is neither 10 nor 11, this report goes out with no type or content set.
		ReportData reportData = new ReportData();
		ReportStore store = new ReportStore(context);
		// Fetched up front so a stored report can ride along in the same request.
		ReportData historyData = store.getPending();
		// Uploads only with a network, and then only on wifi unless the wifi-only setting is off;
		// otherwise the crash is stored.
		if (NetworkUtils.isNetworkAvailable(context) && (SystemUtils.isWifiConnected() || !AgentState.config.isReportOnlyWifi())) {
			switch(Integer.valueOf(info.getType())) {
				case 10:
					reportData.setType("submit");
					reportData.setContent(CrashSaver.buildSubmitContent(info));
					break;
				case 11:
					reportData.setType("exception");
					reportData.setContent(CrashSaver.buildExceptionContent(info));
					break;
				default:
					break;
			}
			// The new report comes first in the array and the stored one second.
			JSONArray arr = new JSONArray();
			arr.put(reportData.toJson());
			if (historyData != null) {
				arr.put(historyData.toJson());
			}
			try {
				SystemUtils.syncTime(null);
				int timeout = DeviceUtils2.getTimeout(context);
				String response = HttpSender.post(NetworkUtils.buildUrl("/cpi/crash"), arr.toString(), "submore", timeout);
				if (!TextUtils.isEmpty(response)) {
					JSONObject json = new JSONObject(response);
					// A value of 0 marks the stored report uploaded. Any other value saves the
					// crash and marks the stored report failed. A missing "en" key throws and is
					// handled by the catch block.
					switch (json.getInt("en")) {
					case 0:
						if (historyData != null) {
							store.onUploadSucceeded(-1);
						}
						break;
					default:
						CrashSaver.save(context, info);
						if (historyData != null) {
							store.onUploadFailed(-1);
						}
						break;
					}
				} else {
					// An empty response saves the crash but leaves the stored report's state
					// unchanged.
					CrashSaver.save(context, info);
				}
			} catch (Exception ex) {
				CrashSaver.save(context, info);
				sendCaughtException(ex);
			} finally {
				// Runs even after a failure, so the loop in reportAndWait always gets its exit
				// signal.
				reportDone = true;
			}
		} else {
			CrashSaver.save(context, info);
			reportDone = true;
		}
		
	}
	
	/**
	 * Swallows every error, so a failure here cannot throw from inside the crash handler. It uses
	 * AgentState.appContext, so it works without an instance.
	 */
	public static void sendCaughtException(Exception e) {
		try {
			if (SystemUtils.isWifiConnected() || !AgentState.config.isReportOnlyWifi()) {
				JSONObject json = new JSONObject();
				json.put("et", SystemUtils.getStackTrace(e));
				String data = json.toString();
				if (NetworkUtils.isNetworkAvailable(AgentState.appContext)) {
					HttpSender.post(NetworkUtils.buildUrl("/cpi/crash"), data, "sdkcatch", 30000);
				}
			}
		} catch (Exception ex) {}
	}

	
	/**
	 * Blocks by polling every 1 ms until reportDone is true, and returns at once if it already is.
	 */
	public void reportAndWait(int id, String info, String exception) {
		if (context == null) {
			sendCaughtException(new Exception("mContext is null"));
		} else {
			SystemUtils.syncTime(null);
			Thread reportThread = new SyncReportThread(this, id, info, exception);
			reportThread.start();
			while (!reportDone) {
				try {
					Thread.sleep(1L);
				} catch (Exception ex) {
					sendCaughtException(ex);
				}
			}
		}
	}
	
	/**
	 * Returns without waiting; skipped when there is no context or the handler is disabled.
	 */
	public void reportAsync(int id, String info, String exception) {
		if (context != null && !disabled) {
			SystemUtils.syncTime(null);
			Thread reportThred = new AsyncReportThread(this, id, info, exception);
			reportThred.start();
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A true flag means an earlier crash was already handled, so the process is killed without
		// a second report.
		if (reportDone) {
			Process.killProcess(Process.myPid());
		} else {
			reportAndWait(0, SystemUtils.getStackTrace(ex), "");
		}
		// With a callback, it waits 2 s and calls the callback, and the previous default handler
		// is skipped.
		if (callback != null) {
			try {
				Thread.sleep(2000);
			} catch (Exception e) {
				sendCaughtException(e);
			}
			callback.testinUncaughtException();
		} else {
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			}		
		}
	}
	
}
