/*
 * Base presenter holding a view and a model. It forwards lifecycle-bound Rx transformers to the
 * view and subscribes itself to the default EventBus between onCreate and onDestroy. The hosting
 * activity or fragment sets the view before calling onCreate; the model comes through the
 * constructor or setIModel.
 */
package com.jallalor.framework.mvp.base;

import android.content.Context;

import com.jallalor.framework.rxjava.AndroidLifecycleProvider;
import com.jallalor.framework.rxjava.lifecycle.LifecycleTransformer;
import com.jallalor.framework.rxjava.lifecycle.event.AndroidLifecycleEvent;

import de.greenrobot.event.EventBus;

import rx.Observable;

/**
 * Presenter接口抽象实现
 *
 * @类名 AbsPresenter
 */
public abstract class AbsPresenter<V extends IBaseView, M extends IBaseModel> implements IBasePresenter, AndroidLifecycleProvider {

    private V view;
    private M model;

    public AbsPresenter(M model) {
        this.model = model;
    }

    public V getIView() {
        return view;
    }

    public void setIView(IBaseView view) {
        // Unchecked cast: a view of another type shows up as ClassCastException where getIView's
        // result is used as V.
        this.view = (V) view;
    }

    public void setIModel(IBaseModel model) {
        this.model = (M) model;
    }

    public M getIModel() {
        return model;
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Delegates to the view, so this and the two methods below need setIView to have run
        // first.
        return getIView().bindToLifecycle();
    }

    @Override
    public Observable<AndroidLifecycleEvent> lifecycle() {
        return getIView().lifecycle();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(
            AndroidLifecycleEvent event) {
        return getIView().bindUntilEvent(event);
    }


    @Override
    public void onCreate() {
        getEventBus().register(this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        getEventBus().unregister(this);
    }

    /**
     * Catch-all handlers with an Object parameter receive every posted event; subclasses override
     * them or add typed handlers.
     */
    public void onEvent(Object event) {

    }

    public void onEventMainThread(Object event) {


    }

    @Override
    public EventBus getEventBus() {
        return EventBus.getDefault();
    }


    @Override
    public Context getContext() {
        // null until a view has been set.
        return view != null ? view.getContext() : null;
    }
}
