/*
 * Lists fuel price records stored as maps. Each row shows the map's TIME value and its PRICE value
 * followed by the price unit string, reading from the list by reference on every bind.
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
 * 燃油价格录入历史，每行为 TIME（录入时间）和 PRICE（价格）
 */
public class FuelPriceAdapter extends BaseAdapter {

    private List<Map<String, Object>> list;
    private Context context;

    public FuelPriceAdapter(List<Map<String, Object>> list, Context context) {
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
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view to reuse; the two text views are
        // looked up again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_fuelprice, null);
        }
        TextView tvTimeFuelPrice = (TextView) convertView.findViewById(R.id.tvTimeFuelPrice);
        TextView tvPriceFuelPrice = (TextView) convertView.findViewById(R.id.tvPriceFuelPrice);
        // String.valueOf turns a missing TIME into the text "null" instead of throwing.
        tvTimeFuelPrice.setText(String.valueOf(list.get(position).get("TIME")));
        // String concatenation also renders a missing PRICE as "null" before the unit.
        tvPriceFuelPrice.setText(list.get(position).get("PRICE") + context.getString(R.string.unit_fuelprice));
        return convertView;
    }
}
