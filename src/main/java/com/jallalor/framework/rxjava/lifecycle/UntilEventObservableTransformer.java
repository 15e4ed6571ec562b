/*
 * Holds one lifecycle stream and one target event and applies them to Observables; the Single and
 * Completable variants are new transformers built from the same pair.
 */
package com.jallalor.framework.rxjava.lifecycle;

import rx.Completable;
import rx.Observable;
import rx.Single;

/**
 * The source ends (completes) when lifecycle emits event; forSingle and forCompletable bind to the
 * same event.
 */
final class UntilEventObservableTransformer<T, R> implements LifecycleTransformer<T> {

    final Observable<R> lifecycle;
    final R event;

    public UntilEventObservableTransformer(Observable<R> lifecycle, R event) {
        this.lifecycle = lifecycle;
        this.event = event;
    }

    @Override
    public Observable<T> call(Observable<T> source) {
        // takeUntilEvent emits at the first lifecycle item equal to event, which completes the
        // source; if lifecycle ends without that event, the source keeps running. A null lifecycle
        // item throws, because equals is called on it.
        return source.takeUntil(TakeUntilGenerator.takeUntilEvent(lifecycle, event));
    }

    @Override
    public <U> Single.Transformer<U, U> forSingle() {
        return new UntilEventSingleTransformer<>(lifecycle, event);
    }

    @Override
    public Completable.Transformer forCompletable() {
        return new UntilEventCompletableTransformer<>(lifecycle, event);
    }
}
