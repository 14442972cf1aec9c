/*
 * Receives Xiaomi MiPush callbacks and forwards them to C2PushManager's message distributor.
 * Pass-through messages, notification arrivals and clicks are passed on with their content and
 * extras, and a successful "register" result sets the register id and is reported. A click
 * arriving while the app is not in the foreground also stores the extras and launches the app's
 * main activity.
 */
package com.meltano.c2.mobile.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.meltano.c2.mobile.base.log.C2Log;
import com.meltano.c2.mobile.base.util.C2APPUtil;
import com.meltano.c2.mobile.push.manager.C2PushManager;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class C2PushXiaomiReceiver extends PushMessageReceiver {

    public static final String TAG = "C2Push_Xiaomi";
    private String mRegId;
    private String mMessage;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        C2PushManager.shareManager().getMessageDistribute().onReceivePassThroughMessage(message.getContent());
        C2Log.i(TAG, "收到透传消息 内容: " + message.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // The click is always dispatched first; the background branch below additionally stores
        // the extras so JS can read them after launch.
        C2PushManager.shareManager().getMessageDistribute().onNotificationMessageClicked(message.getContent(), message.getExtra());
        C2Log.i(TAG, "通知栏启动APP 参数: " + message.getExtra());
        if (!C2APPUtil.isForeground(context)) {
            C2PushManager.shareManager().setOpenNotificationExtra(message.getExtra());

            Intent intent = new Intent(Intent.ACTION_MAIN);
            String packageName = context.getApplicationInfo().packageName;
            // The launched activity is assumed to be MainActivity in the app's own package;
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-Activity context.
            intent.setClassName(packageName, packageName + ".MainActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        C2PushManager.shareManager().getMessageDistribute().onNotificationMessageArrived(message.getContent(), message.getExtra());
        C2Log.i(TAG, "收到通知栏消息 参数: " + message.getExtra());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Each argument is null when the list is missing or too short; for example, a one-element
        // list gives cmdArg1 set and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only a "register" command with result code 0 updates the id; failed registrations
            // are dropped silently.
            if (message.getResultCode() == 0L) {
                C2PushManager.shareManager().setRegisterId(cmdArg1);
                C2PushManager.shareManager().getMessageDistribute().onReceiveRegisterResult(cmdArg1);
            }
        }

    }
}
