/*
 * Hosts car information fragments: the int extra "carintent" from the launching intent decides
 * which fragment fills the linearCarInfo container, right after the layout is set.
 */
package com.jallalor.mtb.activity.set.carinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.fragment.carinfo.CarNumFragment;

/**车辆信息界面
 */
public class CarFragmentActivity extends BaseActivity{

    @Override
    public void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_car_fragment);
        changeFragment();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    public int getInfo(){

        Intent intent = this.getIntent();
        // The intent must carry extras; a missing "carintent" key reads as 0 from the Bundle,
        // which selects the car info fragment.
        int temp = intent.getExtras().getInt("carintent");
        return temp;
    }

    public void changeFragment(){

        // Only 0 has a fragment; any other value leaves the container empty.
        switch (getInfo())
        {
            case 0:
                //车辆信息
                try {
                    // Any exception thrown while building or committing this transaction is caught
                    // and ignored, so the screen then stays without the fragment.
                    FragmentManager manager_fp = getSupportFragmentManager();
                    CarNumFragment fragment_fuelprice = new CarNumFragment();
                    FragmentTransaction ft_fuelprice = manager_fp.beginTransaction();
                    ft_fuelprice.replace(R.id.linearCarInfo, fragment_fuelprice);
                    ft_fuelprice.commit();
                }catch (Exception e){
                }
                break;
            default:
                break;
        }
    }
}
