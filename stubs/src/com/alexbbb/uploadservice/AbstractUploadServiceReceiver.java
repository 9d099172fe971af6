/* Stand-in for android-upload-service's AbstractUploadServiceReceiver (own small replacement, not the
 * library): receives UploadService's status broadcasts and calls onProgress, onError or onCompleted. */
package com.alexbbb.uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class AbstractUploadServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !UploadService.getActionBroadcast().equals(intent.getAction())) {
            return;
        }
        String uploadId = intent.getStringExtra(UploadService.UPLOAD_ID);
        switch (intent.getIntExtra(UploadService.STATUS, 0)) {
            case UploadService.STATUS_IN_PROGRESS:
                onProgress(uploadId, intent.getIntExtra(UploadService.PROGRESS, 0));
                break;
            case UploadService.STATUS_COMPLETED:
                onCompleted(uploadId, intent.getIntExtra(UploadService.SERVER_RESPONSE_CODE, 0),
                        intent.getStringExtra(UploadService.SERVER_RESPONSE_MESSAGE));
                break;
            case UploadService.STATUS_ERROR:
                onError(uploadId, (Exception) intent.getSerializableExtra(UploadService.ERROR_EXCEPTION));
                break;
            default:
                break;
        }
    }

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(UploadService.getActionBroadcast()));
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    public abstract void onProgress(String uploadId, int progress);

    public abstract void onError(String uploadId, Exception exception);

    public abstract void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage);
}
