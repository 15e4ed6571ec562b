// Stand-in for the JPush SDK: no push service is reached; it keeps the alias, tags, push hours and
// whether push is stopped, and reports success to the alias callback.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static boolean inited;
    public static boolean stopped;
    public static String alias;
    public static Set<String> tags;
    public static Set<Integer> pushDays;
    public static int pushStartHour, pushEndHour;

    public static void init(Context context) {
        inited = true;
    }

    public static void onResume(Context context) {
        // Page statistics only; nothing to keep.
    }

    public static void onPause(Context context) {
        // Page statistics only; nothing to keep.
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void setPushTime(Context context, Set<Integer> days, int startHour, int endHour) {
        pushDays = days;
        pushStartHour = startHour;
        pushEndHour = endHour;
    }

    /** A null alias or null tags leave the kept value as it is. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (alias != null) JPushInterface.alias = alias;
        if (tags != null) JPushInterface.tags = tags;
        if (callback != null) callback.gotResult(0, alias, tags);
    }
}
