/*
 * Binds a list of CheckRealTimeHistory entries to rows that show a system name and its update
 * time. The list and context go to MBaseAdapter, and getView reads the inherited list by position;
 * this class adds only a shared inflater and view-holder recycling.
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
import com.jallalor.mtb.model.CheckRealTimeHistory;

import java.util.List;

/**
 * 车载在线汇总 实时诊断
 */
public class CheckRealTimeNormalAdapter extends MBaseAdapter<CheckRealTimeHistory, ListView> {

    // 视图构造器
    private LayoutInflater inflater;

    public CheckRealTimeNormalAdapter(Context context, List<CheckRealTimeHistory> list) {
        super(context, list);
        // Created once from the constructor's context and reused for every inflate.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHodler viewHodler;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder attached as the tag; otherwise the holder is read back from the tag.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = inflater.inflate(R.layout.item_listview_today_ok, null);

            viewHodler.textView_item_listview_normal = (TextView) convertView
                    .findViewById(R.id.textView_item_listview_normal); // 正常文字
            viewHodler.textView_item_listview_normal_time = (TextView) convertView
                    .findViewById(R.id.textView_item_listview_normal_time); // 时间

            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        // ============================== 检测正常 ===========================
        viewHodler.textView_item_listview_normal.setText(list.get(position).getSystemname());
        // ============================== 更新时间 ===========================
        viewHodler.textView_item_listview_normal_time.setText(list.get(position).getTime());
        return convertView;
    }

    private class ViewHodler {
        private TextView textView_item_listview_normal;
        private TextView textView_item_listview_normal_time;
    }
}
