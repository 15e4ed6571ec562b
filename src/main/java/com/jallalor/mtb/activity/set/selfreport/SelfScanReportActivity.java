/*
 * Opens a report link in a WebView, choosing between the self-diagnosis detail page and the raw
 * link. The link comes from the "selfreport" string extra and is split on "&". The first segment
 * that begins with "uuid=" selects the detail page and its title; if no segment does, the whole
 * link is loaded under a different title.
 */
package com.jallalor.mtb.activity.set.selfreport;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.utils.TextUtils;

/**
 * 自检扫描报告链接
 */
public class SelfScanReportActivity extends BaseActivity{

    private WebView wvDiagnosisReport;
    private String linkReport;

    @Override
    public void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_self_diagnosis_report);
        initState();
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
        setBATitleBackColor(context.getResources().getColor(R.color.bn_company_color));
        setTitleLeftListener();
        wvDiagnosisReport = (WebView) findViewById(R.id.wvDiagnosisReport);
        linkReport = (String)getIntent().getExtras().get("selfreport");


        // For a null or empty link nothing is loaded and no main title is set.
        if(TextUtils.isEmpty(linkReport)){

            return;
        }
        else{

            String[] data = linkReport.split("&");

            // split never returns null, but a link made only of "&" characters gives an empty
            // array.
            if(data == null || data.length == 0){

                return;
            }
            else{

                // a "uuid=" parameter opens the diagnosis report, otherwise the link itself is shown
                for (int i = 0; i < data.length; i++){

                    // A match must be at the very start of a segment.
                    if(data[i] != null && data[i].startsWith("uuid=")){

                        setBAMainTitle(getString(R.string.title_self_diagnosis_report));
                        // substring(5) drops the five characters of "uuid=": "a=1&uuid=abc" splits
                        // into "a=1" and "uuid=abc", which gives the uuid "abc".
                        String uuid = data[i].substring(5);
                        DateNow.setWebStyle(wvDiagnosisReport, "http://wx.carreport.example/wechat/diagnose/detail/" + uuid, context);
                        break;
                    }
                    else{

                        // The fallback runs only at the last segment, after every segment has
                        // failed the uuid test, so "a=1&b=2" loads the link as given.
                        if( i == data.length-1){

                            setBAMainTitle(getString(R.string.title_self_diagnosis_other));
                            DateNow.setWebStyle(wvDiagnosisReport, linkReport, context);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linearBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
