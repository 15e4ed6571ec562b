/*
 * Holds only a static factory: bindUntilEvent wraps the lifecycle stream and the target event in
 * an UntilEventObservableTransformer.
 */
package com.jallalor.framework.rxjava.lifecycle;

import rx.Observable;

/**
 * 把数据流绑定到生命周期上，生命周期发出指定事件时数据流结束
 */
public class RxLifecycle {

    private RxLifecycle() {
    }

    public static <T, R> LifecycleTransformer<T> bindUntilEvent(Observable<R> lifecycle, R event) {
        return new UntilEventObservableTransformer<>(lifecycle, event);
    }
}
