/*
 * Shows an acceleration report (time from 0 to a target speed) with the ranking, elapsed time,
 * speed range, car number and type, and a speed curve drawn by SpeedView. initView picks one of
 * two paths from the intent extras. When "isChicking" is true, it reads a ReplayInfo under
 * "report" and draws the curve at once. Otherwise it posts a request built by
 * ParamsPostData.paramsUpspeed2 and draws the curve later from the "SPEED" values in the
 * response's "RESULTS". The strings filled in by initView are joined in onClick into the share
 * payload, so sharing relies on initView having run.
 */
package com.jallalor.mtb.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallalor.mtb.R;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.infor.ReplayInfo;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.share.ShareContent;
import com.jallalor.mtb.utils.Base64Coder;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.LogPrint;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.utils.SpeedView;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 百公里加速报告
 * 
 *
 */
public class UpSpeedReportActivity extends BaseActivity{
	private static final String TAG="==UpSpeedReportActivity";
	private TextView tvUsRanking;//排名
	private TextView tvUsSpeedType;//加速类型
	private TextView tvUsTime;//用时
	private TextView tvCarTypeReport;
	private TextView tvCarNumReport;
	private LinearLayout linearUpSpeed;
	private LinearLayout linearFinsh;
	/**
	 * ranking is assigned only on the "isChicking" path; on the network path it stays null, and
	 * the share button is hidden there.
	 */
	private String ranking,userTime;
	private String speedString;
	
    private ReplayInfo info;
    /**
     * Taken from the ReplayInfo: map supplies RANKING and USEDTIME, and list supplies the points
     * for the speed curve.
     */
    private Map<String, Object> map;
	private List<Map<String, Object>> list;
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;//back
    @ViewInject(R.id.linearRight)
    private LinearLayout linearRight;
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;//back
    @ViewInject(R.id.ivRight)
    private ImageView ivRight;
    private RelativeLayout relaUpRe;
    private String username;
	private String carNumString;
	private String carTypeString;
    private String idString;
	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_up_speed_resport);
		// Injection must run before initView(), which calls methods on the injected linearBack,
		// ivBack and ivRight.
		x.view().inject(this);
		initView();
		username=mSharedFileUtils.getUserName();
    	Bundle bundle = this.getIntent().getExtras();
    	if (bundle.getBoolean("isChicking")) {
    		
    		info = (ReplayInfo) getIntent().getExtras().get("report");
			list = info.getList_replay();
			map=info.getMap_replay();
			if (LogPrint.printLog()) {
				Log.i(TAG, "=list=="+list+"=map="+map);
			}
			relaUpRe.setVisibility(View.VISIBLE);
			linearRight.setVisibility(View.VISIBLE);
			linearRight.setOnClickListener(this);
		    // Concatenating with "" turns a missing RANKING into the text "null" instead of
		    // throwing.
		    ranking=map.get("RANKING")+"";
			// USEDTIME goes through its string form into a double, so a value of 5230 becomes
			// 5230.0 before formatting; a non-numeric value throws here, outside any try.
			userTime = DateNow.getLongToTime2(Double.parseDouble(""+map.get("USEDTIME")));
			speedString=bundle.getString("params");
			idString = bundle.getString("id");
			tvUsRanking.setText(ranking);
			try {
				// The curve is added only for a non-empty list; any exception while building
				// SpeedView is swallowed and leaves the area empty.
				if (list!=null) {
					if (list.size() != 0) {
		    			 SpeedView mySurfaceView = new SpeedView(this, null, list);
		                 linearUpSpeed.addView(mySurfaceView);
					}
				}
			 } catch (Exception e) {
			 }
		} else {
			// Network path: the share action and relaUpRe are hidden, and the time, speed and id
			// come from differently named extras.
			linearRight.setVisibility(View.INVISIBLE);
			relaUpRe.setVisibility(View.GONE);
			userTime = DateNow.getLongToTime2(Double.parseDouble(bundle.getString("upspeedtime")));
			speedString=bundle.getString("upspeedparams");
			idString = bundle.getString("upspeedid");
            if (LogPrint.printLog()) {
				Log.i(TAG, "=paramsUpspeed2="+ParamsPostData.paramsUpspeed2("78",username,idString));
			}
			// The curve arrives asynchronously through getNetContent, after the rest of the screen
			// has been filled in.
			getNetContent(ParamsPostData.paramsUpspeed2("78",username,idString));

		} 
		tvUsTime.setText(userTime);
		// For example, a speedString of "100" shows as "0~100".
		tvUsSpeedType.setText("0~"+speedString);
		
		carNumString = mSharedFileUtils.getCarNum();
		carTypeString = mSharedFileUtils.getVehicleInfo();
		// Each car field is shown only when the stored preference is non-null; otherwise its view
		// is removed from the layout.
		if (carNumString!=null) {
			tvCarNumReport.setVisibility(View.VISIBLE);
			tvCarNumReport.setText(carNumString);
		} else {
			tvCarNumReport.setVisibility(View.GONE);
		}
		if (carTypeString!=null) {
			tvCarTypeReport.setVisibility(View.VISIBLE);
			tvCarTypeReport.setText(carTypeString);	
		} else {
			tvCarTypeReport.setVisibility(View.GONE);
		}
	
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initData() {
	}
	
	/**
	 * Posts params and, on result code "1000", adds a SpeedView built from the "SPEED" entries
	 * under "RESULTS"; any other code is looked up in Config.setNetReturnToast(2) to pick a toast.
	 */
	public void getNetContent(RequestParams params) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.example:5566", params, new AsyncHttpResponseHandler() {
		
		  @Override 
		  public void onSuccess(int arg0, Header[] arg1,byte[] arg2) { 
			  try { 
				  // The response is ignored once the activity is finishing, so no views are added
				  // to a closing screen.
				  if (!UpSpeedReportActivity.this.isFinishing()) {
					  String jString = new String(arg2);
					  String result = JsonHelper.getMapResult(jString);
                      if (result.equals("1000")) {
                    	  List<Map<String, Object>> list=JsonHelper.jsonStringToList(jString, new String[]{"SPEED"}, "RESULTS");
                    	  if (list!=null) {
    						try {
    							if (list!=null) {
    								if (list.size() != 0) {
    								    SpeedView mySurfaceView = new SpeedView(UpSpeedReportActivity.this, null, list);
    								    linearUpSpeed.addView(mySurfaceView);
    								}
    							} 
    						} catch (Exception e) {
    						}

    					}
						return;
					}
                      else {
						Map<String,String> setNetReturnToast = Config.setNetReturnToast(2);
						Set<String> keySet=setNetReturnToast.keySet();
						for (String key : keySet) {
							// A code with no matching key in the map shows no toast at all.
							if (result.equals(key)) {
								ToastView.setToast(getApplicationContext(), setNetReturnToast.get(key));
							}
						}
						return;
				      }
				  }
			  } catch (Exception e) { 
				// Parsing errors are swallowed, leaving the curve empty with no message.
				return;  
			 } 
		  }
		  @Override 
		  public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			  // onFinish also dismisses the dialog, so this only ensures the dialog is closed on
			  // the failure path.
			  CustomProgress.dismissDialog();
		  }
		  
		  @Override
			public void onStart() {
				super.onStart();
				// The progress dialog opened here is closed in onFinish.
				CustomProgress.show(UpSpeedReportActivity.this, null, true,false, null);//开启进度条
			}
		  
		 @Override
			public void onFinish() {
				super.onFinish();
				CustomProgress.dismissDialog();//停止进度条
			}
	
		});
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only username is kept across recreation; the report fields are rebuilt from the intent
		// in initView.
		outState.putString("username", username);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		username=savedInstanceState.getString("username");
	}

	private void initView() {
		// Binds the views not injected by xUtils and sets up the title bar; the share icon is
		// configured here, but its container is shown only on the "isChicking" path.
		tvUsRanking=(TextView) findViewById(R.id.tvUsRanking);
	    tvUsSpeedType=(TextView) findViewById(R.id.tvUsSpeedType);
		tvUsTime=(TextView) findViewById(R.id.tvUsTime);
		tvCarTypeReport=(TextView) findViewById(R.id.tvCarTypeReport);
		tvCarNumReport=(TextView) findViewById(R.id.tvCarNumReport);
		linearUpSpeed=(LinearLayout) findViewById(R.id.linearUpSpeed);
		TextView tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
    	tvMainTitle.setText(getResources().getString(R.string.upspeed_check_report));
    	linearBack.setOnClickListener(this);
    	ivBack.setVisibility(View.VISIBLE);
    	ivBack.setImageResource(R.drawable.back_new);
    	relaUpRe=(RelativeLayout) findViewById(R.id.relaUpRe);
    	ivRight.setImageResource(R.drawable.share);
    	ivRight.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		String dataS = null;
		String carType = null;
		String carNum = null;
		switch (v.getId()) {
		case R.id.linearBack:
			finish();
			break;
		case R.id.linearRight:
			try {
				     // Car type and number are Base64-encoded; if encoding fails or the value is
				     // null, the payload carries the literal "null".
				     carType = carTypeString!=null?Base64Coder.encodeString(carTypeString):null;
				} catch (Exception e) {
				}
			try {
				    carNum = carNumString!=null?Base64Coder.encodeString(carNumString):null;
			   } catch (Exception e) {
			   }
			
			// Fields are joined with "&" in a fixed order ending in "b"; for example, speed "100",
			// ranking "3" and no car info give "…&100&3&user&id&null&null&b".
			dataS = userTime+"&"+speedString+"&"+ranking+"&"+username+"&"+idString+"&"
			+(carNum!=null?carNum:"null")+"&"+(carType!=null?carType:"null")+"&b";
			ShareContent share = new ShareContent();
			// stringToShare2 combines the page address with dataS, and the result is passed to
			// ShareContent with type 2.
			share.setShareContent(this, 
					     DateNow.stringToShare2("http://share.example:8080/4s_web/acceleration100km.jsp",dataS),
			 			   getResources().getString(R.string.share_content_upspeed), "", 2, context);
			break;
		default:
			break;
		}
	}

  
   


}
