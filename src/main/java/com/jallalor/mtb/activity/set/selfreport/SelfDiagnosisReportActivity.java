/*
 * Shows one self-diagnosis report in a WebView and lets the user share it. The SelfDiagnosis
 * record comes from the "selfreport" extra, which the record list fills with the tapped item. The
 * record's uuid completes both the page address and the shared link. The right title button builds
 * the share text from the record's brand, system count and error count and passes it to
 * ShareContent.
 */
package com.jallalor.mtb.activity.set.selfreport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.jallalor.cly.sdk.bean.SelfDiagnosis;
import com.jallalor.mtb.activity.BiddingRecordActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.share.ShareContent;

/**
 * 自检报告内容界面
 */
public class SelfDiagnosisReportActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private WebView wvDiagnosisReport;
    private SelfDiagnosis sd;

    @Override
    public void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_self_diagnosis_report);
        initState();
        // Calls the private no-argument initView below.
        initView();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    private void initView() {

        setBack(R.drawable.back_white);
        setBATitleColor(context.getResources().getColor(R.color.white_1));
        setBAMainTitle(getString(R.string.title_self_diagnosis_report));
        setBATitleBackColor(context.getResources().getColor(R.color.bn_company_color));
        setRightImage(R.drawable.share_white);
        setTitleLeftListener();
        setTitleRightListener();

        wvDiagnosisReport = (WebView) findViewById(R.id.wvDiagnosisReport);
        // The "selfreport" extra must hold a SelfDiagnosis; sd is kept in a field so the share
        // handler can use it later.
        sd = (SelfDiagnosis) getIntent().getExtras().get("selfreport");

        // The report page address is the fixed detail path followed by the record's uuid.
        DateNow.setWebStyle(wvDiagnosisReport, "http://wx.carreport.example/wechat/diagnose/detail/" + sd.getUuid(), context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linearBack:
                onBackPressed();
                break;
            case R.id.linearRight:
                ShareContent shareContent = new ShareContent();

                // The text is joined in a fixed order: intro string, brand, a label, system count,
                // a label, error count, then two closing strings; for example, 12 systems and 3
                // errors put 12 and 3 in those slots.
                String shareContent2 = context.getResources().getString(R.string.share_content_selfreport_info1)
                        + sd.getBrand() + context.getResources().getString(R.string.dialog_yes_check) + sd.getSystemCount()
                        + context.getResources().getString(R.string.check_report_5) + sd.getErrorCount()
                        + context.getResources().getString(R.string.share_content_selfreport_info3)
                        + context.getResources().getString(R.string.share_content_selfreport_info2);
                // The shared link is the same address that is loaded into the WebView.
                shareContent.setShareContent(this, "http://wx.carreport.example/wechat/diagnose/detail/" + sd.getUuid(), shareContent2,
                        "", 2, 1, context);
                break;
            default:
                break;
        }
    }

    //查看竞标记录
    private void gotoBiddingRecord() {

        Intent intentRecoad = new Intent(context, BiddingRecordActivity.class);
        Bundle bundleRecoad = new Bundle();
        bundleRecoad.putInt("iconFunctionActivity", 0);
        intentRecoad.putExtras(bundleRecoad);
        startActivity(intentRecoad);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
