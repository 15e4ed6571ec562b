/*
 * Something that publishes lifecycle events of type E and builds transformers that end streams at
 * them.
 */
package com.jallalor.framework.rxjava.lifecycle;

import rx.Observable;

public interface LifecycleProvider<E> {


    Observable<E> lifecycle();

    <T> LifecycleTransformer<T> bindToLifecycle();

    <T> LifecycleTransformer<T> bindUntilEvent(E event);
}
