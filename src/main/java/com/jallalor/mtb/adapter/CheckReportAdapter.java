/*
 * Shows one row per system in a check report, each row a Map with SYSTEMNAME, DTCCOUNT and DTC
 * entries. The row shows the system name plus either the first fault code in red or a no-error
 * message in black, chosen by the parsed fault count.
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
 * 检测报告中各系统故障码的adapter
 */
public class CheckReportAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each map is read by key; DTC must be present whenever DTCCOUNT parses to a non-zero value.
     */
    private List<Map<String, Object>> list;

    public CheckReportAdapter(List<Map<String, Object>> list, Context context) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_listview_checkreoport_cartotal, null);
            mHolder.text_report_systemname = (TextView) convertView
                    .findViewById(R.id.text_report_systemname);
            mHolder.text_report_resylt = (TextView) convertView
                    .findViewById(R.id.text_report_resylt);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        int dtccount = 0;
        // DTCCOUNT is parsed from its string form, so a missing key (which becomes "null") or
        // non-numeric text drops to zero and the row shows as error-free.
        try {
            dtccount = Integer.parseInt(list.get(position).get("DTCCOUNT")
                    + "");
        } catch (Exception e) {
            dtccount = 0;
        }

        // The color is set in both branches because a recycled row keeps the color of the row it
        // showed last.
        if (dtccount != 0) {
            mHolder.text_report_resylt.setTextColor(context.getResources()
                    .getColor(R.color.red));

            // With a count of 1, DTC is shown whole; any other non-zero count, negatives included,
            // splits DTC on commas, e.g. "P0101,P0300" shows "P0101".
            if (dtccount == 1) {
                mHolder.text_report_resylt
                        .setText(context.getResources().getString(
                                R.string.text_falut_code)
                                + ":"
                                + list.get(position).get("DTC").toString());
            } else {
                // 多个故障码时只显示第一个
                mHolder.text_report_resylt.setText(
                        context.getResources().getString(
                                R.string.text_falut_code)
                                + ":"
                                + list.get(position).get("DTC").toString()
                                .split(",")[0]);
            }

        } else {
            mHolder.text_report_resylt.setTextColor(context.getResources()
                    .getColor(R.color.black));
            mHolder.text_report_resylt.setText(context.getResources()
                    .getString(R.string.check_noerror));
        }
        // SYSTEMNAME is joined with an empty string, so a missing name shows as "null".
        mHolder.text_report_systemname.setText(list.get(position).get(
                "SYSTEMNAME")
                + "");
        return convertView;
    }

    private class ViewHolder {
        private TextView text_report_systemname;
        private TextView text_report_resylt;
    }
}
