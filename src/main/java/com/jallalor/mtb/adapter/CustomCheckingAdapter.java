/*
 * Shows the progress of a custom check as a list, one row per item in listCheck. The row label
 * comes from SYSTEMNAME while checking is true and from NAME otherwise. Each row's icon is driven
 * by a status code at the same index in data, set by the caller. Code 1 spins an in-progress icon
 * through setAnimation.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;

import java.util.List;
import java.util.Map;

public class CustomCheckingAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> listCheck;
    private ListView listView;
    private boolean checking;
    /**
     * Status code per row: 1 shows the animated in-progress icon, 2 the ok icon, 3 the fault icon
     * plus the next arrow, and 4 the not-checked icon. Any other value only stops the animation
     * and hides the arrow.
     */
    private int[] data;

    /**
     * Keeps data as the caller's own array, so the caller can change codes in it and call
     * notifyDataSetChanged to refresh the icons.
     */
    public CustomCheckingAdapter(Context context,List<Map<String, Object>> listCheck,ListView listView,int[] data,boolean checking){
        this.context = context;
        this.listCheck = listCheck;
        this.listView = listView;
        this.data = data;
        this.checking = checking;
    }
    /**
     * Loads the tip animation with a linear interpolator so it runs at an even speed, and sets the
     * in-progress image before starting it.
     */
    public void setAnimation(ImageView imageView){
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        imageView.setImageResource(R.drawable.custom_checkdoing);
        imageView.startAnimation(animation);
    }
    @Override
    public int getCount() {
        return listCheck.size();
    }

    @Override
    public Object getItem(int position) {
        return listCheck.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_listview_checkcustomdoing, null);
            mHolder.textView_item_listview_custom_system = (TextView) convertView.findViewById(R.id.textView_item_listview_custom_system);
            mHolder.imageView_check_custom_doing = (ImageView)convertView.findViewById(R.id.imageView_check_custom_doing);
            mHolder.imageView_check_custom_next = (ImageView)convertView.findViewById(R.id.imageView_check_custom_next);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        if(checking){
            mHolder.textView_item_listview_custom_system.setText(""+listCheck.get(position).get("SYSTEMNAME"));
        }else {
            mHolder.textView_item_listview_custom_system.setText(""+listCheck.get(position).get("NAME"));
        }

        // A null or empty array leaves the icons as the recycled view had them. A non-empty array
        // must be at least as long as listCheck, since it is indexed by position.
        if(data!=null&&data.length!=0){
            if(data[position]==1){
                mHolder.imageView_check_custom_doing.setImageResource(R.drawable.custom_checkdoing);
                setAnimation(mHolder.imageView_check_custom_doing);
                mHolder.imageView_check_custom_next.setVisibility(View.INVISIBLE);
            }else if(data[position]==2){
                // Clearing the animation matters because a recycled view may still be spinning
                // from a row that was in progress.
                mHolder.imageView_check_custom_doing.clearAnimation();
                mHolder.imageView_check_custom_doing.setImageResource(R.drawable.custom_checkok);
                mHolder.imageView_check_custom_next.setVisibility(View.INVISIBLE);
            }else if(data[position]==3){
                mHolder.imageView_check_custom_doing.clearAnimation();
                mHolder.imageView_check_custom_doing.setImageResource(R.drawable.custom_checkfalut);
                mHolder.imageView_check_custom_next.setVisibility(View.VISIBLE);

            }else if(data[position]==4){
                mHolder.imageView_check_custom_doing.clearAnimation();
                mHolder.imageView_check_custom_doing.setImageResource(R.drawable.custom_nocheck);
                mHolder.imageView_check_custom_next.setVisibility(View.INVISIBLE);
            }else {
                mHolder.imageView_check_custom_doing.clearAnimation();
                mHolder.imageView_check_custom_next.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    private class ViewHolder{
        private TextView textView_item_listview_custom_system;
        private ImageView imageView_check_custom_doing;
        private ImageView imageView_check_custom_next;
    }
}
