/*
 * Shows the detail of one GoldTechnicianModel taken from the host activity's intent extra
 * "detailproject". A list header shows its price, prefixed by a currency string, and its
 * repairs_item text, followed by one row per MainProject through MainProjectAdapter.
 * initView(LayoutInflater, ViewGroup) reads the model before building views, because both the
 * header and the adapter depend on it.
 */
package com.jallalor.mtb.fragment.service.repair;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.adapter.service.MainProjectAdapter;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.model.GoldTechnicianModel;
import com.jallalor.mtb.model.MainProject;

import java.util.List;

public class MainProjectDetailFragment extends BaseFragment {

	private ListView listView_every;
	private TextView tvProjectNameValueD;
	private TextView tvHeadViewDesD;
	GoldTechnicianModel goldTechnicianModel;
	private MainProjectAdapter mMainProjectAdapter;
	private List<MainProject> list;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_detail_bidding, null);
		// The activity must have been started with extras holding a GoldTechnicianModel under this
		// key; without them this call throws.
		goldTechnicianModel = (GoldTechnicianModel) getActivity().getIntent()
				.getExtras().get("detailproject");
		list = goldTechnicianModel.getListMainProject();
		initView(view);

		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void setListener() {

	}

	private void initView(View view) {

		setBFBack(R.drawable.back_new, view);
		setBFBackClickListener(view);

		setBFTitle(
				getResources()
						.getString(R.string.title_detail_report_sprice),
				view);

		listView_every = (ListView) view.findViewById(R.id.lvDetail);

		View mheadView = LayoutInflater.from(context).inflate(
				R.layout.headview_lv_detail_bidding, null);

		tvProjectNameValueD = (TextView) mheadView
				.findViewById(R.id.tvProjectNameValueD);

		tvHeadViewDesD = (TextView) mheadView
				.findViewById(R.id.tvHeadViewDesD);

		tvProjectNameValueD.setText(context.getString(R.string.unit_money_en)
				+ goldTechnicianModel.getPrice());
		tvHeadViewDesD.setText(goldTechnicianModel.getRepairs_item());
		// The header is added before setAdapter, which ListView on older Android versions
		// requires.
		listView_every.addHeaderView(mheadView);

		mMainProjectAdapter = new MainProjectAdapter(context,
				list);
		listView_every.setAdapter(mMainProjectAdapter);

	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first; linearBack then closes the whole activity rather than just
		// this fragment.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.linearBack:
			this.getActivity().finish();
			break;

		default:
			break;
		}
	}

}
