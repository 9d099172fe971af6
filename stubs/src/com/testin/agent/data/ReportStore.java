/* Stand-in for the Testin crash SDK's ReportStore: reports kept as files in the app's files
 * directory (testin_reports/, one JSON file each, named by time); the oldest is the pending one
 * (not the real SDK). */
package com.testin.agent.data;

import android.content.Context;

import com.testin.agent.model.ReportData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class ReportStore {

    private final File dir;
    private File pending;

    public ReportStore(Context context) {
        dir = new File(context.getFilesDir(), "testin_reports");
    }

    /** Stores a report. */
    public void add(ReportData data) throws IOException {
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + System.nanoTime() + ".json");
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data.toJson().toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** All stored report files, oldest first. */
    private File[] files() {
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /** The oldest stored report, or null when none is stored or it cannot be read. */
    public ReportData getPending() {
        File[] files = files();
        if (files.length == 0) {
            return null;
        }
        pending = files[0];
        try {
            InputStream in = new FileInputStream(pending);
            byte[] bytes = new byte[(int) pending.length()];
            try {
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                in.close();
            }
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
            ReportData data = new ReportData();
            data.setType(json.optString("type"));
            data.setContent(json.optString("content"));
            return data;
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The pending report was sent: it is removed. */
    public void onUploadSucceeded(int id) {
        if (pending != null) {
            pending.delete();
            pending = null;
        }
    }

    /** The pending report could not be sent: it stays stored. */
    public void onUploadFailed(int id) {
        pending = null;
    }
}
