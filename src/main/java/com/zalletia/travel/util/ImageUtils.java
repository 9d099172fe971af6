package com.zalletia.travel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件工具：保存位图、读缩略图、由Uri取文件路径、通知媒体库扫描。
 */
public class ImageUtils {

    /**
     * 把位图写到 filePath（目录不存在时创建）。扩展名为 .png 时存PNG，否则存JPEG；quality 为压缩质量（0-100）。
     */
    public static void saveBackgroundImage(Context context, String filePath, Bitmap bitmap, int quality)
            throws IOException {
        if (bitmap == null) {
            throw new IOException("no bitmap to save: " + filePath);
        }
        File file = new File(filePath);
        File dir = file.getParentFile();
        // Missing parent directories are created first so the FileOutputStream can open the file.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // The format is chosen from the extension, ignoring case; e.g. "a.PNG" is saved as PNG,
        // while "a.jpeg" or "a" is saved as JPEG.
        Bitmap.CompressFormat format = filePath.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bitmap.compress(format, quality, fos);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * 读取图片文件的 w x h 缩略图（按比例缩小后居中裁剪）。先按采样率解码，避免读入原图。
     * 文件不能解码时返回null。
     */
    public static Bitmap loadImgThumbnail(String filePath, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        if (w > 0 && h > 0) {
            // The sample doubles while half the image still covers the requested size; e.g.
            // 4000x3000 for 200x200 stops at 8 and decodes about 500x375. When w or h is 0 or
            // less, the sample stays 1.
            while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return null;
        }
        // extractThumbnail scales the image to cover w x h and crops the centre; the recycle
        // option frees the decoded bitmap when a new one is produced.
        return ThumbnailUtils.extractThumbnail(bitmap, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * file:// 形式的Uri直接取出文件路径，例如 "file:///sdcard/DCIM/a.jpg" -> "/sdcard/DCIM/a.jpg"；
     * 其它Uri（content:// 等）返回空串，由 getAbsoluteImagePath 去媒体库查询。
     */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return "";
    }

    /** 在媒体库中查询 content:// 图片Uri对应的文件路径；查不到时返回null */
    public static String getAbsoluteImagePath(Activity context, Uri uri) {
        String imagePath = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        // The query asks only for the DATA column, which holds the file path. A null cursor or an
        // empty result leaves the path null.
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                // The cursor is closed in finally, so an exception from getColumnIndexOrThrow does
                // not leave it open.
                cursor.close();
            }
        }
        return imagePath;
    }

    /** 通知媒体库扫描这个文件，使新拍的照片出现在相册里 */
    public static void scanPhoto(Context context, String imgFileName) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imgFileName);
        mediaScanIntent.setData(Uri.fromFile(file));
        // The scan-file broadcast tells the media scanner to add this one file.
        context.sendBroadcast(mediaScanIntent);
    }
}
