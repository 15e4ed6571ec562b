/*
 * Hosts five bottom tabs and swaps one fragment at a time into content_frame. Each goto method
 * creates its fragment once, replaces the container through showFragemnt, and disables only its
 * own button through setPressState, so the active tab cannot be pressed again. The starting tab
 * comes from SharePreferenceUtils and the shops value comes from the launching intent. The shown
 * fragment is saved under "mContent" on state save and read back on recreation. Back presses go
 * through a two-press exit that clears the "fragment" preferences and ends the process.
 */
package com.jallalor.mtb.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.dialog.AlertDialogRegister;
import com.jallalor.mtb.fragment.FoundFragment;
import com.jallalor.mtb.fragment.MainFragment;
import com.jallalor.mtb.fragment.ServiceFragment;
import com.jallalor.mtb.fragment.SetFragment;
import com.jallalor.mtb.fragment.ShopsFragment;
import com.jallalor.mtb.sharepreference.SharePreferenceUtils;
import com.jallalor.mtb.utils.SharedFileUtils;
import com.jallalor.mtb.view.StatusBarCompat;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity  {
    /**
     * This is the fragment currently shown; showFragemnt compares it by reference so the same
     * instance is not replaced again.
     */
    private android.support.v4.app.Fragment mContent;
    private Button bnMainFirst, bnMainService, bnMainShops,bnMainFound, bnMainMine;
    private MainFragment mainFragment;
    private ServiceFragment serviceFragment;
    private ShopsFragment shopsFragment;
    private FoundFragment foundFragment;
    private SetFragment setFragment;
    /**
     * The default of 1 is used when the intent has no "shopsbuyDevice" extra; the value is handed
     * to the shops tab as "devicebuy".
     */
    private int shopsbuyDevice=1;
    private FragmentManager manager;
    private SharedPreferences preferences22;
    @Override
    @SuppressLint("NewApi")
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        StatusBarCompat.transparent(this);
        // Buttons must be bound before switchContent, since every goto method calls setPressState
        // on them.
        initView();
        SharedFileUtils mSharedFileUtils = SharedFileUtils.getInstance(this);
        preferences22 = getSharedPreferences("register", Activity.MODE_PRIVATE);
        // The register dialog appears only when the "registerid" flag in the "register"
        // preferences is true.
        showDialogWarn(preferences22);
        manager=getSupportFragmentManager();
        if (savedInstanceState != null) {
            // This restores the previously shown fragment reference. The tab fields are still null
            // here, so the switch below creates a new instance, which differs from the restored
            // one and is therefore put in its place.
            mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        }

        // The tab index comes from preferences, while the device value only matters if that index
        // selects the shops tab.
        int intentToMainOrRoadNavTemp = SharePreferenceUtils.getIntentToMainOrRoadnav(this);
        shopsbuyDevice=getIntent().getIntExtra("shopsbuyDevice",1);
        switchContent(intentToMainOrRoadNavTemp,shopsbuyDevice);
        getMatainCare(mSharedFileUtils.getGuid());
    }
    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    private void initView() {
        bnMainFirst = (Button) this.findViewById(R.id.bnMainFirst);
        bnMainService = (Button) this.findViewById(R.id.bnMainService);
        bnMainShops = (Button) this.findViewById(R.id.bnMainShops);
        bnMainFound = (Button) this.findViewById(R.id.bnMainFound);
        bnMainMine = (Button) this.findViewById(R.id.bnMainMine);
        bnMainFirst.setOnClickListener(this);
        bnMainService.setOnClickListener(this);
        bnMainShops.setOnClickListener(this);
        bnMainFound.setOnClickListener(this);
        bnMainMine.setOnClickListener(this);
    }

    /**
     * fragment页面之间切换进行判断
     * @param fragment
     */
    private void showFragemnt(Fragment fragment) {
        // Any exception from the transaction is printed and swallowed; because mContent is
        // assigned after commit, it then still points to the previous fragment.
        try {
            if (mContent != fragment) {
                android.support.v4.app.FragmentManager manager=getSupportFragmentManager();
                // commit() schedules the replace rather than running it at once, while mContent is
                // updated immediately.
                manager.beginTransaction().replace(R.id.content_frame, fragment).commit();
                mContent= fragment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 主页面
     */
    public void gotoMain() {
        if(null==mainFragment){
            mainFragment = new MainFragment();
        }
        showFragemnt(mainFragment);
        // Each tab passes false only in its own position. For example, main gives (false, true,
        // true, true, true), which disables the main button and enables the other four.
        setPressState(false, true, true, true, true);
    }
    /**
     * 服务页面
     */
    public void gotoService() {
        if(null==serviceFragment){
        serviceFragment = new ServiceFragment();
        }
        showFragemnt(serviceFragment);
        setPressState(true, false, true, true, true);
    }
    /**
     * 商店页面
     */
    public void gotoShops(int shopbuydevice) {
       if(null==shopsFragment){
        shopsFragment=new ShopsFragment();
       }
        // A fresh arguments bundle is set on every call, so the latest device value replaces the
        // previous one even on a reused fragment.
        Bundle bundle = new Bundle();
        bundle.putInt("devicebuy",shopbuydevice);
        shopsFragment.setArguments(bundle);
        showFragemnt(shopsFragment);
        setPressState(true, true, false, true, true);
    }

    /**
     * 发现页面
     */
    public void gotoFound() {
        if(null==foundFragment) {
        foundFragment = new FoundFragment();
        }
        showFragemnt(foundFragment);
        setPressState(true, true, true, false, true);
    }
    /**
     * 设置页面
     */
    public void gotoSet() {
        if(null==setFragment) {
            setFragment = new SetFragment();
        }
        showFragemnt(setFragment);
        setPressState(true, true, true, true, false);
    }
    //fragment页面形成
    public void switchContent(int page,int shopsbuyDevice) {
        // Page 0 opens main, 3 service, 4 shops, 5 found and 6 set; any other value, such as 1 or
        // 2, falls back to main through default.
        switch (page) {
            case 0:
                gotoMain();
                break;
            case 3:
                gotoService();
                break;
            case 4:
                gotoShops(shopsbuyDevice);
                break;
            case 5:
                gotoFound();
                break;
            case 6:
                gotoSet();
                break;
            default:
                gotoMain();
                break;
        }
    }
    //底部五个按钮
    private void setPressState(boolean isisFirstPress, boolean isServicePress, boolean isShopsPress,
                               boolean isFoundPress, boolean isMinePress) {
        bnMainFirst.setEnabled(isisFirstPress);
        bnMainService.setEnabled(isServicePress);
        bnMainShops.setEnabled(isShopsPress);
        bnMainFound.setEnabled(isFoundPress);
        bnMainMine.setEnabled(isMinePress);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The shown fragment is saved under the same key that initView reads back on recreation.
        getSupportFragmentManager().putFragment(outState, "mContent", mContent);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showDialogWarn(SharedPreferences preferences22) {
        boolean register = preferences22.getBoolean("registerid", false);
        if (register) {
            AlertDialogRegister alertDialogRegister = new AlertDialogRegister(this, getResources()
                    .getString(R.string.register_0), getResources().getString(R.string.register_1), getResources()
                    .getString(R.string.register_2), getResources().getString(R.string.register_3), getResources()
                    .getString(R.string.register_4));
            alertDialogRegister.creatDialog();
        }
    }

    /** 再按一次退出程序 */
    private static Boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called; the back key is routed only to exitBy2Click, and false is returned
        // for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    private void exitBy2Click() {
        Timer tExit;
        // The first press sets the static flag and schedules a reset after 2000 ms, and a second
        // press within that window takes the exit branch. For example, a press at 0 s shows the
        // toast, a press at 1.5 s exits, and a press at 2.5 s would show the toast again.
        if (isExit == false) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            // The "fragment" preferences are cleared before the activity finishes, and
            // System.exit(0) then ends the whole process.
            SharedPreferences preferences = getSharedPreferences("fragment",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear().commit();
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, then the tab buttons are handled here. The shops button always
        // passes 1, unlike the intent-driven value used at start.
        super.onClick(v);
        switch (v.getId()){
            case R.id.bnMainFirst:
                gotoMain();
                break;
            case R.id.bnMainService:
                gotoService();
                break;
            case R.id.bnMainShops:
                gotoShops(1);
                break;
            case R.id.bnMainFound:
                gotoFound();
                break;
            case R.id.bnMainMine:
                gotoSet();
                break;
        }
    }

}
