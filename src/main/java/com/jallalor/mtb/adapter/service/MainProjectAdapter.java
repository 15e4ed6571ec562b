/*
 * Shows repair project rows built from MainProject items. Each row shows the name, the material,
 * the quantity prefixed with "x", the material price, and the work price with its label, with both
 * prices prefixed by the money unit. View lookups happen once per inflated row and are cached in a
 * ViewHolder stored as the row's tag.
 */
package com.jallalor.mtb.adapter.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.MBaseAdapter;
import com.jallalor.mtb.model.MainProject;

import java.util.List;

/**
 * 维修项目明细：项目名、材料、材料数量、材料价格和人工费
 */
public class MainProjectAdapter extends MBaseAdapter<MainProject, ListView> {

    public MainProjectAdapter(Context context, List<MainProject> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_main_project, null);
            mHolder.tvNameMP = (TextView) convertView.findViewById(R.id.tvNameMP);
            mHolder.tvMaterialMP = (TextView) convertView.findViewById(R.id.tvMaterialMP);
            mHolder.tvMaterialNumMP = (TextView) convertView.findViewById(R.id.tvMaterialNumMP);
            mHolder.tvMaterialPricesMP = (TextView) convertView.findViewById(R.id.tvMaterialPricesMP);
            mHolder.tvWorkPriceMP = (TextView) convertView.findViewById(R.id.tvWorkPriceMP);
            // The else branch reads this tag back when the row is recycled, which skips the five
            // findViewById calls.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        MainProject project = list.get(position);
        // The unit string is read once per call and reused for both price fields.
        String money = context.getString(R.string.unit_money_en);
        mHolder.tvNameMP.setText(project.getName());
        mHolder.tvMaterialMP.setText(project.getMaterial());
        // For example, a materialNum of 2 is shown as "x2".
        mHolder.tvMaterialNumMP.setText("x" + project.getMaterialNum());
        mHolder.tvMaterialPricesMP.setText(money + project.getMaterialPrices());
        // The work price reads as the label, then the unit, then the amount.
        mHolder.tvWorkPriceMP.setText(context.getString(R.string.text_work_price) + money + project.getWorkPrice());
        return convertView;
    }

    private class ViewHolder {
        private TextView tvNameMP, tvMaterialMP, tvMaterialNumMP, tvMaterialPricesMP, tvWorkPriceMP;
    }
}
