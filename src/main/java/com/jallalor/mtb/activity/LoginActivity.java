/*
 * Handles sign-in for account and guest users. It lays out the form, pre-fills stored credentials,
 * and on a click either validates and submits the typed name and password or starts a guest login.
 * Both logins run their request on an io thread and deliver the LoginInfo on the main thread to a
 * LoginSubscriber subclass, which calls super.onNext first and acts only when isOk() is true. An
 * account login with a non-empty SN opens MainActivity and closes this screen; an empty SN shows a
 * device dialog instead.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jallalor.cly.sdk.bean.LoginInfo;
import com.jallalor.garagebid.subscriber.LoginSubscriber;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.Jpush;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText editText_userName;
    private EditText editText_password;
    private Button btLogin;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        // Views must be bound before initCurrentData writes into the edit texts, otherwise those
        // fields would still be null.
        initView();
        initCurrentData();
        Jpush.initJpush(getApplicationContext());
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }
    private void initCurrentData(){
        // Credentials are pre-filled only when getVistor() returns 0; any other value leaves both
        // fields as inflated.
        if(mSharedFileUtils.getVistor()==0){
            String username=mSharedFileUtils.getUserName();
            String password=mSharedFileUtils.getPWD();
            // The null check guards the length call that puts the cursor after the last character
            // of the name.
            if(username!=null){
                editText_userName.setText(username);
                editText_userName.setSelection(username.length());
            }
            editText_password.setText(password);
        }
    }
    public void initView() {
        editText_userName = (EditText) findViewById(R.id.editText_userName);
        editText_password = (EditText)findViewById(R.id.editText_password);
        btLogin =(Button) findViewById(R.id.btLogin);
        btLogin.setOnClickListener(this);
        findViewById(R.id.tvRegisterImmediately).setOnClickListener(this);      //立即注册
        findViewById(R.id.tvForgetPsw).setOnClickListener(this);                //忘记密码
        findViewById(R.id.bnVis).setOnClickListener(this);                      //游客登录
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLogin:
                // Both fields are read at click time, so any edit made after the pre-fill is what
                // gets submitted.
                login(editText_userName.getText().toString(),editText_password.getText().toString());
                break;
            case R.id.tvRegisterImmediately:    //  去注册
                gotoRegeist();
                break;
            case R.id.tvForgetPsw:              //去忘记密码
                // The current name text is passed on so the forgot-password screen receives it in
                // its extras under the "username" key.
                gotoForgetPwd(editText_userName.getText().toString());
                break;
            case R.id.bnVis:                    //游客登陆
                vistorLogin();
                break;
        }

    }
    public void login(String USER , String PWD) {

        // checkInfo returns null when both values are present; any non-null message stops the
        // request and is only shown as a toast.
        String erro = checkInfo(USER, PWD);
        if (erro != null) {
            showToast(erro);
        } else {
            // The request is subscribed on the io scheduler and observed on the main thread, so
            // onNext may touch views and start activities.
            getModel().login(USER, PWD)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoginSubscriber(this,getResources().getString(R.string.login_doing)){
                        @Override
                        public void onNext(LoginInfo loginInfo) {
                            // super.onNext runs before navigation; a result whose isOk() is false
                            // does nothing more here.
                            super.onNext(loginInfo);
                            if(loginInfo.isOk()){
                                // An empty or null SN leads to the device dialog instead of the
                                // main screen, and this activity stays open.
                                if(!TextUtils.isEmpty(loginInfo.getSN()))
                                    gotoMain();
                                else
                                    showDeviceDialog();
                            }
                        }
                    });
        }
    }
    public void showDeviceDialog(){
        DateNow.showDeviceDialog(context,null,2,null,getResources().getString(R.string.dialog_device_bound));
    }
    public void vistorLogin(){
        // Guest login skips both checkInfo and the SN check, so any OK result goes straight to the
        // main screen.
        getModel().vistorLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(this,getResources().getString(R.string.login_doing)){
                    @Override
                    public void onNext(LoginInfo loginInfo) {
                        super.onNext(loginInfo);
                        if(loginInfo.isOk()){
                            gotoMain();
                        }
                    }
                });
    }

    /**
     * The name is checked before the password, so with both empty only the name message is
     * returned. For example, ("", "") gives the name message, ("bob", "") gives the password
     * message, and ("bob", "x") gives null.
     */
    public String checkInfo(String USER, String PWD) {
        String erro =null;
        if (TextUtils.isEmpty(USER)) {
            erro = getResources().getString(R.string.usernameNOtNull);
        } else  {
            if (TextUtils.isEmpty(PWD)) {
                erro = getResources().getString(R.string.passwordNOtNull);
            }
        }
        return erro;
    }

    /**
     * 跳转主页面
     */
    public void gotoMain() {
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        // finish() removes the login screen from the back stack, so Back from the main screen does
        // not return here.
        finish();
    }
    /**
     * 跳转到忘记密码
     */
    public void gotoForgetPwd(String user){
        Intent intent_findpassword = new Intent(this, ForgetPasswordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("username",user);
        intent_findpassword.putExtras(bundle);
        startActivity(intent_findpassword);
    }
    /**
     * 跳转立即注册
     */
    public void gotoRegeist() {
        Intent intent_newUser = new Intent(this,PhoneRegeistActivity.class);
        Bundle bundle_new = new Bundle();
        bundle_new.putInt("judge", 0);
        intent_newUser.putExtras(bundle_new);
        startActivity(intent_newUser);
    }
}
