/*
 * Completes registration for the phone number passed in the "phone" extra. The user enters a
 * username and password; both fields drop spaces and Chinese characters as they are typed, and
 * each must be at least 6 characters long. getNetContent posts the registration with the MD5 of
 * the password. On result "1000" it shows a device dialog, whose buttons call getNetContentLogin
 * with judge 3 or 4. A successful login clears and refills mSharedFileUtils and logs in to ClySDK,
 * then opens SnBoundActivity (3) or MainActivity (4). A failed login returns to LoginActivity.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jallalor.cly.sdk.ClySDK;
import com.jallalor.cly.sdk.bean.LoginInfo;
import com.jallalor.cly.sdk.callback.Callback;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.dialog.DeviceDialog;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.judgement.IsChinese;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.sharepreference.SharePreferenceUtils;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.Jpush;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;

public class RegeistFinishActivity extends BaseActivity implements
        View.OnClickListener, TextWatcher {
    private EditText editText_register_username, editText_register_password;
    private ImageView imageView_regeist_finish;
    /**
     * Phone number from the previous screen, read once in initView and sent as TEL.
     */
    private String telephone;
    private static final String TAG = "RegeistFinishActivity";

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regeist_finish);
        initView();
    }

    /**
     * Listeners are attached in initView instead, so this stays empty.
     */
    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    private void initView() {
        editText_register_password = (EditText) findViewById(R.id.editText_register_password);
        // The activity itself is the TextWatcher for both fields, so afterTextChanged filters each
        // of them the same way.
        editText_register_password.addTextChangedListener(this);
        editText_register_username = (EditText) findViewById(R.id.editText_register_username);
        editText_register_username.addTextChangedListener(this);
        imageView_regeist_finish = (ImageView) findViewById(R.id.imageView_regeist_finish);
        imageView_regeist_finish.setOnClickListener(this);
        findViewById(R.id.linear_regeist_finish_back).setOnClickListener(this);
        telephone = getIntent().getExtras().getString("phone");
    }

    /**
     * Sends the registration request; the progress dialog is shown in onStart and removed in
     * onFinish or onFailure.
     */
    public void getNetContent() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // Only the MD5 of the password goes into this request.
        asyncHttpClient.post("http://api.example:5566", params(telephone,
                        editText_register_username.getText().toString(),
                        DateNow.encryptionMD5(editText_register_password
                                .getText().toString())),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        String string = new String(responseBody);
                        String result = JsonHelper.getMapResult(string);
                        // "1000" is the success code; the username is registered as the push alias
                        // before the device dialog appears.
                        if (result.equals("1000")) {
                            Jpush.setMessageTagAndAlias(getApplicationContext(), editText_register_username.getText().toString(), null);
                            // "Finish" logs in with judge 3 (device binding), "cancel" logs in
                            // with judge 4 (main page); "buy device" opens the shop and leaves the
                            // dialog open.
                            DeviceDialog.showDialog(
                                    RegeistFinishActivity.this,
                                    getResources().getString(R.string.dialog_no),
                                    getResources().getString(R.string.dialog_device_bound),
                                    null, 0, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            switch (v.getId()) {
                                                case R.id.button_finish:
                                                    DeviceDialog.dismissDialog();
                                                    getNetContentLogin(ParamsPostData.paramsLogin("1", editText_register_username.getText().toString(), DateNow.encryptionMD5(editText_register_password.getText().toString())), 3);
                                                    break;
                                                case R.id.button_cancle:
                                                    DeviceDialog.dismissDialog();
                                                    getNetContentLogin(ParamsPostData.paramsLogin("1", editText_register_username.getText().toString(), DateNow.encryptionMD5(editText_register_password.getText().toString())), 4);
                                                    break;
                                                case R.id.button_buy_device:
                                                    DateNow.buyDeviceToShops(RegeistFinishActivity.this);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            // Other codes are looked up in the Config message map; the first
                            // matching key is toasted, and an unknown code shows nothing and
                            // leaves the user here.
                            Map<String, String> map = Config.setNetReturnToast(0);
                            Set<String> keys = map.keySet();
                            for (String key : keys) {
                                if (result.equals(key)) {
                                    ToastView.setToast(getApplicationContext(), map.get(key));
                                    return;
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Only a network-level failure shows the no-response toast; the user can
                        // retry from this screen.
                        CustomProgress.dismissDialog();
                        Toast.makeText(
                                RegeistFinishActivity.this,
                                getResources()
                                        .getString(R.string.net_noresponse),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        CustomProgress.show(RegeistFinishActivity.this, "", true,
                                false, null);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        CustomProgress.dismissDialog();
                    }
                });
    }

    /**
     * Logs in right after registration. judge decides the next screen: 4 opens MainActivity and
     * finishes, 3 opens SnBoundActivity and keeps this screen on the back stack, and any other
     * value logs in without navigating.
     */
    public void getNetContentLogin(RequestParams params, final int judge) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.post("http://api.example:5566", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        String sucessResult = new String(responseBody);
                        String result = JsonHelper.getMapResult(sucessResult);
                        if (result.equals("1000")) {
                            try {
                                // Pulls just the listed keys out of the response for
                                // saveLoginData.
                                Map<String, Object> map_login = JsonHelper
                                        .jsonStringToMap(sucessResult,
                                                new String[]{"Name", "LicensePlateNum", "Telephone",
                                                        "Device", "Gender", "AddTime", "SN",
                                                        "CarModel", "Vehicle", "RegisrationNum", "CHASSISNO", "ENGINENO"}, null);
                                // Clearing first keeps values from an earlier account from
                                // surviving. The typed password is stored as entered, not its MD5.
                                mSharedFileUtils.clearAllData();
                                mSharedFileUtils.setUserName(editText_register_username.getText().toString());
                                mSharedFileUtils.setPWD(editText_register_password.getText().toString());
                                saveLoginData(map_login);
                                Jpush.setMessageTagAndAlias(getApplicationContext(), editText_register_username.getText().toString(), null);
                                // 1 进入主页面
                                SharePreferenceUtils.setIntentToMainOrRoadnav(RegeistFinishActivity.this, 1);
                                // 先登录SDK，下一页面的请求经由SDK发出
                                ClySDK.getInstance().login(editText_register_username.getText().toString(), editText_register_password.getText().toString(), new Callback<LoginInfo>() {
                                    // Navigation waits for the SDK login because the next screen's
                                    // requests go through the SDK.
                                    @Override
                                    public void onNext(LoginInfo data) {
                                        if (judge == 4) {
                                            Intent intent = new Intent(
                                                    RegeistFinishActivity.this,
                                                    MainActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("username",
                                                    editText_register_username.getText()
                                                            .toString());
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            finish();
                                        } else if (judge == 3) {
                                            Intent intent = new Intent(
                                                    RegeistFinishActivity.this,
                                                    SnBoundActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("regeistintent", 0);
                                            bundle.putInt("regeistCancle", 5);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } catch (JSONException e) {
                                // A parse failure only logs, so the user stays on this screen with
                                // nothing saved.
                                e.printStackTrace();
                            }
                        } else {
                            // Unlike registration, any non-"1000" login result ends on
                            // LoginActivity; break, not return, keeps that navigation running
                            // after the toast.
                            Map<String, String> map = Config.setNetReturnToast(0);
                            Set<String> keys = map.keySet();
                            for (String key : keys) {
                                if (result.equals(key)) {
                                    ToastView.setToast(getApplicationContext(), map.get(key));
                                    break;
                                }
                            }
                            Intent intent = new Intent(RegeistFinishActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        CustomProgress.dismissDialog();
                        // Network failure also goes to LoginActivity, with no toast.
                        Intent intent = new Intent(RegeistFinishActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        CustomProgress.show(RegeistFinishActivity.this, "", true,
                                false, null);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        CustomProgress.dismissDialog();
                    }
                });
    }

    /**
     * For each key: if the key is absent (null), the stored value is left as clearAllData left it;
     * an empty value stores null; any other value is stored as text, and Gender is first converted
     * by DateNow.getSex.
     */
    private void saveLoginData(Map<String, Object> mapSuccessResult) {
        //名字
        if (mapSuccessResult.get("Name") != null) {
            if (!TextUtils.isEmpty(mapSuccessResult.get("Name").toString())) {
                mSharedFileUtils.setRealName(mapSuccessResult.get("Name").toString());
            } else {
                mSharedFileUtils.setRealName(null);
            }
        }
        // 电话
        if (mapSuccessResult.get("Telephone") != null) {
            if (!TextUtils.isEmpty(mapSuccessResult.get("Telephone").toString())) {
                mSharedFileUtils.setTel(mapSuccessResult.get("Telephone").toString());
            } else {
                mSharedFileUtils.setTel(null);
            }
        }
        // 车牌号
        if (mapSuccessResult.get("RegisrationNum") != null) {
            if (!TextUtils.isEmpty(mapSuccessResult.get("RegisrationNum").toString())) {
                mSharedFileUtils.setCarNum(mapSuccessResult.get("RegisrationNum").toString());
            } else {
                mSharedFileUtils.setCarNum(null);
            }
        }
        //汽车信息
        if (mapSuccessResult.get("Vehicle") != null) {
            if (!TextUtils.isEmpty(mapSuccessResult.get("Vehicle").toString())) {
                mSharedFileUtils.setVehicleInfo(mapSuccessResult.get("Vehicle").toString());
            } else {
                mSharedFileUtils.setVehicleInfo(null);
            }
        }
        //设备SN
        if (mapSuccessResult.get("SN") != null) {
            if (!TextUtils.isEmpty(mapSuccessResult.get("SN").toString())) {
                mSharedFileUtils.setSN(mapSuccessResult.get("SN").toString());
            } else {
                mSharedFileUtils.setSN(null);
            }
        }
        //获取性别
        if (mapSuccessResult.get("Gender") != null) {
            if (!TextUtils.isEmpty(mapSuccessResult.get("Gender").toString())) {
                mSharedFileUtils.setSex(DateNow.getSex(mapSuccessResult.get("Gender").toString()));
            } else {
                mSharedFileUtils.setSex(null);
            }
        }
        // 保存发动机号
        if (mapSuccessResult.get("ENGINENO") != null) {
            if (!TextUtils.isEmpty(mapSuccessResult.get("ENGINENO").toString())) {
                mSharedFileUtils.setEngineSn(mapSuccessResult.get("ENGINENO").toString());
            } else {
                mSharedFileUtils.setEngineSn(null);
            }
        }
        // 保存车架号
        if (mapSuccessResult.get("CHASSISNO") != null) {
            if (!TextUtils.isEmpty(mapSuccessResult.get("CHASSISNO").toString())) {
                mSharedFileUtils.setFrameSn(mapSuccessResult.get("CHASSISNO").toString());
            } else {
                mSharedFileUtils.setFrameSn(null);
            }
        }
        // 车型
        if (mapSuccessResult.get("CarModel") != null) {
            if (!TextUtils.isEmpty(mapSuccessResult.get("CarModel").toString())) {
                mSharedFileUtils.setCarModelId(mapSuccessResult.get("CarModel").toString());
            } else {
                mSharedFileUtils.setCarModelId(null);
            }
        }
    }

    /**
     * Checks username before password; each must be at least 6 characters, e.g. "abc12" is 5
     * characters and only toasts. The request is sent only when both pass.
     */
    public void setclick() {
        String username = editText_register_username.getText().toString();
        String password = editText_register_password.getText().toString();
        if ("".equals(username) || username.length() < 6) {
            ToastView.setToast(getApplicationContext(), getResources().getString(R.string.toast_regeist_username));
        } else if ("".equals(password) || password.length() < 6) {
            ToastView.setToast(getApplicationContext(), getResources().getString(R.string.toast_regeist_password));
        } else {
            getNetContent();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_regeist_finish_back:
                finish();
                break;
            case R.id.imageView_regeist_finish:
                setclick();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the registration form; pasword is expected to be hashed already by the caller.
     */
    public RequestParams params(String telephone, String username,
                                String pasword) {
        RequestParams params = new RequestParams();
        params.add("SERVICE", "63");
        params.add("TEL", telephone);
        params.add("PWD", pasword);
        params.add("USER", username);
        return params;

    }

    /**
     * Required by TextWatcher; all filtering happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Walks backwards so deleting at i never shifts characters not yet visited, e.g. "a b"
        // deletes index 1 and ends as "ab". Each delete re-enters this watcher, which can shorten
        // s further, so the bounds check skips indexes that no longer exist.
        for (int i = s.length() - 1; i >= 0; i--) {
            if (i >= s.length()) {
                continue;
            }
            char c = s.charAt(i);
            if (c == ' ') {
                s.delete(i, i + 1);
            } else if (IsChinese.isChinese(c)) {
                s.delete(i, i + 1);
            }
        }

    }


}
