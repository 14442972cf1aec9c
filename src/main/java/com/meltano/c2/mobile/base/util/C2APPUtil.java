/*
 * Reads the app's own state from ActivityManager: whether it still owns a task, and whether its
 * main process runs in the foreground.
 */
package com.meltano.c2.mobile.base.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * APP状态工具类
 */
public class C2APPUtil {

    // A live task: the app's activity, and so its JS, exists.
    public static boolean isAppAlive(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return !activityManager.getAppTasks().isEmpty();
    }

    public static boolean isForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null process list counts as background.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Matching on the package name finds only the main process, so a process such as
            // com.example:push never matches.
            if (process.processName.equals(context.getPackageName())) {
                // The first match decides, and any importance other than foreground, such as
                // visible, gives false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
