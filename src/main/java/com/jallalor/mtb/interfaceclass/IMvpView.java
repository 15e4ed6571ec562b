/*
 * View contract: show or hide loading, report an error message with a code, or deliver a success
 * object.
 */
package com.jallalor.mtb.interfaceclass;

public interface IMvpView {
    void showLoading();

    void hideLoading();

    void onError(String message, int code);

    void onSuccess(Object object);
}
