/*
 * Opens a CustomShareBoard for the given Activity, anchored to the bottom of its window's decor
 * view with no offset.
 */
package com.jallalor.mtb.utils;

import android.app.Activity;
import android.view.Gravity;

import com.jallalor.mtb.share.CustomShareBoard;

public class ShareContentInfo {

    /**
     * 分享面板
     *
     * @param activity 当前界面Activity
     */
    public static void postShare(Activity activity) {
        CustomShareBoard shareBoard = new CustomShareBoard(activity);
        shareBoard.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
