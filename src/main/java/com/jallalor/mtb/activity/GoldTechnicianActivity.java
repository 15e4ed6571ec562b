/*
 * Shows a paged, pull-to-refresh list of technicians fetched by POST, narrowed by area, grade,
 * service mode, certification, brand and sort order. The filter choices live in string fields, and
 * any change reloads from page one through postNet(0), which builds the request and hands it to
 * getNetContent. The response either replaces or extends listTotal, the list the adapter displays,
 * and status tracks the next page number. isRefreshing keeps pulls from overlapping, loadDifferent
 * switches between the content, empty and offline panels, and the map button is enabled only while
 * rows are loaded.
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
import android.view.ViewGroup;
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
import com.jallalor.mtb.R;
import com.jallalor.mtb.adapter.ServicePeopleAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.model.GoldModel;
import com.jallalor.mtb.model.GoldTechnicianModel;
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
 * 金牌技师
 */
public class GoldTechnicianActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener {

    //筛选弹出式菜单
    private static final int POPUP_CATEGORY = 0;
    /**
     * Together with POPUP_CATEGORY these pick which layout showAFilterPopupWindow inflates: 0 for
     * grade, 1 for service mode, 2 for certification plus sort order.
     */
    private static final int POPUP_TYPE = 1;
    private static final int POPUP_FILTER = 2;

    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView pull_refresh_list;
    //搜索
    @ViewInject(R.id.linearSearchGold)
    private LinearLayout linearSearchGold;
    /**
     * Map entry button; setMapEnable toggles it so the map only opens once a page with rows has
     * loaded.
     */
    @ViewInject(R.id.bnTitlePlaceSS)
    private TextView bnTitlePlaceSS;

    /**
     * The four sort tabs below sit side by side; the selected one is disabled and the underline
     * tabHeadviewSS is moved under it.
     */
    @ViewInject(R.id.bnCompositeShopsS)
    private Button bnCompositeShopsS;
    @ViewInject(R.id.bnStarShopsS)
    private Button bnStarShopsS;
    @ViewInject(R.id.bnServiceShopsS)
    private Button bnServiceShopsS;
    @ViewInject(R.id.bnDistanceShopsS)
    private Button bnDistanceShopsS;
    /**
     * Area picker button; its label starts as the saved shops city and later shows the picked
     * region or the "all" text.
     */
    @ViewInject(R.id.ibAreaShopsS)
    private IconButton ibAreaShopsS;
    @ViewInject(R.id.ibCategoryShopsS)
    private IconButton ibCategoryShopsS;
    @ViewInject(R.id.ibTypeShopsS)
    private IconButton ibTypeShopsS;
    @ViewInject(R.id.ibFilterShopsS)
    private IconButton ibFilterShopsS;
    /**
     * Moving underline under the sort tabs; its width is a quarter of the screen and its left
     * margin selects the tab.
     */
    @ViewInject(R.id.tabViewSS)
    private LinearLayout tabHeadviewSS;
    @ViewInject(R.id.linearConditionShops)
    private LinearLayout linearConditionShops;

    /**
     * Content, no-data and offline panels; loadDifferent shows one and hides the others.
     */
    @ViewInject(R.id.linearMasteRecordrDtc)
    private LinearLayout linearMasteRecordrDtc;
    @ViewInject(R.id.lienarNoData)
    private LinearLayout lienarNoData;
    @ViewInject(R.id.linearRecordNetWork)
    private LinearLayout linearRecordNetWork;
    @ViewInject(R.id.tcNoData)
    private TextView tcNoData;
    @ViewInject(R.id.bnLoadNetWork)
    private TextView bnLoadNetWork;
    //返回按钮
    @ViewInject(R.id.linearGSBack)
    private LinearLayout linearGSBack;
    //按品牌筛选
    @ViewInject(R.id.linearBrandGS)
    private LinearLayout linearBrandGS;
    @ViewInject(R.id.tvBrandGS)
    private TextView tvBrandGS;
    //搜索框
    @ViewInject(R.id.tvSearchGold)
    private TextView tvSearchGold;


    /**
     * Opened in initView, its city database is copied before getPartRegion is queried by the area
     * picker.
     */
    private DBManager dbManager;
    /**
     * Intent extra "areaid"; when it is null or empty, tapping the area button does nothing.
     */
    private String areaId;

    /**
     * Replaced on each showAFilterPopupWindow call; the finish buttons dismiss whichever popup is
     * current.
     */
    PopupWindow popupWindow;

    /**
     * Holds only the most recently parsed page, while listTotal below accumulates every loaded
     * page and is the list the adapter reads.
     */
    List<GoldTechnicianModel> list_result = new ArrayList<GoldTechnicianModel>();
    List<GoldTechnicianModel> listTotal = new ArrayList<GoldTechnicianModel>();
    /**
     * Built once over listTotal, so later clear/addAll plus notifyDataSetChanged refresh the rows
     * without a new adapter.
     */
    private ServicePeopleAdapter mAdapter;

    /**
     * Page number sent with each request: reset to 1 for a reload, set to 2 after the first page
     * arrives and raised by one after each appended page.
     */
    private int status = 1;

    /**
     * Shared layout params of the underline; the sort tab handlers only change leftMargin and
     * reapply them.
     */
    private LinearLayout.LayoutParams params;
    /**
     * A quarter of the screen width, e.g. 1080 px gives 270, so the underline sits at 0, 270, 540
     * or 810.
     */
    private int width;
    /**
     * Set when a pull starts and cleared when a response or failure arrives, so a second pull
     * during a pending request is ended at once.
     */
    private boolean isRefreshing = false;

    @ViewInject(R.id.viewTitleLine)
    private View viewTitleLine;

    /**
     * Draft selections inside an open popup; they are cleared each time a popup opens and copied
     * into the request fields only by a finish button.
     */
    String shortCondition = "";
    String shortConditionTwo = "";
    String shortConditionThree = "";
    /**
     * Service-mode filter from the type popup: "" for all, "1" or "2" for the two specific radio
     * choices.
     */
    String repairMode = "";

    //请求参数
    //评级条件 空 全部 0初级工 1中级工 2高级工 3技师 4高级技师
    private String grade = "";
    //认证条件 空 全部 3已认证 0未认证
    private String certifiedState = "";
    //品牌code
    private String brand = "";
    //区域
    private String region = "";
    //排序方式   与检索条件的位置相同   推荐 离我最近...
    private String ordering = "";

    /**
     * Layout inflation and injection have to come before the private initView, which reads the
     * injected views.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 设置栏视图内容
        setContentView(R.layout.activity_gold_shops);
        x.view().inject(this);
        initView();

    }

    /**
     * Only three click targets are registered here; the rest are set in initView and bnLoadNetWork
     * in loadDifferent.
     */
    @Override
    public void setListener() {
        bnTitlePlaceSS.setOnClickListener(this);
        linearSearchGold.setOnClickListener(this);
        linearBrandGS.setOnClickListener(this);
    }

    @Override
    public void initData() {


    }

    /**
     * Prepares the region database, labels, list and sort underline, then issues the first page
     * request with the composite sort selected.
     */
    private void initView() {

        //拷贝城市数据库
        dbManager = new DBManager(this);
        // The copy has to exist before the area picker calls getPartRegion on this manager.
        dbManager.copyDBFile();
        areaId = getIntent().getStringExtra("areaid");


        //搜索框显示
        tvSearchGold.setText(getString(R.string.hint_gold_technician_search));
        //设置返回
        linearGSBack.setOnClickListener(this);
        //初始化品牌
        tvBrandGS.setText(getString(R.string.str_all_brand));

        bnCompositeShopsS.setOnClickListener(this);
        bnDistanceShopsS.setOnClickListener(this);
        bnStarShopsS.setOnClickListener(this);
        bnServiceShopsS.setOnClickListener(this);
        ibFilterShopsS.setOnClickListener(this);

        pull_refresh_list.setOnRefreshListener(this);
        // BOTH enables pull-down reload and pull-up paging; onRefresh tells them apart by whether
        // the header or footer is showing.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置PullRefreshListView上提加载时的加载提示
        pull_refresh_list.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        // The false/true proxy arguments restrict these labels to the footer, i.e. the pull-up
        // load text.
        pull_refresh_list.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        pull_refresh_list.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        //初始化技师列表
        mAdapter = new ServicePeopleAdapter(context, listTotal);
        pull_refresh_list.setAdapter(mAdapter);
        // Item taps open the detail screen for the tapped technician, see onItemClick.
        pull_refresh_list.setOnItemClickListener(this);


        //在此处设置所有按钮的选择
        ibAreaShopsS.setText(mSharedFileUtils.getShopsCity());
        ibAreaShopsS.setOnClickListener(this);
        ibCategoryShopsS.setOnClickListener(this);
        ibCategoryShopsS.setText(getString(R.string.tv_grade_05));
        ibTypeShopsS.setOnClickListener(this);
        //动态设置移动下划线
        params = (LinearLayout.LayoutParams) tabHeadviewSS.getLayoutParams();
        // Screen metrics are read here only to size the underline to one tab width.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels / 4;
        params.width = width;
        tabHeadviewSS.setLayoutParams(params);
        // Starts with the composite tab selected: it is disabled, the other three stay enabled and
        // the underline sits at margin 0.
        setPressStateCondition(false, true, true, true);
        params.leftMargin = 0;
        tabHeadviewSS.setLayoutParams(params);
        //首次加载综合排序
        ordering = "fans_age desc";
        // The map stays off until a successful first page with rows calls setMapEnable(true).
        setMapEnable(false);
        postNet(0);

    }


    //判断是刷新还是加载数据
    private void postNet(int refreshorLoad) {
        // Offline: the offline panel is shown and any running pull animation is stopped, without
        // touching listTotal.
        if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
            // 0 restarts from page one; 1 keeps status so the next page is requested.
            if (refreshorLoad == 0) {
                status = 1;
            }
            // Empty strings in region, grade, certifiedState, brand and repairMode mean "all" for
            // that filter; the page number is sent as a string.
            getNetContent(refreshorLoad, ParamsPostData.paramsGoldTechnichian("23", mSharedFileUtils.getGuid(),
                    mSharedFileUtils.getShopsCity(), status + "", "", region, ordering, mSharedFileUtils.getMineAddressLatLon(), grade, certifiedState, brand, repairMode));
        } else {
            loadDifferent(false, false, true);
            pull_refresh_list.onRefreshComplete();
        }
    }

    //设置条件 布尔 是否选中
    private void setPressStateCondition(boolean isAreaPress, boolean isAutoPress, boolean isDistancePress, boolean isGradePress) {
        // Arguments map in order to composite, distance, star and service tabs; passing false
        // disables the selected tab so tapping it again has no effect.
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
        super.onClick(v);
        switch (v.getId()) {
            // Brand picker is started for result with request code 100; onActivityResult applies
            // the brand only for that code and result 200.
            case R.id.linearBrandGS:
                //重定向至品牌搜索页面
                Intent intentBrand = new Intent(context, BrandActivity.class);
                Bundle bundleBrand = new Bundle();
                bundleBrand.putInt("searchGold", 1);
                intentBrand.putExtras(bundleBrand);
                startActivityForResult(intentBrand, 100);
                break;
            case R.id.linearGSBack:
                onBackPressed();
                break;
            // This listener is only registered by loadDifferent when the offline panel is shown,
            // and it retries the first page.
            case R.id.bnLoadNetWork:
                postNet(0);
                break;
            case R.id.linearSearchGold:
                //重定向至搜索页面
                Intent intent = new Intent(context, SearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("searchGold", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // The map screen gets the currently loaded rows wrapped in a GoldModel; the button is
            // disabled whenever no rows are loaded.
            case R.id.bnTitlePlaceSS:
                //进入地图
                Intent intentMap = new Intent(context, GoldMapActivity.class);
                Bundle bundleMap = new Bundle();
                bundleMap.putInt("searchGold", 1);
                GoldModel goldModel = new GoldModel();
                // The model is given listTotal itself and then put into the bundle as a
                // Serializable under "goldinfo".
                goldModel.setListGoldTechnician(listTotal);
                bundleMap.putSerializable("goldinfo", goldModel);

                intentMap.putExtras(bundleMap);
                startActivity(intentMap);

                break;
            case R.id.ibAreaShopsS:
                //设置区域筛选
                if (!TextUtils.isEmpty(areaId)) {
                    // Sub-regions of areaId from the city database; a null result shows no picker.
                    List<String> listArea = dbManager.getPartRegion(areaId);
                    if (listArea != null) {
                        // An "all" entry is put at index 0 so the first option clears the region
                        // filter.
                        listArea.add(0, getString(R.string.tv_total));
                        //字符 区域选择
                        final OptionPicker optionPicker = new OptionPicker(this, listArea);
                        // Picker spans the screen width and a third of its height.
                        optionPicker.setSize(ScreenUtils.px(this), ScreenUtils.py(this) / 3);
                        optionPicker.setOffset(2);
                        optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                            @Override
                            public void onOptionPicked(String option) {
                                // The "all" label is matched by text, which sets region to "" so
                                // the request is not filtered by area; any other option is sent as
                                // the region name.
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
            case R.id.ibCategoryShopsS:
                //分类 评级
                showAFilterPopupWindow(POPUP_CATEGORY);
                break;
            case R.id.ibTypeShopsS:
                //分类 服务方式
                showAFilterPopupWindow(POPUP_TYPE);
                break;
            case R.id.ibFilterShopsS:
                showAFilterPopupWindow(POPUP_FILTER);
                break;

            // Each sort tab disables itself, moves the underline to index × width, sets ordering
            // and reloads from page one; composite sends an empty ordering.
            case R.id.bnCompositeShopsS:
                setPressStateCondition(false, true, true, true);
                params.leftMargin = 0;
                tabHeadviewSS.setLayoutParams(params);
                ordering = "";
                postNet(0);
                break;
            case R.id.bnDistanceShopsS:
                setPressStateCondition(true, false, true, true);
                // Distance tab is index 1, e.g. 270 px on a 1080 px screen, sorting by "distance
                // asc".
                params.leftMargin = width * 1;
                tabHeadviewSS.setLayoutParams(params);
                ordering = "distance asc";
                postNet(0);
                break;
            case R.id.bnStarShopsS:
                setPressStateCondition(true, true, false, true);
                // Star tab is index 2, sorting by "evaluate_level desc".
                params.leftMargin = width * 2;
                tabHeadviewSS.setLayoutParams(params);
                ordering = "evaluate_level desc";
                postNet(0);
                break;
            case R.id.bnServiceShopsS:
                setPressStateCondition(true, true, true, false);
                // Service tab is index 3, sorting by "count desc".
                params.leftMargin = width * 3;
                tabHeadviewSS.setLayoutParams(params);
                ordering = "count desc";

                postNet(0);
                break;
            default:
                break;
        }
    }

    //三种不同的弹出菜单
    private void showAFilterPopupWindow(int popupSwitch) {

        // Inflated per popup type; only the three known switch values assign it and a PopupWindow.
        View view = null;
        // Clearing the drafts on each opening means an earlier cancelled or abandoned popup cannot
        // leak its selection into the next commit.
        shortCondition = "";
        shortConditionTwo = "";
        shortConditionThree = "";

        switch (popupSwitch) {
            // Grade choices are split over two radio groups that act as one: checking a button in
            // one group clears the other group.
            case POPUP_CATEGORY:
                //分类 评级
                //创建弹出菜单对象
                view = LayoutInflater.from(context).inflate(R.layout.view_popup_rank_thchnician, null);
                //获取布局文件中组件
                RadioGroup rgRankTA = (RadioGroup) view.findViewById(R.id.rgRankTA);
                RadioGroup rgRankSecondTA = (RadioGroup) view.findViewById(R.id.rgRankSecondTA);


                RadioButton rbRankAllTA = (RadioButton) view.findViewById(R.id.rbRankAllTA);
                RadioButton rbRankLittleWorkerTA = (RadioButton) view.findViewById(R.id.rbRankLittleWorkerTA);
                RadioButton rbRankMiddleWorkerTA = (RadioButton) view.findViewById(R.id.rbRankMiddleWorkerTA);
                RadioButton rbRankHighWorkerTA = (RadioButton) view.findViewById(R.id.rbRankHighWorkerTA);
                RadioButton rbRankTechnicianTA = (RadioButton) view.findViewById(R.id.rbRankTechnicianTA);
                RadioButton rbRankHighTechnicianTA = (RadioButton) view.findViewById(R.id.rbRankHighTechnicianTA);

                Button bnRankCanclePSS = (Button) view.findViewById(R.id.bnRankCanclePSS);
                Button bnRankFinishPSS = (Button) view.findViewById(R.id.bnRankFinishPSS);

                // Cancel only clears the checks and the draft; the popup stays open and the
                // committed grade is unchanged until finish is pressed.
                bnRankCanclePSS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rgRankTA.clearCheck();
                        rgRankSecondTA.clearCheck();
                        shortCondition = "";
                    }
                });

                // Finish commits the draft to grade and reloads page one; with nothing picked the
                // draft is "" so the grade filter is removed.
                bnRankFinishPSS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        grade = shortCondition;
                        postNet(0);
                    }
                });

                // clearCheck on this group fires this listener with checkedId -1, which falls to
                // default and leaves shortCondition as set by the other group.
                rgRankTA.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rbRankAllTA:
                                if (rbRankAllTA.isChecked())
                                    rgRankSecondTA.clearCheck();

                                shortCondition = "";
                                break;
                            case R.id.rbRankLittleWorkerTA:
                                if (rbRankLittleWorkerTA.isChecked())
                                    rgRankSecondTA.clearCheck();

                                // Grade codes follow the field comment on grade: "0" to "2" in
                                // this group, "3" and "4" in the second group.
                                shortCondition = "0";
                                break;
                            case R.id.rbRankMiddleWorkerTA:
                                if (rbRankMiddleWorkerTA.isChecked())
                                    rgRankSecondTA.clearCheck();
                                shortCondition = "1";
                                break;
                            case R.id.rbRankHighWorkerTA:
                                if (rbRankHighWorkerTA.isChecked())
                                    rgRankSecondTA.clearCheck();
                                shortCondition = "2";
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Picking senior technician, for example, checks rbRankHighTechnicianTA, clears
                // the first group and sets the draft to "4", which finish copies into grade.
                rgRankSecondTA.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rbRankTechnicianTA:
                                if (rbRankTechnicianTA.isChecked())
                                    rgRankTA.clearCheck();

                                shortCondition = "3";

                                break;
                            case R.id.rbRankHighTechnicianTA:
                                if (rbRankHighTechnicianTA.isChecked())
                                    rgRankTA.clearCheck();
                                shortCondition = "4";
                                break;
                            default:
                                break;
                        }
                    }
                });

                // The popup width comes from CommonUtils.px and its height wraps the inflated
                // content.
                popupWindow = new PopupWindow(view, CommonUtils.px((Activity) context), ViewGroup.LayoutParams.WRAP_CONTENT);


                break;
            // Service-mode popup, committed into repairMode by its finish button.
            case POPUP_TYPE:
                //分类 服务分类
                //创建弹出菜单对象
                view = LayoutInflater.from(context).inflate(R.layout.view_popup_shops_type_shops, null);
                //获取布局文件中组件
                RadioGroup rgServiceShops = (RadioGroup) view.findViewById(R.id.rgServiceShops);
                Button button = (Button) view.findViewById(R.id.rbServiceTotalShops);
                Button bnServiceCanclePSS = (Button) view.findViewById(R.id.bnServiceCanclePSS);
                Button bnServiceFinishPSS = (Button) view.findViewById(R.id.bnServiceFinishPSS);
                bnServiceCanclePSS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rgServiceShops.clearCheck();
                        shortCondition = "";
                    }
                });


                // Finish copies the draft into repairMode even when empty, which removes that
                // filter, then reloads page one.
                bnServiceFinishPSS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        repairMode = shortCondition;
                        postNet(0);
                    }
                });
                // The total option maps to "", the two other options to "1" and "2".
                rgServiceShops.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            //默认不加shortCondition
                            case R.id.rbServiceTotalShops:

                                shortCondition = "";
                                break;
                            case R.id.rbServiceDtdShops:

                                shortCondition = "1";
                                break;
                            case R.id.rbServiceTsShops:

                                shortCondition = "2";
                                break;
                            default:
                                break;
                        }
                    }
                });


                popupWindow = new PopupWindow(view, CommonUtils.px((Activity) context), ViewGroup.LayoutParams.WRAP_CONTENT);

                break;
            // Filter popup with two independent radio groups: certification into shortCondition
            // and sort order into shortConditionTwo.
            case POPUP_FILTER:
                //筛选
                view = LayoutInflater.from(context).inflate(R.layout.view_popup_filter_technician, null);
                //接收两个参数
                RadioGroup rgAuthenPopupTech = (RadioGroup) view.findViewById(R.id.rgAuthenPopupTech);
                RadioGroup rgSortPopupTech = (RadioGroup) view.findViewById(R.id.rgSortPopupTech);


                Button bnFilterCanclePopupTech = (Button) view.findViewById(R.id.bnFilterCanclePopupTech);
                Button bnFilterFinishPopupTech = (Button) view.findViewById(R.id.bnFilterFinishPopupTech);
                bnFilterCanclePopupTech.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rgAuthenPopupTech.clearCheck();
                        rgSortPopupTech.clearCheck();
                        shortCondition = "";
                        shortConditionTwo = "";
                    }
                });


                // certifiedState is always replaced by the draft, while ordering changes only when
                // a sort was picked, so otherwise the tab ordering stays in effect.
                bnFilterFinishPopupTech.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        certifiedState = shortCondition;
                        if (!TextUtils.isEmpty(shortConditionTwo))
                            ordering = shortConditionTwo;

                        postNet(0);
                    }
                });
                // "3" selects certified and "0" uncertified, matching the certifiedState field
                // comment; no pick leaves "" for all.
                rgAuthenPopupTech.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rbAuthenHaveShops:
                                shortCondition = "3";
                                break;
                            case R.id.rbAuthenNoShops:
                                shortCondition = "0";
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Sort choices map to the ordering strings "fans_age desc", "evaluate_level desc"
                // and "repair_age desc"; the tab underline is not moved by them.
                rgSortPopupTech.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rgSortShopagePopupTech:
                                shortConditionTwo = "fans_age desc";
                                break;
                            case R.id.rgSortStarPopupTech:
                                shortConditionTwo = "evaluate_level desc";

                                break;
                            case R.id.rgSortRepairAgePopupTech:
                                shortConditionTwo = "repair_age desc";
                                break;

                            default:
                                break;
                        }
                    }
                });

                popupWindow = new PopupWindow(view, CommonUtils.px((Activity) context), ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            default:
                break;

        }


        //添加菜单项里面的视图对象
        popupWindow.setContentView(view);
        //也是用于获取焦点
        popupWindow.setFocusable(true);
        //触摸外部取消
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.main_normal));
        //设置点击外部可取消
        popupWindow.setOutsideTouchable(true);
        //设置动画效果 进出行为
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        //设置显示位置
        //第一个参数UI组件笔记弹出菜单相对的组件  第二个X轴偏移量和第三个Y轴的偏移量
        popupWindow.showAsDropDown(ibFilterShopsS, 0, 20);


        // The activity window is dimmed to 0.7 alpha while a popup shows; the dismiss listener
        // restores full opacity whether it closed through finish or an outside touch.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * 设置图标位置方法
     */
    private void setDrawableLeft(IconButton iconButton, int drawableId) {
        // Bounds come from the filter drawable dimensions because setCompoundDrawables draws with
        // the bounds already set; the drawable goes in the right-hand slot.
        Drawable dvFault = (Drawable) context.getResources().getDrawable(drawableId);
        dvFault.setBounds(0, 0,
                context.getResources().getDimensionPixelSize(R.dimen.drawable_right_width_filter_shops),
                context.getResources().getDimensionPixelSize(R.dimen.drawable_right__height_filter_shops));
        iconButton.setCompoundDrawables(null, null, dvFault, null);
    }

    /**
     * post请求返回数据
     */
    public void getNetContent(final int refresh, RequestParams params) {
        // A new client is made per request, so no client state is shared between pages.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30);

        client.addHeader("Content-Type", "text/html");
        client.addHeader("charset", "UTF-8");

        // The response handler needs refresh to decide between replacing the list (0) and
        // appending to it (1).
        client.post(Constants.URL_SERVER_BID, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                // Bytes are decoded with the platform default charset, which on Android is UTF-8.
                String jsonString = new String(bytes);
                // The status code from the body decides the branch; "0000" is handled as success
                // and any other code as an error message lookup.
                String result = JsonHelper.getMapResultDtc(jsonString);
                // Cleared on every response so the next pull is accepted.
                isRefreshing = false;
                if (result.equals("0000")) {
                    if (list_result == null) {
                        list_result = new ArrayList<GoldTechnicianModel>();
                    }
                    Map<String, Object> map_conut = null;
                    int count;
                    try {
                        // If the count field is missing or not a number, the spinner stops and the
                        // method returns with the list and panels unchanged.
                        map_conut = JsonHelper.jsonStringToMap(jsonString, new String[]{"count"}, null);
                        count = Integer.parseInt(map_conut.get("count").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        pull_refresh_list.onRefreshComplete();
                        return;
                    }

                    if (count != 0) {

                        try {
                            // Rows are read from the "data" array using the listed keys; a
                            // JSONException leaves listTotal unchanged.
                            list_result = JsonHelper.jsonStringToListGoldTechnician(jsonString, new String[]{
                                    "evaluate_level", "autograph", "brand", "certified_state", "contact", "count", "fans_age",
                                    "fraction", "gps", "grade", "header_image", "maintenance_type", "nickname", "repair_age",
                                    "service_area", "specialty", "distance", "distance", "company", "username","personal_style"}, "data");

                            // A reload replaces listTotal, shows the content panel, enables the
                            // map and sets status to 2 so the next pull-up asks for page 2.
                            if (refresh == 0) {
                                setMapEnable(true);
                                loadDifferent(true, false, false);
                                listTotal.clear();
                                listTotal.addAll(list_result);
                                status = 2;
                                mAdapter.notifyDataSetChanged();
                            } else if (refresh == 1) {

                                // A pull-up appends the page and advances status, e.g. page 2
                                // loads and status becomes 3.
                                listTotal.addAll(list_result);
                                //给条目添加集合
                                status += 1;
                                mAdapter.notifyDataSetChanged();

                            }
                            pull_refresh_list.onRefreshComplete();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // An empty first page clears the rows, shows the no-data panel and
                        // disables the map; an empty later page leaves the list and status as they
                        // are and only stops the spinner.
                        if (refresh == 0) {
                            if (listTotal != null)
                                listTotal.clear();
                            if (mAdapter != null)
                                mAdapter.notifyDataSetChanged();
                            loadDifferent(false, true, false);
                            setMapEnable(false);
                        }
                        pull_refresh_list.onRefreshComplete();

                    }
                } else {
                    pull_refresh_list.onRefreshComplete();
                    // The error toast is looked up by result code in Config's map; a code with no
                    // entry shows no message.
                    Map<String, String> map_return = Config.setNetReturnToastDtc();
                    Set<String> keys = map_return.keySet();
                    for (String key : keys) {
                        if (result.equals(key)) {
                            ToastView.setToast(context, map_return.get(key));
                        }
                    }
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network failure on a reload shows the offline panel; a failed pull-up only
                // stops the spinner and keeps the loaded rows.
                isRefreshing = false;
                pull_refresh_list.onRefreshComplete();
                if (refresh == 0) {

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
        // Only one pull runs at a time; a second pull while one is pending is finished immediately
        // below.
        if (!isRefreshing) {
            isRefreshing = true;

            // A visible header means pull-down reload; a visible footer means pull-up for the next
            // page.
            if (pull_refresh_list.isHeaderShown()) {
                //下拉刷新
                if (NetWorkWhetherConnect.isNetworkAvailable(context)) {

                    status = 1;
                    postNet(0);
                } else {
                    // The guard is released here because no request will come back to clear it.
                    isRefreshing = false;
                    pull_refresh_list.onRefreshComplete();
                    loadDifferent(false, false, true);
                }

            } else if (pull_refresh_list.isFooterShown()) {
                //上拉加载
                if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
                    postNet(1);
                } else {
                    isRefreshing = false;
                    pull_refresh_list.onRefreshComplete();
                }
            }
        } else {
            //代表正在进行刷新（下拉或上拉）
            pull_refresh_list.onRefreshComplete();

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //列表带有头部视图，位置需减一
        Intent intent = new Intent(context, DtcShopsDetailsActivity.class);
        // The tapped technician's model is passed under "shopsInfo", with "detailTechnician" set
        // to 0.
        Bundle bundle = new Bundle();
        bundle.putInt("detailTechnician", 0);
        bundle.putSerializable("shopsInfo", listTotal.get(position-1));
        intent.putExtras(bundle);
        startActivity(intent);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for the brand picker's request 100 with result 200; a null intent still
        // triggers a reload with the previous brand.
        if (requestCode == 100 && resultCode == 200) {
            if (data != null) {
                brand = data.getStringExtra("brandinfo");
                // An empty or missing brand shows the all-brands label and sends "" so the brand
                // filter is removed.
                if (!TextUtils.isEmpty(brand))
                    tvBrandGS.setText(brand);
                else
                    tvBrandGS.setText(getString(R.string.str_all_brand));

            }


            postNet(0);
        }


    }


    //三种加载状态切换
    private void loadDifferent(boolean isContent, boolean isHaveData, boolean isNet) {
        // Each flag shows or hides one panel; every call site passes exactly one true, so one
        // panel is visible at a time.
        if (isContent) {
            linearMasteRecordrDtc.setVisibility(View.VISIBLE);
        } else {
            linearMasteRecordrDtc.setVisibility(View.GONE);
        }
        if (isHaveData) {
            lienarNoData.setVisibility(View.VISIBLE);
            tcNoData.setText(getString(R.string.str_nodata_technician));
            //设置图片
            Drawable nav_up = getResources().getDrawable(R.drawable.bidding_nodata_record);
            // Bounds taken from the drawable's minimum size so setCompoundDrawables can draw it
            // above the text.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            //当要引用一个图片的时候
            tcNoData.setCompoundDrawables(null, nav_up, null, null);
        } else {
            lienarNoData.setVisibility(View.GONE);
        }
        if (isNet) {
            linearRecordNetWork.setVisibility(View.VISIBLE);
            //重新加载该页面
            bnLoadNetWork.setOnClickListener(this);
        } else {
            linearRecordNetWork.setVisibility(View.GONE);
        }
    }

    /**
     * 设置地图状态是否可点击
     *
     * @param mapEnable 是否可点击
     */
    private void setMapEnable(boolean mapEnable) {
        // Called with true after a first page with rows and with false at start-up or when a
        // reload returns none.
        bnTitlePlaceSS.setEnabled(mapEnable);
    }
}
