/*
 * Converts server time text to Date and back, and turns time spans into display text. Parsing goes
 * through parse, which returns null instead of throwing; the public methods turn that null into 0
 * or an empty string. Month and day counts compare calendar dates in the default time zone. The
 * store, service and countdown texts work on raw millisecond differences from the system clock.
 */
package com.welratia.cardiy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间文本的转换与时长计算
 */
public class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** 服务器时间文本可能带秒、只到分或只有日期 */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public static String dateToTime(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 解析服务器时间文本，解析不了时为null */
    public static Date timeToDate(String time) {
        if (StringUtils.isEmpty(time)) {
            return null;
        }
        // Order matters here: SimpleDateFormat.parse ignores text after a match. Trying yyyy-MM-dd
        // first would accept 2018-05-01 10:30 and drop the time.
        for (String pattern : PATTERNS) {
            Date date = parse(time, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    /** 时间文本换格式，如 2018-05-01 10:30 -> 2018-05-01 */
    public static String timeToTime(String time, String fromPattern, String toPattern) {
        // A time that doesn't match fromPattern gives an empty string, because parse yields null
        // and dateToTime maps null to empty.
        return dateToTime(parse(time, fromPattern), toPattern);
    }

    private static Date parse(String time, String pattern) {
        if (StringUtils.isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 当前小时（0-23） */
    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** 从start到end相隔的整月数，日期不全时为0 */
    public static int duringMonth(String start, String end, String pattern) {
        Date startDate = parse(start, pattern);
        Date endDate = parse(end, pattern);
        if (startDate == null || endDate == null) {
            return 0;
        }
        Calendar from = Calendar.getInstance();
        from.setTime(startDate);
        Calendar to = Calendar.getInstance();
        to.setTime(endDate);
        // Counts calendar months, then drops one if end's day of month has not reached start's:
        // 2018-01-31 to 2018-03-15 gives 2 - 1 = 1. An end before the start gives a negative
        // count.
        int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
                + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
        if (to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return months;
    }

    /** 从date到今天相隔的整月数 */
    public static int duringMonthToNow(String date, String pattern) {
        // Formatting now with the same pattern makes sure the second parse succeeds.
        return duringMonth(date, dateToTime(new Date(), pattern), pattern);
    }

    /** 今天减去date的天数：date已过去为正，未到为负，日期不全时为0 */
    public static long duringDayToNow(String date, String pattern) {
        Date day = parse(date, pattern);
        if (day == null) {
            return 0;
        }
        // Both ends are moved to local midnight. The division is rounded because a day across a
        // daylight-saving change is 23 or 25 hours long. Yesterday gives 1 and tomorrow gives -1.
        return Math.round((startOfDay(new Date()) - startOfDay(day)) / (double) DAY);
    }

    /** 从今天到date还剩的天数，如 30天 */
    public static String duringDaysMinus(String date, String pattern) {
        // Negates the day count, so a date 30 days ahead gives 30天 and a past date gives a
        // negative number.
        return -duringDayToNow(date, pattern) + "天";
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** 到下一个整点的毫秒数 */
    public static long duringMillis2NextHour() {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Truncates to the hour and then adds one hour. At 10:15:30.250 the result is 2,669,750
        // ms, and exactly on the hour it is a full 3,600,000.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        return calendar.getTimeInMillis() - now;
    }

    /** 剩余毫秒数显示为 时:分:秒，如 00:12:34 */
    public static String remainingTime(long millis) {
        // Hours are not wrapped at a day, so 90,061,000 ms gives 25:01:01; leftover milliseconds
        // are dropped.
        long seconds = millis / 1000;
        return StringUtils.format2Number(seconds / 3600) + ":"
                + StringUtils.format2Number(seconds % 3600 / 60) + ":"
                + StringUtils.format2Number(seconds % 60);
    }

    /** 距预约到店时间：还有2小时5分钟，已过时为 已超时2小时5分钟 */
    public static String duringToStoreTime(String aTime) {
        Date date = timeToDate(aTime);
        if (date == null) {
            return "";
        }
        long during = date.getTime() - System.currentTimeMillis();
        // The overdue branch negates the span, so formatDuring always gets a non-negative value
        // here.
        return during >= 0 ? "还有" + formatDuring(during) : "已超时" + formatDuring(-during);
    }

    /** 服务开始至今的用时 */
    public static String serviceUseTimeToNow(String startTime) {
        Date start = timeToDate(startTime);
        if (start == null) {
            return "";
        }
        return "已用时" + formatDuring(System.currentTimeMillis() - start.getTime());
    }

    /** 服务开始到结束的用时 */
    public static String serviceUseTime(String startTime, String endTime) {
        Date start = timeToDate(startTime);
        Date end = timeToDate(endTime);
        if (start == null || end == null) {
            return "";
        }
        return "用时" + formatDuring(end.getTime() - start.getTime());
    }

    /** 时长显示为 1天2小时5分钟，不足一分钟为 0分钟 */
    private static String formatDuring(long millis) {
        // Each unit is the remainder of the larger one, so 93,900,000 ms gives 1天2小时5分钟. Zero
        // units are skipped, seconds are dropped, and 0分钟 appears only when nothing else was
        // written.
        long days = millis / DAY;
        long hours = millis % DAY / HOUR;
        long minutes = millis % HOUR / MINUTE;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (minutes > 0 || sb.length() == 0) {
            sb.append(minutes).append("分钟");
        }
        return sb.toString();
    }
}
