/*
 * Feeds an expandable list of diagnostic results: each ReplayInfo is a group row showing its
 * system name, and each entry of its getList_replay() is a child row showing a fault code and its
 * analysis. Children are read as raw Maps keyed "FAULTCODE" and "TEXT". Group and child rows share
 * one ViewHolder type but inflate different layouts, so each holder fills only the fields its own
 * layout provides.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.infor.ReplayInfo;
import com.jallalor.mtb.view.MyTextView;

import java.util.List;
import java.util.Map;

public class CheckCustomReportAdapter extends BaseExpandableListAdapter {

    /**
     * group数据
     */
    private List<ReplayInfo> replayInfos;
    /**
     * Used both to inflate rows and to look up the label strings.
     */
    private Context context;

    public CheckCustomReportAdapter(List<ReplayInfo> list_replay, Context context) {
        this.replayInfos = list_replay;
        this.context = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return replayInfos.get(groupPosition).getList_replay().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        ViewHolder hodler;
        if (convertView == null) {
            hodler = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expandablelistview_reportchild, null);
            hodler.system = (MyTextView) convertView.findViewById(R.id.systemc);
            hodler.analy = (MyTextView) convertView.findViewById(R.id.analy);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder) convertView.getTag();
        }

        // The code is appended in its string form, so a map without FAULTCODE shows "null" instead
        // of failing.
        hodler.system.setText(context.getResources().getString(R.string.text_falut_code) + ":" + ((Map) replayInfos.get(groupPosition).getList_replay().get(childPosition)).get("FAULTCODE"));
        // setPadding takes raw pixels, so the indent does not scale with screen density.
        hodler.system.setPadding(60, 20, 20, 10);

        // A null TEXT falls back to the generic falut_code string, so the analysis line still
        // shows a label and a value.
        if (((Map) replayInfos.get(groupPosition).getList_replay().get(childPosition)).get("TEXT") != null) {
            hodler.analy.setText(context.getResources().getString(R.string.text_falut_analysis) + ":" + ((Map) replayInfos.get(groupPosition).getList_replay().get(childPosition)).get("TEXT"));
        } else {
            hodler.analy.setText(context.getResources().getString(R.string.text_falut_analysis) + ":" + context.getResources().getString(R.string.falut_code));
        }

        hodler.analy.setPadding(60, 10, 20, 20);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return replayInfos.get(groupPosition).getList_replay().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return replayInfos.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Groups map one-to-one onto the list passed in; the adapter keeps that same list object,
        // so changes to it appear after notifyDataSetChanged.
        return replayInfos.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder hodler;
        if (convertView == null) {
            hodler = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expandablelistview_group, null);
            // analy stays null in holders made here; group binding only uses system.
            hodler.system = (MyTextView) convertView.findViewById(R.id.system);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder) convertView.getTag();
        }

        hodler.system.setText(replayInfos.get(groupPosition).getSystemName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Cached view references stored as the row's tag so a recycled row skips findViewById.
     */
    public class ViewHolder {
        private MyTextView system;
        private MyTextView analy;
    }

}
