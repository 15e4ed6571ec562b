/*
 * Base activity for the MVP layer: it wires a Dagger-injected presenter to itself and relays
 * lifecycle callbacks to it. Every setContentView overload runs init. init binds views with
 * ButterKnife, builds the component from buildComponent, injects through the component's inject
 * method by reflection, and only then hands this view to the presenter and calls its onCreate. The
 * component stays on the activity so hosted AbsMVPFragment instances can inject from it. In
 * onDestroy the activity tears down the presenter, dismisses the dialog, unbinds and un-injects,
 * then leaves MvpApplication, which it joined in onCreate.
 */
package com.jallalor.framework.mvp.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jallalor.framework.MvpApplication;
import com.jallalor.framework.dagger2.DaggerUtils;
import com.jallalor.framework.dagger2.IComponent;
import com.jallalor.framework.rxjava.support.RxAppCompatActivity;
import com.jallalor.utils.reflect.MethodUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Activity抽象基类
 *
 * @类名 AbsMVPActivity
 */
public abstract class AbsMVPActivity<P extends IBasePresenter> extends RxAppCompatActivity implements IBaseView {
    /**
     * Package-visible so AbsMVPActivity_MembersInjector can assign it; it stays null when no
     * component is built or injection fails, which is why every presenter call below checks for
     * null first.
     */
    @Inject
    P IPresenter;
    ProgressDialog progressDialog;
    /**
     * Set by init from buildComponent and read by hosted fragments through getComponent to inject
     * themselves.
     */
    IComponent component;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens only under an MvpApplication; removeActivity in onDestroy mirrors
        // it under the same check.
        if (getApplication() instanceof MvpApplication) {
            ((MvpApplication) getApplication()).addActivity(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // init runs after the layout is set because ButterKnife needs the views to exist; each
        // further setContentView call binds and injects again.
        init();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        init();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        init();
    }

    //初始化，绑定视图控件，数据，presenter
    protected void init() {
        System.out.println("###init()");
        unbinder = ButterKnife.bind(this);
        // The component is built before tryInject because injection goes through it; the default
        // null from buildComponent makes tryInject do nothing.
        setComponent(buildComponent());
        tryInject();
        // Injection must come first because it fills the presenter field; setIView precedes
        // onCreate so the presenter already holds its view when onCreate runs.
        if (getIPresenter() != null) {
            getIPresenter().setIView(this);
            getIPresenter().onCreate();
        }
    }

    public P getIPresenter() {
        return IPresenter;
    }

    public void setIPresenter(P IPresenter) {
        this.IPresenter = IPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIPresenter() != null) {
            getIPresenter().onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getIPresenter() != null) {
            getIPresenter().onPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getIPresenter() != null) {
            getIPresenter().onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (getIPresenter() != null) {
            getIPresenter().onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getIPresenter() != null) {
            getIPresenter().onDestroy();
        }
        // Dismissed before the window goes away; dismissProgressDialog also clears the field.
        dismissProgressDialog();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        //取消dagger注入
        DaggerUtils.unInject(this);
        if (getApplication() instanceof MvpApplication) {
            ((MvpApplication) getApplication()).removeActivity(this);
        }
    }

    /**
     * 显示吐丝
     *
     * @param meassage
     */
    public void showToast(String meassage) {
        Toast.makeText(getContext(), meassage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public View getContentView() {
        return getWindow().getDecorView();
    }

    public IComponent getComponent() {
        return component;
    }

    public void setComponent(IComponent component) {
        this.component = component;
    }

    //用于创建Component
    protected IComponent buildComponent() {
        // Default of no component: tryInject skips injection and the presenter stays null unless
        // supplied through setIPresenter.
        return null;
    }

    @Override
    public void showProgressDialog(CharSequence title, CharSequence message) {
        // One dialog is reused across calls and only its title and message change;
        // setCancelable(false) keeps the user from dismissing it with back or an outside tap.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showProgressDialog builds a
        // fresh one.
        progressDialog = null;
    }

    @Override
    public boolean isProgressDialogShown() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * 尝试进行Dagger注入
     */
    public void tryInject() {
        // The concrete component type is not known here, so its inject method is located by
        // reflection with this as the argument; any exception is only logged, leaving the
        // presenter null.
        if (component != null) {
            try {
                //尝试注入
                Log.e(getClass().getSimpleName(), "####Dagger  inject:" + this);
                MethodUtils.invokeMethod(component, "inject", this);
            }
            catch (Exception e) {
                Log.e(getClass().getSimpleName(), "####Dagger  注入失败:" + this, e);
            }
        }
    }

    /**
     * Does nothing; getArgs reads from the launching intent's extras instead.
     */
    @Deprecated
    public void setArgs(Map<String, Object> args) {

    }

    @Override
    public Map<String, Object> getArgs() {
        Intent intent = getIntent();
        Map<String, Object> args = null;
        // Returns null, not an empty map, when there is no intent or no extras; otherwise every
        // extra is copied into a new map, e.g. extras {id=7, name=a} give the map {id=7, name=a}.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            args = new HashMap<>();
            for (String key : bundle.keySet()) {
                args.put(key, bundle.get(key));
            }
        }
        return args;
    }

    @Override
    public <T> T getArg(String key) {
        Map<String, Object> args = getArgs();
        // Unchecked cast: a mismatched T fails with ClassCastException where the caller uses the
        // result; no extras or an absent key give null.
        return args != null ? (T) args.get(key) : null;
    }


}
