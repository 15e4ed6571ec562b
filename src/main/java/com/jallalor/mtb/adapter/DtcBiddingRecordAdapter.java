/*
 * Binds each bidding record to a list row and handles the row's three buttons. getView fills a new
 * or recycled ViewHolder with time, order number, car fields and a fault summary, and shows or
 * hides the price, phone and place sections by the adapter flag and the record's flags. Each
 * button keeps its row position as its tag, so a click reads the row that is bound at that moment.
 * Cancel opens a confirmation dialog through cancleDtcBiddingDlg, and confirming posts a request
 * through getNetContent; on success the DtcEnterOnclickToBiddingRecord listener gets code 0. The
 * shops button gives the listener code 1, and track opens OrderTrackingActivity with the order
 * number.
 */
package com.jallalor.mtb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.cly.sdk.constants.Constants;
import com.jallalor.mtb.activity.OrderTrackingActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.MBaseAdapter;
import com.jallalor.mtb.dialog.QuestionDlg;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.interfaceclass.DtcEnterOnclickToBiddingRecord;
import com.jallalor.mtb.model.BiddingRecordModel;
import com.jallalor.mtb.model.FalutSystemModel;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.LogicUtils;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.utils.SharedFileUtils;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.phillipcalvin.iconbutton.IconButton;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * 展开竞拍界面页面适配器
 * */
public class DtcBiddingRecordAdapter extends MBaseAdapter<BiddingRecordModel, android.widget.ListView> {

    /**
     * When true, every row shows the price section with the record's price; when false, that
     * section is hidden. It is fixed at construction.
     */
    private boolean isPriceRepair = false;//是否显示价格
    private SharedFileUtils mSharedFileUtils;
    /**
     * Holds the last confirmation dialog built by cancleDtcBiddingDlg; each call replaces it.
     */
    private QuestionDlg questionDlg;
    /**
     * Receives row actions with the row position: code 1 when the shops button is tapped, code 0
     * after a cancel request succeeds. It may be null, and each call site checks for that.
     */
    private DtcEnterOnclickToBiddingRecord enterOnclickToBiddingRecord;

    /**
     * context and list are handed to MBaseAdapter through super and read as inherited fields
     * below. mSharedFileUtils supplies the user name and guid sent with cancel requests.
     */
    public DtcBiddingRecordAdapter(Context context, List<BiddingRecordModel> list, SharedFileUtils mSharedFileUtils,
                                   boolean isPriceRepair, DtcEnterOnclickToBiddingRecord enterOnclickToBiddingRecord) {
        super(context, list);
        this.mSharedFileUtils = mSharedFileUtils;
        this.isPriceRepair = isPriceRepair;
        this.enterOnclickToBiddingRecord = enterOnclickToBiddingRecord;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A new row inflates the layout and caches its views in a ViewHolder stored as the tag. A
        // recycled row reuses that holder, so the fields below are rewritten on each bind to
        // replace values left from an earlier record.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lv_dtc_bidding_record, null);
            mHolder.tvDtcBRTime = (TextView) convertView.findViewById(R.id.tvDtcBRTime);
            mHolder.tvCBRCarNum = (TextView) convertView.findViewById(R.id.tvCBRCarNum);
            mHolder.tvCBRCarType = (TextView) convertView.findViewById(R.id.tvCBRCarType);
            mHolder.tvAddressDtcBR = (TextView) convertView.findViewById(R.id.tvAddressDtcBR);
            mHolder.tvCBRFaultSysInfo = (TextView) convertView.findViewById(R.id.tvCBRFaultSysInfo);
            mHolder.tvAddressDesDtcBR = (TextView) convertView.findViewById(R.id.tvAddressDesDtcBR);
            mHolder.tvPhoneDtcBR = (TextView) convertView.findViewById(R.id.tvPhoneDtcBR);
            mHolder.tvPayDBR = (TextView) convertView.findViewById(R.id.tvPayDBR);
            mHolder.tvPhoneRelainDtcBR = (TextView) convertView.findViewById(R.id.tvPhoneRelainDtcBR);
            mHolder.tvDtcBROrderNum = (TextView) convertView.findViewById(R.id.tvDtcBROrderNum);
            mHolder.tvCBRPrice = (TextView) convertView.findViewById(R.id.tvCBRPrice);
            mHolder.tvCBRPriceInfo = (TextView) convertView.findViewById(R.id.tvCBRPriceInfo);
            mHolder.linearPhoneRelainDtcBR = (LinearLayout) convertView.findViewById(R.id.linearPhoneRelainDtcBR);
            mHolder.linearPriceRepair = (LinearLayout) convertView.findViewById(R.id.linearPriceRepair);
            mHolder.linearPlaceRelainDtcBR = (LinearLayout) convertView.findViewById(R.id.linearPlaceRelainDtcBR);
            mHolder.ibCancleDtcBR = (IconButton) convertView.findViewById(R.id.ibCancleDtcBR);
            mHolder.ibTrackDtcBR = (IconButton) convertView.findViewById(R.id.ibTrackDtcBR);
            mHolder.ibShopsDtcBR = (IconButton) convertView.findViewById(R.id.ibShopsDtcBR);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Null text fields are shown as empty strings.
        mHolder.tvDtcBRTime.setText(list.get(position).getTime() == null ? "" : list.get(position).getTime());
        // The order number is appended to a label string; a null number leaves the label on its
        // own.
        mHolder.tvDtcBROrderNum.setText(list.get(position).getOrderNum() == null ? context.getString(R.string.text_order_num_repair_record) : context.getString(R.string.text_order_num_repair_record) +
                list.get(position).getOrderNum());
        if (isPriceRepair) {
            mHolder.linearPriceRepair.setVisibility(View.VISIBLE);
            mHolder.tvCBRPrice.setText(list.get(position).getPrice());
            // The icon needs explicit bounds because setCompoundDrawables only draws a drawable
            // whose bounds are already set. The same square size is used for every left icon in
            // this method.
            Drawable dvFault = context.getResources().getDrawable(R.drawable.price);
            dvFault.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.height_icon_drawleft_record_dtc),
                    context.getResources().getDimensionPixelSize(R.dimen.height_icon_drawleft_record_dtc));
            mHolder.tvCBRPriceInfo.setCompoundDrawables(dvFault, null, null, null);
        } else {
            mHolder.linearPriceRepair.setVisibility(View.GONE);
        }
        mHolder.tvCBRCarNum.setText(list.get(position).getCarNum() == null ? "" : list.get(position).getCarNum());
        mHolder.tvCBRCarType.setText(list.get(position).getCarType() == null ? "" : list.get(position).getCarType());
        // Sums the fault codes across all fault systems; for example, two systems holding 3 and 2
        // codes give faultCode 5.
        int faultCode = 0;
        if (list.get(position).getListFaultSystem() != null && list.get(position).getListFaultSystem().size() != 0) {
            for (int i = 0; i < list.get(position).getListFaultSystem().size(); i++) {
                faultCode = faultCode + ((FalutSystemModel) list.get(position).getListFaultSystem().get(i)).getListFalutCode().size();
            }
        }
        if (list.get(position) != null) {
            // With fault systems, the summary is the system count, a label, the code count and
            // another label, so 2 systems with 5 codes give "2" + label + "5" + label. Without
            // fault systems, the record's description is shown instead.
            if (list.get(position).getListFaultSystem() != null && list.get(position).getListFaultSystem().size() != 0) {
                mHolder.tvCBRFaultSysInfo.setText(list.get(position) == null ? "" : list.get(position).getListFaultSystem().size() +
                        context.getString(R.string.dtc_record_fault) +
                        faultCode + context.getString(R.string.check_report_6));
            } else {
                mHolder.tvCBRFaultSysInfo.setText(list.get(position).getDescription() == null ? "" : list.get(position).getDescription());
            }
        }
        // The fault icon is attached whichever summary branch ran.
        Drawable dvFault = context.getResources().getDrawable(R.drawable.falut_dtc);
        dvFault.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.height_icon_drawleft_record_dtc),
                context.getResources().getDimensionPixelSize(R.dimen.height_icon_drawleft_record_dtc));
        mHolder.tvCBRFaultSysInfo.setCompoundDrawables(dvFault, null, null, null);
        if (list.get(position).isPhoneContact()) {//电话联系
            mHolder.linearPhoneRelainDtcBR.setVisibility(View.VISIBLE);
            mHolder.tvPhoneDtcBR.setText(list.get(position).getTel() == null ? "" : list.get(position).getTel());
        } else {
            mHolder.linearPhoneRelainDtcBR.setVisibility(View.GONE);
        }
        // The branches pick the delivery text and icon. With placeContactRepair set, the place
        // section and its address are shown; otherwise that section is hidden. In both cases
        // tvPhoneRelainDtcBR stays in use with a different text and icon.
        if (list.get(position).isPlaceContactRepair()) {//车友送到门店
            mHolder.linearPlaceRelainDtcBR.setVisibility(View.VISIBLE);
            mHolder.tvPhoneRelainDtcBR.setText(context.getString(R.string.text_self_dtc_bidding_repair));
            Drawable dvPlace = context.getResources().getDrawable(R.drawable.repair_self_dtc);
            mHolder.tvAddressDtcBR.setText(list.get(position).getAddress() == null ? "" : list.get(position).getAddress());
            Drawable dvAddress = context.getResources().getDrawable(R.drawable.place_dtc);
            dvAddress.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.height_icon_drawleft_record_dtc),
                    context.getResources().getDimensionPixelSize(R.dimen.height_icon_drawleft_record_dtc));
            mHolder.tvAddressDesDtcBR.setCompoundDrawables(dvAddress, null, null, null);
            dvPlace.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.height_icon_drawleft_record_dtc),
                    context.getResources().getDimensionPixelSize(R.dimen.height_icon_drawleft_record_dtc));
            mHolder.tvPhoneRelainDtcBR.setCompoundDrawables(dvPlace, null, null, null);
        } else {
            mHolder.linearPlaceRelainDtcBR.setVisibility(View.GONE);
            mHolder.tvPhoneRelainDtcBR.setText(context.getString(R.string.text_self_dtc_bidding_record));
            Drawable dvPlace = context.getResources().getDrawable(R.drawable.toshops_dtc);
            dvPlace.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.height_icon_drawleft_record_dtc),
                    context.getResources().getDimensionPixelSize(R.dimen.height_icon_drawleft_record_dtc));
            mHolder.tvPhoneRelainDtcBR.setCompoundDrawables(dvPlace, null, null, null);
        }
        // Each button stores the row position as its tag, and its listener reads the tag back at
        // click time, so a recycled view acts on the record it currently shows.
        mHolder.ibCancleDtcBR.setTag(position);//取消竞价
        // LogicUtils receives the record state, or "0" when the item is null, together with the
        // cancel button and pay text it sets up.
        LogicUtils.stateRecordPress(list.get(position) == null ? "0" : list.get(position).getState(), mHolder.ibCancleDtcBR,
                mHolder.tvPayDBR, context);
        // The click only asks for confirmation; the request itself is sent from the dialog's yes
        // button.
        mHolder.ibCancleDtcBR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tempPosition = (Integer) v.getTag();
                cancleDtcBiddingDlg(context.getString(R.string.dialog_message_dtc_clear), tempPosition);
            }
        });
        mHolder.ibShopsDtcBR.setTag(position);//联系门店
        mHolder.ibShopsDtcBR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tempPosition = (Integer) v.getTag();
                // Code 1 tells the listener the shops button was tapped at this position.
                if(enterOnclickToBiddingRecord!=null){
                    enterOnclickToBiddingRecord.onclickDtcBiddingRecord(tempPosition,1);
                }
            }
        });
        // The track button is set up by LogicUtils from the same state string.
        LogicUtils.stateRecordTrackPress(list.get(position) == null ? "0" : list.get(position).getState(), mHolder.ibTrackDtcBR);
        mHolder.ibTrackDtcBR.setTag(position);
        mHolder.ibTrackDtcBR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tempPosition = (Integer) v.getTag();
                Intent intent = new Intent(context, OrderTrackingActivity.class);
                intent.putExtra("trackorder", list.get(tempPosition).getOrderNum());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView tvDtcBRTime, tvDtcBRState, tvCBRCarNum, tvCBRCarType, tvPhoneDtcBR, tvCBRFaultSysInfo,
                tvAddressDtcBR, tvAddressDesDtcBR, tvPayDBR, tvPhoneRelainDtcBR, tvDtcBROrderNum, tvCBRPrice, tvCBRPriceInfo;
        private LinearLayout linearPriceRepair, linearPlaceRelainDtcBR, linearPayDBR, linearPhoneRelainDtcBR;
        private IconButton ibCancleDtcBR, ibTrackDtcBR, ibShopsDtcBR;

    }

    /**
     * Builds and shows a yes/no dialog. Yes dismisses it and, if the network is available, posts a
     * cancel request for list item position with "8", the stored user name and guid and the record
     * id; otherwise it toasts the no-network text. No only dismisses.
     */
    public void cancleDtcBiddingDlg(String message, final int position) {
        QuestionDlg.Builder questionDlgBuilder = new QuestionDlg.Builder(context);
        questionDlgBuilder.setMessage(message).setYesButton(context.getString(R.string.dialog_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        /**取消竞价*/
                        if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
                            // position is passed on so the success handler can report which row
                            // was cancelled.
                            getNetContent(ParamsPostData.paramsCancleDtcBidding("8",
                                    mSharedFileUtils.getUserName(), mSharedFileUtils.getGuid(), list.get(position).getId()), position);
                        } else {
                            ToastView.setToast(context, context.getString(com.jallalor.utils.R.string.no_network));
                        }
                    }
                }).setNoButton(context.getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        questionDlg = questionDlgBuilder.create();
        // The owner is set by casting context to Activity, so this adapter must be built with an
        // Activity context or the cast throws ClassCastException.
        questionDlg.setOwnerActivity((Activity) context);
        // Neither back nor a touch outside closes the dialog, so it ends only through yes or no.
        questionDlg.setCancelable(false);
        questionDlg.setCanceledOnTouchOutside(false);
        questionDlg.show();
    }

    /**
     * 取消竞价
     */
    public void getNetContent(RequestParams params, final int position) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.addHeader("Content-Type", "text/html");
        asyncHttpClient.addHeader("charset", "UTF-8");
        asyncHttpClient.post(Constants.URL_SERVER_BID, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset, because no charset is
                // given to new String.
                String jsonString = new String(responseBody);
                Log.i("======", "=========" + jsonString);
                // JsonHelper extracts the result code. "0000" counts as success: it shows a toast
                // and reports code 0 with the position to the listener.
                String result = JsonHelper.getMapResultDtc(jsonString);
                if (result.equals("0000")) {
                    ToastView.setToast(context, "\u53d6\u6d88\u7ade\u4ef7\u6210\u529f");
                    if(enterOnclickToBiddingRecord!=null){
                        enterOnclickToBiddingRecord.onclickDtcBiddingRecord(position,0);
                    }
                } else {
                    // Any other code is looked up in the map from Config and the matching message
                    // is toasted; a code with no key in the map shows nothing.
                    Map<String, String> map = Config.setNetReturnToastDtc();
                    Set<String> keys = map.keySet();
                    for (String key : keys) {
                        if (result.equals(key)) {
                            ToastView.setToast(context, map.get(key));
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any failed request, whatever the status code, shows the no-network text.
                ToastView.setToast(context, context.getString(com.jallalor.utils.R.string.no_network));
            }

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog shown here is dismissed in onFinish, which runs after
                // success or failure.
                CustomProgress.show(context, null, true, false, null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                CustomProgress.dismissDialog();
            }
        });

    }

}
