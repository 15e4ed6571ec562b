/*
 * Renders one flat list of ReplayInfo rows in which the first falutCount rows form the fault
 * section and the rows after it the normal section, each section opened by a header. getView
 * places headers by position alone: row 0 gets the fault header and row falutCount the normal
 * header. Level 0 rows show a system name; rows of any other level show a fault code with its
 * analysis text. The header totals come from constructor copies, while falutSystemCount and
 * okSystemCount change only the counts used for placing headers.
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
import com.jallalor.mtb.view.MDTextView;

import java.util.List;

/**
 * 故障系统与正常系统合并显示在一个列表中的检测报告adapter
 */
public class CheckReportTwoAdapter extends BaseAdapter {

    private static final String TAG = "==CheckReportTwoAdapter";
    /**
     * group数据
     */
    private List<ReplayInfo> replayInfos;
    private Context context;

    /**
     * okCount and falutCount decide which rows carry a header, and the methods below can replace
     * them.
     */
    private int okCount;
    private int falutCount;

    /**
     * okCount2 and falutCount2 keep the constructor values and are read only as the header totals,
     * so later calls to falutSystemCount or okSystemCount move the header rows without changing
     * the totals shown.
     */
    private int okCount2;
    private int falutCount2;

    public CheckReportTwoAdapter(Context context, List<ReplayInfo> list_replay,
                                 int falutCount, int okCount) {
        this.context = context;
        this.replayInfos = list_replay;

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
     * Replaces the section boundary and returns it; rows already on screen keep their old headers
     * until the list rebinds them, e.g. after notifyDataSetChanged.
     */
    public int falutSystemCount(int falutCount) {
        this.falutCount = falutCount;
        return this.falutCount;

    }

    /**
     * Returns the current boundary, which differs from the constructor value once falutSystemCount
     * has been called.
     */
    public int getfalutSystemCount() {
        Log.i(TAG, "==falutCount=" + this.falutCount);
        return this.falutCount;
    }

    /**
     * Same as falutSystemCount but for okCount, which is read only when falutCount is non-zero;
     * with no faults the normal header depends on position alone.
     */
    public int okSystemCount(int okCount) {
        this.okCount = okCount;
        return this.okCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder hodler;
        if (convertView == null) {
            hodler = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expandablelistview_reportchild, null);
            hodler.system = (MDTextView) convertView.findViewById(R.id.systemc);
            hodler.analy = (MDTextView) convertView.findViewById(R.id.analy);
            hodler.linearReportGroup = (LinearLayout) convertView
                    .findViewById(R.id.linearReportGroup);
            hodler.tvReportSystem = (TextView) convertView.findViewById(R.id.tvReportSystem);
            hodler.tvReportSystemCount = (TextView) convertView.findViewById(R.id.tvReportSystemCount);
            hodler.ivCheckSys = (ImageView) convertView.findViewById(R.id.ivCheckSys);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder) convertView.getTag();
        }

        // With faults, row 0 shows the fault header with falutCount2, and row falutCount shows the
        // normal header with okCount2 only when okCount is non-zero; every other row hides the
        // header. Example: falutCount 3 and okCount 2 give headers at rows 0 and 3.
        if (this.falutCount != 0) {
            if (position <= this.falutCount - 1) {
                if (position == 0) {
                    hodler.linearReportGroup
                            .setVisibility(View.VISIBLE);
                    hodler.ivCheckSys
                            .setImageResource(R.drawable.check_err);
                    hodler.tvReportSystem.setTextColor(context
                            .getResources().getColor(
                                    R.color.text_check_system));
                    hodler.tvReportSystemCount
                            .setBackgroundResource(R.drawable.textview_fault_system_count);
                    hodler.tvReportSystemCount.setTextColor(context
                            .getResources().getColor(
                                    R.color.text_check_system));
                    hodler.tvReportSystem.setText(context
                            .getResources().getString(
                                    R.string.check_falut));
                    hodler.tvReportSystemCount.setText("" + falutCount2);
                } else {
                    // The header is hidden explicitly because a recycled row may still show one
                    // from its previous position.
                    hodler.linearReportGroup.setVisibility(View.GONE);
                }

            } else if (this.okCount != 0) {
                // Only index falutCount, the first row after the fault section, opens the normal
                // section.
                if (position == this.falutCount && position >= this.falutCount) {
                    hodler.linearReportGroup
                            .setVisibility(View.VISIBLE);
                    hodler.ivCheckSys
                            .setImageResource(R.drawable.check_normal);
                    hodler.tvReportSystem.setTextColor(context
                            .getResources().getColor(
                                    R.color.check_system_normal));
                    hodler.tvReportSystemCount
                            .setBackgroundResource(R.drawable.textview_ok_system_count);
                    hodler.tvReportSystem.setText(context
                            .getResources().getString(
                                    R.string.check_normal));
                    hodler.tvReportSystemCount.setText(""
                            + this.okCount2);
                    hodler.tvReportSystemCount.setTextColor(context
                            .getResources().getColor(
                                    R.color.check_system_normal));
                } else {
                    hodler.linearReportGroup.setVisibility(View.GONE);
                }
            } else {
                // An okCount of 0 means there is no normal section, so no row after the faults
                // gets a header.
                hodler.linearReportGroup.setVisibility(View.GONE);
            }
        } else {
            // With no faults the check reduces to row 0, so the list opens directly with the
            // normal header.
            if (position == this.falutCount && position >= this.falutCount) {
                hodler.linearReportGroup
                        .setVisibility(View.VISIBLE);
                hodler.ivCheckSys
                        .setImageResource(R.drawable.check_normal);
                hodler.tvReportSystem.setTextColor(context
                        .getResources().getColor(
                                R.color.check_system_normal));
                hodler.tvReportSystemCount
                        .setBackgroundResource(R.drawable.textview_ok_system_count);
                hodler.tvReportSystem.setText(context
                        .getResources().getString(
                                R.string.check_normal));
                hodler.tvReportSystemCount
                        .setText("" + this.okCount2);
                hodler.tvReportSystemCount.setTextColor(context
                        .getResources().getColor(
                                R.color.check_system_normal));
            } else {
                hodler.linearReportGroup.setVisibility(View.GONE);
            }

        }

        // Level 0 marks a system row: a smaller indent, black text, and the analysis line hidden.
        if (replayInfos.get(position).getLevel() == 0) {
            hodler.system.setPadding(40, 10, 20, 20);
            hodler.system.setTextColor(context.getResources().getColor(
                    R.color.black));
            hodler.system.setVisibility(View.VISIBLE);
            hodler.analy.setVisibility(View.GONE);
            // A system with a non-empty fault code also shows the size of its reply list in
            // brackets, e.g. three entries give "Name(3)".
            if (TextUtils.isEmpty(replayInfos.get(position).getFaultCode())) {
                hodler.system.setMText(replayInfos.get(position)
                        .getSystemName());
            } else {
                hodler.system.setMText(replayInfos.get(position)
                        .getSystemName()
                        + "("
                        + replayInfos.get(position).getList_replay().size()
                        + ")");
            }
        } else {
            // Any other level is a fault row: the row's getSystemName value goes after the fault
            // code label in red, with a deeper indent.
            hodler.system.setPadding(80, 10, 20, 5);
            hodler.analy.setPadding(80, 5, 20, 20);
            hodler.system.setTextColor(context.getResources().getColor(
                    R.color.red));
            // Both lines are made visible on every bind because the view may be recycled from a
            // level 0 row that hid analy.
            hodler.system.setVisibility(View.VISIBLE);
            hodler.analy.setVisibility(View.VISIBLE);

            hodler.system
                    .setMText(context
                            .getResources()
                            .getString(
                                    R.string.text_falut_code)
                            + ":"
                            + replayInfos.get(position)
                            .getSystemName());

            // A null analysis name falls back to the generic falut_code string.
            if (replayInfos.get(position).getAnalyName() != null) {
                hodler.analy
                        .setMText(context
                                .getResources()
                                .getString(
                                        R.string.text_falut_analysis)
                                + ":"
                                + replayInfos.get(position)
                                .getAnalyName());
            } else {
                hodler.analy.setMText(context
                        .getResources().getString(
                                R.string.text_falut_analysis)
                        + ":"
                        + context.getResources().getString(
                        R.string.falut_code));
            }
        }

        return convertView;
    }

    /**
     * Holds the row's text lines and header views; stored as the row tag so recycled rows skip the
     * lookups.
     */
    public class ViewHolder {
        private MDTextView system;
        private MDTextView analy;
        private LinearLayout linearReportGroup;
        private TextView tvReportSystem;
        private TextView tvReportSystemCount;
        private ImageView ivCheckSys;
    }

}
