/*
 * Shows the MODEL value of each Model in the inherited list as one text row of a ListView, reusing
 * recycled rows through a ViewHolder kept in the view's tag.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.cly.sdk.bean.Model;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.MBaseAdapter;

import java.util.List;

public class VehicleModelAdapter extends MBaseAdapter<Model, ListView>{

	public VehicleModelAdapter(Context context, List<Model> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Only a fresh row is inflated and looked up; a recycled one gets its cached TextView back
		// from the tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_sertes_vehicle, null);
			mHolder.tvSertesVehicle = (TextView) convertView
					.findViewById(R.id.tvSertesVehicle);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// The text is set on every call so a recycled row never keeps another item's model.
		mHolder.tvSertesVehicle
				.setText(list.get(position).getMODEL());
		return convertView;
	}

	class ViewHolder {
		private TextView tvSertesVehicle;
	}
}
