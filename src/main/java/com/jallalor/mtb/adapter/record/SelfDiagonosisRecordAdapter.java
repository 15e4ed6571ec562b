/*
 * Binds a list of self-diagnosis records to the rows of a ListView, reusing inflated rows through
 * a holder kept in each view's tag. Each row shows an icon picked from the record's fault level,
 * its level description, its time, and a sentence built from the error and system counts with the
 * error count styled apart. The row's pay button starts SPriceRepairActivity with the uuid of the
 * record in that row.
 */
package com.jallalor.mtb.adapter.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.cly.sdk.bean.SelfDiagnosis;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.service.SPriceRepairActivity;
import com.jallalor.mtb.base.MBaseAdapter;

import java.util.List;

public class SelfDiagonosisRecordAdapter extends MBaseAdapter<SelfDiagnosis, ListView> {
    public SelfDiagonosisRecordAdapter(Context context, List<SelfDiagnosis> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A row is inflated and its child views looked up only on first use; recycled rows take
        // their holder back from the tag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lv_selfdiagnosis_record, null);

            mHolder.ivItemRecordSelf = (ImageView) convertView.findViewById(R.id.ivItemRecordSelf);
            mHolder.tvCommentItemSelfRecord = (TextView) convertView.findViewById(R.id.tvCommentItemSelfRecord);
            mHolder.tvTimeItemSelfRecord = (TextView) convertView.findViewById(R.id.tvTimeItemSelfRecord);
            mHolder.tvContentItemSelfRecord = (TextView) convertView.findViewById(R.id.tvContentItemSelfRecord);
            mHolder.bnPayItemSelfRecord = (TextView) convertView.findViewById(R.id.bnPayItemSelfRecord);

            // Keeping the holder in the tag is what lets later binds of this row skip every
            // findViewById call.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        if (list.get(position) != null) {

            // The fault level goes through setIcon, so levels other than 1, 2 and 3 all show the
            // same fallback drawable.
            mHolder.ivItemRecordSelf.setBackgroundResource(setIcon(list.get(position).getFaultLevel()));
            mHolder.tvCommentItemSelfRecord.setText(list.get(position).getLevelDescription());
            // The error count comes first and the total system count second, matching the
            // parameter order of getDiaContent.
            getDiaContent(list.get(position).getErrorCount(), list.get(position).getSystemCount(), mHolder.tvContentItemSelfRecord);

            // The row position is stored on the button so the click handler reads it back when
            // clicked, rather than using a value fixed at inflation.
            mHolder.bnPayItemSelfRecord.setTag(position);
            mHolder.bnPayItemSelfRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int temp = (Integer) v.getTag();
                    Intent intent = new Intent(context, SPriceRepairActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("iconFunctionActivity", 4);
                    // The uuid is looked up again from the list at click time, using the position
                    // read from the tag.
                    bundle.putString("selfid", list.get(temp).getUuid());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            mHolder.tvTimeItemSelfRecord.setText(list.get(position).getTime());
        }

        return convertView;
    }

    /**
     * Maps 1, 2 and 3 to self_diagnosis_record0, record1 and record2; any other value, such as 0
     * or 7, keeps the default self_diagnosis_record3.
     */
    private int setIcon(int systemFaultCount) {
        int content = R.drawable.self_diagnosis_record3;
        if (systemFaultCount == 1) {
            content = R.drawable.self_diagnosis_record0;
        } else if (systemFaultCount == 2) {
            content = R.drawable.self_diagnosis_record1;
        } else if (systemFaultCount == 3) {
            content = R.drawable.self_diagnosis_record2;
        }
        return content;
    }

    private String getDiaString(int systemFaultCount) {
        String content;
        if (systemFaultCount == 0) {
            content = context.getString(R.string.self_diagnosis_analyze1);
        } else if ((systemFaultCount >= 1) && (systemFaultCount <= 2)) {
            content = context.getString(R.string.self_diagnosis_analyze2);
        } else if ((systemFaultCount >= 3) && (systemFaultCount <= 5)) {
            content = context.getString(R.string.self_diagnosis_analyze3);
        } else {
            content = context.getString(R.string.self_diagnosis_analyze4);
        }
        return content;
    }

    /**
     * Joins a prefix (analyze5 text, the total and check_report_5 text), the count, and
     * check_report_2 text, then styles only the count with style_version_test. For a 12-character
     * prefix and a count of 25, the span covers indices 12 to 14.
     */
    private void getDiaContent(int systemFaultCount, int totalSyatemCount, TextView tv) {
        String string1 = context.getString(R.string.self_diagnosis_analyze5) + totalSyatemCount + context.getString(R.string.check_report_5);
        String string2 = systemFaultCount + "";
        String string3 = context.getString(R.string.check_report_2);
        SpannableString spannableString = new SpannableString(string1 + string2 + string3);
        spannableString.setSpan(new TextAppearanceSpan(context, R.style.style_version_test), string1.length(), string1.length() + string2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Middle truncation keeps the start and end of the sentence visible if it does not fit.
        tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        tv.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Holds the five child views of one row so binding does not search the view tree again.
     */
    private class ViewHolder {
        private ImageView ivItemRecordSelf;
        private TextView tvTimeItemSelfRecord;
        private TextView tvContentItemSelfRecord;
        private TextView tvCommentItemSelfRecord;
        private TextView bnPayItemSelfRecord;
    }
}
