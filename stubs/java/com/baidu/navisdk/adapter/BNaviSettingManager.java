// Stand-in for the Baidu navigation SDK: the navigation settings, kept for the engine.
package com.baidu.navisdk.adapter;

import android.os.Bundle;

public class BNaviSettingManager {
    /**
     * Settings are only stored here, whereas the real SDK changes how navigation behaves.
     */
    static final Bundle settings = new Bundle();

    public static void setDayNightMode(int mode) {
        settings.putInt("dayNightMode", mode);
    }

    public static void setVoiceMode(int mode) {
        settings.putInt("voiceMode", mode);
    }

    public static void setShowTotalRoadConditionBar(int mode) {
        settings.putInt("showTotalRoadConditionBar", mode);
    }

    public static void setPowerSaveMode(int mode) {
        settings.putInt("powerSaveMode", mode);
    }

    public static void setRealRoadCondition(int mode) {
        settings.putInt("realRoadCondition", mode);
    }

    public static void setIsAutoQuitWhenArrived(boolean quit) {
        settings.putBoolean("autoQuitWhenArrived", quit);
    }

    public static void setNaviSdkParam(Bundle params) {
        settings.putAll(params);
    }
}
