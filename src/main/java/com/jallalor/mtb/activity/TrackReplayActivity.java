/*
 * Replays a recorded drive on a Baidu map. It reads a ToReplaySerializable from the launching
 * intent and posts a request for either one time range or several. The returned GPS rows become
 * start and end markers, a polyline, and a point list lat_dat that the SeekBar indexes. Playback
 * runs on a background thread that advances seekBartemp once per second, moves the car marker and
 * map centre, and posts the index to Handler2 for the text views; Handler3 resets the play button
 * at the end. Play and stop state is shared through the int flags playtemp and threadtemp, which
 * the thread polls on each step.
 */
package com.jallalor.mtb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.jallalor.mtb.R;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.infor.ReplayInfo;
import com.jallalor.mtb.infor.ToReplaySerializable;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.BaiduInfo;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.share.ShareContent;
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
 * 行程回放轨迹
 */
public class TrackReplayActivity extends BaseActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	
	private static final String TAG = "==TrackReplayActivity";

	/**
	 * Its progress is the index into both lat_dat and list_result; its max is set to the point
	 * count minus one once rows arrive.
	 */
	private SeekBar seekBar_replay;
	/**
	 * Made visible on the first press of the play button.
	 */
	private LinearLayout linear_replay_qipao;
	/**
	 * Statistics panel that the content toggle hides or shows and that setTransAniHide slides
	 * vertically.
	 */
	private LinearLayout linear_content;
	/**
	 * Switches between the replay_play and replay_pause images to follow playtemp.
	 */
	private ImageView imageView_replay_play;
	private ImageView imageView_replay_show;
	private ImageView imageView_replay_back;
	private ImageView imageView_replay_show_content;
	
	/**
	 * Shown only after a track with at least one row is loaded; hidden on an empty track, on a
	 * non-1000 result code and on request failure.
	 */
	private LinearLayout linear_replay_share;
	
	// 时间
	private TextView textView_replay_time2;
	/**
	 * Receives the second space-separated token of TIME, while textView_replay_time2 receives the
	 * first.
	 */
	private TextView textView_replay_time;
	
	/**
	 * Filled by moreStartAndEndTime2 with a start-to-end range, or by moreStartAndEndTime with one
	 * segment's range.
	 */
	private TextView replay_date;
	/**
	 * Shows the drive value from replaySerializable as-is; the same string is the divisor for the
	 * per-100 rates in showFourContent.
	 */
	private TextView replay_drive;

	private TextView textView_replay_speed;
	/**
	 * Shows the OILCONSUM field of the point currently selected.
	 */
	private TextView textView_replay_fueltime;

	/**
	 * Raw HARDACCELERATION count, forced to "0" when the value is empty or negative.
	 */
	private TextView textView_replay_fastup;
	private TextView textView_replay_fastdown;

	// 怠速时间
	private TextView textView_replay_idingspeed1;
	private TextView textView_replay_idingspeed2;
	private TextView textView_replay_idingspeed3;
	private TextView textView_replay_idingspeed4;

	private TextView textView_replay_averagespeed;
	private TextView textView_replay_maxspeed;
	private TextView textView_replay_maxzhuan;

	private TextView textView_replay_usertime1;
	private TextView textView_replay_usertime2;
	private TextView textView_replay_usertime3;
	private TextView textView_replay_usertime4;

	private TextView textView_replay_oil;
	private TextView textView_replay_oilprice;
	private TextView textView_replay_hundredoil;

	// 每百公里急加速、急减速次数
	private TextView textView_record_hundred_passup;
	private TextView textView_record_hundred_passdown;

	/**
	 * Its lifecycle is forwarded from onPause, onResume and onDestroy.
	 */
	private MapView mMapView = null; // 地图View

	/**
	 * Taken from mMapView in showBaidu; every marker and polyline in this activity is added to it.
	 */
	private BaiduMap mBaiduMap;

	/**
	 * Car icon used only for the moving marker.
	 */
	private BitmapDescriptor icon_man;
	/**
	 * Also written by onProgressChanged and read by the locate button and Handler3.
	 */
	private LatLng latlng; // 当前回放点
	/**
	 * The moving marker; it is created only after lat_dat has points, by showUi, setReplayMore or
	 * onStart.
	 */
	Marker changeMarker;
	/**
	 * Options of the most recently created moving marker.
	 */
	MarkerOptions option;

	/**
	 * Inflated root kept so the content toggle can invalidate it.
	 */
	private View view;

	/**
	 * Read from the "replay" extra in initView(); showFourContent and the share click reload it
	 * from the intent if it is null.
	 */
	ToReplaySerializable replaySerializable;
	/**
	 * GPS rows keyed TIME, LONGITUDE, SPEED, STATUS, LATITUDE and OILCONSUM, index-aligned with
	 * lat_dat. For several ranges, the rows of each part are appended in response order.
	 */
	private List<Map<String, Object>> list_result;
	/**
	 * Segments with STARTTIME, ENDTIME and COUNT parsed from the time-array JSON; it is filled
	 * only when oneReplay is false.
	 */
	private List<Map<String, Object>> listTime2;
	/**
	 * Summary values from the response; on the multi-range path only four aggregated keys are put
	 * into it.
	 */
	private Map<String, Object> map_result;
	
	/**
	 * Set from replaySerializable.isOneReplay(). It chooses the request parameters, the parse
	 * path, the date text and the share path, and it is kept across saved instance state.
	 */
	private boolean oneReplay = true;

	private String username;

	// 经纬度集合
	private List<LatLng> lat_dat = new ArrayList<LatLng>();
	private int seekBartemp = 0;//当前回放点的序号
	private int playtemp = 0;//播放按钮判断0暂停，1播放
	private int threadtemp = 0;//线程判断0暂停，1让线程停止
	/**
	 * Any value other than 0 or 1 is treated like 0 in onStart.
	 */
	private int showContent = 0;//内容显示判断0内容显示，1屏幕显示

	// 回放线程
	private Thread thread;

	/**
	 * 收到回放线程的进度消息，更新时间、速度和油耗显示
	 */
	private Handler Handler2 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				try {
					// The playback thread boxes the current point index into msg.obj.
					int seekBartemp2 = (Integer) msg.obj;
					if(LogPrint.printLog()) {
						Log.i(TAG, "===seekBartemp2===" + seekBartemp2);
					}
					// TIME is split on spaces. Token 0 goes to time2 and token 1 goes to time; a
					// value without a space makes index 1 throw, and the empty catch then leaves
					// the views partly updated.
					textView_replay_time2.setText(list_result.get(seekBartemp2)
							.get("TIME").toString().split(" ")[0]);
					textView_replay_time.setText(list_result.get(seekBartemp2)
							.get("TIME").toString().split(" ")[1]);
					textView_replay_speed.setText(list_result.get(seekBartemp2)
							.get("SPEED").toString()
							+ getResources().getString(R.string.unit_kmh));
					textView_replay_fueltime.setText(list_result
							.get(seekBartemp2).get("OILCONSUM").toString());

				} catch (Exception e) {
				}
				break;
			}
		}
	};

	/**
	 * 当播放结束后更新状态，播放按钮
	 */
	private Handler Handler3 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				try {
					// Clearing playtemp lets the next play click start a new thread instead of
					// stopping.
					playtemp = 0;
					imageView_replay_play
							.setImageResource(R.drawable.replay_play);
					// Recentres the map on the entry at the current seekBartemp and re-shows the
					// car marker.
					latlng = lat_dat.get(seekBartemp);
					changeMarker.setVisible(true);
					MapStatusUpdate statusUpdate1 = MapStatusUpdateFactory
							.newMapStatus(new MapStatus.Builder().target(latlng)
									.build());
					mBaiduMap.animateMapStatus(statusUpdate1);
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	@Override
	public void initView(Bundle savedInstanceState) {
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());

		// Inflated with a null parent and kept in view so onClick can invalidate the whole screen.
		view = LayoutInflater.from(this).inflate(R.layout.activity_track_replay,
				null);
		setContentView(view);
		// Must run before the request below, because it sets replaySerializable and oneReplay,
		// which the branches read.
		initView();//控件初始化
		try {
			mMapView = (MapView) findViewById(R.id.bmapView);
			// Assigns mBaiduMap, which BaiduInfo.getStartCenter and every later overlay call need.
			showBaidu();
			username = mSharedFileUtils.getUserName();// 获取登录用户名

			BaiduInfo.getStartCenter(mBaiduMap, this, 2);// 获取百度初始中心点
			// Without a connection no request is sent and the screen stays without a track or
			// statistics.
			if(NetWorkWhetherConnect.isNetworkAvailable(getApplicationContext())) {
				if(oneReplay) {
					if(LogPrint.printLog()) {
						Log.i(TAG, "=paramsOneReplay=" + ParamsPostData.paramsOneReplay("14", username, replaySerializable.getStartTime(), replaySerializable.getEndTime()));
					}
					// Single range: sends the intent's start and end times; judge 0 makes
					// onSuccess parse a track.
					getNetContent(0,oneReplay, ParamsPostData.paramsOneReplay("14", username, replaySerializable.getStartTime(), replaySerializable.getEndTime()),"http://track-server.example:5566");//单日
				}else{
					if(LogPrint.printLog()) {
						Log.i(TAG, "=paramsMoreReplay=" + ParamsPostData.paramsMoreReplay("80", username, ""+replaySerializable.getTimeCount(), replaySerializable.getTimeArrayjson()));
					}
					// Several ranges: sends the range count and the raw time-array JSON instead of
					// one start and end.
					getNetContent(0,false, ParamsPostData.paramsMoreReplay("80", username, ""+replaySerializable.getTimeCount(), replaySerializable.getTimeArrayjson()),"http://track-server.example:5566");//多日
				}
			}else{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {
		}
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initData() {
	}
	
	/**
	 * 根据回放进度刷新所在时间段
	 */
	private void moreStartAndEndTime(int seekBartemp2) {
		// Shows the range of the segment whose index span contains the given point. COUNT is
		// treated as a cumulative upper bound: segment 0 covers 0..COUNT0-1 and segment j covers
		// COUNT(j-1)..COUNT(j)-1. For example, with COUNTs 10 and 25, index 12 matches segment 1
		// because 12 > 9 and 12 <= 24. A single range has no segments and leaves the text alone.
		if(!oneReplay) {
			for(int j = 0;j<listTime2.size();j++) {
				if(j == 0) {
					if(seekBartemp2 >=0 && seekBartemp2 <=(Integer.parseInt(""+listTime2.get(j).get("COUNT")) -1)) {
						replay_date.setText(listTime2.get(j).get("STARTTIME")+" 至  "+listTime2.get(j).get("ENDTIME"));
					}
				}else{
					if(LogPrint.printLog()) {
						Log.i(TAG, "=seekBartemp2="+seekBartemp2+"=上一个count="+(seekBartemp2 >=(Integer.parseInt(""+listTime2.get(j-1).get("COUNT")) -1))+"=值="+(Integer.parseInt(""+listTime2.get(j-1).get("COUNT")) -1)+"===下一个count="+(seekBartemp2 <=(Integer.parseInt(""+listTime2.get(j).get("COUNT")) -1))+"=值="+(Integer.parseInt(""+listTime2.get(j).get("COUNT")) -1));
					}
					if((seekBartemp2 >(Integer.parseInt(""+listTime2.get(j-1).get("COUNT")) -1)) && (seekBartemp2 <=(Integer.parseInt(""+listTime2.get(j).get("COUNT")) -1))) {
						replay_date.setText(listTime2.get(j).get("STARTTIME")+" 至  "+listTime2.get(j).get("ENDTIME"));
					}
				}
			}
		}
	}
	
	/**
	 * 刷新时间
	 */
	private void moreStartAndEndTime2() {
		// A single range uses the intent's start and end. Several ranges span from the first
		// segment's STARTTIME to the last segment's ENDTIME; a null or empty listTime2 leaves the
		// text unchanged.
		if(oneReplay) {
			replay_date.setText(replaySerializable.getStartTime()+" 至  "+replaySerializable.getEndTime());
		}else{
			if(listTime2 != null && listTime2.size() !=0) {
				if(listTime2.size() ==1) {
					replay_date.setText(listTime2.get(0).get("STARTTIME")+" 至  "+listTime2.get(0).get("ENDTIME"));
				}else{
					replay_date.setText(listTime2.get(0).get("STARTTIME")+" 至  "+listTime2.get(listTime2.size()-1).get("ENDTIME"));
				}
			}
		}
	}
		
	/**
	 * 获取内容
	 */
	public void getNetContent(final int judge,boolean oneReplay, RequestParams params, String url) {
		// Each call builds its own client, with a timeout of 1000 * 60 ms, that is, 60 seconds.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(1000 * 60);
		client.post(url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						// Shown at request start and dismissed in onFinish.
						CustomProgress.show(TrackReplayActivity.this, "",
								true, false, null);
					}

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Decoded with the platform default charset.
						final String jsonString = new String(responseBody);

						// Judge 0 is the track load from initView; judge 1 is the share-key
						// request sent by the multi-range share click.
						if (judge == 0) {
							String result = JsonHelper.getMapResult(jsonString);
							// Only result 1000 is parsed. 9999 only hides sharing; any other code
							// is looked up in the Config.setNetReturnToast(0) map and toasted if a
							// key matches.
							if (result.equals("1000")) {
								try {
									// This oneReplay is the method parameter captured by the
									// handler, not the field.
									if(oneReplay) {
										// Fresh containers replace the ones made in initView, so a
										// repeated load does not mix rows.
										list_result = new ArrayList<Map<String,Object>>();
										map_result = new HashMap<String,Object>();
										try {
											// Track rows come from the "GPSDATA" array of the
											// response.
											list_result = JsonHelper.jsonStringToList( jsonString,new String[] { "TIME", "LONGITUDE",
													"SPEED", "STATUS","LATITUDE", "OILCONSUM" }, "GPSDATA");
											map_result = JsonHelper.jsonStringToMap(jsonString, new String[] { "IDLELONG", "MAXIMUMSPEED",
													"AVERAGESPEED", "TOPSPEED","HARDACCELERATION", "RAPIDDECELERATION" }, null);
											// Runs after both the list and the summary map are
											// parsed, because showUi reads both.
											showUi();//刷新UI
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}else {//多日
										try {
											// Returns one ReplayInfo per range, each with its own
											// summary map and GPS row list.
											List<ReplayInfo> listReplayLines = DateNow.setJsonReplay2( jsonString, new String[] { "IDLELONG", "MAXIMUMSPEED", "AVERAGESPEED", "TOPSPEED","HARDACCELERATION", "RAPIDDECELERATION" },new String[] {"TIME", "LONGITUDE", "SPEED","STATUS", "LATITUDE", "OILCONSUM" }, "LIST","GPSDATA");
											
											List<Map<String, Object>> listPart;
											Map<String, Object> mapPart;
											
											Log.i("====TrackReplayActivity", "==listReplayLines据量=="+listReplayLines.size());
											int tempCount = 0;
											for(int i = 0;i<listReplayLines.size();i++) {
												listPart = listReplayLines.get(i).getList_replay();
												// Null or empty parts are skipped, so they add no
												// markers, polyline or rows.
												if(listPart !=null && listPart.size() !=0) {
													if(LogPrint.printLog()){
														Log.i("====TrackReplayActivity", "==listPart=="+listPart.size()+"=count=="+listPart.size());
													}
													tempCount += listPart.size();
													// Draws this part's start and end markers and
													// polyline. It passes index i, and only i == 0 also
													// gets BaiduInfo.setStartAndEndToMap.
													setUiMore(listPart, i);//设置界面控件
													// Appending to the list created in initView makes
													// seek indexes run continuously across all parts.
													list_result.addAll(listPart);
												}
											}
											// Builds lat_dat, the seek bar range, the first-point
											// texts and the moving marker from the combined rows.
											setReplayMore(list_result);//设置速度和时间控件
											
											// 四个内容
											int hardacceleration2 = 0;
											int rapiddeceleration2 = 0;
											double toptimespeed = 0;
											int maximumspeed = 0;
											double speed = 0;
											int speed2 = 0;
											for(int j = 0;j<listReplayLines.size();j++) {
												mapPart = listReplayLines.get(j).getMap_replay();
												if(mapPart !=null) {
													// A missing or non-integer count throws here; the
													// outer catch then skips both the summary and the
													// date update.
													hardacceleration2 +=  Integer.parseInt(mapPart.get("HARDACCELERATION").toString());
													rapiddeceleration2 += Integer.parseInt(mapPart.get("RAPIDDECELERATION").toString());
													if(mapPart.get("TOPSPEED")!= null) {
														speed = Double.parseDouble(mapPart.get("TOPSPEED").toString());
														if(LogPrint.printLog()){
															Log.i(TAG, "=speed="+speed);
														}
														// With a start of 0 and a >= comparison, negative
														// values leave the maximum at 0.
														if(speed >=toptimespeed) {
															toptimespeed = speed;
														}
													}
													if(mapPart.get("MAXIMUMSPEED")!= null) {
														speed2 = Integer.parseInt(mapPart.get("MAXIMUMSPEED").toString());
														if(speed2 >=maximumspeed) {
															maximumspeed = speed2;
														}
													}
												}
											}
											// Stored as strings so that showFourContent parses
											// them the same way as on the single-range path.
											map_result.put("HARDACCELERATION", ""+hardacceleration2);
											map_result.put("RAPIDDECELERATION", ""+rapiddeceleration2);
											map_result.put("TOPSPEED", ""+toptimespeed);
											map_result.put("MAXIMUMSPEED", ""+maximumspeed);
											showFourContent(map_result);//设置四个内容
											
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									// Sets the overall date range after either path has succeeded.
									moreStartAndEndTime2();
								} catch (Exception e) {
								}
							} else if (result.equals("9999")) {
								linear_replay_share.setVisibility(View.INVISIBLE);
							}  else {
								linear_replay_share.setVisibility(View.INVISIBLE);
								// Maps result codes to toast texts; only an exactly matching key
								// shows a toast.
								Map<String, String> map_return = Config.setNetReturnToast(0);
								Set<String> keys = map_return.keySet();
								for (String key : keys) {
									if (result.equals(key)) {
										// 错误toast提示
										ToastView.setToast(
												getApplicationContext(),
												map_return.get(key));
									}
								}
							}
						}else if (judge == 1) {
							
							try {
								// Reads only resultcode and id from the share-key response.
								Map<String, Object> map = new HashMap<String, Object>();
								map = JsonHelper.jsonStringToMap(jsonString,
										new String[] { "resultcode", "id" },
										null);

								String result = map.get("resultcode").toString();
								// On 0000, the returned id goes into the share text through
								// DateNow.stringToShare2.
								if (result.equals("0000")) {// 返回成功
									// Concatenating with "" turns a missing id into the string
									// "null".
									String idString = map.get("id")+"";//获取动态id号
									// 调用分享
									ShareContent shareContent = new ShareContent();
									shareContent.setShareContent(TrackReplayActivity.this,
											DateNow.stringToShare2("http://cloud-service.example:8080/4s_web/replayMore.jsp", idString),
											getResources().getString(
													R.string.share_content_track),
											"", 2, TrackReplayActivity.this.context);
								} else if (result.equals("9999")) {
									ToastView.setToast(
											getApplicationContext(),getResources().getString(R.string.net_noresponse));
								
								} else if (result.equals("0002")) {
									ToastView.setToast(
											getApplicationContext(),getResources().getString(R.string.toast_share_replay));
								
								}else if (result.equals("0001")) {
									ToastView.setToast(
											getApplicationContext(),getResources().getString(R.string.record_usernameNullExists));
								
								} 
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// The library calls this after success or failure, so the progress dialog
						// is closed either way.
						CustomProgress.dismissDialog();

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						// On failure, sharing is hidden and a no-response toast is shown; lat_dat
						// stays empty, so seeking and playing do nothing.
						linear_replay_share.setVisibility(View.INVISIBLE);
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.net_noresponse),Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	// 设置数据
	public void showUi() {
		try {
			// A null or empty list hides sharing and shows the track_no toast instead of drawing
			// anything.
			if (list_result != null && list_result.size() != 0) {// 轨迹
				linear_replay_share.setVisibility(View.VISIBLE);
				// 开始定位点
				LatLng latLng3 = new LatLng(Double.parseDouble(list_result.get(0).get("LATITUDE").toString()), Double.parseDouble(list_result.get(0).get("LONGITUDE").toString()));
				// 结束定位点
				LatLng latLng1 = new LatLng(Double.parseDouble(list_result.get(list_result.size() - 1).get("LATITUDE").toString()), Double.parseDouble(list_result.get(list_result.size() - 1).get("LONGITUDE").toString()));

				// 纠偏
				LatLng startLatLng = DateNow.jiupian(latLng3);
				LatLng endLatLng = DateNow.jiupian(latLng1);

				BaiduInfo.setStartAndEndToMap(startLatLng, endLatLng,mBaiduMap);// 标记start、end点
				
				// Shows the summary from map_result together with the intent's totals.
				showFourContent(map_result);//设置四个内容

				// Max is size-1 so that progress indexes rows directly; for example, 120 rows give
				// progress 0..119.
				seekBar_replay.setMax(list_result.size() - 1);

				// Appends to lat_dat without clearing it, keeping it index-aligned with
				// list_result on the first load.
				for (int i = 0; i < list_result.size(); i++) {
					LatLng latLng_data = new LatLng(Double.parseDouble(list_result.get(i).get("LATITUDE").toString()), Double.parseDouble(list_result.get(i).get("LONGITUDE").toString()));

					// 纠偏
					lat_dat.add(DateNow.jiupian(latLng_data));
				}
				// A lone point is duplicated, so lat_dat holds two equal entries.
				if (lat_dat != null && lat_dat.size() == 1) {
					lat_dat.add(lat_dat.get(0));
				}

				// The first row fills the time, fuel and speed views before any seeking.
				textView_replay_time2.setText(list_result.get(0).get("TIME")
						.toString().split(" ")[0]);
				textView_replay_time.setText(list_result.get(0).get("TIME")
						.toString().split(" ")[1]);
				textView_replay_fueltime.setText(list_result.get(0)
						.get("OILCONSUM").toString());
				textView_replay_speed.setText(list_result.get(0).get("SPEED")
						.toString()
						+ getResources().getString(R.string.unit_kmh));

				// 添加开始与结束定位点
				try {
					putOneMarker(startLatLng, true);// 开始点
					putOneMarker(endLatLng, false);// 结束点

					// The polyline is built from list_result again rather than from lat_dat.
					addCustomElementsDemo(list_result);// 添加轨迹线
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				if (lat_dat.size() != 0) {// 滑动点
					// On a first load seekBartemp is still 0 unless the seek bar has already
					// moved.
					latlng = lat_dat.get(seekBartemp);
					try {
						option = new MarkerOptions().position(latlng)
								.icon(icon_man);
						// 在地图上添加Marker，并显示
						changeMarker = (Marker) (mBaiduMap.addOverlay(option));
					} catch (Exception e) {
					}
				}
			} else {
				linear_replay_share.setVisibility(View.INVISIBLE);
				ToastView.setToast(getApplicationContext(), getResources()
						.getString(R.string.track_no));
			}
		} catch (Exception e) {
		}
	}
	
	// 设置数据
	public void setReplayMore(List<Map<String, Object>> listResult) {
		// Same as showUi for seeking and the moving marker, but without the start and end markers,
		// polyline and summary, which setUiMore and showFourContent provide on this path.
		if (listResult != null && listResult.size() != 0) {// 轨迹
			linear_replay_share.setVisibility(View.VISIBLE);

			// Progress runs across the combined rows of all parts.
			seekBar_replay.setMax(listResult.size() - 1);

			for (int i = 0; i < listResult.size(); i++) {
				LatLng latLng_data = new LatLng(Double.parseDouble(listResult.get(i).get("LATITUDE").toString()), Double.parseDouble(listResult.get(i).get("LONGITUDE").toString()));

				// 纠偏
				lat_dat.add(DateNow.jiupian(latLng_data));
			}
			if (lat_dat != null && lat_dat.size() == 1) {
				lat_dat.add(lat_dat.get(0));
			}

			textView_replay_time2.setText(listResult.get(0).get("TIME").toString().split(" ")[0]);
			textView_replay_time.setText(listResult.get(0).get("TIME").toString().split(" ")[1]);
			textView_replay_fueltime.setText(listResult.get(0).get("OILCONSUM").toString());
			textView_replay_speed.setText(listResult.get(0).get("SPEED").toString() + getResources().getString(R.string.unit_kmh));

			if (lat_dat.size() != 0) {// 滑动点
				// Places the moving marker at the current seek index of the combined points.
				latlng = lat_dat.get(seekBartemp);
				try {
					option = new MarkerOptions().position(latlng).icon(icon_man);
					// 在地图上添加Marker，并显示
					changeMarker = (Marker) (mBaiduMap.addOverlay(option));
				} catch (Exception e) {
				}
			}
		} else {
			linear_replay_share.setVisibility(View.INVISIBLE);
			ToastView.setToast(getApplicationContext(), getResources().getString(R.string.track_no));
		}
	}
	
	// 设置数据
	public void setUiMore( List<Map<String, Object>>listPart,int temp) {
		// Any failure while drawing one part, such as unparsable coordinates, is swallowed so that
		// the other parts still draw.
		try {
			
			// 开始定位点
			LatLng latLng3 = new LatLng(Double.parseDouble(listPart.get(0).get("LATITUDE").toString()), Double.parseDouble(listPart.get(0).get("LONGITUDE").toString()));
			// 结束定位点
			LatLng latLng1 = new LatLng(Double.parseDouble(listPart.get(listPart.size() - 1).get("LATITUDE").toString()), Double.parseDouble(listPart.get(listPart.size() - 1).get("LONGITUDE").toString()));

			// 纠偏
			LatLng startLatLng = DateNow.jiupian(latLng3);
			LatLng endLatLng = DateNow.jiupian(latLng1);

			// Only the part at index 0 gets BaiduInfo.setStartAndEndToMap; every part gets its own
			// start and end markers.
			if(temp == 0) {
				BaiduInfo.setStartAndEndToMap(startLatLng, endLatLng,mBaiduMap);// 标记start、end点
			}
			// 添加开始与结束定位点
			try {
				putOneMarker(startLatLng, true);// 开始点
				putOneMarker(endLatLng, false);// 结束点

				// Each part draws its own polyline, so gaps between ranges are not joined.
				addCustomElementsDemo(listPart);// 添加轨迹线
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Resets the play and stop flags whenever the activity becomes visible.
		playtemp = 0;
		threadtemp = 0;
		// Reapplies the panel toggle so that the icon and visibility match showContent.
		if(showContent == 0) {
			imageView_replay_show_content.setImageResource(R.drawable.replay_fullscreen);
			linear_content.setVisibility(View.VISIBLE);
		}else if(showContent == 1) {
			imageView_replay_show_content.setImageResource(R.drawable.replay_zoom);
			linear_content.setVisibility(View.GONE);
		}else{
			imageView_replay_show_content.setImageResource(R.drawable.replay_fullscreen);
			linear_content.setVisibility(View.VISIBLE);
		}
		
		if (lat_dat.size() != 0) {
			latlng = lat_dat.get(seekBartemp);
			try {
				// Adds a new moving marker only if none exists or the current one is hidden.
				if (changeMarker == null || !changeMarker.isVisible()) {
					option = new MarkerOptions().position(latlng).icon(icon_man);

					// 在地图上添加Marker，并显示
					changeMarker = (Marker) (mBaiduMap.addOverlay(option));
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 隐藏地图
		mMapView.onPause();
		// Pausing stops playback: threadtemp = 1 makes a running thread break at its next step.
		playtemp = 0;
		imageView_replay_play.setImageResource(R.drawable.replay_play);
		if (thread != null && thread.isAlive()) {
			threadtemp = 1;
		}
		Thread.interrupted();// 只清除当前线程的中断标志，回放线程靠threadtemp停止
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 显示地图
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the user name and replay mode are saved; track data is not.
		outState.putString("username", username);
		outState.putBoolean("oneReplay", oneReplay);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate-time setup, so restored values affect later reads but not the
		// request already sent.
		username = savedInstanceState.getString("username");
		oneReplay = savedInstanceState.getBoolean("oneReplay");
	}

	public void showBaidu() {
		// Needs mMapView found first; the map obtained here is used by every overlay call.
		mBaiduMap = mMapView.getMap();

		BaiduInfo.zoomInAndOut(mMapView);
		BaiduInfo.removeViewLogo(mMapView);
		// 比例尺设置
		BaiduInfo.setPercent(mBaiduMap, 18.0f);
	}
	
	/**
	 * 当从服务器获取到4个数据时候
	 */
	public void showFourContent(Map<String, Object> map){
		// Reloads the intent object if it was not set yet, because the drive, idle and oil fields
		// below come from it.
		if(replaySerializable == null) {
			replaySerializable = (ToReplaySerializable) getIntent().getExtras().getSerializable("replay");
		}
		// For each count: an empty or negative value shows "0" in both views. Otherwise the raw
		// count is shown, along with a per-100 rate of ceil(count / drive * 100), or "0" when
		// drive is 0. For example, 3 over a drive of 42.5 gives 7.06, shown as 8.
		if("".equals(map.get("HARDACCELERATION").toString())) {
			textView_replay_fastup.setText("0");
			textView_record_hundred_passup.setText("0");
		}else if(Integer.parseInt(map.get("HARDACCELERATION")
				.toString()) <0) {
			textView_replay_fastup.setText("0");
			textView_record_hundred_passup.setText("0");
		}else{
			textView_replay_fastup.setText(map.get("HARDACCELERATION")
					.toString());
			if(Double.parseDouble(replaySerializable.getDrive()) == 0) {
				textView_record_hundred_passup.setText("0");
			}else{
				textView_record_hundred_passup.setText((int) Math.ceil(Integer.parseInt(map.get("HARDACCELERATION")
						.toString()) / Double.parseDouble(replaySerializable.getDrive()) * 100)
						+ "");
			}
		}
		
		if("".equals(map.get("RAPIDDECELERATION").toString())) {
			textView_replay_fastdown.setText("0");
			textView_record_hundred_passdown.setText("0");
		}else if(Integer.parseInt(map.get("RAPIDDECELERATION")
				.toString())<0) {
			textView_replay_fastdown.setText("0");
			textView_record_hundred_passdown.setText("0");
		}else{
			textView_replay_fastdown.setText(map.get("RAPIDDECELERATION")
					.toString());
			if(Double.parseDouble(replaySerializable.getDrive()) == 0) {
				textView_record_hundred_passdown.setText("0");
			}else{
				textView_record_hundred_passdown.setText((int) Math.ceil(Integer.parseInt(map.get("RAPIDDECELERATION")
						.toString()) / Double.parseDouble(replaySerializable.getDrive()) * 100)
						+ "");
			}
		}
		
		
		// A missing or empty TOPSPEED shows "--" instead of a number.
		if(map.get("TOPSPEED") == null || "".equals(map.get("TOPSPEED").toString())) {//最高速度
			textView_replay_maxspeed.setText("--");
		}else{
			textView_replay_maxspeed.setText(map.get("TOPSPEED").toString());
		}
		// MAXIMUMSPEED is treated the same way, with "--" for a missing or empty value.
		if(map.get("MAXIMUMSPEED") == null || "".equals(map.get("MAXIMUMSPEED").toString())) {//最高转速
			textView_replay_maxzhuan.setText("--");
		}else{
			textView_replay_maxzhuan.setText(map.get("MAXIMUMSPEED").toString());
		}
			
		// The idle time string must parse as an int; DateNow.setText4 spreads it over four views.
		int idletime = Integer.parseInt(replaySerializable.getIdTime());
		DateNow.setText4(idletime,
				textView_replay_idingspeed1, textView_replay_idingspeed2, 
				textView_replay_idingspeed3, textView_replay_idingspeed4);

		textView_replay_averagespeed.setText(replaySerializable
				.getAverdSpeed());

		replay_drive.setText(replaySerializable.getDrive());
		
		// 驾驶时间
		DateNow.setText4(
				(int) (Double.parseDouble(replaySerializable
						.getUserTime())),
				textView_replay_usertime1, textView_replay_usertime2, 
				textView_replay_usertime3, textView_replay_usertime4);

		// The oil value is formatted through DateNow.bumberDouble.
		textView_replay_oil.setText(""
				+ DateNow.bumberDouble((Double.parseDouble(""
						+ replaySerializable.getOil()))));

		textView_replay_oilprice.setText(replaySerializable
				.getOilMoney());

		textView_replay_hundredoil.setText(replaySerializable
				.getHundredOil());
	}

	/**
	 * 设置分享内容
	 * 
	 * @param map_result
	 */
	public String getShareContent(Map<String, Object> map_result,ToReplaySerializable replaySerializable) {
		// Joins the drive, the usage time and both counts with resource labels; a missing map key
		// is concatenated as "null".
		String string = getResources().getString(R.string.share_drive)
				+ replaySerializable.getDrive()
				+ getResources().getString(R.string.unit_gongli) + ","
				+ getResources().getString(R.string.share_use)
				+ DateNow.setText2((int) (Double.parseDouble(replaySerializable.getUserTime())))
				+ ","
				+ getResources().getString(R.string.record_statistical_fastup)
				+ map_result.get("HARDACCELERATION")
				+ getResources().getString(R.string.unit_ci)
				+ ","
				+ getResources().getString(R.string.record_statistical_fastdown)
				+ map_result.get("RAPIDDECELERATION")
				+ getResources().getString(R.string.unit_ci);
		return string;
	}

	// 创建一个大头针对象
	private void putOneMarker(LatLng curLatLng, boolean start) throws InterruptedException {
		try {
			BitmapDescriptor bitmapDescriptor;
			// A true start chooses the start icon; otherwise the end icon is used.
			if (start) {
				bitmapDescriptor = BitmapDescriptorFactory
						.fromResource(R.drawable.manager_start);
			} else {
				bitmapDescriptor = BitmapDescriptorFactory
						.fromResource(R.drawable.replay_end);
			}

			// 在地图上添加Marker，并显示
			OverlayOptions option2 = new MarkerOptions().icon(bitmapDescriptor)
					.position(curLatLng).perspective(true);

			// The overlay is added only when mBaiduMap is non-null, and buildings are enabled on
			// the map as a side effect.
			if (!"".equals(option2) && !"".equals(mBaiduMap) && mBaiduMap != null) {
				try {
					mBaiduMap.setBuildingsEnabled(true);
					mBaiduMap.addOverlay(option2);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.notify();
			System.exit(0);
		}
	}
	
	/**
	添加地图上的轨迹点 
	*/
	public void addCustomElementsDemo(List<Map<String,Object>> list) {
	 	// Builds a polyline of width 7 in the replay_line color from every row, each point passed
	 	// through DateNow.jiupian, so it matches the moving-marker points.
	 	List<LatLng> points = new ArrayList<LatLng>();//用于绘制轨迹线
	 	
		//设置坐标点   
		for(int i=0 ; i<list.size() ; i++){ 
			//创建LatLng对象
			LatLng latLng = new LatLng( Double.parseDouble(list.get(i).get("LATITUDE").toString()), Double.parseDouble(list.get(i).get("LONGITUDE").toString()));
			
			//添加坐标点
			points.add(DateNow.jiupian(latLng));
		} 
		
		try {
			//创建折线的属性对象
			OverlayOptions ooPolyline = new PolylineOptions()
			.width(7).color(getResources()
					.getColor(R.color.replay_line)).points(points);
		  // Errors while adding the line are swallowed and leave the map without a polyline.
		  mBaiduMap.addOverlay(ooPolyline);
		}catch(Exception e) {
		}
		
		
	}
	

	/**
	 * 初始化控件
	 */
	public void initView() {
		seekBar_replay = (SeekBar) findViewById(R.id.seekBar_replay);
		// Registered here, so onProgressChanged also fires for programmatic setProgress calls.
		seekBar_replay.setOnSeekBarChangeListener(this);
		linear_replay_qipao = (LinearLayout) findViewById(R.id.linear_replay_qipao);
		linear_content = (LinearLayout) findViewById(R.id.linear_content);
		imageView_replay_play = (ImageView) findViewById(R.id.imageView_replay_play);
		imageView_replay_back = (ImageView) findViewById(R.id.imageView_replay_back);
		imageView_replay_show = (ImageView) findViewById(R.id.imageView_replay_show);
		imageView_replay_show_content = (ImageView) findViewById(R.id.imageView_replay_show_content);
		
		textView_replay_time = (TextView) findViewById(R.id.textView_replay_time);
		textView_replay_speed = (TextView) findViewById(R.id.textView_replay_speed);
		textView_replay_fastup = (TextView) findViewById(R.id.textView_replay_fastup);
		textView_replay_fastdown = (TextView) findViewById(R.id.textView_replay_fastdown);

		// 怠速时间
		textView_replay_idingspeed1 = (TextView) findViewById(R.id.textView_replay_idingspeed1);
		textView_replay_idingspeed2 = (TextView) findViewById(R.id.textView_replay_idingspeed2);
		textView_replay_idingspeed3 = (TextView) findViewById(R.id.textView_replay_idingspeed3);
		textView_replay_idingspeed4 = (TextView) findViewById(R.id.textView_replay_idingspeed4);

		textView_replay_averagespeed = (TextView) findViewById(R.id.textView_replay_averagespeed);
		textView_replay_maxspeed = (TextView) findViewById(R.id.textView_replay_maxspeed);
		textView_replay_maxzhuan = (TextView) findViewById(R.id.textView_replay_maxzhuan);

		textView_replay_time2 = (TextView) findViewById(R.id.textView_replay_time2);
		replay_date = (TextView) findViewById(R.id.replay_date);
		replay_drive = (TextView) findViewById(R.id.replay_drive);

		textView_replay_oil = (TextView) findViewById(R.id.textView_replay_oil);

		textView_replay_usertime1 = (TextView) findViewById(R.id.textView_replay_usertime1);// 驾驶时间
		textView_replay_usertime2 = (TextView) findViewById(R.id.textView_replay_usertime2);
		textView_replay_usertime3 = (TextView) findViewById(R.id.textView_replay_usertime3);
		textView_replay_usertime4 = (TextView) findViewById(R.id.textView_replay_usertime4);

		textView_replay_oilprice = (TextView) findViewById(R.id.textView_replay_oilprice);
		textView_replay_hundredoil = (TextView) findViewById(R.id.textView_replay_hundredoil);

		// 每百公里急加速、急减速次数
		textView_record_hundred_passup = (TextView) findViewById(R.id.textView_record_hundred_passup);
		textView_record_hundred_passdown = (TextView) findViewById(R.id.textView_record_hundred_passdown);
		
		textView_replay_fueltime = (TextView) findViewById(R.id.textView_replay_fueltime);

		linear_replay_share = (LinearLayout) findViewById(R.id.linear_replay_share);
		
		linear_replay_share.setOnClickListener(this);

		imageView_replay_play.setOnClickListener(this);
		imageView_replay_show.setOnClickListener(this);
		imageView_replay_back.setOnClickListener(this);
		imageView_replay_show_content.setOnClickListener(this);

		icon_man = BitmapDescriptorFactory.fromResource(//汽车图标
				R.drawable.replay_car);
		// Requires a "replay" extra; without one, getExtras or the casts below throw.
		replaySerializable = (ToReplaySerializable) getIntent().getExtras()
				.getSerializable("replay");
		
		oneReplay = replaySerializable.isOneReplay();
		try {
			if(!oneReplay) {
				listTime2 = new ArrayList<Map<String,Object>>();
				// Segments are parsed only for several ranges; on a JSON error listTime2 stays as
				// an empty list.
				listTime2 = DateNow.setJson(replaySerializable.getTimeArrayjson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Empty containers exist before any response, so the multi-range path can add rows to
		// list_result directly.
		list_result = new ArrayList<Map<String, Object>>();
		map_result = new HashMap<String, Object>();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back signals the playback thread to stop, then closes the activity.
		case R.id.imageView_replay_back://返回键
			if (thread != null) {
				threadtemp = 1;
				Thread.interrupted();
			}
			finish();
			break;
		case R.id.linear_replay_share:// 分享

			if (replaySerializable == null) {
				replaySerializable = (ToReplaySerializable) getIntent()
						.getExtras().getSerializable("replay");
			}
			// map_result is created in initView, so this check passes even before data arrives.
			if (map_result != null) {
				// A single range builds its share link locally from the start and end times
				// through DateNow helpers, with no request.
				if(oneReplay) {//单日
					
					// 调用分享
					ShareContent shareContent = new ShareContent();
					shareContent.setShareContent(
							TrackReplayActivity.this,
							DateNow.stringToShare(
									"http://cloud-service.example:8080/4s_web/replay.jsp",
									DateNow.stringToAscallString(DateNow
											.stringToReplayString("14",
													username, replaySerializable.getStartTime(),replaySerializable.getEndTime()))),
							getResources()
									.getString(
											R.string.share_content_track),
							"", 2,
							context);
				}else{//多日
					if(listTime2 != null) {
						// One segment is shared the same way as a single range, using that
						// segment's times.
						if(listTime2.size() ==1) {
							// 调用分享
							ShareContent shareContent = new ShareContent();
							shareContent.setShareContent(
									TrackReplayActivity.this,
									DateNow.stringToShare(
											"http://cloud-service.example:8080/4s_web/replay.jsp",
											DateNow.stringToAscallString(DateNow
													.stringToReplayString("14",
															username, ""+listTime2.get(0).get("STARTTIME"),""+listTime2.get(0).get("ENDTIME")))),
									getResources()
											.getString(
													R.string.share_content_track),
									"", 2,
									context);
						}else{
							// Several segments are joined into one string and posted with judge 1;
							// the id returned by the server drives the share in onSuccess.
							String string = DateNow.setStringDate2(listTime2, "STARTTIME", "ENDTIME");
							if(LogPrint.printLog()) {
								Log.i(TAG, "=string="+string);
							}
							if(NetWorkWhetherConnect.isNetworkAvailable(TrackReplayActivity.this)) {
								
								getNetContent(1,false, ParamsPostData.paramsMoreShare(username, string), "http://cloud-service.example:8080/4s_web/GetKeyServlet");//多日
							}else{
								ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
							}
						}
					}
				}
			}
			break;
		case R.id.imageView_replay_play:// 播放
			try {
				if (map_result != null) {
					linear_replay_qipao.setVisibility(View.VISIBLE);
					changeMarker.setVisible(true);
					// A track whose lat_dat holds a single entry does not play.
					if (lat_dat != null && lat_dat.size() == 1) {
						return;
					}
					
					// playtemp 0 means this click starts playback, and 1 means it stops it.
					if (playtemp == 0) {
						playtemp = 1;
						imageView_replay_play
								.setImageResource(R.drawable.replay_pause);
						if (lat_dat != null && lat_dat.size() != 0) {
							thread = new Thread() {
								public void run() {
									// Playback resumes from the current seek bar position. Each
									// step moves the marker, recentres the map, posts the index to
									// Handler2 and updates the seek bar, then checks threadtemp
									// before sleeping 1000 ms. For example, 5 points from progress
									// 2 step through indexes 2, 3 and 4 about one second apart,
									// then end with seekBartemp = 5.
									seekBartemp = seekBar_replay.getProgress();
									LatLng startPoint = lat_dat.get(seekBartemp);
									while (seekBartemp < lat_dat.size()) {
										LatLng point = lat_dat.get(seekBartemp);
										try {
											// 移动定位图标
											changeMarker.setPosition(point);
											// 地图中心移到当前点
											MapStatusUpdate statusUpdate1 = MapStatusUpdateFactory
													.newMapStatus(new MapStatus.Builder()
															.target(point).build());
											mBaiduMap
													.animateMapStatus(statusUpdate1);
										} catch (Exception e) {
										}

										Message message = new Message();
										message.obj = seekBartemp;
										message.what = 1;
										Handler2.sendMessage(message);
										// This triggers onProgressChanged, which writes the same
										// index back into seekBartemp and the views.
										seekBar_replay.setProgress(seekBartemp);
										// The thread clears the flag as it stops, so the next play
										// is not halted at once.
										if (threadtemp == 1) {
											threadtemp = 0;
											break;// 停止
										}
										try {
											sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}

										seekBartemp++;

									}
									// Only a run that reaches the end rewinds the bar and resets
									// the button; a stop leaves seekBartemp at the stopped index.
									if (seekBartemp == lat_dat.size()) {
										seekBar_replay.setProgress(0);// 滑动条

										Message message = new Message();
										message.what = 1;
										Handler3.sendMessage(message);
									}
								};
							};
							thread.start();
						} else {
							playtemp = 0;
							imageView_replay_play
									.setImageResource(R.drawable.replay_play);
						}

					} else if (playtemp == 1) {
						// Stopping sets threadtemp, so the thread exits after its current step.
						playtemp = 0;
						imageView_replay_play
								.setImageResource(R.drawable.replay_play);
						threadtemp = 1;
						Thread.interrupted();// 只清除当前线程的中断标志，回放线程靠threadtemp停止
					}
				}
			} catch (Exception e) {
			}
			break;
		case R.id.imageView_replay_show_content://数据显示与隐藏
			// The toggle flips between the panel-visible state (0) and the map-only state (1).
			if(showContent == 0) {//屏幕显示
				imageView_replay_show_content.setImageResource(R.drawable.replay_zoom);
				linear_content.setVisibility(View.GONE);
				mMapView.refreshDrawableState();
				showContent = 1;
			}else{//内容显示
				imageView_replay_show_content.setImageResource(R.drawable.replay_fullscreen);
				linear_content.setVisibility(View.VISIBLE);
				mMapView.refreshDrawableState();
				showContent = 0;
			}
			view.invalidate();
			break;
		case R.id.imageView_replay_show://定位当前位置
			try {
				// The locate button re-syncs the seek bar and marker to latlng and recentres the
				// map; it does nothing before any point has been selected.
				if (latlng != null) {
					seekBar_replay.setProgress(seekBartemp);// 滑动条

					changeMarker.setPosition(latlng);

					MapStatusUpdate statusUpdate1 = MapStatusUpdateFactory
							.newMapStatus(new MapStatus.Builder().target(latlng)
									.build());
					mBaiduMap.animateMapStatus(statusUpdate1);
				}
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}	

	/**
	 * 平移动画
	 */
	public void setTransAniHide(float starty,float endy) {
		// Slides linear_content vertically from starty to endy over 2000 ms, keeping the end
		// position afterwards.
		TranslateAnimation anim = new TranslateAnimation(0f, 0f, starty, endy);
		anim.setDuration(2000);// 设置动画时间
		anim.setFillAfter(true);// 保持动画结束时的状态
		linear_content.startAnimation(anim);
	}
	
	/**
	 * 获取linear布局的起点值
	 */
	public float getStartX() {
		// Returns DateNow.py(this) minus DateNow.setScaleHeight(linear_content).
		return DateNow.py(this)-DateNow.setScaleHeight(linear_content);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Fires for user drags and for setProgress calls from the playback thread and the buttons,
		// keeping seekBartemp, the marker, the texts and the map centre on the same index.
		seekBartemp = progress;
		seekBar_replay.setProgress(progress);
		// Before data arrives lat_dat is empty, so moving the bar changes nothing on the map.
		if (lat_dat.size() != 0) {
			try {
				latlng = lat_dat.get(progress);
				// 移动定位图标
				changeMarker.setPosition(latlng);

				// As in Handler2, token 1 of TIME goes to the time view and token 0 to time2.
				textView_replay_time.setText(list_result.get(progress)
						.get("TIME").toString().split(" ")[1]);
				textView_replay_time2.setText(list_result.get(progress)
						.get("TIME").toString().split(" ")[0]);
				textView_replay_fueltime.setText(list_result.get(progress)
						.get("OILCONSUM").toString());
				textView_replay_speed.setText(list_result.get(progress)
						.get("SPEED").toString()
						+ getResources().getString(R.string.unit_kmh));
				// 百度地图
				BaiduInfo.setCenter(latlng, mBaiduMap);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	
}
