/*
 * Looks up the system's navigation_bar_height dimension by name. getIdentifier gives 0 when the
 * platform has no such resource, and the result is then 0.
 */
package com.welratia.cardiy.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {

    /**
     * 系统导航栏高度（px），取不到时为0
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
