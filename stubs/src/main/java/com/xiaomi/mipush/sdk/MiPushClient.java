// Stand-in for the MiPush SDK's MiPushClient: keeps what it was asked and answers nothing; the
// register result comes through the receiver from whoever plays the push service.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static String appId;
    public static String appKey;
    public static boolean paused;

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
        MiPushClient.appKey = appKey;
    }

    public static void pausePush(Context context, String category) {
        paused = true;
    }

    public static void resumePush(Context context, String category) {
        paused = false;
    }
}
