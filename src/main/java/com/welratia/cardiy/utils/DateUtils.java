/*
 * Formats and shifts dates using a new SimpleDateFormat on each call, always with Locale.CHINA.
 * The text-based add helpers take and return yyyy-MM-dd and throw ParseException on text they
 * can't parse.
 */
package com.welratia.cardiy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期的格式化与加减
 */
public class DateUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 把日期文本从一种格式转成另一种，如 2016-05-20 -> 2016年05月 */
    public static String formatString(String date, String fromPattern, String toPattern) throws ParseException {
        return dateToString(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date), toPattern);
    }

    /** 今天，yyyy-MM-dd */
    public static String getNowDate() {
        return dateToString(new Date(), DATE_PATTERN);
    }

    /** 当前小时（0-23） */
    public static int getNowHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** 日期加减天数 */
    public static Date addDay2(Date date, int days) {
        // Calendar rolls over month and year ends, so adding 1 day to 31 Dec gives 1 Jan; negative
        // days go back.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** yyyy-MM-dd 文本加减天数 */
    public static String addDay(String date, int days) throws ParseException {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    /** yyyy-MM-dd 文本加减年数 */
    public static String addYear(String date, int years) throws ParseException {
        return add(date, Calendar.YEAR, years);
    }

    /**
     * Parses with the fixed day pattern, shifts the one field and reformats. A day that no longer
     * exists is clamped, so addYear of 2016-02-29 by 1 gives 2017-02-28.
     */
    private static String add(String date, int field, int amount) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(date));
        calendar.add(field, amount);
        return dateToString(calendar.getTime(), DATE_PATTERN);
    }
}
