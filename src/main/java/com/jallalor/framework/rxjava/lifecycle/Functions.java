package com.jallalor.framework.rxjava.lifecycle;

import java.util.concurrent.CancellationException;

import rx.Observable;
import rx.functions.Func1;

final class Functions {

    /**
     * Turns the lifecycle's ending event into a CancellationException, so a Completable bound to it
     * ends with an error.
     */
    static final Func1<Object, Observable<Object>> CANCEL_COMPLETABLE = new Func1<Object, Observable<Object>>() {
        @Override
        public Observable<Object> call(Object ignore) {
            return Observable.error(new CancellationException());
        }
    };

    private Functions() {
    }
}
