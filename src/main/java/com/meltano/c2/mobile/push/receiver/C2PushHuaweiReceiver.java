/*
 * Receives Huawei push callbacks and forwards them to C2PushManager. A token is stored as the
 * register id and then reported, raw message bytes are decoded as UTF-8 text and passed on as
 * pass-through content, and a notification opening or button click is either delivered at once or
 * stored for later, depending on whether the app process is alive. Token and message handling
 * catch and print exceptions, so a bad payload does not escape the callback.
 */
package com.meltano.c2.mobile.push.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.meltano.c2.mobile.base.log.C2Log;
import com.meltano.c2.mobile.base.util.C2APPUtil;
import com.meltano.c2.mobile.push.manager.C2PushManager;
import com.huawei.hms.support.api.push.PushReceiver;

import java.util.HashMap;
import java.util.Map;

public class C2PushHuaweiReceiver extends PushReceiver {
    public static final String TAG = "C2Push_Huawei";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        try {
            String belongId = extras.getString("belongId");
            // The id is stored before the listener is notified, so a JS handler that calls
            // getRegistrationID reads the new token.
            C2PushManager.shareManager().setRegisterId(token);
            C2PushManager.shareManager().getMessageDistribute().onReceiveRegisterResult(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] extras, Bundle bundle) {
        try {
            // Payload bytes are decoded as UTF-8; a decoding failure lands in the catch below.
            String content = new String(extras, "UTF-8");
            C2PushManager.shareManager().getMessageDistribute().onReceivePassThroughMessage(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // A missing id defaults to 0, and 0 skips the cancel.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
            // Content stays empty for Huawei openings; the raw pushMsg string travels in the map
            // under the key "extras".
            String content = "";
            String extra = extras.getString("pushMsg");
            if (extra != null) {
                C2Log.v(TAG, "通知栏启动APP 参数: " + extra);
                Map<String, String> map = new HashMap<>();
                map.put("extras",extra);
                // When the app is not alive the map is stored for getOpenNotificationExtras; when
                // it is alive the click is dispatched immediately.
                if(!C2APPUtil.isAppAlive(context)){
                    C2PushManager.shareManager().setOpenNotificationExtra(map);
                } else {
                    C2PushManager.shareManager().getMessageDistribute().onNotificationMessageClicked(content, map);
                }
            }

        }
        // The superclass still handles every event, including those not handled above.
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        try {
            // Push state changes are only logged.
            C2Log.i(TAG, "华为推送服务状态： " + (pushState ? "已连接" : "未连接"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
