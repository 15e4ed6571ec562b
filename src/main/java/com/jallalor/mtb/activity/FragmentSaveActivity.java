/*
 * Hosts one of four fragments, picked by the "foundFragment" extra, in a single frame. It also
 * forwards each touch event to listeners that registered here before normal dispatch. Fragments or
 * views call registerMyTouchListener and unregisterMyOnTouchListener to join or leave that list.
 */
package com.jallalor.mtb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;

import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.fragment.MaintenanceCareFragment;
import com.jallalor.mtb.fragment.MessageFragment;
import com.jallalor.mtb.fragment.RoadNavFragment;
import com.jallalor.mtb.fragment.UpSpeedTestFragment;
import com.jallalor.mtb.interfaceclass.IOnTouchListener;

import java.util.ArrayList;

/**
 * Description:重新加载Fragment
 */
public class FragmentSaveActivity extends BaseActivity{

    private FragmentManager manager;
    private Fragment mContent;
    /**
     * The 10 is only the starting capacity; any number of listeners can register.
     */
    private ArrayList<IOnTouchListener> onTouchListeners =new ArrayList<>(10);

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fragment_save);
        if(manager == null) {
            manager = getSupportFragmentManager();
        }
        // After recreation the manager restores the shown fragment, so loading again would replace
        // it with a new instance.
        if (savedInstanceState == null) {
            // Values 0 to 3 select a fragment; any other value leaves the frame empty.
            int jump= getIntent().getExtras().getInt("foundFragment");
            loadFragment(jump);
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    /**
     * 根据值加载Fragment
     * @param clickButton
     */
    private void loadFragment(int clickButton) {
        switch (clickButton) {
            case 0:
                mContent = new RoadNavFragment();
                manager.beginTransaction().replace(R.id.frame_found_main, mContent).commit();
                break;
            case 1:
                mContent = new UpSpeedTestFragment();
                manager.beginTransaction().replace(R.id.frame_found_main, mContent).commit();
                break;
            case 2:
                mContent = new MessageFragment();
                manager.beginTransaction().replace(R.id.frame_found_main, mContent).commit();
                break;
            case 3:
                mContent = new MaintenanceCareFragment();
                manager.beginTransaction().replace(R.id.frame_found_main, mContent).commit();
                break;

        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each listener sees every touch, in registration order, before the event reaches the
        // views.
        for (IOnTouchListener listener : onTouchListeners) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 注册监听事件
     * @param myOnTouchListener
     */
    public void registerMyTouchListener(IOnTouchListener myOnTouchListener) {
        // Duplicates are not checked; a listener added twice is called twice per event.
        onTouchListeners.add(myOnTouchListener);
    }

    /**
     * 注销监听事件
     * @param myOnTouchListener
     */
    public void unregisterMyOnTouchListener(IOnTouchListener myOnTouchListener)
    {
        // Removes only the first matching entry, so a listener added twice needs two calls.
        onTouchListeners.remove(myOnTouchListener);
    }
}
