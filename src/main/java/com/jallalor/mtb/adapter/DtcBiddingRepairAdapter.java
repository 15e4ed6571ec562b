/*
 * Lists the systems of a repair report as rows: the first falutCount rows form a fault group and
 * the rows after them form a normal group. Only the first row of each group shows a header, and
 * that header's count comes from falutCount2 or okCount2, which keep the constructor values.
 * falutSystemCount and okSystemCount replace falutCount and okCount, and those two values decide
 * where the headers fall. Each level-0 row then shows its system name, either with a fault-code
 * count or in the normal style.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.infor.ReplayInfo;
import com.jallalor.mtb.view.MyTextView;

import java.util.List;

/**
 * 展开竞拍中的维修界面适配器
 */

public class DtcBiddingRepairAdapter extends BaseAdapter {

    private Context context;
    private List<ReplayInfo> replayInfos;
    /**
     * These two counts decide where the headers fall, and the count setters can change them after
     * construction.
     */
    private int falutCount, okCount;
    private static final String TAG = "==CheckReportTwoAdapter";
    /**
     * Copies of the constructor counts that nothing reassigns later; they are shown as the numbers
     * in the two group headers.
     */
    private int falutCount2, okCount2;

    public DtcBiddingRepairAdapter(Context context, List<ReplayInfo> replayInfos, int falutCount, int okCount) {
        this.context = context;
        this.replayInfos = replayInfos;
        this.falutCount = falutCount;
        this.okCount = okCount;
        this.falutCount2 = falutCount;
        this.okCount2 = okCount;
    }

    @Override
    public int getCount() {
        return replayInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return replayInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces falutCount and returns it. Rows bound after the call use the new split between the
     * groups, while the fault header still shows falutCount2.
     */
    public int falutSystemCount(int falutSysCount) {
        this.falutCount = falutSysCount;
        return falutCount;
    }

    /**
     * Logs and returns the current falutCount, which is the constructor value or the value from
     * the last falutSystemCount call.
     */
    public int getfalutSystemCount() {
        Log.i(TAG, "==falutCount=" + falutCount);
        return falutCount;
    }

    /**
     * Replaces okCount and returns it; with okCount 0, no normal header is drawn after the fault
     * rows.
     */
    public int okSystemCount(int okSysCount) {
        this.okCount = okSysCount;
        return okCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a new row and caches its views in a ViewHolder tag, or reuses the holder of a
        // recycled row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(
                            R.layout.item_expandablelistview_dtcrepair_child,
                            null);
            holder.system = (TextView) convertView.findViewById(R.id.systemc);
            holder.analy = (MyTextView) convertView.findViewById(R.id.analy);
            holder.linearReportGroup = (LinearLayout) convertView.findViewById(R.id.linearReportGroup);
            holder.linearSystemDtcRepair = (LinearLayout) convertView.findViewById(R.id.linearSystemDtcRepair);
            holder.linearFaultDtcRepair = (LinearLayout) convertView.findViewById(R.id.linearFaultDtcRepair);
            holder.linearOkDtcRepair = (LinearLayout) convertView.findViewById(R.id.linearOkDtcRepair);
            holder.tvReportSystem = (TextView) convertView.findViewById(R.id.tvReportSystem);
            holder.tvReportSystemCount = (TextView) convertView.findViewById(R.id.tvReportSystemCount);
            holder.falutCodeDtc = (TextView) convertView.findViewById(R.id.falutCodeDtc);
            holder.okSyatemDtc = (TextView) convertView.findViewById(R.id.okSyatemDtc);
            holder.ivItemDtcBiddingRepair = (ImageView) convertView.findViewById(R.id.ivItemDtcBiddingRepair);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Header placement for falutCount 2 and okCount 3: position 0 shows the fault header with
        // falutCount2, position 1 shows none, position 2 shows the normal header with okCount2,
        // and positions 3 and 4 show none.
        if (falutCount != 0) {
            // 有故障信息的系统数目
            if (position <= falutCount - 1) {
                if (position == 0) {
                    holder.linearReportGroup.setVisibility(View.VISIBLE);
                    holder.tvReportSystem.setTextColor(context.getResources().getColor(R.color.text_check_system));
                    holder.tvReportSystemCount.setTextColor(context.getResources().getColor(R.color.text_check_system));
                    holder.tvReportSystem.setText(context.getResources().getString(R.string.check_falut));
                    holder.ivItemDtcBiddingRepair.setImageResource(R.drawable.check_err);
                    holder.tvReportSystemCount.setText("" + falutCount2);
                    holder.tvReportSystemCount.setBackgroundResource(R.drawable.textview_fault_system_count);
                } else {
                    holder.linearReportGroup.setVisibility(View.GONE);
                }

            } else {
                // Past the fault rows, the normal header appears only at position falutCount and
                // only when okCount is not 0.
                if (okCount != 0) {
                    // 正常信息的系统数目
                    if (position == falutCount && position >= falutCount) {
                        holder.linearReportGroup.setVisibility(View.VISIBLE);
                        holder.tvReportSystem.setTextColor(context.getResources().getColor(R.color.check_system_normal));
                        holder.tvReportSystemCount.setTextColor(context.getResources().getColor(R.color.check_system_normal));
                        holder.tvReportSystem.setText(context.getResources().getString(R.string.check_normal));
                        holder.ivItemDtcBiddingRepair.setImageResource(R.drawable.check_normal);
                        holder.tvReportSystemCount.setText("" + okCount2);
                        holder.tvReportSystemCount.setBackgroundResource(R.drawable.textview_ok_system_count);
                    } else {
                        holder.linearReportGroup.setVisibility(View.GONE);
                    }
                } else {
                    holder.linearReportGroup.setVisibility(View.GONE);
                }

            }
        } else {
            // With no fault systems, falutCount is 0, so the normal header falls on position 0 and
            // every other row hides it.
            if (position == falutCount && position >= falutCount) {
                holder.linearReportGroup.setVisibility(View.VISIBLE);
                holder.tvReportSystem.setTextColor(context.getResources().getColor(R.color.check_system_normal));
                holder.tvReportSystemCount.setTextColor(context.getResources().getColor(R.color.check_system_normal));
                holder.tvReportSystem.setText(context.getResources().getString(R.string.check_normal));
                holder.tvReportSystemCount.setText("" + okCount2);
            } else {
                holder.linearReportGroup.setVisibility(View.GONE);
            }

        }

        // Only level 0 items show a system line; other levels hide it, while the header above
        // still follows the position.
        if (replayInfos.get(position).getLevel() == 0) {
            holder.linearSystemDtcRepair.setVisibility(View.VISIBLE);
            // A non-empty fault code string marks a fault system. Its name goes in the fault
            // layout with the number of comma-separated codes, so "A,B,C" gives 3. A null or empty
            // string shows the name in the normal layout instead.
            if (replayInfos.get(position).getFaultCode() != null
                    && !TextUtils.isEmpty(replayInfos.get(position)
                    .getFaultCode())) {
                holder.system.setPadding(context.getResources().getDimensionPixelSize(R.dimen.padding_left_tv_system), 10, 20, 20);
                holder.system.setTextColor(context.getResources().getColor(R.color.black));
                holder.system.setVisibility(View.VISIBLE);
                holder.system.setText(replayInfos.get(position).getSystemName());
                holder.linearFaultDtcRepair.setVisibility(View.VISIBLE);
                holder.linearOkDtcRepair.setVisibility(View.GONE);
                holder.falutCodeDtc.setVisibility(View.VISIBLE);
                holder.falutCodeDtc.setText(replayInfos.get(position).getFaultCode().split(",").length + "");
            } else {
                holder.okSyatemDtc.setPadding(context.getResources().getDimensionPixelSize(R.dimen.padding_left_tv_system), 10, 20, 20);
                holder.okSyatemDtc.setTextColor(context.getResources().getColor(R.color.black));
                holder.okSyatemDtc.setVisibility(View.VISIBLE);
                holder.linearFaultDtcRepair.setVisibility(View.GONE);
                holder.linearOkDtcRepair.setVisibility(View.VISIBLE);

                holder.okSyatemDtc.setText(replayInfos.get(position).getSystemName());
            }

        } else {
            holder.linearSystemDtcRepair.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView system, falutCodeDtc, okSyatemDtc;
        private MyTextView analy;
        private LinearLayout linearReportGroup, linearSystemDtcRepair, linearFaultDtcRepair, linearOkDtcRepair;
        private TextView tvReportSystem, tvReportSystemCount;
        private ImageView ivItemDtcBiddingRepair;
    }
}
