/*
 * Searches either shops or technicians, chosen once from the "searchGold" extra (0 shops, 1
 * technicians), and switches one screen between a stored search-history list and a paged result
 * list. A search starts from the Enter key, a tap on a history row, or a pull on the result list.
 * Each of these goes through postNet, which sends the page number held in status, and the reply
 * comes back through the NetResponseCallBack methods. onSuccess either replaces the results (first
 * page) or appends them (later page) and moves status on, so status and the total lists are the
 * state all these paths share. Typing in the box clears the shown results and shows the result
 * list, and an empty box brings history back.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallalor.mtb.adapter.HistoryPlace;
import com.jallalor.mtb.adapter.ServicePeopleAdapter;
import com.jallalor.mtb.adapter.ServiceShopsAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.dialog.PromptDialog;
import com.jallalor.mtb.helper.HttpClientHelper;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.interfaceclass.NetResponseCallBack;
import com.jallalor.mtb.model.GoldShopsModel;
import com.jallalor.mtb.model.GoldTechnicianModel;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.utils.SharedFileHistoryUtils;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 搜索页面（金牌服务的搜索）
 */
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, NetResponseCallBack {

	/**
	 * 取消搜索按钮
	 */
	@ViewInject(R.id.bnCancleSearch)
	private Button bnCancleSearch;
	/**
	 * 搜索内容编辑框
	 */
	@ViewInject(R.id.etSearchGold)
	private EditText etSearchGold;
	/**
	 * ibClearHistory 删除搜索历史记录
	 */
	private ImageButton ibClearHistory;
	/**
	 * listHistory  历史数据 
	 */
	private List<String> listHistory;
	/**
	 * 存储取到的返回数据
	 */
	List<GoldShopsModel> listShopsResult;
	/**
	 * 取到的店铺信息
	 */
	List<GoldShopsModel> listShopsTotal;
	/**
	 * 返回的技师信息
	 */
	List<GoldTechnicianModel> listTechinicianResult;
	/**
	 * 技师信息
	 */
	List<GoldTechnicianModel> listTechnicianTotal;
	/**
	 * listView_search listview 搜索历史显示列表
	 */
	@ViewInject(R.id.listView_search)
	private ListView listView_search;
	/**
	 * mHistoryAdapter 历史数据 adapter
	 */
	HistoryPlace mHistoryAdapter;
	/**
	 * 商铺的adapter
	 */
	private ServiceShopsAdapter mShopsAdapter;
	/**
	 * 技师的adapter
	 */
	private ServicePeopleAdapter mPeopleAdapter;
	/**
	 * mSharedFileHistoryUtils 搜索记录管理类
	 */
	SharedFileHistoryUtils mSharedFileHistoryUtils;
	/**
	 * pull_refresh_list_search 搜索结果显示列表
	 */
	@ViewInject(R.id.pull_refresh_list_search)
	private PullToRefreshListView pull_refresh_list_search;
	/**
	 * 没有数据提示语
	 */
	@ViewInject(R.id.tvNoData)
	private TextView tvNoData;
	/**
	 * switchGold 1表示技师，0表示商铺
	 */
	private int switchGold;
	/**
	 * status 用于下拉刷新的状态传递
	 */
	private int status = 1;
	/**
	 * isRefreshing 是否正在加载标识
	 */
	private boolean isRefreshing = false;
	
	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search);
		x.view().inject(this);
		switchGold = getIntent().getExtras().getInt("searchGold");
		initview();
	}

	private void initview() {
		listHistory = new ArrayList<String>();
		pull_refresh_list_search.setOnRefreshListener(this);
		pull_refresh_list_search.setMode(PullToRefreshBase.Mode.BOTH);
		// The (false, true) proxy is the end-of-list loading layout, so these three labels apply
		// only to the pull-up that loads the next page.
		pull_refresh_list_search.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        pull_refresh_list_search.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        pull_refresh_list_search.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        // Modes 0 and 1 get separate history stores, so shop and technician searches keep their
        // own records.
        if(switchGold == 0){
        	mSharedFileHistoryUtils = SharedFileHistoryUtils.getInstance(context, 0);
        	tvNoData.setText(getString(R.string.str_nodata_shops));
        }
        else if(switchGold == 1){
        	mSharedFileHistoryUtils = SharedFileHistoryUtils.getInstance(context, 1);
        	tvNoData.setText(getString(R.string.str_nodata_technician));
        }
        pull_refresh_list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(switchGold == 0){
					Intent intent = new Intent(context,GoldShopsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("detailEnter", 1);
					// Positions reported by the pull-to-refresh list are one ahead of the data
					// list, so position - 1 indexes listShopsTotal; for example, tapping the first
					// shop gives position 1 and reads index 0.
					bundle.putSerializable("shopsdetail", listShopsTotal.get(position - 1));
					intent.putExtras(bundle);
					startActivity(intent);
				}
				else if(switchGold == 1){
					Intent intent = new Intent(context,DtcShopsDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("detailTechnician", 0);
					// Same one-row offset as the shop branch, here into listTechnicianTotal.
					bundle.putSerializable("shopsInfo", listTechnicianTotal.get(position - 1));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
        suggestSearch();
        etSearchGold.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter triggers a search, so one press sends one
				// request rather than two.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
			              && event.getAction() == KeyEvent.ACTION_DOWN) {
					// Empty input shows a toast instead of searching.
					if(etSearchGold.getText() != null && !etSearchGold.getText().toString().equals("")){
						// 隐藏键盘
						DateNow.hidesoftKeyBoard(etSearchGold,context);
						// status 1 asks for the first page, which postNet maps to the replace
						// path, so a new search drops the old results.
						status = 1;
						postNet();
						// The query is saved to history after the request has been sent.
						if (!TextUtils.isEmpty(etSearchGold.getText().toString())) {
							mSharedFileHistoryUtils.setHistoryData(etSearchGold.getText().toString());
						}
					}
					else{
						Toast.makeText(context, getResources().getString(R.string.place_search_edit), Toast.LENGTH_SHORT).show();
					}
			           
			    }
				// Returning false leaves the key event unconsumed, so the EditText's own Enter
				// handling still runs.
				return false;
			}
		});
		listHistory = mSharedFileHistoryUtils.getHistoryData();
		mHistoryAdapter = new HistoryPlace(listHistory, context, 0);
		// The clear-history button lives in a header row of the history list, so history rows
		// start at position 1.
		View v = LayoutInflater.from(context).inflate(R.layout.headview_listview_history, null);
		ibClearHistory = (ImageButton) v.findViewById(R.id.ibClearHistory);
		ibClearHistory.setOnClickListener(this);
		// The header goes in before setAdapter; older Android ListView versions reject
		// addHeaderView once an adapter is set.
		listView_search.addHeaderView(v, null, true);
		listView_search.setAdapter(mHistoryAdapter);
	}
	
	/**
	 * 发送网络请求
	 */
	private void postNet(){
		// Without a connection only a toast is shown and no request or callback follows.
		if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
			if(switchGold == 0){
				// The first argument is 0 when status is 1 and 1 otherwise, matching the refresh
				// values onSuccess branches on: 0 replaces the list and 1 appends to it. The page
				// sent is status as a string, so after a first page has set status to 2, a pull-up
				// requests "2". The query is the box text at send time.
				HttpClientHelper.getRefreshNetContent(status == 1 ? 0 : 1, ParamsPostData.paramsGoldShops("22", mSharedFileUtils.getGuid(),
						mSharedFileUtils.getShopsCity(), "" + status,
						etSearchGold.getText().toString(), "", "",
						mSharedFileUtils.getMineAddressLatLon(), "", "", "", "", ""), true, this);
			}else if(switchGold == 1){
				// Same request for technicians, built with its own parameter helper.
				HttpClientHelper.getRefreshNetContent(status == 1 ? 0 : 1, ParamsPostData.paramsGoldTechnichian("23", mSharedFileUtils.getGuid(),
						mSharedFileUtils.getShopsCity(), "" + status, etSearchGold.getText()
						.toString(), "", "", mSharedFileUtils.getMineAddressLatLon(), "", "", "", ""), true, this);
			}
		} else {
			ToastView.setToast(context, getString(R.string.no_network));
		}
	}

	/**
	 * Uses ibClearHistory, which initview creates, so this must run after initView. ibClearHistory
	 * gets the same listener here and in initview, and the second call simply replaces the first.
	 */
	@Override
	public void setListener() {
		bnCancleSearch.setOnClickListener(this);
		ibClearHistory.setOnClickListener(this);
		listView_search.setOnItemClickListener(this);
	}

	@Override
	public void initData() {

	}
	/**
	 * 输入内容变化时切换历史列表与结果列表
	 */
	public void suggestSearch() {
		// Any edit, including setText from a history tap, switches to the result list and empties
		// the current results, so old rows never sit under a new query.
		etSearchGold.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				listView_search.setVisibility(View.GONE);
				pull_refresh_list_search.setVisibility(View.VISIBLE);
				if(switchGold == 0){
					if(listShopsTotal != null){
						// Clearing the list handed to the adapter and then notifying it empties
						// the shown rows without replacing the adapter.
						listShopsTotal.clear();
					}
					if(mShopsAdapter != null){
						mShopsAdapter.notifyDataSetChanged();
					}
				}
				else if(switchGold == 1){
					if(listTechnicianTotal != null){
						listTechnicianTotal.clear();
					}
					if(mPeopleAdapter != null){
						mPeopleAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged runs after onTextChanged, so when the box is emptied the result
				// list shown by onTextChanged is hidden again and history returns.
				if(etSearchGold.getText() != null && etSearchGold.getText().toString().equals("")){
					listView_search.setVisibility(View.VISIBLE);
					pull_refresh_list_search.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Clearing asks for confirmation first; only the yes button wipes the history.
		case R.id.ibClearHistory:
			PromptDialog.showDialog(context, getResources().getString(R.string.dialog_prompt_clear), getResources()
					.getString(R.string.dialog_no), getResources()
					.getString(R.string.dialog_yes), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.button_prompt_no:
						PromptDialog.dismissDialog();
						break;

					case R.id.button_prompt_yes:
						PromptDialog.dismissDialog();
						// Both the stored records and the in-memory list passed to the history
						// adapter are cleared, then the adapter is told to redraw.
						mSharedFileHistoryUtils.clearHistory();
						listHistory.clear();
						mHistoryAdapter.notifyDataSetChanged();
						break;

					default:
						break;
					}
				}
			});
			break;
		case R.id.bnCancleSearch:
			// 关闭页面
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the history list reports here; taps on results go to the anonymous listener set in
		// initview.
		switch (parent.getId()) {
		case R.id.listView_search:
			// Position 0 is the clear-history header, so the history index is position - 1 and
			// tapping the header does nothing.
			if (position >= 1) {
				etSearchGold.setText(listHistory.get(position - 1));
				// Puts the cursor at the end of the filled-in text.
				etSearchGold.setSelection(listHistory.get(position - 1).length());
				// 隐藏键盘
				DateNow.hidesoftKeyBoard(etSearchGold,context);
				// setText above has already cleared the results through the TextWatcher; status 1
				// then loads the first page for this query.
				status = 1;
				postNet();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// isRefreshing drops a pull that arrives while one is loading. onFailure and onFinish
		// reset it, as does a pull made with no network.
		if (!isRefreshing) {
			isRefreshing = true;
			// A pull on the header reloads page 1. A pull on the footer reuses status as it
			// stands, which onSuccess has already moved to the next page.
			if (pull_refresh_list_search.isHeaderShown()) {
				if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
					status = 1;
					postNet();
				} else {
					isRefreshing = false;
					pull_refresh_list_search.onRefreshComplete();
				}
			} else if (pull_refresh_list_search.isFooterShown()) {
				// For example, after the first page and one more page, status is 3, so this pull
				// asks for page 3.
				if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
					postNet();
				} else {
					isRefreshing = false;
					pull_refresh_list_search.onRefreshComplete();
				}
			}
		} else {
			// A pull made during a load is ended at once so the list's spinner does not hang.
			pull_refresh_list_search.onRefreshComplete();
		}
	}

	@Override
	public void onSuccess(String jsonString, int refresh) {
		// "0000" is the only result treated as success; any other code goes to the toast lookup at
		// the end.
		String result = JsonHelper.getMapResultDtc(jsonString);
		if (result.equals("0000")) {
			Map<String, Object> map_conut = null;
			int count;
			// A missing or non-numeric count ends the pull and drops the reply without touching
			// the lists.
			try {
				map_conut = JsonHelper.jsonStringToMap(
						jsonString, new String[]{ "count"}, null);
				count = Integer.parseInt(map_conut.get("count").toString());
			} catch (Exception e) {
				e.printStackTrace();
				pull_refresh_list_search.onRefreshComplete();
				return;
			}
			// A count of 0 means no matches for this page.
			if (count != 0) {
				try {
					if(switchGold == 0){
						if(listShopsResult == null){
							listShopsResult = new ArrayList<GoldShopsModel>();
						}
						// Parses the "data" array into shop models, reading the listed keys.
						listShopsResult = JsonHelper
								.jsonStringToListGoldShops(
										jsonString,
										new String[] {
												"abbreviation",
												"brand",
												"category",
												"certified_state", "company",
												"count", "evaluate_level",
												"fans_age", "fraction", "gps",
												"header_image", "level",
												"repair_mode", "scope",
												"shop_hours", "shop_level",
												"tel", "distance", "address", "id", "shop_style" },
										"data");
						// First page: show the list, replace all rows, and set status to 2 so the
						// next pull-up asks for page 2. The adapter is created only once and keeps
						// using listShopsTotal afterwards.
						if(refresh == 0){
							tvNoData.setVisibility(View.GONE);
							pull_refresh_list_search.setVisibility(View.VISIBLE);
							pull_refresh_list_search.onRefreshComplete();
							if(listShopsTotal == null){
								listShopsTotal = new ArrayList<GoldShopsModel>();
							}
							listShopsTotal.clear();
							listShopsTotal.addAll(listShopsResult);
							status = 2;
							if(mShopsAdapter == null){
								mShopsAdapter = new ServiceShopsAdapter(context, listShopsTotal, true, false);
								pull_refresh_list_search.setAdapter(mShopsAdapter);
							}
							mShopsAdapter.notifyDataSetChanged();
						}else if(refresh == 1){
							pull_refresh_list_search.onRefreshComplete();
							listShopsTotal.addAll(listShopsResult);
							status++;
							mShopsAdapter.notifyDataSetChanged();
						}
					}else if(switchGold == 1){
						if(listTechinicianResult == null){
							listTechinicianResult = new ArrayList<GoldTechnicianModel>();
						}
						listTechinicianResult = JsonHelper.jsonStringToListGoldTechnician(
								jsonString,
								new String[] { "evaluate_level", "autograph",
										"brand", "certified_state", "contact",
										"count", "fans_age", "fraction", "gps",
										"grade", "header_image",
										"maintenance_type", "nickname",
										"repair_age", "service_area", "specialty",
										"distance", "distance", "company" , "username", "personal_style"}, "data");
						// Follows the same replace/append and status rules as the shop branch,
						// using the technician list and adapter.
						if(refresh == 0){
							tvNoData.setVisibility(View.GONE);
							pull_refresh_list_search.setVisibility(View.VISIBLE);
							pull_refresh_list_search.onRefreshComplete();
							if(listTechnicianTotal == null){
								listTechnicianTotal = new ArrayList<GoldTechnicianModel>();
							}
							listTechnicianTotal.clear();
							listTechnicianTotal.addAll(listTechinicianResult);
							status = 2;
							if(mPeopleAdapter == null){
								mPeopleAdapter = new ServicePeopleAdapter(context, listTechnicianTotal);
								pull_refresh_list_search.setAdapter(mPeopleAdapter);
							}else{
								mPeopleAdapter.notifyDataSetChanged();
							}
						}else if(refresh == 1){
							pull_refresh_list_search.onRefreshComplete();
							listTechnicianTotal.addAll(listTechinicianResult);
							status++;
							mPeopleAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// An empty first page clears the lists of both modes and shows the no-data text in
				// place of the result list.
				if(refresh == 0){
					if(listShopsTotal != null){
						listShopsTotal.clear();
					}
					if(listTechnicianTotal != null){
						listTechnicianTotal.clear();
					}
					if(mPeopleAdapter != null){
						mPeopleAdapter.notifyDataSetChanged();
					}
					if(mShopsAdapter != null){
						mShopsAdapter.notifyDataSetChanged();
					}
					tvNoData.setVisibility(View.VISIBLE);
					pull_refresh_list_search.setVisibility(View.GONE);
					pull_refresh_list_search.onRefreshComplete();
				}else if(refresh == 1){
					pull_refresh_list_search.onRefreshComplete();
				}
			}
		}else {
			if(refresh == 0)
				pull_refresh_list_search.onRefreshComplete();
			// The toast text comes from the entry in Config's map whose key equals the result
			// code; an unknown code shows no toast.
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
	public void onStart(boolean isShowLoading) {
		// The progress dialog is shown only when the request asks for it; onFailure and onFinish
		// dismiss it under the same flag.
		if(isShowLoading)
			CustomProgress.show(context, "", false, false, null);
	}

	@Override
	public void onFailure(boolean isShowLoading) {
		// Clearing isRefreshing lets the next pull start a request.
		isRefreshing = false;
		if(isShowLoading)
			CustomProgress.dismissDialog();
	}

	@Override
	public void onFinish(boolean isShowLoading) {
		isRefreshing = false;
		if(isShowLoading)
			CustomProgress.dismissDialog();
	}
}
