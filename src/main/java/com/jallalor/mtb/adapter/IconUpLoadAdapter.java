/*
 * Shows each bitmap of a feedback image list with a delete button. A click hands the position to
 * the ListImageChange callback and then notifies the RecyclerView of the removal.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseViewHolder;
import com.jallalor.mtb.base.SimpleRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈图片上传
 */
public class IconUpLoadAdapter extends SimpleRecyclerViewAdapter<Bitmap> {
    private List<Bitmap> listBitmap = new ArrayList<Bitmap>();
    private Context context;
    private ListImageChange listImageChange;

    public IconUpLoadAdapter(Context context, List<Bitmap> datas, ListImageChange listImageChange) {
        super(context, datas, R.layout.view_upload_icon);
        this.listImageChange = listImageChange;
        this.context = context;

    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, Bitmap bitmap, final int position) {
        holder.getImageView(R.id.problem_feedback_imageview).setImageBitmap(bitmap);
        holder.getButton(R.id.problem_feedback_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback has to drop the item from the backing data before the notify calls,
                // so that the adapter count matches the removal. notifyItemRangeChanged rebinds
                // the later rows so their listeners capture their shifted positions.
                listImageChange.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getItemCount());

            }
        });

    }

    public interface ListImageChange {
        void remove(int position);
    }

}
