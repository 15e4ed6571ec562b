/*
 * Shows the locally saved plate number in one row and opens the plate-editing screen when that row
 * is tapped. initView binds the two views, setListener hooks the row to onClick, and onResume
 * reads the number from mSharedFileUtils every time the fragment becomes visible, so the views
 * must be bound before onResume runs.
 */
package com.jallalor.mtb.fragment.carinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mtb.activity.CarInfoCarNumActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseFragment;

/**
 * 车辆信息：显示车牌号，点击进入车牌号修改
 */
public class CarNumFragment extends BaseFragment {
    private LinearLayout linearCarNum;
    private TextView tvCarNum;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false, so the caller rather than the inflater adds the view
        // to the container.
        View view = inflater.inflate(R.layout.fragment_carnum, container, false);
        linearCarNum = (LinearLayout) view.findViewById(R.id.linearCarNum);
        tvCarNum = (TextView) view.findViewById(R.id.tvCarNum);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 修改页面保存成功后会更新本地车牌号，返回时重新显示
        tvCarNum.setText(mSharedFileUtils.getCarNum());
    }

    @Override
    public void setListener() {
        linearCarNum.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearCarNum:
                Intent intent = new Intent(getActivity(), CarInfoCarNumActivity.class);
                // The current number goes along under the key "carnum", so the edit screen can
                // start from it.
                intent.putExtra("carnum", mSharedFileUtils.getCarNum());
                startActivity(intent);
                break;
        }
    }
}
