/*
 * Shows a diagnostic bidding record passed in by the launching screen as two lists, one of fault
 * systems and one of OK systems, each with a header and a count. initView reads the
 * BiddingRecordModel from the intent extras and fills each list only when it has entries, or hides
 * that header and shows a count of "0". Tapping a fault row opens FaultCodeQueryActivity for that
 * fault entry. The back bar closes the screen.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mtb.adapter.FaultSystemAdapter;
import com.jallalor.mtb.adapter.OkSystemAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.intent.IntentArgument;
import com.jallalor.mtb.model.BiddingRecordModel;
import com.jallalor.mtb.share.DateNow;

import java.io.Serializable;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DtcReportActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.tvMainTitle)
    private TextView tvMainTitle;
    @ViewInject(R.id.listView_today_fault)
    private ListView listView_today_fault;
    @ViewInject(R.id.linearLayout_today_fault)
    private LinearLayout linearLayout_today_fault;
    @ViewInject(R.id.textView_today_fault)
    private TextView textView_today_fault;

    @ViewInject(R.id.listView_today_ok)
    private ListView listView_today_ok;
    @ViewInject(R.id.linearLayout_today_ok)
    private LinearLayout linearLayout_today_ok;
    @ViewInject(R.id.textView_today_ok)
    private TextView textView_today_ok;
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;
    BiddingRecordModel biddingRecordModel;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dtc_report);
        x.view().inject(this);
        tvMainTitle.setText(getString(R.string.bn_report_dtc_bidding_record));
        linearBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
        // Precondition: the launching intent must carry extras with a BiddingRecordModel under
        // "recordInfo". If there are no extras, getExtras() returns null and this line throws.
        // Both list sections below read from this model.
        biddingRecordModel = (BiddingRecordModel) getIntent().getExtras().get("recordInfo");

        // Only the fault list gets an item listener. Rows in the OK list have no click handling
        // here.
        listView_today_fault.setOnItemClickListener(this);
        // A null list and an empty list are treated the same way. For example, three fault entries
        // show the header with "3" and fill the list.
        if (biddingRecordModel.getListFaultSystem() != null && biddingRecordModel.getListFaultSystem().size() != 0) {
            listView_today_fault.setVisibility(View.VISIBLE);
            linearLayout_today_fault.setVisibility(View.VISIBLE);
            textView_today_fault.setText(biddingRecordModel.getListFaultSystem().size() + "");
            FaultSystemAdapter falutSystemAdapter = new FaultSystemAdapter(context, biddingRecordModel.getListFaultSystem());
            listView_today_fault.setAdapter(falutSystemAdapter);
            // Called once the adapter is attached, so DateNow works on a list that already holds
            // its rows.
            DateNow.setListHeight(listView_today_fault);
        } else {
            // With no faults only the header layout is hidden, and the count text is still set to
            // "0". The list view keeps its layout-defined visibility.
            linearLayout_today_fault.setVisibility(View.GONE);
            textView_today_fault.setText("0");
        }
        if (biddingRecordModel.getListOkSystem() != null && biddingRecordModel.getListOkSystem().size() != 0) {
            linearLayout_today_ok.setVisibility(View.VISIBLE);
            textView_today_ok.setText(biddingRecordModel.getListOkSystem().size() + "");
            listView_today_ok.setVisibility(View.VISIBLE);
            OkSystemAdapter okSystemAdapter = new OkSystemAdapter(context, biddingRecordModel.getListOkSystem());
            listView_today_ok.setAdapter(okSystemAdapter);
            DateNow.setListHeight(listView_today_ok);
        } else {
            linearLayout_today_ok.setVisibility(View.GONE);
            textView_today_ok.setText("0");
        }
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, FaultCodeQueryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("faultcode", IntentArgument.INTENT_FAULTCODE_DTC_VALUE);
        // position indexes the same fault list that backs the adapter, so row N passes fault entry
        // N. The element must implement Serializable or the cast throws ClassCastException.
        bundle.putSerializable("recordInfo", (Serializable) biddingRecordModel.getListFaultSystem().get(position));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs first, then the back bar finishes through onBackPressed.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linearBack:
                onBackPressed();
                break;
        }
    }
}
