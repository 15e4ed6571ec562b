/*
 * Binds each string in the list to a found-page row, showing the text and an icon picked by
 * matching that text against three localized string resources. The row text is read from mDatas by
 * position rather than from the item argument.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseViewHolder;
import com.jallalor.mtb.base.SimpleRecyclerViewAdapter;

import java.util.List;

/**
 * 发现
 */
public class FoundAdapter extends SimpleRecyclerViewAdapter<String> {

    public FoundAdapter(Context context, List<String> datas) {
        super(context, datas, R.layout.item_recyclerview_found);

    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, String s, int position) {
        holder.getTextView(R.id.tvNameF).setText(mDatas.get(position));
        holder.getImageView(R.id.ivIconF).setImageResource(setImage(mDatas.get(position)));

    }

    /**
     * Each call looks the strings up through mContext, so matching follows the current locale. Any
     * text that matches none of the three falls through the nested conditions to the f_build
     * drawable.
     */
    private int setImage(String values) {
        return values.equals(mContext.getString(R.string.tv_roadnav_found)) ? R.drawable.f_roadnav :
                (values.equals(mContext.getString(R.string.title_upspeed)) ? R.drawable.f_hundred_test :
                        (values.equals(mContext.getString(R.string.title_maintenancecare)) ? R.drawable.f_maintaincare : R.drawable.f_build));

    }
}
