// Stand-in for MobPush: no push service is here, so added receivers are kept but never called, and
// the registration id is made on this device (a random UUID kept in SharedPreferences "mobpush").
package com.mob.pushsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MobPush {
    private static final List<MobPushReceiver> RECEIVERS = new ArrayList<>();

    public static void addPushReceiver(MobPushReceiver receiver) {
        RECEIVERS.add(receiver);
    }

    public static void getRegistrationId(MobPushCallback<String> callback) {
        SharedPreferences preferences = MobSDK.getContext().getSharedPreferences("mobpush", Context.MODE_PRIVATE);
        String id = preferences.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("registration_id", id).apply();
        }
        callback.onCallback(id);
    }
}
