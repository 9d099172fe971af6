/*
 * Replaces Glide's network fetch for GlideUrl models: each fetch opens an HttpURLConnection, reads
 * the whole body into memory in 8 KB chunks, and hands Glide a byte-array stream. After each chunk
 * it computes a percentage and posts it to the main thread, where the listener registered in
 * ZalletiaApp under the same url string, if any, receives it.
 */
package com.zalletia.travel.GlideVolleyProgress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.zalletia.travel.Application.ZalletiaApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Glide 的网络图片加载：边下载边把进度（百分比）报给在 ZalletiaApp 里登记了该图片地址的 ProgressListener
 */
public class ProgressUrlLoader implements StreamModelLoader<GlideUrl> {

    /**
     * Static and bound to the main looper, so the listener lookup in report always runs on the
     * main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new ProgressUrlLoader();
        }

        @Override
        public void teardown() {
        }
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final GlideUrl model, int width, int height) {
        return new DataFetcher<InputStream>() {
            private volatile boolean cancelled;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                HttpURLConnection connection = (HttpURLConnection) model.toURL().openConnection();
                connection.setConnectTimeout(2500);
                connection.setReadTimeout(2500);
                try {
                    // Integer division lets any 2xx status pass; 404 gives 4 and throws, which
                    // Glide reports as a failed load.
                    if (connection.getResponseCode() / 100 != 2) {
                        throw new IOException("Request failed " + connection.getResponseCode());
                    }
                    // getContentLength is -1 when the server sends no length; the total > 0 check
                    // below then skips progress instead of dividing by it.
                    long total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    long read = 0;
                    int n;
                    // cancel sets the volatile flag from another thread; the loop sees it before
                    // the next read and the method returns null.
                    while (!cancelled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        read += n;
                        if (total > 0) {
                            // For 50000 of 200000 bytes this gives 5000000 / 200000 = 25;
                            // multiplying before dividing keeps integer precision.
                            report(model.toStringUrl(), read * 100 / total);
                        }
                    }
                    // Buffering everything lets the connection be disconnected in finally while
                    // Glide still reads the copy.
                    return cancelled ? null : new ByteArrayInputStream(out.toByteArray());
                } finally {
                    connection.disconnect();
                }
            }

            @Override
            public void cleanup() {
            }

            @Override
            public String getId() {
                return model.getCacheKey();
            }

            @Override
            public void cancel() {
                cancelled = true;
            }
        };
    }

    private static void report(final String url, final long progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The map is read when the post runs, so a listener removed in between receives
                // nothing; the key is toStringUrl, which must match the string passed to
                // InsertPicture.
                ProgressListener listener = ZalletiaApp.getInstance().GetUrlMap().get(url);
                if (listener != null) {
                    listener.update(progress, url, listener);
                }
            }
        });
    }
}
