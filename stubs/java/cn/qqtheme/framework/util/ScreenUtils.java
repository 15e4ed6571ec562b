// Replacement for the AndroidPicker library: the screen size in pixels.
package cn.qqtheme.framework.util;

import android.content.Context;

public class ScreenUtils {
    /** Screen width in pixels. */
    public static int px(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int py(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
