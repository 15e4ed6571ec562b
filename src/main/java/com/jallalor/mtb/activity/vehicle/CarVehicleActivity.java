/*
 * Lets the user pick a vehicle in three steps, brand, then series, then model, with each list
 * loaded by an Rx request from getModel(). Each request runs on the io scheduler and is handled on
 * the main thread, with a progress dialog shown in onStart and dismissed on completion or error,
 * and only a "1000" result is acted on. VehicleResoiurce builds the brand list and reports clicks
 * through getBrandName. Each choice is stored in carSerializable and starts the next request, and
 * choosing a model sends a request that sets the vehicle. On success, the model id and a
 * "brand-line-model" text are saved, then the screen finishes, opening MainActivity first when the
 * "regeistintent" extra is 0. The search field opens SearchVehicleActivity with the loaded brands,
 * and its result runs the same steps as a brand click.
 */
package com.jallalor.mtb.activity.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.CarBrand;
import com.jallalor.cly.sdk.bean.Models;
import com.jallalor.cly.sdk.bean.Serteses;
import com.jallalor.garagebid.subscriber.HttpSubscriber;
import com.jallalor.mtb.activity.MainActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.SearchVehicleActivity;
import com.jallalor.mtb.adapter.VehicleModelAdapter;
import com.jallalor.mtb.adapter.VehicleSertesAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.infor.CarSerializable;
import com.jallalor.mtb.infor.ListMapSerializable;
import com.jallalor.mtb.interfaceclass.IBrandClick;
import com.jallalor.mtb.sharepreference.SharePreferenceUtils;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择车辆
 *
 */
public class CarVehicleActivity extends BaseActivity implements IBrandClick, View.OnTouchListener {
    private ListView listviewSertes, listModelVehicle, listBrandVehicle;
    /**
     * linearCBLine and linearCBModel are the series and model columns. Each is made visible when
     * its list loads.
     */
    private LinearLayout linearCBLine, linearCBModel, linearSearchVehicle; //联立型号后面布局
    private EditText etSearchVehicle;
    /**
     * Collects brand, line, model name and model code across the steps. The series and model
     * requests read the brand and line stored here.
     */
    private CarSerializable carSerializable;
    /**
     * Stays null until the brand request returns "1000". The search click and the search result
     * check for that.
     */
    private VehicleResoiurce vehicleResoiurce;
    /**
     * This copy is passed to VehicleResoiurce, while getVehicleResult and onBackPressed read the
     * extra again themselves.
     */
    private int itentTemp;    //判断是从哪个Actvity过来的
    /**
     * The root view is kept so that VehicleResoiurce.initViews can look up its own views in it.
     */
    private View view;

    @Override
    public void initView(Bundle savedInstanceState) {
        view = LayoutInflater.from(this).inflate(R.layout.activity_car_vehicle, null);
        setContentView(view);
        initState();
        // Calls the private overload with no arguments, not the overridden initView(Bundle).
        initView();
    }

    @Override
    public void setListener() {

    }

    private void initView() {
        setBack(R.drawable.back_white);
        setBATitleColor(context.getResources().getColor(R.color.white_1));
        setBATitleBackColor(context.getResources().getColor(R.color.bn_company_color));
        setTitleLeftListener();
        setBAMainTitle(context.getResources().getString(R.string.toast_set_carinfo_cartype));
        // The starting intent must carry extras. getExtras() returns null otherwise, and getInt on
        // it would throw.
        itentTemp = getIntent().getExtras().getInt("regeistintent");
        listviewSertes = (ListView) findViewById(R.id.listLineVehicle);
        listModelVehicle = (ListView) findViewById(R.id.listModelVehicle);
        listBrandVehicle = (ListView) findViewById(R.id.listBrandVehicle);
        linearSearchVehicle = (LinearLayout) findViewById(R.id.linearSearchVehicle);
        etSearchVehicle = (EditText) findViewById(R.id.etSearchVehicle);
        // TYPE_NULL keeps the soft keyboard from opening, so the field acts as a button that opens
        // the search screen through onClick.
        etSearchVehicle.setInputType(InputType.TYPE_NULL);
        listBrandVehicle.setOnTouchListener(this);
        listviewSertes.setOnTouchListener(this);
        listModelVehicle.setOnTouchListener(this);
        etSearchVehicle.setOnClickListener(this);
        etSearchVehicle.setFocusable(true);
        linearCBLine = (LinearLayout) findViewById(R.id.linearCBLine);
        linearCBModel = (LinearLayout) findViewById(R.id.linearCBModel);
        carSerializable = new CarSerializable();
        // Brands start loading as soon as the views are ready.
        getCarBrands();
    }

    @Override
    public void initData() {

    }

    //获取品牌
    public void getCarBrands() {
        getModel()
                .getCarBrand()
                .subscribeOn(Schedulers.io())                // 网络请求新开辟线程
                .observeOn(AndroidSchedulers.mainThread())    // 当网络请求成功后，将请求结果数据切换到UI线程进行处理
                .subscribe(new HttpSubscriber<CarBrand>(this) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        CustomProgress.dismissDialog();
                    }

                    @Override
                    public void onNext(CarBrand carBrand) {
                        super.onNext(carBrand);
                        // Any result other than "1000" leaves vehicleResoiurce null, so the search
                        // field only shows a toast.
                        if ("1000".equals(carBrand.getRESULT())) {
                            // The resource fills listBrandVehicle and is given this activity as
                            // its IBrandClick callback.
                            vehicleResoiurce = new VehicleResoiurce(context, carBrand, itentTemp, CarVehicleActivity.this, listBrandVehicle);
                            vehicleResoiurce.initViews(view);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        CustomProgress.show(context, "", true, false, null);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        CustomProgress.dismissDialog();
                    }
                });
    }

    //获取品牌下面联立型号
    public void getCarSerteses(final String brand) {
        getModel()
                .getCarSerteses(brand)
                .subscribeOn(Schedulers.io())                // 网络请求新开辟线程
                .observeOn(AndroidSchedulers.mainThread())    // 当网络请求成功后，将请求结果数据切换到UI线程进行处理
                .subscribe(new HttpSubscriber<Serteses>(this) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        CustomProgress.dismissDialog();
                    }

                    @Override
                    public void onNext(final Serteses serteses) {
                        super.onNext(serteses);
                        if ("1000".equals(serteses.getRESULT())) {
                            // A new adapter is set on each brand choice. The click listener
                            // captures this response, so a position indexes the series that are
                            // shown now.
                            VehicleSertesAdapter mSertesAdapter = new VehicleSertesAdapter(context, serteses.getSERIESES());
                            linearCBLine.setVisibility(View.VISIBLE);
                            listviewSertes.setAdapter(mSertesAdapter);
                            listviewSertes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Config.LastClick is a shared static timestamp, so a click
                                    // less than 1000 ms after the last accepted one, on either
                                    // list, is ignored. Example: accepted at 5000, ignored at
                                    // 5600, accepted at 6100.
                                    if (System.currentTimeMillis() - Config.LastClick > 1000) {
                                        Config.LastClick = System.currentTimeMillis();
                                        carSerializable.setCarLine(serteses.getSERIESES().get(position).getSERIES());  //车联立型号
                                        // The brand comes from carSerializable, which was set when
                                        // the brand was clicked or returned by search.
                                        getCarModel(carSerializable.getCarBrand(), carSerializable.getCarLine());   //车具体型号
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        CustomProgress.show(context, "", true, false, null);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        CustomProgress.dismissDialog();
                    }
                });
    }

    //获取联立型号车模型
    public void getCarModel(String brand, String sertes) {
        getModel()
                .getCarModel(brand, sertes)
                .subscribeOn(Schedulers.io())                // 网络请求新开辟线程
                .observeOn(AndroidSchedulers.mainThread())    // 当网络请求成功后，将请求结果数据切换到UI线程进行处理
                .subscribe(new HttpSubscriber<Models>(this) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        CustomProgress.dismissDialog();
                    }

                    @Override
                    public void onNext(final Models models) {
                        super.onNext(models);
                        if ("1000".equals(models.getRESULT())) {
                            // The model list follows the same pattern: a fresh adapter, and a
                            // listener that captures this response.
                            VehicleModelAdapter mSertesAdapter = new VehicleModelAdapter(context, models.getMODELS());
                            linearCBModel.setVisibility(View.VISIBLE);
                            listModelVehicle.setAdapter(mSertesAdapter);
                            listModelVehicle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if (System.currentTimeMillis() - Config.LastClick > 1000) {
                                        Config.LastClick = System.currentTimeMillis();
                                        carSerializable.setCarModel(models.getMODELS().get(position).getMODEL());
                                        // Both the model name and its MODELID are kept. The id is
                                        // sent now and saved on success.
                                        carSerializable.setCarModelCode(models.getMODELS().get(position).getMODELID());
                                        getVehicleResult(models.getMODELS().get(position).getMODELID());
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        CustomProgress.show(context, "", true, false, null);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        CustomProgress.dismissDialog();
                    }
                });
    }

    //设置车辆
    public void getVehicleResult(String modelId) {
        getModel()
                .getSetCarVehicle(modelId)
                .subscribeOn(Schedulers.io())                // 网络请求新开辟线程
                .observeOn(AndroidSchedulers.mainThread())    // 当网络请求成功后，将请求结果数据切换到UI线程进行处理
                .subscribe(new HttpSubscriber<BaseBean>(this) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        CustomProgress.dismissDialog();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        if ("1000".equals(baseBean.getRESULT())) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_fix_success), Toast.LENGTH_SHORT).show();
                            mSharedFileUtils.setCarModelId(carSerializable.getCarModelCode());
                            // Example: brand "A", line "B" and model "C" are saved as "A-B-C".
                            mSharedFileUtils.setVehicleInfo(carSerializable.getCarBrand() + "-" + carSerializable.getCarLine() + "-" + carSerializable.getCarModel());
                            int temp = getIntent().getExtras().getInt("regeistintent");
                            // When the extra is 0, the preference is set and MainActivity is
                            // started before this screen finishes. Any other value only finishes.
                            if (temp == 0) {
                                SharePreferenceUtils.setIntentToMainOrRoadnav(context, 0);
                                Intent intent = new Intent(context, MainActivity.class);
                                startActivity(intent);
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        CustomProgress.show(context, "", false, false, null);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        CustomProgress.dismissDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linearBack:     //返回
                onBackPressed();
                break;
            case R.id.etSearchVehicle:
                // Search needs a loaded, non-empty brand list, which is passed wrapped in
                // ListMapSerializable. Request code 100 matches onActivityResult.
                if (vehicleResoiurce != null && vehicleResoiurce.getBrandList() != null && vehicleResoiurce.getBrandList().size() != 0) {
                    Intent intent = new Intent();
                    intent.setClass(context, SearchVehicleActivity.class);
                    Bundle bundle = new Bundle();
                    ListMapSerializable listMapSerializable = new ListMapSerializable();
                    listMapSerializable.setSortModelList(vehicleResoiurce.getBrandList());
                    bundle.putSerializable("brandinfo", listMapSerializable);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 100);
                } else {
                    ToastView.setToast(context, getResources().getString(R.string.vehicle_brand));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving by back uses the same routing as a successful save.
        int temp = getIntent().getExtras().getInt("regeistintent");
        if (temp == 0) {
            SharePreferenceUtils.setIntentToMainOrRoadnav(context, 0);
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 100:   //搜索返回
                    // Result 200 carries the brand name under "sersets" and its index under
                    // "brandposition". The model column is hidden, the brand highlighted and
                    // scrolled into view, and the series request sent, the same as a brand click
                    // plus the scroll.
                    if (resultCode == 200) {                       //品牌搜索结果返回，然后进行品牌点击相同的操作
                        linearCBModel.setVisibility(View.GONE);
                        String sersets = data.getExtras().getString("sersets");    //品牌
                        int position = data.getExtras().getInt("brandposition");
                        if (vehicleResoiurce != null) {
                            vehicleResoiurce.getBrandAdapter().setSelection(position);
                            vehicleResoiurce.getBrandAdapter().notifyDataSetChanged();
                        }
                        carSerializable.setCarBrand(sersets);  //车品牌
                        listBrandVehicle.setSelection(position);   //listview置顶到相应position
                        getCarSerteses(sersets);
                    }
                    break;
            }
        }
    }


    //品牌选择接口回调
    @Override
    public void getBrandName(String value, int position) {
        carSerializable.setCarBrand(value);  //车品牌
        linearCBModel.setVisibility(View.GONE);
        vehicleResoiurce.getBrandAdapter().setSelection(position);
        vehicleResoiurce.getBrandAdapter().notifyDataSetChanged();
        getCarSerteses(value);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


}
