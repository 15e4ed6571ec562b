/*
 * Screen for binding a 16-character device SN with a 4-character PIN to the current user, or
 * rebinding when the launching extras carry the old SN as "snname". The SN can be typed in, or
 * filled from the QR scanner result on request code 3. Tapping next checks both lengths and the
 * network, then posts form parameters. For a rebind, a confirmation dialog comes first. A result
 * of "1000" tags the SN through Jpush and then either saves it and opens CarVehicleActivity (bind)
 * or just finishes (rebind). Other results are matched to toasts from Config. The "regeistCancle"
 * extra, kept in temp, decides both the header's back control and where back navigation goes.
 */
package com.jallalor.mtb.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mtb.activity.vehicle.CarVehicleActivity;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.dialog.PromptDialog;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.share.EditTextInfo;
import com.jallalor.mtb.sharepreference.SharePreferenceUtils;
import com.jallalor.mtb.thirdparty.MipcaActivityCapture;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.Jpush;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * 绑定ＳＮ码
 */

@SuppressLint("DefaultLocale")
public class SnBoundActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = "SnBoundActivity";
	/**
	 * SN码
	 */
	private EditText editText_forget_sn;
	/**
	 * PIN码
	 */
	private EditText editText_forget_sncode;
	/**
	 * 下一步
	 */
	private ImageView imageView_forget_snnext;
	/**
	 * 每一次按返回键,temp的值
	 */
	private int temp;
	
	/**
	 * SN码提示
	 */
	private LinearLayout linear_register_sn;

	@Override
	public void initView(Bundle savedInstanceState) {
		// The layout must be set before the private initView looks up its views.
		setContentView(R.layout.activity_sn_bound);
		initView();
	}
	
	@Override
	public void setListener() {
		
	}
	
	@Override
	public void initData() {
		
	}
	
	private void initView(){
		imageView_forget_snnext=(ImageView)findViewById(R.id.imageView_forget_snnext);
		imageView_forget_snnext.setImageResource(R.drawable.bound_gray);
		imageView_forget_snnext.setOnClickListener(this);
		TextView textView=(TextView)findViewById(R.id.tvMainTitle);
		// getExtras() is dereferenced directly, so this screen must be started with extras.
		Bundle bundle=this.getIntent().getExtras();
		if(bundle.getString("snname")!=null){
			textView.setText(this.getResources().getString(R.string.set_carinfo_resetbound));
		}else{
			textView.setText(this.getResources().getString(R.string.set_carinfo_bound));
		}
		// getInt gives 0 when "regeistCancle" is absent. Values 5 and 6 swap the back arrow for a
		// text label in the same back row.
		temp=bundle.getInt("regeistCancle");
		LinearLayout linearBack=(LinearLayout)findViewById(R.id.linearBack);
		if(temp==5||temp==6){
			ImageView imageBack=(ImageView)findViewById(R.id.ivBack);
			imageBack.setVisibility(View.GONE);
			TextView textview_Title=DateNow.setTitleText(this, this.getResources().getString(R.string.dialog_no), this.getResources().getColor(R.color.company_color));
			textview_Title.setPadding(20, 0, 0, 0);
			linearBack.addView(textview_Title);
		}else{
			setBack(R.drawable.back_new);
		}
		linearBack.setOnClickListener(this);
		findViewById(R.id.linear_forget_getcode).setOnClickListener(this);
		editText_forget_sn=(EditText)findViewById(R.id.editText_forget_sn);
		// A TransformationMethod changes only how the SN is displayed; getText still returns the
		// characters as entered.
		editText_forget_sn.setTransformationMethod(new EditTextInfo());
		editText_forget_sncode=(EditText)findViewById(R.id.editText_forget_sncode);
		findViewById(R.id.imageView_show_sn_place).setOnClickListener(this);
		findViewById(R.id.linear_forget_getcode).setOnClickListener(this);
		linear_register_sn=(LinearLayout)findViewById(R.id.linear_register_sn);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 3 matches startActivityForResult in onClick. Only resultCode 0 with
		// non-null data fills the SN field.
		switch (requestCode) {
		//扫描二维码得到的ＳＮ码
		case 3:
			//resultCode=0代表得到ＳＮ码
			if(resultCode==0){
			if(data != null){
				String SNCode=data.getExtras().getString("result");
				editText_forget_sn.setText(SNCode);
				// Puts the cursor after the scanned text.
				editText_forget_sn.setSelection(editText_forget_sn.getText().toString().length());
				}
			}
			break;
		}
	}
	
	/**
	 * Form for the bind request; the caller passes service "68" and the uppercased SN.
	 */
	public RequestParams params(String sERVICE,String uSER,String sN,String pIN){
		RequestParams params=new RequestParams();
		params.add("SERVICE",sERVICE);
		params.add("USER",uSER);
		params.add("SN",sN);
		params.add("PIN",pIN);
		return params;
	}
	
	/**
	 * Form for the rebind request; the caller passes service "65", with the old SN from the extras
	 * and the new SN and PIN from the fields.
	 */
	public RequestParams paramsReset(String sERVICE,String uSER,String oLDSN,String nEWSN,String nEWPIN){
		RequestParams params=new RequestParams();
		params.add("SERVICE",sERVICE);
		params.add("USER",uSER);
		params.add("OLDSN",oLDSN);
		params.add("NEWSN",nEWSN);
		params.add("NEWPIN",nEWPIN);
		return params;
	}
	
	/**
	 * 网络请求
	 * @param params
	 * judgeTemp=0，绑定成功后进入车辆信息页
	 * judgeTemp=1，重新绑定成功后关闭本页
	 */
	public void getNetContent(final int judgeTemp,RequestParams params){
		// A new client is made per request. The handler's onStart shows the progress dialog, and
		// onFinish dismisses it on both outcomes.
		AsyncHttpClient client=new AsyncHttpClient();
		client.post("http://api.example:5566", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String string=new String(arg2);
				Log.i("==SnBoundActivity","=="+"string=="+string);
				// The raw body is reduced by JsonHelper.getMapResult to a result string, which is
				// compared as text against "1000".
				string=JsonHelper.getMapResult(string);
				if(string.equals("1000")){
					// 极光推送绑定标签
					Set<String> set = new HashSet<String>();
					// The tag uses the uppercased SN, the same form that is sent to the server and
					// saved.
					set.add(editText_forget_sn.getText().toString().toUpperCase());
					Jpush.setMessageTagAndAlias(getApplicationContext(),user,set);
					if(judgeTemp==0){
						mSharedFileUtils.setSN(editText_forget_sn.getText().toString().toUpperCase());
						Intent intent=new Intent(SnBoundActivity.this,CarVehicleActivity.class);
						// Forwards the caller's "regeistintent" value (0 if absent) to the vehicle
						// screen.
						int temp=SnBoundActivity.this.getIntent().getExtras().getInt("regeistintent");
						Bundle bundle=new Bundle();
						bundle.putInt("regeistintent", temp);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}else if(judgeTemp==1){
						finish();					
					}
				}else{
					// A result code that is not a key in the map shows no message at all.
					Map<String, String> map=Config.setNetReturnToast(3);
					Set<String> set=map.keySet();
					for(String key:set){
						if(string.equals(key)){
							ToastView.setToast(getApplicationContext(), map.get(key));
						}
					}
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// Dismisses here as well as in onFinish, so the dialog is gone before the toast
				// shows.
				CustomProgress.dismissDialog();
				Toast.makeText(getApplicationContext(), SnBoundActivity.this.getResources().getString(R.string.net_noresponse), Toast.LENGTH_SHORT).show();
			}
			
			public void onStart() {
				super.onStart();
				CustomProgress.show(SnBoundActivity.this, "", true, false, null);
			}
			public void onFinish() {
				super.onFinish();
				CustomProgress.dismissDialog();
			}
		});
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_forget_getcode://扫描二维码,获取SN码进入此页
			//跳转到扫描二维码的界面
            Intent intent_qrcode = new Intent();
            intent_qrcode.setClass(this, MipcaActivityCapture.class);
            intent_qrcode.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent_qrcode,3);
			break;
		case R.id.imageView_forget_snnext:
			// Uppercasing happens before the length check; for example, a 16-character lower-case
			// SN passes and is sent in upper case, while a 15-character one gets the SN toast. The
			// PIN must be exactly 4 characters and is sent unchanged.
			String sn = editText_forget_sn.getText().toString().toUpperCase();
			String sncode =editText_forget_sncode.getText().toString();
			if(!"".equals(sn)&&sn.length()==16){
				if(!"".equals(sncode)&&sncode.length()==4){
					if(!NetWorkWhetherConnect.isNetworkAvailable(SnBoundActivity.this)){
						Toast.makeText(this, this.getResources().getString(R.string.no_network),
								Toast.LENGTH_SHORT).show();
						// Leaves the switch without sending a request.
						break;
					}
					Bundle bundle=this.getIntent().getExtras();
					// A present "snname" means rebinding, which needs confirmation before anything
					// is sent.
					if(bundle.getString("snname")!=null){
						PromptDialog.showDialog(this, this.getResources().getString(R.string.dialog_bound_remind), this.getResources().getString(R.string.dialog_no), this.getResources()
								.getString(R.string.dialog_yes), new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								switch (arg0.getId()) {
								case R.id.button_prompt_no:
									PromptDialog.dismissDialog();
									break;
								case R.id.button_prompt_yes:
									PromptDialog.dismissDialog();
									// The SN and PIN are read again when yes is tapped, not taken
									// from the values checked above.
									getNetContent(1,paramsReset("65",user, 
											getIntent().getExtras().getString("snname"),editText_forget_sn.getText().toString().toUpperCase(), editText_forget_sncode.getText().toString()));
									break;
								}
							}
						});
					}else{
						getNetContent(0,params("68",user,editText_forget_sn.getText().toString().toUpperCase(), editText_forget_sncode.getText().toString()));
					}
				}else {
					ToastView.setToast(getApplicationContext(), this.getResources().getString(R.string.toast_forget_sncode));
				}
			}else{
				ToastView.setToast(getApplicationContext(), this.getResources().getString(R.string.toast_forget_snfind));
			}
			break;
		case R.id.imageView_show_sn_place:  //显示ＳＮ码
			// Shows the SN location hint; any touch on it hides it again, and returning true
			// consumes the touch.
			linear_register_sn.setVisibility(View.VISIBLE);
			linear_register_sn.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					linear_register_sn.setVisibility(View.GONE);
					return true;
				}
			});
			break;
		case R.id.linearBack:
			// The header back row goes through onBackPressed, so it and the system back key take
			// the same route.
			SnBoundActivity.this.onBackPressed();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// For 5 and 6, the flag is reset with setIntentToMainOrRoadnav(this, 0) and MainActivity
		// is opened before this screen closes. For any other value, the screen just finishes.
		if (temp == 5) {
			SharePreferenceUtils.setIntentToMainOrRoadnav(this, 0);
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		} else if (temp == 6) {
			gotoMain();
		} else {
			finish();
		}
	}

	/**
	 * 跳转主页
	 */
	public void gotoMain() {
		// Same sequence as the temp == 5 branch of onBackPressed: reset the flag, open
		// MainActivity, then finish.
		SharePreferenceUtils.setIntentToMainOrRoadnav(this, 0);
		Intent intent = new Intent(context, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
