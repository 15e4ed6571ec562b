/*
 * Ends a Single when a given event shows up on the lifecycle stream. The source Single takes items
 * only until the stream from TakeUntilGenerator.takeUntilEvent emits. Two instances are equal when
 * both the lifecycle and the event match. T is the Single's item type and R is the lifecycle's
 * event type.
 */
package com.jallalor.framework.rxjava.lifecycle;

import rx.Observable;
import rx.Single;

final class UntilEventSingleTransformer<T, R> implements Single.Transformer<T, T> {

    final Observable<R> lifecycle;
    final R event;

    public UntilEventSingleTransformer(Observable<R> lifecycle, R event) {
        this.lifecycle = lifecycle;
        this.event = event;
    }

    /**
     * If the generated stream emits before the source succeeds, the Single is cut off instead of
     * delivering its value.
     */
    @Override
    public Single<T> call(Single<T> source) {
        return source.takeUntil(TakeUntilGenerator.takeUntilEvent(lifecycle, event));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UntilEventSingleTransformer<?, ?> that = (UntilEventSingleTransformer<?, ?>) o;

        if (!lifecycle.equals(that.lifecycle)) return false;
        return event.equals(that.event);

    }

    @Override
    public int hashCode() {
        int result = lifecycle.hashCode();
        result = 31 * result + event.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "UntilEventSingleTransformer{" +
                "lifecycle=" + lifecycle +
                ", event=" + event +
                '}';
    }
}
