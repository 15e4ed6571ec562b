/*
 * Base activity that stores its lifecycle events in a BehaviorSubject. New subscribers get the
 * latest event at once, and outsiders see the subject only as an Observable. Subclasses push
 * events through getLifecycleSubject and supply bindToLifecycle themselves.
 */
package com.jallalor.framework.rxjava.support;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.jallalor.framework.rxjava.lifecycle.LifecycleProvider;
import com.jallalor.framework.rxjava.lifecycle.LifecycleTransformer;
import com.jallalor.framework.rxjava.lifecycle.RxLifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public abstract class LifecycleCompatActivity<E> extends AppCompatActivity implements LifecycleProvider<E> {

    private final BehaviorSubject<E> lifecycleSubject = BehaviorSubject.create();

    @Override
    @CheckResult @NonNull
    public final Observable<E> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @Override
    @CheckResult @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull E event) {
        // The raw subject is handed over so the binding watches the same event stream that
        // subclasses push to.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    public BehaviorSubject<E> getLifecycleSubject() {
        return lifecycleSubject;
    }
}
