// Stand-in for MobPush's notification message with its extra key/value pairs. No push service is
// behind the stand-in, so none arrives.
package com.mob.pushsdk;

import java.util.HashMap;

public class MobPushNotifyMessage {
    private final HashMap<String, String> extrasMap = new HashMap<>();

    public HashMap<String, String> getExtrasMap() {
        return extrasMap;
    }
}
