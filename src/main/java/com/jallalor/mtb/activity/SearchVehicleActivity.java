/*
 * Lets the user filter a brand list passed in through the "brandinfo" extra and returns the picked
 * brand to the caller. The shown list starts empty and is rebuilt on each keystroke by
 * filterSearchData from the full sortModelList, then sorted with the pinyin comparator. A tap ends
 * the activity with result code 200, carrying the row's name and position.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.jallalor.mtb.activity.vehicle.CarVehicleActivity;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.infor.ListMapSerializable;
import com.jallalor.mtb.sortlistview.CharacterParser;
import com.jallalor.mtb.sortlistview.PinyinComparator;
import com.jallalor.mtb.sortlistview.SortAdapter;
import com.jallalor.mtb.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchVehicleActivity extends BaseActivity{

	private EditText etSearchVehicle;
	private Button bnCancleSearchVehicle;
	private ListView listviewBrandVehicle;
	private CharacterParser characterParser;
	/** 拼音比较器*/
	private PinyinComparator pinyinComparator;
	/** 原始车源数据*/
	private List<SortModel> sortModelList;
	/** listview车源数据显示*/
	private List<SortModel> list;
	private SortAdapter sortAdapter;
	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_vehicle);
		initView();
	}
	
	private void initView(){
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		listviewBrandVehicle = (ListView) findViewById(R.id.listviewBrandVehicle);
		bnCancleSearchVehicle = (Button) findViewById(R.id.bnCancleSearchVehicle);
		bnCancleSearchVehicle.setVisibility(View.VISIBLE);
		bnCancleSearchVehicle.setOnClickListener(this);
		etSearchVehicle = (EditText) findViewById(R.id.etSearchVehicle);
		etSearchVehicle.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 根据输入框输入值的改变来过滤搜索结果
				filterSearchData(etSearchVehicle.getText().toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// The extras must hold a ListMapSerializable under "brandinfo"; its list is kept as the
		// unfiltered source.
		ListMapSerializable listMapSerializable = (ListMapSerializable)getIntent().getExtras().get("brandinfo");
		sortModelList = listMapSerializable.getSortModelList();
		list = new ArrayList<SortModel>();
		// The adapter is built on list, which filterSearchData refills in place, so no rows appear
		// until text is typed.
		sortAdapter = new SortAdapter(context, list);
		listviewBrandVehicle.setAdapter(sortAdapter);
		listviewBrandVehicle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// list holds exactly the shown rows with no header, so position indexes it
				// directly.
				Intent intent = new Intent(context, CarVehicleActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("sersets", list.get(position).getName());
				bundle.putInt("brandposition", list.get(position).getPosition());
				intent.putExtras(bundle);
				// The caller receives the name and position through its activity result with code
				// 200.
				setResult(200, intent);
				finish();
			}
		});
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void initData() {
		
	}
	
	/**
	 * 搜索过滤，模糊查询
	 * @param filterStr
	 */
	private void filterSearchData(String filterStr){
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		// Empty input, for example after deleting all text, restores the whole source list.
		if(TextUtils.isEmpty(filterStr)){
			filterDateList = sortModelList;
		}else{
			filterDateList.clear();
			for(SortModel sortModel : sortModelList){
				String name = sortModel.getName();
				// A row matches when its name contains the input anywhere, or when
				// characterParser.getSelling(name) starts with the input.
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		list.clear();
		// Copying into list before sorting keeps sortModelList in its original order.
		list.addAll(filterDateList);
		Collections.sort(list, pinyinComparator);
		sortAdapter.updateListView(list);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bnCancleSearchVehicle:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	

}
