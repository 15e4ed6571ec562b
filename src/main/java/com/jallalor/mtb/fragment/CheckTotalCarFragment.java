/*
 * Shows the whole-car check screen and talks to the server over HTTP POST. When the view is
 * created, and if a network is available, it sends a status query (judge 1) and uses the reply to
 * show the last check time and to open an activity or show a toast, depending on STATE and
 * LASTCMD. Tapping the check image shows a confirm dialog whose confirm button sends a start
 * request (judge 0), and a successful reply opens the animation screen. The fields state and
 * lastCmd are written by the status reply and read later by onClick.
 */
package com.jallalor.mtb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mtb.activity.CheckAnimationActivity;
import com.jallalor.mtb.activity.CheckCarTotalActivity;
import com.jallalor.mtb.activity.CheckSystemRecordActivity;
import com.jallalor.mtb.activity.MainActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.dialog.DeviceDialog;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.LogPrint;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 全车检测页面
 */
@ContentView(R.layout.fragment_check_total)
public class CheckTotalCarFragment extends BaseFragment implements View.OnClickListener{
	private static final String TAG = "CheckTotalCarFragment";
	private String username;
	/**
	 * Both stay 0 until a status reply arrives, and only the judge 1 success path assigns them.
	 */
	private int state,lastCmd;
	/**
	 * The Text view check total date.
	 */
	private TextView textView_check_total_date;

	@ViewInject(R.id.linearRight)
	private LinearLayout linearRight;

	@ViewInject(R.id.tvRight)
	private TextView tvRight;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("username",username);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		// xUtils inflates the layout named in @ContentView and fills the @ViewInject fields, so
		// linearRight and tvRight are non-null only after this runs; initView(View) depends on
		// that.
		return x.view().inject(this,inflater,container);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		// The username must be read before the request, because the request parameters are built
		// from it.
		username = mSharedFileUtils.getUserName();

		if(NetWorkWhetherConnect.isNetworkAvailable(getActivity())){
			getNetContent(1,ParamsPostData.paramsCheckCarTotal("71", username,"0"));
		}else{
			// isAdded() guards getResources(), which throws when the fragment is not attached to
			// an activity.
			if(isAdded())ToastView.setToast(getActivity(), getResources().getString(com.jallalor.utils.R.string.no_network));
		}
	}

	private void initView(View view) {
		textView_check_total_date = (TextView) view.findViewById(R.id.textView_check_total_date);

		TextView textView = (TextView) view.findViewById(R.id.tvMainTitle);
		textView.setText(getResources().getString(R.string.check));

		linearRight.setOnClickListener(this);
		tvRight.setText(getResources().getString(R.string.check_bottom_record));
		tvRight.setVisibility(View.VISIBLE);

		view.findViewById(R.id.imageView_check_total).setOnClickListener(this);

		View view_back = view.findViewById(R.id.linearBack);
		view_back.setOnClickListener(this);
		ImageView imageView = (ImageView) view.findViewById(R.id.ivBack);
		imageView.setVisibility(View.VISIBLE);
	}


	/**
	 * 向服务器端提交请求：judge为1时查询检测状态，为0时发起检测
	 */
	public void getNetContent(final int judge, RequestParams params){
		if(LogPrint.printLog())Log.i("====CheckTotalCarFragment","===params=="+ params);
		// Each call makes a new client, so a query and a start request can be in flight at the
		// same time.
		final AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.example:5566", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				String jsonString = new String(bytes);
				try {
					if(LogPrint.printLog())Log.i("====CheckTotalCarFragment","===jsonString=="+ jsonString);

					// The callback can arrive after the fragment is detached; the whole reply is
					// skipped in that case.
					if (!isDetached()) {
						String result = JsonHelper.getMapResult(jsonString);
						// Only a result of "1000" takes the success path; any other result shows a
						// no-response toast for start requests and is ignored for status queries.
						if (result.equals("1000")) {
							if(judge==1){
								try {
									Map<String, Object> map = JsonHelper.jsonStringToMap(jsonString, new String[]{"STATE", "LASTCMD", "LASTTIME", "ID", "SYSTEMID", "SYSTEMNAME"},null);

									try{
										String time = (String) map.get("LASTTIME");
										if(LogPrint.printLog()) Log.i("===CheckTotalCarFragment","==time===" + time);
										// A missing or empty LASTTIME shows the check_time text;
										// otherwise the formatted time follows the check_new_time
										// prefix. The empty catch keeps a bad time from stopping
										// the state handling below.
										if(time!=null&&!"".equals(time)){
											if(isAdded())textView_check_total_date.setText(getResources().getString(R.string.check_new_time) + DateNow.getLongToTime(time));
										}else{
											if(isAdded())textView_check_total_date.setText(getResources().getString(R.string.check_time));
										}
									}catch (Exception e){

									}

									try{
										// A missing STATE (NullPointerException) or a non-numeric
										// one (NumberFormatException) falls back to 0, which the
										// branches below treat as nothing to do.
										state = Integer.parseInt(map.get("STATE").toString());
									}catch (Exception e){
										state = 0;
									}

									// Only states 1 and -1 cause any action.
									if(state== 0){
										// 不处理
									}else if(state ==2){
										// 不处理
									}else if(state ==1){
										try{
											lastCmd = Integer.parseInt(map.get("LASTCMD").toString());
										}catch (Exception e){
											lastCmd = 0;
										}
										// For example, STATE 1 with LASTCMD 1 opens
										// CheckCarTotalActivity; LASTCMD 2 or 9 only shows a
										// toast, and any other value does nothing.
										if(lastCmd == 1){
											Intent intent = new Intent(getActivity(), CheckCarTotalActivity.class);
											startActivity(intent);
										}else if(lastCmd ==2){
											if(isAdded())ToastView.setToast(getActivity(), getResources().getString(R.string.toast_carcustom_checking));
										}else if(lastCmd == 9){
											if(isAdded())ToastView.setToast(getActivity(), getResources().getString(R.string.toast_upspeed_checking));
										}
									}else if(state ==-1){
										if(isAdded())textView_check_total_date.setText(getResources().getString(R.string.check_time));
									}else{
										// 不处理
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}else if(judge==0){
								// The progress dialog shown in onStart is closed by onFinish, not
								// here.
								Intent intent = new Intent(getActivity(), CheckAnimationActivity.class);
								startActivity(intent);
							}
						} else {
							if(judge==0){
								if(isAdded()){
									// The dialog is closed here as well as in onFinish, so the
									// toast is not hidden behind it.
									CustomProgress.dismissDialog();
									ToastView.setToast(getActivity(), getResources().getString(R.string.net_noresponse));
								}
							}
						}
					}
				}catch (Exception e){
					// This also catches a null result from getMapResult, which would throw on
					// equals.
					Log.e(TAG, "onSuccess handling failed", e);
					if(judge==0){
						if(isAdded())ToastView.setToast(getActivity(), getResources().getString(R.string.net_noresponse));
					}
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				if(LogPrint.printLog()) Log.i("====CheckTotalCarFragment","===onFailure==");
				// Failed status queries stay silent; only a failed start request tells the user.
				if(judge==0){
					if(isAdded())ToastView.setToast(getActivity(), getResources().getString(R.string.net_noresponse));
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				if(LogPrint.printLog()) Log.i("====CheckTotalCarFragment","===onStart==");
				if(judge==0){
					// The blocking progress dialog is shown only for start requests, so background
					// status queries never cover the screen.
					if(isAdded())CustomProgress.show(getActivity(), "正在连接设备...", true, false,null);
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
				if(LogPrint.printLog()) Log.i("====CheckTotalCarFragment","===onFinish==");
				if(judge==0) {
					// This runs without an isAdded() check, so the dialog closes even if the
					// fragment has been detached.
					CustomProgress.dismissDialog();
				}
			}
		});
	}

	/**
	 * 检测提示框
	 */
	public void showPromptDialog(){
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View viewContent = inflater.inflate(R.layout.content_promptdialog_check, null);
		
        // The listener tells the two buttons apart by view id; both ids close the dialog first.
        DeviceDialog.showNormalDialog(viewContent, null, true,getActivity(),getResources().getString(R.string.dialog_no),getResources().getString(R.string.dialog_yes_check), new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.button_cancle:
					DeviceDialog.dismissDialog();
					break;
				case R.id.button_finish:
					DeviceDialog.dismissDialog();
					//发送数据进行检测
					if(NetWorkWhetherConnect.isNetworkAvailable(getActivity())){
						// The start request is sent only after the user confirms, and it passes
						// judge 0 so the reply opens the animation screen.
						getNetContent(0,ParamsPostData.paramsCheck("72", username));
					}else{
						if(isAdded())ToastView.setToast(getActivity(), getResources().getString(com.jallalor.utils.R.string.no_network));
					}
					break;
				}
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_check_total:
			// The values come from the latest status reply; before any reply both are 0, so the
			// prompt is shown.
			if(state==1&&lastCmd==2){
				if(isAdded())ToastView.setToast(getActivity(), getResources().getString(R.string.toast_carcustom_checking));
			}else{
				showPromptDialog();
			}
						
			break;

		case R.id.linearBack://回到主页面
			Intent intent = new Intent();
			intent.setClass(getActivity(), MainActivity.class);
			startActivity(intent);
			// The host activity is finished after MainActivity starts, so going back does not
			// return to this screen.
			getActivity().finish();
			break;

		case R.id.linearRight:
			Intent record = new Intent(getActivity(), CheckSystemRecordActivity.class);
			Bundle bundle = new Bundle();
			// The record screen receives 0 under the key "checkssytemrecord".
			bundle.putInt("checkssytemrecord", 0);
			record.putExtras(bundle);
			startActivity(record);
			break;

		}
	}
	
	


}
