/*
 * Collects a 16-character serial and a 4-character code and, once both lengths check out, opens
 * ResetPasswordActivity with them. The serial can be typed or filled by scanning with
 * MipcaActivityCapture, whose answer comes back through onActivityResult under request code 2. The
 * inflating initView calls initView(View) before returning the view, so every field is set before
 * any click or result handler reads it. A hint panel, linear_register_sn, is shown by one button
 * and hidden by any touch on the panel itself.
 */
package com.jallalor.mtb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.ResetPasswordActivity;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.share.EditTextInfo;
import com.jallalor.mtb.thirdparty.MipcaActivityCapture;
import com.jallalor.mtb.view.ToastView;

public class SnPasswordFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * These fields stay null until initView(View) has run on the inflated layout.
	 */
	private EditText editText_forget_sn,editText_forget_sncode;
	private ImageView imageView_forget_snnext;
	private LinearLayout linear_register_sn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public void initView(View view){
		view.findViewById(R.id.linear_forget_getcode).setOnClickListener(this);
		editText_forget_sn=(EditText)view.findViewById(R.id.editText_forget_sn);
		// The serial field shows its text through EditTextInfo's transformation method rather than
		// as typed.
		editText_forget_sn.setTransformationMethod(new EditTextInfo());
		editText_forget_sncode=(EditText)view.findViewById(R.id.editText_forget_sncode);
		
		imageView_forget_snnext=(ImageView)view.findViewById(R.id.imageView_forget_snnext);
		
		imageView_forget_snnext.setOnClickListener(this);
		view.findViewById(R.id.imageView_show_sn_place).setOnClickListener(this);
		
		linear_register_sn=(LinearLayout)view.findViewById(R.id.linear_register_sn);
	}
	@Override
	public void onStop() {
		
		super.onStop();
	}
	@Override
	public void onDestroy() {
	
		super.onDestroy();
	}
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		View view=inflater.inflate(R.layout.fragment_sn_password, container, false);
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Code 2 is the request code passed to startActivityForResult for the scanner in onClick.
		switch (requestCode) {
		case 2:
			// The serial is filled only when resultCode is 0 and an intent came back, and the
			// scanned text is read from the "result" extra.
			if(resultCode==0 && data !=null){
				Bundle bundle=data.getExtras();
				editText_forget_sn.setText(bundle.getString("result"));
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.linear_forget_getcode:
			Intent intent_qrcode=new Intent();
			intent_qrcode.setClass(getActivity(), MipcaActivityCapture.class);
			// CLEAR_TOP makes an existing scanner instance in the task, if any, come to the top
			// instead of stacking a new one.
			intent_qrcode.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent_qrcode, 2);
			break;
		case R.id.imageView_forget_snnext://					跳转至重置密码界面 送入数据为sn
			// The serial is upper-cased before the length check, so "ab12..." typed as 16
			// characters is sent as "AB12...".
			String sn=editText_forget_sn.getText().toString().toUpperCase();
			String sncode=editText_forget_sncode.getText().toString();
			// Any length but exactly 16, empty included, shows the toast_forget_snfind message; a
			// valid serial with any code length but 4 shows toast_forget_sncode instead.
			if(!"".equals(sn) && sn.length()==16){
				if(!"".equals(sncode) && sncode.length()==4){
					Intent intent=new Intent(getActivity(), ResetPasswordActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("phone", sn);
					bundle.putString("phonecode", sncode);
					bundle.putInt("snandphone",0);//送入0 为sn	
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					ToastView.setToast(getActivity(), getResources().getString(R.string.toast_forget_sncode));
				}
			}else{
				ToastView.setToast(getActivity(), getResources().getString(R.string.toast_forget_snfind));
			}
			break;
		case R.id.imageView_show_sn_place:
			linear_register_sn.setVisibility(View.VISIBLE);
			
			// A new touch listener replaces the old one on each show, and returning true consumes
			// the touch so it does not reach the views under the panel.
			linear_register_sn.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					linear_register_sn.setVisibility(View.GONE);
					return true;
				}
			});
			break;
		}
	}
}
