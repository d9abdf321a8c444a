// Stand-in for the Baidu map SDK's SDKInitializer: the placeholder map needs no engine, key or
// coordinate setting, so both calls do nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType coordType) {
    }
}
