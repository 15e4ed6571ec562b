/*
 * Keeps a list of live Activities that add and remove themselves, and onDestroy finishes every one
 * still listed.
 */
package com.jallalor.garagebid.base;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity，应用结束时关闭还开着的Activity
 */
public class BaseApplication extends Application {

    private List<Activity> activities = new ArrayList<>();

    public void addActivity(Activity activity) {
        // Duplicates are skipped, so a single removeActivity call fully unregisters an Activity.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only on emulators, so on devices onDestroy runs only when
        // called explicitly.
        onDestroy();
        super.onTerminate();
    }

    /**
     * 应用结束时调用，子类在这里释放资源
     */
    public void onDestroy() {
        // Iterates over a copy because finish can lead to removeActivity changing the list during
        // the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
