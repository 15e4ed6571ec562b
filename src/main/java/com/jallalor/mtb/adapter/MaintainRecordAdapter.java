/*
 * Shows CareRecord maintenance entries, one per row: date, mileage, spend, store, a sequence
 * number, and the record's program names joined into one line. When the list is null or empty, the
 * adapter reports a single item and shows a placeholder with an add-maintenance button. That
 * button's click goes to the optional DtcEnterOnclickToRepair callback with argument 0. The count
 * passed in numbers the rows in descending order, and one StringBuilder field is reused to build
 * each row's program text.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.cly.sdk.bean.CareRecord;
import com.jallalor.cly.sdk.bean.Program;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.MBaseAdapter;
import com.jallalor.mtb.interfaceclass.DtcEnterOnclickToRepair;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.utils.TextUtils;

import java.util.List;

/**
 * 保养记录适配器
 */
public class MaintainRecordAdapter extends MBaseAdapter<CareRecord, ListView> {
    private DtcEnterOnclickToRepair dtcEnterOnclickToRepair;
    /**
     * Total record count used to number rows downward: the row at position p shows count - p.
     */
    private int count;
    /**
     * Buffer shared by every bind; it is emptied after each row's program text is set.
     */
    private StringBuilder programCare;

    /**
     * 此构造器带添加保养记录的点击回调
     * @param context
     * @param list
     * @param dtcEnterOnclickToRepair
     * @param count
     */
    public MaintainRecordAdapter(Context context, List<CareRecord> list, DtcEnterOnclickToRepair dtcEnterOnclickToRepair, int count) {
        super(context, list);
        this.count = count;
        this.dtcEnterOnclickToRepair = dtcEnterOnclickToRepair;
        programCare = new StringBuilder();
    }

    /**
     * 此构造器不带添加保养记录的点击回调
     * @param context
     * @param list
     * @param count
     */
    public MaintainRecordAdapter(Context context, List<CareRecord> list, int count) {
        super(context, list);
        this.count = count;
        programCare = new StringBuilder();
    }

    /**
     * 保养记录数量
     * @return
     */
    @Override
    public int getCount() {
        return (list != null && list.size() != 0) ? list.size() : 1;//当list为空或者为null的时候，数量为1
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        // With data, each row is a recycled record view. Otherwise the single slot gets a freshly
        // inflated placeholder that is returned directly and never given a ViewHolder tag.
        if (list != null && list.size() != 0) {

            ViewHolder mhodler;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_maintain_record, null);
                mhodler = new ViewHolder();
                mhodler.tvTimeItemMT = (TextView) convertView.findViewById(R.id.tvTimeItemMT);
                mhodler.tvMilesItemMT = (TextView) convertView.findViewById(R.id.tvMilesItemMT);
                mhodler.tvMoneyItemMT = (TextView) convertView.findViewById(R.id.tvMoneyItemMT);
                mhodler.tvAddressItemMT = (TextView) convertView.findViewById(R.id.tvAddressItemMT);
                mhodler.tvProjectItemMT = (TextView) convertView.findViewById(R.id.tvProjectItemMT);
                mhodler.tvBigItemMT = (TextView) convertView.findViewById(R.id.tvBigItemMT);
                convertView.setTag(mhodler);
            } else {
                mhodler = (ViewHolder) convertView.getTag();
            }

            mhodler.tvTimeItemMT.setText(list.get(position).getTime());
            // Shows the raw mileage value followed by the unit string from resources.
            mhodler.tvMilesItemMT.setText(list.get(position).getMileage() + context.getResources().getString(R.string.unit_gongli));
            // When TextUtils.isEmpty reports the spend as empty, "0" is shown. Otherwise the spend
            // is parsed as a double and formatted by DateNow.bumberDouble2, so non-numeric text
            // throws NumberFormatException. Either way the money unit string comes first.
            mhodler.tvMoneyItemMT.setText(context.getString(R.string.unit_money_en)
                    + (TextUtils.isEmpty(list.get(position).getSpend()) ? "0" : DateNow.bumberDouble2(Double.parseDouble(list.get(position).getSpend()))));
            mhodler.tvAddressItemMT.setText(list.get(position).getMaintain_store());


            mhodler.tvTimeItemMT.setText(list.get(position).getTime());//设置时间
            // Numbers records from the top down: with count 5, positions 0, 1 and 2 show 5, 4 and
            // 3. Appending "" makes the value text, so setText does not take the int as a resource
            // id.
            mhodler.tvBigItemMT.setText(count - position + "");//设置保养次数
            // Joins the program names with "、" between them and nothing after the last. For
            // example, names A, B and C give "A、B、C". A null or empty program list leaves the text
            // empty.
            if (list.get(position).getProgram() != null && list.get(position).getProgram().size() != 0) {
                for (int i = 0; i < list.get(position).getProgram().size(); i++) {
                    if (i == list.get(position).getProgram().size() - 1) {
                        programCare.append(list.get(position).getProgram().get(i).getProgram());
                    } else {
                        programCare.append(list.get(position).getProgram().get(i).getProgram() + "、");
                    }
                }
            }
            mhodler.tvProjectItemMT.setText(programCare.toString());
            // Emptying the shared builder here stops the next row from inheriting this row's
            // names.
            programCare.delete(0, programCare.length());
        } else {
            //  当list长度为0或者为null
            view = LayoutInflater.from(context).inflate(R.layout.include_nodata_maintainl, null);
            Button bnLoadDataMT = (Button) view.findViewById(R.id.bnLoadDataMT);
            bnLoadDataMT.setText(context.getString(R.string.add_maintain));
            bnLoadDataMT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the constructor that takes a callback sets this field, so with the
                    // other constructor the button does nothing.
                    if (dtcEnterOnclickToRepair != null) {
                        dtcEnterOnclickToRepair.onclickDtcEnter(0);
                    }
                }
            });
            return view;
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView tvTimeItemMT, tvMilesItemMT, tvMoneyItemMT,
                tvAddressItemMT, tvProjectItemMT, tvBigItemMT;
    }
}
