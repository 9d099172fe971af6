/* Stand-in for android-upload-service's UploadRequest (own small replacement, not the library): the
 * URL, files, headers and settings of one multipart upload. The notification settings are kept, but
 * the stand-in shows no notification. */
package com.alexbbb.uploadservice;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class UploadRequest {

    /** One file part: the file on disk, its form field name, the file name sent and its content type. */
    static final class FileToUpload {
        final String path;
        final String parameterName;
        final String fileName;
        final String contentType;

        FileToUpload(String path, String parameterName, String fileName, String contentType) {
            this.path = path;
            this.parameterName = parameterName;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }

    final Context context;
    final String uploadId;
    final String url;
    final List<FileToUpload> files = new ArrayList<FileToUpload>();
    final List<String[]> headers = new ArrayList<String[]>();
    String customUserAgent;
    int maxRetries;

    int notificationIconResourceId;
    String notificationTitle;
    String notificationMessage;
    String notificationCompleted;
    String notificationError;
    boolean notificationAutoClearOnSuccess;
    Intent notificationClickIntent;

    public UploadRequest(Context context, String uploadId, String serverUrl) {
        this.context = context;
        this.uploadId = uploadId;
        this.url = serverUrl;
    }

    public void addFileToUpload(String path, String parameterName, String fileName, String contentType) {
        files.add(new FileToUpload(path, parameterName, fileName, contentType));
    }

    public void addHeader(String headerName, String headerValue) {
        headers.add(new String[]{headerName, headerValue});
    }

    public void setNotificationConfig(int iconResourceId, String title, String message, String completed,
                                      String error, boolean autoClearOnSuccess) {
        notificationIconResourceId = iconResourceId;
        notificationTitle = title;
        notificationMessage = message;
        notificationCompleted = completed;
        notificationError = error;
        notificationAutoClearOnSuccess = autoClearOnSuccess;
    }

    public void setNotificationClickIntent(Intent intent) {
        notificationClickIntent = intent;
    }

    public void setCustomUserAgent(String userAgent) {
        customUserAgent = userAgent;
    }

    /** How often a failed upload is tried again. */
    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }
}
