/*
 * Presenter contract in which setIView attaches the view, the six lifecycle callbacks mirror the
 * host's, and an EventBus and a Context are exposed to callers.
 */
package com.jallalor.framework.mvp.base;

import android.content.Context;

import de.greenrobot.event.EventBus;

/**
 * P层，生命周期方法由AbsMVPActivity、AbsMVPFragment转发
 */
public interface IBasePresenter {

    void setIView(IBaseView view);

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    EventBus getEventBus();

    Context getContext();
}
