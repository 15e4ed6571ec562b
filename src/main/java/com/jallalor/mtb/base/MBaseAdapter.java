/*
 * Holds the context and the list for ListView and GridView adapters and answers count, item and id
 * from that list, leaving getView to subclasses.
 */
package com.jallalor.mtb.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：保存上下文和数据源，行数即数据条数；子类只写 getView。
 * Q 为所填充的列表控件类型（ListView、GridView）。
 */
public abstract class MBaseAdapter<T, Q> extends BaseAdapter {

    protected Context context;
    protected List<T> list;

    /**
     * The list is kept by reference, so changes made to it appear after notifyDataSetChanged.
     */
    public MBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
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
}
