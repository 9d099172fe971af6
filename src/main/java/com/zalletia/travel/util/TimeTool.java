/*
 * Converts milliseconds to a whole count of one unit by integer division, with a year as 365 days
 * and a month as 30 days. Example: 90,061,000 ms gives getDay 1. After subtracting one day,
 * getHour on 3,661,000 gives 1, and so on down to seconds.
 */
package com.zalletia.travel.util;

/**
 * 把剩余毫秒数拆成年、月、日、时、分、秒：每个方法返回给定毫秒数里包含的整单位个数
 * （年按365天，月按30天）。调用方先减去较大单位用掉的部分，再取下一个单位。
 */
public class TimeTool {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long MONTH = 30 * DAY;
    /**
     * Because a month is 30 days, 360 days give 12 months but 0 years.
     */
    private static final long YEAR = 365 * DAY;

    public static int getYear(long ms) {
        return (int) (ms / YEAR);
    }

    public static int getMonth(long ms) {
        return (int) (ms / MONTH);
    }

    public static int getDay(long ms) {
        return (int) (ms / DAY);
    }

    public static int getHour(long ms) {
        return (int) (ms / HOUR);
    }

    public static int getMinute(long ms) {
        return (int) (ms / MINUTE);
    }

    public static int getSecond(long ms) {
        return (int) (ms / SECOND);
    }
}
