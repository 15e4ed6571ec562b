/*
 * Binds every item through the abstract bindViewHolder and leaves view holder creation to
 * subclasses. If a listener has been set, each bound itemView gets click and long-press handlers
 * that report the item's current adapter position.
 */
package com.jallalor.mtb.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * RecyclerView 适配器基类：保存数据源，绑定每一项并把点击、长按交给 OnItemEventListener。
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    /**
     * Null by default; rows bound while it is null get no click handlers from this class.
     */
    private OnItemEventListener itemEventListener;

    public BaseRecyclerViewAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setItemEventListener(OnItemEventListener itemEventListener) {
        this.itemEventListener = itemEventListener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        bindViewHolder(holder, mDatas.get(position), position);
        // The listener is checked at bind time, so setting one later only affects rows bound after
        // that.
        if (itemEventListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the index reflects later
                    // inserts and removals; it can be NO_POSITION (-1) while a layout update is
                    // pending.
                    itemEventListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The listener's return value decides whether the long press is consumed.
                    return itemEventListener.onItemLongClick(v, holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * 把第 position 项数据 t 填入 holder
     */
    public abstract void bindViewHolder(BaseViewHolder holder, T t, int position);

    public interface OnItemEventListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }
}
