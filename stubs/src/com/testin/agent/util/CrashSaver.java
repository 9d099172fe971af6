/* Stand-in for the Testin crash SDK's CrashSaver: builds report contents and keeps crash reports in
 * the local ReportStore (not the real SDK). */
package com.testin.agent.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.testin.agent.TestinAgent;
import com.testin.agent.data.CrashInfo;
import com.testin.agent.data.ReportStore;
import com.testin.agent.model.ReportData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class CrashSaver {

    private static String buildContent(CrashInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", info.getId());
            json.put("time", info.getTime());
            json.put("stack", info.getInfo());
            json.put("exception", info.getException());
            json.put("user", TestinAgent.getUserInfo());
            json.put("breadcrumbs", new JSONArray(TestinAgent.getBreadcrumbs()));
            json.put("device", Build.MANUFACTURER + " " + Build.MODEL);
            json.put("os", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            // Only plain values are put, which never fails.
        }
        return json.toString();
    }

    /** Content of a crash ("submit") report. */
    public static String buildSubmitContent(CrashInfo info) {
        return buildContent(info);
    }

    /** Content of a caught-exception report. */
    public static String buildExceptionContent(CrashInfo info) {
        return buildContent(info);
    }

    /** Keeps the report in the local store. */
    public static void save(Context context, CrashInfo info) {
        ReportData data = new ReportData();
        if (CrashInfo.TYPE_CRASH.equals(info.getType())) {
            data.setType("submit");
            data.setContent(buildSubmitContent(info));
        } else {
            data.setType("exception");
            data.setContent(buildExceptionContent(info));
        }
        try {
            new ReportStore(context).add(data);
        } catch (IOException e) {
            Log.e("CrashSaver", "crash report not saved", e);
        }
    }
}
