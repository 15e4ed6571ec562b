/*
 * Lists place strings, with one icon for all rows chosen by type: 0 gives the history icon, and
 * any other value gives the search icon.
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

/**
 * 地点列表：type 0 为搜索历史，1 为输入联想，两者只是行首图标不同
 */
public class HistoryPlace extends BaseAdapter {

    private List<String> list;
    private Context context;
    private int type;

    /**
     * type is fixed when the adapter is built, so a single adapter never mixes the two icons.
     */
    public HistoryPlace(List<String> list, Context context, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; the icon and text are set again on every call, so no
        // stale values remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_history_place, null);
        }
        ImageView ivHistoryPlace = (ImageView) convertView.findViewById(R.id.ivHistoryPlace);
        TextView tvHistoryPlace = (TextView) convertView.findViewById(R.id.tvHistoryPlace);
        // Only 0 is tested, so types 1 and 2 both pick search_place.
        ivHistoryPlace.setImageResource(type == 0 ? R.drawable.history_place : R.drawable.search_place);
        tvHistoryPlace.setText(list.get(position));
        return convertView;
    }
}
