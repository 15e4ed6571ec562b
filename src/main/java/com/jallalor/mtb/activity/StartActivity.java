/*
 * Serves as a splash screen: it requests permissions, asks the server whether a newer app version
 * exists, then sends the user to the guide, login or main screen. initView starts the permission
 * check, whose callback runs checkUpdate. That either hands off to VersionUpdate when the server
 * is newer, or calls gotoNext. gotoNext reads the first-launch flag and the last-run version code,
 * may log in with saved credentials, and ends in gotoLead, gotoLogin or gotoMain, each of which
 * finishes this activity. timeSystem, set when the check starts, lets gotoNext keep the splash up
 * for a minimum time through handler message 1000.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.jallalor.cly.sdk.bean.AppUpdateInfo;
import com.jallalor.cly.sdk.bean.LoginInfo;
import com.jallalor.garagebid.subscriber.HttpSubscriber;
import com.jallalor.garagebid.subscriber.LoginSubscriber;
import com.jallalor.garagebid.utils.BDNaviUtils;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.utils.CommonUtils;
import com.jallalor.mtb.utils.VersionUpdate;
import com.jallalor.utils.PermissionUtils;
import com.jallalor.utils.SystemUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StartActivity extends BaseActivity {
    /**
     * Set only when the server reports a newer version; otherwise it stays null.
     */
    private VersionUpdate update;
    private static final String TAG = "==StartActivity";
    /**
     * Time at which checkUpdate began; gotoNext compares the elapsed time against 2000 ms.
     */
    private long timeSystem;
    /**
     * Built on the main thread at field initialisation, so handleMessage runs there and may start
     * activities; message 1000 carries gotoNext's isUpdate flag.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    boolean isUpdate = (boolean) msg.obj;
                    if (!isUpdate) {
                        gotoLogin();
                    } else {
                        // 进入引导页
                        gotoLead();
                    }
                    break;
            }
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start);
        // checkUpdate runs whether permissions were granted or not; a denial only adds a toast.
        PermissionUtils.checkPermission(this, new PermissionUtils.OnPermissionCheckListener() {
            @Override
            public void onPermissionCheckResult(boolean ok, List<String> deniedPermissions) {
                System.out.println("####onPermissionCheckResult:" + ok);
                if (!ok) {
                    showToast("部分权限已禁用,可能导致APP不正常。请前往安全中心进行设置！");
                }
                checkUpdate();
            }
        });
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {

    }

    /**
     * 检测APP更新
     */
    private void checkUpdate() {
        timeSystem = System.currentTimeMillis();
        // Results are observed on the main thread so the callbacks below can show dialogs and
        // start activities.
        getModel().checkUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<AppUpdateInfo>(this) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A failed check still routes onward, so the splash never waits on a
                        // broken request.
                        gotoNext();
                    }

                    @Override
                    public void onNext(AppUpdateInfo appupdateInfo) {
                        // Only result code "0000" with a non-null version goes on to the
                        // comparison; any other reply routes onward unchanged.
                        if (appupdateInfo!=null&&appupdateInfo.getResultcode().equals("0000")) {
                            if(appupdateInfo.getVersion()!=null){
                                try {
                                    // Both names are compared on the text after the first "V":
                                    // server "V1.2.3" against local "V1.2.0" compares "1.2.3" with
                                    // "1.2.0", and a positive result means the server is newer. A
                                    // name with no "V" makes index 1 throw, which the catch below
                                    // turns into gotoNext.
                                    if(CommonUtils.compareVersion(appupdateInfo.getVersion().split("V")[1],SystemUtils.getAppVersionName(context).split("V")[1])>0){
                                        String[] data = null;
                                        // An isupdate of "1" passes true as the last VersionUpdate
                                        // argument, anything else passes false. The description is
                                        // split into lines, or left null, before checkUpdateInfo.
                                        // Neither branch calls gotoNext, so what happens next
                                        // rests with VersionUpdate.
                                        if(appupdateInfo.getIsupdate()!=null&&appupdateInfo.getIsupdate().equals("1")){
                                            update=new VersionUpdate(StartActivity.this,appupdateInfo.getPath(),0,true);
                                            if(appupdateInfo.getDescription()!=null){
                                                data=appupdateInfo.getDescription().split("\n");
                                            }
                                            update.checkUpdateInfo(data);
                                        }else {
                                            update=new VersionUpdate(StartActivity.this,appupdateInfo.getPath(),0,false);
                                            if(appupdateInfo.getDescription()!=null){
                                                data=appupdateInfo.getDescription().split("\n");
                                            }
                                            update.checkUpdateInfo(data);
                                        }
                                    }else{
                                        gotoNext();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    gotoNext();
                                }
                            }else{
                                gotoNext();
                            }
                        }else{
                            gotoNext();
                        }
                    }
                });
    }

    /**
     * 进入下一个界面
     */
    public void gotoNext() {
        SharedPreferences setting = getSharedPreferences("startapp", MODE_PRIVATE);
        // Defaults to true, so a fresh install with no saved flag goes to the guide.
        Boolean user_first = setting.getBoolean("first", true);
        // The map SDK and navigation helper are initialised here, before any next screen opens.
        SDKInitializer.initialize(getApplicationContext());
        BDNaviUtils.getInstance().init(this, null);

        SharedPreferences spvc = getSharedPreferences("versioncode", MODE_PRIVATE);
        final int appVersionCode = SystemUtils.getAppVersionCode(this);
        final int versionCode = spvc.getInt("versioncd", 1);
        System.out.println("####gotoNext:" + user_first + " " + appVersionCode + " " + versionCode);

        // The current version code is saved before it is used. isUpdate is still computed from the
        // old value read above, and on the next launch the two codes match.
        spvc.edit().putInt("versioncd", appVersionCode).commit();
        if (user_first) {
            // The flag is cleared before leaving, so the guide appears on first launch only while
            // this preference survives.
            setting.edit().putBoolean("first", false).commit();
            gotoLead();
        } else {
            String username = mSharedFileUtils.getUserName();
            String password = mSharedFileUtils.getPWD();
            // True when the version code differs from the last run; stored 1 against current 5
            // gives true, and the guide is shown instead of main or login.
            final boolean isUpdate = (appVersionCode == versionCode) ? false : true;
            // Automatic login is tried only when both a username and a password are stored.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                getModel().login(username, password)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LoginSubscriber(this, null) {
                            @Override
                            public void onNext(LoginInfo loginInfo) {
                                super.onNext(loginInfo);
                                // A successful login with an unchanged version opens main; a
                                // failed login opens login. A changed version always opens the
                                // guide.
                                if (loginInfo.isOk()) {
                                    if (!isUpdate) {
                                        gotoMain();
                                    } else {
                                        gotoLead();
                                    }
                                } else if (!isUpdate) {
                                    gotoLogin();
                                } else {
                                    gotoLead();
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                if (!isUpdate) {
                                    gotoLogin();
                                } else {
                                    gotoLead();
                                }
                            }
                        });
            } else {
                // Without saved credentials, if under 2 s have passed since the check started,
                // routing is posted another 2000 ms later. A check started at t=0 with gotoNext at
                // t=500 routes at t=2500.
                if (System.currentTimeMillis() - timeSystem <= 2000) {
                    Message message = new Message();
                    message.what = 1000;
                    message.obj = isUpdate;
                    handler.sendMessageDelayed(message, 2000);
                } else {
                    if (!isUpdate) {
                        gotoLogin();
                    } else {
                        gotoLead();
                    }
                }

            }

        }

    }

    /**
     * 进入引导页
     */
    public void gotoLead() {
        // The splash finishes after starting the target, so Back cannot return to it.
        Intent intent = new Intent();
        intent.setClass(this, LeadMainActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * 进入登录页
     */
    public void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * 进入fragment 首页
     */
    public void gotoMain() {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        // The stored username is passed to the main screen as the "username" extra.
        bundle.putString("username", mSharedFileUtils.getUserName());
        intent.putExtras(bundle);
        //存入用户名
        startActivity(intent);
        this.finish();
    }

    /**
     * Back is swallowed so the user cannot leave the splash while routing is still in progress.
     */
    @Override
    public void onBackPressed() {
        // 启动页屏蔽返回键
    }

    @Override
    protected void onDestroy() {
        // Drops a pending routing message so no screen is started after this activity is
        // destroyed.
        handler.removeMessages(1000);
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system's grant result to PermissionUtils; checkUpdate waits on that helper's
        // callback from initView.
        com.jallalor.utils.PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
