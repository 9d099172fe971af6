/* Stand-in for android-upload-service's UploadService (own small replacement, not the library; not an
 * Android Service): uploads run one after another on a background thread. Each sends the request's
 * files as a multipart/form-data POST to its URL with HttpURLConnection, retrying up to maxRetries
 * times on I/O errors, and reports to the receivers by broadcasts with the action
 * getActionBroadcast(): progress in percent, then completion (the server's response code and body)
 * or the error. A stopped upload ends without further broadcasts. */
package com.alexbbb.uploadservice;

import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadService {

    private static final String NAMESPACE = "com.alexbbb";

    private static final String BROADCAST_ACTION_SUFFIX = ".uploadservice.broadcast.status";

    static final String UPLOAD_ID = "id";
    static final String STATUS = "status";
    static final int STATUS_IN_PROGRESS = 1;
    static final int STATUS_COMPLETED = 2;
    static final int STATUS_ERROR = 3;
    static final String PROGRESS = "progress";
    static final String ERROR_EXCEPTION = "errorException";
    static final String SERVER_RESPONSE_CODE = "serverResponseCode";
    static final String SERVER_RESPONSE_MESSAGE = "serverResponseMessage";

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static volatile UploadTask currentTask;

    public static String getActionBroadcast() {
        return NAMESPACE + BROADCAST_ACTION_SUFFIX;
    }

    public static void startUpload(UploadRequest request) {
        executor.execute(new UploadTask(request));
    }

    /** Stops the upload that is running now, if any. */
    public static void stopCurrentUpload() {
        UploadTask task = currentTask;
        if (task != null) {
            task.stopped = true;
        }
    }

    private static final class StoppedException extends IOException {
    }

    private static final class UploadTask implements Runnable {

        private final UploadRequest request;
        private volatile boolean stopped;
        private int lastProgress = -1;

        UploadTask(UploadRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            currentTask = this;
            try {
                for (int attempt = 0; ; attempt++) {
                    try {
                        upload();
                        return;
                    } catch (StoppedException e) {
                        return;
                    } catch (IOException e) {
                        if (stopped) {
                            return;
                        }
                        if (attempt >= request.maxRetries) {
                            broadcastError(e);
                            return;
                        }
                    }
                }
            } finally {
                currentTask = null;
            }
        }

        private void upload() throws IOException {
            String boundary = "-------UploadService" + System.currentTimeMillis();
            List<byte[]> partHeaders = new ArrayList<byte[]>();
            long total = 0;
            for (UploadRequest.FileToUpload file : request.files) {
                byte[] header = ("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + file.parameterName + "\"; filename=\""
                        + file.fileName + "\"\r\n"
                        + "Content-Type: " + file.contentType + "\r\n\r\n").getBytes("UTF-8");
                partHeaders.add(header);
                File f = new File(file.path);
                if (!f.isFile()) {
                    throw new IOException("File not found: " + file.path);
                }
                total += header.length + f.length() + 2;
            }
            byte[] trailer = ("--" + boundary + "--\r\n").getBytes("UTF-8");
            total += trailer.length;

            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            try {
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                connection.setFixedLengthStreamingMode(total);
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                if (request.customUserAgent != null) {
                    connection.setRequestProperty("User-Agent", request.customUserAgent);
                }
                for (String[] header : request.headers) {
                    if (header[1] != null) {
                        connection.setRequestProperty(header[0], header[1]);
                    }
                }

                OutputStream out = connection.getOutputStream();
                long sent = 0;
                byte[] buffer = new byte[8192];
                for (int i = 0; i < request.files.size(); i++) {
                    out.write(partHeaders.get(i));
                    sent += partHeaders.get(i).length;
                    InputStream in = new FileInputStream(request.files.get(i).path);
                    try {
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            if (stopped) {
                                throw new StoppedException();
                            }
                            out.write(buffer, 0, n);
                            sent += n;
                            broadcastProgress(sent, total);
                        }
                    } finally {
                        in.close();
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                    sent += 2;
                }
                out.write(trailer);
                sent += trailer.length;
                out.flush();
                out.close();
                broadcastProgress(sent, total);

                int code = connection.getResponseCode();
                InputStream response = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                String body = response == null ? "" : readAll(response);
                if (stopped) {
                    throw new StoppedException();
                }
                broadcastCompleted(code, body);
            } finally {
                connection.disconnect();
            }
        }

        private static String readAll(InputStream in) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            try {
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return bytes.toString("UTF-8");
        }

        private Intent newBroadcast(int status) {
            Intent intent = new Intent(getActionBroadcast());
            intent.setPackage(request.context.getPackageName());
            intent.putExtra(UPLOAD_ID, request.uploadId);
            intent.putExtra(STATUS, status);
            return intent;
        }

        private void broadcastProgress(long sent, long total) {
            int progress = total == 0 ? 100 : (int) (sent * 100 / total);
            if (progress == lastProgress) {
                return;
            }
            lastProgress = progress;
            Intent intent = newBroadcast(STATUS_IN_PROGRESS);
            intent.putExtra(PROGRESS, progress);
            request.context.sendBroadcast(intent);
        }

        private void broadcastCompleted(int code, String body) {
            Intent intent = newBroadcast(STATUS_COMPLETED);
            intent.putExtra(SERVER_RESPONSE_CODE, code);
            intent.putExtra(SERVER_RESPONSE_MESSAGE, body);
            request.context.sendBroadcast(intent);
        }

        private void broadcastError(Exception exception) {
            Intent intent = newBroadcast(STATUS_ERROR);
            intent.putExtra(ERROR_EXCEPTION, exception);
            request.context.sendBroadcast(intent);
        }
    }
}
