// Stand-in for MobPush's custom (in-app) message. No push service is behind the stand-in, so none
// arrives.
package com.mob.pushsdk;

public class MobPushCustomMessage {
}
