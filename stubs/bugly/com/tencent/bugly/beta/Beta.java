/*
 * Stand-in for Bugly's upgrade service (com.tencent.bugly.beta): with no upgrade server to ask, a
 * check finds no newer version and, when the user asked for it, says so.
 */
package com.tencent.bugly.beta;

import android.widget.Toast;

import com.tencent.bugly.Bugly;

public class Beta {

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        if (isManual && !isSilence && Bugly.context != null) {
            Toast.makeText(Bugly.context, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
