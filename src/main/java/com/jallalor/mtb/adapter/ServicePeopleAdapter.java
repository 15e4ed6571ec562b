/*
 * Fills rows of a technician list from GoldTechnicianModel entries: name, age, rating, service
 * count, signature, distance, a certificate badge, a grade label, a head image and a row of brand
 * tags. getView inflates the views and caches them once per row, then rebinds every field on each
 * call. Grade text, grade background and the certificate check come from LogicUtils, and image
 * loading is done by Picasso. The context and list are inherited from MBaseAdapter and are set by
 * the constructor.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.jallalor.mtb.utils.LogicUtils;
import com.jallalor.mtb.view.FlowLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ServicePeopleAdapter extends MBaseAdapter<GoldTechnicianModel, ListView> {

    /**
     * Shared across calls and overwritten for each row whose brand text is not empty, so it holds
     * only the last split.
     */
    String[] stringMajortype;

    public ServicePeopleAdapter(Context context, List<GoldTechnicianModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        if (convertView == null) {
            mHolder = new ViewHolder();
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
            mHolder.flPS= (FlowLayout) convertView.findViewById(R.id.flPS);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        mHolder.tvNameItemPS.setText(list.get(position).getNickName());
        // Age, service count and distance are the model's values followed by a unit string from
        // resources.
        mHolder.tvAgeItemPS.setText(list.get(position).getFansAge() + context.getString(R.string.tv_age_unit));
        // The rating is wrapped in brackets, so 4.5 shows as (4.5).
        mHolder.tvGradeItemPS.setText("(" + list.get(position).getEcaluateLevel() + ")");
        mHolder.tvServiceGradeItemPS.setText(list.get(position).getCount() + context.getString(R.string.unit_ci));
        mHolder.tvAutoGrapItemPS.setText(list.get(position).getAutograph());


        // An empty or null distance clears the label, so a recycled row does not keep the previous
        // technician's distance.
        if (!TextUtils.isEmpty(list.get(position).getDistance())) {
            mHolder.tvDistanceItemPS.setText(list.get(position).getDistance() + context.getString(R.string.unit_km));
        } else {
            mHolder.tvDistanceItemPS.setText("");
        }
        // INVISIBLE keeps the badge's space in the layout, so rows line up whether or not they
        // have a badge.
        if (LogicUtils.isCertificateShopsD(list.get(position).getCertifiedState())) {
            mHolder.ivCerIconItemPS.setVisibility(View.VISIBLE);
        } else {
            mHolder.ivCerIconItemPS.setVisibility(View.INVISIBLE);
        }

        //等级
        mHolder.tvRepairItemPS.setText(LogicUtils.getRankRepairGoldTechnician(context, list.get(position).getGrade()));
        // Both the grade text and its background come from the same grade value.
        mHolder.tvRepairItemPS.setBackgroundResource(LogicUtils.getRankRepairBackGoldTechnician(list.get(position).getGrade()));

        // A non-null image path is loaded and resized to 84 by 84, with shops_auto if loading
        // fails; a null path loads the auto_chain_shops drawable instead.
        if (list.get(position).getHeaderImage() != null) {
            Picasso.with(context).load(list.get(position).getHeaderImage()).error(R.drawable.shops_auto).resize(84, 84).into(mHolder.ivHeadIconItemPS);
        } else {
            Picasso.with(context)
                    .load(R.drawable.auto_chain_shops)
                    .placeholder(R.drawable.shops_auto)
                    .error(R.drawable.shops_auto)
                    .into(mHolder.ivHeadIconItemPS);
        }

        //擅长
        if (!TextUtils.isEmpty(list.get(position).getBrand())) {
            // Brands are comma separated, so A,B gives two tags. split never returns null, and
            // text made only of commas, such as ",,", gives an empty array, which takes the hidden
            // branch.
            stringMajortype = list.get(position).getBrand().split(",");
            if (stringMajortype != null && stringMajortype.length != 0) {
                mHolder.flPS.setVisibility(View.VISIBLE);
                mHolder.flPS.addData(stringMajortype, false);
            } else {
                mHolder.flPS.setVisibility(View.INVISIBLE);
            }
        } else {
            // With no brand text the tag row is hidden, but it keeps its space in the layout.
            mHolder.flPS.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        private FlowLayout flPS;
        private TextView tvRepairItemPS;
        private TextView tvNameItemPS;
        private TextView tvAgeItemPS;
        private TextView tvGradeItemPS;
        private TextView tvServiceGradeItemPS;
        private TextView tvAutoGrapItemPS;
        private TextView tvDistanceItemPS;
        private LinearLayout rlVehicleItemPS;
        private ImageView ivCerIconItemPS;
        private ImageView ivHeadIconItemPS;
    }
}
