/*
 * Shows the detail screen by placing a new MainProjectDetailFragment into the frame_detail
 * container right after the layout is set; setListener and initData do nothing.
 */
package com.jallalor.mtb.activity.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.fragment.service.repair.MainProjectDetailFragment;

public class DetailActivity extends BaseActivity{

    private Fragment mContent;
    private FragmentManager manager;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detail);

        if (manager == null) {
            manager = getSupportFragmentManager();
        }
        // A new fragment is built on each initView call, and replace removes whatever the
        // container already held, so repeated calls do not stack fragments.
        mContent= new MainProjectDetailFragment();
        manager.beginTransaction().replace(R.id.frame_detail, mContent).commit();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }
}
