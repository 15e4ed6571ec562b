/*
 * Builds debounced text-change subscriptions for TextViews and records the latest one per view in
 * a static map, so unSubscribe can cancel it by passing only the view.
 */
package com.jallalor.utils.rxbinding;

import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Rx的封装工具类
 * 添加事件后会添加到集合中，方便调用接口后进行统一的事件取消
 */
public class RxBinding {

    /**
     * One entry per view: subscribing the same view again replaces the entry, and the earlier
     * subscription keeps running but is no longer reachable through unSubscribe.
     */
    private static HashMap<View,Subscription> subscriptions = new HashMap<>();

    /**
     * 给TextView添加TextChanged事件
     */
    public static Subscription subscribeTextChange(TextView view, long time, Action1<CharSequence> next){
        // Emits only after time milliseconds with no further change, e.g. with 300, three
        // characters typed 100 ms apart yield just the final text 300 ms after the last one.
        Observable<CharSequence> observable = RxTextView.textChanges(view).debounce(time, TimeUnit.MILLISECONDS);
        // debounce delivers on RxJava's computation scheduler by default, so observeOn brings next
        // back to the main thread.
        Subscription subscription = observable.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(next);
        subscriptions.put(view,subscription);
        return subscription;
    }

    /**
     * 根据绑定的View来取消Subscribe事件
     */
    public static void unSubscribe(View view){
        Subscription subscription = subscriptions.get(view);
        // The entry is removed only when it is still subscribed, so a finished subscription's
        // entry stays in the map and keeps its view referenced.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
            subscriptions.remove(view);
        }
    }

    public static Subscription subscribeTextChange(TextView view,Action1<CharSequence> next){
        // Default debounce window of 300 ms.
        return subscribeTextChange(view,300,next);
    }
}
