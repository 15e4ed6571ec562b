/*
 * Base fragment that mirrors AbsMVPActivity, but takes its Dagger component from the hosting
 * AbsMVPActivity and wires the presenter in onViewCreated, once the view exists. Presenter resume
 * and pause follow both the fragment lifecycle and show/hide changes. The private isHidden flag
 * records what the presenter was last told, so onResume, onPause and onHiddenChanged forward each
 * transition once. onCreateOptionsMenu configures the host's support action bar from overridable
 * hooks for visibility, title, custom view and up indicator. Arguments and navigation are plain
 * fields set by whoever creates the fragment.
 */
package com.jallalor.framework.mvp.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jallalor.framework.dagger2.DaggerUtils;
import com.jallalor.framework.dagger2.IComponent;
import com.jallalor.framework.rxjava.support.RxFragment;
import com.jallalor.utils.reflect.MethodUtils;

import java.util.Map;

import javax.inject.Inject;

/**
 * Fragment抽象基类
 *
 * @类名 AbsMVPFragment
 */
public abstract class AbsMVPFragment<P extends IBasePresenter> extends RxFragment implements IBaseView {
    /**
     * Filled by AbsMVPFragment_MembersInjector through the host activity's component; null when
     * the host has no component or injection fails.
     */
    @Inject
    P IPresenter;
    private ProgressDialog progressDialog;
    private Unbinder unbinder;
    private Map<String, Object> args;
    /**
     * Tracks what the presenter was last told, separate from Fragment.isHidden(); starts true so
     * the first visible onResume forwards a resume.
     */
    private boolean isHidden = true;
    private boolean isStarted;
    private INavigation navigation;

    public AbsMVPFragment() {
        System.out.println("####" + getClass().getSimpleName() + "创建");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("####" + getClass().getSimpleName() + " onCreate:" + this + "->" + savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        System.out.println("####" + getClass().getSimpleName() + " onCreateView()");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound against the created view. Injection uses the host activity's component,
        // which the activity builds in its own setContentView, so the host must set its content
        // before this runs.
        unbinder = ButterKnife.bind(this, view);
        tryInject();
        if (getIPresenter() != null) {
            getIPresenter().setIView(this);
            getIPresenter().onCreate();
        }
        // hasOptionMenu defaults to true, which lets onCreateOptionsMenu run and configure the
        // action bar.
        setHasOptionsMenu(hasOptionMenu());
        System.out.println("####" + getClass().getSimpleName() + " onViewCreated");
    }

    public boolean hasOptionMenu() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards only when the presenter is paused and the fragment is not hidden; e.g. first
        // resume while shown: flag true, isHidden() false, so presenter.onResume runs and the flag
        // becomes false, and a second onResume then does nothing.
        if (isHidden && !isHidden()) {
            System.out.println("####" + getClass().getSimpleName() + " onResume:" + isVisible());
            isHidden = false;
            if (getIPresenter() != null) {
                getIPresenter().onResume();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards only if the last forwarded event was a resume, so the presenter is never paused
        // twice in a row.
        if (!isHidden) {
            System.out.println("####" + getClass().getSimpleName() + " onPause:" + isVisible());
            isHidden = true;
            if (getIPresenter() != null) {
                getIPresenter().onPause();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Start reaches the presenter only while the fragment is not hidden; hidden fragments
        // skip it, and stop follows only a delivered start.
        if (!isHidden() && getIPresenter() != null) {
            isStarted = true;
            getIPresenter().onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isStarted && getIPresenter() != null) {
            isStarted = false;
            getIPresenter().onStop();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown follows the activity's order: presenter first, then dialog, view unbinding and
        // un-injection.
        super.onDestroy();
        if (getIPresenter() != null) {
            getIPresenter().onDestroy();
        }
        dismissProgressDialog();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        //取消dagger注入
        DaggerUtils.unInject(this);
        System.out.println("####" + getClass().getSimpleName() + " onDestroy");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("####" + getClass().getSimpleName() + " onDestroyView()");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Compares against the tracked flag and routes through this fragment's own
        // onPause/onResume so their checks apply; e.g. shown and resumed (flag false), hiding
        // gives hidden=true, which differs, so onPause pauses the presenter and sets the flag
        // true.
        if (hidden != isHidden) {
            if (hidden) {
                onPause();
            }
            else {
                onResume();
            }
        }
    }

    public P getIPresenter() {
        return IPresenter;
    }

    public void setIPresenter(P IPresenter) {
        this.IPresenter = IPresenter;
    }

    @Override
    public void showToast(String meassage) {
        Toast.makeText(getContext(), meassage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public ActionBar getSupportActionBar() {
        // Returns null for a host that is not an AppCompatActivity or has no action bar;
        // onCreateOptionsMenu then leaves the bar alone.
        if (getActivity() != null && getActivity() instanceof AppCompatActivity) {
            return ((AppCompatActivity) getActivity()).getSupportActionBar();
        }
        return null;
    }

    @Override
    public View getContentView() {
        // Null before onCreateView returns and after onDestroyView.
        return getView();
    }

    @Override
    public void setArgs(Map<String, Object> args) {
        // Stored as given; getArgs and getArg read this same map.
        this.args = args;
    }

    @Override
    public Map<String, Object> getArgs() {
        return args;
    }

    @Override
    public <T> T getArg(String key) {
        Map<String, Object> args = getArgs();
        // Unchecked cast; null when no map was set or the key is absent.
        return args != null ? (T) args.get(key) : null;
    }

    private void tryInject() {
        // Injection works only under an AbsMVPActivity that has built a component; otherwise
        // nothing happens and the presenter remains null. Reflection failures are logged and
        // swallowed.
        if (getActivity() instanceof AbsMVPActivity) {
            IComponent component = ((AbsMVPActivity) getActivity()).getComponent();
            if (component != null) {
                try {
                    MethodUtils.invokeMethod(component, "inject", this);
                    Log.e(getClass().getSimpleName(), "####Dagger  inject:" + this);
                }
                catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "####Dagger注入失败:" + this, e);
                }
            }
        }
    }

    @Override
    public void showProgressDialog(CharSequence title, CharSequence message) {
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
        progressDialog = null;
    }

    @Override
    public boolean isProgressDialogShown() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * 自定义View动作
     *
     * @param keyCode
     * @param event
     * @return 是否拦截
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // false reports the key as not consumed; subclasses return true to intercept it.
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void finish() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        System.out.println("###" + getClass().getSimpleName() + "onSaveInstanceState");
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        System.out.println("###" + getClass().getSimpleName() + "onViewStateRestored:" + savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("###" + getClass().getSimpleName() + "onActivityCreated:" + savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items added by the host or by other fragments before this fragment
        // configures the bar.
        menu.clear();
        if (getSupportActionBar() == null) {
            return;
        }
        if (isShowActionBar()) {
            getSupportActionBar().show();
            View view = getToolBarCustomView();
            // A custom view replaces the title and is centred at wrap-content size in the toolbar;
            // otherwise the title is shown and changed only when getTitle is non-null, so null
            // keeps the current title.
            if (view != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayShowCustomEnabled(true);
                Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                getSupportActionBar().setCustomView(view, layoutParams);
            }
            else {
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayShowCustomEnabled(false);
                CharSequence title = getTitle();
                if (title != null) {
                    getSupportActionBar().setTitle(title);
                }
            }
            // -1 means no up button; any other value is used as the up-indicator drawable, e.g.
            // returning a drawable id enables home-as-up with that icon.
            if (getHomeAsUpIndicator() != -1) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(getHomeAsUpIndicator());
            }
            else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }
        else {
            getSupportActionBar().hide();
        }
    }

    @DrawableRes
    public int getHomeAsUpIndicator() {
        return -1;
    }

    public CharSequence getTitle() {
        return null;
    }

    public View getToolBarCustomView() {
        return null;
    }

    public boolean isShowActionBar() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // The up button hands off to the host activity's back handling; other items go to the
            // superclass.
            case android.R.id.home:
                getActivity().onBackPressed();
                handled = true;
                break;
            default:

                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public INavigation getNavigation() {
        return navigation;
    }

    @Override
    public void setNavigation(INavigation navigation) {
        this.navigation = navigation;
    }
}
