// Stand-in for the Baidu navigation SDK: the guidance of the launched route. Its view is a plain
// text naming the route; back ends the guidance and tells the listener.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public class BNRouteGuideManager {
    private static final BNRouteGuideManager instance = new BNRouteGuideManager();
    private OnNavigationListener listener;

    public static BNRouteGuideManager getInstance() {
        return instance;
    }

    public View onCreate(Activity activity, OnNavigationListener listener) {
        this.listener = listener;
        StringBuilder text = new StringBuilder("导航中：");
        for (int i = 0; i < BaiduNaviManager.route.size(); i++) {
            text.append(i == 0 ? "" : " → ").append(BaiduNaviManager.route.get(i).name);
        }
        TextView view = new TextView(activity);
        view.setText(text);
        return view;
    }

    public void onBackPressed(boolean fromLandscape) {
        if (listener != null) {
            listener.onNaviGuideEnd();
        }
    }

    public void onDestroy() {
        listener = null;
    }

    public interface OnNavigationListener {
        void onNaviGuideEnd();
    }
}
