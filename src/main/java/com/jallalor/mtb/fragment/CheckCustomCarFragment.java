/*
 * Lets the user pick vehicle systems from a server-provided list, starts a check on them and polls
 * until the server reports a result. On view creation it asks for the current check status
 * (message 3, judge 3) and loads the system list (judge 0), which fills the CustomCheckAdapter.
 * Confirming the prompt dialog stores the chosen systems in system_table and sends the start
 * request (judge 1); each success schedules a status poll (message 2, judge 2) every 5 seconds
 * through the Handler. The fields state, lastCmd, count and isCancle are shared between the
 * response callbacks, the poll scheduler and the click handlers.
 */
package com.jallalor.mtb.fragment;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mtb.activity.CheckCustomActivity;
import com.jallalor.mtb.activity.CheckSystemRecordActivity;
import com.jallalor.mtb.activity.MainActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.adapter.CustomCheckAdapter;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.dialog.DeviceDialog;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.helper.MyLiteOpenHelper;
import com.jallalor.mtb.infor.ListMapSerializable;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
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

import org.apache.http.Header;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_check_custom)
public class CheckCustomCarFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private static final String TAG = "==CheckCustomCarFragment";
	/**
	 * Created only when the judge 0 response holds a non-empty list; onClick, onItemClick and
	 * showPromptDialog all read it afterwards.
	 */
	private CustomCheckAdapter adapter;
	private SQLiteDatabase db;
	private List<Map<String, Object>> listSystem;
	private ListView listView_every;
	private int state;// 服务器返回的设备状态
	private int lastCmd;// 设备最后执行的命令
	private String username;
	private TextView textTitle;
	private ImageView imageView_check_custom;
	@ViewInject(R.id.linearRight)
	private LinearLayout linearRight;
	@ViewInject(R.id.tvRight)
	private TextView tvRight;
	/**
	 * Number of status polls that came back unfinished or failed; the 24th resets it to 0 and
	 * reports failure, so one check waits at most about 24 × 5 s = 120 s.
	 */
	private int count;
	/**
	 * Set false when the user cancels the connecting dialog, which stops any further poll from
	 * being scheduled; showPromptDialog sets it back to true before each new check.
	 */
	private boolean isCancle = true;
	// ---true有请求，false没有请求
	AsyncHttpClient asyncHttpClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Turns delayed messages into requests on the main thread: what 2 is a progress poll (judge 2)
	 * and what 3 is the status check on entry (judge 3). Both send the same request parameters, so
	 * only the judge value decides how the response is handled.
	 */
	private Handler Handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				try {
					if (NetWorkWhetherConnect
							.isNetworkAvailable(getActivity())) {
						if (isAdded()) {
							// If the fragment is detached at poll time, no request is made and the
							// progress dialog is dismissed instead, which ends the polling chain.
							getNetContent(
									2,
									ParamsPostData.paramsCheckCarTotal("71",
											username, "0"));
						} else
							CustomProgress.dismissDialog();
					} else {
						if (isAdded()) {
							ToastView
									.setToast(
											getActivity(),
											getResources().getString(
													com.jallalor.utils.R.string.no_network));
						}
					}
				} catch (Exception e) {
				}
				break;
			case 3:
				try {
					if (NetWorkWhetherConnect
							.isNetworkAvailable(getActivity())) {
						// 判断车辆信息
						getNetContent(3,
								ParamsPostData.paramsCheckCarTotal("71",
										username, "0"));
					} else {
						if (isAdded()) {
							ToastView.setToast(getActivity(), getResources()
									.getString(com.jallalor.utils.R.string.no_network));
						}
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 发送消息
	 */
	private void sendHander(final int msg, long delect) {
		// Posts a runnable that, after delect milliseconds, sends a message whose what is msg; a
		// delay of 0 still defers the work to a later turn of the main looper.
		Handler.postDelayed(new Runnable() {
			public void run() {
				Message message = new Message();
				// --msg传递过来区别不同的请求
				message.what = msg;
				Handler.sendMessage(message);
			}
		}, delect);
	}

	/**
	 * Must run before any request is sent, because it creates listSystem and the views the
	 * callbacks update and opens db through mysqLiteOpenHelper.
	 */
	private void initView(View view) {
		listSystem = new ArrayList<Map<String, Object>>();
		listView_every = (ListView) view.findViewById(R.id.listView_every);
		listView_every.setOnItemClickListener(this);
		textTitle = (TextView) view.findViewById(R.id.tvMainTitle);
		textTitle.setText(getResources().getString(R.string.check));
		imageView_check_custom = (ImageView) view
				.findViewById(R.id.imageView_check_custom);
		// The start button stays disabled until onItemClick sees at least one chosen system.
		imageView_check_custom.setEnabled(false);
		imageView_check_custom.setOnClickListener(this);
		linearRight.setOnClickListener(this);
		tvRight.setText(getResources().getString(R.string.check_bottom_record));
		tvRight.setVisibility(View.VISIBLE);

		view.findViewById(R.id.linearBack).setOnClickListener(this);
		ImageView imageView = (ImageView) view.findViewById(R.id.ivBack);
		imageView.setVisibility(View.VISIBLE);

		mysqLiteOpenHelper = new MyLiteOpenHelper(getActivity());
		db = mysqLiteOpenHelper.getReadableDatabase();
	}

	private MyLiteOpenHelper mysqLiteOpenHelper;
	private Cursor cursor;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the username under the key "username".
		outState.putString("username", username);
	}

	/**
	 * 0 首次进入时系统列表 1 开始车检 2 车检进度 3 进入时查询车检状态
	 */
	public void getNetContent(final int judge, RequestParams params) {
		// A new client is made on every call and stored in the field, so the dialog's cancel and
		// onDestroyView cancel requests only on the most recent client.
		asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.post("http://server.example:5566", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						// Any response is ignored unless the fragment is still added, and only a
						// result of "1000" is processed further; other results are reported only
						// for judge 1.
						String json = new String(arg2);
						String result = JsonHelper.getMapResult(json);
						if (isAdded()) {
							if (result.equals("1000")) {
								if (judge == 0) {
									try {
										listSystem = JsonHelper
												.jsonStringToList(
														json,
														new String[] {
																"SYSTEMID",
																"NAME" },
														"SYSTEM");
										if (listSystem != null
												&& listSystem.size() != 0) {
											adapter = new CustomCheckAdapter(
													getActivity(), listSystem,
													textTitle,
													imageView_check_custom);
											listView_every
													.setAdapter(adapter);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else if (judge == 1) {
									// --code=1000代表车检
									if (isCancle) {
										// A successful start does not carry the outcome; the first
										// progress poll goes out 5 seconds later, unless the user
										// has already cancelled.
										sendHander(2, 5000);
									}
								} else if (judge == 2) {
									try{
										Map<String, Object> mapStatus = JsonHelper
												.jsonStringToMap(
														json,
														new String[] { "STATE",
																"LASTCMD",
																"LASTTIME",
																"ID", "SYSTEMID",
																"SYSTEMNAME" },
														null);
										// States 0 and 2 keep polling; 1 ends with an action
										// picked by LASTCMD; 9, 8 and 3 each show their own notice
										// and dismiss progress. Any other state leaves the
										// progress dialog up and stops polling, since no new poll
										// is scheduled.
										state = Integer.parseInt(mapStatus.get(
												"STATE").toString());
										if (state == 0 || state == 2) {
											// 继续轮询，最多24次
											count++;
											if (count == 24) {
												CustomProgress.dismissDialog();
												count = 0;
												if (isAdded()) {
													ToastView
															.setToast(
																	getActivity(),
																	getResources()
																			.getString(
																					R.string.toast_check_fail));
												}
											} else {
												if (isCancle) {
													sendHander(2, 5000);
												}
											}
										} else if (state == 1) {
											CustomProgress.dismissDialog();
											lastCmd = Integer.parseInt(mapStatus
													.get("LASTCMD").toString());
											if (lastCmd == 2) {// 车检
												try {
													Intent intent = new Intent(
															getActivity(),
															CheckCustomActivity.class);
													// Passes the systems chosen in the adapter on to
													// CheckCustomActivity with isChecking false, then
													// closes the host activity.
													ListMapSerializable listMapSerializable = new ListMapSerializable();
													listMapSerializable.setList(adapter
															.getListCheckData());
													Bundle bundle = new Bundle();
													bundle.putSerializable(
															"custom",
															listMapSerializable);
													bundle.putBoolean(
															"isChecking", false);
													intent.putExtras(bundle);
													startActivity(intent);
													getActivity().finish();
												} catch (Exception e) {
												}

											} else if (lastCmd == 1) {
												if (isAdded()) {
													ToastView
															.setToast(
																	getActivity(),
																	getResources()
																			.getString(
																					R.string.toast_cartotal_checking));
												}
											} else if (lastCmd == 9) {
												if (isAdded()) {
													ToastView
															.setToast(
																	getActivity(),
																	getResources()
																			.getString(
																					R.string.toast_upspeed_checking));
												}
											}
										} else if (state == 9) {
											DateNow.setDialogShowNortice(1,
													getActivity(),
													getResources().getString(
															R.string.toast_check_drive_connect),
													true);
											CustomProgress.dismissDialog();
										} else if (state == 8) {
											DateNow.setDialogShowNortice(1,
													getActivity(),
													getResources().getString(
															R.string.toast_check_flameout_connect),
													true);
											CustomProgress.dismissDialog();
										} else if (state == 3) {
											DateNow.setDialogShowNortice(1,
													getActivity(),
													getResources().getString(
															R.string.toast_check_outtime),
													true);
											CustomProgress.dismissDialog();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								} else if (judge == 3) {
									try{
										Map<String, Object> mapStatus = JsonHelper
												.jsonStringToMap(
														json,
														new String[] { "STATE",
																"LASTCMD",
																"LASTTIME",
																"ID", "SYSTEMID",
																"SYSTEMNAME" },
														null);
										
										// If STATE is missing or not a number it counts as 0, so
										// the entry check then does nothing.
										try{
											state = Integer.parseInt(mapStatus.get(
													"STATE").toString());
										}catch(Exception e){
											state = 0;
										}
									
										if (state == 0 || state == 2) {
											// 无需处理
										} else if (state == 1) {
											lastCmd = Integer.parseInt(mapStatus
													.get("LASTCMD").toString());
											// Unlike the poll branch, this one sends no system
											// list and sets isChecking true, because it was
											// reached from the status check on entry rather than
											// from a check the user just started.
											if (lastCmd == 2) {// 车检
												Intent intent = new Intent(
														getActivity(),
														CheckCustomActivity.class);
												Bundle bundle = new Bundle();
												bundle.putBoolean("isChecking",
														true);
												intent.putExtras(bundle);
												startActivity(intent);
												getActivity().finish();
											} else if (lastCmd == 1) {
												if (isAdded()) {
													ToastView
															.setToast(
																	getActivity(),
																	getResources()
																			.getString(
																					R.string.toast_cartotal_checking));
												}
											} else if (lastCmd == 9) {
												if (isAdded()) {
													ToastView
															.setToast(
																	getActivity(),
																	getResources()
																			.getString(
																					R.string.toast_upspeed_checking));
												}
											}
										}
									}catch(JSONException e){
										e.printStackTrace();
									}
								}
							} else {
								// For judges 0, 2 and 3 a non-"1000" result is dropped silently,
								// so a poll that returns it schedules no further poll.
								if (judge == 1) {
									if (isAdded()) {
										CustomProgress.dismissDialog();
										ToastView.setToast(getActivity(),
												getResources().getString(
														R.string.net_noresponse));
									}
								}
							}
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						Log.i("======CheckCustomCarFragment", "===onFailure==");
						if (judge == 1) {
							if (isAdded()) {
								CustomProgress.dismissDialog();
								ToastView.setToast(getActivity(), getResources()
										.getString(R.string.net_noresponse));
							}
						} else if (judge == 2) {
							// Failed polls count toward the same 24-attempt limit as unfinished
							// ones; a failure on judges 0 and 3 only logs.
							count++;
							if (count == 24) {
								CustomProgress.dismissDialog();
								count = 0;
								if (isAdded()) {
									ToastView.setToast(getActivity(),
											getResources().getString(
													R.string.toast_check_fail));
								}
							} else if (isCancle) {
								sendHander(2, 5000);
							}
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// Only the start request shows the cancellable progress dialog; it stays
						// up across the polls and is dismissed when a final state, the poll limit
						// or an error is reached.
						if (judge == 1) {
							CustomProgress.show(getActivity(), "正在连接设备...",
									true, false, new DialogInterface.OnCancelListener() {

										@Override
										public void onCancel(
												android.content.DialogInterface dialog) {
											if (LogPrint.printLog()) {
												Log.i("===CheckCustomCarFragment",
														"==取消dialog==");
											}
											// Cancelling aborts in-flight requests and clears
											// isCancle, so a poll already posted to the Handler
											// still runs once but schedules no more.
											asyncHttpClient
													.cancelAllRequests(true);
											isCancle = false;
										}
									});
						}
						Log.i("======CheckCustomCarFragment", "===onStart==");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						Log.i("======CheckCustomCarFragment", "===onFinish==");
					}
				});
	}

	/**
	 * 提示框
	 */
	public void showPromptDialog() {
		View viewContent = LayoutInflater.from(getActivity()).inflate(
				R.layout.content_promptdialog_check, null);

		DeviceDialog.showNormalDialog(viewContent, null, true, getActivity(),
				getResources().getString(R.string.dialog_no),
				getResources().getString(R.string.dialog_yes_check),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						// Declining still empties system_table but sends nothing.
						case R.id.button_cancle:
							DeviceDialog.dismissDialog();
							setClearSqlSystem();
							break;
						case R.id.button_finish:
							DeviceDialog.dismissDialog();
							List<Map<String, Object>> listCheckData = null;
							try {
								listCheckData = adapter.getListCheckData();
								// The table is cleared before the new selection is stored, so it
								// holds only the systems of the latest confirmed check.
								setClearSqlSystem();
								setSqlSystemChoose(listCheckData);
								String systemId = setSystemId(listCheckData);
								if (systemId != null) {
									// Resetting count here gives every new check a fresh limit of
									// 24 polls.
									isCancle = true;
									count = 0;
									// ------------------开车检---------------------------
									if (NetWorkWhetherConnect
											.isNetworkAvailable(getActivity())) {
										getNetContent(
												1,
												ParamsPostData
														.paramsCheckCustom(
																"73", username,
																systemId));
									} else {
										if (isAdded()) {
											ToastView
													.setToast(
															getActivity(),
															getResources()
																	.getString(
																			com.jallalor.utils.R.string.no_network));
										}
									}
								}
							} catch (Exception e) {
							}
							break;
						default:
							break;
						}

					}
				});
	}

	/**
	 * 置空存储data数据
	 */
	private void setClearSqlSystem() {
		try {
			// Opens a cursor on the table, deletes every row through db, then refreshes and closes
			// the cursor; any exception is swallowed and leaves the table as it was.
			cursor = mysqLiteOpenHelper.SelectCursor(
					"select * from system_table", null);
			// ----删除数据
			db.execSQL("delete from system_table");
			if (cursor != null) {
				cursor.requery();
				cursor.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 保存用户选择的系统
	 * 
	 * @param listSystem
	 */
	private void setSqlSystemChoose(List<Map<String, Object>> listSystem) {
		// Writes one row per chosen system; a SYSTEMID or NAME that is missing or throws is stored
		// as an empty string, so one bad entry does not stop the others. Empty or null input
		// writes nothing.
		if (listSystem != null && listSystem.size() != 0) {
			for (int i = 0; i < listSystem.size(); i++) {

				ContentValues cv = new ContentValues();
				try {
					cv.put("SYSTEMID", listSystem.get(i).get("SYSTEMID")
							.toString());
				} catch (Exception e) {
					cv.put("SYSTEMID", "");
				}
				try {
					cv.put("NAME", listSystem.get(i).get("NAME").toString());
				} catch (Exception e) {
					cv.put("NAME", "");
				}
				if (LogPrint.printLog()) {
					Log.i("===CheckCustomCarFragment",
							"====存储ContentValues==" + (cv.get("SYSTEMID"))
									+ "==" + (cv.get("NAME")));
				}
				db.insert("system_table", null, cv);// 插入数据
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		return x.view().inject(this, inflater, container);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must come before the requests below, since their callbacks use the views and
		// the list.
		initView(view);
		
		username = mSharedFileUtils.getUserName();
		if (NetWorkWhetherConnect.isNetworkAvailable(getActivity())) {
			// --------------判断是否车检------------------------
			sendHander(3, 0);
		} else {
			if (isAdded()) {
				ToastView.setToast(getActivity(),
						getResources().getString(com.jallalor.utils.R.string.no_network));
			}
		}
		if (NetWorkWhetherConnect.isNetworkAvailable(getActivity())) {
			getNetContent(0, ParamsPostData.paramsCheck("27", username));
		} else {
			if (isAdded()) {
				ToastView.setToast(getActivity(),
						getResources().getString(com.jallalor.utils.R.string.no_network));
			}
		}
		
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows whose tag is not a ViewHolder are ignored.
		if (view.getTag() instanceof CustomCheckAdapter.ViewHolder) {
			CustomCheckAdapter.ViewHolder holder = (CustomCheckAdapter.ViewHolder) view
					.getTag();
			holder.checkBoxCheckCustom.toggle();
			// The chosen count is read after the toggle; for example, selecting a third system
			// gives temp 3 and a title of the choose string, then 3, then the count string.
			// reclyZero is called after each read, in the same order as in onClick.
			int temp = adapter.getChooseData();
			if (LogPrint.printLog()) {
				Log.i(TAG, "=temp选择系统数量=" + temp);
			}
			if (temp == 0) {
				textTitle.setText(getResources().getString(R.string.check));
				imageView_check_custom.setEnabled(false);
				imageView_check_custom.setImageResource(R.drawable.custom_check_gray);
			} else {
				imageView_check_custom.setEnabled(true);
				imageView_check_custom.setImageResource(R.drawable.custom_check_light);
				textTitle.setText(getResources().getString(
						R.string.title_edit_recordroute_choose)
						+ temp
						+ getResources().getString(
								R.string.title_edit_recordroute_count));
			}
			adapter.reclyZero();// 回收集合
		}
	}

	/**
	 * Joins the SYSTEMID values with commas and no trailing comma, e.g. ids 5, 7 and 9 give
	 * "5,7,9"; an empty list gives an empty string.
	 */
	public String setSystemId(List<Map<String, Object>> listCheckData) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < listCheckData.size(); i++) {
			if (i != listCheckData.size() - 1) {
				sb.append(listCheckData.get(i).get("SYSTEMID") + ",");
			} else {
				sb.append("" + listCheckData.get(i).get("SYSTEMID"));
			}
		}
		String result = sb.toString();
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_check_custom:
			// Up to 20 chosen systems are allowed; with 21 only the limit notice appears. Within
			// the limit, a last known state of 1 with lastCmd 1 shows the busy notice instead of
			// the prompt.
			if(adapter.getChooseData() <= 20){
				adapter.reclyZero();// 回收集合
				if (state == 1) {
					if (lastCmd == 1) {
						if (isAdded()) {
							ToastView.setToast(getActivity(), getResources()
									.getString(R.string.toast_cartotal_checking));
						}
						return;
					}
				}
				showPromptDialog();
			}else{
				adapter.reclyZero();// 回收集合
				if (isAdded()) {
					ToastView.setToast(getActivity(), getResources()
							.getString(R.string.text_limit_system));
				}
			}
			break;
		case R.id.linearBack:
			// 返回主界面
			Intent intent = new Intent();
			intent.setClass(getActivity(), MainActivity.class);
			startActivity(intent);
			getActivity().finish();
			break;
		case R.id.linearRight:
			// 车检记录
			Intent intentStart = new Intent(getActivity(),
					CheckSystemRecordActivity.class);
			Bundle bundle = new Bundle();
			// Opens the record screen with the checkssytemrecord flag set to 1.
			bundle.putInt("checkssytemrecord", 1);
			intentStart.putExtras(bundle);
			startActivity(intentStart);
			break;
		default:
			break;
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels requests still running on the latest client and closes the helper, which also
		// closes the db taken from it in initView.
		if (asyncHttpClient != null) {
			asyncHttpClient.cancelAllRequests(true);
		}
		if (mysqLiteOpenHelper != null) {
			mysqLiteOpenHelper.close();
		}

	}
}
