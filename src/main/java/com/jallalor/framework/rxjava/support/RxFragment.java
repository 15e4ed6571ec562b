/*
 * Fragment that pushes its lifecycle events into the inherited subject. CREATE is sent from
 * onViewCreated, not onCreate, and every other event follows its callback's super call. Streams
 * bound through bindToLifecycle end at the event that undoes the latest one, worked out by
 * AndroidLifecycleEvent.endOf. The options menu callbacks also print a line to standard output.
 */
package com.jallalor.framework.rxjava.support;

import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.jallalor.framework.rxjava.lifecycle.LifecycleTransformer;
import com.jallalor.framework.rxjava.lifecycle.event.AndroidLifecycleEvent;

public abstract class RxFragment extends LifecycleFragment<AndroidLifecycleEvent> {

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends at the event that undoes the latest one. No event here marks the end of the
        // fragment's view.
        return bindUntilEvent(AndroidLifecycleEvent.endOf(getLifecycleSubject().getValue()));
    }



    /**
     * Nothing is pushed here; CREATE waits until the view exists, so binding inside onCreate sees
     * a null latest value and ends at DESTROY.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pushed on every view creation, so a fragment whose view is rebuilt emits CREATE again
        // while the same instance lives on.
        getLifecycleSubject().onNext(AndroidLifecycleEvent.CREATE);
    }


    @Override
    public void onStart() {
        super.onStart();
        getLifecycleSubject().onNext(AndroidLifecycleEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        getLifecycleSubject().onNext(AndroidLifecycleEvent.RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        getLifecycleSubject().onNext(AndroidLifecycleEvent.PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        getLifecycleSubject().onNext(AndroidLifecycleEvent.STOP);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // DESTROY is the last event these callbacks push, so streams bound in onCreate (see above)
        // end here.
        getLifecycleSubject().onNext(AndroidLifecycleEvent.DESTROY);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Prints to standard output on each call, with the fragment's toString to tell instances
        // apart.
        System.out.println("###onCreateOptionsMenu Rx " + this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        System.out.println("###onPrepareOptionsMenu Rx " + this);
    }

}
