/*
 * Used through compose, it starts a new thread for each upstream subscription and delivers every
 * notification on the Android main thread.
 */
package com.jallalor.framework.rxjava.transformer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 在新线程订阅，在主线程接收结果
 */
public class Transformer3<T> implements Observable.Transformer<T, T> {

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }
}
