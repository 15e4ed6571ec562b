/*
 * Declares the start, error, per-item data and completion hooks of a callback bound to a BaseBean
 * type.
 */
package com.jallalor.cly.sdk.callback;

import com.jallalor.cly.sdk.bean.BaseBean;

public interface ICallback<T extends BaseBean> {

	public void onStart();
	public void onErro(Throwable e);
	public void onNext(T t);
	public void onComplete();
}
