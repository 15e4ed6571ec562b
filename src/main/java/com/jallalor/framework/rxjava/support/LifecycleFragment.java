/*
 * Fragment base that holds lifecycle events in a BehaviorSubject and exposes them read-only
 * through lifecycle(). Subclasses feed events via getLifecycleSubject and define bindToLifecycle.
 * Unlike the activity base, the subject field is not final.
 */
package com.jallalor.framework.rxjava.support;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.jallalor.framework.rxjava.lifecycle.LifecycleProvider;
import com.jallalor.framework.rxjava.lifecycle.LifecycleTransformer;
import com.jallalor.framework.rxjava.lifecycle.RxLifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public abstract class LifecycleFragment<E> extends Fragment implements LifecycleProvider<E> {

    private BehaviorSubject<E> lifecycleSubject = BehaviorSubject.create();

    @Override
    @CheckResult
    @NonNull
    public final Observable<E> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull E event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    public BehaviorSubject<E> getLifecycleSubject() {
        return lifecycleSubject;
    }


}
