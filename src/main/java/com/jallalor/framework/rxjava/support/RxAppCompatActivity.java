/*
 * Activity that pushes each Android lifecycle step into its subject after the framework callback
 * has run. bindToLifecycle picks the ending event from the latest step. For example, a stream
 * bound while RESUME is the latest step ends at PAUSE, and one bound while STOP is the latest ends
 * at DESTROY. The callbacks carry @CallSuper, so an override that skips super stops those events
 * from being pushed.
 */
package com.jallalor.framework.rxjava.support;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import com.jallalor.framework.rxjava.lifecycle.LifecycleTransformer;
import com.jallalor.framework.rxjava.lifecycle.event.AndroidLifecycleEvent;

public class RxAppCompatActivity extends LifecycleCompatActivity<AndroidLifecycleEvent> {

    /**
     * Streams bound here end at the event that undoes the latest one.
     */
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Before onCreate the subject holds no value, so getValue() is null and endOf falls to
        // DESTROY.
        return bindUntilEvent(AndroidLifecycleEvent.endOf(getLifecycleSubject().getValue()));
    }



    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The event is pushed only after super returns, so subscribers see CREATE once the
        // framework's creation work is done.
        getLifecycleSubject().onNext(AndroidLifecycleEvent.CREATE);


    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        getLifecycleSubject().onNext(AndroidLifecycleEvent.START);
    }


    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        getLifecycleSubject().onNext(AndroidLifecycleEvent.RESUME);
    }

    @Override
    @CallSuper
    protected void onPause() {
        super.onPause();
        getLifecycleSubject().onNext(AndroidLifecycleEvent.PAUSE);
    }

    @Override
    @CallSuper
    protected void onStop() {
        super.onStop();
        getLifecycleSubject().onNext(AndroidLifecycleEvent.STOP);
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        super.onDestroy();
        getLifecycleSubject().onNext(AndroidLifecycleEvent.DESTROY);
    }





}
