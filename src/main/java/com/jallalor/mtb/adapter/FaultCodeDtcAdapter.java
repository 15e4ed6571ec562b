/*
 * Lists FalutSystemModel entries under one fault-system name, reusing the fault-code row layout
 * with its time section hidden. Each row shows the model's falutSystem value in the code field and
 * the shared name in the system field. The description is shown, or the falut_code string when the
 * description is null or empty.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.MBaseAdapter;
import com.jallalor.mtb.model.FalutSystemModel;

import java.util.List;

/**
 *
 * TODO:DTC 故障码查询适配器
 * 
 */
public class FaultCodeDtcAdapter extends MBaseAdapter<FalutSystemModel,ListView> {
	/**
	 * Shown in the system field of every row.
	 */
	private String faultSystemName;
	public FaultCodeDtcAdapter(Context context,List<FalutSystemModel> list,String faultSystemName) {
		super(context,list);
		this.faultSystemName=faultSystemName;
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
			mHolder.lienarFaultTime = (LinearLayout) convertView.findViewById(R.id.lienarFaultTime);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is caught, so the row is still returned with whatever fields
		// were set before it.
		try {
			// Hidden on every bind, not just at inflation, since recycled rows pass through here
			// as well.
			mHolder.lienarFaultTime.setVisibility(View.GONE);
			mHolder.tvFalutCode.setText(
					list.get(position).getFalutSystem() == null ? "" : list.get(position).getFalutSystem());
			mHolder.tvFalutSystem.setText(faultSystemName);
			// An empty description counts as missing, the same as null.
			if (list.get(position).getFalutCodeDescribe() != null&&!list.get(position).getFalutCodeDescribe().equals("")) {
				mHolder.tvFalutAnalysis.setText(list.get(position).getFalutCodeDescribe());
			} else {
				mHolder.tvFalutAnalysis.setText(context.getResources().getString(R.string.falut_code));
			}
		} catch (Exception e) {
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tvFalutCode;
		private TextView tvFalutSystem;
		private TextView tvFalutAnalysis;
		private TextView tvFalutTime;
		private LinearLayout lienarFaultTime;
	}
}
