/*
 * Shows a stored diagnostic report. initView reads a ReplayInfo from the host activity's intent,
 * sorts its per-system rows into fault and normal lists by DTCCOUNT, and fills the state, result,
 * score, time and suggestion views. When a network is available, a car model id is stored and at
 * least one fault system exists, getNetContent posts those fault systems to the server. Its
 * response is matched back to listFalut, building one entry per system, with placeholder rows for
 * codes the server did not describe. setSystemCount runs at the end of initView, before any
 * response arrives, and shows or hides the fault and normal sections from the two lists' sizes.
 */
package com.jallalor.mtb.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.infor.ReplayInfo;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 故障诊断报告界面
 */
public class CheckTotalReportFragment extends BaseFragment{
    private static final String TAG = CheckTotalReportFragment.class.getSimpleName();
    private ExpandableListView eLFalutCheckReportCustom;//离线或极简 --故障列表
    private ListView lvOkCheckReportCustom;//正常列表
    private LinearLayout linearCheckOk;
    private TextView textView_check_custom_count;
    private TextView tvCheckResult;//离线或极简--检测结果
    private TextView tvCheckState;//离线或极简--检测状态
    private TextView textView_today_ok;//离线或极简--正常列表有 几项
    private TextView tvCheckTime;//离线或极简--检测时间
    private TextView tvCheckSuggest;//离线或极简--检测建议
    private List<Map<String, Object>> list;//离线或极简--其它包含信息
    private List<Map<String, Object>> listFalut;//离线或极简--故障列表包含信息
    private List<Map<String, Object>> listOk;//离线或极简--正常列表包含信息
    private Map<String, Object> map;
       /**
        * countDtc holds the parsed DTCCOUNT of the row being sorted. countSystem counts rows with
        * a nonzero count and is never reset, so it only grows during the single sorting pass in
        * initView.
        */
       private int countDtc,countSystem;
       /**
        * Stays 100 when SCORE is missing or unparseable, or when STATE fails to parse first. Any
        * other value makes the suggestion text visible.
        */
       private int score=100;
       private TextView textView_today_fault;//离线或极简--故障列表有 几项
       private LinearLayout linearLayout_check_fault;
       private LinearLayout linearLayout_check_ok;
       
       private LinearLayout linearCheckFalut;//故障标题栏
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }

    /** 根据有无故障设置系统列表的显示与数量 */
	private void setSystemCount(){
		if (listFalut != null && listFalut.size() != 0) {
			linearLayout_check_fault.setVisibility(View.VISIBLE);
			linearCheckFalut.setVisibility(View.VISIBLE);
			textView_today_fault.setText("(" + listFalut.size() + ")");
		} else {
			linearLayout_check_fault.setVisibility(View.GONE);
			linearCheckFalut.setVisibility(View.GONE);
		}
		if (listOk != null && listOk.size() != 0) {
			linearLayout_check_ok.setVisibility(View.VISIBLE);
			linearCheckOk.setVisibility(View.VISIBLE);
			textView_today_ok.setText("(" + listOk.size() + ")");
		} else {
			linearLayout_check_ok.setVisibility(View.GONE);
			linearCheckOk.setVisibility(View.GONE);
		}
	}

    /** 网络-- 获取检测报告内容 */
    public void getNetContent(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Config.SERVER_DTC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            	super.onStart();
            	// The dialog needs a host activity, so it is only shown while the fragment is
            	// added.
            	if (isAdded()) {
            		CustomProgress.show(getActivity(), null, true, false, null);
				}
            }
            @Override
            public void onFinish() {
            	super.onFinish();
            	// Runs after success and failure alike, so the dialog is dismissed even though
            	// onFailure does nothing.
            	CustomProgress.dismissDialog();
            }
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2){
            	// Decodes the body with the platform default charset.
            	String json=new String(arg2);
            	try {
                	Log.i("====CheckTotalReportFragment", "===jsonString=="+json);
                	// All view work is skipped once the fragment is detached. Any exception in
                	// parsing or view updates is swallowed by the outer catch.
                	if (!isDetached()) {
						String result=JsonHelper.getMapResult(json);
	                	if (result.equals("1000")) {//成功返回
	                		try {
	                			// The code below reads SYSTEM from each returned entry's map and
	                			// CHECKCODE from its rows.
	                			List<ReplayInfo> listReplayInfos=DateNow.setJsonReplay2(json, new String[]{"SYSTEM"}, new String[]{"TEXT","CHECKCODE","FAULTCODE"},"VALUE","TRANSLATION");
	                			//设置故障列表内容
	                			
	                			List<ReplayInfo> listReplayTest=new ArrayList<ReplayInfo>();//临时
	                			if (listReplayInfos!=null&&listReplayInfos.size()!=0) {
	                				if (LogPrint.printLog()) {
										Log.i(TAG, "====不是空的====");
									}
									// For each fault system, the first entry whose SYSTEM equals
									// its SYSTEMID is used and the search stops. A fault system
									// with no matching entry adds nothing.
									if (listFalut != null && listFalut.size() != 0) {
										for (int i = 0; i < listFalut.size(); i++) {
											for (int j = 0; j < listReplayInfos.size(); j++) {
												if (listFalut.get(i).get("SYSTEMID").toString().equals(listReplayInfos.get(j).getMap_replay().get("SYSTEM").toString())) {//表示列表中此系统有结果对应
													ReplayInfo repInfo=listReplayInfos.get(j);
													repInfo.setSystemName(""+listFalut.get(i).get("SYSTEMNAME"));
													// Concatenation turns a missing DTC into the text
													// "null", and split always returns at least one
													// element, so every matched system yields at least
													// one code to check.
													String dtcSystem=listFalut.get(i).get("DTC")+"";
													String[] dataString=dtcSystem.split(",");
													if (dataString!=null&&dataString.length!=0) {
														List<Map<String, Object>> list2=new ArrayList<Map<String, Object>>();
														for (int j2 = 0; j2 < dataString.length; j2++) {//若listReplayInfos没有数据dataString值就在这里补充
															if (repInfo.getList_replay()!=null) {
																// A code counts as described when some row's
																// CHECKCODE equals it; a placeholder is added only
																// when the scan reaches the last row without a
																// match. Example: DTC "P0100,P0200" with one row
																// whose CHECKCODE is P0100 adds a single placeholder
																// for P0200. An empty row list adds none.
																for (int i2 = 0; i2 < repInfo.getList_replay().size(); i2++){
																	if (dataString[j2].equals(repInfo.getList_replay().get(i2).get("CHECKCODE")+"")) {
																		break;
																	}else if (i2==(repInfo.getList_replay().size()-1)) {
																		Map<String, Object>map=new HashMap<String, Object>();
																		map.put("FAULTCODE", dataString[j2]);
																		map.put("TEXT", null);
																		list2.add(map);
																	}
																}
															}
														}
														if (LogPrint.printLog()) {
															Log.i(TAG, "=无定义list2="+list2);
														}
														// Placeholders go after the server's rows, so
														// described codes are listed first.
														repInfo.getList_replay().addAll(list2);//补足故障TEXT为空的列表
														if (LogPrint.printLog()) {
															Log.i(TAG, "=info.getList_replay()="+repInfo.getList_replay());
														}
													}
													listReplayTest.add(repInfo);
													break;
												}
											}
										}
									}
	                			}else {
	                				if (LogPrint.printLog()) {
										Log.i(TAG, "====是空的====");
									}
	                				if (listFalut != null && listFalut.size() != 0) {
										// With no server entries, every fault system gets a new
										// entry whose rows are all placeholders, one per code in
										// its DTC string.
										for (int i = 0; i < listFalut.size(); i++) {
											ReplayInfo repInfo=new ReplayInfo();
											repInfo.setSystemName(""+listFalut.get(i).get("SYSTEMNAME"));
											String dtcSystem=listFalut.get(i).get("DTC")+"";
											String[] dataString=dtcSystem.split(",");
											if (dataString!=null&&dataString.length!=0) {
												List<Map<String, Object>> list2=new ArrayList<Map<String, Object>>();
												for (int j2 = 0; j2 < dataString.length; j2++) {//无数据 需增加一个对象
													Map<String, Object>map=new HashMap<String, Object>();
													map.put("FAULTCODE", dataString[j2]);
													map.put("TEXT", null);
													list2.add(map);
												}
												if (LogPrint.printLog()) {
													Log.i(TAG, "=无定义list2="+list2);
												}
												repInfo.setList_replay(list2);//补足故障TEXT为空的列表
											}
											listReplayTest.add(repInfo);
											if (LogPrint.printLog()) {
												// Logs the whole accumulated list again on each
												// outer pass.
												for (int j2 = 0; j2 < listReplayTest.size(); j2++){
													Log.i(TAG, "=全部list系统="+j2+"=="+listReplayTest.get(j2).getList_replay());
												}
												
											}
										}
									}
								}
	                			 int mGroupSize;
									try {
										 // Expands as many groups as entries were built, then
										 // resizes the list to its content. Failures here are
										 // ignored so they cannot abort the callback.
										 mGroupSize = listReplayTest.size();
										for (int j = 0; j < mGroupSize; j++) {
											eLFalutCheckReportCustom.expandGroup(j);
										}
										DateNow.setListHeight(eLFalutCheckReportCustom);
									} catch (Exception e) {}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}else {
								// Maps result codes to messages; a toast appears only when the
								// code is present as a key.
								Map<String, String> map = Config.setNetReturnToast(2);
								Set<String> keySet = map.keySet();
								for (String key : keySet) {
									if (result.equals(key)) {
										if (isAdded()) {
											ToastView.setToast(getActivity(),map.get(key));
										}
									}
								}
							}
					}
				} catch (Exception e) {}
            }
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
            		Throwable arg3) {//失败回调
            }
        });
    }

  

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		View view =inflater.inflate(R.layout.fragment_report_cartotal,container, false);
		// Binds the views and replaces list, listFalut, listOk and map with empty collections, so
		// the sorting below starts from empty lists.
		initView(view);
		try {
			// Reads the report from the host activity's intent extras under "check_report". A
			// missing extras bundle throws, and the outer catch then skips everything below,
			// including setSystemCount.
			ReplayInfo repInfo=(ReplayInfo) getActivity().getIntent().getExtras().get("check_report");
			if (repInfo!=null) {
				list=repInfo.getList_replay();
				map=repInfo.getMap_replay();
				if (map!=null) {
					try {
						// STATE is parsed before SCORE, so a bad STATE leaves score at 100. State
						// 0 shows the fault label; 2 and every other value show the result label.
						int state=Integer.parseInt(map.get("STATE")+"");
						score=Integer.parseInt(map.get("SCORE")+"");
						if (state==0) {//故障
							if (isAdded()) {
								tvCheckState.setText(getResources().getString(R.string.check_record_falut));	
							}
						}else if (state==2){//检测完成
							if (isAdded()) {
								tvCheckState.setText(getResources().getString(R.string.check_record_result));
							}
						}else {
							if (isAdded()) {
								tvCheckState.setText(getResources().getString(R.string.check_record_result));
							}
						}
					} catch (Exception e) {}
				}
				Log.i("====CheckTotalReportFragment", "==list==="+list+"===map=="+map);
			}
			if (list != null&&list.size()!=0) {
				for (int i = 0; i < list.size(); i++) {
					//1 设置系统列表
					try {
						// A missing or non-numeric DTCCOUNT counts as 0, so that row is filed as
						// normal. Example: counts 2, 0 and "x" give one fault system and two
						// normal ones.
						countDtc=Integer.parseInt(""+list.get(i).get("DTCCOUNT"));
					} catch (Exception e) {
						countDtc=0;
					}
					 if (countDtc!=0) {
						 countSystem=countSystem+1;
						 listFalut.add(list.get(i));
					}else {
						listOk.add(list.get(i));
					}
				}
				//设置检测结果
				if (countSystem==0) {
					tvCheckResult.setText(getResources().getString(R.string.check_record_ok));
				}else {
					tvCheckResult.setText(getResources().getString(R.string.check_report_1)+countSystem+getResources().getString(R.string.check_report_2));
				}
				//设置检测建议
				 if (score!=100) {
					 tvCheckSuggest.setVisibility(View.VISIBLE);
				}else {//检测完成没有故障为显示
					tvCheckSuggest.setVisibility(View.INVISIBLE);
				}
				 //设置检测时间
				 tvCheckTime.setText(""+map.get("TIME"));
				 textView_check_custom_count.setText(""+score);
			}
			// Empties list after sorting; its rows stay reachable through listFalut and listOk.
			list.clear();
			if (NetWorkWhetherConnect.isNetworkAvailable(getActivity())) {
				// The request needs a stored car model id; without one the user is asked to set
				// the vehicle. With no fault systems, nothing is sent.
				String modelidString = mSharedFileUtils.getCarModelId();
				if (modelidString != null) {
					if (listFalut != null&&listFalut.size()!=0) {//请求服务器故障列表	
						try {
							// Serializes listFalut to JSON and sends it together with the model id
							// and the literal argument "4".
							getNetContent(ParamsPostData.paramsFalutCodeArray("4",modelidString,DateNow.getJson3(listFalut)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else {
					if (isAdded()) {
						ToastView.setToast(getActivity(), "请设置车型");
					}
				}
			}else {
				if (isAdded()) {
					ToastView.setToast(getActivity(), this.getResources().getString(com.jallalor.utils.R.string.no_network));
				}
			}
			// Called before the asynchronous response arrives, so section visibility depends only
			// on the sorted lists.
			setSystemCount();
		} catch (Exception e) {}
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Must run before the lists are filled: it looks up every view and also creates fresh empty
	 * collections.
	 */
	private void initView(View view) {
		textView_check_custom_count= (TextView) view.findViewById(R.id.textView_check_custom_count);
		 tvCheckSuggest = (TextView) view.findViewById(R.id.tvCheckSuggest);
		 tvCheckResult = (TextView) view.findViewById(R.id.tvCheckResult);
		 tvCheckTime = (TextView) view.findViewById(R.id.tvCheckTime);
		 tvCheckState = (TextView) view.findViewById(R.id.tvCheckState);
		 textView_today_fault= (TextView) view.findViewById(R.id.textView_today_fault);
		 textView_today_ok= (TextView) view.findViewById(R.id.textView_today_ok);
		eLFalutCheckReportCustom = (ExpandableListView)view.findViewById(R.id.eLFalutCheckReportCustom);
		 lvOkCheckReportCustom = (ListView) view.findViewById(R.id.lvOkCheckReportCustom);
		 linearLayout_check_fault = (LinearLayout) view.findViewById(R.id.linearLayout_check_fault);
		 linearLayout_check_ok = (LinearLayout) view.findViewById(R.id.linearLayout_check_ok);
		 linearCheckFalut = (LinearLayout) view.findViewById(R.id.linearCheckFalut);
		 linearCheckOk = (LinearLayout) view.findViewById(R.id.linearCheckOk);
		 list=new ArrayList<Map<String,Object>>();
		 listFalut=new ArrayList<Map<String,Object>>();
		 listOk=new ArrayList<Map<String,Object>>();
		 map=new HashMap<String,Object>();
	}
	

	@Override
	public void setListener() {}
}
