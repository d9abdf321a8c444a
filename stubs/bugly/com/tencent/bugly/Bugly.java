/*
 * Stand-in for Tencent Bugly (crash reporting and upgrades), a service that can't be reached here:
 * the served SDK contacts Tencent's servers as soon as it starts. init does nothing.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    /** The application context kept at init, for the upgrade check's message. */
    public static Context context;

    public static void init(Context context, String appId, boolean isDebug) {
        Bugly.context = context.getApplicationContext();
    }
}
