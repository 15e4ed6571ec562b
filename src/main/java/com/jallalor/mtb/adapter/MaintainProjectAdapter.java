/*
 * Lists maintenance programs as a grid of checkboxes and keeps the checked state per position in a
 * map, so recycled rows show the right state. Checking a program that has a conflict value
 * unchecks the other programs with the same value, both in the map and on their visible
 * checkboxes, found through the grid layout manager. The detail constructor pre-checks the
 * programs of a CareRecord, matched by id. getChooseProgramId returns the checked ids joined with
 * commas.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.jallalor.cly.sdk.bean.CareRecord;
import com.jallalor.cly.sdk.bean.Program;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseViewHolder;
import com.jallalor.mtb.base.SimpleRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆保养项目适配器
 */
public class MaintainProjectAdapter extends SimpleRecyclerViewAdapter<Program> {

	/**
	 * Maps each list index to its checked state. configCheckMap fills it, and getChooseProgramId
	 * reads it in index order.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	private RecyclerView recyclerView;
	private GridLayoutManager gridLayoutManager;

	/**
	 * 构造为添加输入
	 *
	 * @param context
	 * @param datas
	 * @param recyclerView
	 * @param gridLayoutManager
	 */
	public MaintainProjectAdapter(Context context, List<Program> datas, RecyclerView recyclerView, GridLayoutManager gridLayoutManager) {
		super(context, datas, R.layout.item_recyclerview_maintain);
		this.recyclerView = recyclerView;
		this.gridLayoutManager = gridLayoutManager;
		configCheckMap(false);//默认全部设置为false
	}

	/**
	 * 构造为查看详情输入
	 *
	 * @param context
	 * @param datas
	 * @param careRecord
	 * @param recyclerView
	 * @param gridLayoutManager
	 */
	public MaintainProjectAdapter(Context context, List<Program> datas, CareRecord careRecord, RecyclerView recyclerView, GridLayoutManager gridLayoutManager) {
		super(context, datas, R.layout.item_recyclerview_maintain);
		this.recyclerView = recyclerView;
		this.gridLayoutManager = gridLayoutManager;
		configCheckMap(false);//默认全部设置为false
		currentCheck(careRecord);//过滤当前保养记录选中项
	}

	/**
	 * 初始化checkbox map 由外部添加调整
	 */
	public void configCheckMap(boolean bool) {
		// Overwrites indexes 0 to mDatas.size()-1 with the given value. Keys beyond the current
		// data size keep their old values.
		for (int i = 0; i < mDatas.size(); i++) {
			isCheckMap.put(i, bool);
		}
	}

	/**
	 * 遍历获取选中ID
	 *
	 * @return
	 */
	public String getChooseProgramId() {
		StringBuilder sb = new StringBuilder();
		// Walks keys 0 to size-1, which relies on the keys being contiguous from 0, as
		// configCheckMap makes them. For example, with ids 3 and 7 checked the builder holds
		// "3,7,", and the trailing comma is then cut to give "3,7". With nothing checked the
		// result is the empty string.
		for (int i = 0; i < isCheckMap.size(); i++) {
			if (isCheckMap.get(i)) {
				sb.append(mDatas.get(i).getId() + ",");
			}
		}
		//去掉最后一个","
		if (!TextUtils.isEmpty(sb.toString())) {
			sb.delete(sb.length() - 1, sb.length());
		}
		return sb.toString();
	}

	/**
	 * 遍历调整其他checkbox状态
	 *
	 * @param confilt  当前选中项互斥项
	 * @param position 当前选中项
	 */
	public void configSingleCheckMap(String confilt, int position) {
		// Unchecks every other program whose non-empty conflict value equals the given one, so
		// checking one item clears the rest of its group. Each change is also pushed to that
		// item's checkbox if it is on screen.
		for (int i = 0; i < mDatas.size(); i++) {
			if (!TextUtils.isEmpty(mDatas.get(i).getConflict())) {
				if (confilt.equals(mDatas.get(i).getConflict()) && (i != position)) {
					isCheckMap.put(i, false);
					updateGroupContent(recyclerView, i);
				}
			}
		}
	}

	/**
	 * 调整其他可视checkbox状态
	 *
	 * @param listView
	 * @param position
	 */
	public void updateGroupContent(RecyclerView listView, int position) {
		// Converts the adapter position to a child index by subtracting the first visible
		// position. For example, first visible 4 and position 6 give child 2. Positions before the
		// visible range return early; positions past it give a null child and also return.
		int firstItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
		if (position - firstItemPosition < 0) {
			return;
		}
		View view = listView.getChildAt(position - firstItemPosition);
		if (view == null) {
			return;
		}
		if (listView.getChildViewHolder(view) == null) {
			return;
		}
		BaseViewHolder viewHolder = (BaseViewHolder) listView.getChildViewHolder(view);
		if (viewHolder == null) {
			return;
		}
		// If the box was checked, setChecked fires its listener, which also writes false into
		// isCheckMap for that row's tagged position.
		viewHolder.getCheckBox(R.id.cbMainProject).setChecked(false);

	}

	/**
	 * 查看详情过滤当前选中项
	 *
	 * @param careRecord
	 */
	public void currentCheck(CareRecord careRecord) {
		if (careRecord == null || careRecord.getProgram() == null || careRecord.getProgram().size() == 0) {//当前没有选中项目
			return;
		}
		// For each program of the record, marks the first list entry with the same id as checked.
		// Ids not present in mDatas are skipped.
		for (int i = 0; i < careRecord.getProgram().size(); i++) {
			for (int j = 0; j < mDatas.size(); j++) {
				if (careRecord.getProgram().get(i).getId().equals(mDatas.get(j).getId())) {
					isCheckMap.put(j, true);
					break;
				}
			}
		}
	}

	@Override
	public void bindViewHolder(BaseViewHolder holder, Program s, int position) {
		holder.getCheckBox(R.id.cbMainProject).setText(mDatas.get(position).getProgram());
		holder.getCheckBox(R.id.cbMainProject).setTag(position);
		// The listener reads the position from the tag set just above on each bind, so it always
		// refers to the row's current item. Checking an item that has a conflict value clears its
		// group first, then records the item's own state.
		holder.getCheckBox(R.id.cbMainProject).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int postionCheck = (Integer) buttonView.getTag();
				if ((isChecked) && (!TextUtils.isEmpty(mDatas.get(postionCheck).getConflict()))) {
					configSingleCheckMap(mDatas.get(postionCheck).getConflict(), postionCheck);
				}
				isCheckMap.put(postionCheck, isChecked);
			}
		});
		// Positions without an entry default to false, which keeps setChecked from unboxing a
		// null.
		if (isCheckMap.get(position) == null) {
			isCheckMap.put(position, false);
		}
		// setChecked runs after the new tag and listener are set. Any change it fires is therefore
		// recorded for this position, not for the row's previous item. It writes back the same
		// value and, for a checked item with a conflict value, clears its group again.
		holder.getCheckBox(R.id.cbMainProject).setChecked(isCheckMap.get(position));
	}
}
