package com.zalletia.travel.util;

/**
 * 文件名工具。
 */
public class FileUtil {

    /** 文件扩展名（不含点），例如 "/sdcard/a.b/c.JPG" -> "JPG"；没有扩展名或路径为空时为空串 */
    public static String getFileFormat(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return "";
        }
        int point = fileName.lastIndexOf('.');
        int slash = fileName.lastIndexOf('/');
        if (point < 0 || point < slash) {
            return "";
        }
        return fileName.substring(point + 1);
    }
}
