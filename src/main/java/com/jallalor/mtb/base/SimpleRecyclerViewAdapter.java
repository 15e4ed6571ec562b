/*
 * Inflates every item from one layout id into a BaseViewHolder, ignoring viewType.
 */
package com.jallalor.mtb.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * 每项使用同一个布局的 RecyclerView 适配器。
 */
public abstract class SimpleRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T> {

    private int layoutId;

    public SimpleRecyclerViewAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas);
        this.layoutId = layoutId;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // adding the view, because RecyclerView adds it itself.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }
}
