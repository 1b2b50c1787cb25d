/*
 * Date helpers: four formatters share one private method that turns a null date into an empty
 * string, plus a duration formatter and two month-boundary builders whose output uses the full
 * date-time pattern.
 */
package com.selvovan.parkingappandroid.main.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class MydateUtil {

    private static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter per call, since SimpleDateFormat is not thread-safe; it uses the
        // device's default locale and time zone.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 完整日期时间：2018-11-22 08:30:00（也用作请求参数）
     */
    public static String formatDate(Date date) {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 日期时间：2018-11-22 08:30
     */
    public static String DateTimeTransString(Date date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * 只有日期：2018-11-22（分组标题）
     */
    public static String DateTransString(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /**
     * 只有时间：08:30，空日期返回空串
     */
    public static String formatOnlyTime(Date date) {
        return format(date, "HH:mm");
    }

    /**
     * 时长：x天x小时x分
     */
    public static String GetTimeDifference(Date endDate, Date startDate) {
        // Both dates must be non-null. E.g. 90,060,000 ms is 1 day, and the 3,660,000 ms left give
        // 1 hour and 1 minute: "1天1小时1分"; seconds are dropped.
        long between = endDate.getTime() - startDate.getTime();
        long day = between / (24 * 3600 * 1000);
        long hour = (between - day * 24 * 3600 * 1000) / (3600 * 1000);
        long minute = (between - day * 24 * 3600 * 1000 - hour * 3600 * 1000) / (60 * 1000);
        return day + "天" + hour + "小时" + minute + "分";
    }

    /**
     * 某月第一天 00:00:00，month 从1开始
     */
    public static String getSupportBeginDayofMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes milliseconds so the result is exactly midnight; Calendar months are
        // zero-based, hence month - 1.
        c.clear();
        c.set(year, month - 1, 1, 0, 0, 0);
        return formatDate(c.getTime());
    }

    /**
     * 某月最后一天 23:59:59，month 从1开始
     */
    public static String getSupportEndDayofMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Day 1 is set first so getActualMaximum reads the right month, e.g. (2020, 2) ends on 29
        // and gives "2020-02-29 23:59:59".
        c.set(year, month - 1, 1, 23, 59, 59);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return formatDate(c.getTime());
    }
}
