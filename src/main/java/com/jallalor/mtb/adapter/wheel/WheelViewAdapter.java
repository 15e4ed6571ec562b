/*
 * Contract for the data source of a wheel picker: it reports how many items there are, builds or
 * reuses the view for each index or for an empty slot, and lets observers register for data
 * changes.
 */
package com.jallalor.mtb.adapter.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    /**
     * 获得所项的个数
     * @return the count of wheel items
     */
    public int getItemsCount();
    /**
     * convertView may be a view to reuse; parent is the container the view is built for.
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    public View getEmptyItem(View convertView, ViewGroup parent);
    public void registerDataSetObserver(DataSetObserver observer);
    public void unregisterDataSetObserver(DataSetObserver observer);
}
