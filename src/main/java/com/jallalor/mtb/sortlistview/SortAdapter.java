/*
 * Feeds a ListView from a list of SortModel and shows a letter header above the first row of each
 * group. A row's section is the char value of its first sort letter, and getView shows the header
 * only when the row's position is the first with that section. The list must therefore be sorted,
 * as PinyinComparator does, for groups to be contiguous.
 */
package com.jallalor.mtb.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;

import java.util.List;

/**
 * 按首字母分组的列表，每组第一项上方显示字母
 */
public class SortAdapter extends BaseAdapter {
	private List<SortModel> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当列表数据变化时，刷新列表
	 */
	public void updateListView(List<SortModel> list) {
		// Keeps the caller's list reference and redraws from it.
		this.list = list;
		notifyDataSetChanged();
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_list, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.tvSortLetter);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvSortTitle);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		SortModel model = list.get(position);
		int section = getSectionForPosition(position);
		// getPositionForSection scans from the start, so each row can cost one pass over the list.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(model.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(model.getName());
		return view;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	/**
	 * 某一位置所属分组的首字母的 char 值
	 */
	public int getSectionForPosition(int position) {
		String letters = list.get(position).getSortLetters();
		// Null counts as '#'; an empty string makes charAt(0) throw, so sortLetters must be null
		// or non-empty.
		return letters == null ? '#' : letters.charAt(0);
	}

	/**
	 * 某一首字母第一次出现的位置，没有则为 -1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}
}
