/*
 * Adapts RxJava subscriber callbacks to a view for HTTP calls whose responses are BaseBean
 * results. When a message is set, onStart shows a progress dialog; onCompleted or onError closes
 * it. onNext stores the response and shows any toast text that ResultCode maps from the result
 * code. onError turns network exceptions into toasts. Subclasses can extend onNext and call
 * getView for the context.
 */
package com.jallalor.garagebid.subscriber;

import com.jallalor.cly.sdk.ResultCode;
import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.framework.mvp.base.IBaseView;
import com.jallalor.mtb.activity.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

public abstract class HttpSubscriber<T extends BaseBean> extends Subscriber<T> {

    private IBaseView view;
    /**
     * A non-null message is what makes onStart open a progress dialog; a null title is passed on
     * to the view as is.
     */
    private String message = null;
    private String title = null;
    /**
     * Holds the last value passed to onNext, including null, for subclasses and callers to read
     * back.
     */
    private T result;

    public HttpSubscriber(IBaseView view, String title, String message) {
        this.view = view;
        this.title = title;
        this.message = message;
    }

    public HttpSubscriber(IBaseView view, String message) {
        this(view, null, message);
    }

    public HttpSubscriber(IBaseView view) {
        this(view, null, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a message no dialog is opened, yet onCompleted and onError still ask the view to
        // dismiss one.
        if (message != null) {
            view.showProgressDialog(title, message);
        }
    }

    @Override
    public void onCompleted() {
        System.out.println("#####onCompleted()");
        // onNext leaves the dialog open, so a normal stream closes it only here after the last
        // item.
        view.dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        // The catch keeps any exception thrown by the view calls inside this handler, so it never
        // escapes from the error callback.
        try {
            view.dismissProgressDialog();
            if (e != null) {
                e.printStackTrace();
                if (e instanceof SocketTimeoutException) {
                    // A timeout uses a string resource, connection and DNS failures share one
                    // fixed text, and anything else shows the exception message, which may be
                    // null.
                    view.showToast(view.getContext().getResources().getString(R.string.net_noresponse));
                } else if (e instanceof ConnectException) {
                    view.showToast("连接服务器失败，请稍后重试");
                } else if (e instanceof UnknownHostException) {
                    view.showToast("连接服务器失败，请稍后重试");
                } else {
                    view.showToast(e.getMessage());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNext(T result) {
        System.out.println("#####onNext:" + (result != null ? result.getRESULT() : null));
        // The result is stored before the null check, so a null response also clears the last
        // stored result.
        setResponceResult(result);
        if (result != null) {
            String resultCode = result.getRESULT();
            showResultToast(resultCode);
        }
    }

    public void showResultToast(String code) {
        String text = ResultCode.getMessage(code);
        // A code with no mapped text shows no toast.
        if(text!=null){
            view.showToast(text);
        }
    }

    public T getResponceResult() {
        return result;
    }

    public void setResponceResult(T result) {
        this.result = result;
    }

    public IBaseView getView() {
        return view;
    }

    public void setView(IBaseView view) {
        this.view = view;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
