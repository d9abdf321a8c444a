/*
 * Holds one static, non-final string; any reassignment reaches every later reader.
 */
package com.welratia.cardiy.constants;

public class Constants {

	/**
	 * logcat日志统一key
	 */
	public static String Log_key = "Kanfangwang";

}
