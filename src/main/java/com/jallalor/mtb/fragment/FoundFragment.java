/*
 * Shows the discover screen: a three-column grid of labels from the recycler_found string array,
 * under a banner image. The first three cells open FragmentSaveActivity with a foundFragment
 * value. xUtils injects the views from the class's ContentView layout, then onViewCreated sets up
 * the grid and its click handling. The third cell first checks for a stored car model id and sends
 * the user to vehicle setup when there is none.
 */
package com.jallalor.mtb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallalor.mtb.activity.FragmentSaveActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.vehicle.CarVehicleActivity;
import com.jallalor.mtb.adapter.FoundAdapter;
import com.jallalor.mtb.adapter.desoration.DividerGridItemDecoration;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.base.BaseRecyclerViewAdapter;
import com.jallalor.utils.TextUtils;

import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_found)
public class FoundFragment extends BaseFragment {

    @ViewInject(R.id.recyclerViewFound)
    private RecyclerView recyclerViewFound;
    @ViewInject(R.id.ivHeadViewList)
    private ImageView ivHeadViewList;

    private FoundAdapter mAdapter;
    private List<String> datas;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // xUtils inflates the annotated layout and fills the ViewInject fields.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the view and the black color to the base class's initState before the grid is
        // built.
        initState(view, getResources().getColor(R.color.black));
        initView(view);
        ivHeadViewList.setImageResource(R.drawable.bannerf);
    }

    private void initView(View v) {
        recyclerViewFound = (RecyclerView) v
                .findViewById(R.id.recyclerViewFound);
        // Arrays.asList gives a fixed-size list backed by the string array, with one grid cell per
        // entry.
        datas = Arrays.asList(context.getResources().getStringArray(R.array.recycler_found));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(
                getActivity(), 3);
        recyclerViewFound.setLayoutManager(gridLayoutManager);
        recyclerViewFound.setItemAnimator(new DefaultItemAnimator());
        recyclerViewFound.addItemDecoration(new DividerGridItemDecoration(
                context, 0));
        mAdapter = new FoundAdapter(context, datas);
        mAdapter.setItemEventListener(new BaseRecyclerViewAdapter.OnItemEventListener() {

            // Positions 0 and 1 pass their own index as foundFragment, while position 2 passes 3.
            // Any other position does nothing.
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(),
                        FragmentSaveActivity.class);
                Bundle bundle = new Bundle();
                if (position == 0) {

                    bundle.putInt("foundFragment", 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (position == 1) {
                    bundle.putInt("foundFragment", 1);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (position == 2) {//无车辆信息不可用
                    // When TextUtils.isEmpty reports no model id, CarVehicleActivity opens with
                    // regeistintent 1 instead of the feature screen.
                    if (TextUtils.isEmpty(mSharedFileUtils.getCarModelId())) {
                        Intent intent2 = new Intent(context, CarVehicleActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("regeistintent",1);
                        intent2.putExtras(bundle2);
                        context.startActivity(intent2);
                    }else{
                        bundle.putInt("foundFragment", 3);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }

            // Returning false leaves long presses unconsumed.
            public boolean onItemLongClick(View view, int postion) {

                return false;
            }
        });
        recyclerViewFound.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
