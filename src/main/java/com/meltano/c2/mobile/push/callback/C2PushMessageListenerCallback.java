package com.meltano.c2.mobile.push.callback;

import java.util.Map;

/**
 * Push callbacks that C2PushManager hands on to its registered listeners.
 */
public interface C2PushMessageListenerCallback {

    void onReceivePassThroughMessage(String content);

    void onNotificationMessageArrived(String content, Map<String, String> extras);

    void onNotificationMessageClicked(String content, Map<String, String> extras);

    void onReceiveRegisterResult(String result);
}
