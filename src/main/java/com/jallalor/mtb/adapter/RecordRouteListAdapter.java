/*
 * Shows recorded trips as list rows with date, start and end time, mileage, total fuel, a
 * consumption figure and the start and end places, and in edit mode lets the user tick rows. When
 * built with judgeTemp 1, each row's checkbox writes its state into isCheckMap, keyed by row
 * position. getChooseData then rebuilds listChoose and counts the ticks, the title view shows that
 * count, and reclyZero resets the counter. With judgeTemp 0 the checkbox is hidden and no
 * selection list is created. The trip list is kept by reference, so removeData changes the
 * caller's list in place.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jallalor.cly.sdk.bean.DrivelLog;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.view.MTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路线记录的适配器
 *
 */
public class RecordRouteListAdapter extends BaseAdapter {

    /**
     * Held by reference: removeData removes from the same list the caller passed in, and
     * getListData hands that list back.
     */
    private List<DrivelLog> list;
    private Context context;
    /**
     * getView handles only 1 (checkbox shown) and 0 (checkbox hidden); any other value leaves the
     * checkbox visibility untouched.
     */
    private int judgeTemp;// 判断是哪个页面过来的
    private TextView textTitle;
    /**
     * Keys are row positions, not trips, so an entry describes whichever trip currently sits at
     * that index.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    /**
     * Accumulates across getChooseData calls until reclyZero sets it back to 0.
     */
    private int chooseCount = 0;// 保存被选中了多少条
    /**
     * Created only when judgeTemp is 1, so getChooseData, chooseData and getChooseListData rely on
     * that mode.
     */
    private List<DrivelLog> listChoose;// 保存被选中了的元素

    public RecordRouteListAdapter(List<DrivelLog> list, Context context,
                                  int judgeTemp, TextView textTitle) {
        super();
        this.list = list;
        this.context = context;
        this.judgeTemp = judgeTemp;
        this.textTitle = textTitle;

        // Edit mode starts with every current row unticked and with an empty selection.
        if (judgeTemp == 1) {
            configCheckMap(false);
            listChoose = new ArrayList<DrivelLog>();
        }
    }

    // 返回被选中了的条目数
    public int getChooseData() {
        // Walks positions 0 to getCount() minus 1, and a position with no map entry counts as
        // unticked.
        Map<Integer, Boolean> map = getCheckMap();
        int count = getCount();
        listChoose.clear();// 先清空,以防重复累加
        for (int i = 0; i < count; i++) {
            if (map.get(i) != null) {
                if (map.get(i)) {
                    // The counter is added to, not reset: with two ticked rows the first call
                    // returns 2, and without reclyZero in between a second call returns 4.
                    chooseCount += 1;
                    listChoose.add(list.get(i));
                }
            }
        }
        return chooseCount;
    }

    // 返回结果后归零
    public void reclyZero() {
        // Must follow each getChooseData read, as the checkbox listener does, or the next count
        // includes the old one.
        chooseCount = 0;
    }

    // 清空和配置加号获取数据的集合类的初始状态
    public void configCheckMap(boolean bool) {
        // Covers only positions 0 to size minus 1 at the time of the call; rows added later get a
        // false entry when getView first binds them.
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, bool);
        }
    }

    // 获取加好号的集合
    public Map<Integer, Boolean> getCheckMap() {
        // Returns the live map, so changes the caller makes to it show up in the next getView and
        // the next count.
        return isCheckMap;
    }

    // 清空加号保存的数据
    public void chearCheckMap() {
        // After clearing, getView puts false back for each row as it is bound.
        isCheckMap.clear();
    }

    // 删除其中的元素
    public void removeData(int posotion) {
        // Only the trip list changes here; isCheckMap and listChoose are left as they are.
        list.remove(posotion);
    }

    // 将单个元素加入选中集合
    public void chooseData(int posotion) {
        // Adds to listChoose without touching isCheckMap or the counter, and the next
        // getChooseData clears listChoose and rebuilds it from the map.
        listChoose.add(list.get(posotion));
    }

    public List<DrivelLog> getListData() {
        return list;
    }

    //选中后的集合
    public List<DrivelLog> getChooseListData() {
        return listChoose;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listview_routemanager_record, null);
            mHolder.textView_routemanager_starttime = (TextView) convertView
                    .findViewById(R.id.textView_routemanager_starttime);
            mHolder.textView_routemanager_endtime = (TextView) convertView
                    .findViewById(R.id.textView_routemanager_endtime);
            mHolder.textView_manager_record_drive_miles = (TextView) convertView
                    .findViewById(R.id.textView_manager_record_drive_miles);
            mHolder.textView_manager_record_oil = (TextView) convertView
                    .findViewById(R.id.textView_manager_record_oil);
            mHolder.textView_manager_record_hundred = (TextView) convertView
                    .findViewById(R.id.textView_manager_record_hundred);
            mHolder.textView_manager_record_start = (MTextView) convertView
                    .findViewById(R.id.textView_manager_record_start);
            mHolder.textView_manager_record_arrive = (MTextView) convertView
                    .findViewById(R.id.textView_manager_record_arrive);
            mHolder.textView_routemanager_date = (TextView) convertView
                    .findViewById(R.id.textView_routemanager_date);
            mHolder.textView_manager_record_unit_hundred = (TextView) convertView
                    .findViewById(R.id.textView_manager_record_unit_hundred);
            mHolder.tVRdOil = (TextView) convertView.findViewById(R.id.tVRdOil);
            mHolder.checkBoxRecord = (CheckBox) convertView
                    .findViewById(R.id.checkBoxRecord);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        final DrivelLog drivelLog = list.get(position);

        if (judgeTemp == 1) {
            mHolder.checkBoxRecord.setVisibility(View.VISIBLE);
            mHolder.checkBoxRecord.setTag(position);
            // The new listener replaces the one left from an earlier row before setChecked runs
            // below. A state change fired by setChecked therefore writes to this row's key, not to
            // the row the view showed before.
            mHolder.checkBoxRecord
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // Each tick updates the map, recounts from scratch and rewrites the
                            // title. With no ticks the title is the plain edit string; otherwise
                            // the count sits between two resource strings.
                            isCheckMap.put(position, isChecked);
                            int tempChooseCount = getChooseData();
                            if (tempChooseCount == 0) {
                                textTitle.setText(context
                                        .getResources()
                                        .getString(
                                                R.string.title_edit_recordroute));
                            } else {
                                textTitle
                                        .setText(context
                                                .getResources()
                                                .getString(
                                                        R.string.title_edit_recordroute_choose)
                                                + tempChooseCount
                                                + context
                                                .getResources()
                                                .getString(
                                                        R.string.title_edit_recordroute_count));
                            }
                            reclyZero();// 复原
                        }
                    });
            // 重用所必须的
            if (isCheckMap.get(position) == null) {
                isCheckMap.put(position, false);
            }
            // Restores the stored state on a recycled box, so a tick follows its position rather
            // than the reused view.
            mHolder.checkBoxRecord.setChecked(isCheckMap.get(position));
        } else if (judgeTemp == 0) {
            mHolder.checkBoxRecord.setVisibility(View.INVISIBLE);
        }

        // The date is the text before the first space of the departure time, and the start time is
        // the first five characters after that space, so 08:15:30 becomes 08:15.
        mHolder.textView_routemanager_date.setText(
                drivelLog.getDEPARTURETIME().split(" ")[0]);
        // A missing or short time part leaves the start time empty. The end time below has no
        // such guard.
        try {
            mHolder.textView_routemanager_starttime.setText(
                    drivelLog.getDEPARTURETIME().split(" ")[1].substring(0,
                            5));
        } catch (Exception e) {
            mHolder.textView_routemanager_starttime.setText("");
        }
        // Arrival time is cut the same way, taking the first five characters after the first
        // space.
        mHolder.textView_routemanager_endtime.setText(
                drivelLog.getARRIVALTIME().split(" ")[1].substring(0, 5));

        // Stays 0 when the mileage is not a number, which sends the row to the per-hour branch
        // below.
        double totalMiles = 0.0;

        mHolder.textView_manager_record_drive_miles.setText(
                drivelLog.getMILEAGE());
        mHolder.textView_manager_record_oil.setText(
                drivelLog.getFUELCONSUMPTION());

        try {
            totalMiles = Double.parseDouble(drivelLog.getMILEAGE());
        } catch (Exception e) {
        }

        // With mileage, the row shows consumption per hundred kilometres in litres, capped at 30:
        // a stored 42.5 shows 30, and 7.8 shows 7.8.
        if (totalMiles != 0) {
            mHolder.tVRdOil.setText(context.getResources().getString(
                    R.string.carbrand_record_hundred));

            if (Double.parseDouble(drivelLog.getHUNDREDKILOMETERS()) > 30) {
                mHolder.textView_manager_record_hundred
                        .setText("30");
            } else {
                mHolder.textView_manager_record_hundred.setText(drivelLog.getHUNDREDKILOMETERS());
            }

            mHolder.textView_manager_record_unit_hundred.setText(context
                    .getResources().getString(R.string.unit_l));
        } else {
            mHolder.tVRdOil.setText(context.getResources().getString(
                    R.string.carbrand_record_oil_hour));
            // Without mileage, the figure is total fuel times 3600 divided by travel time, so 1.5
            // over 1800 gives 3.0 before DateNow.bumberDouble2 formats it.
            double oil = Double.parseDouble(drivelLog.getFUELCONSUMPTION());
            int time = Integer.parseInt(drivelLog.getTRAVELTIME());
            double totalOil = 0.0;
            // A zero or negative time, or zero fuel, shows 0.00 instead, which keeps the division
            // away from a zero time.
            if (time > 0) {
                if (oil != 0) {
                    totalOil = (oil * 3600 / time);
                    String oilHour = DateNow.bumberDouble2(totalOil);
                    mHolder.textView_manager_record_hundred
                            .setText(oilHour);
                } else {
                    mHolder.textView_manager_record_hundred.setText("0.00");
                }
            } else {
                mHolder.textView_manager_record_hundred.setText("0.00");
            }
            mHolder.textView_manager_record_unit_hundred.setText(context
                    .getResources().getString(R.string.unit_lH));
        }

        // An empty or null start or destination shows the record_place string instead.
        if (!TextUtils.isEmpty(drivelLog.getFROM())) {
            mHolder.textView_manager_record_start.setMText(drivelLog.getFROM());
        } else {
            mHolder.textView_manager_record_start.setMText(context
                    .getResources().getString(R.string.record_place));
        }
        if (!TextUtils.isEmpty(drivelLog.getDESTINANTION())) {
            mHolder.textView_manager_record_arrive.setMText(drivelLog
                    .getDESTINANTION());
        } else {
            mHolder.textView_manager_record_arrive.setMText(context
                    .getResources().getString(R.string.record_place));
        }
        return convertView;
    }

    /**
     * Filled once in getView's inflate branch and then read back from the row's tag on reuse.
     */
    public class ViewHolder {
        private TextView textView_routemanager_starttime;
        private TextView textView_routemanager_endtime;
        private TextView textView_manager_record_drive_miles;// 里程数
        private TextView textView_manager_record_oil;// 总耗油
        private TextView textView_manager_record_hundred;// 百公里油耗
        private MTextView textView_manager_record_start;// 起始地点
        private MTextView textView_manager_record_arrive;// 目的地点
        private TextView textView_routemanager_date;// 日期
        private TextView textView_manager_record_unit_hundred;// 单位
        private TextView tVRdOil;
        public CheckBox checkBoxRecord;
    }

}
