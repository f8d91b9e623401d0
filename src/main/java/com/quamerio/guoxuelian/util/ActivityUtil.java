/*
 * Keeps one process-wide list of activities in the order they were added, so callers can fetch one
 * by position or the most recently added one, and drop one when it finishes.
 */
package com.quamerio.guoxuelian.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity统一管理类
 * 可对Activity进行添加、移除、获取
 */
public class ActivityUtil {

    /**
     * Static and shared by all callers; add does no duplicate check, so one activity can appear
     * twice.
     */
    private final static List<Activity> ACTIVITY_LIST = new ArrayList<>();

    /**
     * 添加到Activity列表
     * @param activity
     */
    public static void add(Activity activity) {
        ACTIVITY_LIST.add(activity);
    }

    public static Activity get(int index) {
        return ACTIVITY_LIST.get(index);
    }

    public static Activity getTop() {
        // With three entries the index is 2; with none it is 0, and ArrayList.get then throws
        // IndexOutOfBoundsException.
        return get(ACTIVITY_LIST.size() == 0 ? 0 : ACTIVITY_LIST.size() - 1);
    }

    /**
     * 从Activity列表中移除
     * @param activity
     */
    public static boolean remove(Activity activity) {
        // Removes only the first matching entry, returning false when the activity is absent.
        return ACTIVITY_LIST.remove(activity);
    }
}
