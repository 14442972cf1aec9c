// Stand-in for React Native's ReactApplicationContext: hands JS modules to whoever plays JS.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ReactApplicationContext extends ContextWrapper {
    private final DeviceEventManagerModule.RCTDeviceEventEmitter jsEventEmitter;

    public ReactApplicationContext(Context context, DeviceEventManagerModule.RCTDeviceEventEmitter jsEventEmitter) {
        super(context.getApplicationContext());
        this.jsEventEmitter = jsEventEmitter;
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        // This only casts the given emitter, whereas React Native returns a proxy for any JS
        // module.
        return jsInterface.cast(jsEventEmitter);
    }
}
