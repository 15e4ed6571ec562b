/*
 * Shows a list of fault-code entries, each a map read by the keys FAULTCODE and TEXT. The same
 * system name and time from dataStrings appear on every row, and an entry without TEXT shows the
 * falut_code string instead.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;

import java.util.List;
import java.util.Map;

/**
 *
 * TODO:故障信息查询适配器
 * 
 */
public class FaultCodeAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> listMap;
	/**
	 * Index 0 is shown as the system on every row and index 1 as the time.
	 */
	private String[] dataStrings;

	public FaultCodeAdapter(Context context, List<Map<String, Object>> listMap, String[] dataStrings) {
		this.context = context;
		this.listMap = listMap;
		this.dataStrings = dataStrings;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return listMap == null ? 0 : listMap.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listMap == null ? null : listMap.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_falutcode, null);
			mHolder.tvFalutCode = (TextView) convertView.findViewById(R.id.tvFalutCode);
			mHolder.tvFalutSystem = (TextView) convertView.findViewById(R.id.tvFalutSystem);
			mHolder.tvFalutAnalysis = (TextView) convertView.findViewById(R.id.tvFalutAnalysis);
			mHolder.tvFalutTime = (TextView) convertView.findViewById(R.id.tvFalutTime);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Any error while binding, for example dataStrings with fewer than two entries, is caught.
		// Fields set before the error keep their new values and the rest keep the recycled row's
		// old text.
		try {
			mHolder.tvFalutCode.setText(listMap.get(position).get("FAULTCODE") + "");
			mHolder.tvFalutSystem.setText(dataStrings[0]);
			if (listMap.get(position).get("TEXT") != null) {
				mHolder.tvFalutAnalysis.setText(listMap.get(position).get("TEXT") + "");
			} else {
				mHolder.tvFalutAnalysis.setText(context.getResources().getString(R.string.falut_code));
			}
			mHolder.tvFalutTime.setText(dataStrings[1]);
		} catch (Exception e) {
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tvFalutCode;
		private TextView tvFalutSystem;
		private TextView tvFalutAnalysis;
		private TextView tvFalutTime;
	}
}
