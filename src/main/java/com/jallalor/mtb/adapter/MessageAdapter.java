/*
 * Adapts a list of maps to message rows that show the MESSAGE and TIME values and an icon chosen
 * from the TYPE value. toString is called on all three values, so a map missing any of those keys
 * throws NullPointerException. Rows are recycled through a ViewHolder tag, and every branch sets
 * the icon's visibility explicitly, because a reused row may carry the previous row's state.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;

import java.util.List;
import java.util.Map;

public class MessageAdapter extends BaseAdapter {

	private List<Map<String, Object>> list;
	private Context context;
	 
    public MessageAdapter(List<Map<String, Object>> list, Context context) {
        this.list = list;
        this.context = context;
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
		// The row id is the position itself, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_message, null);
			mHolder.imageView_message_start = (ImageView) convertView.findViewById(R.id.imageView_message_start);
			mHolder.textView_message_content = (TextView )convertView.findViewById(R.id.textView_message_content);
			mHolder.textView_message_time = (TextView )convertView.findViewById(R.id.textView_message_time);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		mHolder.textView_message_content.setText(list.get(position).get("MESSAGE").toString());
		mHolder.textView_message_time.setText(list.get(position).get("TIME").toString());
		
		// TYPE is compared as text against fixed codes, each mapped to its own drawable: 1001
		// startcar, 1005 stopcar, and 2001 through 2005 shock, crash, turnover, upspeed and
		// downspeed. Each matching branch sets VISIBLE again, since the recycled row may have
		// hidden the icon.
		if ((list.get(position).get("TYPE").toString()).equals("1001")) {
			mHolder.imageView_message_start.setVisibility(View.VISIBLE);
			mHolder.imageView_message_start.setImageResource(R.drawable.startcar);
		}
		else if ((list.get(position).get("TYPE").toString()).equals("1005")) {
			mHolder.imageView_message_start.setVisibility(View.VISIBLE);
			mHolder.imageView_message_start.setImageResource(R.drawable.stopcar);
		}
		else if ((list.get(position).get("TYPE").toString()).equals("2001")) {
			mHolder.imageView_message_start.setVisibility(View.VISIBLE);
			mHolder.imageView_message_start.setImageResource(R.drawable.shock);
		}
		else if ((list.get(position).get("TYPE").toString()).equals("2002")) {
			mHolder.imageView_message_start.setVisibility(View.VISIBLE);
			mHolder.imageView_message_start.setImageResource(R.drawable.crash);
		}
		else if ((list.get(position).get("TYPE").toString()).equals("2003")) {
			mHolder.imageView_message_start.setVisibility(View.VISIBLE);
			mHolder.imageView_message_start.setImageResource(R.drawable.turnover);
		}
		else if ((list.get(position).get("TYPE").toString()).equals("2004")) {
			mHolder.imageView_message_start.setVisibility(View.VISIBLE);
			mHolder.imageView_message_start.setImageResource(R.drawable.upspeed);
		}
		else if ((list.get(position).get("TYPE").toString()).equals("2005")) {
			mHolder.imageView_message_start.setVisibility(View.VISIBLE);
			mHolder.imageView_message_start.setImageResource(R.drawable.downspeed);
		}
		else {
			// Any other type hides the icon with INVISIBLE, which keeps its space so the row
			// layout does not shift. This also hides an icon left over from a recycled row.
			mHolder.imageView_message_start.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	private class ViewHolder {
		private ImageView imageView_message_start;
		private TextView textView_message_content;
		private TextView textView_message_time;
	}
}
