/*
 * Bridges the React Native JavaScript side to the shared C2PushManager singleton. JS-callable
 * methods start, stop and query push, and the listener callbacks turn incoming push events into
 * device events emitted to JS under the event-name constants below. The constructor hands the app
 * context to the manager, and initPush registers this module as the message listener before
 * initializing push. Every payload labels its channel "Xiaomi" when the manager's mode is Xiaomi
 * and "Huawei" for any other mode. Extras saved from a notification opened while the app was not
 * running are handed to JS once by getOpenNotificationExtras.
 */
package com.meltano.c2.mobile.push.module;

import android.support.annotation.Nullable;

import com.meltano.c2.mobile.base.util.C2Utils;
import com.meltano.c2.mobile.push.callback.C2PushMessageListenerCallback;
import com.meltano.c2.mobile.push.manager.C2PushManager;
import com.meltano.c2.mobile.push.model.C2ServerMode;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Map;

public class C2PushModule extends ReactContextBaseJavaModule implements C2PushMessageListenerCallback {

    /**
     * Returned by getName, so JS finds this module under this name.
     */
    public static final String REACT_CLASS = "C2PushService";
    public static final String CALLBACK_KEY = "C2PushServiceEmitKey";
    /**
     * Event names JS listeners subscribe to; each callback below emits exactly one of them through
     * sendEvent.
     */
    public static final String C2PUSH_RECEIVE_NOTIFICATION_MESSAGE = "C2PushReceiveNotificationMessage";
    public static final String C2PUSH_RECEIVE_PASSTHROUGH_MESSAGE = "C2PushReceivePassThroughMessage";
    public static final String C2PUSH_ONPEN_NOTIFICATION_EVENT = "C2PushOpenNotificationEvent";
    public static final String C2PUSH_REGISTER_SUCCESS = "C2PushRegisterSuccess";

    C2PushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The context is set at construction so the manager has it before any JS method runs.
        C2PushManager.shareManager().setContext(getReactApplicationContext());
    }

    @ReactMethod
    public void initPush() {
        // The listener is registered before push is initialized so that results produced during
        // initialization have somewhere to go.
        C2PushManager.shareManager().registerMessageListener(this);
        C2PushManager.shareManager().initPush();
    }

    @ReactMethod
    public void resumePush() {
        C2PushManager.shareManager().startPush();
    }

    @ReactMethod
    public void stopPush() {
        C2PushManager.shareManager().stopPush();
    }

    @ReactMethod
    public void getRegistrationID(Callback successCallback) {
        // The callback gets whatever register id is stored at this moment; the receivers overwrite
        // it with setRegisterId when a registration result arrives.
        C2PushManager.shareManager().getToken();
        successCallback.invoke(C2PushManager.shareManager().getRegisterId());
    }

    @ReactMethod
    public void getInfo(Callback successCallback) {
        C2PushManager pushManager = C2PushManager.shareManager();
        WritableMap text = Arguments.createMap();
        // Any mode other than Xiaomi is reported as "Huawei".
        text.putString("channels", pushManager.getMode().equals(C2ServerMode.Xiaomi) ? "Xiaomi" : "Huawei");
        text.putString("regId", pushManager.getRegisterId());
        successCallback.invoke(text);

    }

    @ReactMethod
    public void getOpenNotificationExtras(Callback successCallback) {
        C2PushManager pushManager = C2PushManager.shareManager();
        // With no stored extras the callback receives the string "null", not a map.
        if (pushManager.getOpenNotificationExtra() != null) {
            WritableMap map = C2Utils.getWritableMapFromMap(pushManager.getOpenNotificationExtra());
            WritableMap extra = Arguments.createMap();
            extra.putString("type", C2PushManager.shareManager().getMode().equals(C2ServerMode.Xiaomi) ? "Xiaomi" : "Huawei");
            extra.putMap("extras", map);
            successCallback.invoke(extra);
            // Clearing after delivery makes a second call yield "null", so the same opening is
            // reported to JS only once.
            pushManager.setOpenNotificationExtra(null);
        } else {
            successCallback.invoke("null");
        }

    }


    @ReactMethod
    public void setBadge(Integer badge) {
        C2PushManager.shareManager().setBadge(badge);
    }

    @ReactMethod
    public void resetBadge() {
        // Resetting the badge is done by clearing the notifications.
        C2PushManager.shareManager().clearNotification();
    }

    /**
     * 收到透传消息
     */
    @Override
    public void onReceivePassThroughMessage(String content) {
        WritableMap extra = Arguments.createMap();
        // Pass-through events are typed "passThrough" instead of by channel, and carry only the
        // content text.
        extra.putString("type", "passThrough");
        extra.putString("content", content);
        sendEvent(C2PUSH_RECEIVE_PASSTHROUGH_MESSAGE, extra);
    }

    /**
     * 收到通知栏消息
     */
    @Override
    public void onNotificationMessageArrived(String content, Map<String, String> extras) {
        // Extras are converted to a bridge map with C2Utils before being nested under "extras".
        WritableMap map = C2Utils.getWritableMapFromMap(extras);
        WritableMap extra = Arguments.createMap();
        extra.putString("type", C2PushManager.shareManager().getMode().equals(C2ServerMode.Xiaomi) ? "Xiaomi" : "Huawei");
        extra.putString("content", content);
        extra.putMap("extras", map);
        sendEvent(C2PUSH_RECEIVE_NOTIFICATION_MESSAGE, extra);
    }

    /**
     * 点击通知栏
     */
    @Override
    public void onNotificationMessageClicked(String content, Map<String, String> extras) {
        WritableMap map = C2Utils.getWritableMapFromMap(extras);
        WritableMap extra = Arguments.createMap();
        extra.putString("type", C2PushManager.shareManager().getMode().equals(C2ServerMode.Xiaomi) ? "Xiaomi" : "Huawei");
        extra.putString("content", content);
        extra.putMap("extras", map);
        // Emitted when a notification is clicked while the module is receiving events; openings
        // from a stopped app are picked up through getOpenNotificationExtras instead.
        sendEvent(C2PUSH_ONPEN_NOTIFICATION_EVENT, extra);
    }

    /**
     * 接收注册结果
     */
    @Override
    public void onReceiveRegisterResult(String result) {
        C2PushManager pushManager = C2PushManager.shareManager();
        WritableMap text = Arguments.createMap();
        // JS receives the new token together with the channel name.
        text.putString("token", result);
        text.putString("channels", pushManager.getMode().equals(C2ServerMode.Xiaomi) ? "Xiaomi" : "Huawei");
        sendEvent(C2PUSH_REGISTER_SUCCESS, text);
    }

    /**
     * All callbacks funnel through here; params may be null and is forwarded unchanged to the
     * device event emitter.
     */
    private void sendEvent(String eventName, @Nullable WritableMap params) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

}
