/*
 * Shows up to six bitmaps in a grid, each with a delete button. While there is room, one extra
 * cell follows them: an upload icon, or a repair-submit icon when the adapter is built with
 * isRepair true. Rows are reused through a ViewHolder stored as the view's tag, so each bind sets
 * the button visibility again. A delete click passes the position to the ListImageChange callback
 * from the host, which owns the list and its refresh.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.MBaseAdapter;

import java.util.List;

/**
 * 图片网格适配器，末尾为上传入口
 */

public class IconGridAdapter extends MBaseAdapter<Bitmap, GridView> {
	/**
	 * Starts at -1 and is only written and read through the setter and getter; getView does not
	 * consult it.
	 */
	private int selectedPosition = -1;// 选中的位置
	private boolean shape;
	private LayoutInflater listContainer;// 视图容器

	private boolean isRepair = false;

	private ListImageChange iRemove;

	public IconGridAdapter(Context context, List<Bitmap> list, ListImageChange iRemove) {
		super(context, list);
		listContainer = LayoutInflater.from(context);
		this.iRemove = iRemove;

	}

	public IconGridAdapter(Context context, List<Bitmap> list, ListImageChange iRemove, boolean isRepair) {
		super(context, list);
		listContainer = LayoutInflater.from(context);
		this.iRemove = iRemove;
		this.isRepair = isRepair;

	}

	@Override
	public int getCount() {
		// Adds one trailing cell for the upload entry while fewer than six images exist. For
		// example, 3 bitmaps give 4 cells. With 6 bitmaps the count stays 6 and no upload cell is
		// shown.
		return (list.size() < 6) ? (list.size() + 1) : (list.size());
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Item设置
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// 自定义视图
		if (convertView == null) {

			holder = new ViewHolder();
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(R.layout.item_published_grida, null);
			// 获取控件对象
			holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			holder.bt = (Button) convertView.findViewById(R.id.item_grida_bt);
			// 设置控件集到convertView
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cell one past the last bitmap is the entry cell, which has no bitmap to delete, so
		// its button is hidden.
		if (position == list.size()) {
			//上传View
			if (isRepair) {
				//提交报修
				holder.image.setImageBitmap(BitmapFactory.decodeResource(context
						.getResources(), R.drawable.repair_icon_commit));

			} else {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(context
						.getResources(), R.drawable.icon_up));
			}
			holder.bt.setVisibility(View.GONE);
			if (position == 6) {
				holder.image.setVisibility(View.GONE);
			}
		} else {
			holder.image.setImageBitmap(list.get(position));
			// 复用的上传View可能隐藏了删除按钮
			holder.bt.setVisibility(View.VISIBLE);
			// The listener captures this bind's final position. The adapter does not change the
			// list itself; removal and refresh are left to the ListImageChange callback.
			holder.bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					iRemove.remove(position);
				}
			});
		}
		return convertView;
	}


	/**
	 * Host callback told which image index the user asked to delete.
	 */
	public interface ListImageChange {
		void remove(int position);
	}

	public class ViewHolder {
		public ImageView image;
		public Button bt;
	}

}
