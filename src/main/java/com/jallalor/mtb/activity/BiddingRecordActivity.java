/*
 * Shows bidding records under two tab buttons, loading BiddingRepairRercordFragment or
 * BiddingPriceRercordFragment into lienarAddContentBr. The starting tab comes from the int extra
 * "iconFunctionActivity". Each tab switch repeats the same three steps: move the underline view
 * tabViewBiddingRecord, flip the states array for LogicUtils.setClickState, and replace the
 * fragment. views and states share indexes: slot 0 is bnBiddingRepair and slot 1 is bnBiddingSF.
 */
package com.jallalor.mtb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.fragment.BiddingPriceRercordFragment;
import com.jallalor.mtb.fragment.BiddingRepairRercordFragment;
import com.jallalor.mtb.utils.LogicUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 询价记录
 */
public class BiddingRecordActivity extends BaseActivity {
    @ViewInject(R.id.bnBiddingRepair)
    private Button bnBiddingRepair;     //维修询价
    @ViewInject(R.id.bnBiddingSF)
    private Button bnBiddingSF;         //三包询价
    private View[] views;
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;
    @ViewInject(R.id.tvMainTitle)
    private TextView tvMainTitle;
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;

    /**
     * Half the screen width in pixels. It is used both as the underline's width and as its left
     * margin for the second tab.
     */
    private int width;
    @ViewInject(R.id.tabViewBiddingRecord)
    private LinearLayout tabViewBiddingRecord;
    private LinearLayout.LayoutParams params;

    /**
     * Per-button flags for LogicUtils.setClickState, where the selected tab's slot is false. For
     * example, repair selected gives {false, true}.
     */
    private Boolean[] states;
    private int intentState;        //接收intent过来的值，0为维修，1为三包

    private FragmentManager manager;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bidding_record);
        x.view().inject(this);
        // Calls the private no-arg overload. x.view().inject must run before it so the @ViewInject
        // fields are already set.
        initView();
    }

    @Override
    public void setListener() {
        linearBack.setOnClickListener(this);
        bnBiddingSF.setOnClickListener(this);
        bnBiddingRepair.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    private void initView() {
        linearBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
        tvMainTitle.setText(getString(R.string.tv_check_realtime_title_right));
        params = (LinearLayout.LayoutParams) tabViewBiddingRecord.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: a 1080-pixel-wide screen gives width 540, so the underline is 540 wide and sits
        // at margin 0 or 540.
        width = metrics.widthPixels / 2;
        params.width = width;
        views = new View[]{bnBiddingRepair, bnBiddingSF};
        // Defaults to 0 when the key is absent, but getExtras() must not return null.
        intentState = getIntent().getExtras().getInt("iconFunctionActivity", 0);
        // Must run before the branches below, since they use manager.
        setFramentmanager();
        if (intentState == 0) {//表示维修
            states = new Boolean[]{false, true};
            LogicUtils.setClickState(views, states);
            params.leftMargin = 0;
            manager.beginTransaction().replace(R.id.lienarAddContentBr, new BiddingRepairRercordFragment()).commit();
        } else if (intentState == 1) {//表示三包
            params.leftMargin = width;
            states = new Boolean[]{true, false};
            LogicUtils.setClickState(views, states);
            manager.beginTransaction().replace(R.id.lienarAddContentBr, new BiddingPriceRercordFragment()).commit();
        }
        // Applied after either branch so the margin change takes effect. With any other
        // intentState, only the width changes and no fragment is loaded.
        tabViewBiddingRecord.setLayoutParams(params);
    }

    public void setFramentmanager() {
        if (manager == null)
            manager = getSupportFragmentManager();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.linearBack:
                onBackPressed();
                break;
            case R.id.bnBiddingRepair:
                // Repeats the initial setup for value 0. A new fragment instance replaces the
                // current one even when this tab is already shown.
                params.leftMargin = 0;
                tabViewBiddingRecord.setLayoutParams(params);
                states[0] = false;
                states[1] = true;
                LogicUtils.setClickState(views, states);
                setFramentmanager();
                manager.beginTransaction().replace(R.id.lienarAddContentBr, new BiddingRepairRercordFragment()).commit();
                break;
            case R.id.bnBiddingSF:
                params.leftMargin = width;
                tabViewBiddingRecord.setLayoutParams(params);
                states[0] = true;
                states[1] = false;
                LogicUtils.setClickState(views, states);
                setFramentmanager();
                manager.beginTransaction().replace(R.id.lienarAddContentBr, new BiddingPriceRercordFragment()).commit();
                break;
        }
    }
}
