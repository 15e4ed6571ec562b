/*
 * Lists the user's speed-test records in a pull-to-refresh list, enters and leaves an edit mode on
 * broadcast commands, and deletes the checked records through a server request. getNetContent
 * posts a request and, on a "1000" result, takes one of two branches. For judge 0 it appends a
 * page of records to the list and advances the id offset. For judge 1 it removes the checked rows
 * locally and broadcasts the new selection count. Edit commands arrive on "upspeed-choose-two",
 * and selection counts go out on "upspeed-choose". The receiver is registered in initView and
 * unregistered in onDestroy, so the view must be built before the fragment is destroyed.
 */
package com.jallalor.mtb.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.UpSpeedReportActivity;
import com.jallalor.mtb.adapter.UpSpeedRecordAdapter;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.dialog.PromptDialog;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.LogPrint;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 上网速度显示和上网速度记录列表的形式显示
 * */
@SuppressLint("ValidFragment") 
public class UpSpeedRecordFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener,View.OnClickListener{	
	private static final String TAG = "==UpSpeedRecordFragment";
	//参数
	private String username;
	/**
	 * Both are fixed at 60 by the constructor. param is written to the saved state as "upspeed",
	 * and paramNet is handed to the report screen as "upspeedparams".
	 */
	private int param;
	private int paramNet;
	//列表
	private PullToRefreshListView pull_refresh_list;
	/**
	 * list is the adapter's backing list and grows page by page, while listResult holds only the
	 * most recently parsed page.
	 */
	private List<Map<String, Object>> list , listResult;//展示list
	List<Map<String, Object>> listChoose;
	private UpSpeedRecordAdapter adapter;
	//删除速度记录
	private LinearLayout linear_upspeed_delete;
	private ImageView iv_upspeed_delete;
	private UpSpeedEditBroadcast receive;
	
	//再加载
	private int id=0;
	private int count=15;
	public UpSpeedRecordFragment(){
		param = 60;
		paramNet = 60;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * refresh empties list before a page is appended, and judge selects the load branch (0) or the
	 * delete-finish branch (1). isFirst shows a progress dialog in onStart and dismisses it in
	 * onFinish or onFailure.
	 */
	public void getNetContent(final boolean refresh,final int judge , final Boolean isFirst , RequestParams params){
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.post("http://api.example:5566", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String jsonString = new String(responseBody); 
					try {
						// A response that arrives after the fragment is detached is dropped
						// without touching the list.
						if(!isDetached()){
						String result =JsonHelper.getMapResult(jsonString);
						if(result.equals("1000")){

							if(judge == 0){
								Map<String, Object> map = null;
								int count;
								// If COUNT is missing or not an integer, the refresh animation
								// stops and the list is left as it was.
								try {
									map = JsonHelper.jsonStringToMap(jsonString,new String[]{"COUNT"},  null);
									count = Integer.parseInt(map.get("COUNT").toString());
								} catch (Exception e1) {
									e1.printStackTrace();
									pull_refresh_list.onRefreshComplete();
									return;
								}
								if(map !=null){
									pull_refresh_list.onRefreshComplete();
									if(refresh){
										if(list !=null) list.clear();
									}
									// With count 0 only a toast is shown; when refresh was set,
									// list has already been emptied above.
									if(count==0){
										if(isAdded()){
											ToastView.setToast(getActivity(), "无任何测试记录");
										}
										return;
									}else{									
										listResult.clear();
										// id is a running offset. Two pages with COUNT 15 each
										// leave id at 30, and a pull-down resets it to 0.
										id+=count;
										try {
											listResult = JsonHelper.jsonStringToList(jsonString, new String[]{"USEDTIME","TIME","RANKING","ID"}, "RESULTS");
											list.addAll(listResult);
											adapter.notifyDataSetChanged();
										} catch (JSONException e) {
											e.printStackTrace();
										}																
									}
								}else{
									pull_refresh_list.onRefreshComplete();
									return;
								}
							}else if(judge == 1){
								// Local rows are removed only after the server confirms the
								// delete, so the list never drops records the server kept.
								removeData(); //删除选中的数据
								
								// The remaining selection count goes out under "upspeedChoose" on
								// "upspeed-choose", the same broadcast an item toggle sends.
								final int temp = adapter.getChooseData();
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putInt("upspeedChoose", temp);
								intent.putExtras(bundle);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction("upspeed-choose");
								getActivity().sendBroadcast(intent);
								adapter.reclyZero();
								if(isAdded()){
									ToastView.setToast(getActivity(), getResources().getString(R.string.delete_success));
								}							
							}

						}else{
							// A code other than "1000" is looked up in the message map from
							// Config.setNetReturnToast(2); a code with no entry shows nothing.
							Map<String, String> map = Config.setNetReturnToast(2);
							Set<String> keys = map.keySet();
							for (String key : keys) {
								if(result.equals(key)){
									if(isAdded()){
										ToastView.setToast(getActivity(), map.get(key));				
										return;
									}
								}
							}
						}
						}else{
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
						if(isAdded()){
							ToastView.setToast(getActivity(), getResources().getString(R.string.net_network_reposenine));
						}
					}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
				if(isAdded()){
					ToastView.setToast(getActivity(), getResources().getString(R.string.net_network_reposenine));
				}
				if(isFirst){		
					CustomProgress.dismissDialog();
				}
			}
			
			@Override
			public void onStart() {
				super.onStart();
				if(isFirst){					
					CustomProgress.show(getActivity(), null, true, false, null);
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				if(isFirst){					
					CustomProgress.dismissDialog();
				}
			}
		}); 
	}
	
	
	private void initView(View view){
		pull_refresh_list = (PullToRefreshListView)view.findViewById(R.id.pull_refresh_list);
		pull_refresh_list.setOnRefreshListener(this);
		
		linear_upspeed_delete = (LinearLayout)view.findViewById(R.id.linear_upspeed_delete);
		iv_upspeed_delete = (ImageView)view.findViewById(R.id.iv_upspeed_delete);
		iv_upspeed_delete.setOnClickListener(this);
		
		list = new ArrayList<Map<String,Object>>();
		listResult =new ArrayList<Map<String,Object>>();
		// The adapter is given the host activity's tvMainTitle view, so this fragment must sit in
		// an activity whose layout has that id.
		adapter = new UpSpeedRecordAdapter(getActivity(), list, false, (TextView) getActivity().findViewById(R.id.tvMainTitle));
		pull_refresh_list.setAdapter(adapter);
		pull_refresh_list.setOnItemClickListener(this);
		
		// If initView runs again on a recreated view, the earlier receiver is unregistered first,
		// so only one instance listens.
		if(receive != null) getActivity().unregisterReceiver(receive);
		receive = new UpSpeedEditBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("upspeed-choose-two");
		getActivity().registerReceiver(receive, filter);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("username", username);
		outState.putInt("upspeed", param);
	}
	/*
	 * 删除上网速度测试记录
	 * */
	public void setDeleteUpSpeed(){
		// Confirming sends the checked rows, serialized by DateNow.getJson2, with action "84" for
		// this username. It does so only when a network is available, and otherwise shows a
		// no-network toast.
		PromptDialog.showDialog(getActivity(),
			getResources().getString(R.string.dialog_delete_yes),
			getResources().getString(R.string.dialog_no),
			getResources().getString(R.string.dialog_yes),
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.button_prompt_no:
						//取消按钮
						PromptDialog.dismissDialog();
						break;
					case R.id.button_prompt_yes:
						//确认
						PromptDialog.dismissDialog();		
						listChoose = adapter.getChooseListData();	
						try {
							if(NetWorkWhetherConnect.isNetworkAvailable(getActivity())){
								if(LogPrint.printLog())Log.i(TAG, "=paramsDeleteRoute="+ParamsPostData.paramsDeleteRoute("84", username, DateNow.getJson2(listChoose)));
									// refresh is false and judge is 1, so the delete branch runs
									// with the progress dialog shown.
									getNetContent(false, 1 ,true , ParamsPostData.paramsDeleteRoute("84", username, DateNow.getJson2(listChoose)));
							}else{
								if(isAdded()){
									ToastView.setToast(getActivity(), getResources().getString(com.jallalor.utils.R.string.no_network));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						break;

					default:
						break;
					}
			
				}
			});
	}
	
	/**
	 * 删除选中的数据
	 */
	public void removeData() {
		if(adapter!=null){			
			Map<Integer, Boolean> map=adapter.getCheckMap();
			int count=adapter.getCount();
			// Count is fixed before the loop, so check-map keys stay original indices. With count
			// 5 and rows 1 and 3 checked: i=1 removes position 1 and the adapter drops to 4 rows.
			// Then i=3 removes position 3-(5-4)=2, which is the original row 3.
			for(int i=0;i<count;i++) {
				int position=i-(count-adapter.getCount());//当前位置-(总计-当前适配器数量)
				if(map.get(i)!=null && map.get(i)){
					adapter.getCheckMap().remove(i);
					adapter.removeData(position);
				}
			}
			// After removal the remaining keys no longer match row positions, so the map is
			// emptied and rebuilt with every row unchecked.
			adapter.chearCheckMap();
			adapter.configCheckMap(false);
			adapter.notifyDataSetChanged();
		}	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// This undoes the registration made in initView.
		getActivity().unregisterReceiver(receive);
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_upspeed_record, container, false);
		// username must be read before any delete request, since setDeleteUpSpeed sends it.
		username = mSharedFileUtils.getUserName();
		initView(view);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
	}

	@Override
	public void setListener() {
		
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down only resets the load offset to 0.
		id = 0 ;
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		if(LogPrint.printLog())Log.i(TAG, "===iTem点击执行=====");
		if(view.getTag() instanceof UpSpeedRecordAdapter.ViewHolder){
			UpSpeedRecordAdapter.ViewHolder holder = (UpSpeedRecordAdapter.ViewHolder) view.getTag();
			if(LogPrint.printLog())Log.i(TAG, "===iTem点击执行====="+holder.checkBox_upspeed.getVisibility());
			// A visible checkbox means edit mode. The tap then toggles the row's selection and
			// broadcasts the new count instead of opening a report.
			if (holder.checkBox_upspeed.getVisibility() == View.VISIBLE) {
				holder.checkBox_upspeed.toggle();
				
				final int temp = adapter.getChooseData();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("upspeedChoose", temp);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("upspeed-choose");
				getActivity().sendBroadcast(intent);
				adapter.reclyZero();
				
			}else{
				//添加点击事件
				if(listResult == null){
					return;
				}else if(listResult.size() == 0){
					return;
				}else{
					Intent intent = new Intent(getActivity(), UpSpeedReportActivity.class);
					Bundle bundle = new Bundle();
					// The row is list[position-1], so position 1 opens the first record.
					bundle.putString("upspeedid", ""+list.get(position-1).get("ID"));//获取ID
					bundle.putString("upspeedtime", ""+list.get(position-1).get("USEDTIME"));//获取上网时间
					bundle.putString("upspeedparams", ""+paramNet);
					bundle.putString("upspeedranking", ""+list.get(position-1).get("RANKING"));//等级排名
					bundle.putBoolean("isChicking", false);//不是点击按钮
					intent.putExtras(bundle);
					
					if(LogPrint.printLog())Log.i(TAG, "=listResult--id="+list.get(position-1).get("ID"));
					startActivity(intent);
				}
			}
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_upspeed_delete:
			// A null or empty selection shows the upspeed_delete_report toast, and the confirm
			// dialog is not opened.
			listChoose = adapter.getChooseListData();
			if (listChoose == null) {
				if(isAdded()){
					ToastView.setToast(getActivity(), getResources().getString(R.string.upspeed_delete_report));
				}
				return;
			} else if (listChoose.size() == 0) {
				if(isAdded()){
					ToastView.setToast(getActivity(), getResources().getString(R.string.upspeed_delete_report));
				}
				return;
			} else {
				setDeleteUpSpeed();
			}
			break;
		}	
	}
	
	/*
	 * 编辑按钮的广播显示
	 * */
	class UpSpeedEditBroadcast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// getInt returns 0 when the key is absent, so such an intent enters edit mode. An
				// intent with no extras throws here and is ignored by the catch.
				int count = intent.getExtras().getInt("upspeedChoose");//0 进入编辑状态//1 退出编辑状态
				if (count == 0) {//显示
					adapter.setCheckBox(true);
					adapter.configCheckMap(false); //置空
					adapter.notifyDataSetChanged();
					linear_upspeed_delete.setVisibility(View.VISIBLE);
				} else if(count == 1){ //退出编辑状态
					linear_upspeed_delete.setVisibility(View.GONE);
					adapter.setCheckBox(false);
					adapter.notifyDataSetChanged();
				}else if(count == 2){//全选
					linear_upspeed_delete.setVisibility(View.VISIBLE);
					adapter.setCheckBox(true);
					adapter.configCheckMap(true);
					adapter.notifyDataSetChanged();
				}else if(count == 3){ //全选取消
					linear_upspeed_delete.setVisibility(View.VISIBLE);
					adapter.setCheckBox(true);
					adapter.configCheckMap(false);
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
	
}
