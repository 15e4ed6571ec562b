/*
 * Lets the user choose a province, city and district and type a detailed address, then hands the
 * address back to the screen that opened it. On the first tap on the area row, an AsyncTask parses
 * the region list from the "address.txt" asset into the shared provinces list, and then opens a
 * CityPickerDialog. The dialog's callback writes the picked names into Province, City and Regin.
 * Confirming checks those three fields and the detail text, saves the region to mSharedFileUtils
 * so the next visit is prefilled, and finishes with result code 200 and an "address" extra.
 */
package com.jallalor.mtb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jallalor.mtb.address.City;
import com.jallalor.mtb.address.County;
import com.jallalor.mtb.address.Province;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.dialog.CityPickerDialog;
import com.jallalor.mtb.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PlaceSelectActivity extends BaseActivity {

    @ViewInject(R.id.ivBack)
    private ImageView ivBack;
    @ViewInject(R.id.tvRight)
    private TextView tvRight;
    @ViewInject(R.id.tvMainTitle)
    private TextView tvMainTitle;
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;
    @ViewInject(R.id.linearRight)
    private LinearLayout linearRight;
    @ViewInject(R.id.rlAreaProvince)
    private RelativeLayout rlAreaProvince;
    @ViewInject(R.id.tvAreaProvince)
    private TextView tvAreaProvince;
    @ViewInject(R.id.eTDetailPlace)
    private EditText eTDetailPlace;
    /**
     * Region tree loaded by InitAreaTask; a non-empty list means loading already happened, so
     * later taps open the picker straight away.
     */
    private ArrayList<Province> provinces = new ArrayList<Province>();
    private String detailPlace = "";
    /**
     * Province, City and Regin hold the picked area names; an empty string means not chosen, and
     * confirming needs all three to be non-empty.
     */
    private String Province;
    private String City;
    private String Regin = "";
    /**
     * Value of the "placeselect" extra: 1 targets DtcBiddingRepairActivity in the result intent,
     * and any other value targets SPriceRepair.
     */
    private int switchActivity;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_place_select);
        // Binds the @ViewInject fields by looking them up in the inflated layout, so it must
        // follow setContentView and come before initView() uses the views.
        x.view().inject(this);
        initView();
    }

    @Override
    public void setListener() {
        rlAreaProvince.setOnClickListener(this);
        linearBack.setOnClickListener(this);
        linearRight.setOnClickListener(this);
    }

    private void initView() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.dialog_yes));
        tvMainTitle.setText(getString(R.string.text_place_dtc_bidding_repair));
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
        // The saved region is restored only when a province is stored; the label joins the three
        // names with no separator, e.g. "A"+"B"+"C" shows "ABC".
        if (TextUtils.isEmpty(mSharedFileUtils.getProvince())){
            Province="";
            City="";
            Regin="";

        }else {
            Province=mSharedFileUtils.getProvince();
            City=mSharedFileUtils.getCity();
            Regin=mSharedFileUtils.getRegion();
            tvAreaProvince.setText(mSharedFileUtils.getProvince()+mSharedFileUtils.getCity()+mSharedFileUtils.getRegion());
        }
        // If the intent has no extras, the exception is caught and 0 is used.
        try {
            switchActivity=getIntent().getExtras().getInt("placeselect",0);
        } catch (Exception e) {
            switchActivity=0; //地址地点跳转
            e.printStackTrace();
        }
    }

    public void initData() {
        // Prefills the detail field from the "detailplace" extra when the caller sent a non-empty
        // value.
        detailPlace = getIntent().getExtras().getString("detailplace");
        if (!TextUtils.isEmpty(detailPlace)) {
            eTDetailPlace.setText(detailPlace);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlAreaProvince:
                // Reuses the cached list; otherwise it loads it first, and the task's
                // onPostExecute opens the dialog.
                if (provinces.size() > 0){
                    showAddressDialog();
                }else {
                    new InitAreaTask(context).execute(0);
                }
                break;
            case R.id.linearBack:
                  onBackPressed();
                break;
            case R.id.linearRight:
                 // Region is checked before the detail text, so only one toast shows per tap.
                 if (Province.equals("") || City.equals("")||Regin.equals("")) {
                     Toast.makeText(this,"请选择所在地区",Toast.LENGTH_SHORT).show();
                     return;
                 }
                 if (eTDetailPlace.getText().toString().equals("")) {
                    Toast.makeText(this,"请输入详细地址",Toast.LENGTH_SHORT).show();
                    return;
                 }
                 // Persisting here is what lets initView prefill the region the next time the
                 // screen opens.
                 mSharedFileUtils.setProvince(Province != null ? Province: "");
                 mSharedFileUtils.setCity(City != null ? City: "");
                 mSharedFileUtils.setRegion(Regin != null ? Regin: "");
                 Intent intent=new Intent();
                 if (switchActivity==0){
                     intent.setClass(context,SPriceRepair.class);
                 }else if (switchActivity==1){
                     intent.setClass(context,DtcBiddingRepairActivity.class);
                 }else {
                     intent.setClass(context,SPriceRepair.class);
                 }
                 Bundle bundle=new Bundle();
                 bundle.putString("address",eTDetailPlace.getText().toString());
                 intent.putExtras(bundle);
                 // The caller receives code 200 and the typed detail address under "address"; the
                 // chosen region travels only through shared storage.
                 setResult(200,intent);
                 finish();
                break;
        }
    }
    /**
     * 选择省市区的窗口
     */
    private void showAddressDialog() {
        // No initial selection is passed; in onPicked a null level becomes "", so a partly picked
        // area fails the confirm check.
        CityPickerDialog cityPickerDialog = new CityPickerDialog((Activity) context, provinces, null,
                null, null, new CityPickerDialog.onCityPickedListener() {

            @Override
            public void onPicked(Province selectProvince,
                                 City selectCity, County selectCounty) {
                StringBuilder address = new StringBuilder();
                address.append(
                        selectProvince != null ? selectProvince.getAreaname() : "").append(
                        selectCity != null ? selectCity.getAreaname() : "").append(
                        selectCounty != null ? selectCounty.getAreaname() : "");
                Province=selectProvince != null ? selectProvince.getAreaname() : "";
                City=selectCity != null ? selectCity.getAreaname() : "";
                Regin=selectCounty != null ? selectCounty.getAreaname() : "";
                tvAreaProvince.setText(address);
            }
        });
        cityPickerDialog.show();
    }

    /**
     * Loads the region list off the UI thread and shows a loading dialog while it runs.
     */
    private class InitAreaTask extends AsyncTask<Integer, Integer, Boolean> {
        Context mContext = null;
        Dialog progressDialog = null;

        public InitAreaTask(Context context) {
            this.mContext = context;
            // Built in the constructor so the dialog already exists when onPreExecute shows it.
            progressDialog = CommonUtils.createLoadingDialog(mContext,"请稍等...",true,0);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();
            // Tests the list rather than the result flag, so a partial parse that added some
            // provinces still opens the picker.
            if (provinces.size() > 0) {
                showAddressDialog();
            } else {
                Toast.makeText(mContext, "数据初始化失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            InputStream in = null;
            try {
                in = mContext.getResources().getAssets().open("address.txt");
                // available() is taken as the whole asset size and read in one call.
                int length = in.available();
                byte [] buffer = new byte [length];
                in.read(buffer);
                String PROVINCE = EncodingUtils.getString(buffer, "UTF-8");
                JSONArray jsonList = new JSONArray(PROVINCE);
                Gson gson = new Gson();
                // Each entry is parsed on its own; a malformed one is skipped and the rest are
                // kept.
                for (int i = 0; i < jsonList.length(); i++) {
                    try {
                        provinces.add(gson.fromJson(jsonList.getString(i), Province.class));
                    } catch (Exception e) {
                    }
                }
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                // Runs on both success and failure; close errors are ignored.
                if (in != null)
                    try {
                        in.close();
                    } catch (IOException e) {}
            }
        }
    }
}
