/*
 * Shows the maintenance and repair tab: a pull-to-refresh list of nearby shops below two header
 * views that hold shortcut buttons and a city button. The Baidu location client reports a position
 * every five seconds while the fragment is resumed. The first fix that carries a city stores the
 * coordinates and city and, through the handler, triggers the first-page request. getNetContent
 * posts a paged, distance-sorted query built from the located city, and its callback either
 * replaces or appends to listTotal, the list the adapter displays, while status holds the next
 * page to ask for. The city shown on the button and passed as area id to the shortcut screens is
 * stored separately and is chosen through the city picker, which reports back through request code
 * 300.
 */
package com.jallalor.mtb.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallalor.mtb.activity.GoldShopsActivity;
import com.jallalor.mtb.activity.GoldShopsDetailActivity;
import com.jallalor.mtb.activity.GoldTechnicianActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.SPriceRepair;
import com.jallalor.mtb.activity.service.SPriceRepairActivity;
import com.jallalor.mtb.adapter.ServiceShopsAdapter;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.dialog.PromptDialog;
import com.jallalor.mtb.helper.JsonHelper;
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
import com.zaaach.citypicker.CityPickerActivity;
import com.zaaach.citypicker.db.DBManager;
import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @描述: 保养维修界面
 */
// 设置布局
@ContentView(R.layout.fragment_service)
public class ServiceFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    // 返回顶部
    @ViewInject(R.id.ibBackHeadView)
    private ImageButton ibBackHeadView;
    /**
     * Layout that onScroll shows or hides depending on where the in-list linearNearShops row sits.
     */
    @ViewInject(R.id.rlServiceNear)
    private RelativeLayout rlServiceNear;
    @ViewInject(R.id.lienarLocation)
    private RelativeLayout lienarLocation;
    // GridView表头控件（保养商家、金牌技师、保养维修、一口价）
    private Button ibSShops, ibSPeople, ibSRepair, ibSSureOnePrice, ibPlaceCity;
    // 附近店表头布局
    private LinearLayout linearNearShops;
    // 表头进度
    private ProgressBar pbHeadViewSS;
    // 更多商户
    private IconButton ibMoreHeadViewShopsService;
    /**
     * Second "more shops" button outside the list headers; it gets the same arrow drawable and
     * opens the same screen as ibMoreHeadViewShopsService.
     */
    @ViewInject(R.id.ibMoreShopsService)
    private IconButton ibMoreShopsService;
    // gps定位
    LocationClient locationClient;
    // 定义下拉，滑动控件
    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView pull_refresh_list;
    private ImageView ivHeadViewList;
    // 定位失败表头
    private View viewLocationFail;
    // 滑动标记
    private boolean scrollFlag = false;

    /**
     * First visible position recorded at the last direction change in onScroll; the next position
     * is compared with it to decide whether the back-to-top button shows.
     */
    private int lastVisibleItemPosition = 0;//标记上次滑动位置
    // 返回数据集合的引用
    private List<GoldShopsModel> list_result;
    // 商家数据集合
    List<GoldShopsModel> listTotal = new ArrayList<GoldShopsModel>();
    String cityLocation = "";// 保存gps定位当前城市
    // 商家Adapter
    private ServiceShopsAdapter mShopsAdapter;
    // 分页页码
    private int status = 1;
    /**
     * Cleared on the first location fix that yields a city, so the automatic first-page request
     * through the handler is tried at most once per fragment instance; later loads come only from
     * pull gestures.
     */
    boolean isReauestNet = true;
    // 定位成功后请求附近商家
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1000 is sent only from the location listener. It requests page "1" as a
            // refresh (tag 0), sorted by distance, using the city and coordinates the listener has
            // just stored; the page counter is left for the response to advance.
            switch (msg.what) {
                case 1000:
                    getNetContent(0, ParamsPostData.paramsGoldShops("22", mSharedFileUtils.getGuid(), mSharedFileUtils.getMineCity(),
                            "1", "", "", "distance asc", mSharedFileUtils.getMineAddressLatLon(), "", "", "", "", ""));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 伪创造器
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // xUtils inflates the layout named in @ContentView and binds the @ViewInject fields, so
        // those fields can be used only after this returns.
        return x.view().inject(this, inflater, container);
    }

    /**
     * Builds the headers, the adapter and the location client before the status-bar setup;
     * onResume, which starts the location client, relies on the client created here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 定义View
        initView(view);
        // 初始化状态栏
        initState(view, this.getResources().getColor(R.color.black));
    }

    /**
     * 获取网络内容
     *
     * @param requestTag    请求的标识符(列表刷新：0   更多刷新：1)
     * @param requestParams 参数
     */
    public void getNetContent(final int requestTag, RequestParams requestParams) {
        // A new client is created for every request and nothing tracks or cancels earlier ones, so
        // each response is applied whenever it arrives.
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Content-Type", "text/html");
        client.addHeader("charset", "UTF-8");
        client.post(Constants.URL_SERVER_BID, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset; the result code is pulled
                // out of it first, and "0000" is treated as success.
                String return_str = new String(responseBody);
                // 返回数据编码
                String result = JsonHelper.getMapResultDtc(return_str);
                if (result.equals("0000")) {
                    if (list_result == null) {
                        // 商家
                        list_result = new ArrayList<GoldShopsModel>();
                    }
                    Map<String, Object> map_conut = null;
                    int count;
                    try {
                        // 返回的数据条数
                        map_conut = JsonHelper.jsonStringToMap(return_str,
                                new String[]{"count"}, null);
                        // A missing or non-numeric count ends the refresh animation and leaves
                        // listTotal and status as they were.
                        count = Integer.parseInt(map_conut.get("count")
                                .toString());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        // 通知列表刷新完毕
                        pull_refresh_list.onRefreshComplete();
                        return;
                    }
                    if (count != 0) {
                        try {
                            // 解析数据
                            list_result = JsonHelper
                                    .jsonStringToListGoldShops(
                                            return_str,
                                            new String[]{"abbreviation",
                                                    "brand", "category",
                                                    "certified_state", "company",
                                                    "count", "evaluate_level",
                                                    "fans_age", "fraction",
                                                    "gps", "header_image",
                                                    "level", "repair_mode",
                                                    "scope", "shop_hours",
                                                    "shop_level", "tel",
                                                    "distance", "address", "id",
                                                    "shop_style"}, "data");
                            // Tag 0 replaces the whole list and sets status to 2, the next page to
                            // fetch; tag 1 appends and advances status. Example: a refresh loads
                            // page 1 and sets status to 2; a pull-up then sends 2, and on success
                            // status becomes 3.
                            if (requestTag == 0) {
                                // 请求标志，刷新列表
                                listTotal.clear();
                                // 添加总数据集合
                                listTotal.addAll(list_result);
                                status = 2;
                                mShopsAdapter.notifyDataSetChanged();
                            } else if (requestTag == 1) {
                                // 请求标志，刷新更多
                                // 添加总数据集合
                                listTotal.addAll(list_result);
                                status = status + 1;
                                mShopsAdapter.notifyDataSetChanged();
                            }
                            // 通知列表刷新完毕
                            pull_refresh_list.onRefreshComplete();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 通知列表刷新完毕
                            pull_refresh_list.onRefreshComplete();
                        }
                    } else {
                        // An empty page clears the list only on refresh; an empty load-more keeps
                        // the rows and leaves status unchanged, so the next pull-up asks for the
                        // same page again.
                        if (requestTag == 0) {
                            // 如果没有数据情况下，下拉首页，则清空网络数据
                            if (listTotal != null) {
                                listTotal.clear();
                            }
                            if (mShopsAdapter != null)
                                mShopsAdapter.notifyDataSetChanged();
                        }
                        // 通知列表刷新完毕
                        pull_refresh_list.onRefreshComplete();
                    }
                } else {
                    // 通知列表刷新完毕
                    pull_refresh_list.onRefreshComplete();
                    // 返回有误集合
                    Map<String, String> map_return = Config
                            .setNetReturnToastDtc();
                    // 返回编码集合
                    Set<String> keys_return = map_return.keySet();
                    // 判断返回有误的编码并Toast显示
                    for (String key : keys_return) {
                        // Each non-success code is looked up in the code-to-message map from
                        // Config; a code with no entry ends the refresh without a toast.
                        if (result.equals(key))
                            ToastView.setToast(context,
                                    map_return.get(key));
                    }
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Progress as a percentage, e.g. 512 of 2048 bytes gives 25.
                pbHeadViewSS.setProgress((int) (bytesWritten * 100L / totalSize));
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // 通知列表刷新完毕
                pull_refresh_list.onRefreshComplete();
                // On failure listTotal and status stay untouched, so a later pull-up retries the
                // same page.
                pbHeadViewSS.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Reset so the bar starts from zero for each request; onFinish hides it again
                // after success or failure.
                pbHeadViewSS.setVisibility(View.VISIBLE);
                pbHeadViewSS.setProgress(0);
                Log.i("==========", "===load onStart====");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.i("==========", "===load onFinish====");
                pbHeadViewSS.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * 设置监听
     */
    @Override
    public void setListener() {
        // 返回顶部
        ibBackHeadView.setOnClickListener(this);
        // 更多商家
        ibMoreShopsService.setOnClickListener(this);
    }

    /**
     * 开始定位
     *
     * @param context
     */
    public void startLocation(final Context context) {
        // ==== 开启定位功能 ====//
        locationClient = new LocationClient(getActivity());
        // The listener runs on every periodic fix, so each branch below must be safe to repeat.
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation location) {
                if (null != location) {
                    if (TextUtils.isEmpty(location.getCity())) {
                        // No city means the fix came without an address: a failure header with a
                        // button leading to the app's settings is added and pulling is disabled.
                        // The count guard keeps it from being added again on later fixes, the code
                        // treating three headers as the count before this one.
                        if (((ListView) pull_refresh_list.getRefreshableView()).getHeaderViewsCount() < 4) {
                            View viewLocation = LayoutInflater.
                                    from(context).inflate(R.layout.include_location_fail, null);
                            viewLocation.findViewById(R.id.bnLoadLocation).
                                    setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CommonUtils.getAppDetailSettingIntent(context);
                                        }
                                    });
                            ((ListView) pull_refresh_list.getRefreshableView()).addHeaderView(viewLocation);
                            viewLocationFail = viewLocation;
                            pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    } else {
                        // Once a city arrives, a count above three is taken to mean the failure
                        // header is present, so it is removed and pulling in both directions is
                        // enabled again.
                        if (((ListView) pull_refresh_list.getRefreshableView()).getHeaderViewsCount() > 3) {
                            pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
                            ((ListView) pull_refresh_list.getRefreshableView()).removeHeaderView(viewLocationFail);
                        }
                        try {
                            // Stored as "latitude,longitude", the form later sent with every shop
                            // request.
                            mSharedFileUtils.setMineAddressLatLon(location.getLatitude() + "," + location.getLongitude());

                            if (null != location.getCity()) {
                                mSharedFileUtils.setMineCity(CommonUtils.extractLocation(location
                                        .getCity()));
                                if (isReauestNet) {
                                    isReauestNet = false;
                                    if (mSharedFileUtils.getMineCity() != null) {
                                        // The flag is already cleared at this point, so without a
                                        // network now the automatic load is not retried; the list
                                        // then fills only when the user pulls.
                                        if (NetWorkWhetherConnect.isNetworkAvailable(context))
                                            handler.sendEmptyMessage(1000);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }
        });
        // Configures the client only; it begins reporting when startMyLocation runs from onResume.
        LocationClientOption localLocationClientOption = new LocationClientOption();
        localLocationClientOption
                .setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置是否打开 gps ，进行定位
        localLocationClientOption.setOpenGps(true);
        // One fix every 5000 ms while the client is started.
        localLocationClientOption.setScanSpan(5000);
        // Baidu's bd09ll coordinates; the latitude/longitude pair stored above is sent to the
        // server in this system.
        localLocationClientOption.setCoorType("bd09ll");
        // 设置是否需要反编译地址
        localLocationClientOption.setIsNeedAddress(true);
        // 设置地址信息类型
        localLocationClientOption.setAddrType("all");
        locationClient.setLocOption(localLocationClientOption);
    }

    /**
     * 开始定位
     */
    public void startMyLocation() {
        // Null until startLocation has run from onViewCreated.
        if (locationClient != null) {
            // 开启定位
            locationClient.start();
        }
    }

    /**
     * 停止定位
     */
    public void stopMyLoaction() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Stopping here and restarting in onResume limits location reports to the time the fragment is
     * in the foreground.
     */
    @Override
    public void onPause() {
        // 停止定位
        stopMyLoaction();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 获取控件
     *
     * @param view
     */
    private void initView(View view) {
        //start location
        startLocation(getActivity());
        // 初始化ListView表头
        View viewHeadView = LayoutInflater.from(context).inflate(R.layout.headview_listview_service, null);
        // 表头图片
        ivHeadViewList = (ImageView) viewHeadView.findViewById(R.id.ivHeadViewList);
        // 保养商家
        ibSShops = (Button) viewHeadView.findViewById(R.id.ibSShops);
        // 金牌技师
        ibSPeople = (Button) viewHeadView.findViewById(R.id.ibSPeople);
        // 保养维修
        ibSRepair = (Button) viewHeadView.findViewById(R.id.ibSRepair);
        // 一口价
        ibSSureOnePrice = (Button) viewHeadView.findViewById(R.id.ibSSureOnePrice);
        // 定位的城市
        ibPlaceCity = (Button) viewHeadView.findViewById(R.id.ibPlaceCity);
        ibPlaceCity.setVisibility(View.VISIBLE);
        ibSShops.setOnClickListener(this);
        ibSPeople.setOnClickListener(this);
        ibSRepair.setOnClickListener(this);
        ibSSureOnePrice.setOnClickListener(this);
        ibPlaceCity.setOnClickListener(this);
        // Second header holding the "more shops" button, the near-shops row that onScroll watches,
        // and the progress bar updated by each request.
        View viewHeadMore = LayoutInflater.from(context).inflate(R.layout.view_moreshops_service, null);
        // 更多保养商户
        ibMoreHeadViewShopsService = (IconButton) viewHeadMore.findViewById(R.id.ibMoreHeadViewShopsService);
        // 附件店
        linearNearShops = (LinearLayout) viewHeadMore.findViewById(R.id.linearNearShops);
        // 获取条目进度
        pbHeadViewSS = (ProgressBar) viewHeadMore.findViewById(R.id.pbHeadViewSS);
        ibMoreHeadViewShopsService.setOnClickListener(this);
        // 图片
        Drawable drawableFault = context.getResources().getDrawable(R.drawable.more_next);
        // One drawable instance with fixed bounds is used by both more buttons;
        // setCompoundDrawables draws nothing sensible without bounds, unlike the intrinsic-bounds
        // variant.
        drawableFault.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.width_more_icon_service),
                context.getResources().getDimensionPixelSize(R.dimen.height_more_icon_service));
        ibMoreHeadViewShopsService.setCompoundDrawables(null, null, drawableFault, null);
        ibMoreShopsService.setCompoundDrawables(null, null, drawableFault, null);
        // Both headers are added as non-selectable and before setAdapter, so shop rows start after
        // them and onItemClick subtracts the header count.
        pull_refresh_list.getRefreshableView().addHeaderView(viewHeadView, null, false);
        pull_refresh_list.getRefreshableView().addHeaderView(viewHeadMore, null, false);
        // 设置刷新监听
        pull_refresh_list.setOnRefreshListener(this);
        // 修改ListView上拉描述
        pull_refresh_list.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        pull_refresh_list.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        pull_refresh_list.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        // Mode BOTH enables pull-down refresh and pull-up load-more; the location listener
        // switches it off and on as the failure header comes and goes.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        // 商家
        mShopsAdapter = new ServiceShopsAdapter(getActivity(), listTotal, true, false);
        // The adapter keeps the listTotal reference, so the response handler changes that same
        // list in place with clear and addAll and then notifies the adapter.
        pull_refresh_list.setAdapter(mShopsAdapter);
        // 设置滑动监听
        pull_refresh_list.setOnScrollListener(this);
        // 设置条目点击事件
        pull_refresh_list.setOnItemClickListener(this);
        // With a saved shop city, the user is offered a switch when it differs from the located
        // city; with none, the picker opens with placeismust set and reports back through request
        // 300.
        if (mSharedFileUtils.getShopsCity() != null) {
            ibPlaceCity.setText(mSharedFileUtils.getShopsCity());
            if (mSharedFileUtils.getMineCity() != null) {
                if (!mSharedFileUtils.getMineCity().equals(mSharedFileUtils.getShopsCity())) {
                    PromptDialog.showDialog(context,
                            context.getString(R.string.tv_city_location_one) + mSharedFileUtils.getMineCity() +
                                    context.getString(R.string.tv_city_location_two) + mSharedFileUtils.getMineCity() +
                                    context.getString(R.string.tv_city_location_three), getString(R.string.dialog_no), getString(R.string.dialog_yes), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.button_prompt_no:
                                            PromptDialog.dismissDialog();
                                            break;
                                        case R.id.button_prompt_yes:
                                            PromptDialog.dismissDialog();
                                            // The city database is copied out before the lookup;
                                            // if the located city is not found there, the dialog
                                            // is already closed and both saved city values stay as
                                            // they were.
                                            DBManager dbManager = new DBManager(getActivity());
                                            dbManager.copyDBFile();
                                            City bean = dbManager.locationCity(mSharedFileUtils.getMineCity());
                                            if (bean == null) {
                                                return;
                                            }
                                            // Name and region id are saved together so the area id
                                            // passed to the shortcut screens matches the city on
                                            // the button.
                                            mSharedFileUtils.setShopsCity(mSharedFileUtils.getMineCity());
                                            mSharedFileUtils.setShopsCityIdToRegion(bean.getCitysortregion());
                                            ibPlaceCity.setText(mSharedFileUtils.getMineCity());
                                            break;
                                    }
                                }
                            });
                }
            }
        } else {
            Intent goPlace = new Intent(getActivity(), CityPickerActivity.class);
            goPlace.putExtra("placeismust", true);
            startActivityForResult(goPlace, 300);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            // Three buttons share one target: the shop list screen, given the saved region id of
            // the chosen city.
            case R.id.ibSShops:// 保养商家
            case R.id.ibMoreShopsService:// 保养商家更多
            case R.id.ibMoreHeadViewShopsService:// 保养商家更多
                // 额外传值到下个Activity中，区县Id
                intent = new Intent(getActivity(), GoldShopsActivity.class);
                intent.putExtra("areaid", mSharedFileUtils.getShopsCityIdToRegion());
                startActivity(intent);
                break;
            case R.id.ibBackHeadView:// 返回列表头
                setListViewPos(0);
                break;
            case R.id.ibSPeople:// 金牌技师
                Intent intentPeople = new Intent(getActivity(), GoldTechnicianActivity.class);
                intentPeople.putExtra("areaid", mSharedFileUtils.getShopsCityIdToRegion());
                startActivity(intentPeople);
                break;
            // Both service buttons pass iconFunctionActivity, 0 here and 1 for the one-price
            // button, but they launch different activity classes.
            case R.id.ibSRepair:// 保养维修
                intent = new Intent(getActivity(), SPriceRepairActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("iconFunctionActivity", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ibSSureOnePrice:// 一口价
                intent = new Intent(getActivity(), SPriceRepair.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("iconFunctionActivity", 1);
                intent.putExtras(bundle2);
                startActivity(intent);
                break;
            // Unlike the first-run launch in initView, this picker opens without placeismust.
            case R.id.ibPlaceCity:// 更改城市
                Intent goPlace = new Intent(getActivity(), CityPickerActivity.class);
                startActivityForResult(goPlace, 300);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //开启定位
        startMyLocation();
        // Runs after onActivityResult when returning from the picker, so a newly picked city is
        // already saved and shown; the location client restarts here after onPause stopped it.
        ibPlaceCity.setText(mSharedFileUtils.getShopsCity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picker launches use request 300; a cancelled or empty result leaves the saved city
        // unchanged.
        if (requestCode == 300) {
            if (getActivity().RESULT_OK == resultCode && data != null) {
                String city = data.getStringExtra("picked_city");
                String regionId = data.getStringExtra("picked_city_id");
                ibPlaceCity.setText(city);
                mSharedFileUtils.setShopsCity(city);
                mSharedFileUtils.setShopsCityIdToRegion(regionId);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 前几项为表头
        int headerCount = pull_refresh_list.getRefreshableView().getHeaderViewsCount();
        // Positions include the header views, and the failure header too while it is shown.
        // Example: with three headers, position 3 opens listTotal.get(0); taps on headers fall
        // below the count and are ignored.
        if (position >= headerCount) {
            Intent intent = new Intent(getActivity(), GoldShopsDetailActivity.class);
            Bundle bundle = new Bundle();
            // 额标识，今保养商家详情页面区分
            bundle.putInt("detailEnter", 1);
            // 传递商家数据
            bundle.putSerializable("shopsdetail", listTotal.get(position - headerCount));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 设置listView的位置
     */
    private void setListViewPos(int pos) {
        // smoothScrollToPosition exists from API level 8; older systems jump straight to the row.
        if (Build.VERSION.SDK_INT >= 8)
            pull_refresh_list.getRefreshableView().smoothScrollToPosition(pos);
        else
            pull_refresh_list.getRefreshableView().setSelection(pos);
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // 判断网络连接
        if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
            // 列表刷新，页码重置为1
            status = 1;
            // Reset to page 1 before sending, so a refresh always starts from the first page
            // whatever status held.
            getNetContent(0, ParamsPostData.paramsGoldShops("22", mSharedFileUtils.getGuid(), mSharedFileUtils.getMineCity(),
                    status + "", "", "", "distance asc", mSharedFileUtils.getMineAddressLatLon(), "", "", "", "", ""));
        } else {
            // Ending the refresh at once keeps the pull header from spinning while offline.
            pull_refresh_list.onRefreshComplete();
        }
    }

    /**
     * Sends the current status as the page, so it must already point past the last page loaded;
     * the response, not this call, advances it.
     */
    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // 判断网络连接
        if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
            // 更多刷新
            getNetContent(1, ParamsPostData.paramsGoldShops("22", mSharedFileUtils.getGuid(), mSharedFileUtils.getMineCity(),
                    status + "", "", "", "distance asc", mSharedFileUtils.getMineAddressLatLon(), "", "", "", "", ""));
        } else {
            pull_refresh_list.onRefreshComplete();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // The view is not scrolling.空闲状态
            case SCROLL_STATE_IDLE:
                // When scrolling stops, reaching the last row shows the back-to-top button and
                // being at position 0 hides it; the top check runs second, so a list short enough
                // to show both ends leaves the button hidden.
                scrollFlag = false;
                //判断滚动到底部
                if (pull_refresh_list.getRefreshableView().getLastVisiblePosition() == (pull_refresh_list.getRefreshableView().getCount() - 1)) {
                    ibBackHeadView.setVisibility(View.VISIBLE);
                }
                //判断滚动到顶部
                if (pull_refresh_list.getRefreshableView().getFirstVisiblePosition() == 0) {
                    ibBackHeadView.setVisibility(View.GONE);
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL://The user is scrolling using touch, and their finger is still on the screen
                // Only a dragging finger sets scrollFlag, so the direction logic in onScroll
                // ignores flings and programmatic scrolls such as setListViewPos.
                scrollFlag = true;
                break;
            case SCROLL_STATE_FLING://The user had previously been scrolling using touch and had performed a fling. The animation is now coasting to a stop
                scrollFlag = false;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 判断当前情况
        try {
            // Direction is judged only while dragging and once the list's bottom edge, as
            // CommonUtils measures it, reaches at least the screen height minus the title bar
            // height.
            if (scrollFlag && CommonUtils.getScreenViewBottomHeight(pull_refresh_list.getRefreshableView()) >=
                    CommonUtils.getScreenHeight(context) - context.getResources().getDimensionPixelSize(R.dimen.title_hight)) {
                if (firstVisibleItem > lastVisibleItemPosition) {//往下拉
                    ibBackHeadView.setVisibility(View.VISIBLE);
                } else if (firstVisibleItem < lastVisibleItemPosition) {//往上滚动
                    ibBackHeadView.setVisibility(View.GONE);
                } else {
                    // An unchanged first position returns from the whole method, so the near-shops
                    // check below is also skipped on that call.
                    return;
                }
                lastVisibleItemPosition = firstVisibleItem;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 附近店
        try {
            // rlServiceNear stays hidden while the in-list linearNearShops row is still below the
            // list top and the first visible position is 0 or 1; once that row reaches or passes
            // the top, or position 2 or later comes first, it is shown.
            int topLinearNearShops = linearNearShops.getTop();
            //  already added 3 header view
            if (topLinearNearShops > 0 && firstVisibleItem < 2) {
                // 隐藏附件店布局
                rlServiceNear.setVisibility(View.INVISIBLE);
            } else {
                // 显示附近店布局
                rlServiceNear.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
