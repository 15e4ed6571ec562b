/*
 * Lists system names as single text rows, reusing the today-ok row layout with its time field
 * hidden.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.MBaseAdapter;

import java.util.List;

/**
 * 检测正常的系统列表，每行一个系统名
 */
public class OkSystemAdapter extends MBaseAdapter<String, ListView> {

    public OkSystemAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView_item_listview_normal;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_today_ok, null);
            // The time field is hidden only when a row is first inflated; recycled rows stay
            // hidden because nothing in this adapter shows it again.
            convertView.findViewById(R.id.textView_item_listview_normal_time).setVisibility(View.GONE);
        }
        // The text view is looked up on every call rather than cached.
        textView_item_listview_normal = (TextView) convertView.findViewById(R.id.textView_item_listview_normal);
        textView_item_listview_normal.setText(list.get(position));
        return convertView;
    }
}
