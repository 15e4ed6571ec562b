/*
 * Shows the activity_edit layout with a visible back icon, and the back bar closes the screen
 * through onBackPressed.
 */
package com.jallalor.mtb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallalor.mtb.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EditActivity extends BaseActivity implements View.OnClickListener {

    /**title*/
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit);
        x.view().inject(this);
        initView();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * The back icon is made visible and set here, and the whole back bar is wired as the click
     * target.
     */
    private void initView() {
        linearBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
    }

    @Override
    public void onClick(View v) {
        // Unlike the other screens, this override does not call super.onClick, so only the back
        // bar is handled.
        switch (v.getId()) {
            case R.id.linearBack:
                onBackPressed();
                break;
        }
    }
}
