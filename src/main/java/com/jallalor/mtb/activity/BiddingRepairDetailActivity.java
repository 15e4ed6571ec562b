/*
 * Shows one BiddingRecordModel passed in the intent under "recordInfo": its description, an
 * optional expected price, and a grid of its images. Tapping an image opens PhotoActivity at that
 * position. The ThumbViewInfo list it uses is built from the same image list, so grid positions
 * and list indexes line up.
 */
package com.jallalor.mtb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mtb.adapter.IconGridShowAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.model.BiddingRecordModel;
import com.previewlibrary.PhotoActivity;
import com.previewlibrary.ThumbViewInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 维修询价详情页
 */
public class BiddingRepairDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.tvDescribeDetail)
    private TextView tvDescribeDetail;
    @ViewInject(R.id.tvPriceExpectDetail)
    private TextView tvPriceExpectDetail;
    //图片集合
    @ViewInject(R.id.gvIconShowDetail)
    private GridView gvIconShowDetail;
    /**
     * Stays null when the record has no images, and the grid is then left without an adapter.
     */
    private IconGridShowAdapter mAdapter;
    private BiddingRecordModel biddingRecordModel;
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;
    @ViewInject(R.id.tvMainTitle)
    private TextView tvMainTitle;
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;
    @ViewInject(R.id.linearPriceExpectDetail)
    private LinearLayout linearPriceExpectDetail;

    /**
     * Holds one entry per image in the record, in the same order as the grid adapter's data. It is
     * filled once in initView.
     */
    private ArrayList<ThumbViewInfo> mThumbViewInfoList = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bidding_repair_detail);
        x.view().inject(this);
        // The sender must have put a Serializable of type BiddingRecordModel here, and getExtras()
        // must be non-null.
        biddingRecordModel = (BiddingRecordModel) getIntent().getExtras().getSerializable("recordInfo");
        // Runs after injection and after the model is read, since the no-arg overload uses both.
        initView();
    }

    /**
     * 初始化View和添加数据
     */
    private void initView() {
        linearBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
        tvMainTitle.setText(getString(R.string.title_record_detail));

        //添加数据
        tvDescribeDetail.setText(biddingRecordModel.getDescription());
        // When isThePrice is false, the whole price row is hidden rather than left blank.
        if (biddingRecordModel.isThePrice() == true) {//标明有期望价格
            tvPriceExpectDetail.setText(biddingRecordModel.getPrice());
            linearPriceExpectDetail.setVisibility(View.VISIBLE);
        } else {
            linearPriceExpectDetail.setVisibility(View.GONE);
        }
        // A null or empty image list skips both the thumbnail list and the adapter.
        if (biddingRecordModel.getListImages() != null && biddingRecordModel.getListImages().size() != 0) {
            for (int i = 0; i < biddingRecordModel.getListImages().size(); i++) {
                ThumbViewInfo thumb = new ThumbViewInfo(biddingRecordModel.getListImages().get(i));
                mThumbViewInfoList.add(thumb);
            }
            mAdapter = new IconGridShowAdapter(context, biddingRecordModel.getListImages());
            gvIconShowDetail.setAdapter(mAdapter);
        }
        gvIconShowDetail.setOnItemClickListener(this);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linearBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The grid position matches mThumbViewInfoList because both were built from
        // getListImages() in the same order.
        PhotoActivity.startActivity(this, mThumbViewInfoList, position, true);
    }
}
