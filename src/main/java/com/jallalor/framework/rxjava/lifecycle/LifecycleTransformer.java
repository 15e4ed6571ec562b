/*
 * Observable transformer that keeps the item type, with matching variants for Single and
 * Completable streams.
 */
package com.jallalor.framework.rxjava.lifecycle;

import rx.Completable;
import rx.Observable;
import rx.Single;

public interface LifecycleTransformer<T> extends Observable.Transformer<T, T> {

    <U> Single.Transformer<U, U> forSingle();

    Completable.Transformer forCompletable();
}
