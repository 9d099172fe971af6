/*
 * Builds the version-check URL in checkUpdate and queues it on the shared Volley queue. The
 * response callback parses the JSON and compares versionCode with this build's. When the server's
 * is higher, showNoticeDialog asks the user, and accepting calls downloadApk. That method enqueues
 * the APK with DownloadManager and registers a one-shot receiver on the application context. When
 * the matching download completes, the receiver checks its status with isSuccessful and then
 * starts the installer or shows a failure toast.
 */
package com.zalletia.travel.upgrade;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eltedor.traveltesti.BuildConfig;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.SessionCookieStringRequest;

/**
 * 检查软件更新. Asks the server for the newest Android release (operation?cmd=getVersion) and, when
 * its versionCode is above this build's, offers it; accepting downloads the APK with the system
 * DownloadManager and opens it for installing once the download completes. The answer reads
 * {"flag":"1","result":{"versionCode":16,"versionName":"1.1.002","content":"...","url":"apk/x.apk"}},
 * url being a path under the server base like the app's other files.
 */
public class UpdateManager {

    /**
     * Used for both the download request and the install intent, so the system routes the finished
     * file to the package installer.
     */
    private static final String APK_MIME = "application/vnd.android.package-archive";

    /**
     * Shows the dialog, so it needs to be an Activity context; the download parts switch to the
     * application context.
     */
    private final Context mContext;
    private final RequestQueue mRequestQueue;

    public UpdateManager(Context context, RequestQueue requestQueue) {
        this.mContext = context;
        this.mRequestQueue = requestQueue;
    }

    /**
     * @param isToast also tell the user when this is already the newest version, or when the
     *                server could not be asked
     */
    public void checkUpdate(final boolean isToast) {
        // The current versionCode is sent to the server, but the decision to offer an update is
        // still made locally below.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.operation
                + "cmd=getVersion&type=android&versionCode=" + BuildConfig.VERSION_CODE;
        SessionCookieStringRequest request = new SessionCookieStringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Remains null when the body is not JSON, when flag is not "1" or when
                        // result is missing, and all three cases lead to the same failure toast.
                        JSONObject version = null;
                        try {
                            JSONObject dataJsonObject = JSON.parseObject(response);
                            if (dataJsonObject != null && "1".equals(dataJsonObject.getString("flag"))) {
                                version = dataJsonObject.getJSONObject("result");
                            }
                        } catch (JSONException e) {
                            FDDebug.e("UpdateManager", e.toString());
                        }
                        if (version == null) {
                            if (isToast) {
                                Toast.makeText(mContext, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        // fastjson's getIntValue returns 0 for a missing key, so an answer without
                        // versionCode never offers an update. Example: server 16 and build 15
                        // opens the dialog, while server 15 only toasts when isToast is set.
                        if (version.getIntValue("versionCode") > BuildConfig.VERSION_CODE) {
                            showNoticeDialog(version.getString("versionName"), version.getString("content"),
                                    version.getString("url"));
                        } else if (isToast) {
                            Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures stay silent for the automatic check and are shown only when
                // isToast is set.
                if (isToast) {
                    Toast.makeText(mContext, "检查更新失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The request runs asynchronously and Volley delivers both callbacks on the main thread,
        // where the Toasts and the dialog can be shown.
        mRequestQueue.add(request);
    }

    /**
     * versionName and content may be null: the title then ends after the prefix, and empty content
     * falls back to a generic question.
     */
    private void showNoticeDialog(final String versionName, String content, final String apkPath) {
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + (versionName == null ? "" : versionName))
                .setMessage(content == null || content.length() == 0 ? "是否下载并安装新版本？" : content)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        downloadApk(versionName, apkPath);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /** Queues the download; the installer is opened from the completion broadcast. */
    private void downloadApk(String versionName, String apkPath) {
        // The application context outlives the activity that showed the dialog, so the receiver
        // registered on it stays valid until the download finishes.
        final Context appContext = mContext.getApplicationContext();
        final DownloadManager downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(NetUrl.ip + NetUrl.port + NetUrl.proname + apkPath));
        request.setMimeType(APK_MIME);
        request.setTitle(appContext.getString(R.string.app_name) + " " + (versionName == null ? "" : versionName));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves into the app's own external Downloads folder; a null versionName makes the file
        // name "traveltesti-null.apk".
        request.setDestinationInExternalFilesDir(appContext, Environment.DIRECTORY_DOWNLOADS,
                "traveltesti-" + versionName + ".apk");
        // This id is the only link between this request and the completion broadcast.
        final long downloadId = downloadManager.enqueue(request);
        Toast.makeText(mContext, "正在下载新版本", Toast.LENGTH_SHORT).show();

        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // ACTION_DOWNLOAD_COMPLETE fires for every download on the device; the -1 default
                // never equals an id returned by enqueue.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                // Unregisters on its own download only, so the receiver acts once and is not
                // leaked.
                context.unregisterReceiver(this);
                // The completion broadcast is also sent for failed or cancelled downloads, so the
                // stored status decides.
                if (isSuccessful(downloadManager, downloadId)) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(downloadManager.getUriForDownloadedFile(downloadId), APK_MIME);
                    // NEW_TASK is required when starting an activity from a non-Activity context,
                    // and the read grant lets the installer open the content URI.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(install);
                } else {
                    Toast.makeText(context, "新版本下载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private static boolean isSuccessful(DownloadManager downloadManager, long downloadId) {
        // Returns false when the query gives no cursor or no row, e.g. when the download entry was
        // removed.
        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (c == null) {
            return false;
        }
        try {
            return c.moveToFirst()
                    && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            // Closed in finally so the cursor is released on every return path.
            c.close();
        }
    }
}
