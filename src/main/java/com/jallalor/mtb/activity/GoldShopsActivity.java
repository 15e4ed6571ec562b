/*
 * Shows a paged, pull-to-refresh list of shops fetched from a server, with sort tabs, an area
 * picker, three filter popups and a brand screen that narrow the query. Each filter or sort change
 * stores its value in a field and calls postNet(0), which resets the page counter and has
 * getNetContent post every current filter field at once. A refresh response replaces listTotal,
 * while postNet(1) from a footer pull appends the next page to it. listTotal is shared by
 * reference with the adapter and is handed to the map screen, so the code changes it in place
 * rather than reassigning it. After each result, loadDifferent switches between the content list,
 * the empty notice and the no-network panel.
 */
package com.jallalor.mtb.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.util.ScreenUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallalor.mtb.adapter.ServiceShopsAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.model.GoldModel;
import com.jallalor.mtb.model.GoldShopsModel;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.utils.CommonUtils;
import com.jallalor.cly.sdk.constants.Constants;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.phillipcalvin.iconbutton.IconButton;
import com.zaaach.citypicker.db.DBManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能描述：金牌门店
 */
public class GoldShopsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    @ViewInject(R.id.linearGSBack)
    private LinearLayout linearGSBack;
    @ViewInject(R.id.linearSearchGold)
    private LinearLayout linearSearchGold;
    @ViewInject(R.id.bnTitlePlaceSS)
    private TextView bnTitlePlaceSS;
    @ViewInject(R.id.tvBrandGS)
    private TextView tvBrandGS;
    @ViewInject(R.id.linearBrandGS)
    private LinearLayout linearBrandGS;
    @ViewInject(R.id.tvSearchGold)
    private TextView tvSearchGold;
    @ViewInject(R.id.bnCompositeShopsS)
    private Button bnCompositeShopsS;
    @ViewInject(R.id.bnDistanceShopsS)
    private Button bnDistanceShopsS;
    @ViewInject(R.id.bnStarShopsS)
    private Button bnStarShopsS;
    @ViewInject(R.id.bnServiceShopsS)
    private Button bnServiceShopsS;
    @ViewInject(R.id.tabViewSS)
    private LinearLayout tabHeadviewSS;

    @ViewInject(R.id.ibAreaShopsS)
    private IconButton ibAreaShopsS;
    @ViewInject(R.id.ibCategoryShopsS)
    private IconButton ibCategoryShopsS;
    @ViewInject(R.id.ibTypeShopsS)
    private IconButton ibTypeShopsS;
    @ViewInject(R.id.ibFilterShopsS)
    private IconButton ibFilterShopsS;

    @ViewInject(R.id.viewTitleLine)
    private View viewTitleLine;
    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView pull_refresh_list;
    @ViewInject(R.id.linearMasteRecordrDtc)
    private LinearLayout linearMasteRecordrDtc;
    @ViewInject(R.id.tcNoData)
    private TextView tcNoData;
    @ViewInject(R.id.lienarNoData)
    private LinearLayout lienarNoData;
    @ViewInject(R.id.linearRecordNetWork)
    private LinearLayout linearRecordNetWork;
    @ViewInject(R.id.bnLoadNetWork)
    private TextView bnLoadNetWork;
    @ViewInject(R.id.linearConditionShops)
    private LinearLayout linearConditionShops;

    /**
     * Holds only the page parsed from the latest response; its rows are copied into listTotal, and
     * the field is replaced on each successful parse.
     */
    List<GoldShopsModel> list_result = new ArrayList<GoldShopsModel>();
    /**
     * Backing list of the adapter and of the map screen's model; clear and addAll keep this same
     * object, so notifyDataSetChanged sees the new rows.
     */
    List<GoldShopsModel> listTotal = new ArrayList<GoldShopsModel>();
    /**
     * Page number the next request sends. A refresh sends 1 and sets it to 2 on success; each
     * successful load-more sends the current value and then adds one, e.g. loading pages 2 and 3
     * leaves it at 4.
     */
    private int status = 1;
    /**
     * Guards onRefresh so a second pull while a request is open only closes the pull indicator;
     * the response callbacks and the no-network paths set it back to false.
     */
    private boolean isRefreshing = false;

    private ServiceShopsAdapter mAdapter;

    /**
     * A quarter of the screen width in pixels, used both as the tab indicator's width and as the
     * step of its left margin.
     */
    private int width;
    /**
     * Layout params of the tab indicator, kept so the sort tabs can move it by changing only
     * leftMargin.
     */
    private LinearLayout.LayoutParams params;

    private static final int POPUP_CATEGORY = 0;
    private static final int POPUP_TYPE = 1;
    private static final int POPUP_FILTER = 2;

    /**
     * Staging values written by the radio buttons of the open popup; they reach the request fields
     * only when that popup's finish button is pressed.
     */
    String shortCondition = "";
    String shortConditionTwo = "";
    String shortConditionThree = "";
    PopupWindow popupWindow;
    /**
     * Filter values sent with every request; "" is what the all choices store. brand comes from
     * the brand screen, region from the area picker, ordering from the sort tabs or the filter
     * popup.
     */
    private String level = "";
    private String category = "";
    private String repairMode = "";
    private String certifiedState = "";
    private String brand = "";
    private String region = "";
    private String ordering = "";

    /**
     * Region database read by the area picker; it is opened and copied in place in initView before
     * any lookup runs.
     */
    private DBManager dbManager;
    /**
     * Area id from the launching intent's "areaid" extra; when it is empty or absent, the area
     * button does nothing.
     */
    private String areaId;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be set before x.view().inject binds the annotated fields, and injection
        // must come before initView, which uses them.
        setContentView(R.layout.activity_gold_shops);
        x.view().inject(this);
        initView();
    }

    @Override
    public void setListener() {
        // Only the title, brand and search clicks are wired here; the other buttons are wired in
        // initView and loadDifferent, and every click lands in onClick.
        bnTitlePlaceSS.setOnClickListener(this);
        linearBrandGS.setOnClickListener(this);
        linearSearchGold.setOnClickListener(this);
    }

    private void setMapEnable(boolean mapEnable)
    {
        // Turned on only when a refresh returns shops and off when a refresh returns none, so the
        // map button tracks whether the last refresh produced rows.
        bnTitlePlaceSS.setEnabled(mapEnable);
    }

    @Override
    public void initData() {
    }

    private void initView() {
        // Must run before any getPartRegion call from the area picker.
        dbManager = new DBManager(this);
        dbManager.copyDBFile(); //拷贝数据库文件
        areaId = getIntent().getStringExtra("areaid");
        tvSearchGold.setText(getString(R.string.hint_gold_shop_search));
        linearGSBack.setOnClickListener(this);

        tvBrandGS.setText(getString(R.string.str_all_brand));

        bnCompositeShopsS.setOnClickListener(this);
        bnDistanceShopsS.setOnClickListener(this);
        bnStarShopsS.setOnClickListener(this);
        bnServiceShopsS.setOnClickListener(this);
        ibFilterShopsS.setOnClickListener(this);

        pull_refresh_list.setOnRefreshListener(this);
        // BOTH lets a header pull refresh and a footer pull load the next page; the proxy obtained
        // with (false, true) applies these labels to the footer only.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_list.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        pull_refresh_list.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        pull_refresh_list.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        // The adapter is given listTotal itself, which is why later updates mutate that list
        // rather than assigning a new one.
        mAdapter = new ServiceShopsAdapter(context, listTotal, true, false);
        pull_refresh_list.setAdapter(mAdapter);
        pull_refresh_list.setOnItemClickListener(this);

        ibAreaShopsS.setText(getString(R.string.tv_total));
        ibAreaShopsS.setOnClickListener(this);
        ibCategoryShopsS.setOnClickListener(this);
        ibTypeShopsS.setOnClickListener(this);
        params = (LinearLayout.LayoutParams) tabHeadviewSS.getLayoutParams();

        // Splits the screen width into four equal tab slots; e.g. a 1080 px wide screen gives
        // width 270, so the indicator sits at margin 0, 270, 540 or 810.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels / 4;
        params.width = width;
        tabHeadviewSS.setLayoutParams(params);

        // Starts with the composite tab marked as selected (disabled) and the indicator in the
        // first slot.
        setPressStateCondition(false, true, true, true);
        params.leftMargin = 0;
        tabHeadviewSS.setLayoutParams(params);

        // The first request sorts by this ordering; tapping the composite tab later sends an empty
        // ordering instead.
        ordering = "fans_age desc"; //门店年龄降序
        // Kept off until the first refresh returns rows.
        setMapEnable(false);
        postNet(0);
    }

    /**
     * 请求门店列表，0为刷新，1为加载更多
     */
    private void postNet(int refreshorLoad) {
        // Without a network no request is sent: the pull indicator is closed and the no-network
        // panel with its reload button is shown.
        if (NetWorkWhetherConnect.isNetworkAvailable(context)) {

            // A refresh restarts from page 1; a load-more leaves status as set by the last
            // success, so the next page is requested.
            if (refreshorLoad == 0) {
                status = 1;
            }

            // All filter fields go into every request, so a choice made in one control is combined
            // with the values set earlier in the others.
            getNetContent(refreshorLoad, ParamsPostData.paramsGoldShops("22", mSharedFileUtils.getGuid(), mSharedFileUtils.getShopsCity(), status + "", "", region,
                    ordering, mSharedFileUtils.getMineAddressLatLon(), level, category, repairMode, certifiedState, brand));
        } else {
            pull_refresh_list.onRefreshComplete();
            loadDifferent(false, false, true);
        }
    }

    /**
     * The four flags apply in order to the composite, distance, rating and traffic tab buttons;
     * the tab passed false is the selected one and is disabled so it cannot be tapped again.
     */
    private void setPressStateCondition(boolean isAreaPress, boolean isAutoPress, boolean isDistancePress, boolean isGradePress) {
        bnCompositeShopsS.setEnabled(isAreaPress);
        bnDistanceShopsS.setEnabled(isAutoPress);
        bnStarShopsS.setEnabled(isDistancePress);
        bnServiceShopsS.setEnabled(isGradePress);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // The base screen's click handling runs before the cases below.
        super.onClick(v);
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.linearBrandGS://品牌
                // Opened with request code 100; onActivityResult reads the chosen brand only for
                // that code.
                Intent intentBrand = new Intent(context, BrandActivity.class);
                Bundle bundleBrand = new Bundle();
                bundleBrand.putInt("searchGold", 0);
                intentBrand.putExtras(bundleBrand);
                startActivityForResult(intentBrand, 100);
                break;
            case R.id.linearGSBack: //返回
                onBackPressed();
                break;
            case R.id.bnLoadNetWork: //重新加载
                postNet(0);
                break;
            case R.id.linearSearchGold: //搜索
                intent = new Intent(context, SearchActivity.class);
                bundle = new Bundle();
                bundle.putInt("searchGold", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.bnTitlePlaceSS: //地图
                // Passes the shops loaded so far to the map screen inside a serializable
                // GoldModel.
                Intent intentMap = new Intent(context, GoldMapActivity.class);
                Bundle bundleMap = new Bundle();
                bundleMap.putInt("searchGold", 0);

                GoldModel goldModel = new GoldModel();
                goldModel.setListGoldShops(listTotal);
                bundleMap.putSerializable("goldinfo", goldModel);

                intentMap.putExtras(bundleMap);
                startActivity(intentMap);
                break;
            case R.id.ibAreaShopsS: //地区
                // Lists the sub-regions of areaId from the local database with the all label
                // inserted at index 0; picking that label clears region, any other option becomes
                // region and the button text, and both choices reload from page 1.
                if (!TextUtils.isEmpty(areaId)) {
                    List<String> listArea = dbManager.getPartRegion(areaId);
                    if (listArea != null) {
                        listArea.add(0, getString(R.string.tv_total));
                        final OptionPicker optionPicker = new OptionPicker(this, listArea);
                        // The picker spans the full screen width and one third of its height.
                        optionPicker.setSize(ScreenUtils.px(this), ScreenUtils.py(this) / 3);
                        optionPicker.setOffset(2);
                        optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                            @Override
                            public void onOptionPicked(String option) {
                                if (option.equals(getString(R.string.tv_total))) {
                                    ibAreaShopsS.setText(getString(R.string.tv_total));
                                    region = "";
                                } else {
                                    ibAreaShopsS.setText(option);
                                    region = option;
                                }
                                postNet(0);
                            }
                        });
                        optionPicker.show();
                    }
                }
                break;
            case R.id.ibCategoryShopsS: //品类
                showAFilterPopupWindow(POPUP_CATEGORY);//显示
                break;
            case R.id.ibTypeShopsS: //类型
                showAFilterPopupWindow(POPUP_TYPE);//显示
                break;
            case R.id.ibFilterShopsS: //筛选
                showAFilterPopupWindow(POPUP_FILTER);//显示
                break;
            case R.id.bnCompositeShopsS: //综合排序
                // Each sort tab disables itself, moves the indicator one slot width per tab index
                // (0 to 3) and reloads from page 1 with its own ordering.
                setPressStateCondition(false, true, true, true);
                params.leftMargin = 0;
                tabHeadviewSS.setLayoutParams(params);
                ordering = "";
                postNet(0);
                break;
            case R.id.bnDistanceShopsS: //距离排序
                setPressStateCondition(true, false, true, true);
                params.leftMargin = width * 1;
                tabHeadviewSS.setLayoutParams(params);
                ordering = "distance asc"; //距离排序升序
                postNet(0);
                break;
            case R.id.bnStarShopsS: //门店口碑
                setPressStateCondition(true, true, false, true);
                params.leftMargin = width * 2;
                tabHeadviewSS.setLayoutParams(params);
                ordering = "evaluate_level desc";  //门店口碑降序
                postNet(0);
                break;
            case R.id.bnServiceShopsS: //店客流量
                setPressStateCondition(true, true, true, false);
                params.leftMargin = width * 3;
                tabHeadviewSS.setLayoutParams(params);
                ordering = "count desc";  //门店客流量降序
                postNet(0);
                break;
        }
    }

    /**
     * 筛选条件
     */
    private void showAFilterPopupWindow(int popupSwitch) {

        View view = null;
        // Staging values are reset on each open, so pressing finish without picking anything sends
        // "" for that popup's filters and clears any earlier choice. All three popups are anchored
        // below the filter button.
        shortCondition = ""; //代表全部类型
        shortConditionTwo = "";
        shortConditionThree = "";
        switch (popupSwitch) {
            case POPUP_CATEGORY: //品类
                //筛选的view
                view = LayoutInflater.from(context).inflate(R.layout.view_popup_shops_category_shops, null);
                // The two groups act as one choice: checking a button in one clears the other, and
                // that clear fires the other group's listener with an id no case matches, so the
                // value just set survives.
                final RadioGroup rgTypeShops = (RadioGroup) view.findViewById(R.id.rgTypeShops);
                final RadioGroup rgTypeTwoShops = (RadioGroup) view.findViewById(R.id.rgTypeTwoShops);

                final RadioButton rgTypeAllShops = (RadioButton) view.findViewById(R.id.rgTypeAllShops);
                final RadioButton rgTypeFirstShops = (RadioButton) view.findViewById(R.id.rgTypeFirstShops);
                final RadioButton rgTypeSecondShops = (RadioButton) view.findViewById(R.id.rgTypeSecondShops);
                final RadioButton rgTypeThirdShops = (RadioButton) view.findViewById(R.id.rgTypeThirdShops);
                final RadioButton rgTypeFoursShops = (RadioButton) view.findViewById(R.id.rgTypeFoursShops);
                final RadioButton rgTypeChainShops = (RadioButton) view.findViewById(R.id.rgTypeChainShops);

                Button bnTypeCanclePSS = (Button) view.findViewById(R.id.bnTypeCanclePSS);
                Button bnTypeFinishPSS = (Button) view.findViewById(R.id.bnTypeFinishPSS);

                bnTypeCanclePSS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // clearCheck reports checkedId -1, which no case below handles. The
                        // pending shortCondition is therefore reset to "" here.
                        rgTypeTwoShops.clearCheck();
                        rgTypeShops.clearCheck();
                        shortCondition = "";
                    }
                });

                bnTypeFinishPSS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only finish copies the staged value; closing the popup by an outside
                        // touch leaves the previous category in effect.
                        popupWindow.dismiss();
                        category = shortCondition; //取值
                        postNet(0);
                    }
                });

                rgTypeShops.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rgTypeAllShops: //全部
                                if (rgTypeAllShops.isChecked()) {
                                    rgTypeTwoShops.clearCheck();
                                }
                                shortCondition = ""; //默认代表全部类型
                                break;
                            case R.id.rgTypeFirstShops: //服务系统
                                if (rgTypeFirstShops.isChecked()) {
                                    rgTypeTwoShops.clearCheck();
                                }
                                shortCondition = "0";
                                break;
                            case R.id.rgTypeSecondShops: //销售系统
                                if (rgTypeSecondShops.isChecked()) {
                                    rgTypeTwoShops.clearCheck();
                                }
                                shortCondition = "1";
                                break;
                            case R.id.rgTypeThirdShops: //零售店，快修店
                                if (rgTypeThirdShops.isChecked()) {
                                    rgTypeTwoShops.clearCheck();
                                }
                                shortCondition = "4";//快修店
                                break;
                        }
                    }
                });

                rgTypeTwoShops.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rgTypeFoursShops://4S
                                if (rgTypeFoursShops.isChecked()) {
                                    rgTypeShops.clearCheck();
                                }
                                shortCondition = "2";
                                break;
                            case R.id.rgTypeChainShops: //连锁
                                if (rgTypeChainShops.isChecked()) {
                                    rgTypeShops.clearCheck();
                                }
                                shortCondition = "3";
                                break;
                        }
                    }
                });
                // Width comes from CommonUtils.px for this activity; the height wraps the content.
                popupWindow = new PopupWindow(view, CommonUtils.px((Activity) context), LinearLayout.LayoutParams.WRAP_CONTENT);
                break;
            case POPUP_TYPE: //类型
                //筛选的view
                view = LayoutInflater.from(context).inflate(R.layout.view_popup_shops_type_shops, null);
                final RadioGroup rgServiceShops = (RadioGroup) view.findViewById(R.id.rgServiceShops);
                Button bnServiceCanclePSS = (Button) view.findViewById(R.id.bnServiceCanclePSS);
                Button bnServiceFinishPSS = (Button) view.findViewById(R.id.bnServiceFinishPSS);

                bnServiceCanclePSS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel clears the choice and staged value but leaves the popup open;
                        // finish must still be pressed to apply it.
                        rgServiceShops.clearCheck();
                        shortCondition = "";
                    }
                });
                bnServiceFinishPSS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As with the category popup, only this button commits repairMode and
                        // reloads.
                        popupWindow.dismiss();
                        repairMode = shortCondition; //取值
                        postNet(0);
                    }
                });
                rgServiceShops.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rbServiceTotalShops:
                                shortCondition = ""; //默认代表全部类型
                                break;
                            case R.id.rbServiceDtdShops:
                                shortCondition = "0";
                                break;
                            case R.id.rbServiceTsShops:
                                shortCondition = "1";
                                break;
                        }
                    }
                });
                popupWindow = new PopupWindow(view, CommonUtils.px((Activity) context), LinearLayout.LayoutParams.WRAP_CONTENT);
                break;
            case POPUP_FILTER: //筛选
                //筛选的view
                view = LayoutInflater.from(context).inflate(R.layout.view_popup_filter_shops, null);
                final RadioGroup redioGroupCategory = (RadioGroup) view.findViewById(R.id.rgCategoryShops);
                final RadioGroup rgAuthenShops = (RadioGroup) view.findViewById(R.id.rgAuthenShops);
                final RadioGroup rgSortShops = (RadioGroup) view.findViewById(R.id.rgSortShops);
                Button bnFilterCanclePSS = (Button) view.findViewById(R.id.bnFilterCanclePSS);
                Button bnFilterFinishPSS = (Button) view.findViewById(R.id.bnFilterFinishPSS);

                bnFilterCanclePSS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears all three groups and their staged values; the popup stays open
                        // until finish or an outside touch.
                        redioGroupCategory.clearCheck();
                        rgAuthenShops.clearCheck();
                        rgSortShops.clearCheck();
                        shortCondition = "";
                        shortConditionTwo = "";
                        shortConditionThree = "";
                    }
                });
                bnFilterFinishPSS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        popupWindow.dismiss();
                        // Finish commits all three picks at once. If no sort was picked, the
                        // ordering set by the sort tabs is kept.
                        level = shortCondition; // ""代表全部选项，
                        certifiedState = shortConditionTwo;
                        if (!TextUtils.isEmpty(shortConditionThree)) {
                            ordering = shortConditionThree;
                        }
                        postNet(0);
                    }
                });

                // No case stores an all value, so level stays "" unless one of the three buttons
                // is checked while this popup is open.
                redioGroupCategory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rgCategoryFirstShops:
                                shortCondition = "0";
                                break;
                            case R.id.rgCategorySecondShops:
                                shortCondition = "1";
                                break;
                            case R.id.rgCategoryThirdShops:
                                shortCondition = "2";
                                break;
                        }
                    }
                });
                rgAuthenShops.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rbAuthenHaveShops: //已认证
                                shortConditionTwo = "0";
                                break;
                            case R.id.rbAuthenNoShops://未认证
                                shortConditionTwo = "1";
                                break;
                        }
                    }
                });
                rgSortShops.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rgSortShopageShops: //门店年龄
                                shortConditionThree = "fans_age desc";
                                break;
                            case R.id.rgSortRatingShops:  //门店口碑
                                shortConditionThree = "evaluate_level desc";
                                break;
                            case R.id.rgSortGradeShops: //门店等级
                                shortConditionThree = "shop_level desc";
                                break;
                        }
                    }
                });
                popupWindow = new PopupWindow(view, CommonUtils.px((Activity) context), LinearLayout.LayoutParams.WRAP_CONTENT);
                break;
        }

        // Focusable, with a background drawable and outside touches enabled, so a touch outside
        // closes the popup without committing anything.
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_normal));
        popupWindow.setOutsideTouchable(true);

        // 设置popWindow的显示和消失动画
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        popupWindow.showAsDropDown(ibFilterShopsS, 0, 20);
        // Dims the activity window to 70% opacity while the popup is open; the dismiss listener
        // restores full opacity however the popup closes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /*****
     * 设置按钮右侧图标
     * @param iconButton
     * @param drawableId
     */
    private void setDrawableLeft(IconButton iconButton, int drawableId)
    {
        // Sizes the drawable from two dimension resources, since setCompoundDrawables draws with
        // the bounds already set; the drawable goes on the right side of the button.
        Drawable dvFault = context.getResources().getDrawable(drawableId);
        dvFault.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.drawable_right_width_filter_shops),
                context.getResources().getDimensionPixelSize(R.dimen.drawable_right__height_filter_shops));
        iconButton.setCompoundDrawables(null, null, dvFault, null);
    }

    /**
     * 请求金牌门店列表
     */
    public void getNetContent(final int refresh, RequestParams params) {
        // A new client is built for each request, so every call carries the same timeout and
        // headers.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(30);
        asyncHttpClient.addHeader("Content-Type", "text/html");
        asyncHttpClient.addHeader("charset", "UTF-8");
        asyncHttpClient.post(Constants.URL_SERVER_BID, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // Decodes the body with the platform default charset.
                String jsonString = new String(arg2);
                // The result code picks the branch: "0000" goes to the count and parse path, every
                // other code to the message lookup.
                final String result = JsonHelper.getMapResultDtc(jsonString);
                // Cleared before branching so the next pull is accepted even when this response
                // carries an error code.
                isRefreshing = false;
                if (result.equals("0000")) {
                    if (list_result == null) {
                        list_result = new ArrayList<GoldShopsModel>();
                    }
                    Map<String, Object> map_conut = null;
                    int count;
                    try {
                        // count decides the branch; if it is missing or not a number, the pull
                        // indicator is closed and the list and panels stay as they were.
                        map_conut = JsonHelper.jsonStringToMap(jsonString, new String[]{"count"}, null);
                        count = Integer.parseInt(map_conut.get("count").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        pull_refresh_list.onRefreshComplete();
                        return;
                    }
                    // On a refresh, zero means no shops match: the list is emptied, the empty
                    // notice shown and the map disabled. On a load-more it only means there is no
                    // further page, so the loaded rows stay.
                    if (count == 0) {
                        if (refresh == 0) {
                            //暂无数据
                            if (listTotal != null) {
                                listTotal.clear();
                            }
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            pull_refresh_list.onRefreshComplete();
                            loadDifferent(false, true, false);
                            setMapEnable(false);
                        } else if (refresh == 1) {
                            pull_refresh_list.onRefreshComplete();
                        }
                    } else {
                        try {
                            // Maps each object of the "data" array to a shop model using the
                            // listed keys.
                            list_result = JsonHelper.jsonStringToListGoldShops(jsonString,
                                    new String[]{"abbreviation", "brand",
                                            "category", "certified_state", "company",
                                            "count", "evaluate_level", "fans_age",
                                            "fraction", "gps",
                                            "header_image", "level",
                                            "repair_mode", "scope", "shop_hours", "shop_level", "tel",
                                            "distance", "address", "id", "shop_style"}, "data");
                            // A refresh replaces the rows and shows the content list; a load-more
                            // appends them after the rows already shown.
                            if (refresh == 0)//刷新
                            {
                                setMapEnable(true);
                                loadDifferent(true, false, false);
                                listTotal.clear();
                                listTotal.addAll(list_result);
                                status = 2;
                                mAdapter.notifyDataSetChanged();
                            } else if (refresh == 1) {  //加载
                                listTotal.addAll(list_result);
                                status++;
                                mAdapter.notifyDataSetChanged();
                            }
                            pull_refresh_list.onRefreshComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Closes the indicator, then shows the message that Config's table maps to
                    // this code, if it has one; codes absent from the table show nothing.
                    if (refresh == 0)//刷新
                    {
                        pull_refresh_list.onRefreshComplete();
                    } else if (refresh == 1) {
                        pull_refresh_list.onRefreshComplete();
                    }
                    Map<String, String> map_return = Config.setNetReturnToastDtc();
                    Set<String> keys = map_return.keySet();
                    for (String key : keys) {
                        if (result.equals(key)) {//找到服务器返回码
                            ToastView.setToast(context, map_return.get(key));//设置服务器提示
                        }
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // A failed refresh shows the no-network panel with its reload button; a failed
                // load-more keeps the list and page counter unchanged.
                isRefreshing = false;
                pull_refresh_list.onRefreshComplete();
                if (refresh == 0)//刷新
                {
                    loadDifferent(false, false, true);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!isRefreshing) {
            isRefreshing = true;
            // A header pull means refresh from page 1; a footer pull means load the page held in
            // status.
            if (pull_refresh_list.isHeaderShown()) //下拉刷新
            {
                if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
                    status = 1;
                    postNet(0);
                } else {
                    isRefreshing = false;
                    pull_refresh_list.onRefreshComplete();
                    loadDifferent(false, false, true); //无网络判断
                }
            } else if (pull_refresh_list.isFooterShown()) { //上拉加载
                if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
                    postNet(1);
                } else {
                    isRefreshing = false;
                    pull_refresh_list.onRefreshComplete();
                }
            }
        } else {
            // A request is already open, so this pull is closed at once instead of starting
            // another.
            pull_refresh_list.onRefreshComplete();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, GoldShopsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("detailEnter", 1);
        // position is one higher than the shop index, so position 1 opens listTotal.get(0); this
        // relies on one header row sitting ahead of the data rows.
        bundle.putSerializable("shopsdetail", listTotal.get(position - 1));
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /******
     * 接受品牌返回值
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with result 200 counts; the list reloads even when data is null,
        // keeping the previous brand.
        if (requestCode == 100 && resultCode == 200) {
            if (data != null) {
                brand = data.getStringExtra("brandinfo");
                // An empty brand restores the all-brands label, and "" is what gets sent as the
                // brand filter.
                if (!TextUtils.isEmpty(brand)) {
                    tvBrandGS.setText(brand);
                } else {
                    tvBrandGS.setText(getString(R.string.str_all_brand));
                }
            }
            postNet(0);
        }
    }

    /***
     * 决定展示那几个
     */
    private void loadDifferent(boolean isContent, boolean isHaveData, boolean isNet) {

        // The three flags set the content list, empty notice and no-network panel independently;
        // each call here passes exactly one true, e.g. (false, true, false) for a refresh that
        // found no shops.
        if (isContent) {
            linearMasteRecordrDtc.setVisibility(View.VISIBLE);
        } else {
            linearMasteRecordrDtc.setVisibility(View.GONE);
        }
        if (isHaveData) {
            lienarNoData.setVisibility(View.VISIBLE);
            tcNoData.setText(getString(R.string.str_nodata_shops));
            // setCompoundDrawables needs bounds, so they are set from the drawable's minimum size
            // before it is placed above the text.
            Drawable nav_up = getResources().getDrawable(R.drawable.bidding_nodata_record);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tcNoData.setCompoundDrawables(null, nav_up, null, null); //设置顶部图标

        } else {
            lienarNoData.setVisibility(View.GONE);
        }

        if (isNet) {
            linearRecordNetWork.setVisibility(View.VISIBLE);
            // The reload button goes through onClick, which calls postNet(0) to retry from page 1.
            bnLoadNetWork.setOnClickListener(this);
        } else {
            linearRecordNetWork.setVisibility(View.GONE);
        }
    }



}
