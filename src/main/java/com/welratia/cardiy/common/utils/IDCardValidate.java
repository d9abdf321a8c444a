package com.welratia.cardiy.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a resident identity card number of the mainland (GB 11643): 15 digits (the old cards)
 * or 17 digits and a check character, a known province, a real birth date not in the future,
 * and for 18 places the ISO 7064 MOD 11-2 check character.
 */
public class IDCardValidate {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK_CHARS = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
	private static final String PROVINCES = "11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
			+ "50,51,52,53,54,61,62,63,64,65,71,81,82,91";

	/**
	 * The number itself when it is valid, otherwise the reason it is not.
	 */
	public static String validate_effective(String idCard) {
		if (idCard == null) {
			return "身份证号码不能为空";
		}
		String number = idCard.trim();
		String body;
		String birth;
		if (number.length() == 18) {
			body = number.substring(0, 17);
			birth = number.substring(6, 14);
		} else if (number.length() == 15) {
			body = number;
			birth = "19" + number.substring(6, 12);
		} else {
			return "身份证号码长度应该为15位或18位";
		}
		if (!body.matches("[0-9]+")) {
			return "身份证号码除最后一位外都应为数字";
		}
		if (!("," + PROVINCES + ",").contains("," + number.substring(0, 2) + ",")) {
			return "身份证号码地区编码错误";
		}
		Date birthday;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
			format.setLenient(false);
			birthday = format.parse(birth);
		} catch (ParseException e) {
			return "身份证号码出生日期无效";
		}
		if (birthday.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
			return "身份证号码出生日期不在有效范围";
		}
		if (number.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			char check = Character.toUpperCase(number.charAt(17));
			if (check != CHECK_CHARS[sum % 11]) {
				return "身份证号码校验码错误";
			}
		}
		return idCard;
	}
}
