/*
 * Shows a manual screen with two tab buttons and an indicator strip that is half the screen wide
 * and moves under whichever button was tapped. initView(Bundle) sets the layout and then builds
 * the title bar and the strip. onClick moves the strip by changing the left margin on the layout
 * params object saved during setup.
 */
package com.jallalor.mtb.activity.found;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseActivity;

public class MaintainManualActivity extends BaseActivity{
    private Button bnPlanML,bnDataML;
    private LinearLayout tabViewML;
    private LinearLayout.LayoutParams params;
    private int width;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_maintain_manual);
        initState();
        initView();
    }

    private void initView() {
        setBack(R.drawable.back_white);
        setBAMainTitle(context.getResources().getString(R.string.title_manual));
        setBATitleColor(context.getResources().getColor(R.color.white_1));
        setBARightButtonColor(context.getResources().getColor(R.color.white_1));
        setBATitleBackColor(context.getResources().getColor(R.color.bn_company_color));
        setTitleLeftListener();

        bnPlanML = (Button) findViewById(R.id.bnPlanML);
        bnPlanML.setOnClickListener(this);
        bnDataML = (Button) findViewById(R.id.bnDataML);
        bnDataML.setOnClickListener(this);
        tabViewML = (LinearLayout) findViewById(R.id.tabViewML);
        // These params are kept in a field so onClick can change their left margin later and apply
        // the same object again.
        params = (LinearLayout.LayoutParams) tabViewML.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Half the screen width is both the strip width and the left margin for the second tab; a
        // 1080 px wide screen gives 540.
        width = dm.widthPixels / 2;
        params.width = width;
        tabViewML.setLayoutParams(params);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bnPlanML:
                // A margin of 0 puts the strip under the first button.
                params.leftMargin = 0;
                tabViewML.setLayoutParams(params);
                break;
            case R.id.bnDataML:
                params.leftMargin = width;
                tabViewML.setLayoutParams(params);
                break;
            case R.id.linearBack:
                onBackPressed();
                break;
        }
    }
}
