/*
 * Formats a count of seconds as a clock-style duration.
 */
package com.zalletia.travel.util;

import java.util.Locale;

/**
 * 秒数显示成时长。
 */
public class TimeZoneUtil {

    /** 不足1小时为 mm:ss（60 -> "01:00"），否则 HH:mm:ss（3725 -> "01:02:05"） */
    public static String secToTime(int time) {
        // Zero and negative values both show "00:00".
        if (time <= 0) {
            return "00:00";
        }
        int hour = time / 3600;
        int minute = (time % 3600) / 60;
        int second = time % 60;
        if (hour > 0) {
            // Hours are not capped at two digits: 360000 seconds give "100:00:00".
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
