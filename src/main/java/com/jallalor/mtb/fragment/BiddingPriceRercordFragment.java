/*
 * Shows the user's bidding records for price requests in a pull-to-refresh list, filled by a
 * network call whose JSON reply comes back through the NetResponseCallBack methods. xUtils injects
 * the layout and the annotated views in initView, then onViewCreated wires the list and starts the
 * first refresh. Each refresh posts a request, and onSuccess or onFailure refills listTotal and
 * picks one of three panels through loadDifferent. Tapping a row opens a detail screen chosen by
 * whether the record carries fault systems. The adapter's callback either marks a record locally
 * or opens the shop list, whose result writes a new state back by position.
 */
package com.jallalor.mtb.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mtb.activity.BiddingRepairDetailActivity;
import com.jallalor.mtb.activity.DtcBiddingShopsRecordActivity;
import com.jallalor.mtb.activity.DtcReportActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.adapter.DtcBiddingRecordAdapter;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.helper.HttpClientHelper;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.interfaceclass.DtcEnterOnclickToBiddingRecord;
import com.jallalor.mtb.interfaceclass.NetResponseCallBack;
import com.jallalor.mtb.model.BiddingRecordModel;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.ToastView;
import com.jallalor.pullrefreshandload.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_bidding_price)
public class BiddingPriceRercordFragment extends BaseFragment implements AdapterView.OnItemClickListener, NetResponseCallBack,DtcEnterOnclickToBiddingRecord {
	@ViewInject(R.id.bnLoadNetWork)
	private TextView bnLoadNetWork;
	@ViewInject(R.id.linearRecordNetWork)
	private LinearLayout linearRecordNetWork;
	@ViewInject(R.id.linearRepairRecordDtc)
	private LinearLayout linearRepairRecordDtc;
	@ViewInject(R.id.lienarNoData)
	private LinearLayout lienarNoData;
	@ViewInject(R.id.tcNoData)
	private TextView tcNoData;

	/**
	 * prl and listView are looked up by id in the private initView, not injected, so they exist
	 * only after onViewCreated.
	 */
	private PullToRefreshLayout prl;
	private ListView listView;

	/**
	 * Sent as the last request parameter on each refresh; it starts at 1, becomes 2 after a
	 * first-page load and goes up by one on each further page (refresh == 1).
	 */
	private int status=1;
	private boolean isRefreshing=false;
	/**
	 * listTotal is the list handed to the adapter, so it is only cleared and refilled in place,
	 * never reassigned; list_result holds the most recently parsed page.
	 */
	private List<BiddingRecordModel> listTotal;
	private List<BiddingRecordModel> list_result;
	private DtcBiddingRecordAdapter mAdapter;


	@Override
	public View initView( LayoutInflater inflater, ViewGroup container) {
		// Returns the injected root; prl and listView are not looked up yet, so the first refresh
		// waits for onViewCreated.
		return x.view().inject(this, inflater, container);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		// Starts the first load as soon as the views are wired; this runs onRefresh below, which
		// sends the HTTP request.
		prl.refresh();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the retry button is handled here; it gets this listener in loadDifferent after a
		// request has failed.
		if (v.getId() == R.id.bnLoadNetWork) {
			prl.refresh();
		}
	}

	private void initView(View view) {
		listTotal = new ArrayList<>();
		list_result = new ArrayList<>();
		listView = (ListView) view.findViewById(R.id.pullRefreshMainTain);
		mAdapter =
				new DtcBiddingRecordAdapter(context, listTotal,mSharedFileUtils,true,this);
		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(this);

		prl = (PullToRefreshLayout) view.findViewById(R.id.prl);
		prl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// The first argument is always 0 and status goes in as the last parameter;
				// onLoadMore below sends nothing.
				HttpClientHelper.getRefreshNetContent(0, ParamsPostData.
						paramsBiddingRecord("25", mSharedFileUtils.getUserName(),
								mSharedFileUtils.getGuid(), "", "1","" + status), false,
						BiddingPriceRercordFragment.this);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void onSuccess(String jsonString, int refresh) {
		// Ends the pull animation with 0 before parsing, so it stops even when the reply carries
		// an error code or cannot be parsed.
		prl.refreshFinish(0);

		String result = JsonHelper.getMapResultDtc(jsonString);
		// "0000" is the success code; any other code falls through to the toast lookup at the end.
		if (result.equals("0000")) {
			if (list_result == null) {
				list_result = new ArrayList<BiddingRecordModel>();
			}
			Map<String, Object> map_conut = null;
			int count;
			try {
				map_conut = JsonHelper.jsonStringToMap(jsonString, new String[]{"count"}, null);
				// A missing or non-numeric count throws here, and the method returns with the list
				// and panels unchanged.
				count = Integer.parseInt(map_conut.get("count").toString());
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (count != 0) {
				try {
					list_result = JsonHelper.jsonStringToListBiddingDtcRecord(jsonString,
							new String[]{"address", "allow_contact", "city", "cly_sn", "engine_sn", "expiration_time",
							"faults", "frame_sn", "gps", "id", "normal_system", "plate_sn", "repair_mode", "state",
							"time", "tel", "vehicle_info", "description", "image", "is_cly", "is_the_price",
							"maintenance_project", "order_num", "price"}, "data");
					// refresh == 0 replaces the whole list and shows the content panel, while
					// refresh == 1 appends the page. Example: with 25 rows shown, a refresh
					// returning 10 leaves 10 rows, but a load-more returning 10 leaves 35.
					if (refresh == 0) {
						listTotal.clear();
						listTotal.addAll(list_result);
						status = 2;
						mAdapter.notifyDataSetChanged();
						loadDifferent(true, false, false);

					} else if (refresh == 1) {
						listTotal.addAll(list_result);
						status++;
						mAdapter.notifyDataSetChanged();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// An empty first page clears the old rows and shows the no-data panel; an empty
				// later page only shows a toast saying there is no more data.
				if(refresh==0){
					if (listTotal != null) {
						listTotal.clear();
					}
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					loadDifferent(false, true, false);

				}else if(refresh==1){
					ToastView.setToast(context, "没有更多数据");
				}

			}
		} else {
			// Codes missing from this map show no toast, and the panels stay as they were.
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
	public void onStart(boolean isShowLoading){

	}

	@Override
	public void onFailure(boolean isShowLoading) {
		// refreshFinish(1) ends the pull animation in its failure state; the retry panel's button
		// then calls prl.refresh again through onClick.
		prl.refreshFinish(1);
		//没有数据，点击重新加载
		loadDifferent(false, false, true);

	}

	@Override
	public void onFinish(boolean isShowLoading){

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		Intent intent ;
		// Records with a non-empty fault-system list open the DTC report; all others, including
		// those with a null list, open the repair detail screen. In both cases the whole record
		// goes along as recordInfo.
		if(listTotal.get(position).getListFaultSystem()!=null && listTotal.get(position).getListFaultSystem().size()!=0){
			//dtc
			intent = new Intent(context,DtcReportActivity.class);
		}else{
			//预检预约
			intent = new Intent(context, BiddingRepairDetailActivity.class);
		}
		bundle.putSerializable("recordInfo", listTotal.get(position));
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 修改提示界面、重新加载
	 * @param isContent
	 * @param isHaveData
	 * @param isNet
	 */
	private void loadDifferent(boolean isContent, boolean isHaveData, boolean isNet) {
		// Each flag controls one panel on its own; every call in this class sets exactly one of
		// them, so one panel is visible at a time.
		if (isContent) {
			linearRepairRecordDtc.setVisibility(View.VISIBLE);
		} else {
			linearRepairRecordDtc.setVisibility(View.GONE);
		}
		if (isHaveData) {
			lienarNoData.setVisibility(View.VISIBLE);
			tcNoData.setText(getString(R.string.nodata_bidding_record));
			Drawable nav_up = getResources().getDrawable(R.drawable.bidding_nodata_record);
			// setCompoundDrawables draws using the drawable's bounds, so they are set to its
			// minimum size first.
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			tcNoData.setCompoundDrawables(null, nav_up, null, null);
		} else {
			lienarNoData.setVisibility(View.GONE);
		}
		if (isNet) {
			linearRecordNetWork.setVisibility(View.VISIBLE);
			// The retry listener is attached only when the network panel is shown.
			bnLoadNetWork.setOnClickListener(this);
		} else {
			linearRecordNetWork.setVisibility(View.GONE);
		}
	}
	//竞价接口回调
	@Override
	public void onclickDtcBiddingRecord(int position, int switchState) {
		// Value 0 sets the record's state to "5" locally and redraws the list. Value 1 opens the
		// shop list for that record and expects a result under request code 100.
		if(switchState==0){
			listTotal.get(position).setState("5");
			mAdapter.notifyDataSetChanged();
		}else if(switchState==1){
			Intent intent = new Intent(context,DtcBiddingShopsRecordActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			// true tells the shop screen that this is the price list; the position put here is
			// what onActivityResult reads back.
			bundle.putBoolean("isPirceRepair",true);
			bundle.putSerializable("recordInfo", listTotal.get(position));
			intent.putExtras(bundle);
			startActivityForResult(intent, 100);
		}

	}

	/**
	 * Activity返回信息处理
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
				case 100:
					// Only result code 200 updates a row. The returned position indexes listTotal
					// as it was when the shop screen opened. The state is rewritten and the list
					// redrawn only when both values are non-null and differ.
					if (resultCode == 200) {
						int position = data.getExtras().getInt("position");
						String biddingState = data.getExtras().getString("biddingState");
						if (biddingState != null && listTotal.get(position).getState() != null) {
							if (!biddingState.equals(listTotal.get(position).getState())) {
								listTotal.get(position).setState(biddingState);
								mAdapter.notifyDataSetChanged();
							}
						}
					}
					break;
			}
		}
	}
}
