/*
 * Shows a snapshot of vehicle condition: battery voltage, fault state, fuel, range, mileage, costs
 * and speeds, plus the total kilometres drawn as a row of digit images. On start it renders the
 * CarCondition cached under TAG, then starts a pull-to-refresh. The refresh listener fetches fresh
 * data with RxJava on the io scheduler and handles it on the main thread. An ok response is cached
 * and then rendered through updateCondition, so the next launch opens with it. Tapping a reading
 * row opens CarConditionInforActivity with a numeric code that picks the detail fragment, or opens
 * the safety check screen.
 */
package com.jallalor.mtb.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.cly.sdk.bean.CarCondition;
import com.jallalor.garagebid.cache.CacheUtils;
import com.jallalor.garagebid.subscriber.HttpSubscriber;
import com.jallalor.mtb.R;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.pullrefreshandload.PullToRefreshLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 车况记录界面
 */
public class CarConditionRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the shared-preferences helper at start and passed on in the extras of every detail
     * screen launch.
     */
    private String username;
    private TextView textView_record_battery;      //蓄电池
    private TextView textView_record_troublewarn;  //故障警告
    private TextView textView_record_fuel_remain;  //剩余燃油
    private TextView textView_record_fuel_hundredmiles;//百公里油耗
    private TextView textView_record_range;             //续航里程
    private TextView textView_record_allmiles;          //总里程
    private TextView textView_record_fuelmoney;         //燃油费用
    private TextView textView_record_allfuel;           //总油耗
    private TextView textView_record_averagespeed;      //平均车速
    private TextView textView_record_maxspeed;          //最高车速
    private TextView textView_record_time;              //更新时间
    private LinearLayout linear_record_newtime;          //更新时间布局
    private TextView textView_record_starttime;         //启动时间
    private LinearLayout linearLayout_record;

    private PullToRefreshLayout prl;

    /**
     * The index equals the digit it draws, so icon_num[7] is the image for '7'; initLinearLayout
     * relies on this order.
     */
    private int icon_num[] = new int[]{R.drawable.b0, R.drawable.b1, R.drawable.b2,
            R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6,
            R.drawable.b7, R.drawable.b8, R.drawable.b9};

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_condition_record);
        username = mSharedFileUtils.getUserName();
        // The views must be bound before initDataCurrent, because updateCondition writes straight
        // into them. The cached values then show before the refresh started next returns anything.
        initView();

        initDataCurrent();
        //刷新
        prl.refresh();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    private void initDataCurrent() {
        // updateCondition ignores a null argument, so when nothing is read back the views keep
        // their layout defaults and the placeholder time.
        CarCondition data = CacheUtils.getInstance().readGson(getContext(), TAG, CarCondition.class);
        updateCondition(data);
    }

    /**
     * Rebuilds the odometer as one ImageView per digit, aligned right. Clearing first stops each
     * refresh from appending a second row. Parsing to int and back drops leading zeros, so
     * "001205" becomes "1205" and draws b1, b2, b0, b5. Text that is not a whole number makes
     * parseInt throw NumberFormatException.
     */
    @SuppressLint("NewApi")
    public void initLinearLayout(String Kilometer) {
        linearLayout_record.removeAllViews();
        int kolometra = Integer.parseInt(Kilometer);
        String kiloString = String.valueOf(kolometra);
        int temp = kiloString.length();
        linearLayout_record.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout_record.setGravity(Gravity.RIGHT);
        // Each character is compared with '0' to '9'. A character matching none, such as the '-'
        // of a negative value, creates an ImageView that is never added.
        for (int i = 0; i < temp; i++) {
            ImageView imageview = new ImageView(getApplicationContext());
            char digit = kiloString.charAt(i);
            if (digit == '0') {
                imageview.setImageResource(icon_num[0]);
                linearLayout_record.addView(imageview);
                // Runs after addView because setMargins copies the layout params the parent
                // assigned while adding; before that, getLayoutParams returns null.
                setMargins(imageview);
            }
            if (digit == '1') {
                imageview.setImageResource(icon_num[1]);
                linearLayout_record.addView(imageview);
                setMargins(imageview);
            }
            if (digit == '2') {
                imageview.setImageResource(icon_num[2]);
                linearLayout_record.addView(imageview);
                setMargins(imageview);
            }
            if (digit == '3') {
                imageview.setImageResource(icon_num[3]);
                linearLayout_record.addView(imageview);
                setMargins(imageview);
            }
            if (digit == '4') {
                imageview.setImageResource(icon_num[4]);
                linearLayout_record.addView(imageview);
                setMargins(imageview);
            }
            if (digit == '5') {
                imageview.setImageResource(icon_num[5]);
                linearLayout_record.addView(imageview);
                setMargins(imageview);
            }
            if (digit == '6') {
                imageview.setImageResource(icon_num[6]);
                linearLayout_record.addView(imageview);
                setMargins(imageview);
            }
            if (digit == '7') {
                imageview.setImageResource(icon_num[7]);
                linearLayout_record.addView(imageview);
                setMargins(imageview);
            }
            if (digit == '8') {
                imageview.setImageResource(icon_num[8]);
                linearLayout_record.addView(imageview);
                setMargins(imageview);
            }
            if (digit == '9') {
                imageview.setImageResource(icon_num[9]);
                linearLayout_record.addView(imageview);
                setMargins(imageview);
            }
        }
    }

    /**
     * Negative left and right margins, in pixels, pull neighbouring digit images together. The
     * overlap grows with the value DateNow.px returns: up to 320 gives -5, up to 720 gives -8,
     * anything larger gives -15, so 1080 gives -15.
     */
    public void setMargins(ImageView v) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v.getLayoutParams());
        if (DateNow.px(this) <= 320) {
            lp.setMargins(-5, 0, -5, 0);
        } else if (DateNow.px(this) <= 720) {
            lp.setMargins(-8, 0, -8, 0);
        } else {
            lp.setMargins(-15, 0, -15, 0);
        }
        v.setLayoutParams(lp);
    }

    /**
     * Binds the views and puts click listeners on ten reading rows. onClick acts on only seven of
     * them; range, fuel money and max speed fall to its default branch and do nothing.
     */
    public void initView() {
        setBAMainTitle(getResources().getString(R.string.carbrand_record));
        setBack(R.drawable.back_new);
        setTitleLeftListener();

        linearLayout_record = (LinearLayout) findViewById(R.id.linearLayout_record);
        textView_record_battery = (TextView) findViewById(R.id.textView_record_battery);
        textView_record_troublewarn = (TextView) findViewById(R.id.textView_record_troublewarn);
        textView_record_fuel_remain = (TextView) findViewById(R.id.textView_record_fuel_remain);
        textView_record_fuel_hundredmiles = (TextView) findViewById(R.id.textView_record_fuel_hundredmiles);
        textView_record_range = (TextView) findViewById(R.id.textView_record_range);
        textView_record_allmiles = (TextView) findViewById(R.id.textView_record_allmiles);
        textView_record_fuelmoney = (TextView) findViewById(R.id.textView_record_fuelmoney);
        textView_record_allfuel = (TextView) findViewById(R.id.textView_record_allfuel);
        textView_record_averagespeed = (TextView) findViewById(R.id.textView_record_averagespeed);
        textView_record_maxspeed = (TextView) findViewById(R.id.textView_record_maxspeed);
        textView_record_time = (TextView) findViewById(R.id.textView_record_time);
        textView_record_starttime = (TextView) findViewById(R.id.textView_record_starttime);
        linear_record_newtime = (LinearLayout) findViewById(R.id.linear_record_newtime);
        findViewById(R.id.linear_record_battery).setOnClickListener(this);
        findViewById(R.id.linear_record_troublewarn).setOnClickListener(this);
        findViewById(R.id.linear_record_fuel_remain).setOnClickListener(this);
        findViewById(R.id.linear_record_range).setOnClickListener(this);
        findViewById(R.id.linear_record_allmiles).setOnClickListener(this);
        findViewById(R.id.linear_record_allfuel).setOnClickListener(this);
        findViewById(R.id.linear_record_fuel_hundredmiles).setOnClickListener(this);
        findViewById(R.id.linear_record_fuelmoney).setOnClickListener(this);
        findViewById(R.id.linear_record_averagespeed).setOnClickListener(this);
        findViewById(R.id.linear_record_maxspeed).setOnClickListener(this);
        // Shows the current time as a placeholder until updateCondition replaces it with the
        // record's DATATIME.
        textView_record_time.setText(DateNow.TimeNow());//获得当前时间

        prl = (PullToRefreshLayout) this.findViewById(R.id.prl);
        prl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            // Called for a user pull and for the prl.refresh() made at startup, so each path runs
            // the same network fetch.
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getCarCondition();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
    }

    /**
     * The numbers passed to gotoCarConditionInfo must match the switch cases in
     * CarConditionInforActivity. A number without a case there opens an empty detail screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_record_battery://蓄电池
                gotoCarConditionInfo(0);
                break;
            case R.id.linear_record_troublewarn://故障警告安全检查
                gotoSafetyCheck();
                break;
            case R.id.linear_record_fuel_remain://剩余燃油
                gotoCarConditionInfo(1);
                break;
            case R.id.linear_record_allmiles://总里程
                gotoCarConditionInfo(4);
                break;
            case R.id.linear_record_allfuel://总油耗
                gotoCarConditionInfo(5);
                break;
            case R.id.linear_record_fuel_hundredmiles://百公里油耗
                gotoCarConditionInfo(6);
                break;
            case R.id.linear_record_averagespeed://平均车速
                gotoCarConditionInfo(8);
                break;
            case R.id.linearBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 显示车况信息
     */
    private void updateCondition(CarCondition carCondition) {
        if (carCondition != null) {
            textView_record_battery.setText(carCondition.getVOLTAGE() != null ? carCondition.getVOLTAGE() + getResources().getString(R.string.unit_v) : "--");
            if (carCondition.getFAULT() != null) {
                // Only the exact string "0" counts as no fault; any other non-null value,
                // including an empty string, shows the trouble text.
                if ("0".equals(carCondition.getFAULT())) {
                    textView_record_troublewarn.setText(getResources().getString(R.string.text_record_notrouble));
                } else {
                    textView_record_troublewarn.setText(getResources().getString(R.string.text_record_havetrouble));
                }
            } else {
                textView_record_troublewarn.setText("--");
            }
            textView_record_fuel_remain.setText(carCondition.getOIL() != null ? carCondition.getOIL() + getResources().getString(R.string.unit_l) : "--");
            if (carCondition.getFUELCONSUMPTION100() != null) {
                double vaule = Double.parseDouble(carCondition.getFUELCONSUMPTION100());
                // The reading is capped at 30. The int 30 is promoted to double in the ternary, so
                // "42.5" displays as "30.0" and "7.8" stays "7.8". A non-numeric string makes
                // parseDouble throw.
                textView_record_fuel_hundredmiles.setText(new StringBuilder().append((vaule > 30 ? 30 : vaule)).append(getResources().getString(R.string.unit_l100km)).toString());
            } else {
                textView_record_fuel_hundredmiles.setText("--");
            }
            textView_record_fuelmoney.setText(carCondition.getFUELCOSTS() != null ? carCondition.getFUELCOSTS() + getResources().getString(R.string.unit_money) : "--");
            textView_record_range.setText(carCondition.getMILE() != null ? carCondition.getMILE() + getResources().getString(R.string.unit_km) : "--");
            textView_record_allmiles.setText(carCondition.getSUM_KM() != null ? carCondition.getSUM_KM() + getResources().getString(R.string.unit_km) : "--");
            textView_record_allfuel.setText(carCondition.getSUM_OIL() != null ? carCondition.getSUM_OIL() + getResources().getString(R.string.unit_l) : "--");
            textView_record_averagespeed.setText(carCondition.getAVESPEED() != null ? carCondition.getAVESPEEDDouble() + getResources().getString(R.string.unit_kmh) : "--");
            textView_record_maxspeed.setText(carCondition.getTOPSPEED() != null ? carCondition.getTOPSPEED() + getResources().getString(R.string.unit_kmh) : "--");
            // Shows the first ten characters of STARTTIME. A non-null value shorter than ten
            // characters makes substring throw.
            textView_record_starttime.setText(new StringBuilder().append(getResources().getString(R.string.carbrand_record_total)).append(carCondition.getSTARTTIME() != null ? carCondition.getSTARTTIME().substring(0, 10) : "--").toString());
            // The update-time row is shown only once a record has been rendered.
            linear_record_newtime.setVisibility(View.VISIBLE);
            textView_record_time.setText(carCondition.getDATATIME() != null ? carCondition.getDATATIME() : "--");
            // A null KILOMETER is drawn as a single zero image.
            initLinearLayout(carCondition.getKILOMETER() != null ? carCondition.getKILOMETER() : "0");
        }
    }

    public void gotoMain() {
        finish();

    }

    /**
     * 获取车辆车况 CarCondition
     */
    public void getCarCondition() {
        // subscribeOn moves the request onto the io scheduler, and observeOn delivers the
        // callbacks on the main thread, which updateCondition needs because it writes to views.
        getModel().getCarCondition().subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(
                        new HttpSubscriber<CarCondition>(CarConditionRecordActivity.this) {
                            @Override
                            public void onNext(CarCondition carCondition) {
                                super.onNext(carCondition);
                                // A response that is not ok is neither cached nor shown, so the
                                // screen keeps its previous values. Saving before rendering keeps
                                // the cache in step with what is displayed.
                                if (carCondition.isOk()) {
                                    CacheUtils.getInstance().saveGson(CarConditionRecordActivity.this.getContext(), CarConditionRecordActivity.this.TAG, carCondition);
                                    updateCondition(carCondition);
                                }
                            }

                            // An Rx stream ends with either onCompleted or onError, so one of
                            // these two callbacks closes the pull header with its result code.
                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                //刷新成功
                                prl.refreshFinish(0);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                //刷新失败
                                prl.refreshFinish(1);
                            }
                        }
                );
    }

    /**
     * temp selects the detail fragment: 0 battery, 1 remaining fuel, 4 total mileage, 5 total
     * fuel, 6 fuel per hundred kilometres, 8 average speed.
     */
    public void gotoCarConditionInfo(int temp) {
        Intent intent_hundredmiles = new Intent();
        intent_hundredmiles.setClass(this, CarConditionInforActivity.class);
        Bundle bundle_hundredmiles = new Bundle();
        bundle_hundredmiles.putInt("temp", temp);//车辆数据类型
        bundle_hundredmiles.putString("username", username);
        intent_hundredmiles.putExtras(bundle_hundredmiles);
        startActivity(intent_hundredmiles);
    }

    public void gotoSafetyCheck() {
        Intent intent_trouble = new Intent();
        intent_trouble.setClass(this, SafetyCheckActivity.class);
        Bundle bundle_trouble = new Bundle();
        // Puts the string "record" under the "trouble" key in the extras for SafetyCheckActivity.
        bundle_trouble.putString("trouble", "record");
        intent_trouble.putExtras(bundle_trouble);
        startActivity(intent_trouble);
    }
}
