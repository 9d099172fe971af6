/*
 * Static string helpers for blank checks, URL encoding, date parsing, relative-time text, duration
 * and count formatting, and password checks. The date methods create a new SimpleDateFormat on
 * each call, so no formatter instance is shared.
 */
package com.zalletia.travel.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、URL编码、时间格式化与"友好时间"、播放次数显示、密码校验。
 * 服务端时间与本地保存的时间都是 yyyy-MM-dd HH:mm:ss。
 */
public class StringUtils {

    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** 6-12位，可见ASCII字符（字母、数字、符号，区分大小写，不含空格与中文） */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,12}$");

    /**
     * null、空串或只含空白字符（空格、制表、回车、换行）时为true。
     */
    public static boolean isEmpty(String input) {
        // Only space, tab, CR and LF count as blank; any other whitespace character makes the
        // string non-empty.
        if (input == null || "".equals(input)) {
            return true;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /** 按UTF-8做URL参数编码，例如 "a b" -> "a+b"，"景" -> "%E6%99%AF" */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 is reported as unsupported, the input is returned unencoded.
            return value;
        }
    }

    /**
     * 把整体经过 Uri.encode 的网址还原成可请求的网址：协议、路径、查询串的分隔符
     * （: / ? = &amp;）恢复原样，其余字符（中文、空格、#等）保持百分号编码。
     */
    public static String encodeWEBurl(String url) {
        if (url == null) {
            return "";
        }
        // The patterns are case-sensitive, so lowercase escapes such as %3a stay encoded.
        return url.replaceAll("%3A", ":")
                .replaceAll("%2F", "/")
                .replaceAll("%3F", "?")
                .replaceAll("%3D", "=")
                .replaceAll("%26", "&");
    }

    /** 当前时间按给定格式输出，例如 getDataTime("yyyy-MM-dd") -> "2016-05-01" */
    public static String getDataTime(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /** 当前时间，yyyy-MM-dd HH:mm:ss */
    public static String getCurTimeStr() {
        return getDataTime(DATE_TIME_FORMAT);
    }

    /** 解析 yyyy-MM-dd HH:mm:ss；解析不了时返回null */
    public static Date toDate(String sdate) {
        if (sdate == null) {
            return null;
        }
        try {
            // Input that does not start with this pattern yields null through the ParseException.
            return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).parse(sdate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 以友好的方式显示时间：刚刚、N分钟前、N小时前、昨天、前天、N天前，再早的显示日期（yyyy-MM-dd）。
     * 解析不了的输入返回空串。
     */
    public static String friendly_time(String sdate) {
        Date time = toDate(sdate);
        if (time == null) {
            return "";
        }
        long now = System.currentTimeMillis();
        long diff = now - time.getTime();
        // A time in the future counts as zero elapsed, which shows "刚刚".
        if (diff < 0) {
            diff = 0;
        }

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        // Anything since midnight, or anything less than an hour old even if before midnight, is
        // shown in minutes or hours. For example, 23:30 yesterday seen at 00:20 gives "50分钟前".
        if (time.getTime() >= today.getTimeInMillis() || diff < 60L * 60 * 1000) {
            long minutes = diff / (60L * 1000);
            if (minutes < 1) {
                return "刚刚";
            }
            if (minutes < 60) {
                return minutes + "分钟前";
            }
            // Counts whole hours only, so 90 minutes gives "1小时前".
            return (minutes / 60) + "小时前";
        }
        // Counts calendar days back from today's midnight, plus one. For 15:00 two days ago, the
        // gap to midnight is 33 hours, so 1 + 1 = 2, which gives "前天".
        long days = (today.getTimeInMillis() - time.getTime()) / (24L * 60 * 60 * 1000) + 1;
        if (days == 1) {
            return "昨天";
        }
        if (days == 2) {
            return "前天";
        }
        if (days <= 10) {
            return days + "天前";
        }
        // Eleven or more days back shows only the date.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time);
    }

    /**
     * 播放进度显示：不足1小时为 mm:ss（65000 -> "01:05"），否则 H:mm:ss（3725000 -> "1:02:05"）。
     */
    public static String formatTime(long ms) {
        long totalSeconds = ms / 1000;
        long hours = totalSeconds / 3600;
        // Hours are not capped, so 100 hours give "100:00:00".
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** 直播回放的进度显示，总是 HH:mm:ss，例如 65000 -> "00:01:05" */
    public static String formatTime_to_seek_video(long ms) {
        long totalSeconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", totalSeconds / 3600, (totalSeconds % 3600) / 60,
                totalSeconds % 60);
    }

    /** 选择本地视频时显示的时长，mm:ss，例如 65000 -> "01:05"；满一小时的分钟数照算，如 4500000 -> "75:00" */
    public static String formatTime_to_select_video(long ms) {
        long totalSeconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /** 播放次数：一万以下原样显示，以上按万显示一位小数，例如 25300 -> "2.5万" */
    public static String getReviewTimesInt(int times) {
        if (times < 10000) {
            return String.valueOf(times);
        }
        // Rounding can reach the next unit: 99999 gives 9.9999, shown as "10.0万". Exactly 10000
        // shows "1.0万".
        return String.format(Locale.US, "%.1f万", times / 10000f);
    }

    /** 游记图片的浏览次数 */
    public static String getReviewTimesInt_trace_pic(int times) {
        return getReviewTimesInt(times);
    }

    /** 密码是否合格：6-12位字母、数字或符号，区分大小写 */
    public static boolean checkPassword(String password) {
        // null is rejected before matching.
        return password != null && PASSWORD.matcher(password).matches();
    }
}
