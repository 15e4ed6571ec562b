/*
 * Saves the logged-in account's details to the shared preferences store after a successful login
 * response and sets push alias and tags. It reuses the base subscriber for the progress dialog and
 * result-code toast, then adds storage when the response reports success. Visitor status, user
 * name and password come from the ClySDK singleton, and vehicle and personal fields come from the
 * response.
 */
package com.jallalor.garagebid.subscriber;

import com.jallalor.cly.sdk.ClySDK;
import com.jallalor.cly.sdk.bean.LoginInfo;
import com.jallalor.framework.mvp.base.IBaseView;
import com.jallalor.mtb.utils.Jpush;
import com.jallalor.mtb.utils.SharedFileUtils;
import com.jallalor.utils.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class LoginSubscriber extends HttpSubscriber<LoginInfo> {
	public LoginSubscriber(IBaseView view, String message) {
		super(view, null, message);
	}

	@Override
	public void onNext(LoginInfo data) {
		super.onNext(data);
		// Requires non-null data. The base class tolerates null, but this line calls a method on
		// it.
		if (data.isOk()) {
			boolean isVisitor = ClySDK.getInstance().isVisitor();
			String USER = ClySDK.getInstance().getUser();
			String accountSN = ClySDK.getInstance().getSn();

			// 存储相关信息
			SharedFileUtils sharedFileUtils = SharedFileUtils
					.getInstance(getView().getContext());
			// The password is stored only for non-visitor logins. Visitors keep whatever value was
			// stored before.
			if (!isVisitor) {
				sharedFileUtils.setPWD(ClySDK.getInstance().getPwd());
			}
			sharedFileUtils.setCarModelId(data.getCarModel());
			sharedFileUtils.setVehicleInfo(data.getVehicle());
			sharedFileUtils.setCarNum(data.getRegisrationNum());
			// The visitor flag is stored as 1 or 0, not as a boolean.
			sharedFileUtils.setVistor(isVisitor ? 1 : 0);
			sharedFileUtils.setUserName(USER);
			sharedFileUtils.setSN(data.getSN());
			sharedFileUtils.setFrameSn(data.getCHASSISNO());
			sharedFileUtils.setTel(data.getTelephone());
			sharedFileUtils.setRealName(data.getName());
			sharedFileUtils.setSex(data.getGender());
			sharedFileUtils.setEngineSn(data.getENGINENO());
			// 初始化消息
			initMessageTagAndAlias(USER, data.getSN());
		}
	}

	/**
	 * The user name becomes the push alias. A non-empty SN becomes the only tag. An empty or null
	 * SN passes null tags.
	 */
	private void initMessageTagAndAlias(String USER, String SN) {
		// 设置消息推送别名和标签
		if (!TextUtils.isEmpty(SN)) {
			Set<String> tagSet = new HashSet<String>();
			tagSet.add(SN);
			Jpush.setMessageTagAndAlias(getView().getContext()
							.getApplicationContext(), USER, tagSet);
		} else {
			Jpush.setMessageTagAndAlias(getView().getContext()
					.getApplicationContext(), USER, null);
		}
	}
}
