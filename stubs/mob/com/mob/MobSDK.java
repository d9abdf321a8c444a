// Stand-in for Mob's MobSDK: there is no Mob service to register with, so init only keeps the
// application context for the push stand-in.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
