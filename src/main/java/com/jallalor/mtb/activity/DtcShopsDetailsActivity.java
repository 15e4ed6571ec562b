/*
 * Shows the detail page of a technician's shop from a GoldTechnicianModel passed in the intent
 * under "shopsInfo". When the model has image URLs, it sets up Universal Image Loader and feeds a
 * CycleViewPager fragment a wrap-around list of image views. Otherwise it shows a placeholder
 * icon. The private initView() then fills the text fields, the certificate icon and the
 * repair-type tags. Clicks can open the dialer with the shop contact, or open
 * GoldShopsDetailActivity for the technician by user name. The network callback methods have empty
 * bodies.
 */
package com.jallalor.mtb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.interfaceclass.NetResponseCallBack;
import com.jallalor.mtb.model.GoldTechnicianModel;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.LogicUtils;
import com.jallalor.mtb.utils.ViewFactory;
import com.jallalor.mtb.view.CycleViewPager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DtcShopsDetailsActivity extends BaseActivity implements NetResponseCallBack {

    @ViewInject(R.id.ivBackDSD)
    private ImageView ivBackDSD;
    @ViewInject(R.id.tvAgeDSD)
    private TextView tvAgeDSD;
    @ViewInject(R.id.ivCertificateDSD)
    private ImageView ivCertificateDSD;
    @ViewInject(R.id.tvRepairDataDSD)
    private TextView tvRepairDataDSD;
    @ViewInject(R.id.tvAutoGraphDSD)
    private TextView tvAutoGraphDSD;
    @ViewInject(R.id.tvGradeDSD)
    private TextView tvGradeDSD;
    @ViewInject(R.id.tvCountDSD)
    private TextView tvCountDSD;
    @ViewInject(R.id.tvCompanyNameDSD)
    private TextView tvCompanyNameDSD;
    @ViewInject(R.id.tvCompanyNameValuesDSD)
    private TextView tvCompanyNameValuesDSD;
    @ViewInject(R.id.ibPhoneDSD)
    private ImageButton ibPhoneDSD;
    @ViewInject(R.id.tvAreaDSD)
    private TextView tvAreaDSD;
    @ViewInject(R.id.tvTicaNameDSD)
    private TextView tvTicaNameDSD;
    @ViewInject(R.id.tvGradeNumDSD)
    private TextView tvGradeNumDSD;
    @ViewInject(R.id.tvRatDSD)
    private TextView tvRatDSD;
    @ViewInject(R.id.tvAgeShopsDSD)
    private TextView tvAgeShopsDSD;
    @ViewInject(R.id.tvTehiSpeciaDSD)
    private TextView tvTehiSpeciaDSD;
    @ViewInject(R.id.linearRepairDSD)
    private LinearLayout linearRepairDSD;
    @ViewInject(R.id.ibRepairVehicleDSD)
    private TextView ibRepairVehicleDSD;
    @ViewInject(R.id.ibNextCompanyDSD)
    private ImageButton ibNextCompanyDSD;
    @ViewInject(R.id.rlShopsDSD)
    private RelativeLayout rlShopsDSD;
    /**
     * Not injected. It is looked up by findViewById in the private initView() and resized there.
     */
    private RelativeLayout rlIconDetailGshops;
    @ViewInject(R.id.ivIconDetailGTShops)
    private ImageView ivIconDetailGTShops;
    private CycleViewPager cvpGoldTechnicianDetail;
    private List<String> imageUrls;
    /**
     * Pager pages in display order, including the two extra wrap-around copies added by
     * initialize().
     */
    private List<ImageView> views = new ArrayList<>();
    private GoldTechnicianModel mapShopsInfo;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dtc_shops_details);
        x.view().inject(this);
        // The pager is a fragment declared in the layout, so it is found through the fragment
        // manager and not by view injection. This must run after setContentView.
        cvpGoldTechnicianDetail = (CycleViewPager) getFragmentManager().findFragmentById(R.id.cvpGoldTechnicianDetail);
        // Precondition: the caller must put a GoldTechnicianModel under "shopsInfo". Missing
        // extras make this throw.
        mapShopsInfo = (GoldTechnicianModel) getIntent().getExtras().get("shopsInfo");
        // Despite its name, getListTechnician supplies the image URLs for the pager. With a null
        // or empty list the pager is left unconfigured and the placeholder icon is shown.
        if (mapShopsInfo.getListTechnician() != null && mapShopsInfo.getListTechnician().size() != 0) {
            imageUrls = mapShopsInfo.getListTechnician();
            configImageLoader();
            initialize();
        } else {
            ivIconDetailGTShops.setVisibility(View.VISIBLE);
        }
        // Calls the private no-argument overload, not this lifecycle override, so there is no
        // recursion.
        initView();
    }

    /**
     * 配置ImageLoder
     */
    private void configImageLoader() {
        // 初始化ImageLoader
        @SuppressWarnings("deprecation")
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.auto_detail_shops) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.auto_detail_shops) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.auto_detail_shops) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过得DisplayImageOption对象

        // Uses the options above as the defaults for every display call. It loads in LIFO order at
        // lowered thread priority, and names disc-cache files with MD5.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 初始化views和指示器
     */
    @SuppressLint("NewApi")
    private void initialize() {
        // 将最后一个ImageView添加进来
        if (imageUrls.size() != 1) {
            // For the pager to wrap, the last image is placed before the first. URLs [A,B,C]
            // become pages [C,A,B,C,A]. A single URL [A] stays as [A].
            views.add(ViewFactory.getImageView(this, this, imageUrls.get(imageUrls.size() - 1)));
        }

        for (int i = 0; i < imageUrls.size(); i++)
            views.add(ViewFactory.getImageView(this, this, imageUrls.get(i)));
        // 将第一个ImageView添加进来
        if (imageUrls.size() != 1) {
            views.add(ViewFactory.getImageView(this, this, imageUrls.get(0)));
            // Cycling and auto-wheel are enabled only when there are at least two images. With one
            // image both the padding and the cycling are skipped.
            cvpGoldTechnicianDetail.setCycle(true);
            cvpGoldTechnicianDetail.setWheel(true);/*自动轮播*/
        } else {
            cvpGoldTechnicianDetail.setCycle(false);
        }
        // Receives the padded view list together with the unpadded URL list. For three URLs that
        // is 5 views against 3 URLs.
        cvpGoldTechnicianDetail.setData(views, imageUrls, null);
        // Sets the wheel interval value passed to CycleViewPager.
        cvpGoldTechnicianDetail.setTime(4000);
        cvpGoldTechnicianDetail.setIndicatorCenter();// 设置指示器居中
    }


    @Override
    public void setListener() {
        ivBackDSD.setOnClickListener(this);
        ibPhoneDSD.setOnClickListener(this);
        rlShopsDSD.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    private void initView() {
        rlIconDetailGshops = (RelativeLayout) findViewById(R.id.rlIconDetailGshops);
        // The banner is as wide as the value DateNow.px returns and half that tall. For example,
        // 1080 gives 1080 by 540.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DateNow.px(this), DateNow.px(this) / 2);
        rlIconDetailGshops.setLayoutParams(layoutParams);

        // A null grade leaves the text blank. Otherwise LogicUtils.getGradeShops turns the grade
        // into display text.
        tvGradeDSD.setText(mapShopsInfo.getGrade() == null ? "" : LogicUtils.getGradeShops(context, mapShopsInfo.getGrade()));
        tvAgeDSD.setText(mapShopsInfo.getRepairAge() == null || TextUtils.isEmpty(mapShopsInfo.getRepairAge()) ? "" : mapShopsInfo.getRepairAge() + getString(R.string.tv_age_info));
        // When the certified state is null neither icon is set, and the layout default stays.
        if (mapShopsInfo.getCertifiedState() != null) {
            if (LogicUtils.isCertificateShopsD(mapShopsInfo.getCertifiedState())) {
                ivCertificateDSD.setImageResource(R.drawable.certificate_shops_details);
            } else {
                ivCertificateDSD.setImageResource(R.drawable.certificate_shops_details_no);
            }
        }
        tvTicaNameDSD.setText(TextUtils.isEmpty(mapShopsInfo.getNickName()) ? "" : mapShopsInfo.getNickName());
        tvAgeShopsDSD.setText(TextUtils.isEmpty(mapShopsInfo.getFansAge()) ? "" : mapShopsInfo.getFansAge() + getString(R.string.tv_age_unit));
        tvGradeNumDSD.setText(TextUtils.isEmpty(mapShopsInfo.getFraction()) ? "" : mapShopsInfo.getFraction());
        // The rating is wrapped in parentheses. "4" shows "(4)", and an empty or null value falls
        // back to "(5)".
        tvRatDSD.setText(TextUtils.isEmpty(mapShopsInfo.getEcaluateLevel()) ? "(5)" : "(" + mapShopsInfo.getEcaluateLevel() + ")");
        tvCountDSD.setText(TextUtils.isEmpty(mapShopsInfo.getCount()) ? "" : mapShopsInfo.getCount());
        tvAutoGraphDSD.setText(TextUtils.isEmpty(mapShopsInfo.getAutograph()) ? "" : mapShopsInfo.getAutograph());
        // The service-area label is always shown. The area text is appended only when it is
        // non-empty.
        tvAreaDSD.setText(TextUtils.isEmpty(mapShopsInfo.getServiceArea()) ? "" + getString(R.string.tv_service_area_dsd) : getString(R.string.tv_service_area_dsd) + mapShopsInfo.getServiceArea());
        tvRepairDataDSD.setText(TextUtils.isEmpty(mapShopsInfo.getMaintenanceType()) ? "" : mapShopsInfo.getMaintenanceType());
        tvCompanyNameValuesDSD.setText(TextUtils.isEmpty(mapShopsInfo.getCompany()) ? "" : mapShopsInfo.getCompany());
        tvTehiSpeciaDSD.setText(mapShopsInfo.getSpecialty() == null || TextUtils.isEmpty(mapShopsInfo.getSpecialty()) ? "" : mapShopsInfo.getSpecialty());


        // The maintenance type is parsed into separate strings by JsonHelper. LogicUtils then adds
        // them as views to linearRepairDSD. When the type is empty, the whole row is hidden.
        if (mapShopsInfo.getMaintenanceType() != null && !TextUtils.isEmpty(mapShopsInfo.getMaintenanceType())) {
            linearRepairDSD.setVisibility(View.VISIBLE);
            String[] listString = JsonHelper.getJsonRepair(mapShopsInfo.getMaintenanceType());
            LogicUtils.addCurrentView(linearRepairDSD, listString, context);
        } else {
            linearRepairDSD.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBackDSD:
                onBackPressed();
                break;
            case R.id.ibPhoneDSD:
                TelephonyManager telservice = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Devices that report PHONE_TYPE_NONE, such as ones with no telephony, do nothing
                // on tap.
                if (telservice.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call. A null contact dials "00".
                    intent.setData(Uri.parse("tel:" + (mapShopsInfo.getContact() == null ? "00" : mapShopsInfo.getContact())));
                    context.startActivity(intent);
                }
                break;
            case R.id.rlShopsDSD:
                Intent intent2 = new Intent(context, GoldShopsDetailActivity.class);
                Bundle bundle = new Bundle();
                // Passes entry mode 0 and the technician user name, which is what
                // GoldShopsDetailActivity reads from these keys.
                bundle.putInt("detailEnter", 0);
                bundle.putString("techname", mapShopsInfo.getUername());
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart(boolean isShowLoading) {

    }

    @Override
    public void onSuccess(String jsonString, int refresh) {

    }

    @Override
    public void onFailure(boolean isShowLoading) {

    }

    @Override
    public void onFinish(boolean isShowLoading) {

    }
}
