/*
 * Checks the push module under Robolectric. Each test drives the module and the receivers, and
 * every JS event and callback value is appended to js as text in arrival order, so one joined
 * string checks both content and order. Before each test, the HMS token flag is cleared, the
 * Xiaomi id and key go into the app's meta-data, and initPush runs on the default non-Xiaomi path.
 */
package com.meltano.c2.mobile.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.react.bridge.*;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.push.PushReceiver.Event;
import com.meltano.c2.mobile.push.module.*;
import com.meltano.c2.mobile.push.receiver.*;
import com.xiaomi.mipush.sdk.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class C2PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> js = new ArrayList<>();
    private final C2PushModule module = (C2PushModule) new C2PushPackage().createNativeModules(
            new ReactApplicationContext(app, (name, data) -> js.add(name + " " + data))).get(0);
    /**
     * Only the first argument a callback receives is recorded.
     */
    private final Callback toJs = args -> js.add("" + args[0]);

    @Before
    public void initPush() {
        // HMSAgent.Push.getToken only ever sets this flag, so each test clears it first.
        HMSAgent.Push.tokenAsked = false;
        // Setting the meta-data on the app's ApplicationInfo lets the Xiaomi branch of initPush
        // find both keys.
        Bundle metaData = app.getApplicationInfo().metaData = new Bundle();
        metaData.putString("XIAOMI_APP_ID", "id");
        metaData.putString("XIAOMI_APP_KEY", "key");
        module.initPush();
    }

    @Test
    public void huaweiChannelTokenAndMessages() {
        assertEquals("C2PushService", module.getName());
        assertTrue(HMSAgent.Push.tokenAsked);
        module.stopPush();
        assertFalse(HMSAgent.Push.receiveNormalMsg || HMSAgent.Push.receiveNotifyMsg);
        module.resumePush();
        assertTrue(HMSAgent.Push.receiveNormalMsg && HMSAgent.Push.receiveNotifyMsg);
        // The flag is cleared so the next assertion shows that getRegistrationID asks for a token
        // again, besides answering with t1.
        HMSAgent.Push.tokenAsked = false;
        C2PushHuaweiReceiver receiver = new C2PushHuaweiReceiver();
        receiver.onToken(app, "t1", new Bundle());
        module.getRegistrationID(toJs);
        assertTrue(HMSAgent.Push.tokenAsked);
        receiver.onPushMsg(app, "hi".getBytes(), null);
        // This call adds nothing to js: the expected string goes straight from the pass-through
        // event to the map from getInfo.
        receiver.onPushState(app, true);
        module.getInfo(toJs);
        assertEquals("[C2PushRegisterSuccess {token=t1, channels=Huawei}, t1, "
                + "C2PushReceivePassThroughMessage {type=passThrough, content=hi}, {channels=Huawei, regId=t1}]", js.toString());
        // The receiver logs exactly one line under its tag during this test.
        assertEquals(1, ShadowLog.getLogsForTag(C2PushHuaweiReceiver.TAG).size());
    }

    @Test
    public void huaweiOpenedNotification() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        notifications.notify(7, new Notification());
        Bundle extras = new Bundle();
        extras.putString("pushMsg", "m");
        new C2PushHuaweiReceiver().onEvent(app, Event.NOTIFICATION_OPENED, extras);
        // With no pushNotifyId in the extras, the posted notification stays in place.
        assertEquals(1, shadowOf(notifications).size());
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(List.of(ShadowAppTask.newInstance()));
        // Id 7 matches the notification posted above, which the click-button event then cancels.
        extras.putInt("pushNotifyId", 7);
        new C2PushHuaweiReceiver().onEvent(app, Event.NOTIFICATION_CLICK_BTN, extras);
        assertEquals(0, shadowOf(notifications).size());
        module.getOpenNotificationExtras(toJs);
        module.getOpenNotificationExtras(toJs);
        // Only one open event reaches JS over the two onEvent calls, and pushMsg appears under the
        // key extras. The second read gives null, so opened extras are handed out once.
        assertEquals("[C2PushOpenNotificationEvent {type=Huawei, content=, extras={extras=m}}, "
                + "{type=Huawei, extras={extras=m}}, null]", js.toString());
    }

    @Test
    public void xiaomiChannelMessagesAndBadge() {
        ShadowBuild.setManufacturer("Xiaomi");
        // Run again after the switch, initPush now registers with the id and key from the
        // meta-data.
        module.initPush();
        assertEquals("id key", MiPushClient.appId + " " + MiPushClient.appKey);
        module.stopPush();
        assertTrue(MiPushClient.paused);
        module.resumePush();
        assertFalse(MiPushClient.paused);
        // appId is cleared so the next assertion shows that getRegistrationID registers again on
        // this channel.
        MiPushClient.appId = null;
        module.getRegistrationID(args -> {});
        assertEquals("id", MiPushClient.appId);
        C2PushXiaomiReceiver receiver = new C2PushXiaomiReceiver();
        // A nonzero result code adds no event; only the result with code 0 yields the register
        // event for x1.
        receiver.onReceiveRegisterResult(app, new MiPushCommandMessage("register", List.of("bad"), 1));
        receiver.onReceiveRegisterResult(app, new MiPushCommandMessage("register", List.of("x1"), 0));
        MiPushMessage message = new MiPushMessage("c", Map.of("k", "v"));
        receiver.onReceivePassThroughMessage(app, message);
        receiver.onNotificationMessageArrived(app, message);
        // isForeground reads an empty process list as background, and the click then starts
        // MainActivity.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of());
        receiver.onNotificationMessageClicked(app, message);
        assertEquals(app.getPackageName() + ".MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        module.getOpenNotificationExtras(toJs);
        assertEquals("[C2PushRegisterSuccess {token=x1, channels=Xiaomi}, C2PushReceivePassThroughMessage {type=passThrough, content=c}, "
                + "C2PushReceiveNotificationMessage {type=Xiaomi, content=c, extras={k=v}}, "
                + "C2PushOpenNotificationEvent {type=Xiaomi, content=c, extras={k=v}}, {type=Xiaomi, extras={k=v}}]", js.toString());
        module.setBadge(5);
        // No receiver resolves the badge action yet, so nothing is broadcast and setBadge does not
        // throw.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE"), new ResolveInfo());
        module.setBadge(5);
        assertEquals("5", shadowOf(app).getBroadcastIntents().get(0).getStringExtra("android.intent.extra.update_application_message_text"));
    }

    @Test
    public void huaweiBadgeAndReset() {
        List<Integer> badges = new ArrayList<>();
        // The fake launcher provider records each badgenumber it is called with.
        ShadowContentResolver.registerProviderInternal("com.huawei.android.launcher.settings", new ContentProvider() {
            public Bundle call(String method, String arg, Bundle extras) {
                badges.add(extras.getInt("badgenumber"));
                return null;
            }
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        module.setBadge(3);
        notifications.notify(1, new Notification());
        // The notification is posted after setBadge(3), so this shows that resetBadge both cancels
        // notifications and sends a badge of 0.
        module.resetBadge();
        assertEquals(List.of(3, 0), badges);
        assertEquals(0, shadowOf(notifications).size());
    }
}
