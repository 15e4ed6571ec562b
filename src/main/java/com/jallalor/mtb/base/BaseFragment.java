/*
 * Shared base for the app's fragments, mirroring BaseActivity. onCreate keeps the host activity as
 * context, onCreateView loads SharedFileUtils and the user name and inflates the subclass view
 * through initView, and onActivityCreated then calls setListener before initData. Header helpers
 * search the given view for the standard title-bar ids on every call rather than caching them. It
 * also implements IBaseView's toast and progress-dialog methods, while the network callbacks and
 * the remaining IBaseView methods are empty or return null.
 */
package com.jallalor.mtb.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.framework.mvp.base.IBaseView;
import com.jallalor.framework.mvp.base.INavigation;
import com.jallalor.framework.rxjava.lifecycle.LifecycleTransformer;
import com.jallalor.framework.rxjava.lifecycle.event.AndroidLifecycleEvent;
import com.jallalor.garagebid.model.IModel;
import com.jallalor.garagebid.model.OkttpModel;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.interfaceclass.NetResponseCallBack;
import com.jallalor.mtb.utils.SharedFileUtils;
import com.jallalor.mtb.view.CustomProgress;

import java.lang.reflect.Field;
import java.util.Map;

import rx.Observable;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,NetResponseCallBack, IBaseView {

	protected String TAG = this.getClass().getName();
	protected ImageView ivBack,ivRight;
	protected Context context;
	private LinearLayout linearTitle,linearBack,linearRight;
	protected TextView tvCancle;
	protected TextView tvMainTitle;
	private TextView bnRight;
	protected SharedFileUtils mSharedFileUtils;
	protected String user;
	protected View mStatusBarView;
	/**
	 * Separate from BaseActivity's model, so fragments and activities each get their own
	 * OkttpModel.
	 */
	private static IModel model ;

	/**
	 * Same lazy double-checked creation as in BaseActivity, under the BaseFragment class lock.
	 */
	public static IModel getModel(){
		if(null == model){
			synchronized (BaseFragment.class) {
				if(null == model){
					model = new OkttpModel();
				}
			}
		}
		return model;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set from the host activity, so it is null if read before onCreate.
		this.context = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mSharedFileUtils = SharedFileUtils.getInstance(BaseFragment.this
				.getActivity());
		// The container is passed as null, so initView inflates without a parent; the returned
		// view is kept in rootView and also returned to the framework.
		rootView = initView(inflater, null);
		user = mSharedFileUtils.getUserName();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Listeners are attached before initData here, the reverse of BaseActivity's order.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListener();
		initData(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Holds the view from initView; it is null until onCreateView has run.
	 */
	public View rootView;

	public View getRootView() {
		return rootView;
	}

	/**
	 * 初始化组件
	 * 
	 * @param inflater
	 * @param container
	 * @return
	 */
	public abstract View initView(LayoutInflater inflater, ViewGroup container);

	/**
	 * 监听
	 */
	public abstract void setListener();

	/**
	 * 初始化数据
	 */
	public abstract void initData(Bundle savedInstanceState);

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onCancel() {
		
	}
	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		
	}
	@Override
	public void onFailure(boolean isShowLoading) {
		
	}
	@Override
	public void onFinish(boolean isShowLoading) {
		
	}
	@Override
	public void onStart(boolean isShowLoading) {
		
	}
	@Override
	public void onSuccess(String jsonString, int refresh) {
		
	}

	/**
	 * Returns quietly when the fragment has no activity, such as after detach, rather than
	 * building a Toast without a context.
	 */
	@Override
	public void showToast(String meassage) {
		Context ctx = getContext();
		if (ctx == null) {
			return;
		}
		Toast.makeText(ctx, meassage, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each helper below finds its view in the given root on every call; the root must contain the
	 * id, or the call is made on null.
	 */
	protected void setBFBack(int iconId, View view) {
		this.ivBack = (ImageView) view.findViewById(R.id.ivBack);
		this.ivBack.setImageResource(iconId);
		this.ivBack.setVisibility(View.VISIBLE);
	}

	protected void setBFBackClickListener(View view) {
		this.linearBack = (LinearLayout) view.findViewById(R.id.linearBack);
		this.linearBack.setOnClickListener(this);
	}

	protected void setBFRightClickListener(View view) {
		this.linearRight = (LinearLayout) view.findViewById(R.id.linearRight);
		this.linearRight.setOnClickListener(this);
	}

	protected void setBFTitle(String value, View view) {
		this.tvMainTitle = (TextView) view.findViewById(R.id.tvMainTitle);
		this.tvMainTitle.setText(value);
	}

	protected void setBFTitleColor(int valueColor, View view) {
		this.tvMainTitle = (TextView) view.findViewById(R.id.tvMainTitle);
		this.tvMainTitle.setTextColor(valueColor);
	}

	protected void setBFTitleBackColor(int colorValue, View view) {
		this.linearTitle = (LinearLayout) view.findViewById(R.id.linearTitle);
		this.linearTitle.setBackgroundColor(colorValue);
	}
	protected void setBFRightImage(int iconId, View view) {
		this.ivRight = (ImageView) view.findViewById(R.id.ivRight);
		this.ivRight.setImageResource(iconId);
		this.ivRight.setVisibility(View.VISIBLE);
	}
	protected void setRightButton(String buttonName,View view) {
			this.bnRight = (TextView) view.findViewById(R.id.tvRight);
			this.bnRight.setText(buttonName);
			this.bnRight.setVisibility(View.VISIBLE);
	}
	/**
	 * Works like BaseActivity.initState, but applies the flag to the host activity's window and
	 * also colours the ll_bar placeholder.
	 */
	protected void initState(View view, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			LinearLayout linear_bar = (LinearLayout) view.findViewById(R.id.ll_bar);
			linear_bar.setVisibility(View.VISIBLE);
			int statusHeight = getStatusBarHeight();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
			params.height = statusHeight;
			linear_bar.setBackgroundColor(color);
			linear_bar.setLayoutParams(params);
		}
	}

	/**
	 * Same reflection lookup as in BaseActivity; returns 0 on any failure.
	 */
	protected int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes any visible progress dialog when the fragment is destroyed.
		dismissProgressDialog();
	}

	@Override
	public Context getContext() {
		// Null when the fragment is not attached to an activity.
		return getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println(getClass().getSimpleName()+" ###onResume "+isVisible());

	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println(getClass().getSimpleName()+" ###onPause "+isVisible());
	}

	CustomProgress dialog = null;
	/**
	 * The title is ignored; an existing dialog is reused with its original message until
	 * dismissProgressDialog clears it.
	 */
	@Override
	public void showProgressDialog(CharSequence title, CharSequence message) {
		if (dialog == null) {
			dialog = CustomProgress.newInstance(getContext(), message, true, false, null);
		}
		dialog.show();
	}

	@Override
	public void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public boolean isProgressDialogShown() {
		return dialog != null && dialog.isShowing();
	}

	/**
	 * Stubs as in BaseActivity: these return null or do nothing unless a subclass overrides them.
	 */
	@Override
	public Observable<AndroidLifecycleEvent> lifecycle() {
		return null;
	}

	@Override
	public <T> LifecycleTransformer<T> bindUntilEvent(AndroidLifecycleEvent androidLifecycleEvent) {
		return null;
	}

	@Override
	public <T> LifecycleTransformer<T> bindToLifecycle() {
		return null;
	}

	@Override
	public ActionBar getSupportActionBar() {
		return null;
	}

	@Override
	public View getContentView() {
		return null;
	}

	@Override
	public void setNavigation(INavigation iNavigation) {

	}

	@Override
	public INavigation getNavigation() {
		return null;
	}

	@Override
	public void setArgs(Map<String, Object> map) {

	}

	@Override
	public Map<String, Object> getArgs() {
		return null;
	}

	@Override
	public <T> T getArg(String s) {
		return null;
	}

    /**
     * Empty, so calling finish on this fragment through IBaseView has no effect.
     */
    @Override
    public void finish() {

    }
}
