/*
 * Measures, formats and deletes cached data. getFolderSize and deleteDir walk a directory tree
 * recursively, getFormatSize turns a byte count into text with a unit, and cleanDatabases deletes
 * every database the app context lists.
 */
package com.zalletia.travel.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小的计算与清理。
 */
public class DataCleanManager {

    /** 目录（含子目录）下所有文件的字节数；目录不存在时为0 */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        // listFiles gives null when the directory can't be read, which counts as size 0 here.
        File[] fileList = file.listFiles();
        if (fileList == null) {
            return 0;
        }
        for (File child : fileList) {
            if (child.isDirectory()) {
                size = size + getFolderSize(child);
            } else {
                size = size + child.length();
            }
        }
        return size;
    }

    /**
     * 字节数显示成带单位的大小，保留两位小数：不足1K显示 "0K"，例如 1536 -> "1.50K"，
     * 5242880 -> "5.00M"。
     */
    public static String getFormatSize(double size) {
        // Each step divides by 1024 and stops at the first unit whose value is below 1024; e.g.
        // 2048000 bytes is 2000 K, then 1.953125 M, printed as "1.95M".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
    }

    /** 删除目录及其中所有文件（也可以是单个文件）；全部删掉时返回true */
    public static boolean deleteDir(File dir) {
        // A missing path counts as already deleted.
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    // Deletion goes depth first, because a directory can be deleted only once it
                    // is empty. The first failure stops the walk and leaves the partly emptied
                    // tree.
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    /** 删除本应用的全部数据库（/data/data/包名/databases 下的库），例如本地保存的草稿 */
    public static void cleanDatabases(Context context) {
        // databaseList names every database in the app's private storage, and each one is deleted
        // in turn.
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
    }
}
