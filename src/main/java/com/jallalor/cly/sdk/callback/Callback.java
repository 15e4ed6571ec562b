/*
 * Gives subclasses an ICallback whose four hooks do nothing unless overridden, and a reflective
 * lookup of the concrete BaseBean class bound to T.
 */
package com.jallalor.cly.sdk.callback;

import com.jallalor.cly.sdk.bean.BaseBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络回调基类
 * <p>
 * 抽离回调方法（按需实现其中方法，无需重写其他方法）。记录泛型T的实际Class信息
 */
public abstract class Callback<T extends BaseBean> implements ICallback<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onErro(Throwable throwable) {
    }

    @Override
    public void onNext(T data) {

    }

    @Override
    public void onComplete() {

    }

    /**
     * Walks up from the runtime class and checks each generic superclass; the first parameterized
     * one supplies its first type argument as T's class. If no level is parameterized, as with a
     * raw subclass, it prints the class name and returns null.
     */
    public Class<T> getTypeArgumentClass() {
        Class clz = getClass();
        do {
            Type superclasstype = clz.getGenericSuperclass();
            if (superclasstype instanceof ParameterizedType) {
                ParameterizedType type = (ParameterizedType) superclasstype;
                Type[] types = type.getActualTypeArguments();
                if (types != null && types.length >= 1) {
                    return (Class) types[0];
                }
            }
            clz = clz.getSuperclass();
        } while (clz != null);
        System.out.println("###getTypeArgumentClass:" + getClass().getSimpleName());
        return null;
    }

}
