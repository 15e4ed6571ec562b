/*
 * Backs a list of saved check records, binding each row's time, a score or danger verdict, fault
 * count and state text, and optionally a checkbox. The mode passed as check picks the behaviour.
 * Modes 0 and 1 allow ticking several rows while editing is on, and mode 4 always shows a checkbox
 * where ticking one row unticks the others. Modes 0 and 4 show a score, while mode 1 shows a
 * verdict. Tick flags live in isCheckMap keyed by row position, and getChooseData turns them into
 * listChoose and a count that the listeners write into the caller's title view. listDtcCount is
 * read by the same index as list, so the two should line up.
 */
package com.jallalor.mtb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.interfaceclass.IsingleCheckboxSelect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class CheckSystemRecordAdapter extends BaseAdapter {
    @SuppressWarnings("unused")
    private static final String TAG = "CheckSystemRecordAdapter";
    private Context context;
    private List<Map<String, Object>> list;
    private int checkIntent;
    private boolean editCheckBox = false;
    /**
     * Per-position tick flags. The loops that run i < size() and unbox each value expect keys 0 to
     * size-1 all present, as configCheckMap leaves them.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    private TextView textTitle;
    /**
     * Running total that getChooseData only adds to and only reclyZero resets. Each getChooseData
     * call must be followed by reclyZero, or the next count adds to this one: 2 ticked rows read
     * 2, then 4.
     */
    private int chooseCount = 0;
    private List<Map<String, Object>> listChoose;
    /**
     * Fault count per row, read at the same index as list in getView. A row with no entry here
     * falls back to the generic texts in the outer catch.
     */
    private List<Integer> listDtcCount;
    private IsingleCheckboxSelect mIsingleCheckboxSelect;

    /**
     * Without a callback, single-select mode still ticks rows but reports nothing outward. Both
     * constructors store the caller's list object itself, so removeData changes it for the caller
     * too.
     */
    public CheckSystemRecordAdapter(Context context,List<Map<String, Object>> list,int check, TextView textTitle,List<Integer> listDtcCount){
        this.context = context;
        this.list = list;
        this.checkIntent = check;
        this.textTitle = textTitle;
        this.listDtcCount = listDtcCount;
        // Seeds a false flag for every row present now, so that checkPosition and isSingleSelcet
        // find a value for each of them.
        configCheckMap(false);
        listChoose = new ArrayList<>();
    }
    public CheckSystemRecordAdapter(Context context,List<Map<String, Object>> list,int check, TextView textTitle,List<Integer> listDtcCount,IsingleCheckboxSelect mIsingleCheckboxSelect){
        this.context = context;
        this.list = list;
        this.checkIntent = check;
        this.textTitle = textTitle;
        this.listDtcCount = listDtcCount;
        this.mIsingleCheckboxSelect = mIsingleCheckboxSelect;
        configCheckMap(false);
        listChoose = new ArrayList<>();
    }
    /**
     * Sets every row currently in list to boo, e.g. true to tick all. Rows added later get no
     * entry until getView fills in false.
     */
    public void configCheckMap(boolean boo){
        for(int i=0; i<list.size();i++){
            isCheckMap.put(i,boo);
        }
    }
    /**
     * Ticks only position and unticks every other key, then redraws, which is how mode 4 keeps a
     * single row selected. A position at or past the map size leaves every row unticked.
     */
    public void checkPosition(int position){
        for(int i=0; i<isCheckMap.size();i++){
            if(position == i){
                isCheckMap.put(i,true);
            }else {
                isCheckMap.put(i,false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Reports whether any flag is true, stopping at the first one. After an untick in mode 4, this
     * tells the callback whether a selection remains.
     */
    public boolean isSingleSelcet(){
        boolean isSelect = false;
        for (int i=0;i<isCheckMap.size();i++){
            if(isCheckMap.get(i)){
                isSelect = true;
                break;
            }
        }
        return isSelect;
    }

    /**
     * Rebuilds listChoose from the ticked rows in list order, skipping positions with no flag,
     * adds their number to chooseCount, and returns the running total.
     */
    public int getChooseData(){
        Map<Integer, Boolean> map = getCheckMap();
        int count = getCount();
        listChoose.clear();
        for(int i=0;i<count;i++){
            if(map.get(i)!=null&&map.get(i)){
                chooseCount++;
                listChoose.add(list.get(i));
            }
        }
        return chooseCount;
    }
    /**
     * Holds the rows gathered by the last getChooseData call. The same list object is cleared and
     * refilled each time.
     */
    public List<Map<String, Object>> getChooseListData(){
        return listChoose;
        
    }
    public Map<Integer, Boolean> getCheckMap(){
        return isCheckMap;
    }
    public void chearCheckMap(){
        isCheckMap.clear();
    }
    public List<Map<String, Object>> getListData(){
        return list;
    }
    /**
     * Removes the row from list only. isCheckMap keeps its position keys, so a row that shifts
     * down reads the flag stored for its new index.
     */
    public void removeData(int posotion){
        list.remove(posotion);
    }
    public void reclyZero(){
        chooseCount = 0;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    /**
     * Turns the checkbox column on or off for modes 0 and 1. It takes effect only when rows are
     * next bound in getView.
     */
    public boolean setCheckBox(boolean bool){
        editCheckBox = bool;
        return editCheckBox;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_listview_checksystem_record, null);
            mHolder.tv_record_result = (TextView) convertView.findViewById(R.id.tv_record_result);
            mHolder.tv_record_ok = (TextView)convertView.findViewById(R.id.tv_record_ok);
            mHolder.tv_record_state = (TextView)convertView.findViewById(R.id.tv_record_state);
            mHolder.tv_record_time = (TextView)convertView.findViewById(R.id.tv_record_time);
            mHolder.checkBoxCheckRecord = (CheckBox)convertView.findViewById(R.id.checkBoxCheckRecord);
            // Mode 4 gets its own checkbox drawable, set once at inflation because the mode is
            // fixed for the adapter.
            if(checkIntent == 4){
                mHolder.checkBoxCheckRecord.setBackgroundResource(R.drawable.checkbox_checked_sprice_style);
            }
            mHolder.checkBoxCheckRecord.setChecked(true);
            mHolder.tv_record_unit = (TextView)convertView.findViewById(R.id.tv_record_unit);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        if(checkIntent == 0 || checkIntent == 1){
            if(editCheckBox){
            	mHolder.checkBoxCheckRecord.setVisibility(View.VISIBLE);
	            mHolder.checkBoxCheckRecord.setTag(position);
	            // A new listener per bind captures this position and replaces the one left from
	            // the row this view showed before.
	            mHolder.checkBoxCheckRecord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	
	                @Override
	                public void onCheckedChanged(CompoundButton buttonView,
	                                             boolean isChecked) {
	                    isCheckMap.put(position, isChecked);
	                    // Stores the tick and recounts, then shows either the plain title or
	                    // prefix, count and suffix, e.g. 3 ticked rows give the choose text, 3,
	                    // then the count text. reclyZero then resets the total for the next
	                    // change.
	                    int tempChooseCount = getChooseData();
	                    if(tempChooseCount == 0){
	                        textTitle.setText(context.getResources().getString(R.string.check_bottom_record));
	                    }else{
	                        textTitle.setText(context.getResources().getString(R.string.title_edit_recordroute_choose)
	                                +tempChooseCount+context.getResources().getString(R.string.title_edit_recordroute_count));
	                    }
	                    reclyZero();
	                }
	            });
	
	            // Rows never seen before default to unticked. The listener is already attached, so
	            // setChecked here can fire it with the stored value, which leaves the flag as it
	            // is and only refreshes the title.
	            if(isCheckMap.get(position)==null){
	                isCheckMap.put(position, false);
	            }
	            mHolder.checkBoxCheckRecord.setChecked(isCheckMap.get(position));
            }else {
            	mHolder.checkBoxCheckRecord.setVisibility(View.GONE);
			}
        }else {
        	if(checkIntent == 4){
        		mHolder.checkBoxCheckRecord.setVisibility(View.VISIBLE);
                mHolder.checkBoxCheckRecord.setTag(position);
                mHolder.checkBoxCheckRecord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Ticking calls checkPosition, which unticks the rest and redraws, then
                        // reports the chosen position to the callback.
                        if(isChecked){
                            checkPosition(position);
                            if(mIsingleCheckboxSelect!=null){
                                mIsingleCheckboxSelect.checkboxSelect(true,position);
                            }
                        }else {
                            // When another row is ticked, the redraw sets this box to its
                            // now-false flag and fires this listener. Returning here keeps that
                            // from reaching the callback as a user untick.
                            if(!Boolean.TRUE.equals(isCheckMap.get(position))){
                                return;
                            }
                            isCheckMap.put(position, false);
                            if(mIsingleCheckboxSelect!=null){
                                // The callback gets true if some other row is still ticked, and
                                // false if none is.
                                if(isSingleSelcet()){
                                    mIsingleCheckboxSelect.checkboxSelect(true,position);
                                }else {
                                    mIsingleCheckboxSelect.checkboxSelect(false,position);
                                }
                            }
                        }
                    }
                });
                if(isCheckMap.get(position)==null){
                    isCheckMap.put(position, false);
                }
                mHolder.checkBoxCheckRecord.setChecked(isCheckMap.get(position));
			}
        }
        try {
            // Concatenating with an empty string shows a missing TIME as the text null instead of
            // throwing.
            mHolder.tv_record_time.setText(""+list.get(position).get("TIME"));
            int count = listDtcCount.get(position);

            try{
                if(checkIntent == 0 || checkIntent == 4){
                    mHolder.tv_record_state.setVisibility(View.VISIBLE);
                    // The score is clamped for display: SCORE -5 shows 0, 120 shows 100 in the
                    // full-score colour, and 85 shows 85 in red. Only values of 100 and above use
                    // the other colour.
                    int cent = Integer.parseInt(""+list.get(position).get("SCORE"));
                    if(cent<=0){
                        mHolder.tv_record_result.setText("0");
                        mHolder.tv_record_result.setTextColor(context.getResources().getColor(R.color.red));
                        mHolder.tv_record_unit.setTextColor(context.getResources().getColor(R.color.red));
                    }else if(cent>=100){
                        mHolder.tv_record_result.setText("100");
                        mHolder.tv_record_result.setTextColor(context.getResources().getColor(R.color.text_check_score_hundred));
                        mHolder.tv_record_unit.setTextColor(context.getResources().getColor(R.color.text_check_score_hundred));
                    }else {
                        mHolder.tv_record_result.setText(""+cent);
                        mHolder.tv_record_result.setTextColor(context.getResources().getColor(R.color.red));
                        mHolder.tv_record_unit.setTextColor(context.getResources().getColor(R.color.red));
                    }
                    mHolder.tv_record_unit.setVisibility(View.VISIBLE);
                }else if(checkIntent == 1){
                    mHolder.tv_record_state.setVisibility(View.INVISIBLE);
                    if(count == 0){
                        mHolder.tv_record_result.setText(context.getResources().getString(R.string.route_check_report_nodanager));
                        mHolder.tv_record_result.setTextColor(context.getResources().getColor(R.color.text_check_score_hundred));
                    }else {
                        mHolder.tv_record_result.setText(context.getResources().getString(R.string.route_check_report_danger));
                        mHolder.tv_record_result.setTextColor(context.getResources().getColor(R.color.red));
                    }
                    mHolder.tv_record_unit.setVisibility(View.GONE);
                }
            }catch (Exception e){
                Integer.parseInt("0");
                // Reached when SCORE is missing or not an integer. The result is blanked and the
                // unit hidden, and binding continues below.
                mHolder.tv_record_result.setText("");
                mHolder.tv_record_unit.setVisibility(View.GONE);
            }

            // The state text reads the fault count: 0 gives the all-ok text, and 3 gives 3
            // followed by the faults text.
            if(count == 0){
                mHolder.tv_record_state.setText(context.getResources().getString(R.string.check_record_ok));
            }else {
                mHolder.tv_record_state.setText(count+context.getResources().getString(R.string.check_record_sys_fa));
            }


            // STATE 0 or 1 shows the fault label, and any other integer shows the result label. A
            // STATE that does not parse jumps to the outer catch.
            int cent = Integer.parseInt(""+list.get(position).get("STATE"));
            if(cent == 0 || cent == 1){
                mHolder.tv_record_ok.setText(context.getResources().getString(R.string.check_record_falut));
            }else if(cent == 2){
                mHolder.tv_record_ok.setText(context.getResources().getString(R.string.check_record_result));
            }else {
                mHolder.tv_record_ok.setText(context.getResources().getString(R.string.check_record_result));
            }
        }catch (Exception e){
            // Reached when listDtcCount has no entry for this row or STATE does not parse. The
            // time already set is kept, and both status texts fall back to generic ones.
            mHolder.tv_record_state.setText(context.getResources().getString(R.string.route_check_report_sys));
            mHolder.tv_record_ok.setText(context.getResources().getString(R.string.check_record_result));
        }
        return convertView;
    }
    /**
     * Caches a row's views so findViewById runs only when the row is first inflated.
     */
    public class ViewHolder {
        private TextView tv_record_result;
        private TextView tv_record_state;
        private TextView tv_record_ok;
        private TextView tv_record_time;
        private TextView tv_record_unit;
        public CheckBox checkBoxCheckRecord;
    }
}
