/*
 * Gives a fragment page the INavigation calls by forwarding each one to the navigator set through
 * setNavigation. It also stores the request code, result code and result data that the navigator
 * reads when the page finishes. While no navigator is set, each forwarding call does nothing or
 * returns false or null.
 */
package com.jallalor.framework.mvp;

import android.app.Activity;
import android.content.Intent;

import com.jallalor.framework.mvp.base.AbsMVPFragment;
import com.jallalor.framework.mvp.base.IBasePresenter;
import com.jallalor.framework.mvp.base.IBaseView;
import com.jallalor.framework.mvp.base.INavigation;

import java.util.Map;

public class NavigationFragment<P extends IBasePresenter> extends AbsMVPFragment<P> implements INavigation {
    /**
     * Marker meaning that no result is expected. It is also the default requestCode.
     */
    public final static int NOREQUESTCODE = -100000;
    private INavigation navigation;
    /**
     * Defaults to RESULT_CANCELED, so a page finished without calling setResult reports a cancel.
     */
    private int resultCode = Activity.RESULT_CANCELED;
    private int requestCode = NOREQUESTCODE;
    private Intent data = null;

    @Override
    public INavigation getNavigation() {
        return navigation;
    }

    @Override
    public void setNavigation(INavigation navigation) {
        this.navigation = navigation;
    }

    @Override
    public void finish() {
        // Asks the navigator to remove this page and show the page below it.
        finishView(this);
    }

    @Override
    public void pushView(IBaseView to, Map<String, Object> args) {
        if (navigation != null) {
            navigation.pushView(to, args);
        }
    }

    @Override
    public void pushView(IBaseView to, Map<String, Object> args, int requestCode) {
        if (navigation != null) {
            navigation.pushView(to, args, requestCode);
        }
    }

    @Override
    public boolean popView() {
        return navigation != null ? navigation.popView() : false;
    }

    @Override
    public IBaseView getCurrentView() {
        return navigation != null ? navigation.getCurrentView() : null;
    }

    @Override
    public void finishView(IBaseView view) {
        if (navigation != null) {
            navigation.finishView(view);
        }
    }

    /**
     * The default pops a page through the navigator. Returning true stops the activity's own back
     * handling, so an override can consume the back press.
     */
    @Override
    public boolean onBackPressed() {
        return popView();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Intent getData() {
        return data;
    }

    public void setData(Intent data) {
        this.data = data;
    }

    /**
     * Call this before finish, so the navigator's finishFragment can pass both values to the
     * previous page's onResult.
     */
    public void setResult(int resultCode, Intent data) {
        setResultCode(resultCode);
        setData(data);
    }

    /**
     * The default only logs. Override it to react when a page pushed with a request code finishes.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        System.out.println("####onResult req:" + requestCode + " res:" + resultCode);
    }
}
