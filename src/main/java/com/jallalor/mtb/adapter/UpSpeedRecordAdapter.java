/*
 * Lists acceleration test records, each a map read through the keys PARAM, TIME and USEDTIME, with
 * an edit mode that shows a checkbox on every row. Check state lives in isCheckMap keyed by
 * position, apart from the recycled views, so it survives scrolling. Each checkbox change stores
 * its state, calls getChooseData to rebuild listChoose and count the checked rows, writes that
 * count into the title TextView, then calls reclyZero. getChooseData adds to chooseCount without
 * resetting it, so any caller has to call reclyZero afterwards to keep the next count right.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.share.DateNow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpSpeedRecordAdapter extends BaseAdapter {

	private List<Map<String, Object>> list;
	private boolean editCheckBox = false;
	/**
	 * Position to checked flag; a missing entry is treated as unchecked by getChooseData.
	 */
	private Map<Integer, Boolean> isCheckMap;
	private Context context;
	private TextView textTitle;
	private int chooseCount = 0;
	/**
	 * The rows found checked by the last getChooseData call, holding the same map objects as list.
	 */
	private List<Map<String, Object>> listChoose;
	public UpSpeedRecordAdapter(Context context, List<Map<String, Object>> list,
			boolean showCheckBox, TextView textTitle) {
		isCheckMap = new HashMap<Integer, Boolean>();
		this.editCheckBox = showCheckBox;
		this.context = context;
		this.list = list;
		this.textTitle = textTitle;
		listChoose = new ArrayList<Map<String, Object>>();
	}

	/** 点击编辑按钮，弹出编辑状态 */
	public boolean setCheckBox(boolean editable) {
		editCheckBox = editable;
		return editCheckBox;
	}

	/**
	 * Sets a flag for each current position, e.g. all true for select-all; positions added later
	 * get no entry.
	 */
	public void configCheckMap(boolean bool) {
		for (int i = 0; i < list.size(); i++) {
			isCheckMap.put(i, bool);
		}
	}

	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	public List<Map<String, Object>> getListData() {
		return list;
	}

	public List<Map<String, Object>> getChooseListData() {
		return listChoose;
	}

	public void chearCheckMap() {
		isCheckMap.clear();
	}

	/**
	 * Later rows shift down one index but isCheckMap keys do not move, so a flag stays tied to its
	 * old index.
	 */
	public void removeData(int posotion) {
		list.remove(posotion);
	}

	/**
	 * Walks positions 0 to getCount()-1 and skips null or false flags; with flags {0:true, 2:true}
	 * over three rows, listChoose holds rows 0 and 2 and chooseCount rises by 2.
	 */
	public int getChooseData() {
		Map<Integer, Boolean> map = getCheckMap();
		int count = getCount();

		listChoose.clear();

		for (int i = 0; i < count; i++) {
			if (map.get(i) == null || !map.get(i)) {
				continue;
			} else {
				chooseCount++;
				listChoose.add(list.get(i));
			}
		}
		return chooseCount;
	}

	public void reclyZero() {
		chooseCount = 0;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_upspeed_record, null);
			holder.textView_upspeed_time = (TextView) convertView
					.findViewById(R.id.textView_upspeed_time);
			holder.tv_upspeed_usetime = (TextView) convertView
					.findViewById(R.id.tv_upspeed_usetime);
			holder.ivRecordUs = (ImageView) convertView.findViewById(R.id.ivRecordUs);
			holder.checkBox_upspeed = (CheckBox) convertView
					.findViewById(R.id.checkBox_upspeed);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any failure, such as a missing or non-numeric PARAM or USEDTIME, goes to the empty catch
		// and leaves the row bound only up to that point.
		try {
			int params=Integer.parseInt(""+list.get(position).get("PARAM"));
			// Only 60, 80 and 100 set an image; any other value leaves the image the recycled view
			// already had.
			if(params==60){
				holder.ivRecordUs.setImageResource(R.drawable.upspeed_sixty_record);
			}else if(params==80){
				holder.ivRecordUs.setImageResource(R.drawable.upspeed_eighty_record);
			}else if(params==100){
				holder.ivRecordUs.setImageResource(R.drawable.upspeed_hundred_record);
			}
			if (editCheckBox) {
				holder.checkBox_upspeed.setVisibility(View.VISIBLE);
				holder.checkBox_upspeed.setTag(position);
				// The listener is replaced on every bind so it captures this row's final position
				// rather than the one the view was first made for.
				holder.checkBox_upspeed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								isCheckMap.put(position, isChecked);
								int tempChooseCount = getChooseData();
								// With none checked the default title is shown; otherwise the
								// count sits between two strings, so three checked rows give
								// title_edit_recordroute_choose + "3" +
								// title_edit_recordroute_count.
								if (tempChooseCount == 0) {
									textTitle.setText(context
											.getResources()
											.getString(
													R.string.title_upspeed_record));
								} else {
									textTitle.setText(context
											.getResources()
											.getString(
													R.string.title_edit_recordroute_choose)
											+ tempChooseCount
											+ context
													.getResources()
													.getString(
															R.string.title_edit_recordroute_count));
								}
								reclyZero();
							}

						});
				// 如果之前的状态不存在,初始化该项为 false.
				if (isCheckMap.get(position) == null) {
					isCheckMap.put(position, false);
				}

				// 按之前保存的状态设置选中
				holder.checkBox_upspeed.setChecked(isCheckMap.get(position));
			} else {
				holder.checkBox_upspeed.setVisibility(View.GONE);
			}

			
			holder.textView_upspeed_time.setText(""+list.get(position).get("TIME"));
			// USEDTIME is read as a double, turned into text by DateNow.getLongToTime2 and
			// followed by the unit_second2 string.
			String time=""+list.get(position).get("USEDTIME");
			holder.tv_upspeed_usetime.setText(DateNow.getLongToTime2(Double.parseDouble(time))+context.getResources().getString(R.string.unit_second2));
		} catch (Exception e) {
		}
		return convertView;
	}

	public class ViewHolder {
		private TextView textView_upspeed_time;
		private TextView tv_upspeed_usetime;
		private ImageView ivRecordUs;
		public CheckBox checkBox_upspeed;
	}
}
