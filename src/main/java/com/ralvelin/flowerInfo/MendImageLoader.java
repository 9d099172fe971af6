/*
 * Loads images for ImageViews off the main thread through three tiers: a process-wide LruCache
 * keyed by decode mode and url, a file in the cache folder, and an HTTP download saved there.
 * DisplayImage records which url each view now wants, answers from memory at once, and otherwise
 * queues a PhotoLoader. The loader checks that record before downloading and again on the main
 * thread before setting the bitmap, so a reused view is not given a stale image.
 */
package com.ralvelin.flowerInfo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 百科图片加载: memory cache, then the file cache in the folder set by setPath (relative to the
 * storage root), then the network; the bitmap is shown in the ImageView unless the view has been
 * asked for another url in the meantime.
 */
public class MendImageLoader {

	private static final String TAG = "MendImageLoader.java";
	// 缩略图解码时的目标边长（像素）
	private static final int REQUIRED_SIZE = 200;

	/**
	 * Shared by every instance; its limit is an eighth of the maximum heap in bytes, and sizeOf
	 * charges each bitmap row bytes times height, so a 400 x 300 ARGB_8888 bitmap costs 1600 x 300
	 * = 480000.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	/**
	 * Maps each view to the url it should show next; weak keys let discarded views be collected,
	 * and the synchronized wrapper covers access from both the pool threads and the main thread.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executorService;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private FileCache_mend fileCache;
	private boolean whetherDecode = true;

	public MendImageLoader() {
		this(5);
	}

	/**
	 * @param threadCount 同时下载的线程数
	 */
	public MendImageLoader(int threadCount) {
		// Exactly threadCount threads over an unbounded queue, so extra requests wait instead of
		// being rejected; allowing core timeout lets idle threads end after 60 seconds.
		ThreadPoolExecutor pool = new ThreadPoolExecutor(threadCount, threadCount,
				60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		pool.allowCoreThreadTimeOut(true);
		executorService = pool;
		fileCache = new FileCache_mend();
	}

	/**
	 * 设置缓存文件夹，相对存储卡根目录，如"RalveLin/preview/plant/"
	 */
	public void setPath(String path) {
		FileManager_mend.setSaveFilePath(path);
		// Rebuilt because FileCache_mend reads its folder from FileManager_mend when it is
		// constructed.
		fileCache = new FileCache_mend();
	}

	/**
	 * true: 按缩略图尺寸缩小解码；false: 原图解码
	 */
	public void setWhetherDecode(boolean whetherDecode) {
		this.whetherDecode = whetherDecode;
	}

	public void DisplayImage(String url, ImageView imageView) {
		// A null url clears the view's entry, which makes any pending load for that view give up.
		if (url == null) {
			imageViews.remove(imageView);
			return;
		}
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(cacheKey(url));
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executorService.submit(new PhotoLoader(url, imageView));
	}

	private String cacheKey(String url) {
		// The prefix keeps scaled and full-size decodes of one url apart in the shared cache.
		return (whetherDecode ? "s:" : "f:") + url;
	}

	private Bitmap getBitmap(String url) {
		File file = fileCache.getFile(url);
		Bitmap bitmap = decodeFile(file);
		if (bitmap != null) {
			return bitmap;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setInstanceFollowRedirects(true);
			// Redirects are followed first; any final status other than 200 yields null without
			// touching the cache.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// Writing into a .part file and renaming only after the streams close means decodeFile
			// never sees a half-written cache file.
			File part = new File(file.getPath() + ".part");
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
			} finally {
				os.close();
				is.close();
			}
			part.renameTo(file);
			return decodeFile(file);
		} catch (Exception e) {
			Log.i(TAG, "图片下载失败: " + url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private Bitmap decodeFile(File file) {
		if (!file.exists()) {
			return null;
		}
		if (!whetherDecode) {
			return BitmapFactory.decodeFile(file.getPath());
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), bounds);
		int scale = 1;
		// Doubles the sample size while both halved sides still reach 200: for 1600 x 1200 the
		// scale goes to 4 (400 x 300) and stops there because 1200 / 8 = 150.
		while (bounds.outWidth / (scale * 2) >= REQUIRED_SIZE
				&& bounds.outHeight / (scale * 2) >= REQUIRED_SIZE) {
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	private boolean imageViewReused(String url, ImageView imageView) {
		String wanted = imageViews.get(imageView);
		// A view with no entry counts as reused, so cleared or unregistered views are skipped.
		return wanted == null || !wanted.equals(url);
	}

	private class PhotoLoader implements Runnable {
		private final String url;
		private final ImageView imageView;

		PhotoLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			if (imageViewReused(url, imageView)) {
				return;
			}
			final Bitmap bitmap = getBitmap(url);
			if (bitmap == null) {
				return;
			}
			// Cached even if the view has moved on, so the next request for this url is served
			// from memory.
			memoryCache.put(cacheKey(url), bitmap);
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Checked again on the main thread because the view may have been given
					// another url during the download.
					if (!imageViewReused(url, imageView)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
