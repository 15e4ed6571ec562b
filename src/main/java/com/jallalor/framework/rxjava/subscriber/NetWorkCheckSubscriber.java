/*
 * Subscriber that checks connectivity as it starts and drives the view's progress dialog and
 * toasts. If there is no network it unsubscribes and reports a NetworkErrorException through its
 * own onError, which dismisses the dialog and toasts the message. Otherwise it shows a progress
 * dialog, and completion or an error later dismisses it. Subclasses supply onNext.
 */
package com.jallalor.framework.rxjava.subscriber;

import android.accounts.NetworkErrorException;

import com.jallalor.framework.mvp.base.IBaseView;
import com.jallalor.utils.SystemUtils;

import rx.Subscriber;

public abstract class NetWorkCheckSubscriber<T> extends Subscriber<T> {

    private String message = null;
    private String title = null;

    private IBaseView view;


    /**
     * The progress dialog appears only when message is non-null; title may be null.
     */
    public NetWorkCheckSubscriber(IBaseView activity, String title, String message) {
        view = activity;
        this.title = title;
        this.message = message;

    }

    public NetWorkCheckSubscriber(IBaseView activity, String message) {
        this(activity, null, message);

    }


    public NetWorkCheckSubscriber(IBaseView activity) {
        this(activity, null, null);
    }

    /**
     * The check runs when the subscription starts, before any item arrives.
     */
    @Override
    public void onStart() {
        super.onStart();
        //检查网络连接是否正常
        if (!SystemUtils.isHasNetWork(view.getContext())) {
            // Unsubscribing first means that, once the error is reported, the source delivers
            // nothing more to this subscriber.
            if (!isUnsubscribed()) {
                unsubscribe();
            }
            onError(new NetworkErrorException("请检查您的网络是否连接!"));
        } else {
            if (message != null) view.showProgressDialog(title, message);//校验成功就显示进度对话框
        }

    }

    /**
     * Completion only dismisses the dialog; it shows no toast.
     */
    @Override
    public void onCompleted() {
        view.dismissProgressDialog();
    }

    @Override
    public void onError(Throwable throwable) {
        view.dismissProgressDialog();
        // A cause is toasted when present; otherwise the error's own message, such as the no-network one above.
        if (throwable != null) {
            throwable.printStackTrace();
            if (throwable.getCause() != null)
                view.showToast(throwable.getCause().toString());
            else if (throwable.getMessage() != null)
                view.showToast(throwable.getMessage());
        }
    }
}
