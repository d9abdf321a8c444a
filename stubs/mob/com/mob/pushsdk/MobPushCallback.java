// Stand-in for MobPush's callback of an asked value.
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T data);
}
