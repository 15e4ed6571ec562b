/*
 * Cuts a Completable short at the lifecycle event that corresponds to whichever one came first. It
 * races the source against a Completable built from the shared lifecycle, so whichever of the two
 * ends first decides how the result ends. Equality and hashing use both fields, so two instances
 * made from the same lifecycle and mapping function count as equal.
 */
package com.jallalor.framework.rxjava.lifecycle;

import rx.Completable;
import rx.Observable;
import rx.functions.Func1;

final class UntilCorrespondingEventCompletableTransformer<T> implements Completable.Transformer {

    final Observable<T> sharedLifecycle;
    final Func1<T, T> correspondingEvents;

    public UntilCorrespondingEventCompletableTransformer(Observable<T> sharedLifecycle, Func1<T, T> correspondingEvents) {
        this.sharedLifecycle = sharedLifecycle;
        this.correspondingEvents = correspondingEvents;
    }

    /**
     * The parameter named lifecycle is the upstream Completable being bound, not the lifecycle
     * stream. The second contestant in amb maps each item from
     * TakeUntilGenerator.takeUntilCorrespondingEvent through Functions.CANCEL_COMPLETABLE before
     * it becomes a Completable.
     */
    @Override
    public Completable call(rx.Completable lifecycle) {
        return Completable.amb(lifecycle,
                TakeUntilGenerator.takeUntilCorrespondingEvent(sharedLifecycle, correspondingEvents)
                        .flatMap(Functions.CANCEL_COMPLETABLE)
                        .toCompletable()
        );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UntilCorrespondingEventCompletableTransformer<?> that = (UntilCorrespondingEventCompletableTransformer<?>) o;

        if (!sharedLifecycle.equals(that.sharedLifecycle)) return false;
        return correspondingEvents.equals(that.correspondingEvents);

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier mix: the lifecycle's hash scaled by 31, plus the function's hash.
        int result = sharedLifecycle.hashCode();
        result = 31 * result + correspondingEvents.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "UntilCorrespondingEventCompletableTransformer{" +
                "sharedLifecycle=" + sharedLifecycle +
                ", correspondingEvents=" + correspondingEvents +
                '}';
    }
}
