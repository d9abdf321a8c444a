/*
 * Reads the app's versionName through the package manager of the application instance, and returns
 * an empty string if the app's own package can't be found.
 */
package com.welratia.cardiy.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.welratia.cardiy.AppApplication;

public class AppUtils {

    /**
     * 当前版本名，取不到时为空串
     */
    public static String getVersion() {
        Context context = AppApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
