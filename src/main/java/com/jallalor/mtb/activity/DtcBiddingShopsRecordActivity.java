/*
 * Shows the shops that answered one bidding record, lets the user re-sort them by time, distance
 * or price, and handles the payments started from that list. initView reads the record from the
 * launching intent, builds the adapter over the shared list and posts the first request through
 * getNetContent. That request's callback fills the list and picks which panel loadDifferent shows.
 * Payment replies reach onSuccess from the base class: one branch hands signed order fields to
 * WeChat, the other passes an order string to alipay, which pays on a worker thread and reports
 * back through mHandler. The server's fault_state, a returned bid choice and both payment paths
 * update biddingState, which onBackPressed hands back to the caller.
 */
package com.jallalor.mtb.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallalor.mtb.R;
import com.jallalor.mtb.adapter.DtcBiddingShoppsAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.dialog.OkDlg;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.interfaceclass.NetResponseResultInterface;
import com.jallalor.mtb.model.BiddingRecordModel;
import com.jallalor.mtb.model.GoldTechnicianModel;
import com.jallalor.mtb.model.PayResult;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.cly.sdk.constants.Constants;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.phillipcalvin.iconbutton.IconButton;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DtcBiddingShopsRecordActivity extends BaseActivity implements NetResponseResultInterface, PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView lvDtcBiddingRecordShops;
	@ViewInject(R.id.ivBack)
	private ImageView ivBack;
	@ViewInject(R.id.linearBack)
	private LinearLayout linearBack;
	@ViewInject(R.id.tvMainTitle)
	private TextView tvMainTitle;
	@ViewInject(R.id.ibFilterRR)
	private IconButton ibFilterRR;
	@ViewInject(R.id.bnTimeRR)
	private Button bnTimeRR;
	@ViewInject(R.id.bnDistanceRR)
	private Button bnDistanceRR;
	@ViewInject(R.id.bnPriceRR)
	private Button bnPriceRR;
	/**
	 * Panel shown when the server reports no shops; loadDifferent resets its text and top icon
	 * each time it shows it.
	 */
	@ViewInject(R.id.lienarNoData)
	private LinearLayout lienarNoData;
	@ViewInject(R.id.tcNoData)
	private TextView tcNoData;
	/**
	 * Network-error panel; its retry view bnLoadNetWork gets its click listener only when
	 * loadDifferent first shows this panel.
	 */
	@ViewInject(R.id.linearRecordNetWork)
	private LinearLayout linearRecordNetWork;
	@ViewInject(R.id.bnLoadNetWork)
	private TextView bnLoadNetWork;
	@ViewInject(R.id.linearShopsContent)
	private LinearLayout linearShopsContent;

	private DtcBiddingShoppsAdapter dtcBiddingShoppsAdapter;
	/**
	 * Rows currently shown; this same instance is handed to the adapter constructor, so replies
	 * clear and refill it instead of replacing it.
	 */
	private List<GoldTechnicianModel> list;
	/**
	 * Holds the rows parsed from the latest reply before they are copied into list.
	 */
	private List<GoldTechnicianModel> list_result;
	private BiddingRecordModel biddingRecordModel;
	/**
	 * orderString is the sort clause sent with every request; initView and the three sort buttons
	 * set it, and pull-to-refresh and retry reuse whatever value is current.
	 */
	private String idRecord, orderString;
	private OkDlg okDlg;
	/**
	 * Index of this record in the caller's list, passed back unchanged by onBackPressed.
	 */
	private int positionRecord;
	private boolean isPirceRepair, isPlaceRepair;
	/**
	 * State reported back to the caller: starts at "0", is overwritten by the server's fault_state
	 * on each successful load, set to "1" when a bid choice comes back and to "3" after a payment
	 * succeeds.
	 */
	private String biddingState = "0";
	private IWXAPI api;
	private RequestBroadcast requestBroadcast;
	/**
	 * Tag for the Alipay result message that alipay posts to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_AUTH_FLAG = 2;

	@Override
	public void initView(Bundle savedInstanceState) {
		// Views are injected right after the layout is set, so nothing in this method may touch
		// the annotated fields before this call.
		setContentView(R.layout.activity_dtc_bidding_shops_record);
		x.view().inject(this);
		// Default sort by time, matching the time button that is disabled further down.
		orderString = "updatetime desc";
		RegisterWX("YOUR_WX_APP_ID");
		RegisterBroadcast();
		startLocation(context);
		linearBack.setOnClickListener(this);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.back_new);
		tvMainTitle.setText(getString(R.string.title_dtc_bidding_record_shops));
		list_result = new ArrayList<GoldTechnicianModel>();
		list = new ArrayList<GoldTechnicianModel>();
		lvDtcBiddingRecordShops.setOnRefreshListener(this);
		// Hides all three panels until the first reply or the network check decides which one to
		// show.
		loadDifferent(false, false, false);

		// The launching intent must carry extras holding the record under "recordInfo", the
		// caller's row index under "position" and the isPirceRepair flag.
		biddingRecordModel = (BiddingRecordModel) getIntent().getExtras().get("recordInfo");
		positionRecord = getIntent().getExtras().getInt("position");
		isPirceRepair = getIntent().getExtras().getBoolean("isPirceRepair");
		idRecord = biddingRecordModel.getId();
		isPlaceRepair = biddingRecordModel.isPlaceContactRepair();
		dtcBiddingShoppsAdapter = new DtcBiddingShoppsAdapter(context, list, isPlaceRepair, idRecord, biddingRecordModel, isPirceRepair, this,
				this, mSharedFileUtils);
		lvDtcBiddingRecordShops.setAdapter(dtcBiddingShoppsAdapter);
		lvDtcBiddingRecordShops.setOnItemClickListener(this);
		// Disables the time button to mark it as the active sort; each sort button disables only
		// itself.
		setPressStateCondition(false, true, true);
		if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
			// Requests a page size of "30" together with user name, guid, record id, sort clause
			// and the saved location; without a network the error panel with its retry view is
			// shown instead.
			getNetContent(0, ParamsPostData.paramsBiddingRecordShops("30", mSharedFileUtils.getUserName(), mSharedFileUtils.getGuid(), idRecord,
					orderString, mSharedFileUtils.getMineAddressLatLon()));
		} else {
			lvDtcBiddingRecordShops.onRefreshComplete();
			loadDifferent(false, false, true);
		}
	}

	@Override
	public void setListener() {
		bnTimeRR.setOnClickListener(this);
		bnDistanceRR.setOnClickListener(this);
		bnPriceRR.setOnClickListener(this);
		ibFilterRR.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onDestroy() {
		// Stops location updates and unregisters the receiver before the base class tears down.
		stopLocation();
		UnRegisterBroadcast();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, DtcShopsDetailsActivity.class);
		Bundle bundle = new Bundle();
		// Subtracts one because the pull-to-refresh list places a header row before the data, so
		// clicked row 1 maps to list index 0.
		bundle.putSerializable("shopsInfo", list.get(position - 1));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result that carries no data Intent is ignored.
		if (data == null)
			return;
		switch (requestCode) {
			case 100:

				// Request 100 with result 200 means a shop's bid was chosen: the returned position
				// indexes list directly, with no header offset, and the shop, the record and
				// biddingState all switch to "1".
				if (resultCode == 200) {
					int position = data.getExtras().getInt("position");

					list.get(position).setBid_state("1");
					biddingState = "1";
					biddingRecordModel.setState("1");
					dtcBiddingShoppsAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The interface callbacks are empty; results for this screen arrive through getNetContent's
	 * handler and the base-class onSuccess instead.
	 */
	@Override
	public void noNetResponse() {

	}

	@Override
	public void failNetResponse() {

	}

	@Override
	public void successNoDataNetResponse() {

	}

	@Override
	public void successNetResponse(String netDataResult) {

	}

	@Override
	public void successFailDataNetResponse(String netDataCode) {

	}

	/**
	 * refresh picks how the reply is applied: 0 replaces the list and ends the pull-to-refresh
	 * spinner, 1 appends to it, and 2 wraps the request in a progress dialog; every call in this
	 * class passes 0.
	 */
	public void getNetContent(final int refresh, final RequestParams params) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Content-Type", "text/html");
		client.addHeader("charset", "UTF-8");
		client.post(Constants.URL_SERVER_BID, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, org.apache.http.Header[] arg1, byte[] arg2) {
				// The body is decoded with the platform default charset.
				String jsonString = new String(arg2);
				String result = JsonHelper.getMapResultDtc(jsonString);
				// Only "0000" leads to parsing; any other code is looked up in Config's
				// code-to-message map and shown as a toast, and codes missing from the map show
				// nothing.
				if (result.equals("0000")) {
					if (list_result == null) {
						list_result = new ArrayList<GoldTechnicianModel>();
					}
					Map<String, Object> map_conut = null;
					int count;
					try {
						// count and fault_state are read first; a missing fault_state counts as
						// "0", and if count is missing or not a number the spinner stops and the
						// reply is dropped with the panels unchanged.
						map_conut = JsonHelper.jsonStringToMap(jsonString, new String[] { "count", "fault_state" }, null);
						biddingState = map_conut.get("fault_state") == null ? "0" : map_conut.get("fault_state").toString();
						if (biddingState != null) {
							biddingRecordModel.setState(biddingState);
						}
						count = Integer.parseInt(map_conut.get("count").toString());
					} catch (Exception e) {
						e.printStackTrace();
						lvDtcBiddingRecordShops.onRefreshComplete();
						return;
					}
					if (count != 0) {
						// The content panel is shown before the rows are parsed from the "data"
						// array, so a JSONException leaves the earlier rows and the content panel
						// in place.
						loadDifferent(true, false, false);
						try {
							list_result = JsonHelper
									.jsonStringToListGoldTechnician(
											jsonString,
											new String[] { "address", "bid_id", "bid_state", "company", "count", "fraction", "gps", "level",
													"price", "id", "repairs_item", "tel", "updatetime", "username", "autograph", "brand",
													"certified_state", "contact", "distance", "evaluate_level", "fans_age", "grade",
													"header_image", "maintenance_type", "nickname", "repair_age", "service_area", "specialty",
													"updatetime", "fault_state", "personal_style", "maintanence_project" }, "data");
							// With refresh 0 the list is cleared and refilled, so a new sort
							// replaces all rows; with refresh 1 the old rows stay and the new ones
							// follow them.
							if (refresh == 0) {
								lvDtcBiddingRecordShops.onRefreshComplete();
								list.clear();
								list.addAll(list_result);
								dtcBiddingShoppsAdapter.notifyDataSetChanged();
							} else if (refresh == 1) {
								list.addAll(list_result);
								dtcBiddingShoppsAdapter.notifyDataSetChanged();
							}
							// count can be nonzero while "data" yields no rows; the no-data panel
							// then covers that case.
							if (list.size() == 0) {
								loadDifferent(false, true, false);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// A count of 0 empties the list only on a full reload; an append that
						// finds nothing keeps the rows already shown.
						if (refresh == 0) {
							if (list != null) {
								list.clear();
							}
							if (dtcBiddingShoppsAdapter != null) {
								dtcBiddingShoppsAdapter.notifyDataSetChanged();
							}
							lvDtcBiddingRecordShops.onRefreshComplete();
						}
						loadDifferent(false, true, false);
					}
				} else {
					if (refresh == 0) {
						lvDtcBiddingRecordShops.onRefreshComplete();
					} else if (refresh == 1) {

					}
					Map<String, String> map_return = Config.setNetReturnToastDtc();
					Set<String> keys = map_return.keySet();
					for (String key : keys) {
						if (result.equals(key)) {
							ToastView.setToast(context, map_return.get(key));
						}
					}
				}
			}

			@Override
			public void onFailure(int arg0, org.apache.http.Header[] arg1, byte[] arg2, Throwable arg3) {
				// Any transport failure ends in the network-error panel, which also wires up its
				// retry view.
				if (refresh == 2) {
					CustomProgress.dismissDialog();
				}
				if (refresh == 0) {
					lvDtcBiddingRecordShops.onRefreshComplete();
				} else if (refresh == 1) {

				}
				loadDifferent(false, false, true);
			}

			@Override
			public void onStart() {
				super.onStart();
				// The dialog appears only in mode 2; onFinish dismisses it again after success or
				// failure.
				if (refresh == 2) {
					CustomProgress.show(context, "", true, false, null);
				}
			}

			@Override
			public void onFinish() {// 请求完成时调用
				super.onFinish();
				if (refresh == 2) {
					CustomProgress.dismissDialog();
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.bnLoadNetWork:

				// Retry shows the content panel before sending, which hides the error panel at
				// once; without a network it only toasts and the error panel stays up.
				if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
					loadDifferent(true, false, false);
					getNetContent(0, ParamsPostData.paramsBiddingRecordShops("30", mSharedFileUtils.getUserName(), mSharedFileUtils.getGuid(),
							idRecord, orderString, mSharedFileUtils.getMineAddressLatLon()));
				} else {
					lvDtcBiddingRecordShops.onRefreshComplete();
					ToastView.setToast(context, getString(R.string.no_network));
				}
				break;
			case R.id.linearBack:
				onBackPressed();
				break;

			// Each sort button stores its clause, disables itself and reloads with refresh 0; for
			// example Distance sends "distance asc" and leaves the time and price buttons
			// clickable.
			case R.id.bnTimeRR:
				orderString = "updatetime desc";
				setPressStateCondition(false, true, true);
				if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
					getNetContent(0, ParamsPostData.paramsBiddingRecordShops("30", mSharedFileUtils.getUserName(), mSharedFileUtils.getGuid(),
							idRecord, orderString, mSharedFileUtils.getMineAddressLatLon()));
				} else {
					lvDtcBiddingRecordShops.onRefreshComplete();
					loadDifferent(false, false, true);
				}
				break;

			case R.id.bnDistanceRR:
				orderString = "distance asc";
				setPressStateCondition(true, false, true);
				if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
					getNetContent(0, ParamsPostData.paramsBiddingRecordShops("30", mSharedFileUtils.getUserName(), mSharedFileUtils.getGuid(),
							idRecord, orderString, mSharedFileUtils.getMineAddressLatLon()));
				} else {
					lvDtcBiddingRecordShops.onRefreshComplete();
					loadDifferent(false, false, true);
				}
				break;

			case R.id.bnPriceRR:
				orderString = "price asc";
				setPressStateCondition(true, true, false);
				if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
					getNetContent(0, ParamsPostData.paramsBiddingRecordShops("30", mSharedFileUtils.getUserName(), mSharedFileUtils.getGuid(),
							idRecord, orderString, mSharedFileUtils.getMineAddressLatLon()));
				} else {
					lvDtcBiddingRecordShops.onRefreshComplete();
					loadDifferent(false, false, true);
				}
				break;
			case R.id.ibFilterRR:
				// The filter button only shows a message dialog.
				repairDtcBiddingDlg(getString(R.string.bn_no_data));
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a one-button dialog that closes only through its yes button, since back presses and
	 * outside taps are turned off.
	 */
	public void repairDtcBiddingDlg(String message) {
		OkDlg.Builder questionDlgBuilder = new OkDlg.Builder(context);
		questionDlgBuilder.setMessage(message).setYesButton(context.getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		okDlg = questionDlgBuilder.create();
		// The cast requires context to be an Activity.
		okDlg.setOwnerActivity((Activity) context);
		okDlg.setCancelable(false);
		okDlg.setCanceledOnTouchOutside(false);
		okDlg.show();
	}

	@Override
	public void onBackPressed() {
		// Returns the caller's row index and the current biddingState with result code 200, then
		// finishes; the system back key and the title bar's back area both end here.
		Intent intent = new Intent(context, BiddingRecordActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("position", positionRecord);
		bundle.putString("biddingState", biddingState);
		intent.putExtras(bundle);
		setResult(200, intent);
		finish();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-to-refresh reloads the first page with the current sort.
		if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
			getNetContent(0, ParamsPostData.paramsBiddingRecordShops("30", mSharedFileUtils.getUserName(), mSharedFileUtils.getGuid(),
					idRecord, orderString, mSharedFileUtils.getMineAddressLatLon()));
		} else {
			lvDtcBiddingRecordShops.onRefreshComplete();
			loadDifferent(false, false, true);
		}
	}

	/**
	 * Each flag drives one panel: content, no data, network error. Callers pass at most one true,
	 * so for example (false, true, false) shows only the no-data panel and (false, false, false)
	 * hides all three.
	 */
	private void loadDifferent(boolean isContent, boolean isHaveData, boolean isNet) {
		if (isContent) {
			linearShopsContent.setVisibility(View.VISIBLE);
		} else {
			linearShopsContent.setVisibility(View.GONE);
		}
		if (isHaveData) {
			lienarNoData.setVisibility(View.VISIBLE);
			tcNoData.setText(getString(R.string.nodata_bidding_shops));
			Drawable nav_up = getResources().getDrawable(R.drawable.bidding_nodata_shops);
			// The drawable gets bounds from its own minimum size, which setCompoundDrawables needs
			// in order to draw it.
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			tcNoData.setCompoundDrawables(null, nav_up, null, null);
		} else {
			lienarNoData.setVisibility(View.GONE);
		}

		if (isNet) {
			linearRecordNetWork.setVisibility(View.VISIBLE);
			bnLoadNetWork.setOnClickListener(this);
		} else {
			linearRecordNetWork.setVisibility(View.GONE);
		}

	}

	/**
	 * The flags map by position to the time, distance and price buttons; the active sort's button
	 * is passed false so it cannot be pressed again.
	 */
	private void setPressStateCondition(boolean isAreaPress, boolean isAutoPress, boolean isDistancePress) {
		bnTimeRR.setEnabled(isAreaPress);
		bnDistanceRR.setEnabled(isAutoPress);
		bnPriceRR.setEnabled(isDistancePress);
	}

	@Override
	public void onSuccess(String jsonString, int refresh) {
		// Called by the base class; here refresh selects the payment provider, 0 for WeChat and 1
		// for Alipay, and is unrelated to the modes of getNetContent.
		super.onSuccess(jsonString, refresh);
		Log.i("=======","=======onSuccess refresh="+refresh);
		if (refresh == 0) {
			try {
      			boolean sIsWXAppInstalledAndSupported = false;
				// WeChat payment is attempted only when the app is installed and its API level
				// reaches PAY_SUPPORTED_SDK_INT; otherwise a toast appears and the reply is not
				// used.
				if (api.isWXAppInstalled() && api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
					//支持微信支付
					sIsWXAppInstalledAndSupported = true;
				} else {
					sIsWXAppInstalledAndSupported = false;
				}
				String result = JsonHelper.getMapResultDtc(jsonString);
				if(sIsWXAppInstalledAndSupported){
					if (result != null && result.equals("0000")) {
						PayReq req = new PayReq();
						// The signed order fields come from the reply's "data" object; a missing
						// one throws JSONException, whose message is shown as a toast.
						JSONObject jsonObject2 = new JSONObject(jsonString)
								.getJSONObject("data");
						req.appId = jsonObject2.getString("appid");
						req.partnerId = jsonObject2.getString("partnerid");
						req.prepayId = jsonObject2.getString("prepayid");
						req.nonceStr = jsonObject2.getString("noncestr");
						req.timeStamp = jsonObject2.getString("timestamp");
						req.packageValue = jsonObject2.getString("package");
						req.sign = jsonObject2.getString("sign");
						// sendReq returns before payment completes; this class learns the outcome
						// only through RequestBroadcast.
						api.sendReq(req);
					} else {
						Map<String, String> map = Config
								.setNetReturnToastDtc();
						Set<String> keys = map.keySet();
						for (String key : keys) {
							if (result.equals(key)) {
								ToastView.setToast(getApplicationContext(),
										map.get(key));
							}
						}
					}
				}else {//微信未安装或不支持
					Toast.makeText(context, getString(R.string.weixin_unexit), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastView.setToast(context,e.getMessage());
			}
		}else if(refresh ==1) {
			try {
				String result = JsonHelper.getMapResultDtc(jsonString);
				if (result != null && result.equals("0000")) {
				  // The Alipay order string sits at data.orderString and is passed unchanged to
				  // alipay; any error in this branch is only printed.
				  String payString = new JSONObject(jsonString).getJSONObject("data").getString("orderString");
				         alipay(payString);
				} else {
					Map<String, String> map = Config
							.setNetReturnToastDtc();
					Set<String> keys = map.keySet();
					for (String key : keys) {
						if (result.equals(key)) {
							ToastView.setToast(getApplicationContext(),
									map.get(key));
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onStart(boolean isShowLoading) {
		super.onStart(isShowLoading);
		// A progress dialog covers each base-class request and is dismissed on failure and on
		// finish.
		CustomProgress.show(context,"",false, false, null);
	}

	@Override
	public void onFailure(boolean isShowLoading) {
		super.onFailure(isShowLoading);
		CustomProgress.dismissDialog();
	}

	@Override
	public void onFinish(boolean isShowLoading) {
		super.onFinish(isShowLoading);
		CustomProgress.dismissDialog();
	}

	private void RegisterWX(String appid) {
		// Creates the WeChat API handle and registers the app id; api must exist before onSuccess
		// checks it, which initView ensures by calling this early.
		api = WXAPIFactory.createWXAPI(context, appid, false);
		api.registerApp(appid);
	}
	/**
	 * 调用支付宝
	 * @param payInfo
	 */
	protected void alipay(String payInfo){
		// payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
		// reaches the main thread as a message tagged SDK_PAY_FLAG.
		final String payInfo2 = payInfo;
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(DtcBiddingShopsRecordActivity.this);
				Map<String,String> result = alipay.payV2(payInfo2, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在后台线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 支付宝支付结果
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The Handler is built without a Looper argument, so it binds to the thread that
			// constructs the activity, and this code runs there, where views and the adapter may
			// be changed.
			switch (msg.what)
			{
				case SDK_PAY_FLAG:
				{
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					payResult.getResult();

					String resultStatus = payResult.getResultStatus();

					// resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
						// Success sets state "3" on both the record and biddingState, the same
						// update the WeChat success path makes.
						biddingRecordModel.setState("3");
						biddingState = "3";
						dtcBiddingShoppsAdapter.notifyDataSetChanged();
					} else {
						// 其他值均按支付失败处理
						Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				default:
					break;
			}
		};
	};

	/**
	 * Creates the receiver once and registers it for the "com.jpt.mds.fragment.RequestBroadcast"
	 * action; initView registers it and onDestroy removes it.
	 */
	private void RegisterBroadcast() {
		if (requestBroadcast == null) {
			requestBroadcast = new RequestBroadcast();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.jpt.mds.fragment.RequestBroadcast");
		// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only broadcasts
		// from this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(requestBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(requestBroadcast, intentFilter);
		}
	}
	private void UnRegisterBroadcast() {
		if (requestBroadcast != null) {
			unregisterReceiver(requestBroadcast);
			// Clearing the field makes a second call do nothing.
			requestBroadcast = null;
		}
	}

	public class RequestBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Code defaults to 10 when the extra is absent; only 0, -1 and -2 are handled, so any
			// other value, including that default, changes nothing.
			int Code = intent.getIntExtra("Code", 10);
			switch (Code) {
				case 0:
					Toast.makeText(context, getString(R.string.weixin_success), Toast.LENGTH_SHORT).show();
					biddingRecordModel.setState("3");
					biddingState = "3";
					dtcBiddingShoppsAdapter.notifyDataSetChanged();
					break;
				case -1:
				case -2:
					Toast.makeText(context, getString(R.string.weixin_failue), Toast.LENGTH_SHORT).show();
					break;
			}
		}

	}
}
