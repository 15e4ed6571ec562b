/*
 * Backs a multi-select list of check items, showing each row's NAME with a checkbox. Tick flags
 * are kept in isCheckMap by row position. Every change recounts through getChooseData into
 * listCheck, then rewrites the caller's title and switches the caller's image between a disabled
 * grey state and an enabled light one. reclyZero must follow each getChooseData because the count
 * accumulates across calls.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.utils.LogPrint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomCheckAdapter extends BaseAdapter {
    private final static String TAG = "==CustomCheckAdapter";
    private Context context;
    private List<Map<String, Object>> list;
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    private TextView textTitle;
    /**
     * Running total that getChooseData only adds to: two ticked rows read 2 on one call and 4 on
     * the next unless reclyZero runs in between.
     */
    private int chooseCount = 0;
    private List<Map<String, Object>> listCheck;
    private ImageView imageView;

    /**
     * Starts with no flags, so getView adds a false flag for each row as it is first shown.
     * configCheckMap fills them all at once.
     */
    public CustomCheckAdapter(Context context,List<Map<String, Object>> list, TextView textTitle,ImageView imageView){
        this.context = context;
        this.list = list;
        this.textTitle = textTitle;
        this.imageView = imageView;
        
        listCheck = new ArrayList<>();
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list==null?null:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public List<Map<String, Object>> getListData(){
        return list;
    }
    public List<Map<String, Object>> getListCheckData(){
    	return listCheck;
    }
    /**
     * Refills listCheck with the ticked rows in list order, skipping positions with no flag, and
     * returns the running total.
     */
    public int getChooseData(){
        Map<Integer, Boolean> map = getCheckMap();
        int count = getCount();
        listCheck.clear();
        for(int i=0;i<count;i++){
            if(map.get(i)!=null&&map.get(i)){
                chooseCount++;
                listCheck.add(list.get(i));
            }
        }
        if (LogPrint.printLog()) {
			Log.i(TAG, "=chooseCount=" + chooseCount);	
		}
        return chooseCount;
    }
    public void reclyZero(){
        chooseCount = 0;
    }
    /**
     * Flags every current row with boo, e.g. true to tick all. The change shows on screen at the
     * next redraw.
     */
    public void configCheckMap(boolean boo){
        for(int i=0; i<list.size();i++){
            isCheckMap.put(i,boo);
        }
    }
    public Map<Integer, Boolean> getCheckMap(){
        return isCheckMap;
    }
    public void chearCheckMap(){
        isCheckMap.clear();
    }
    /**
     * Removes the row from list only; the flags stay on their old positions.
     */
    public void removeData(int posotion){
        list.remove(posotion);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_listview_checkcustom, null);
            mHolder.textView_item_listview_customcheck = (TextView) convertView.findViewById(R.id.textView_item_listview_customcheck);
            mHolder.checkBoxCheckCustom = (CheckBox)convertView.findViewById(R.id.checkBoxCheckCustom);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.textView_item_listview_customcheck.setText(""+list.get(position).get("NAME"));
        mHolder.checkBoxCheckCustom.setTag(position);
        // A new listener per bind captures this row's position and replaces the one from the row
        // the view showed before.
        mHolder.checkBoxCheckCustom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                isCheckMap.put(position, isChecked);
                int tempChooseCount = getChooseData();
                if (LogPrint.printLog()) {
        			Log.i(TAG, "=tempChooseCount=" + tempChooseCount);	
        		}
                // With nothing ticked, the image is disabled and grey. Otherwise it is enabled and
                // the title reads prefix, count and suffix, e.g. 2 ticked rows give the choose
                // text, 2, then the count text.
                if(tempChooseCount == 0){
                    textTitle.setText(context.getResources().getString(R.string.check));
                    imageView.setEnabled(false);
                    imageView.setImageResource(R.drawable.custom_check_gray);
                }else{
                	imageView.setEnabled(true);
                    imageView.setImageResource(R.drawable.custom_check_light);
                    textTitle.setText(context.getResources().getString(R.string.title_edit_recordroute_choose)
                            +tempChooseCount+context.getResources().getString(R.string.title_edit_recordroute_count));
                }
                reclyZero();
            }
        });

        // Unseen rows default to unticked. Because the listener is already attached, restoring the
        // box here may fire it with the stored value, which only refreshes the title and image.
        if(isCheckMap.get(position)==null){
            isCheckMap.put(position, false);
        }
        mHolder.checkBoxCheckCustom.setChecked(isCheckMap.get(position));
        return convertView;
    }
    public class ViewHolder {
        private TextView textView_item_listview_customcheck;
        public CheckBox checkBoxCheckCustom;
    }
}
