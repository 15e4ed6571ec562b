/*
 * Binds each shop that bid on a record to a list row and turns the row's buttons into actions:
 * dialing the shop, opening the shop's detail screen, opening the agree screen, or showing a
 * payment popup that sends an order request. getView fills texts and images from the row's
 * GoldTechnicianModel and the shared BiddingRecordModel. stateRecordPress and
 * stateRecordPhonePress then enable or disable the select and phone buttons from the pair of bid
 * state and record state. A payment click stores its row in tempPositionPay and opens a
 * PayPopupWindow wired to onClickListener, which later reads that row for the bid id. The popup
 * must therefore be opened from a row before a payment choice is handled.
 */
package com.jallalor.mtb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallalor.mtb.activity.DtcAgreeBiddingPriceActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.service.DetailActivity;
import com.jallalor.mtb.base.MBaseAdapter;
import com.jallalor.mtb.helper.HttpClientHelper;
import com.jallalor.mtb.interfaceclass.NetResponseCallBack;
import com.jallalor.mtb.model.BiddingRecordModel;
import com.jallalor.mtb.model.GoldTechnicianModel;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.utils.CommonUtils;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.LogicUtils;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.utils.SharedFileUtils;
import com.jallalor.mtb.view.PayPopupWindow;
import com.jallalor.mtb.view.ToastView;
import com.phillipcalvin.iconbutton.IconButton;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

/**
 *
 * TODO:dtc 竞价 选择门店 适配器
 * 
 */
public class DtcBiddingShoppsAdapter extends MBaseAdapter<GoldTechnicianModel, ListView> {
	/**
	 * Receives the order-request replies; the last argument of each request (1 for payLi, 0 for
	 * wechatMoney) tells the two payment paths apart.
	 */
	private NetResponseCallBack netResponseCallBack;
	/**
	 * Passed unchanged to the agree screen under the key idRecord.
	 */
	private String idRecord;
	/**
	 * Shared by every row: it supplies the record state, the phone-contact switch, the order
	 * number and, when isPriceRepair is set, the price.
	 */
	private BiddingRecordModel biddingRecordModel;
	/**
	 * Source of the guid and user name sent with each order request.
	 */
	private SharedFileUtils mShareUtils;
	/**
	 * Owner of the payment popup; its decor view is the anchor that puts the popup at the bottom
	 * of the window.
	 */
	private Activity activity;
	/**
	 * When true every row shows and pays the record's single price; when false each row uses its
	 * own shop price.
	 */
	private boolean isPriceRepair;
	// 决定地址按钮的文字和图标
	private boolean isPlaceRepair;
	/**
	 * Row whose select button opened the current payment popup; onClickListener reads it to find
	 * the bid id, so it only holds a useful value after a click on a row with bid state "1".
	 */
	private int tempPositionPay;
	/**
	 * Latest popup; a new one replaces it on each payment click, and onClickListener dismisses it
	 * before sending a request.
	 */
	PayPopupWindow payPopupWindow;

	/**
	 * The context and list go to MBaseAdapter, and getView reads both back from there.
	 */
	public DtcBiddingShoppsAdapter(Context context, List<GoldTechnicianModel> list,
			boolean isPlaceRepair, String idRecord, BiddingRecordModel biddingRecordModel, boolean isPriceRepair,
			Activity activity, NetResponseCallBack netResponseCallBack, SharedFileUtils mShareUtils) {
		super(context, list);
		this.isPlaceRepair = isPlaceRepair;
		this.idRecord = idRecord;
		this.biddingRecordModel = biddingRecordModel;
		this.isPriceRepair = isPriceRepair;
		this.activity = activity;
		this.netResponseCallBack = netResponseCallBack;
		this.mShareUtils = mShareUtils;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// kept in its tag, so every field and button state below is set again on each call, in
		// both branches, to keep nothing from the row shown before.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lv_dtc_bidding_shops, null);
			mHolder.tvNameDtcShops = (TextView) convertView.findViewById(R.id.tvNameDtcShops);
			mHolder.tvNameShopDtcShops = (TextView) convertView.findViewById(R.id.tvNameShopDtcShops);
			mHolder.tvScaleCountDtcShops = (TextView) convertView.findViewById(R.id.tvScaleCountDtcShops);
			mHolder.tvScalePriceDtcShops = (TextView) convertView.findViewById(R.id.tvScalePriceDtcShops);
			mHolder.tvDescribeDtcShops = (TextView) convertView.findViewById(R.id.tvDescribeDtcShops);
			mHolder.tvDistanceSD = (TextView) convertView.findViewById(R.id.tvDistanceSD);
			mHolder.tvTimeShopsD = (TextView) convertView.findViewById(R.id.tvTimeShopsD);
			mHolder.bnOkShopsDtc = (IconButton) convertView.findViewById(R.id.bnOkShopsDtc);
			mHolder.bnOkPhoneDtc = (IconButton) convertView.findViewById(R.id.bnOkPhoneDtc);
			mHolder.bnOkPlaceDtc = (IconButton) convertView.findViewById(R.id.bnOkPlaceDtc);
			mHolder.ivIcDtcSD = (ImageView) convertView.findViewById(R.id.ivIcDtcSD);
			mHolder.ivCertificateSD = (ImageView) convertView.findViewById(R.id.ivCertificateSD);
			mHolder.rlProjetcDetailGshops = (RelativeLayout) convertView.findViewById(R.id.rlProjetcDetailGshops);
			mHolder.tvDetailDtcShops = (TextView) convertView.findViewById(R.id.tvDetailDtcShops);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.tvNameDtcShops.setText(list.get(position).getUername() == null ? "" : list.get(position)
				.getUername());
		// With isPriceRepair true and a record price of 200, every row shows the money-unit string
		// followed by 200; a null price leaves only the unit.
		if (isPriceRepair) {
			mHolder.tvScalePriceDtcShops.setText(context.getResources().getString(R.string.unit_money_en)
					+ (biddingRecordModel.getPrice() == null ? "" : biddingRecordModel.getPrice())
					);
		} else {
			mHolder.tvScalePriceDtcShops.setText(context.getResources().getString(R.string.unit_money_en)
					+ (list.get(position).getPrice() == null ? "" : list.get(position).getPrice())
					);
		}
		mHolder.tvDescribeDtcShops.setText(context.getResources().getString(R.string.tv_repair_dtc_shops)
				+ (list.get(position).getRepairs_item() == null ? "" : list.get(position).getRepairs_item()));
		mHolder.tvNameShopDtcShops.setText(list.get(position).getCompany() == null ? "" : list.get(position)
				.getCompany());
		mHolder.tvTimeShopsD.setText(list.get(position).getUpdatetime() == null ? "" : list.get(position)
				.getUpdatetime());
		// Distance is shown only when it is non-empty, with the km unit appended (3.5 becomes 3.5
		// plus the unit string); null or empty gives a blank field.
		mHolder.tvDistanceSD.setText((list.get(position).getDistance()) == null||TextUtils.isEmpty(list.get(position).getDistance())?""
				:list.get(position).getDistance()+context.getString(R.string.unit_km));
		// A null count shows 0 rather than a blank.
		mHolder.tvScaleCountDtcShops.setText(list.get(position).getCount() == null ? "0" : list.get(position)
				.getCount());
		// The place button is disabled on every bind; only its label and icon change with
		// isPlaceRepair.
		mHolder.bnOkPlaceDtc.setEnabled(false);
		// A missing or empty image address loads a bundled drawable; otherwise the remote image
		// loads, with a fallback drawable if it fails.
		if (list.get(position).getHeaderImage() == null || list.get(position).getHeaderImage().equals("")) {
			Picasso.with(context).load(R.drawable.auto_chain_shops).placeholder(R.drawable.shops_auto)
					.error(R.drawable.shops_auto).into(mHolder.ivIcDtcSD);
		} else {
			Picasso.with(context).load(list.get(position).getHeaderImage()).error(R.drawable.shops_auto)
					.into(mHolder.ivIcDtcSD);
		}
		if (LogicUtils.isCertificateShopsD(list.get(position).getCertifiedState())) {
			mHolder.ivCertificateSD.setVisibility(View.VISIBLE);
		} else {
			mHolder.ivCertificateSD.setVisibility(View.GONE);
		}
		if (isPlaceRepair) {
			mHolder.bnOkPlaceDtc.setText(context.getString(R.string.text_address_dtc_bidding_shops_record));
			Drawable nav_up = context.getResources().getDrawable(R.drawable.follow_drawable_left_dtc_bidding);
			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
			// to the drawable's minimum size first.
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			mHolder.bnOkPlaceDtc.setCompoundDrawables(nav_up, null, null, null);
		} else {
			mHolder.bnOkPlaceDtc.setText(context.getString(R.string.text_address_shops_dtc_bidding_shops_record));
			Drawable nav_up = context.getResources().getDrawable(R.drawable.place_drawable_left_dtc_bidding);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			mHolder.bnOkPlaceDtc.setCompoundDrawables(nav_up, null, null, null);
		}
		// The position goes in the tag so the click handler reads the row this view shows at bind
		// time.
		mHolder.bnOkPhoneDtc.setTag(position);
		mHolder.bnOkPhoneDtc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int tempPosition = (Integer) v.getTag();
				TelephonyManager telservice = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// 设备没有电话功能时不拨号
				if (telservice.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
					Intent intent1 = new Intent();
					intent1.setAction(Intent.ACTION_DIAL);
					// ACTION_DIAL only opens the dialer with the number filled in; a null contact
					// falls back to a fixed number.
					intent1.setData(Uri.parse("tel:" + ((list.get(tempPosition).getContact() == null) ? "00" : list
							.get(tempPosition).getContact())));
					context.startActivity(intent1);
				}
			}
		});
		// 记录按钮处理
		if (list.get(position).getBid_state() != null) {
			// When the record does not allow phone contact, the phone button stays disabled
			// whatever the states are.
			if (biddingRecordModel.isPhoneContact()) {
				stateRecordPhonePress(list.get(position).getBid_state(), mHolder.bnOkPhoneDtc,
						biddingRecordModel.getState());
			} else {
				mHolder.bnOkPhoneDtc.setEnabled(false);
			}
			// The select button's label comes from the same state pair that decides its enablement
			// and icon below.
			mHolder.bnOkShopsDtc.setText(
					CommonUtils.getStateDtcSR(context, list.get(position).getBid_state(), biddingRecordModel.getState()));
			stateRecordPress(list.get(position).getBid_state(), biddingRecordModel.getState(), mHolder.bnOkShopsDtc);
		} else {
			// A row with no bid state gets a blank, disabled select button with no icon and a
			// disabled phone button.
			mHolder.bnOkPhoneDtc.setEnabled(false);
			mHolder.bnOkShopsDtc.setText("");
			mHolder.bnOkShopsDtc.setEnabled(false);
			mHolder.bnOkShopsDtc.setCompoundDrawables(null, null, null, null);
		}
		mHolder.bnOkShopsDtc.setTag(position);
		mHolder.bnOkShopsDtc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int tempPosition = (Integer) v.getTag();
				// Clicks arrive only when stateRecordPress enabled the button: bid state "1" with
				// record state "1" opens the payment popup, bid state "0" with record state 0, 4
				// or 7 opens the agree screen, and any other bid state does nothing.
				if ("1".equals(list.get(tempPosition).getBid_state())) {
					tempPositionPay = tempPosition;
					// The amount follows the same isPriceRepair rule as the displayed price.
					payPopupWindow = new PayPopupWindow(context, onClickListener, isPriceRepair?
							biddingRecordModel.getPrice():list.get(tempPosition).getPrice(), activity);
					payPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				} else if ("0".equals(list.get(tempPosition).getBid_state())) {
					// The agree screen gets the bid id (empty if null), the record id, the row
					// position, the shop model and the record model; request code 100 returns its
					// result to the hosting activity, so context must be an Activity here or the
					// cast fails.
					Intent intent1 = new Intent(context, DtcAgreeBiddingPriceActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("bid_id", list.get(tempPosition).getBid_id() == null ? ""
							: list.get(tempPosition).getBid_id());
					bundle.putString("idRecord", idRecord);
					bundle.putInt("position", tempPosition);
					bundle.putSerializable("shopsInfo", (Serializable) list.get(tempPosition));
					bundle.putSerializable("recordInfo", biddingRecordModel);
					intent1.putExtras(bundle);
					((Activity) context).startActivityForResult(intent1, 100);
				}
			}
		});
		mHolder.rlProjetcDetailGshops.setTag(position);
		mHolder.rlProjetcDetailGshops.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int tempPosition = (Integer) v.getTag();
				// The detail screen receives the whole shop model, which must be Serializable at
				// runtime for the cast to succeed.
				Intent intent = new Intent(context, DetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("detailproject", (Serializable) list.get(tempPosition));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 
	 * TODO:记录按钮处理
	 * 
	 */
	private void stateRecordPress(String bin_state, String falut_state, IconButton ib) {
		// bin_state 为门店竞价状态，falut_state 为记录状态
		Drawable nav_up = null;
		// For bid state "0" the button is enabled only for record states 0, 4 and 7, and the ok
		// icon is always used; any other or unknown record state disables it.
		if (bin_state.equals("0")) {// 待同意
			if (falut_state.equals("0")) {
				ib.setEnabled(true);
			} else if (falut_state.equals("1")) {
				ib.setEnabled(false);
			} else if (falut_state.equals("3")) {
				ib.setEnabled(false);
			} else if (falut_state.equals("4")) {
				ib.setEnabled(true);
			} else if (falut_state.equals("5")) {
				ib.setEnabled(false);
			} else if (falut_state.equals("6")) {
				ib.setEnabled(false);
			} else if (falut_state.equals("7")) {
				ib.setEnabled(true);
			} else {
				ib.setEnabled(false);
			}
			nav_up = context.getResources().getDrawable(R.drawable.ok_drawable_left_dtc_bidding);
		} else if (bin_state.equals("1")) {// 待支付
			// For bid state "1" only record state "1" enables the button, with the pay icon;
			// record states 0 and 6 show the ok icon, and every other state shows the pay icon,
			// disabled.
			if (falut_state.equals("0")) {
				ib.setEnabled(false);
				nav_up = context.getResources().getDrawable(R.drawable.ok_drawable_left_dtc_bidding);
			} else if (falut_state.equals("1")) {
				ib.setEnabled(true);
				nav_up = context.getResources().getDrawable(R.drawable.pay_drawable_left_dtc_bidding);
			} else if (falut_state.equals("3")) {
				ib.setEnabled(false);
				nav_up = context.getResources().getDrawable(R.drawable.pay_drawable_left_dtc_bidding);
			} else if (falut_state.equals("4")) {
				ib.setEnabled(false);
				nav_up = context.getResources().getDrawable(R.drawable.pay_drawable_left_dtc_bidding);
			} else if (falut_state.equals("5")) {
				ib.setEnabled(false);
				nav_up = context.getResources().getDrawable(R.drawable.pay_drawable_left_dtc_bidding);
			} else if (falut_state.equals("6")) {
				ib.setEnabled(false);
				nav_up = context.getResources().getDrawable(R.drawable.ok_drawable_left_dtc_bidding);
			} else if (falut_state.equals("7")) {
				ib.setEnabled(false);
				nav_up = context.getResources().getDrawable(R.drawable.pay_drawable_left_dtc_bidding);
			} else {
				ib.setEnabled(false);
				nav_up = context.getResources().getDrawable(R.drawable.pay_drawable_left_dtc_bidding);
			}
		} else {
			// Any other bid state, such as "2", gives a disabled button with the ok icon.
			ib.setEnabled(false);
			nav_up = context.getResources().getDrawable(R.drawable.ok_drawable_left_dtc_bidding);
		}
		// Reached on every path with a non-null drawable, since each branch above assigns one.
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		ib.setCompoundDrawables(nav_up, null, null, null);
	}

	/**
	 * 
	 * TODO:记录按钮处理电话处理
	 * 
	 */
	private void stateRecordPhonePress(String state, IconButton ib, String stateTotal) {
		// The phone button is enabled only when both states are "0" or both are "1"; bid 1 with
		// record 1 is enabled, bid 1 with record 0 is disabled, and every other bid state disables
		// it. The caller checks state for null, but stateTotal is not checked.
		if (state.equals("0")) {
			if (stateTotal.equals("0")) {
				ib.setEnabled(true);
			} else {
				ib.setEnabled(false);
			}
		} else if (state.equals("1")) {
			if (stateTotal.equals("1")) {
				ib.setEnabled(true);
			} else {
				ib.setEnabled(false);
			}
		} else if (state.equals("3")) {
			ib.setEnabled(false);
		} else if (state.equals("4")) {
			ib.setEnabled(false);
		} else if (state.equals("5")) {
			ib.setEnabled(false);
		} else if (state.equals("6")) {
			ib.setEnabled(false);
		} else {
			ib.setEnabled(false);
		}
	}

	/**
	 * Holds the row's views in the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private TextView tvNameDtcShops;
		private TextView tvNameShopDtcShops;
		private TextView tvScaleCountDtcShops;
		private TextView tvScalePriceDtcShops;
		private TextView tvScaleDtcShops;
		private TextView tvDescribeDtcShops;
		private TextView tvDistanceSD;
		private TextView tvTimeShopsD;
		private IconButton bnOkShopsDtc;// 选择
		private IconButton bnOkPhoneDtc;// 电话
		private IconButton bnOkPlaceDtc;// 地址
		private ImageView ivIcDtcSD;// 头像
		private ImageView ivCertificateSD;
		private RelativeLayout rlProjetcDetailGshops;
		private TextView tvDetailDtcShops;
	}

	/**
	 * Given to each PayPopupWindow; the clicked view's id chooses which order request is sent for
	 * the row in tempPositionPay.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.payLi:
				// Here the popup is dismissed only when a network is available; without one it
				// stays open and a toast is shown.
				if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
					if (payPopupWindow != null) {
						payPopupWindow.dismiss();
					}
					// Both requests send the record's order number and the chosen row's bid id;
					// they differ only in the first code passed to paramsOrderForm and the last
					// argument to getNetContent.
					HttpClientHelper.getNetContent(
							ParamsPostData.paramsOrderForm("32", Config.ClientNUM, mShareUtils.getGuid(),
									mShareUtils.getUserName(), biddingRecordModel.getOrderNum(),
									list.get(tempPositionPay).getBid_id()), true, netResponseCallBack, 1);
				} else {
					ToastView.setToast(context, context.getString(com.jallalor.utils.R.string.no_network));
				}
				break;
			case R.id.wechatMoney:
				// For this option the popup is dismissed before the network check, so it closes
				// even when the toast is shown.
				if (payPopupWindow != null) {
					payPopupWindow.dismiss();
				}
				if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
					HttpClientHelper.getNetContent(
							ParamsPostData.paramsOrderForm("34", Config.ClientNUM, mShareUtils.getGuid(),
									mShareUtils.getUserName(), biddingRecordModel.getOrderNum(),
									list.get(tempPositionPay).getBid_id()), true, netResponseCallBack, 0);
				} else {
					ToastView.setToast(context, context.getString(com.jallalor.utils.R.string.no_network));
				}
				break;
			default:
				break;
			}
		}
	};
}
