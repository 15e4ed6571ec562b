/*
 * Shows a list that starts with an all-brands entry, adds brand names loaded from the model, and
 * returns the tapped choice to the caller. initView must run before initData, because the load
 * callback appends to listBrand and notifies mAdapter, and initView creates both. Tapping any row
 * sets result code 200 with the chosen brand string and finishes the activity.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallalor.cly.sdk.bean.CarBrand;
import com.jallalor.garagebid.subscriber.HttpSubscriber;
import com.jallalor.mtb.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 品牌筛选：金牌门店、金牌技师按主修品牌过滤，返回选中的品牌（"brandinfo"，全部品牌为空串），结果码200
 */
public class BrandActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Backs mAdapter directly: index 0 is always the all-brands label, and fetched names follow in
     * response order.
     */
    private List<String> listBrand = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_brand);
        setBack(R.drawable.back_new);
        setBAMainTitle(getString(R.string.title_brand));
        setTitleLeftListener();
        listBrand.add(getString(R.string.str_all_brand));
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listBrand);
        ListView listView_brand = (ListView) findViewById(R.id.listView_brand);
        listView_brand.setAdapter(mAdapter);
        listView_brand.setOnItemClickListener(this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        // The request runs on the io scheduler and results arrive on the main thread, so the list
        // and adapter only change there; HttpSubscriber is given a loading message.
        getModel().getCarBrand()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<CarBrand>(this, getString(R.string.loading)) {
                    @Override
                    public void onNext(CarBrand carBrand) {
                        super.onNext(carBrand);
                        // Rows are added only when RESULT is "1000" and the brand list is
                        // non-null; in every other case the list keeps just the all-brands entry.
                        if ("1000".equals(carBrand.getRESULT()) && carBrand.getBRANDS() != null) {
                            for (CarBrand.Brand brand : carBrand.getBRANDS()) {
                                listBrand.add(brand.getBRAND());
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // 第一项为全部品牌，不按品牌过滤
        intent.putExtra("brandinfo", position == 0 ? "" : listBrand.get(position));
        // For example, tapping the third row returns listBrand.get(2), which is the second fetched
        // brand.
        setResult(200, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // This runs the normal back path, which finishes without setting result 200, so the
            // caller gets the default cancelled result.
            case R.id.linearBack:
                onBackPressed();
                break;
        }
    }
}
