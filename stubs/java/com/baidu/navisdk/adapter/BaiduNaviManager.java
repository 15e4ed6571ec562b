// Stand-in for the Baidu navigation SDK: the navigation engine. It shows nothing; init reports
// success and a route plan of two or more nodes reports the jump to the navigator (fewer: failure),
// on the main thread, so the app's flow goes on.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduNaviManager {
    private static final BaiduNaviManager instance = new BaiduNaviManager();
    private static boolean inited;
    /** The route of the last launch, shown by the guidance view. */
    static List<BNRoutePlanNode> route = new ArrayList<>();

    public static BaiduNaviManager getInstance() {
        return instance;
    }

    public static boolean isNaviInited() {
        return inited;
    }

    public void init(Activity activity, String sdcardRootPath, String appFolderName, final NaviInitListener listener,
                     BNOuterTTSPlayerCallback ttsCallback, Handler ttsHandler, TTSPlayStateListener ttsStateListener) {
        if (listener != null) {
            listener.initStart();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            inited = true;
            if (listener != null) {
                listener.onAuthResult(0, "");
                listener.initSuccess();
            }
        });
    }

    public void launchNavigator(Activity activity, final List<BNRoutePlanNode> nodes, int mode, boolean gps,
                                final RoutePlanListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (nodes != null && nodes.size() >= 2) {
                route = nodes;
                listener.onJumpToNavigator();
            } else {
                listener.onRoutePlanFailed();
            }
        });
    }

    public void uninit() {
        inited = false;
    }

    public interface NaviInitListener {
        void onAuthResult(int code, String message);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    public interface TTSPlayStateListener {
        void playStart();

        void playEnd();
    }
}
