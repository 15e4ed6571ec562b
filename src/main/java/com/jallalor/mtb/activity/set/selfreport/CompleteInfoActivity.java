/*
 * Lets the user enter a vehicle frame number by typing or scanning, checks that it has at least 17
 * characters and sends it upper-cased to the server through getRevampVin. The scan button starts
 * MipcaActivityCapture with request code 1, and onActivityResult copies the scanned text into the
 * input. When the server answers with RESULT "1000", the number is stored with setFrameSn and
 * SelfDiagnosisRecordActivity replaces this screen; that record screen reads the same stored
 * number for its queries.
 */
package com.jallalor.mtb.activity.set.selfreport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.garagebid.subscriber.HttpSubscriber;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.share.EditTextInfo;
import com.jallalor.mtb.thirdparty.MipcaActivityCapture;
import com.jallalor.mtb.view.ToastView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**车架号输入界面
 */
public class CompleteInfoActivity extends BaseActivity{

    private ImageView ivScanVinComplete;//扫描车架号
    private EditText etCarVinComplete;//车架号
    private LinearLayout linearSureComplete;//提交

    @Override
    public void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_complete_info);
        initState();
        // This is the private no-argument overload below, not a recursive call to this lifecycle
        // hook.
        initView();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    private void initView(){

        setBack(R.drawable.back_white);
        setBATitleColor(context.getResources().getColor(R.color.white_1));
        setBAMainTitle(getString(R.string.title_complete));
        setBATitleBackColor(context.getResources().getColor(R.color.bn_company_color));
        setTitleLeftListener();

        linearSureComplete = (LinearLayout) findViewById(R.id.linearSureComplete);
        etCarVinComplete = (EditText) findViewById(R.id.etCarVinComplete);
        ivScanVinComplete = (ImageView) findViewById(R.id.ivScanVinComplete);
        // The field is displayed through an EditTextInfo transformation method; getText still
        // returns the typed text, which is what the length check and the request use.
        etCarVinComplete.setTransformationMethod(new EditTextInfo());

        // Both clicks reach onClick below because this activity is the listener.
        linearSureComplete.setOnClickListener(this);
        ivScanVinComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linearBack:
                onBackPressed();
                break;
            case R.id.linearSureComplete:
                checkEditContent();
                break;
            case R.id.ivScanVinComplete:
                // Request code 1 is matched in onActivityResult to pick up the scanned value.
                startActivityForResult(new Intent(context, MipcaActivityCapture.class), 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描得到的车架号，结果码为 0
        if (requestCode == 1 && resultCode == 0 && data != null) {
            // The scanner must put its text under the "result" extra; it overwrites anything
            // already typed.
            etCarVinComplete.setText(data.getExtras().getString("result"));
        }
    }

    /**检测输入的车架号
     *
     */
    private void checkEditContent() {

        // Only the length is checked: 16 characters shows the toast, while 17 or more, including
        // 18, goes on to the request.
        if (etCarVinComplete.getText().toString().length() < 17){

            ToastView.setToast(context, getResources().getString(R.string.toast_set_classic));
        }
        else{
            // Upper-casing happens before the request, so "lsv...abc" is sent and later stored as
            // "LSV...ABC".
            getMatainCare(etCarVinComplete.getText().toString().toUpperCase());
        }
    }

    @Override
    public void getMatainCare(final String CLASSISNO){

        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where onNext can show toasts and start activities.
        getModel().getRevampVin(CLASSISNO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseBean>(this, "") {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                super.onNext(baseBean);

                // Only "1000" counts as success; any other RESULT leaves the user on this screen
                // with no further action here.
                if("1000".equals(baseBean.getRESULT())){
                    ToastView.setToast(getApplicationContext(), getResources().getString(R.string.toast_fix_success));
                    // SelfDiagnosisRecordActivity reads this stored number for every page request,
                    // so it is saved before that screen starts.
                    mSharedFileUtils.setFrameSn(CLASSISNO);
                    Intent intentReport = new Intent();
                    intentReport.setClass(context, SelfDiagnosisRecordActivity.class);
                    startActivity(intentReport);
                    // finish removes this entry screen, so going back from the record list does
                    // not return here.
                    finish();
                }
            }
        });
    }
}
