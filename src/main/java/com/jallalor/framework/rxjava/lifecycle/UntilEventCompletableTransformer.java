/*
 * Cuts a Completable short at one fixed lifecycle event. The source and a Completable derived from
 * that event race in amb, and the first to end decides how the result ends. Equality and hashing
 * rely on the lifecycle and the event together.
 */
package com.jallalor.framework.rxjava.lifecycle;

import rx.Completable;
import rx.Observable;

final class UntilEventCompletableTransformer<T> implements Completable.Transformer {

    final Observable<T> lifecycle;
    final T event;

    public UntilEventCompletableTransformer(Observable<T> lifecycle, T event) {
        this.lifecycle = lifecycle;
        this.event = event;
    }

    /**
     * The lifecycle side comes from TakeUntilGenerator.takeUntilEvent, mapped through
     * Functions.CANCEL_COMPLETABLE and then turned into a Completable.
     */
    @Override
    public Completable call(rx.Completable source) {
        return Completable.amb(source,
                TakeUntilGenerator.takeUntilEvent(lifecycle, event)
                        .flatMap(Functions.CANCEL_COMPLETABLE)
                        .toCompletable());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UntilEventCompletableTransformer<?> that = (UntilEventCompletableTransformer<?>) o;

        // The event is dereferenced directly, so an instance built with a null event fails here
        // with a NullPointerException.
        if (!lifecycle.equals(that.lifecycle)) return false;
        return event.equals(that.event);

    }

    @Override
    public int hashCode() {
        int result = lifecycle.hashCode();
        result = 31 * result + event.hashCode();
        return result;
    }
}
