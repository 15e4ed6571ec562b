/*
 * Shows a vehicle check report received through the launching Intent: the score, time and car,
 * counts of systems with and without fault codes, and an expandable list of systems whose children
 * are their fault codes. initView(Bundle) reads the extras, splits the report rows into listFalut
 * and listOk and fills the header. When online with a car model set and faults present,
 * getNetContent asks the server for code explanations and builds listReplayInfos2 from the reply;
 * otherwise setFalut builds it from the raw codes. listReplayInfos2 is the adapter's row list and
 * is shared by onItemClick, which inserts and removes child rows, and by the two handlers that
 * pass it to other screens. A draggable floating button, shown for reports with faults, opens
 * SPriceRepairActivity on a tap.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallalor.mtb.R;
import com.jallalor.mtb.activity.service.SPriceRepairActivity;
import com.jallalor.mtb.adapter.CheckReportTwoAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.infor.DtcCodeShowIntent;
import com.jallalor.mtb.infor.DtcElement;
import com.jallalor.mtb.infor.ReplayInfo;
import com.jallalor.mtb.interfaceclass.DtcEnterOnclickToRepair;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.share.ShareContent;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.xutils.x;

public class CheckReportActivity extends BaseActivity implements OnItemClickListener,DtcEnterOnclickToRepair{

	private static final String TAG = "==CheckReportActivity";
	
	/**
	 * controls
	 */
	private ListView listViewReport;
	private TextView tvCheckNewTime,tvReportResult,textView_today_fault,textView_today_ok,tvCarNum,tvCarType,tvReportUnit,
	tvCheckQue,tvCheckSystemFalutCount,tvCheckSystemCount,tvCheckSystemFalutCodeCount,tvCs,tvCSF;
	/**
	 * Raw screen coordinates of the last touch event the floating button handled; updated on down
	 * and on every move, so each move applies only the delta since the previous event.
	 */
	int lastX, lastY;// 记住上次触屏的位置
	/**
	 * Compared with lastX/lastY on release to tell a tap from a drag.
	 */
	int xDownInScreen,yDownInScreen;// 记住按下时的位置
	private RelativeLayout rl_float_dtc_checksystem;
	/**
	 * Start as the display size but are replaced on each touch-down by the root view's size, with
	 * the height reduced by the height_dec_repair_enter dimension; they bound where the button can
	 * be dragged.
	 */
	private int screenWidth;
	private int screenHeight;
	private View view;
	/**
	 * variable
	 */
	private List<Map<String, Object>> listFalut, listOk, list;
	private Map<String, Object> map = null;
	private int countDtc;// 单个dtc中的个数
	/**
	 * Summed in initView(Bundle) over the fault systems and shown in tvCheckSystemFalutCodeCount;
	 * the shown code only ever adds to it.
	 */
	private int countDtcTotal;// 总共的dtc个数
	/**
	 * Read from the checkreport extra; the code acts on 0 and 1 (report title, share button,
	 * floating button) and 4 (other title, floating button hidden).
	 */
	private int temp;// 用来判断是检测报告还是价格还是其他
	CheckReportTwoAdapter adapter;
	private String modelidString;
	/**
	 * Rows given to CheckReportTwoAdapter: level-0 system rows, fault systems first and OK systems
	 * after, plus level-1 code rows inserted while a system is expanded.
	 */
	List<ReplayInfo> listReplayInfos2;
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void initView(Bundle savedInstanceState) {
		view = LayoutInflater.from(context).inflate(R.layout.activity_check_report, null);
		setContentView(view);
		x.view().inject(this);
		// Must be read before initView(), whose title and share button depend on it.
		temp = getIntent().getExtras().getInt("checkreport");// 判断是哪个界面传来的值
		// Creates listFalut, listOk, list and listReplayInfos2, so it must run before the report
		// is split below.
		initView();
		//接受报告的结果
		ReplayInfo rep = (ReplayInfo) getIntent().getExtras().get("check_report");
		if (rep != null) {
			list = rep.getList_replay();
			map = rep.getMap_replay();
		}
		// A row with a nonzero DTCCOUNT goes to listFalut; anything else, including a missing or
		// unparsable count, goes to listOk. Example: rows with DTCCOUNT 1, 3 and 0 add 1 plus the
		// count clearRepeatDtc returns for the second to countDtcTotal, and the third lands in
		// listOk.
		if (list != null && list.size() != 0) {
			list = DateNow.clearRepeat(list);
			for (int i = 0; i < list.size(); i++) {
				try {
					countDtc = Integer.parseInt(list.get(i).get("DTCCOUNT") + "");
				} catch (Exception e) {
					countDtc = 0;
				}
				if (countDtc != 0) {
					// A single code is counted as is; for more, the row's DTC string is replaced
					// in place by the content DateNow.clearRepeatDtc returns, and that element's
					// count is added instead.
					if (countDtc == 1) {
						countDtcTotal += countDtc;
					} else {
						DtcElement element = DateNow.clearRepeatDtc(list.get(i).get("DTC").toString());
						countDtcTotal += element.getDtcCount();
						list.get(i).put("DTC", element.getDtcContent());
						
					}
					listFalut.add(list.get(i));
				} else {
					listOk.add(list.get(i));
				}
			}
		}
		// The header counts need the split lists, so this must follow the loop.
		judgeSystem(listFalut, listOk);
		// listReplayInfos2 is still empty here; the adapter is built again once rows exist, in the
		// reply handlers or the offline branch below.
		adapter = new CheckReportTwoAdapter(this, listReplayInfos2, listFalut.size(), listOk.size());
		listViewReport.setAdapter(adapter);
		// 登录后，判断判断是否有车型
		modelidString = mSharedFileUtils.getCarModelId();
		// Online with a model and faults asks the server for explanations; online with a model and
		// no faults builds only OK rows; online without a model only shows a toast, so
		// listReplayInfos2 stays empty; offline builds rows from the raw codes.
		if (NetWorkWhetherConnect.isNetworkAvailable(this)) {
			if (modelidString != null) {
				if (listFalut != null && listFalut.size() != 0) {
					try {
						// The request carries "4", the model id and listFalut as JSON from
						// DateNow.getJson3; if that conversion throws, no rows are built.
						getNetContent(ParamsPostData.paramsFalutCodeArray("4", modelidString, DateNow.getJson3(listFalut)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					setFalut();
				}
			} else {
				ToastView.setToast(getApplicationContext(), "请设置车型");
			}
		} else {
			setFalut();
			ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
			adapter = new CheckReportTwoAdapter(this, listReplayInfos2, listFalut.size(), listOk.size());
			listViewReport.setAdapter(adapter);
		}
		setTextState();
		/**
		 * 如果有故障码就显示悬浮窗；如果没有故障码就隐藏悬浮窗
		 */
		if (listFalut != null && listFalut.size() != 0) {
			if (temp == 4) {// 智能巡检
				rl_float_dtc_checksystem.setVisibility(View.GONE);
			}else if(temp==0||temp==1){//是检测报告的时候显示悬浮按钮
				rl_float_dtc_checksystem.setVisibility(View.VISIBLE);
			}
		}else{
			rl_float_dtc_checksystem.setVisibility(View.GONE);
		}

	}

	@Override
	public void setListener() {
	}

	@Override
	public void initData() {
	}

	/**
	 * 设置检测报告的结果
	 */
	private void setIntentReport() {
		// 检测的分数是在里面，获取里面
		if (map != null && map.get("SCORE") != null) {
			// An unparsable SCORE leaves 0, which is then shown like a real score of 0.
			int score = 0;
			try {
				score = Integer.parseInt(map.get("SCORE") + "");
			} catch (Exception e) {
			}
			try {
				if (score >= 0) {
					// For temp 0 and 4 the number is shown with the unit, in color aa only at
					// exactly 100 and red otherwise, so 85 shows red; temp 1 shows a text verdict
					// chosen by whether any fault system exists, without the unit.
					if (temp == 0 || temp == 4) {
						if (score == 100) {// 满分
							tvReportResult.setText(score + "");
							tvReportResult.setTextColor(this.getResources().getColor(R.color.aa));
							tvReportUnit.setVisibility(View.VISIBLE);
						} else {
							tvReportResult.setText(score + "");
							tvReportResult.setTextColor(this.getResources().getColor(R.color.red));
							tvReportUnit.setVisibility(View.VISIBLE);
						}
					} else if (temp == 1) {
						if (listFalut.size() == 0) {// 没有故障码
							tvReportResult.setText(this.getResources().getString(
									R.string.check_report_4));
							tvReportResult.setTextColor(this.getResources().getColor(R.color.aa));
							tvReportUnit.setVisibility(View.GONE);
						} else {// 有故障码
							tvReportResult.setText(this.getResources().getString(
									R.string.check_report_3));
							tvReportResult.setTextColor(this.getResources().getColor(R.color.red));
							tvReportUnit.setVisibility(View.GONE);
						}
					}
				} else {// 分数为负
					// A negative score is shown as 0 in red for temp 0 and 4, and as the fault
					// verdict for temp 1.
					if (temp == 0 || temp == 4) {
						tvReportResult.setText("0");
						tvReportResult.setTextColor(this.getResources().getColor(R.color.red));
						tvReportUnit.setVisibility(View.VISIBLE);
					} else if (temp == 1) {
						tvReportResult.setText(this.getResources().getString(
								R.string.check_report_3));
						tvReportResult.setTextColor(this.getResources().getColor(R.color.red));
						tvReportUnit.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 设置文字状态
	 */
	private void setTextState() {
		// 设置时间
		setTime();
		// 设置车型
		setCarType();

		// 设置检测结果
		setIntentReport();
	}

	/**
	 * 设置检测时间
	 */
	private void setTime() {
		// The time is prefixed with the check_new_time1 string; without a TIME entry the view
		// keeps its layout text.
		if(map!=null&&map.get("TIME")!=null){
			tvCheckNewTime.setText(getResources().getString(R.string.check_new_time1)+map.get("TIME").toString());
		}
	}

	/**
	 * 系统判断，并且显示
	 */
	private void judgeSystem(List<Map<String, Object>> listFalut2,
			List<Map<String, Object>> listOk2) {
		// Counts come from the listFalut and listOk fields. Example: 2 fault systems and 5 OK ones
		// show a total of 7, a fault count of 2 and countDtcTotal codes; with 0 faults both fault
		// counts are hidden.
		int falutcount = listFalut.size();
		int count = listFalut.size() + listOk.size();
		tvCheckSystemCount.setText(count + "");
		if (falutcount == 0) {
			// 没有故障系统时隐藏故障计数
			tvCheckSystemFalutCodeCount.setVisibility(View.GONE);
			tvCheckSystemFalutCount.setVisibility(View.GONE);
			tvCs.setText(this.getResources().getString(
					R.string.text_report_nofalut));
			tvCSF.setVisibility(View.GONE);
		} else {
			tvCheckSystemFalutCodeCount.setVisibility(View.VISIBLE);
			tvCheckSystemFalutCount.setVisibility(View.VISIBLE);
			tvCheckSystemFalutCount.setText(falutcount + "");
			tvCheckSystemFalutCodeCount.setText(countDtcTotal + "");
			// 有故障系统时显示故障计数
			tvCs.setText((this.getResources().getString(R.string.check_report_7)));
			tvCSF.setVisibility(View.VISIBLE);
		}
		// 没有故障系统时隐藏tvCheckQue
		if (falutcount == 0) {
			// INVISIBLE rather than GONE keeps the view's space in the layout.
			tvCheckQue.setVisibility(View.INVISIBLE);
		} else {
			tvCheckQue.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置车型
	 */
	private void setCarType() {
		String carType = mSharedFileUtils.getVehicleInfo();
		String CarNum = mSharedFileUtils.getCarNum();
		// A missing car type or plate hides that view but keeps its space.
		if (carType != null) {
			tvCarType.setVisibility(View.VISIBLE);
			tvCarType.setText(carType);
		} else {
			tvCarType.setVisibility(View.INVISIBLE);
		}
		if (CarNum != null) {
			tvCarNum.setVisibility(View.VISIBLE);
			tvCarNum.setText(CarNum);
		} else {
			tvCarNum.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 请求故障码的解释
	 */
	public void getNetContent(RequestParams params) {
		// A new client for each call; the handler below does the matching and rebuilds the
		// adapter.
		AsyncHttpClient client = new AsyncHttpClient();// 联网的
		client.post(Config.SERVER_DTC, params, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// The progress dialog shown here is dismissed in onFinish.
						CustomProgress.show(CheckReportActivity.this, null, false,true, null);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						CustomProgress.dismissDialog();
						
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						// Decoded with the platform default charset.
						String Repsonse = new String(responseBody);
						try {
							String rel = JsonHelper.getMapResult(Repsonse);// 获取的数据是结果
							// Skips all UI work once the activity is finishing.
							if(isFinishing()) return;
							// "1000" is the success code; any other code is looked up in
							// Config.setNetReturnToast(2) and shown as a toast when it is a key
							// there.
							if (rel.equals("1000")) {
								try {
									List<ReplayInfo> listReplayInfos;
									// Each returned ReplayInfo carries SYSTEM in its map and a
									// list of entries with TEXT, CHECKCODE and FAULTCODE.
									listReplayInfos = DateNow.setJsonReplay2(Repsonse,
											new String[] { "SYSTEM" },
											new String[]{"TEXT","CHECKCODE","FAULTCODE" }, "VALUE","TRANSLATION");
								if(listReplayInfos != null && listReplayInfos.size() != 0){
									if(listFalut != null && listFalut.size() != 0){
										// Each fault system is matched by SYSTEMID against the
										// returned SYSTEM values; the first match is reused as its
										// row, and reaching the last entry without a match adds a
										// new row with unexplained codes, so each fault system
										// gets one row.
										for (int i = 0; i < listFalut.size(); i++) {//故障码系统
											for (int j = 0; j < listReplayInfos.size(); j++) {//接口返回的信息
												if(listFalut.get(i).get("SYSTEMID").toString().equals(listReplayInfos.get(j).getMap_replay().get("SYSTEM").toString())){
													//如果故障码系统id和接口返回的系统id相等时
													ReplayInfo replayInfo = listReplayInfos.get(j);
													String falutDtc = listFalut.get(i).get("DTC")+"";
													replayInfo.setFaultCode(falutDtc);
													// The DTC string is split on commas, and each code
													// becomes a child entry.
													String[] dataString = falutDtc.split(",");
													replayInfo.setSystemName(listFalut.get(i).get("SYSTEMNAME")+ "");//故障码系统名称
													if(dataString != null && dataString.length != 0){
														List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
														/**
														 * 设置故障码的
														 */
														for (int k = 0; k < dataString.length; k++) {
															if(replayInfo.getList_replay() != null){
																for (int l = 0; l < replayInfo.getList_replay().size(); l++) {
																	if(dataString[k].equals(replayInfo.getList_replay().get(l).get("CHECKCODE")+"")){
																		Map<String, Object> map = new HashMap<String, Object>();
																		map.put("FAULTCODE", replayInfo.getList_replay().get(l).get("FAULTCODE"));
																		map.put("TEXT", replayInfo.getList_replay().get(l).get("TEXT"));
																		list.add(map);
																		break;
																	}else{
																		if(l == replayInfo.getList_replay().size() -1){
																			Map<String, Object> map = new HashMap<String, Object>();
																			map.put("FAULTCODE", dataString[k]);
																			map.put("TEXT", null);
																			list.add(map);
																		}
																	}
																}
															}else{
																Map<String, Object> map = new HashMap<String, Object>();
																map.put("FAULTCODE", dataString[k]);
																map.put("TEXT", null);
																list.add(map);
															}
														}
														// The reply's list is replaced by the child entries;
														// the row starts collapsed at level 0 so onItemClick
														// can expand it.
														replayInfo.setList_replay(list);
														replayInfo.setExpanded(false);
														replayInfo.setHasChild(true);
														replayInfo.setLevel(0);
													}
													listReplayInfos2.add(replayInfo);
													break;
												}else{
													if(j == listReplayInfos.size() -1){//找不到对应的系统，就将系统名称加入到listreplay中
														ReplayInfo replayInfo = new ReplayInfo();
														String falutDtc = listFalut.get(i).get("DTC")+"";
														replayInfo.setFaultCode(falutDtc);
														String[] dataString = falutDtc.split(",");
														replayInfo.setSystemName(listFalut.get(i).get("SYSTEMNAME")+ "");
														if(dataString != null && dataString.length != 0){
															List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
															for (int k = 0; k < dataString.length; k++) {
																Map<String, Object> map = new HashMap<String, Object>();
																map.put("FAULTCODE", dataString[k]);
																map.put("TEXT", null);
																list.add(map);
															}
															replayInfo.setList_replay(list);
															replayInfo.setExpanded(false);
															replayInfo.setHasChild(true);
															replayInfo.setLevel(0);
														}
														listReplayInfos2.add(replayInfo);
													}
												}
											}
										}
										// OK systems are appended after every fault system, so
										// fault rows come first.
										listReplayInfos2.addAll(getReplayOk());
									}else{
										setFalut();
									}
								}else{
									setFalut();
								}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Runs after a 1000 reply whichever branch was taken, even after a
								// JSONException; any other exception goes to the outer catch and
								// skips this.
								adapter = new CheckReportTwoAdapter(CheckReportActivity.this,listReplayInfos2,listFalut.size(), listOk.size());
								listViewReport.setAdapter(adapter);
							} else {
								Map<String, String> map = Config.setNetReturnToast(2);
								Set<String> set = map.keySet();
								for (String key : set) {
									if (rel.equals(key)) {
										ToastView.setToast(getApplicationContext(), map.get(key));
									}
								}
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						// A failed request builds the rows from the raw codes, as when offline.
						if(isFinishing()) return;
						setFalut();
						adapter = new CheckReportTwoAdapter(CheckReportActivity.this,listReplayInfos2,listFalut.size(), listOk.size());
						listViewReport.setAdapter(adapter);
						ToastView.setToast(getApplicationContext(), getResources().getString(R.string.net_noresponse));
					}
				});
	}

	/**
	 * Builds one collapsed level-0 row per fault system, with each comma-separated code as a child
	 * with a null TEXT, then appends the OK rows; rows are added to listReplayInfos2 without
	 * clearing it first.
	 */
	private void setFalut() {
		ReplayInfo replayInfo;
		if (listFalut != null && listFalut.size() != 0) {
			for (int i = 0; i < listFalut.size(); i++) {
				replayInfo = new ReplayInfo();
				try {
					Integer.parseInt(listFalut.get(i).get("DTCCOUNT") + "");
				} catch (Exception e) {
					Integer.parseInt(listFalut.get(i).get("DTCCOUNT") + "");
				}
				replayInfo.setSystemName(listFalut.get(i).get("SYSTEMNAME") + "");
				String falutDtc = listFalut.get(i).get("DTC")+"";
				replayInfo.setFaultCode(falutDtc);
				String[] dataString = falutDtc.split(",");
				if(dataString != null && dataString.length != 0){
					List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
					for (int k = 0; k < dataString.length; k++) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("FAULTCODE", dataString[k]);
						map.put("TEXT", null);
						list.add(map);
					}
					replayInfo.setList_replay(list);
					replayInfo.setExpanded(false);
					replayInfo.setHasChild(true);
					replayInfo.setLevel(0);
				}
				listReplayInfos2.add(replayInfo);
			}
		}
		listReplayInfos2.addAll(getReplayOk());
	}

	/**
	 * OK rows carry only the system name at level 0 and get no child list, so they have nothing to
	 * expand.
	 */
	private List<ReplayInfo>  getReplayOk(){
		ReplayInfo replayInfo;
		List<ReplayInfo> listOkInfos= new ArrayList<>();
		if (listOk != null && listOk.size() != 0) {
			for (int i = 0; i < listOk.size(); i++) {//遍历无故障码的系统，加到复合列表的listReplayInfos中
				replayInfo = new ReplayInfo();
				replayInfo.setSystemName(listOk.get(i).get("SYSTEMNAME") + "");
				replayInfo.setLevel(0);
				listOkInfos.add(replayInfo);
			}
		}
		return listOkInfos;
	}

	
	/**
	 * 初始化
	 */
	private void initView() {
		setBack(R.drawable.back_new);
		setTitleLeftListener();
		// temp 4 gets the sprice title without a share button; 0 and 1 get the report title and a
		// share button handled in onClick.
		if (temp == 4) {
			setBAMainTitle(getResources()
					.getString(R.string.title_check_report_sprice));
		}else if(temp == 0 || temp==1){//是检测报告的时候显示分享按钮
			setBAMainTitle(getResources().getString(R.string.title_check_report));
			setRightImage(R.drawable.share_edit);
			setTitleRightListener();
		}
		/**
		 * listview
		 */
		listViewReport = (ListView) findViewById(R.id.listViewReport);

		/**
		 * TextView
		 */
		tvCheckNewTime = (TextView) findViewById(R.id.tvCheckNewTime);
		tvReportResult = (TextView) findViewById(R.id.tvReportResult);
		textView_today_fault = (TextView) findViewById(R.id.textView_today_fault);
		textView_today_ok = (TextView) findViewById(R.id.textView_today_ok);
		tvCarNum = (TextView) findViewById(R.id.tvCarNum);
		tvCarType = (TextView) findViewById(R.id.tvCarType);
		tvReportUnit = (TextView) findViewById(R.id.tvReportUnit);
		tvCheckQue = (TextView) findViewById(R.id.tvCheckQue);
		tvCheckSystemFalutCount = (TextView) findViewById(R.id.tvCheckSystemFalutCount);
		tvCheckSystemCount = (TextView) findViewById(R.id.tvCheckSystemCount);
		tvCheckSystemFalutCodeCount = (TextView) findViewById(R.id.tvCheckSystemFalutCodeCount);
		tvCs = (TextView) findViewById(R.id.tvCs);
		tvCSF = (TextView) findViewById(R.id.tvCSF);
		
		/**
		 * 变量的初始化
		 */
		listOk = new ArrayList<Map<String, Object>>();
		listFalut = new ArrayList<Map<String, Object>>();
		list = new ArrayList<Map<String, Object>>();
		listReplayInfos2 = new ArrayList<>();
		
		listViewReport.setOnItemClickListener(this);
		
		/**
		 * 悬浮窗
		 */
		rl_float_dtc_checksystem = (RelativeLayout) view.findViewById(R.id.rl_float_dtc_checksystem);// 浮窗体

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// Seeded from the scroll offset; ACTION_DOWN overwrites them before any move uses them.
		lastX = rl_float_dtc_checksystem.getScrollX();
		lastY = rl_float_dtc_checksystem.getScrollY();
		// 为悬浮窗添加一个Touch事件监听
		rl_float_dtc_checksystem.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int ea = event.getAction();
				switch (ea) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();// 获取点击位置的x坐标
					xDownInScreen = (int) event.getRawX();// 获取点击位置的x坐标
					lastY = (int) event.getRawY();
					yDownInScreen = (int) event.getRawY();
					// The drag bounds are taken from the root view each time a drag begins.
					screenWidth = view.getWidth() ;
					screenHeight = view.getHeight() - context.getResources().getDimensionPixelSize(R.dimen.height_dec_repair_enter);
					break;
				// lastX/lastY hold the last move position, so a release within 5 px horizontally
				// and under 5 px vertically of the down point counts as a tap; a down at x 100
				// with the last move at 104 still opens the screen.
				case MotionEvent.ACTION_UP:
					// 减小点击时候偶尔的位移
					if (Math.abs(lastX - xDownInScreen) <= 5
							&& Math.abs(lastY - yDownInScreen) < 5) {
						// 跳转到竞价维修
						Intent intent = new Intent(context,
								SPriceRepairActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("iconFunctionActivity",
								2);
						// Passes the current rows, both system counts, the OK list and the report
						// map.
						DtcCodeShowIntent dtcCodeShowIntent = new DtcCodeShowIntent();
						dtcCodeShowIntent.setListReplayInfo(listReplayInfos2);
							dtcCodeShowIntent.setFaultSystemCount(listFalut.size());
							dtcCodeShowIntent.setNormalSystemCount(listOk.size());
							dtcCodeShowIntent.setListOk(listOk);
						dtcCodeShowIntent.setMapRecord(map);
						bundle.putSerializable("dtcRepair", dtcCodeShowIntent);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// 需要注意的是getRawX是触摸点相对于屏幕的坐标，而getX是相对于按钮的坐标
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;
					// 按钮移动后的上下左右坐标
					int left = v.getLeft() + dx;
					int top = v.getTop() + dy;
					int right = v.getRight() + dx;
					int bottom = v.getBottom() + dy;
					if (left < 0) {
						left = 0;
						right = left + v.getWidth();
					}
					if (right > screenWidth) {
						right = screenWidth;
						left = right - v.getWidth();
					}
					if (top < 0) {
						top = 0;
						bottom = top + v.getHeight();
					}
					if (bottom > screenHeight) {
						bottom = screenHeight;
						top = bottom - v.getHeight();
					}
					v.layout(left, top, right, bottom);
					lastX = (int) event.getRawX();// 更新lastX
					lastY = (int) event.getRawY();
					break;
				}
				// Returning true consumes every event, including the release that is treated as a
				// tap.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.linearBack:
			finish();
			break;
		case R.id.linearRight:
			// ID and TIME stay null if missing, and a null map is caught the same way; sharing
			// errors are swallowed too.
			String idString = null;
			String time = null;
			try {// map中可能没有ID或TIME
				idString = map.get("ID").toString();
				time = map.get("TIME").toString();
			} catch (Exception e) {
			}
			try {
				ShareContent shareContent = new ShareContent();
				shareContent.shareCheckReport2(this,
						mSharedFileUtils.getSN(), idString,
						mSharedFileUtils.getUserName(), time);// 报告分享
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
		try {
			ReplayInfo replayInfo = listReplayInfos2.get(postion);
			if (replayInfo.isHasChild() && !replayInfo.isExpanded()) {
				replayInfo.setExpanded(true);
				if(replayInfo.getList_replay() != null){
					adapter.falutSystemCount(adapter.getfalutSystemCount() + replayInfo.getList_replay().size());
					for (int i = 0; i < replayInfo.getList_replay().size(); i++) {
						ReplayInfo replayChild = new ReplayInfo();
						adapter.okSystemCount(listOk.size());
						// A missing FAULTCODE or TEXT gives the child row a null name or null
						// analysis text.
						if(replayInfo.getList_replay().get(i).get("FAULTCODE") == null){
							replayChild.setSystemName(null);
						}else{
							replayChild.setSystemName(replayInfo.getList_replay().get(i).get("FAULTCODE").toString());
						}
						if(replayInfo.getList_replay().get(i).get("TEXT") == null){
							replayChild.setAnalyName(null);
						}else{
							replayChild.setAnalyName(replayInfo.getList_replay().get(i).get("TEXT").toString());
						}
						
						replayChild.setLevel(1);
						listReplayInfos2.add(i + postion + 1, replayChild);
					}
				}
			} else if(replayInfo.isHasChild() && replayInfo.isExpanded()){
				replayInfo.setExpanded(false);
				List<ReplayInfo> listChild = new ArrayList<ReplayInfo>();
				if(replayInfo.getList_replay() != null){
					adapter.falutSystemCount(adapter.getfalutSystemCount() - replayInfo.getList_replay().size());
					adapter.okSystemCount(listOk.size());
					ReplayInfo temp = null;
					// Children sit directly after their parent, so the scan stops at the first
					// level-0 row.
					for (int i = postion+1; i < listReplayInfos2.size(); i++) {
						temp = listReplayInfos2.get(i);
						if (temp.getLevel() == 0) {
							break;
						}
						listChild.add(temp);
					} 
					listReplayInfos2.removeAll(listChild);
				}
				
			} else {
				return;
			}
			// Reached only after an expand or collapse; an exception in either is swallowed and
			// skips this refresh.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded to UMShareAPI so the share flow started from onClick gets its result.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens DtcBiddingRepairActivity with the same rows, counts and OK list as the floating
	 * button, but with repairInfo 0 and without the report map.
	 */
	@Override
	public void onclickDtcEnter(int swich) {
		
		// 跳转到竞价维修
		Intent intent = new Intent(context,
				DtcBiddingRepairActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("repairInfo",
				0);
		DtcCodeShowIntent dtcCodeShowIntent = new DtcCodeShowIntent();
		dtcCodeShowIntent.setListReplayInfo(listReplayInfos2);
		dtcCodeShowIntent.setFaultSystemCount(listFalut.size());
		dtcCodeShowIntent.setNormalSystemCount(listOk.size());
		dtcCodeShowIntent.setListOk(listOk);
		bundle.putSerializable("dtcRepair",
				dtcCodeShowIntent);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
