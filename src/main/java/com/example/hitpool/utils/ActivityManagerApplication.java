/*
 * Keeps a static, insertion-ordered map from a name to an open Activity so one screen can close
 * another. addDestoryActivity registers, destoryActivity finishes and unregisters one, and
 * destroyAll finishes every registered Activity and empties the map.
 */
package com.example.hitpool.utils;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 记录打开的Activity（按名称），以便在别处关闭
 */
public class ActivityManagerApplication {

    /**
     * Registering a second Activity under the same name replaces the first one, which can then no
     * longer be finished through this map.
     */
    private static Map<String, Activity> destoryMap = new LinkedHashMap<String, Activity>();

    public static void addDestoryActivity(Activity activity, String activityName) {
        destoryMap.put(activityName, activity);
    }

    /** 关闭指定名称的Activity */
    public static void destoryActivity(String activityName) {
        Activity activity = destoryMap.remove(activityName);
        if (activity != null) {
            activity.finish();
        }
    }

    /** 关闭全部（登录/退出时） */
    public static void destroyAll() {
        for (Activity activity : destoryMap.values()) {
            activity.finish();
        }
        destoryMap.clear();
    }
}
