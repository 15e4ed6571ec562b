/*
 * Shows a single screen holding a WebView that loads a fixed address through DateNow.setWebStyle.
 */
package com.jallalor.mtb.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.jallalor.mtb.R;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.share.DateNow;

public class JinbenTengActivity extends BaseActivity {

    private WebView webView_set_jinben;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jinben_teng);
         webView_set_jinben = (WebView) findViewById(R.id.webView_set_jinben);
  		 // Loading and any view settings are handed to DateNow.setWebStyle rather than configured
  		 // here.
  		 DateNow.setWebStyle(webView_set_jinben,"http://cly.company.example/", this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }


}
