package com.welratia.cardiy.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the older screens. The server writes times as "yyyy-MM-dd HH:mm:ss" (some fields as
 * "yyyy-MM-dd"); the screens show dates as "yyyy-MM-dd" and count whole days between them.
 */
public class StringUtils {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE = "yyyy-MM-dd";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private static SimpleDateFormat format(String pattern) {
		// A new format each time: SimpleDateFormat is not thread-safe and services call these
		// from worker threads.
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		format.setLenient(false);
		return format;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" (or a bare "yyyy-MM-dd", taken at midnight) to a Date; null for text
	 * that is neither.
	 */
	public static Date toDateTime(String sdate) {
		if (sdate == null) {
			return null;
		}
		String text = sdate.trim();
		try {
			return format(DATE_TIME).parse(text);
		} catch (ParseException e) {
			return toDate(text);
		}
	}

	/**
	 * "yyyy-MM-dd" (anything after the date is ignored) to a Date at midnight; null for other
	 * text.
	 */
	public static Date toDate(String sdate) {
		if (sdate == null) {
			return null;
		}
		String text = sdate.trim();
		if (text.length() > 10) {
			text = text.substring(0, 10);
		}
		try {
			return format(DATE).parse(text);
		} catch (ParseException e) {
			// Single-digit months and days ("2024-1-5") are dates too.
			try {
				SimpleDateFormat loose = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
				loose.setLenient(false);
				return loose.parse(sdate.trim().split(" ")[0]);
			} catch (ParseException e2) {
				return null;
			}
		}
	}

	/**
	 * A Date as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String toDateString(Date date) {
		return format(DATE_TIME).format(date);
	}

	/**
	 * The date part of a server time: "2024-03-05 10:20:00" gives "2024-03-05". Empty for null,
	 * the text itself when it is no date.
	 */
	public static String getDate(String sdate) {
		if (sdate == null) {
			return "";
		}
		Date date = toDateTime(sdate);
		return date == null ? sdate : format(DATE).format(date);
	}

	/**
	 * How long ago a time was, the way a feed says it: 刚刚, 5分钟前, 3小时前, 昨天, 前天, 4天前, and the
	 * date itself after ten days or for a time in the future.
	 */
	public static String friendly_time(String sdate) {
		Date time = toDateTime(sdate);
		if (time == null) {
			return sdate == null ? "" : sdate;
		}
		long now = System.currentTimeMillis();
		long diff = now - time.getTime();
		if (diff < 0) {
			return format(DATE).format(time);
		}
		int days = daysBetween(time, new Date(now));
		if (days == 0) {
			long minutes = diff / 60000;
			if (minutes < 1) {
				return "刚刚";
			}
			if (minutes < 60) {
				return minutes + "分钟前";
			}
			return (minutes / 60) + "小时前";
		}
		if (days == 1) {
			return "昨天";
		}
		if (days == 2) {
			return "前天";
		}
		if (days <= 10) {
			return days + "天前";
		}
		return format(DATE).format(time);
	}

	/**
	 * Today plus days, as "yyyy-MM-dd".
	 */
	public static String getCurDateString(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return format(DATE).format(calendar.getTime());
	}

	/**
	 * The date sdate plus days, as "yyyy-MM-dd"; null when sdate is no date.
	 */
	public static String getDateString(String sdate, int days) {
		Date date = toDateTime(sdate);
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return format(DATE).format(calendar.getTime());
	}

	/**
	 * The time sdate plus days, as "yyyy-MM-dd HH:mm:ss"; null when sdate is no date.
	 */
	public static String getDateTimeString(String sdate, int days) {
		Date date = toDateTime(sdate);
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return format(DATE_TIME).format(calendar.getTime());
	}

	/**
	 * Now plus days, as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getDateTimeString(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return format(DATE_TIME).format(calendar.getTime());
	}

	/**
	 * Whole days from today to the date of sdate: positive for a later date, 0 for today,
	 * negative for an earlier one. 0 when sdate is no date.
	 */
	public static int getDayCompareNowTime(String sdate) {
		Date date = toDateTime(sdate);
		if (date == null) {
			return 0;
		}
		return daysBetween(new Date(), date);
	}

	/**
	 * Whole days from the date of sdate2 to the date of sdate1 (sdate1 minus sdate2). 0 when
	 * either is no date.
	 */
	public static int getDayCompareTime(String sdate1, String sdate2) {
		Date date1 = toDateTime(sdate1);
		Date date2 = toDateTime(sdate2);
		if (date1 == null || date2 == null) {
			return 0;
		}
		return daysBetween(date2, date1);
	}

	/**
	 * Whole days that have passed since a time (0 within the first day or for a future time):
	 * more than 0 means expired.
	 */
	public static int isExpireStartDay(String sdate) {
		Date date = toDateTime(sdate);
		if (date == null) {
			return 0;
		}
		long diff = System.currentTimeMillis() - date.getTime();
		return diff <= 0 ? 0 : (int) (diff / DAY_MILLIS);
	}

	/**
	 * Seconds between a time and now, either way round; 0 when sdate is no date.
	 */
	public static long getSecondDifference(String sdate) {
		Date date = toDateTime(sdate);
		if (date == null) {
			return 0;
		}
		return Math.abs(System.currentTimeMillis() - date.getTime()) / 1000;
	}

	/**
	 * A count of seconds as a clock: 3725 gives "01:02:05".
	 */
	public static String getStringTime(long cnt) {
		long seconds = Math.abs(cnt);
		long hour = seconds / 3600;
		long min = seconds % 3600 / 60;
		long second = seconds % 60;
		return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, second);
	}

	/**
	 * Time passed since sdate, for a running service: "2天3小时", "5小时12分钟", "8分钟".
	 */
	public static String getDateDiff(String sdate) {
		long seconds = getSecondDifference(sdate);
		long days = seconds / 86400;
		long hours = seconds % 86400 / 3600;
		long minutes = seconds % 3600 / 60;
		if (days > 0) {
			return days + "天" + hours + "小时";
		}
		if (hours > 0) {
			return hours + "小时" + minutes + "分钟";
		}
		return minutes + "分钟";
	}

	/**
	 * Whether a maintenance appointment may be booked on that date: from today to one month
	 * ahead, both ends included.
	 */
	public static Boolean IsRightMaintainTime(String sdate) {
		Date date = toDate(sdate);
		if (date == null) {
			return false;
		}
		Calendar today = Calendar.getInstance();
		clearTime(today);
		Calendar last = (Calendar) today.clone();
		last.add(Calendar.MONTH, 1);
		return !date.before(today.getTime()) && !date.after(last.getTime());
	}

	/**
	 * Calendar days from the date of "from" to the date of "to".
	 */
	private static int daysBetween(Date from, Date to) {
		Calendar start = Calendar.getInstance();
		start.setTime(from);
		clearTime(start);
		Calendar end = Calendar.getInstance();
		end.setTime(to);
		clearTime(end);
		// Rounding absorbs a daylight-saving hour between the two midnights.
		return (int) Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / (double) DAY_MILLIS);
	}

	private static void clearTime(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}
}
