/*
 * Shows the detail page of one shop. The shop data comes either as a serialized GoldShopsModel in
 * the launching intent or from a network request keyed by a name extra, and both paths end in the
 * same rendering steps. When the model has image URLs, configImageLoader sets up the shared image
 * loader and initialize builds a looping image carousel; otherwise only a fallback icon is shown.
 * In both cases initView then fills the text and icon views. The phone and navigation buttons work
 * on goldShopsModel and do nothing until it is set, and the network callback methods show and hide
 * a progress dialog around the request.
 */
package com.jallalor.mtb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallalor.mtb.R;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.HttpClientHelper;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.interfaceclass.NetResponseCallBack;
import com.jallalor.mtb.model.GoldShopsModel;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.CommonUtils;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.LogicUtils;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.utils.ViewFactory;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.CycleViewPager;
import com.jallalor.mtb.view.SelectNavPopupWindow;
import com.jallalor.mtb.view.ToastView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GoldShopsDetailActivity extends BaseActivity implements
		NetResponseCallBack {

	private View view;
	@ViewInject(R.id.ibNavShopsD)
	private ImageButton ibNavShopsD;
	@ViewInject(R.id.ibPhoneShopsD)
	private ImageButton ibPhoneShopsD;
	@ViewInject(R.id.tvCompanyNameShopsD)
	private TextView tvCompanyNameShopsD;
	private RelativeLayout rlIconDetailGshops;
	@ViewInject(R.id.tvAgeShopsD)
	private TextView tvAgeShopsD;
	@ViewInject(R.id.tvGradeShopsD)
	private TextView tvGradeShopsD;
	@ViewInject(R.id.tvRatShopsD)
	private TextView tvRatShopsD;
	@ViewInject(R.id.tvRepairDataShopsD)
	private TextView tvRepairDataShopsD;
	@ViewInject(R.id.tvRepairLimitShopsD)
	private TextView tvRepairLimitShopsD;
	@ViewInject(R.id.ivCertificateShopsD)
	private ImageView ivCertificateShopsD;
	@ViewInject(R.id.tvAdressShopsD)
	private TextView tvAdressShopsD;
	@ViewInject(R.id.tvTimeShopsD)
	private TextView tvTimeShopsD;
	@ViewInject(R.id.tvCountShopsD)
	private TextView tvCountShopsD;
	@ViewInject(R.id.tvCategoryShopsD)
	private TextView tvCategoryShopsD;
	@ViewInject(R.id.tvCategoryStateShopsD)
	private TextView tvCategoryStateShopsD;
	@ViewInject(R.id.tvGradeyStateShoposD)
	private TextView tvGradeyStateShoposD;
	@ViewInject(R.id.tvRepairModeShopsD)
	private TextView tvRepairModeShopsD;
	@ViewInject(R.id.tvRepairToShShopsD)
	private TextView tvRepairToShShopsD;
	@ViewInject(R.id.ivBackDetailGShops)
	private ImageView ivBackDetailGShops;
	@ViewInject(R.id.ivIconDetailGShops)
	private ImageView ivIconDetailGShops;

	@ViewInject(R.id.viewRepairModeShopsD)
	private View viewRepairModeShopsD;
	/**
	 * Null until the intent extra or a successful response supplies it, which is why onClick
	 * checks it before dialing or opening navigation.
	 */
	private GoldShopsModel goldShopsModel;
	private SelectNavPopupWindow menuWindow;

	/**
	 * Read from the "detailEnter" extra: 0 fetches the shop over the network, 1 uses a model
	 * passed in the intent, and any other value renders nothing.
	 */
	private int intentState;

	private String techname;

	/**
	 * Carousel pages in display order, including the wrap-around copies; initialize appends to
	 * this list without clearing it.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<String> imageUrls;

	private CycleViewPager cvpGoldShopsDetail;

	@Override
	public void initView(Bundle savedInstanceState) {
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_gold_shops_detail, null);
		setContentView(view);
		x.view().inject(this);
		cvpGoldShopsDetail = (CycleViewPager) getFragmentManager()
				.findFragmentById(R.id.cvpGoldShopsDetail);

		// Choose the data source; when the shop has to be fetched, rendering happens later in
		// onSuccess rather than here.
		intentState = getIntent().getExtras().getInt("detailEnter");
		if (intentState == 0) {
			if (NetWorkWhetherConnect.isNetworkAvailable(getApplicationContext())) {
				techname = getIntent().getExtras().getString("techname");
				// This activity is passed as the callback, so onStart, onSuccess, onFailure and
				// onFinish below receive the request's progress and result.
				HttpClientHelper.getNetContent(
						ParamsPostData.paramsBiddingShopsInfo("31",
								mSharedFileUtils.getGuid(), techname), true,
						this, 0);
			} else {
				ToastView.setToast(context, getString(R.string.no_network));
			}
		} else if (intentState == 1) {
			goldShopsModel = (GoldShopsModel) getIntent().getExtras()
					.getSerializable("shopsdetail");

			// 后台不存在图片时，加载默认图片
			if (goldShopsModel.getListShopsIcon() == null
					|| goldShopsModel.getListShopsIcon().size() == 0) {
				ivIconDetailGShops.setVisibility(View.VISIBLE);
			} else {
				imageUrls = goldShopsModel.getListShopsIcon();
				configImageLoader();
				initialize();
			}
			// Runs whether or not images exist, so the text fields are filled even when only the
			// fallback icon shows.
			initView();
		}
	}

	@SuppressLint("NewApi")
	private void initialize() {
		// 将最后一个ImageView添加进来
		if (imageUrls.size() != 1) {
			views.add(ViewFactory.getImageView(this, this, imageUrls.get(imageUrls.size() - 1)));
		}
		for (int i = 0; i < imageUrls.size(); i++)
			views.add(ViewFactory.getImageView(this, this, imageUrls.get(i)));
		// 将第一个ImageView添加进来
		if (imageUrls.size() != 1) {
			views.add(ViewFactory.getImageView(this, this, imageUrls.get(0)));
			cvpGoldShopsDetail.setCycle(true);
			cvpGoldShopsDetail.setWheel(true);
		} else {
			cvpGoldShopsDetail.setCycle(false);
		}

		// The URL list is passed along with the pages, so page count (N+2 when cycling) and URL
		// count (N) differ.
		cvpGoldShopsDetail.setData(views, imageUrls, mAdCycleViewListener);

		// 设置轮播时间
		cvpGoldShopsDetail.setTime(4000);
		// 设置圆点指示图标组居中显示
		cvpGoldShopsDetail.setIndicatorCenter();
	}

	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(String info, int postion, View imageView) {
		}

	};

	/**
	 * Initialises the process-wide ImageLoader singleton with the same placeholder image for
	 * loading, empty URI and failure, plus memory and disk caching. It is called before initialize
	 * builds the image views.
	 */
	private void configImageLoader() {
		// 初始化ImageLoader
		@SuppressWarnings("deprecation")
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		// 设置图片在下载期间显示的图片
		.showStubImage(R.drawable.auto_detail_shops)
		// 设置图片Uri为空或是错误的时候显示的图片
		.showImageForEmptyUri(R.drawable.auto_detail_shops)
		// 设置图片加载/解码过程中错误时候显示的图片
		.showImageOnFail(R.drawable.auto_detail_shops)
		// 设置下载的图片是否缓存在内存中
		.cacheInMemory(true)
		// 设置下载的图片是否缓存在SD卡中
		.cacheOnDisc(true)
		.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				// This method is used to set a default DisplayImageOptions for
				// image loaded...
				.defaultDisplayImageOptions(options)
				// This method sets the priority of the image loading threads
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	private void initView() {
		rlIconDetailGshops = (RelativeLayout) findViewById(R.id.rlIconDetailGshops);
		// Height is half the width, so the image area is twice as wide as tall; a width of 1080
		// gives a height of 540.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DateNow.px(this),
				DateNow.px(this) / 2);
		rlIconDetailGshops.setLayoutParams(layoutParams);

		tvTimeShopsD.setText(getString(R.string.tv_time_shops_detail)
				+ goldShopsModel.getShop_hours());

		if (LogicUtils.isCertificateShopsD(goldShopsModel.getCertified_state())) {
			ivCertificateShopsD
					.setImageResource(R.drawable.certificate_shops_details);
		} else {
			ivCertificateShopsD
					.setImageResource(R.drawable.certificate_shops_details_no);
		}
		// A missing age shows as 0 followed by the unit string instead of the text "null".
		tvAgeShopsD
				.setText(goldShopsModel.getFans_age() == null ? "0"
						+ getString(R.string.tv_age_unit) : goldShopsModel
						.getFans_age() + getString(R.string.tv_age_unit));
		tvCompanyNameShopsD.setText(goldShopsModel.getCompany());
		// An empty rating shows "(5)"; otherwise the value is wrapped in parentheses, for example
		// "4" becomes "(4)".
		tvRatShopsD
				.setText(TextUtils.isEmpty(goldShopsModel.getEvaluate_level()) ? "("
						+ 5 + ")"
						: "("
								+ goldShopsModel.getEvaluate_level()
								+ ")");

		tvGradeShopsD.setText(goldShopsModel.getFraction()
				+ getResources().getString(R.string.unit_grade));

		tvCountShopsD.setText(goldShopsModel.getCount());
		tvAdressShopsD.setText(goldShopsModel.getAddress());

		// Each LogicUtils lookup returns null when there is no label for the code, and its text
		// view is then hidden instead of left blank.
		if (LogicUtils.getCategoryGoldShops(context, goldShopsModel.getLevel()) != null) {
			tvCategoryShopsD.setText(LogicUtils.getCategoryGoldShops(context, goldShopsModel.getLevel()));
		} else {
			tvCategoryShopsD.setVisibility(View.GONE);
		}

		if (LogicUtils.getShopsGoldShops(context, goldShopsModel.getCategory()) != null) {
			tvCategoryStateShopsD.setText(LogicUtils.getShopsGoldShops(
					context, goldShopsModel.getCategory()));
		} else {
			tvCategoryStateShopsD.setVisibility(View.GONE);
		}

		if (LogicUtils.getShopsCategoryStateGoldShops(context, goldShopsModel.getShop_level()) != null) {
			tvGradeyStateShoposD.setText(LogicUtils
					.getShopsCategoryStateGoldShops(context,
							goldShopsModel.getShop_level()));
		} else {
			tvGradeyStateShoposD.setVisibility(View.GONE);
		}
		tvRepairDataShopsD.setText(goldShopsModel.getBrand());
		tvRepairLimitShopsD.setText(goldShopsModel.getScope());

		// Mode "0" shows the self-repair text and also reveals the divider and the second label
		// with the service text. Mode "1" shows only the self-repair text and mode "2" only the
		// service text. Null or other codes leave the views as laid out.
		if (goldShopsModel.getRepair_mode() != null) {
			if (goldShopsModel.getRepair_mode().equals("0")) {
				tvRepairModeShopsD
						.setText(getString(R.string.text_self_dtc_bidding_repair));
				viewRepairModeShopsD.setVisibility(View.VISIBLE);
				tvRepairToShShopsD.setVisibility(View.VISIBLE);
				tvRepairToShShopsD
						.setText(getString(R.string.bn_service_ts_shops));
			} else if (goldShopsModel.getRepair_mode().equals("1")) {
				tvRepairModeShopsD
						.setText(getString(R.string.text_self_dtc_bidding_repair));
			} else if (goldShopsModel.getRepair_mode().equals("2")) {
				tvRepairModeShopsD
						.setText(getString(R.string.bn_service_ts_shops));
			}
		}
	}

	@Override
	public void setListener() {
		ivBackDetailGShops.setOnClickListener(this);
		ibPhoneShopsD.setOnClickListener(this);
		ibNavShopsD.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ibNavShopsD:
			if (goldShopsModel == null) {
				break;
			}
			menuWindow = new SelectNavPopupWindow(context, itemsOnClick);
			menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.ivBackDetailGShops:
			onBackPressed();
			break;
		case R.id.ibPhoneShopsD:
			if (goldShopsModel == null) {
				break;
			}
			TelephonyManager telservice = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Dialing is only offered on devices that report a phone radio. ACTION_DIAL opens the
			// dialer with the number filled in and does not place the call itself.
			if (telservice.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				// A null number is replaced by "00", so the dialer opens with "tel:00".
				intent.setData(Uri.parse("tel:"
						+ (goldShopsModel.getTel() == null ? "00" : goldShopsModel
								.getTel())));
				context.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The popup is dismissed before handling the choice, so it closes even when
			// coordinates turn out to be invalid.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.bnBaiduMap:
				// The gps string must split on a comma into exactly two parts. The first is used
				// as latitude and the second as longitude, so "30.5,114.3" gives lat 30.5 and lon
				// 114.3, while an empty string or three parts only shows a toast.
				if (TextUtils.isEmpty(goldShopsModel.getGps())) {
					ToastView.setToast(getBaseContext(), "终点坐标不明确，请确认");
				} else if (goldShopsModel.getGps().split(",").length != 2) {
					ToastView.setToast(getBaseContext(), "终点坐标不明确，请确认");
				} else {
					if (goldShopsModel.getGps().split(",")[0] != null
							&& goldShopsModel.getGps().split(",")[1] != null) {
						startBaiduMap(goldShopsModel.getGps().split(",")[0],
								goldShopsModel.getGps().split(",")[1]);
					} else {
						ToastView.setToast(getBaseContext(), "终点坐标不明确，请确认");
					}
				}

				break;
			case R.id.bnGaodeMap:

				if (TextUtils.isEmpty(goldShopsModel.getGps())) {
					ToastView.setToast(getBaseContext(), "终点坐标不明确，请确认");
				} else if (goldShopsModel.getGps().split(",").length != 2) {
					ToastView.setToast(getBaseContext(), "终点坐标不明确，请确认");
				} else {
					if (goldShopsModel.getGps().split(",")[0] != null
							&& goldShopsModel.getGps().split(",")[1] != null) {
						Intent intentGD = new Intent(
								"android.intent.action.VIEW",
								android.net.Uri
										.parse("androidamap://navi?sourceApplication=税源地图&lat="
												+ goldShopsModel.getGps().split(
														",")[0]
												+ "&lon="
												+ goldShopsModel.getGps()
														.split(",")[1]
												+ "&dev=0&style=2"));
						// Binding the intent to this package means no other app handles it, and it
						// is only started after the install check passes.
						intentGD.setPackage("com.autonavi.minimap");
						if (CommonUtils.isInstallByread("com.autonavi.minimap")) {
							startActivity(intentGD);
						} else {
							ToastView.setToast(getBaseContext(), "没有安装该客户端");
						}
					} else {
						ToastView.setToast(getBaseContext(), "终点坐标不明确，请确认");
					}
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Builds an intent from an intent-scheme URI that carries the destination and target package,
	 * then launches it only if that package is installed. If the URI fails to parse, the exception
	 * is only printed and intent stays null.
	 */
	private void startBaiduMap(String mEndLat, String mEndLng) {

		Intent intent = null;
		try {
			intent = Intent
					.getIntent("intent://map/navi?location="
							+ mEndLat
							+ ","
							+ mEndLng
							+ "&type=TIME&src=thirdapp.navi.hndist.sydt#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}

		if (CommonUtils.isInstallByread("com.baidu.BaiduMap")) {
			startActivity(intent);
		} else {
			// 提示用户没有安装客户端
			ToastView.setToast(getBaseContext(), "没有安装百度地图客户端");

		}
	}

	@Override
	public void onSuccess(String jsonString, int refresh) {
		try {
			String result = "";
			result = JsonHelper.getMapResultDtc(jsonString);
			// "0000" marks a successful response; only then is the "data" object parsed into a
			// model using the listed field names.
			if (result.equals("0000")) {
				// 请求成功 解析 完成显示
				goldShopsModel = JsonHelper
						.jsonStringToGoldShops(
								jsonString,
								new String[] { "abbreviation", "brand",
										"category", "certified_state",
										"company", "count", "evaluate_level",
										"fans_age", "fraction", "gps",
										"header_image", "level", "repair_mode",
										"scope", "shop_hours", "shop_level",
										"tel", "distance", "address", "id",
										"shop_style" }, "data");
				// 后台不存在图片时，加载默认图片
				if (goldShopsModel.getListShopsIcon() == null
						|| goldShopsModel.getListShopsIcon().size() == 0) {
					// Same branching as the intent path in initView(Bundle), so both sources
					// render identically.
					ivIconDetailGShops.setVisibility(View.VISIBLE);
				} else {
					imageUrls = goldShopsModel.getListShopsIcon();
					configImageLoader();
					initialize();
				}
				initView();
			} else {
				// For any other code, the message mapped to it in Config is shown as a toast;
				// codes without an entry show nothing.
				@SuppressWarnings("unchecked")
				Map<String, String> map = Config.setNetReturnToastDtc();
				Set<String> keys = map.keySet();
				for (String key : keys) {
					if (result.equals(key)) {
						ToastView.setToast(getApplicationContext(),
								map.get(key));
					}
				}
			}

		} catch (JSONException e) {
			// A parse error is only printed, so the page stays unfilled and goldShopsModel keeps
			// its previous value.
			e.printStackTrace();
		}
	}

	@Override
	public void onStart(boolean isShowLoading) {
		// Shown when a request starts and dismissed by onFailure or onFinish, so every request
		// opens and closes exactly one dialog.
		CustomProgress.show(context, "", false, false, null);
	}

	@Override
	public void onFailure(boolean isShowLoading) {
		CustomProgress.dismissDialog();
	}

	@Override
	public void onFinish(boolean isShowLoading) {
		CustomProgress.dismissDialog();
	}
}
