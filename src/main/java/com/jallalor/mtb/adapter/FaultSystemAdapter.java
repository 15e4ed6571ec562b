package com.jallalor.mtb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.MBaseAdapter;
import com.jallalor.mtb.model.FalutSystemModel;

import java.util.List;

/**
 * 故障码故障系统详情
 */
public class FaultSystemAdapter extends MBaseAdapter<FalutSystemModel, ListView> {


	public FaultSystemAdapter(Context context, List<FalutSystemModel> list) {
		super(context, list);

	}

	/**
	 * Rows are recycled through a ViewHolder kept in the view tag, so findViewById runs only when
	 * a row is first inflated.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_today_falut, null);
			mHolder.textView_item_listview_falut = (TextView) convertView.findViewById(R.id.textView_item_listview_falut);
			mHolder.textView_item_listview_falut_time = (TextView) convertView.findViewById(R.id.textView_item_listview_falut_time);

			convertView.setTag(mHolder);
		} else {

			mHolder = (ViewHolder) convertView.getTag();
		}

		mHolder.textView_item_listview_falut.setText(list.get(position).getFalutSystem());

	/*	当天故障*/
		if (list.get(position).getListFalutCode() != null) {
			// Appending "" turns the count into text. Passing the bare int would make setText
			// treat it as a string resource id. When the code list is null, the count text is
			// cleared for the row.
			mHolder.textView_item_listview_falut_time.setText(list.get(position).getListFalutCode().size() + "");
		} else {
			mHolder.textView_item_listview_falut_time.setText("");
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView textView_item_listview_falut;
		private TextView textView_item_listview_falut_time;

	}

}
