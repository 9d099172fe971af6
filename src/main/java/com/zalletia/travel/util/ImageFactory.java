/*
 * Shrinks a photo file to fit a box and writes it as JPEG. ratio decodes it in two passes and
 * storeImage compresses the result. ratioAndGenThumb ties them together, frees the bitmap and
 * optionally deletes the source.
 */
package com.zalletia.travel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片压缩：按比例缩小到给定宽高以内，另存为JPEG。
 */
public class ImageFactory {

    /**
     * 把 imgPath 的图片按比例缩小到 pixelW x pixelH 以内（不放大），以JPEG（质量90）写到 outPath。
     * 例如 4000x3000 的照片限制在 670x670 内得到 670x502。needsDelete 为true时删掉原图。
     *
     * 原图不能解码或输出文件写不成时抛出 IllegalStateException。
     */
    public void ratioAndGenThumb(String imgPath, String outPath, float pixelW, float pixelH, boolean needsDelete) {
        Bitmap bitmap = ratio(imgPath, pixelW, pixelH);
        if (bitmap == null) {
            throw new IllegalStateException("cannot decode " + imgPath);
        }
        try {
            storeImage(bitmap, outPath);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            // The bitmap is recycled whether or not the write succeeded. The source is deleted
            // only after a successful write, because a failed write throws before that step.
            bitmap.recycle();
        }

        if (needsDelete) {
            File file = new File(imgPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /** 解码并按比例缩小到 pixelW x pixelH 以内；先按2的幂采样，再精确缩放 */
    private Bitmap ratio(String imgPath, float pixelW, float pixelH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode reads the size without allocating pixels; a size of 0 or less means
        // the file couldn't be decoded.
        BitmapFactory.decodeFile(imgPath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        if (w <= 0 || h <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the halved image still covers the box; e.g. 4000x3000 into
        // 670x670 stops at 4, so the decode gives about 1000x750 and the exact scale below is
        // 0.67.
        while (w / (sample * 2) >= pixelW && h / (sample * 2) >= pixelH) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(imgPath, options);
        if (decoded == null) {
            return null;
        }
        float scale = Math.min(pixelW / decoded.getWidth(), pixelH / decoded.getHeight());
        // An image already inside the box is returned unscaled; it is never enlarged.
        if (scale >= 1f) {
            return decoded;
        }
        int dstW = Math.max(1, Math.round(decoded.getWidth() * scale));
        int dstH = Math.max(1, Math.round(decoded.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, dstW, dstH, true);
        // createScaledBitmap may return its input, so the decoded bitmap is recycled only when a
        // new one was made.
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }

    private void storeImage(Bitmap bitmap, String outPath) throws IOException {
        FileOutputStream os = new FileOutputStream(outPath);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.flush();
        } finally {
            os.close();
        }
    }
}
