/*
 * Fills a grid with images that Picasso loads from the address string at each position. The same
 * drawable is used as the placeholder while loading and as the image shown on failure.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.MBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 图片网格展示，list 为图片地址
 */
public class IconGridShowAdapter extends MBaseAdapter<String, GridView> {

    public IconGridShowAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_icon_show, null);
        }
        ImageView ivIconShow = (ImageView) convertView.findViewById(R.id.ivIconShow);
        // Picasso loads into the row's own ImageView, so a recycled cell starts a request for its
        // current position and shows the placeholder until that request finishes.
        Picasso.with(context).load(list.get(position)).placeholder(R.drawable.shops_auto)
                .error(R.drawable.shops_auto).into(ivIconShow);
        return convertView;
    }
}
