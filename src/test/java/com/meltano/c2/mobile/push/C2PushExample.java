/*
 * Walks through one push session under Robolectric without assertions, printing every JS event and
 * callback value. A Huawei token, a pass-through message and an opened notification go straight
 * into the receiver, and the stored extras and info are read back. The Xiaomi receiver then gets
 * one notification, which arrives and is clicked.
 */
package com.meltano.c2.mobile.push;

import android.app.Application;
import android.os.Bundle;

import com.facebook.react.bridge.*;
import com.meltano.c2.mobile.push.module.*;
import com.meltano.c2.mobile.push.receiver.*;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowBuild;

import java.util.Map;

// The start: plays a React Native app and both push services, and prints what JS receives.
@RunWith(RobolectricTestRunner.class)
public class C2PushExample {
    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // The lambda is the context's event emitter, so whatever the module emits is printed.
        C2PushModule module = (C2PushModule) new C2PushPackage().createNativeModules(new ReactApplicationContext(
                app, (name, data) -> System.out.println("JS event " + name + " " + data))).get(0);
        Callback callback = args -> System.out.println("JS callback " + args[0]);
        // Robolectric's manufacturer is not Xiaomi, so this call takes the HMS path.
        module.initPush();
        C2PushHuaweiReceiver huawei = new C2PushHuaweiReceiver();
        huawei.onToken(app, "huawei-token", new Bundle());
        huawei.onPushMsg(app, "hello".getBytes(), null);
        Bundle extras = new Bundle();
        extras.putString("pushMsg", "{\"id\":42}");
        huawei.onEvent(app, C2PushHuaweiReceiver.Event.NOTIFICATION_OPENED, extras);
        module.getOpenNotificationExtras(callback);
        // C2PushTest asserts that this second read gives null.
        module.getOpenNotificationExtras(callback);
        module.getInfo(callback);
        // getMode reads Build on each call, so the later steps take the Xiaomi path.
        ShadowBuild.setManufacturer("Xiaomi");
        MiPushMessage message = new MiPushMessage("news", Map.of("id", "42"));
        new C2PushXiaomiReceiver().onNotificationMessageArrived(app, message);
        new C2PushXiaomiReceiver().onNotificationMessageClicked(app, message);
    }
}
