/*
 * Keeps push state for the whole process in one shared instance and drives the channel that
 * getMode picks from the manufacturer: MiPush on Xiaomi devices, the HMS Agent on all others.
 * Listeners receive push callbacks through messageDistribute, a single proxy that forwards each
 * call to all of them. setContext must come before any path that touches the context. Badges use
 * MIUI's broadcast or the Huawei launcher's provider.
 */
package com.meltano.c2.mobile.push.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.huawei.android.hms.agent.HMSAgent;
import com.meltano.c2.mobile.base.log.C2Log;
import com.meltano.c2.mobile.push.callback.C2PushMessageListenerCallback;
import com.meltano.c2.mobile.push.model.C2ServerMode;
import com.meltano.c2.mobile.push.util.C2BroadcastHelper;
import com.meltano.c2.mobile.push.util.C2ShortcutBadgeException;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Shared push manager: drives the device's channel (MiPush on Xiaomi phones, HMS on any other).
 */
public class C2PushManager {
    public static final String TAG = "C2Push";
    private static final C2PushManager INSTANCE = new C2PushManager();

    /**
     * As a set, a listener added twice gets each call once, and forwarding iterates over a
     * snapshot, so registering a listener during a call is allowed.
     */
    private final Set<C2PushMessageListenerCallback> listeners = new CopyOnWriteArraySet<>();
    // Hands each callback on to every registered listener.
    private final C2PushMessageListenerCallback messageDistribute = (C2PushMessageListenerCallback) Proxy.newProxyInstance(
            C2PushMessageListenerCallback.class.getClassLoader(), new Class<?>[]{C2PushMessageListenerCallback.class},
            (proxy, method, args) -> {
                // An exception from one listener ends the loop and reaches the caller wrapped in
                // UndeclaredThrowableException, so later listeners miss that call.
                for (C2PushMessageListenerCallback listener : listeners) {
                    method.invoke(listener, args);
                }
                return null;
            });
    /**
     * This handler only logs the int result code from HMS, and no result changes state here.
     */
    private final HMSAgent.ResultHandler hmsResultLog = rst -> C2Log.i(TAG, "HMS result: " + rst);

    /**
     * This is null until setContext is called, and it is used by the Xiaomi branches of initPush
     * and enablePush and by all of setBadge and clearNotification.
     */
    private Context context;
    private String registerId;
    private Map<String, String> openNotificationExtra;

    public static C2PushManager shareManager() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void registerMessageListener(C2PushMessageListenerCallback listener) {
        listeners.add(listener);
    }

    public C2PushMessageListenerCallback getMessageDistribute() {
        return messageDistribute;
    }

    public C2ServerMode getMode() {
        // Case is ignored, so "XIAOMI" gives Xiaomi, while any other maker, such as "samsung",
        // gives Huawei.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) ? C2ServerMode.Xiaomi : C2ServerMode.Huawei;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public Map<String, String> getOpenNotificationExtra() {
        return openNotificationExtra;
    }

    public void setOpenNotificationExtra(Map<String, String> openNotificationExtra) {
        this.openNotificationExtra = openNotificationExtra;
    }

    public void initPush() {
        if (getMode() == C2ServerMode.Xiaomi) {
            try {
                // The keys come from the application meta-data in the manifest, and a missing key
                // passes null to registerPush.
                Bundle metaData = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                MiPushClient.registerPush(context, metaData.getString("XIAOMI_APP_ID"), metaData.getString("XIAOMI_APP_KEY"));
            } catch (PackageManager.NameNotFoundException e) {
                // The exception is only printed, so initPush returns normally without registering.
                e.printStackTrace();
            }
        } else {
            // The token arrives later and is not a result of this call.
            HMSAgent.Push.getToken(hmsResultLog);
        }
    }

    // Each channel answers a new register request with its token, through the receivers.
    public void getToken() {
        initPush();
    }

    public void stopPush() {
        enablePush(false);
    }

    public void startPush() {
        enablePush(true);
    }

    private void enablePush(boolean enable) {
        if (getMode() == C2ServerMode.Huawei) {
            // Both message kinds are switched, so stopPush silences pass-through and notification
            // messages alike.
            HMSAgent.Push.enableReceiveNormalMsg(enable, hmsResultLog);
            HMSAgent.Push.enableReceiveNotifyMsg(enable, hmsResultLog);
        } else if (enable) {
            MiPushClient.resumePush(context, null);
        } else {
            MiPushClient.pausePush(context, null);
        }
    }

    // Huawei launcher's badge provider, or MIUI's broadcast. A failure is logged, never thrown.
    public void setBadge(Integer badge) {
        String packageName = context.getPackageName();
        // For package com.example this gives com.example.MainActivity, which both badge paths take
        // as the launcher activity.
        String className = packageName + ".MainActivity";
        try {
            if (getMode() == C2ServerMode.Xiaomi) {
                Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
                intent.putExtra("android.intent.extra.update_application_component_name", packageName + "/" + className);
                intent.putExtra("android.intent.extra.update_application_message_text", String.valueOf(badge));
                // Without this check, a broadcast that no launcher receives would vanish silently;
                // the check turns it into the logged failure below.
                if (!C2BroadcastHelper.canResolveBroadcast(context, intent)) {
                    throw new C2ShortcutBadgeException("No launcher receives " + intent.getAction());
                }
                context.sendBroadcast(intent);
            } else {
                Bundle extra = new Bundle();
                extra.putString("package", packageName);
                extra.putString("class", className);
                extra.putInt("badgenumber", badge);
                try {
                    // Any failure here, such as a device without this provider, is wrapped so that
                    // the outer catch logs it.
                    context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
                } catch (Exception e) {
                    throw new C2ShortcutBadgeException("Huawei launcher badge failed", e);
                }
            }
        } catch (C2ShortcutBadgeException e) {
            // setBadge then returns normally, and the failure shows only in this info log.
            C2Log.i(TAG, "设置角标失败: " + e);
        }
    }

    public void clearNotification() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // cancelAll removes only this app's notifications, and the badge is then reset to match.
        setBadge(0);
    }
}
