/*
 * Reads screen size, density and status-bar height from the context's resources, and turns one
 * frame of a video into a cropped JPEG saved beside it. The display helpers read the current
 * DisplayMetrics on each call. The thumbnail path runs retrieval, cropping and writing in that
 * order and reports any failure as an empty string.
 */
package com.zalletia.fastdevelop.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 屏幕尺寸、密度、状态栏高度，以及视频封面缩略图的生成。
 */
public class FDDisplayManagerUtil {

    private static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** 屏幕宽度，单位px */
    public static int getWidth(Context context) {
        // Values follow the current orientation, so width and height swap when the screen rotates.
        return getMetrics(context).widthPixels;
    }

    /** 屏幕高度，单位px */
    public static int getHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    /** 屏幕密度（1dp对应的px数，如1080p屏为3.0） */
    public static float getdensity(Context context) {
        return getMetrics(context).density;
    }

    /** 状态栏高度，单位px；系统未提供时为0 */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, which leads to the 0
        // result below.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 取视频第一帧，裁成 width x height 的缩略图，以jpg保存在视频旁边（同名，扩展名换成.jpg），
     * 返回图片路径；取不到帧或写文件失败时返回空串。
     */
    public static String createVideoThumbnail(String videoPath, int width, int height) {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            FDDebug.e("createVideoThumbnail", "" + e);
        } finally {
            try {
                // Released in finally so the retriever is freed whether or not a frame came back.
                retriever.release();
            } catch (Exception e) {
                // nothing left to free
            }
        }
        if (frame == null) {
            return "";
        }
        // Scales and center-crops to exactly width x height; the recycle option frees the full
        // frame.
        Bitmap thumb = ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        File video = new File(videoPath);
        String name = video.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 strips only a real extension: clip.mp4 becomes clip.jpg, while .hidden keeps its
        // dot and becomes .hidden.jpg; an existing file of that name is overwritten.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        File out = new File(video.getParentFile(), name + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            thumb.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } catch (IOException e) {
            FDDebug.e("createVideoThumbnail", "" + e);
            return "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // already written or failed above
                }
            }
            // Recycled on both the success and the failure path; the returned path names the
            // written file, not this bitmap.
            thumb.recycle();
        }
        return out.getAbsolutePath();
    }
}
