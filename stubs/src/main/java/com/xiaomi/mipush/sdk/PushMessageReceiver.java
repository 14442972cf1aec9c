// Stand-in for the MiPush SDK's PushMessageReceiver: whoever plays the push service calls its callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    /**
     * This is empty here, whereas the MiPush SDK's receiver dispatches the broadcast to these
     * callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract void onReceivePassThroughMessage(Context context, MiPushMessage message);

    public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);

    public abstract void onNotificationMessageArrived(Context context, MiPushMessage message);

    public abstract void onCommandResult(Context context, MiPushCommandMessage message);

    public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);
}
