/*
 * Contract a presenter uses to reach its activity or fragment: toasts, progress dialogs, action
 * bar, arguments and navigation, plus the Rx lifecycle hooks inherited from
 * AndroidLifecycleProvider.
 */
package com.jallalor.framework.mvp.base;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.jallalor.framework.rxjava.AndroidLifecycleProvider;

import java.util.Map;

/**
 *
 * V层
 */
public interface IBaseView extends AndroidLifecycleProvider {


    /**
     * 显示吐丝
     *
     * @param meassage
     */
    void showToast(String meassage);

    /**
     * Both base classes may return null here when the host has no support action bar.
     */
    ActionBar getSupportActionBar();

    View getContentView();

    /**
     * 设置参数
     *
     * @param args
     */
    void setArgs(Map<String, Object> args);

    /**
     * 获取参数
     */
    Map<String, Object> getArgs();

    <T> T getArg(String key);

    Context getContext();

    INavigation getNavigation();

    void setNavigation(INavigation navigation);

    /**
     * The fragment implementation leaves this empty.
     */
    void finish();

    //显示加载对话框，title为标题，message为信息
    void showProgressDialog(CharSequence title, CharSequence message);
    //取消加载对话框
    void dismissProgressDialog();
    //是否显示了加载对话框
    boolean isProgressDialogShown();
}
