/*
 * Callbacks for stages of a network call: start, success with a result string and count, failure,
 * finish, cancel, and progress. The interface does not enforce any calling order.
 */
package com.jallalor.mtb.interfaceclass;

/******
 *     自定义的可回头调用其他方法的网络回调事件接口
 */
public interface NetResponseCallBack {
    void onStart(boolean open);

    void onSuccess(String result,int count);

    void onFailure(boolean open);

    void onFinish(boolean open);

    void onCancel();

    void onProgress(int current, int total);
}
