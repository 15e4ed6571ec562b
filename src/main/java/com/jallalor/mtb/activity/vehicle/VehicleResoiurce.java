/*
 * Turns a CarBrand's brand list into SortModel rows sorted by pinyin and connects them to a
 * ListView and a letter side bar. The constructor builds, sorts and numbers the rows. initViews
 * must be called afterwards to create the adapter, because the side bar listener and
 * getBrandAdapter depend on it. Tapping a row passes its name and row index to IBrandClick.
 */
package com.jallalor.mtb.activity.vehicle;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.cly.sdk.bean.CarBrand;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.interfaceclass.IBrandClick;
import com.jallalor.mtb.sortlistview.CharacterParser;
import com.jallalor.mtb.sortlistview.PinyinComparator;
import com.jallalor.mtb.sortlistview.SideBar;
import com.jallalor.mtb.sortlistview.SortAdapter;
import com.jallalor.mtb.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 车辆品牌列表：按拼音首字母排序，右侧字母条定位，点击品牌回调 IBrandClick
 */
public class VehicleResoiurce {
	private Context context;
	private IBrandClick iBrandClick;
	private ListView sortListView;
	private BrandAdapter adapter;
	/**
	 * Holds the sorted rows, which the adapter, the click handler and getBrandList all share; list
	 * positions index into it directly.
	 */
	private List<SortModel> SourceDateList;
	private CharacterParser characterParser;

	public VehicleResoiurce(Context context, CarBrand carBrand, int itentTemp, IBrandClick iBrandClick, ListView sortListView) {
		this.context = context;
		this.iBrandClick = iBrandClick;
		this.sortListView = sortListView;
		characterParser = CharacterParser.getInstance();
		SourceDateList = filledData(carBrand.getBRANDS());
		Collections.sort(SourceDateList, new PinyinComparator());
		// 排序后的行号，搜索返回时用它选中并定位品牌
		for (int i = 0; i < SourceDateList.size(); i++) {
			SourceDateList.get(i).setPosition(i);
		}
	}

	/*
	 * 初始化
	 */
	public void initViews(View view) {
		SideBar sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		TextView dialog = (TextView) view.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s, boolean isAuto) {
				// Finds the first row for the touched letter; the code treats -1 as no matching
				// row and leaves the list where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		adapter = new BrandAdapter(context, SourceDateList);
		sortListView.setAdapter(adapter);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is the index in the sorted list, so it equals the value stored by
				// setPosition in the constructor.
				iBrandClick.getBrandName(SourceDateList.get(position).getName(), position);
			}
		});
	}

	public List<SortModel> getBrandList() {
		return SourceDateList;
	}

	public BrandAdapter getBrandAdapter() {
		return adapter;
	}

	/**
	 * 为ListView填充数据，首字母非 A-Z 的归入 "#"
	 */
	private List<SortModel> filledData(List<CarBrand.Brand> brands) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (CarBrand.Brand brand : brands) {
			SortModel sortModel = new SortModel();
			sortModel.setName(brand.getBRAND());
			String pinyin = characterParser.getSelling(brand.getBRAND());
			// An empty pinyin leaves sortLetters unset on that model.
			if (!"".equals(pinyin)) {
				String sortString = pinyin.substring(0, 1).toUpperCase();
				// Only the upper-cased first pinyin character is kept: a pinyin starting with "b"
				// gives "B", while one starting with a digit gives "#".
				sortModel.setSortLetters(sortString.matches("[A-Z]") ? sortString : "#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * 品牌列表，选中的品牌行底色加深
	 */
	public class BrandAdapter extends SortAdapter {
		/**
		 * -1 highlights no row; any other value is a row index passed to setSelection.
		 */
		private int selection = -1;

		public BrandAdapter(Context mContext, List<SortModel> list) {
			super(mContext, list);
		}

		public void setSelection(int selection) {
			this.selection = selection;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			View row = super.getView(position, view, parent);
			// Both branches set a colour, so a recycled row never keeps an old highlight.
			row.setBackgroundColor(position == selection ? context.getResources().getColor(R.color.gray_bg) : Color.TRANSPARENT);
			return row;
		}
	}
}
