/*
 * Declares the app's custom receive permission name as a string constant.
 */
package com.welratia.cardiy;

public final class Manifest {
	
	public static final class permission {
		public static final String MIPUSH_RECEIVE = "com.welratia.cardiy.permission.MIPUSH_RECEIVE";
	}
}
