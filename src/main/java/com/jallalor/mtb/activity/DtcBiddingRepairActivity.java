/*
 * Collects a vehicle's diagnostic results, contact phone and repair address into one
 * repair-bidding request. initView reads a DtcCodeShowIntent from the launching intent and shows
 * its entries in a list under an inflated header. It then turns the level-0 entries and the
 * OK-system data into the faultCode and okSystem strings, and fetches the user's stored address.
 * The submit button runs netDtcRequest, which checks the shared-preference province, city and
 * region, the phone and the network before posting. getNetContent handles both posts and picks its
 * response handling by the jump flag. The location button and PlaceSelectActivity (request code
 * 100) fill the address field and placeSPR that later requests read.
 */
package com.jallalor.mtb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.jallalor.cly.sdk.bean.NORMALDTC;
import com.jallalor.mtb.R;
import com.jallalor.mtb.adapter.DtcBiddingRepairAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.dialog.OkDlg;
import com.jallalor.mtb.dialog.PromptDialog;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.infor.DtcCodeShowIntent;
import com.jallalor.mtb.infor.ReplayInfo;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.cly.sdk.constants.Constants;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DtcBiddingRepairActivity extends BaseActivity {
    /**
     * Fields marked with ViewInject stay null until x.view().inject(this) runs in
     * initView(Bundle), so they must not be used before then.
     */
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;// 标题分享 左箭头
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;

    @ViewInject(R.id.tvMainTitle)
    private TextView tvMainTitle;// 标题分享 中间文字
    @ViewInject(R.id.listView_every)
    private ListView listView_every;

    @ViewInject(R.id.bnCommitDtcBiddingRepair)
    private Button bnCommitDtcBiddingRepair;

    /**
     * These header views live in the inflated list header, not the activity layout, so they are
     * looked up by hand on headView.
     */
    private TextView tvCarVehicleDtcBidRep, tvCarTypeDtcBidRep, tvPlaceDtcBidRep;
    private EditText etPhoneDtcBidRep, etPlaceDtcBiddingRetair;
    private ImageView ivCarNumRepairDtc, ivCarVehicleRepairDtc;
    private ImageButton ivbDtcPhoneEdit, ivbDtcPlaceSelf;
    private CheckBox checkBoxRelainShops, checkBoxSelfRelainShops;
    private int isRelain=0, isGoReplair=0;// 对应复选框的状态：0未选中，1选中，默认为0

    private DtcBiddingRepairAdapter adapter;
    private DtcCodeShowIntent dtcCodeShowIntent;
    List<ReplayInfo> listDtcSystemInfos;
    private List<NORMALDTC> listOk;
    /**
     * placeSPR holds the detailed address passed to the place picker. It starts as "" and is
     * replaced by the fetched profile address or the located address.
     */
    private String faultCode, okSystem, placeSPR = "";

    /**
     * 百度地图定位 开始
     */
    private LatLng meLatLng;

    /**
     * 百度地图定位 结束
     */

    private OkDlg okDlg;// 自定义的提示框

    /**
     * Entry point from BaseActivity. The map SDK is initialized before setContentView, and the
     * "dtcRepair" extra must be present, since getExtras() and the cast are not checked.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 初始化地图
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_dtc_bidding_repair);
        x.view().inject(this);
        // The same DtcCodeShowIntent supplies the list, the system counts for the adapter and,
        // later, the OK-system data.
        dtcCodeShowIntent = (DtcCodeShowIntent) getIntent().getExtras().get("dtcRepair");
        listDtcSystemInfos = dtcCodeShowIntent.getListReplayInfo();
        initView();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * Besides the views, this fills in the header, builds the adapter and the two request strings,
     * and starts the address request. startLocation comes first so a located address may be ready
     * when the location button is tapped.
     */
    private void initView() {
        {
            // 启动定位
            startLocation(context);
        }
        tvMainTitle.setText(getString(R.string.title_dtc_bidding_repair));
        bnCommitDtcBiddingRepair.setOnClickListener(this);
        linearBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
        View headView = LayoutInflater.from(context).inflate(R.layout.headview_lv_dtc_bidding_repair, null);
        tvCarVehicleDtcBidRep = (TextView) headView.findViewById(R.id.tvCarVehicleDtcBidRep);
        tvCarTypeDtcBidRep = (TextView) headView.findViewById(R.id.tvCarTypeDtcBidRep);
        ivCarNumRepairDtc = (ImageView) headView.findViewById(R.id.ivCarNumRepairDtc);
        ivCarVehicleRepairDtc = (ImageView) headView.findViewById(R.id.ivCarVehicleRepairDtc);

        checkBoxRelainShops = (CheckBox) headView.findViewById(R.id.checkBoxRelainShops);
        checkBoxRelainShops.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isRelain = 1;
                } else {
                    isRelain = 0;
                }
            }
        });

        // 地址编辑
        etPlaceDtcBiddingRetair = (EditText) headView.findViewById(R.id.etPlaceDtcBiddingRetair);
        // With TYPE_NULL no soft keyboard opens. Once enabled, a tap reaches onClick and opens
        // PlaceSelectActivity instead of typing.
        etPlaceDtcBiddingRetair.setInputType(InputType.TYPE_NULL);
        etPlaceDtcBiddingRetair.setEnabled(false);
        etPlaceDtcBiddingRetair.setOnClickListener(this);

        // 选中后才可编辑地址
        checkBoxSelfRelainShops = (CheckBox) headView.findViewById(R.id.checkBoxSelfRelainShops);
        // This listener uses ivbDtcPlaceSelf, which is assigned further down. That works because
        // the listener fires only on later user taps, after initView has finished.
        checkBoxSelfRelainShops.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isGoReplair = 1;
					ivbDtcPlaceSelf.setEnabled(true);
					ivbDtcPlaceSelf.setImageResource(R.drawable.dtc_place_self);
					etPlaceDtcBiddingRetair.setEnabled(true);
				} else {
					etPlaceDtcBiddingRetair.setEnabled(false);
					isGoReplair = 0;
					ivbDtcPlaceSelf.setImageResource(R.drawable.dtc_place_nopress_self);
					ivbDtcPlaceSelf.setEnabled(false);
				}
			}
		});

        // 手机号码编辑
        ivbDtcPhoneEdit = (ImageButton) headView.findViewById(R.id.ivbDtcPhoneEdit);
        ivbDtcPhoneEdit.setOnClickListener(this);

        // 使用定位地址的按钮
        ivbDtcPlaceSelf = (ImageButton) headView.findViewById(R.id.ivbDtcPlaceSelf);
        ivbDtcPlaceSelf.setOnClickListener(this);
        ivbDtcPlaceSelf.setImageResource(R.drawable.dtc_place_nopress_self);
        ivbDtcPlaceSelf.setEnabled(false);

        // 电话号码
        etPhoneDtcBidRep = (EditText) headView.findViewById(R.id.etPhoneDtcBidRep);

        // With no stored plate number, a prompt text is shown and the icon becomes tappable to
        // open an info dialog. Otherwise the icon is hidden and has no listener. The vehicle-info
        // block below follows the same rule.
        if (TextUtils.isEmpty(mSharedFileUtils.getCarNum())) {
            tvCarTypeDtcBidRep.setText(getString(R.string.tv_carnum_repair_dtc_shops));
            ivCarNumRepairDtc.setOnClickListener(this);
            ivCarNumRepairDtc.setVisibility(View.VISIBLE);
        } else {
            tvCarTypeDtcBidRep.setText(mSharedFileUtils.getCarNum());
            ivCarNumRepairDtc.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mSharedFileUtils.getVehicleInfo())) {
            tvCarVehicleDtcBidRep.setText(getString(R.string.tv_carvehicle_repair_dtc_shops));
            ivCarVehicleRepairDtc.setOnClickListener(this);
            ivCarVehicleRepairDtc.setVisibility(View.VISIBLE);
        } else {
            tvCarVehicleDtcBidRep.setText(mSharedFileUtils.getVehicleInfo());
            ivCarVehicleRepairDtc.setVisibility(View.GONE);
        }

        etPhoneDtcBidRep.setText(mSharedFileUtils.getTel());
        // The phone field stays read-only (no keyboard) until the edit button switches its input
        // type in onClick.
        etPhoneDtcBidRep.setInputType(InputType.TYPE_NULL);

        // The header is added before setAdapter, which older ListView versions require.
        listView_every.addHeaderView(headView, 0, true);
        adapter = new DtcBiddingRepairAdapter(context, listDtcSystemInfos, dtcCodeShowIntent.getFaultSystemCount(), dtcCodeShowIntent.getNormalSystemCount());
        listView_every.setAdapter(adapter);
        // 取出只含第一级菜单的数据
        List<ReplayInfo> listPart = new ArrayList<>();
        for (int i = 0; i < listDtcSystemInfos.size(); i++) {
            if (listDtcSystemInfos.get(i).getLevel() == 0) {
                listPart.add(listDtcSystemInfos.get(i));
            }
        }
        listDtcSystemInfos.clear();
        listDtcSystemInfos.addAll(listPart);
        // 故障接口
        faultCode = JsonHelper.setDtcFaultRepair(listDtcSystemInfos);

        //good接口
        int jumpIntent = getIntent().getExtras().getInt("repairInfo");
        if (jumpIntent == 1) {//历史和实时接口
            listOk = dtcCodeShowIntent.getListNormalHistory();
            okSystem = JsonHelper.setOkSystemNorHisRealTime(listOk);
        } else if (jumpIntent == 0) {
            okSystem = JsonHelper.setOkSystem(dtcCodeShowIntent.getListOk());
        }

        // Uses jump 1. On success the response fills placeSPR and the address field with the
        // profile address.
        if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
            // 获取用户信息中的地址
            getNetContent(ParamsPostData.paramsPeopleInfo(mSharedFileUtils.getUserName()), "http://member.example:5566", 1);
        }

        tvPlaceDtcBidRep = (TextView) headView.findViewById(R.id.tvPlaceDtcBidRep);
        Drawable dvAddress = context.getResources().getDrawable(R.drawable.dtc_place);
        // setCompoundDrawables draws the drawable inside its own bounds, so the square icon size
        // has to be set first or nothing is drawn.
        dvAddress.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.height_icon_drawleft_repair_dtc), context.getResources().getDimensionPixelSize(R.dimen.height_icon_drawleft_repair_dtc));// 设置边界
        tvPlaceDtcBidRep.setCompoundDrawables(dvAddress, null, null, null);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the cases below add this screen's actions.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linearBack:
                onBackPressed();
                break;
            case R.id.bnCommitDtcBiddingRepair:
                // 网络请求
                netDtcRequest();
                break;

            // Both header icons show the same info dialog; they only get this listener when their
            // value is missing.
            case R.id.ivCarNumRepairDtc:
            case R.id.ivCarVehicleRepairDtc:
                repairDtcBiddingDlg(getString(R.string.dlg_menssage_carnum));
                break;
            case R.id.etPlaceDtcBiddingRetair:
                // Request code 100 ties the picker's result to onActivityResult, and the current
                // placeSPR is passed as the starting detail.
                Intent intent = new Intent(context, PlaceSelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("detailplace", placeSPR);
                bundle.putInt("placeselect", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
                break;

            case R.id.ivbDtcPhoneEdit://手机号码编辑
                // Switching from TYPE_NULL to text lets the keyboard edit the field. All text is
                // then selected and the keyboard is forced open.
                etPhoneDtcBidRep.setInputType(InputType.TYPE_CLASS_TEXT);
                etPhoneDtcBidRep.setSelection(0, etPhoneDtcBidRep.getText().length());//选中所有的内容
                etPhoneDtcBidRep.setFocusable(true);
                etPhoneDtcBidRep.setSelectAllOnFocus(true);
                etPhoneDtcBidRep.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.ivbDtcPlaceSelf: // 用定位得到的地址填入上面的地址
                // The field changes only when a located address exists. Province, city and region
                // are stored as "" when unknown, so netDtcRequest will then still show the place
                // dialog.
                if (location_me != null) {
                    etPlaceDtcBiddingRetair.setText(location_me);
                }
                placeSPR = location_me;
                mSharedFileUtils.setProvince(provinceSf != null ? provinceSf : "");
                mSharedFileUtils.setCity(citySf != null ? citySf : "");
                mSharedFileUtils.setRegion(regionSf != null ? regionSf : "");
                break;
            default:
                break;
        }
    }

    // 省市区为空时，提示去选择维修点地址
    private void setPlaceDialog(String message, String bnLeftString, String bnRightString) {
        // "Yes" opens the same place picker as tapping the address field (request code 100). "No"
        // only closes the dialog.
        PromptDialog.setDialogPlace(context, message, bnLeftString, bnRightString, getResources().getColor(R.color.company_color), getResources().getColor(R.color.company_color), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.button_prompt_no:
                        PromptDialog.dismissDialog();
                        break;
                    case R.id.button_prompt_yes:
                        PromptDialog.dismissDialog();
                        //维修点地址
                        Intent intent = new Intent(context, PlaceSelectActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("detailplace", placeSPR);
                        bundle.putInt("placeselect", 1);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 100);
                        break;

                    default:
                        break;
                }
            }

        });

    }

    /**
     * 网络请求
     */
    private void netDtcRequest() {
        // The checks run in order and only the first failure is reported. Example: with province
        // and city stored but region empty, the place dialog appears and nothing is sent, even if
        // the phone is invalid.
        if (TextUtils.isEmpty(mSharedFileUtils.getProvince())||TextUtils.isEmpty(mSharedFileUtils.getCity())||TextUtils.isEmpty(mSharedFileUtils.getRegion())) {
            setPlaceDialog(getString(R.string.str_dia_message_place), getString(R.string.dialog_no), getString(R.string.str_dia_bnright_place));
		} else if (!DateNow.isMobilePhone(etPhoneDtcBidRep.getText().toString())) {
            ToastView.setToast(context, getString(R.string.toast_set_phoneele));
        } else if (checkBoxSelfRelainShops.isChecked() && TextUtils.isEmpty(etPlaceDtcBiddingRetair.getText().toString())) {
            repairDtcBiddingDlg(getString(R.string.toast_set_place_dtc));
        } else if (!NetWorkWhetherConnect.isNetworkAvailable(context)) {
            ToastView.setToast(context, context.getString(R.string.no_network));
        } else {
            // Posts with jump 0, so the response goes through the bidding-result branch. isRelain
            // and isGoReplair are sent as "0" or "1".
            getNetContent(ParamsPostData.paramsDtcBiddingRepair("4", mSharedFileUtils.getUserName(), mSharedFileUtils.getGuid(), mSharedFileUtils.getVehicleInfo(), faultCode, okSystem, "" + isRelain, "" + isGoReplair,
                    mSharedFileUtils.getSN(), mSharedFileUtils.getFrameSn(), mSharedFileUtils.getCarNum(), mSharedFileUtils.getEngineSn(), mSharedFileUtils.getRealName(),
                    mSharedFileUtils.getSex(), etPhoneDtcBidRep.getText().toString(), etPlaceDtcBiddingRetair.getText().toString(), mSharedFileUtils.getCity(), mSharedFileUtils.getCarModelId()),
                    Constants.URL_SERVER_BID, 0);

        }
    }

    // 网络请求
    public void getNetContent(RequestParams params, String url, final int jump) {

        // Posts params to url. jump decides the response handling: 0 for the bid submission and 1
        // for the profile-address lookup. A progress dialog stays up from onStart until onFinish,
        // on both success and failure.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.addHeader("Content-Type", "text/html");
        asyncHttpClient.addHeader("charset", "UTF-8");
        Log.i("=====", "====params==" + params);
        asyncHttpClient.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // The body is decoded with the platform default charset, since no charset is
                // given.
                String jsonString = new String(responseBody);
                Log.i("======", "=========" + jsonString);
                if (jump == 0) {
                    String code = JsonHelper.getMapResultDtc(jsonString);
                    // Codes "0000" and "0009" both open BiddingRecordActivity and finish this
                    // screen. "0009" shows its mapped message first.
                    if (code.equals("0000")) {
                        // 进入竞价记录界面
                        Intent intent = new Intent(context, BiddingRecordActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("iconFunctionActivity", 0);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else if (code.equals("0009")) {
                        Map<String, String> stringsMap = Config.setNetReturnToastDtc();
                        ToastView.setToast(getApplicationContext(), stringsMap.get(code));
                        // 进入竞价记录界面
						Intent intent = new Intent(context, BiddingRecordActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("iconFunctionActivity", 0);
						intent.putExtras(bundle);
						startActivity(intent);
                        finish();
                    } else {
                        // Any other code shows a toast only when it is a key in the map. An
                        // unknown code shows nothing and leaves the screen open.
                        Map<String, String> stringsMap = Config.setNetReturnToastDtc();
                        Set<String> mapKey = stringsMap.keySet();
                        for (String str : mapKey) {
                            if (code.equals(str)) {
                                ToastView.setToast(getApplicationContext(), stringsMap.get(str));
                            }
                        }
                    }
                } else if (jump == 1) {
                    Map<String, Object> mapInfo = new HashMap<>();
                    String code = JsonHelper.getMapResult(jsonString);
                    if (code.equals("1000")) {
                        //返回成功数据
                        try {
                            // Only these keys are pulled out of the response. A missing ADDRESS is
                            // stored as "", and the stored value then fills placeSPR and the
                            // address field.
                            mapInfo = JsonHelper.jsonStringToMap(jsonString, new String[]{"PHONE", "AVATAR", "NAME", "GENDER", "ADDRESS", "USERNAME"}, null);
                            mSharedFileUtils.setAddress(mapInfo.get("ADDRESS") == null ? "" : mapInfo.get("ADDRESS").toString());
                            placeSPR = mSharedFileUtils.getAddress();
                            etPlaceDtcBiddingRetair.setText(placeSPR);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Non-"1000" codes map to messages through table 2 in the same way as the
                        // bid branch; unmatched codes stay silent.
                        Map<String, String> stringsMap = Config.setNetReturnToast(2);
                        Set<String> mapKey = stringsMap.keySet();
                        for (String str : mapKey) {
                            if (code.equals(str)) {
                                ToastView.setToast(getApplicationContext(), stringsMap.get(str));
                            }
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                CustomProgress.show(context, null, true, false, null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                CustomProgress.dismissDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any failure, whatever the status, shows one generic no-response toast.
                ToastView.setToast(getApplicationContext(), getString(R.string.net_noresponse));
            }
        });
    }

    /**
     * Shows a modal message whose only way out is the yes button. The back key and outside taps
     * are both disabled. context must be an Activity for the setOwnerActivity cast.
     */
    public void repairDtcBiddingDlg(String message) {
        OkDlg.Builder questionDlgBuilder = new OkDlg.Builder(context);
        questionDlgBuilder.setMessage(message).setYesButton(context.getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        okDlg = questionDlgBuilder.create();
        okDlg.setOwnerActivity((Activity) context);
        okDlg.setCancelable(false);
        okDlg.setCanceledOnTouchOutside(false);
        okDlg.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location client started by startLocation in initView, but only if it is
        // running.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // Only result code 200 from the picker is used. The field becomes province + city
                // + region from shared preferences followed by the returned address. For example
                // "A","B","C" and "D" give "ABCD". An empty or missing address leaves the field as
                // it was.
                if (resultCode == 200) {
                    String address = "";
                    if (data != null) {
                        address = data.getExtras().getString("address");

                    }
                    if (!TextUtils.isEmpty(address)) {
                        etPlaceDtcBiddingRetair.setText(mSharedFileUtils.getProvince() + mSharedFileUtils.getCity() + mSharedFileUtils.getRegion() + address);
                    }
                }
                break;

            default:
                break;
        }
        // The base class still sees every result after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
