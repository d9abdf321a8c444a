/*
 * Provides null-safe emptiness checks and number formatting for display. Every decimal format goes
 * through format, so rounding is half-up and the decimal mark is a period; the money, percent and
 * time helpers only add prefixes or suffixes.
 */
package com.welratia.cardiy.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 字符串判断与金额、百分比、时间数字的格式化
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean notEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /** null转为空串 */
    public static String getString(String str) {
        return str == null ? "" : str;
    }

    /**
     * Half-up replaces DecimalFormat's default half-even, so 0.125 with two places gives 0.13, not
     * 0.12.
     */
    private static String format(double number, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.CHINA));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(number);
    }

    /** 最多两位小数，去掉末尾的0：12.50 -> 12.5，3.00 -> 3 */
    public static String formatNumber(double number) {
        return format(number, "0.##");
    }

    /** 固定两位小数：12.5 -> 12.50 */
    public static String formatNumber2D(double number) {
        return format(number, "0.00");
    }

    public static String formatNumber2D(String number) {
        // Empty text counts as 0 and gives 0.00; non-numeric text throws NumberFormatException.
        return formatNumber2D(isEmpty(number) ? 0 : Double.parseDouble(number));
    }

    /** 人民币金额：¥ 12.5 */
    public static String formatRMB(double number) {
        return "¥ " + formatNumber(number);
    }

    /** 人民币金额，两位小数：¥ 12.50 */
    public static String formatRMB2D(double number) {
        return "¥ " + formatNumber2D(number);
    }

    /** 比例转百分比：0.085 -> 8.5% */
    public static String formatPercent(double rate) {
        return formatNumber(rate * 100) + "%";
    }

    /** 比例转百分比，两位小数：0.085 -> 8.50% */
    public static String formatPercent2(double rate) {
        return formatNumber2D(rate * 100) + "%";
    }

    /** 两位数字：5 -> 05 */
    public static String format2Number(long number) {
        // Pads to at least two digits and keeps longer values whole, so 123 stays 123.
        return String.format(Locale.CHINA, "%02d", number);
    }

    /** 小时：9 -> 09时 */
    public static String formatHour(int hour) {
        return format2Number(hour) + "时";
    }

    /** 分钟：5 -> 05分 */
    public static String formatMinute(int minute) {
        return format2Number(minute) + "分";
    }
}
