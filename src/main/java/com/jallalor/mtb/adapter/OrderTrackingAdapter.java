/*
 * Binds order tracking entries to list rows, newest entry first. Each getView call maps the row
 * position to the reversed list index and picks an icon and label from the entry's type string.
 * Row 0 gets a light image and highlight colour, and the other rows get gray images and black
 * text; every row then shows the entry's time. The context and list it reads are inherited from
 * MBaseAdapter and are set by the constructor.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.MBaseAdapter;
import com.jallalor.mtb.model.OrderTrackModel;

import java.util.List;

public class OrderTrackingAdapter extends MBaseAdapter<OrderTrackModel, ListView> {

	public OrderTrackingAdapter(Context context, List<OrderTrackModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row replaces this fresh holder with the one stored in its tag, so the views
		// found when that row was first inflated are reused.
		holder mholder = new holder();

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_tracking_adapter, null);
			mholder.text1 = (TextView) convertView.findViewById(R.id.order_track_text1);
			mholder.text2 = (TextView) convertView.findViewById(R.id.order_track_text2);
			mholder.image = (ImageView) convertView.findViewById(R.id.order_track_image);
			convertView.setTag(mholder);
		} else {
			mholder = (holder) convertView.getTag();
		}
		
		// 列表倒序显示，第一行为最新状态并高亮
		int count = list.size() - 1 - position;
		// Row 0 maps to the last list element: with 4 entries, position 0 reads index 3 and
		// position 3 reads index 0.
		if (position == 0){
			// Only the type strings 0 through 6 set the icon and first label, and types 5 and 6
			// share the same image and text.
			if (list.get(count).getType().equals("0")){
				mholder.image.setBackgroundResource(R.drawable.order_1_light);
				mholder.text1.setText(context.getString(R.string.order_1));
			}else if (list.get(count).getType().equals("2")){
				mholder.image.setBackgroundResource(R.drawable.order_2_light);
				mholder.text1.setText(context.getString(R.string.order_2));
			}else if (list.get(count).getType().equals("3")){
				mholder.image.setBackgroundResource(R.drawable.order_3_light);
				mholder.text1.setText(context.getString(R.string.order_3));
			}else if (list.get(count).getType().equals("4")){
				mholder.image.setBackgroundResource(R.drawable.order_4_light);
				mholder.text1.setText(context.getString(R.string.order_4));
			}else if (list.get(count).getType().equals("5")){
				mholder.image.setBackgroundResource(R.drawable.order_5_light);
				mholder.text1.setText(context.getString(R.string.order_5));
			}else if (list.get(count).getType().equals("6")){
				mholder.image.setBackgroundResource(R.drawable.order_5_light);
				mholder.text1.setText(context.getString(R.string.order_5));
			}else if (list.get(count).getType().equals("1")){
				// Type 1 uses its gray icon even in the highlighted top row, so only the text
				// colour marks that row.
				mholder.image.setBackgroundResource(R.drawable.order_6_gray);
				mholder.text1.setText(context.getString(R.string.order_6));
			}
			// The colour is set after the type branch, so the top row gets the highlight colour
			// whatever its type.
			mholder.text1.setTextColor(context.getResources().getColor(R.color.color_order_track_light));
		}else {

			if (list.get(count).getType().equals("0")){
				mholder.image.setBackgroundResource(R.drawable.order_1_gray);
				mholder.text1.setText(context.getString(R.string.order_1));
			}else if (list.get(count).getType().equals("2")){
				mholder.image.setBackgroundResource(R.drawable.order_2_gray);
				mholder.text1.setText(context.getString(R.string.order_2));
			}else if (list.get(count).getType().equals("3")){
				mholder.image.setBackgroundResource(R.drawable.order_3_gray);
				mholder.text1.setText(context.getString(R.string.order_3));
			}else if (list.get(count).getType().equals("4")){
				mholder.image.setBackgroundResource(R.drawable.order_4_gray);
				mholder.text1.setText(context.getString(R.string.order_4));
			}else if (list.get(count).getType().equals("5")){
				mholder.image.setBackgroundResource(R.drawable.order_5_gray);
				mholder.text1.setText(context.getString(R.string.order_5));
			}else if (list.get(count).getType().equals("6")){
				mholder.image.setBackgroundResource(R.drawable.order_5_gray);
				mholder.text1.setText(context.getString(R.string.order_5));
			}else if (list.get(count).getType().equals("1")){
				mholder.image.setBackgroundResource(R.drawable.order_6_gray);
				mholder.text1.setText(context.getString(R.string.order_6));
			}
			// Lower rows reset the colour to black, which also removes the highlight when a
			// recycled top row is shown further down.
			mholder.text1.setTextColor(context.getResources().getColor(R.color.black));
		}
		
		// The second label shows the model's time string unchanged, on every row.
		mholder.text2.setText(list.get(count).getTime());
		
		return convertView;
	}
	
	/**
	 * Caches the three views looked up once for each inflated row.
	 */
	private class holder{
		private TextView text1;
		private TextView text2;
		private ImageView image;
	}

}
