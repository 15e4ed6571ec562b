/*
 * Inflates a technician row layout for each GoldTechnicianModel and caches its text views, image
 * views and FlowLayout in a ViewHolder stored as the view's tag. getView sets no content on those
 * views, so each row shows whatever the layout itself holds. A recycled row is returned as it is.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.MBaseAdapter;
import com.jallalor.mtb.model.GoldTechnicianModel;
import com.jallalor.mtb.view.FlowLayout;

import java.util.List;

/**
 * 维修师傅列表适配器
 */
public class MaintainCareAdapter extends MBaseAdapter<GoldTechnicianModel, ListView> {
    String[] stringMajortype;

    public MaintainCareAdapter(Context context, List<GoldTechnicianModel> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is supplied. Its holder is attached
        // with setTag so a later call can fetch it again with getTag.
        if (convertView == null) {
            ViewHolder mHolder = new ViewHolder();
            // Inflating with a null root means the layout's root layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lv_people_service, null);
            mHolder.tvRepairItemPS = (TextView) convertView.findViewById(R.id.tvRepairItemPS);
            mHolder.tvNameItemPS = (TextView) convertView.findViewById(R.id.tvNameItemPS);
            mHolder.tvNameItemPS = (TextView) convertView.findViewById(R.id.tvNameItemPS);
            mHolder.tvAgeItemPS = (TextView) convertView.findViewById(R.id.tvAgeItemPS);
            mHolder.tvGradeItemPS = (TextView) convertView.findViewById(R.id.tvGradeItemPS);
            mHolder.tvServiceGradeItemPS = (TextView) convertView.findViewById(R.id.tvServiceGradeItemPS);
            mHolder.tvAutoGrapItemPS = (TextView) convertView.findViewById(R.id.tvAutoGrapItemPS);
            mHolder.tvDistanceItemPS = (TextView) convertView.findViewById(R.id.tvDistanceItemPS);
            mHolder.ivCerIconItemPS = (ImageView) convertView.findViewById(R.id.ivCerIconItemPS);
            mHolder.ivHeadIconItemPS = (ImageView) convertView.findViewById(R.id.ivHeadIconItemPS);
            mHolder.flPS = (FlowLayout) convertView.findViewById(R.id.flPS);

            convertView.setTag(mHolder);
        } else {
            ViewHolder mHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Holds the row's child views so they are looked up once per inflated row, not on every bind.
     */
    private class ViewHolder {
        private TextView tvRepairItemPS,//师傅维修项目
                tvNameItemPS,//师傅姓名
                tvAgeItemPS,//从业年限
                tvGradeItemPS,//师傅级别
                tvServiceGradeItemPS,//服务等级
                tvAutoGrapItemPS,//车辆品牌
                tvDistanceItemPS;//距离
        private LinearLayout rlVehicleItemPS;//所会车辆
        private ImageView ivHeadIconItemPS,//头部标识
                ivCerIconItemPS;//认证标识
        private FlowLayout flPS;
    }
}
