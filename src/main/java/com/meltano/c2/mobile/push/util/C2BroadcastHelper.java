/*
 * Reports whether any installed broadcast receiver matches the intent, by querying the
 * PackageManager.
 */
package com.meltano.c2.mobile.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * 广播帮助类
 */

public class C2BroadcastHelper  {

    /**
     * 判断是否有广播接收者能处理该意图
     */
    public static boolean canResolveBroadcast(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, 0);
        // A null or empty result counts as no receiver.
        return receivers != null && receivers.size() > 0;
    }
}
