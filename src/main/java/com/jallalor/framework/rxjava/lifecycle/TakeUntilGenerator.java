package com.jallalor.framework.rxjava.lifecycle;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Builds the Observables that the transformers pass to takeUntil: each emits once, at the moment
 * the bound stream has to end.
 */
final class TakeUntilGenerator {

    private TakeUntilGenerator() {
    }

    static <T> Observable<T> takeUntilEvent(Observable<T> lifecycle, final T event) {
        return lifecycle.takeFirst(new Func1<T, Boolean>() {
            @Override
            public Boolean call(T lifecycleEvent) {
                return lifecycleEvent.equals(event);
            }
        });
    }

    /**
     * The first event seen is mapped through correspondingEvents; the stream ends at the first later
     * event equal to that result.
     */
    static <T> Observable<Boolean> takeUntilCorrespondingEvent(Observable<T> lifecycle, Func1<T, T> correspondingEvents) {
        return Observable.combineLatest(lifecycle.take(1).map(correspondingEvents), lifecycle.skip(1),
                new Func2<T, T, Boolean>() {
                    @Override
                    public Boolean call(T bindUntilEvent, T lifecycleEvent) {
                        return lifecycleEvent.equals(bindUntilEvent);
                    }
                }).takeFirst(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean shouldComplete) {
                return shouldComplete;
            }
        });
    }
}
