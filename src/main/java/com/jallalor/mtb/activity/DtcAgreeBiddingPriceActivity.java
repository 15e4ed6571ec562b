/*
 * Shows one repair shop's bid next to the user's own repair request, and lets the user accept that
 * bid. initView(Bundle) loads the layout, binds the views, reads the shop, the bidding record, the
 * list position and the two ids from the intent extras, and may disable the agree button. It then
 * calls the private initView(), which fills every view from those two models. Tapping agree posts
 * a request through getNetContent. On result code "0000" the screen returns the same position to
 * its caller with result code 200 and closes.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mtb.R;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.model.BiddingRecordModel;
import com.jallalor.mtb.model.FalutSystemModel;
import com.jallalor.mtb.model.GoldTechnicianModel;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.cly.sdk.constants.Constants;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 确定竞价或者维修
 */
public class DtcAgreeBiddingPriceActivity extends BaseActivity {
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;//back
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;
    @ViewInject(R.id.tvMainTitle)
    private TextView tvMainTitle;//标题显示文字

    @ViewInject(R.id.tvNameDtcShops)
    private TextView tvNameDtcShops;//到店帮推荐维修店姓名
    @ViewInject(R.id.tvScalePriceDtcShops)
    private TextView tvScalePriceDtcShops;//到店帮维修店进店价格
    @ViewInject(R.id.tvDescribeDtcShops)
    private TextView tvDescribeDtcShops;//到店帮维修店维修项目
    @ViewInject(R.id.tvNameShopDtcShops)
    private TextView tvNameShopDtcShops;//到店帮维修店名称
    @ViewInject(R.id.tvPlaceDtcShops)
    private TextView tvPlaceDtcShops;//到店帮维修店地址
    @ViewInject(R.id.tvScaleCountDtcShops)
    private TextView tvScaleCountDtcShops;//到店帮维修店交易次数
    //intent传递过来的用户对象DtcShops
    private GoldTechnicianModel mapShopsInfo;

    @ViewInject(R.id.linearPhoneRelainDtcBR)
    private LinearLayout linearPhoneRelainDtcBR;//到店帮详细电话
    @ViewInject(R.id.tvPhoneDtcBR)
    private TextView tvPhoneDtcBR;
    @ViewInject(R.id.tvCBRCarType)
    private TextView tvCBRCarType;//到店帮车型
    @ViewInject(R.id.tvCBRCarNum)
    private TextView tvCBRCarNum;//到店帮车牌号
    @ViewInject(R.id.tvCBRFaultSysInfo)
    private TextView tvCBRFaultSysInfo;//到店帮故障系统信息
    @ViewInject(R.id.tvCBRPrice)
    private TextView tvCBRPrice;//到店帮维修费用
    @ViewInject(R.id.tvAddressDtcBR)
    private TextView tvAddressDtcBR;//解决方案地址名称
    @ViewInject(R.id.tvAddressDesDtcBR)
    private TextView tvAddressDesDtcBR;//解决方案地址详细名称
    @ViewInject(R.id.tvPhoneRelainDtcBR)
    private TextView tvPhoneRelainDtcBR; //解决方案方式名称
    @ViewInject(R.id.tvPayDBR)
    private TextView tvPayDBR;//是否完成支付显示
    @ViewInject(R.id.linearPlaceRelainDtcBR)
    private LinearLayout linearPlaceRelainDtcBR;//到店帮地点详细
    @ViewInject(R.id.linearPriceRepair)
    private LinearLayout linearPriceRepair;//到店帮维修价格
    @ViewInject(R.id.bnDtcAgree)
    private Button bnDtcAgree;//到店帮同意竞价

    @ViewInject(R.id.ivIcDtcSD)
    private ImageView ivIcDtcSD;//维修店照片
    @ViewInject(R.id.tvDistanceSD)
    private TextView tvDistanceSD;//距离
    @ViewInject(R.id.tvTimeShopsD)
    private TextView tvTimeShopsD;//上次修改时间

    /**
     * Source for the car, fault, phone, place and price sections, and its state string decides
     * whether the agree button is usable.
     */
    private BiddingRecordModel biddingRecordModel;//intent传来的用户对象

    /**
     * Not used for display; it is sent back unchanged in the result bundle when the agree request
     * succeeds.
     */
    private int position;//前一个activity传来的竞价位置
    /**
     * Both ids go only into the agree request parameters built in onClick.
     */
    private String bid_id, idRecord;//传来的竞价id和竞价记录id

    /**
     * The order matters: the layout must be set before injection, injection before the listeners,
     * and the extras must be read before the private initView() dereferences mapShopsInfo and
     * biddingRecordModel.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dtc_agree_bidding_price);
        x.view().inject(this);
        linearBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
        bnDtcAgree.setOnClickListener(this);
        tvMainTitle.setText(getString(R.string.bn_agree_dtc_bidding_record));
        // getExtras() is dereferenced directly, so the starting intent must carry extras,
        // including "shopsInfo" and "recordInfo" as non-null objects of these model types.
        mapShopsInfo = (GoldTechnicianModel) getIntent().getExtras().get("shopsInfo");
        position = getIntent().getExtras().getInt("position");
        biddingRecordModel = (BiddingRecordModel) getIntent().getExtras().get("recordInfo");
        bid_id = getIntent().getExtras().getString("bid_id");
        idRecord = getIntent().getExtras().getString("idRecord");
        //状态为4或7时禁用同意按钮
        if(!TextUtils.isEmpty(biddingRecordModel.getState())){
            if(biddingRecordModel.getState().equals("4")||biddingRecordModel.getState().equals("7")){
                bnDtcAgree.setEnabled(false);
                bnDtcAgree.setBackgroundResource(R.color.back_no_press);
                bnDtcAgree.setTextColor(getResources().getColor(R.color.gray));
            }
        }
        // Resolves to the private no-argument overload below, not to this method.
        initView();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * Fills the views from the two models; most null text fields become an empty string, and a
     * null count shows "0".
     */
    private void initView() {
        // The paid label is hidden with INVISIBLE, so it still takes up layout space.
        tvPayDBR.setVisibility(View.INVISIBLE);//没有完成维修
        tvNameDtcShops.setText((mapShopsInfo.getUername() == null) ? "" : mapShopsInfo.getUername());//用户姓名
        // The currency unit text is always shown; a null price leaves only the unit.
        tvScalePriceDtcShops.setText(context.getString(R.string.unit_money_en) + (
                (mapShopsInfo.getPrice() == null) ? "" : mapShopsInfo.getPrice()));//用户价格
        tvDescribeDtcShops.setText(context.getString(R.string.tv_repair_dtc_shops) + ((mapShopsInfo.getRepairs_item() == null) ? "" : mapShopsInfo.getRepairs_item()));//用户维修项目
        //用户店铺信息
        tvNameShopDtcShops.setText((mapShopsInfo.getCompany() == null) ? "" : mapShopsInfo.getCompany());//维修店名称
        tvPlaceDtcShops.setText(context.getString(R.string.text_place_dtc_bidding_shops_detail) + ((mapShopsInfo.getAddress() == null) ? "" : mapShopsInfo.getAddress()));//维修店地址

        tvPlaceDtcShops.setVisibility(View.VISIBLE);
        tvScaleCountDtcShops.setText((mapShopsInfo.getCount() == null) ? "0" : mapShopsInfo.getCount());//交易次数
        //用户车型
        tvCBRCarType.setText((biddingRecordModel.getCarType() == null) ? "" : biddingRecordModel.getCarType());//车型
        //用户车牌号
        tvCBRCarNum.setText((biddingRecordModel.getCarNum() == null) ? "" : biddingRecordModel.getCarNum());//车牌号
        //用户故障码信息
        int faltCode = 0;
        // Sums the fault codes over all fault systems; for example, systems with 3 and 2 codes
        // give faltCode = 5. Each element is cast to FalutSystemModel and its code list must be
        // non-null.
        if (biddingRecordModel.getListFaultSystem() != null && biddingRecordModel.getListFaultSystem().size() != 0)
            for (int i = 0; i < biddingRecordModel.getListFaultSystem().size(); i++) {
                faltCode += ((FalutSystemModel) biddingRecordModel.getListFaultSystem().get(i)).getListFalutCode().size();
            }
        if (biddingRecordModel != null)
            if (biddingRecordModel.getListFaultSystem() == null || biddingRecordModel.getListFaultSystem().size() == 0) {
                tvCBRFaultSysInfo.setText((biddingRecordModel.getDescription() == null) ? "" : biddingRecordModel.getDescription());//故障码信息
            } else {
                // With 2 systems and faltCode 5 the text reads "2", then dtc_record_fault, then
                // "5", then check_report_6.
                tvCBRFaultSysInfo.setText((biddingRecordModel == null) ? "" : (biddingRecordModel.getListFaultSystem().size() + "" + context.getString(R.string.dtc_record_fault) + faltCode + context.getString(R.string.check_report_6)));//故障码信息
            }
        // setCompoundDrawables draws a drawable only within its own bounds, so each icon is given
        // a square bounds box sized by height_icon_drawleft_record_dtc before it is attached.
        Drawable dvFault = context.getResources().getDrawable(R.drawable.falut_dtc);
        dvFault.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.height_icon_drawleft_record_dtc), context.getResources().getDimensionPixelSize(R.dimen.height_icon_drawleft_record_dtc));// 设置边界
        tvCBRFaultSysInfo.setCompoundDrawables(dvFault, null, null, null);// 画在左边

        //维修店距离
        tvDistanceSD.setText((mapShopsInfo.getDistance() == null || TextUtils.isEmpty(mapShopsInfo.getDistance())) ? ("") : (mapShopsInfo.getDistance() + context.getString(R.string.unit_km)));//维修店距离
        //维修店时间
        tvTimeShopsD.setText((mapShopsInfo.getUpdatetime() == null) ? "" : mapShopsInfo.getUpdatetime());//竞价时间

        //解决方案电话解决
        if (biddingRecordModel.isPhoneContact()) {
            linearPhoneRelainDtcBR.setVisibility(View.VISIBLE);
            tvPhoneDtcBR.setText((biddingRecordModel.getTel() == null) ? "" : biddingRecordModel.getTel());
        } else {
            linearPhoneRelainDtcBR.setVisibility(View.GONE);
        }
        //解决方案地点地址信息
        if (biddingRecordModel.isPlaceContactRepair()) {
            linearPlaceRelainDtcBR.setVisibility(View.VISIBLE);
            tvPhoneRelainDtcBR.setText(context.getString(R.string.text_self_dtc_bidding_repair));
            //设置左边的图标
            Drawable dvPlace = context.getResources().getDrawable(R.drawable.repair_self_dtc);
            dvPlace.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.height_icon_drawleft_record_dtc), context.getResources().getDimensionPixelSize(R.dimen.height_icon_drawleft_record_dtc));// 设置边界
            tvPhoneRelainDtcBR.setCompoundDrawables(dvPlace, null, null, null);// 画在左边

            // The address text goes into tvAddressDtcBR, while the place icon is attached to
            // tvAddressDesDtcBR, whose text is not set here.
            tvAddressDtcBR.setText((biddingRecordModel.getAddress() == null) ? "" : biddingRecordModel.getAddress());
            //设置左边的图标
            Drawable dvAddress = context.getResources().getDrawable(R.drawable.place_dtc);
            dvAddress.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.height_icon_drawleft_record_dtc), context.getResources().getDimensionPixelSize(R.dimen.height_icon_drawleft_record_dtc));// 设置边界
            tvAddressDesDtcBR.setCompoundDrawables(dvAddress, null, null, null);// 画在左边
        } else {
            linearPlaceRelainDtcBR.setVisibility(View.GONE);
            tvPhoneRelainDtcBR.setText(context.getString(R.string.text_self_dtc_bidding_record));
            //设置左边的图标
            Drawable dvPlace = context.getResources().getDrawable(R.drawable.toshops_dtc);
            dvPlace.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.height_icon_drawleft_record_dtc), context.getResources().getDimensionPixelSize(R.dimen.height_icon_drawleft_record_dtc));// 设置边界
            tvPhoneRelainDtcBR.setCompoundDrawables(dvPlace, null, null, null);// 画在左边
        }
        //维修价格
        if (biddingRecordModel.isThePrice()) {
            linearPriceRepair.setVisibility(View.VISIBLE);
            tvCBRPrice.setText(biddingRecordModel.getPrice());
        } else {
            linearPriceRepair.setVisibility(View.GONE);
        }
        //设置店铺图片
        if (mapShopsInfo.getHeaderImage() == null || mapShopsInfo.getHeaderImage().equals("")) {
            Picasso.with(context).load(R.drawable.auto_chain_shops).placeholder(R.drawable.shops_auto)
                    .error(R.drawable.shops_auto).into(ivIcDtcSD);
        } else {
            Picasso.with(context).load(mapShopsInfo.getHeaderImage()).error(R.drawable.shops_auto).into(ivIcDtcSD);
        }
    }

    /**
     * 网络
     */
    public void getNetContent(RequestParams params) {
        final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.addHeader("Content-Type", "text/html");
        asyncHttpClient.addHeader("charset", "UTF-8");
        asyncHttpClient.post(Constants.URL_SERVER_BID, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // Decodes the response body with the platform default charset before extracting
                // the result code.
                String jsonString = new String(arg2);
                String result = JsonHelper.getMapResultDtc(jsonString);
                // "0000" means success, "9999" is dropped without any message, and any other code
                // is looked up in the Config message map.
                if (result.equals("0000")) {
                    ToastView.setToast(context, "竞价确认成功");
                    //返回上一个activity
                    Intent intent = new Intent(context, DtcBiddingShopsRecordActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    // The result intent carries only the position; 200 is the result code the
                    // caller receives.
                    setResult(200, intent);
                    finish();
                } else if (result.equals("9999")) {
                    //不提示
                } else {//错误
                    Map<String, String> map_return = Config.setNetReturnToastDtc();
                    Set<String> keys = map_return.keySet();
                    // Map keys are unique, so at most one toast appears, and a code missing from
                    // the map shows nothing.
                    for (String key : keys) {
                        if (result.equals(key)) {
                            ToastView.setToast(context, map_return.get(key));
                        }
                    }
                }
            }

            @Override//请求失败
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                CustomProgress.dismissDialog();
                // The user sees a generic no-response toast here, whatever the HTTP status or
                // exception.
                Toast.makeText(context, getResources().getString(R.string.net_noresponse), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opens before the request goes out and closes in onFinish.
                CustomProgress.show(context, "", true, false, null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                CustomProgress.dismissDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id selects the action here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bnDtcAgree:
                if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
                    // Sends the fixed "7", the stored user name and guid, and the bid and record
                    // ids; the request is made only when the network check passes.
                    getNetContent(ParamsPostData.paramsDtcBiddingAgree("7",mSharedFileUtils.getUserName(),mSharedFileUtils.getGuid(),bid_id,idRecord));
                } else {
                    // With no network, no request is made and only a toast is shown.
                    ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
                }
                break;
            case R.id.linearBack:
                // Leaves without setting a result, so the caller gets no position back.
                onBackPressed();
                break;
        }
    }
}
