package com.meltano.c2.mobile.base.util;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

public class C2Utils {

    /**
     * Copies every entry of the map into a map that can be handed to JS.
     */
    public static WritableMap getWritableMapFromMap(Map<String, String> map) {
        WritableMap writableMap = Arguments.createMap();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            writableMap.putString(entry.getKey(), entry.getValue());
        }
        return writableMap;
    }
}
