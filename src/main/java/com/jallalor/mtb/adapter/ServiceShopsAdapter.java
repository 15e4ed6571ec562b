/*
 * Shows a list of shop records in a ListView, one row per GoldShopsModel in the inherited list.
 * getView fills each row with the shop's name, cooperation age, address, level and category
 * badges, rating count, star level, distance, grade and an icon loaded with Picasso. Rows are
 * recycled: the first call for a row inflates the layout and caches its child views in a
 * ViewHolder stored as the view's tag, and later calls read that holder back. setShopsList swaps
 * the data the next getView calls will read.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.MBaseAdapter;
import com.jallalor.mtb.model.GoldShopsModel;
import com.jallalor.mtb.utils.LogicUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ServiceShopsAdapter extends MBaseAdapter<GoldShopsModel, ListView>{
	private boolean isServiceNear;
	private boolean locationfail;
	private int autoIcon;
	public ServiceShopsAdapter(Context context, List<GoldShopsModel> list,boolean isServiceNear,boolean locationfail) {
		super(context, list);
		this.isServiceNear=isServiceNear;
		this.locationfail=locationfail;
		
	}
	public void  setlocationFail(boolean locationfail){
		this.locationfail=locationfail;
	}
	
	/**
	 * Only the reference is replaced, so later changes to the passed list appear in rows bound
	 * after that.
	 */
	public void setShopsList(List<GoldShopsModel> list){
		this.list=list;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A null convertView means there is no recycled row to reuse, so the layout is inflated
		// and every child lookup is done once and kept in the holder.
		if(convertView==null){
			mHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_lv_shops_service, null);
			mHolder.tvNameItemSS=(TextView) convertView.findViewById(R.id.tvNameItemSS);
			mHolder.tvAgeItemSS=(TextView) convertView.findViewById(R.id.tvAgeItemSS);
			mHolder.tvAdressItemLvS=(TextView) convertView.findViewById(R.id.tvAdressItemLvS);
			mHolder.tvCategoryItemSS=(TextView) convertView.findViewById(R.id.tvCategoryItemSS);
			mHolder.tvShopsItemSS=(TextView) convertView.findViewById(R.id.tvShopsItemSS);
			mHolder.tvRateValueItemSS=(TextView) convertView.findViewById(R.id.tvRateValueItemSS);
			mHolder.tvCategoryStateItemSS=(TextView) convertView.findViewById(R.id.tvCategoryStateItemSS);
			mHolder.tvDistancetemSS=(TextView) convertView.findViewById(R.id.tvDistancetemSS);
			mHolder.tvGradeItemSS=(TextView) convertView.findViewById(R.id.tvGradeItemSS);
			mHolder.ivIconSShops=(ImageView) convertView.findViewById(R.id.ivIconSShops);
			convertView.setTag(mHolder);
			
		}else{
			mHolder=(ViewHolder) convertView.getTag();
		}
		//商家名称
		mHolder.tvNameItemSS.setText(list.get(position).getCompany());
		//合作年龄
		mHolder.tvAgeItemSS.setText(list.get(position).getFans_age()+context.getString(R.string.tv_age_unit));
		//街道
		mHolder.tvAdressItemLvS.setText(list.get(position).getAddress());
		//金牌认证
		if(list.get(position).getLevel()!=null && !list.get(position).getLevel().equals("")){
			mHolder.tvCategoryItemSS.setVisibility(View.VISIBLE);
			mHolder.tvCategoryItemSS.setText(LogicUtils.getCategoryGoldShops(context, list.get(position).getLevel()));
		}else{
			mHolder.tvCategoryItemSS.setVisibility(View.GONE);
		}
		
		//商家认证
		if(list.get(position).getCategory()!=null && !list.get(position).getCategory().equals("")){
			mHolder.tvShopsItemSS.setVisibility(View.VISIBLE);
			mHolder.tvShopsItemSS.setText(LogicUtils.getShopsGoldShops(context, list.get(position).getCategory()));
			mHolder.tvShopsItemSS.setBackgroundColor(LogicUtils.getShopsBackGoldShops(context, list.get(position).getCategory()));
		}else{
			mHolder.tvShopsItemSS.setVisibility(View.INVISIBLE);
		}
		
		//服务评级
		mHolder.tvRateValueItemSS.setText(list.get(position).getCount()+context.getString(R.string.unit_ci));
		//商户星级
		mHolder.tvCategoryStateItemSS.setText(LogicUtils.getShopsCategoryStateGoldShops(context, list.get(position).getShop_level()));
		//距离
		if(!TextUtils.isEmpty(list.get(position).getDistance())){
			mHolder.tvDistancetemSS.setText(list.get(position).getDistance()+context.getString(R.string.unit_km));
		}else{
			mHolder.tvDistancetemSS.setText("");
		}
		//评分等级
		mHolder.tvGradeItemSS.setText("("+list.get(position).getEvaluate_level()+")");
		//商户icon
		if(list.get(position).getHeader_image()!=null){
			autoIcon=LogicUtils.getShopsIconGoldShops(list.get(position).getCategory());
			Picasso.with(context).load(list.get(position).getHeader_image()).error(autoIcon).resize(84, 84).into(mHolder.ivIconSShops);
		}else{
			autoIcon=LogicUtils.getShopsIconGoldShops(list.get(position).getCategory());
			Picasso.with(context).load(R.drawable.auto_chain_shops).placeholder(autoIcon).error(autoIcon).into(mHolder.ivIconSShops);
		}
		return convertView;
	}
	/**
	 * Returns whatever the superclass decides; this adapter adds no row types of its own.
	 */
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}
	
	/**
	 * Caches the ten child views of one row so binding does not repeat findViewById.
	 */
	private class ViewHolder{
		private TextView tvNameItemSS;
		private ImageView ivIconSShops;
		private TextView tvAgeItemSS;
		private TextView tvAdressItemLvS;
		private TextView tvCategoryItemSS;
		private TextView tvShopsItemSS;
		private TextView tvRateValueItemSS;
		private TextView tvCategoryStateItemSS;
		private TextView tvDistancetemSS;
		private TextView tvGradeItemSS;
	}

}
