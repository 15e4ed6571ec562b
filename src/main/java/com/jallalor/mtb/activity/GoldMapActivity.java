/*
 * Shows either gold shops or gold technicians from a GoldModel passed in the intent as markers on
 * a Baidu map, with a ViewPager of detail cards below the map that stays in step with it. The
 * intent's searchGold extra, kept in switchGold, picks which list is used. Marker placement, page
 * count, page binding and recentring all branch on that same value. Each marker stores its list
 * index as its period, so tapping a marker selects the page at that index, and selecting a page
 * recentres the map on that entry's coordinates. The activity forwards its own lifecycle callbacks
 * to the MapView.
 */
package com.jallalor.mtb.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.model.GoldModel;
import com.jallalor.mtb.model.GoldShopsModel;
import com.jallalor.mtb.model.GoldTechnicianModel;
import com.jallalor.mtb.share.BaiduInfo;
import com.jallalor.mtb.utils.LogicUtils;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GoldMapActivity extends BaseActivity {

    @ViewInject(R.id.mapViewGoldMap)
    private MapView mapViewGoldMap;
    @ViewInject(R.id.ibLocationGoldMap)
    private ImageButton ibLocationGoldMap;
    @ViewInject(R.id.ivBackGoldMap)
    private ImageView ivBackGoldMap;
    @ViewInject(R.id.vpGoldMap)
    private ViewPager vpGoldMap;
    /**
     * Controller taken from mapViewGoldMap in initView; every marker and camera change goes
     * through it, so it must be set before setPoint or setPosition run.
     */
    private BaiduMap baiduMap;
    /**
     * Last centre chosen by the page listener; the marker loops in initView use their own local
     * variable of the same name instead.
     */
    private LatLng latLng;
    private GoldViewPagerAdapter goldViewPagerAdapter;
    /**
     * Only the list that matches switchGold is filled; the other stays null, which getCount treats
     * as zero pages.
     */
    private List<GoldShopsModel> listGoldShops;
    private List<GoldTechnicianModel> listGoldTechnician;
    /**
     * 0 selects shops and 1 selects technicians; any other value leaves both lists null, places no
     * markers and gives an empty pager.
     */
    private int switchGold;


    @Override
    public void initView(Bundle savedInstanceState) {
        // The Baidu SDK is initialized with the application context before the layout containing
        // the MapView is inflated, which is why this call comes before setContentView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_gold_map);
        // Fills the @ViewInject fields; the private initView below reads them, so injection has to
        // happen first.
        org.xutils.x.view().inject(this);
        //获取地图控制器
        initView();
    }

    /**
     * Sets up the map, places one marker for each entry with usable coordinates, and then attaches
     * the pager adapter.
     */
    private void initView() {
        baiduMap = mapViewGoldMap.getMap();
        // Map controls and the starting view are configured through the BaiduInfo helpers, with 14
        // passed to setPercent.
        BaiduInfo.zoomInAndOut(mapViewGoldMap);
        BaiduInfo.setPercent(baiduMap,14);
        BaiduInfo.removeViewLogo(mapViewGoldMap);
        BaiduInfo.getStartCenter(baiduMap, context, 1);
        setLocation(baiduMap);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The period holds the list index given to setPoint; pages are built in list
                // order, so the same number is also the page index.
                int position = marker.getPeriod();
                vpGoldMap.setCurrentItem(position);
                return false;
            }
        });
        // Both extras are read without checks, so the launching intent must carry searchGold and a
        // serializable GoldModel under goldinfo.
        switchGold = getIntent().getExtras().getInt("searchGold");
        GoldModel goldModel = (GoldModel) getIntent().getExtras().getSerializable("goldinfo");
        if(switchGold == 0){
            listGoldShops = goldModel.getListGoldShops();
            if(listGoldShops!= null && listGoldShops.size() != 0){
                for(int i=0;i<listGoldShops.size();i++){
                    // gps is read as "latitude,longitude"; for example "30.5,114.3" splits into
                    // two parts and gives LatLng(30.5, 114.3). A null value, or one that does not
                    // split into exactly two parts, is skipped. Skipped entries still keep their
                    // index i, so markers and pages stay aligned.
                    if(listGoldShops.get(i).getGps()!=null && listGoldShops.get(i).getGps().split(",").length == 2){
                        LatLng latLng = new LatLng(Double.parseDouble(listGoldShops.get(i).getGps().split(",")[0]),
                                Double.parseDouble(listGoldShops.get(i).getGps().split(",")[1]));
                        // The shop marker's icon is picked from the shop's category.
                        setPoint(latLng, LogicUtils.getLocationMapGoldShops(listGoldShops.get(i).getCategory()), i);
                    }
                }
            }
        }else if(switchGold == 1){
            listGoldTechnician = goldModel.getListGoldTechnician();
            if(listGoldTechnician!= null && listGoldTechnician.size() != 0){
                for(int i=0;i<listGoldTechnician.size();i++){
                    if(listGoldTechnician.get(i).getGps()!=null && listGoldTechnician.get(i).getGps().split(",").length == 2){
                        LatLng latLng = new LatLng(Double.parseDouble(listGoldTechnician.get(i).getGps().split(",")[0]),
                                Double.parseDouble(listGoldTechnician.get(i).getGps().split(",")[1]));
                        // Technician markers take their icon from the grade instead of a category.
                        setPoint(latLng, LogicUtils.getLocationMapGoldTechinician(listGoldTechnician.get(i).getGrade()), i);
                    }
                }
            }
        }
        // Created only after the list field is assigned, because getCount reads it.
        goldViewPagerAdapter = new GoldViewPagerAdapter();
        vpGoldMap.setAdapter(goldViewPagerAdapter);
        vpGoldMap.setOnPageChangeListener(new MyPageChangeListener());
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        // The activity itself handles both clicks, in onClick.
        ibLocationGoldMap.setOnClickListener(this);
        ivBackGoldMap.setOnClickListener(this);
    }

    /**
     * Adds one marker at latLng with the given drawable and tags it with i as its period, for the
     * marker click listener. zIndex 9 and draggable are set on every marker. Any exception while
     * building or adding the marker is caught, so that entry simply gets no marker and the calling
     * loop continues.
     */
    public void setPoint(LatLng latLng,int drawableId,int i) {
        try
        {
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(drawableId);
            OverlayOptions option = new MarkerOptions()
                    .position(latLng).icon(bitmap).zIndex(9).draggable(true);

            //在地图上添加标记
            Marker marker = (Marker) baiduMap.addOverlay(option);
            marker.setPeriod(i);
        } catch(Exception e)
        {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // The MapView gets each lifecycle event from the activity; on destroy the map is released
        // before the activity's own teardown.
        mapViewGoldMap.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mapViewGoldMap.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapViewGoldMap.onResume();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // After the base class handles the click, the location button recentres the map on
        // meLatLng and the back image acts like the system back key.
        switch (v.getId()) {
            case R.id.ibLocationGoldMap:
                setPosition(meLatLng);
                break;
            case R.id.ivBackGoldMap:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a map status with only the target set and applies it to the map.
     */
    public void setPosition(LatLng latLng) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).build());
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * Keeps the map following the pager: whenever a card is selected, the map is recentred on that
     * entry.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        private int oldPosition = 0;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Uses the same coordinate rule as the marker loop, so an entry whose gps is null or
            // does not split into two parts leaves the map where it is. Positions come from the
            // adapter, whose count equals the list size, so get(position) stays in range.
            if(switchGold == 0){
                if (listGoldShops.get(position).getGps() != null && listGoldShops.get(position).getGps().split(",").length == 2) {
                    latLng = new LatLng(Double.parseDouble(listGoldShops.get(position).getGps().split(",")[0])
                            , Double.parseDouble(listGoldShops.get(position).getGps().split(",")[1]));
                    BaiduInfo.setCenter(latLng, baiduMap);
                }
            }else if(switchGold == 1){
                if (listGoldTechnician.get(position).getGps() != null && listGoldTechnician.get(position).getGps().split(",").length == 2) {
                    latLng = new LatLng(Double.parseDouble(listGoldTechnician.get(position).getGps().split(",")[0])
                            , Double.parseDouble(listGoldTechnician.get(position).getGps().split(",")[1]));
                    BaiduInfo.setCenter(latLng, baiduMap);
                }
            }
            oldPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Builds one card for each entry of the list chosen by switchGold and returns the inflated
     * view itself as the page key.
     */
    class GoldViewPagerAdapter extends PagerAdapter {
        /**
         * Holds shop views removed in destroyItem for reuse; technician views are never added
         * here.
         */
        private LinkedList<View> mViewCache = null;
        private LayoutInflater mLayoutInflater = null;
        /**
         * Fallback icon for the shop page being bound, recomputed on every bind just before
         * Picasso uses it.
         */
        private int autoIcon;

        public GoldViewPagerAdapter()
        {
            mLayoutInflater = LayoutInflater.from(context);
            mViewCache = new LinkedList<View>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            View view = (View) object;
            container.removeView(view);
            // For shop pages the removed view goes into the cache rather than being discarded,
            // and instantiateItem takes it back with removeFirst().
            if(switchGold == 0){
                mViewCache.add(view);
            }

        }

        @Override
        public int getCount() {
            // Follows switchGold so that the page count equals the list size: 3 shops give 3
            // pages, and a null list or an unknown mode gives 0.
            if(switchGold == 0){
                return listGoldShops == null ? 0 : listGoldShops.size();
            }else if(switchGold == 1){
                return listGoldTechnician == null ? 0 : listGoldTechnician.size();
            }else{
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // The identity check works because instantiateItem returns the view itself as the key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            int reused = 0;
            View view = null;
            if(switchGold == 0){
                ViewHolderGoldShops viewHolder;
                // With an empty cache, a new card is inflated and its children are looked up once
                // into a holder stored as the view's tag. Otherwise the oldest cached view is
                // taken with its holder, so every field below must be reset on each bind.
                if(mViewCache.size() == 0){
                    viewHolder = new ViewHolderGoldShops();
                    view = LayoutInflater.from(context).inflate(R.layout.adapter_lv_shops_service, null);
                    viewHolder.tvNameItemSS = (TextView) view.findViewById(R.id.tvNameItemSS);
                    viewHolder.tvAgeItemSS = (TextView) view.findViewById(R.id.tvAgeItemSS);
                    viewHolder.tvAdressItemLvS = (TextView) view.findViewById(R.id.tvAdressItemLvS);
                    viewHolder.tvCategoryItemSS = (TextView) view.findViewById(R.id.tvCategoryItemSS);
                    viewHolder.tvShopsItemSS = (TextView) view.findViewById(R.id.tvShopsItemSS);
                    viewHolder.tvRateValueItemSS = (TextView) view.findViewById(R.id.tvRateValueItemSS);
                    viewHolder.tvCategoryStateItemSS = (TextView) view.findViewById(R.id.tvCategoryStateItemSS);
                    viewHolder.tvDistancetemSS = (TextView) view.findViewById(R.id.tvDistancetemSS);
                    viewHolder.tvGradeItemSS = (TextView) view.findViewById(R.id.tvGradeItemSS);
                    viewHolder.ivIconSShops = (ImageView) view.findViewById(R.id.ivIconSShops);
                    view.setTag(viewHolder);
                }else{
                    view = mViewCache.removeFirst();
                    viewHolder = (ViewHolderGoldShops) view.getTag();
                }

                viewHolder.tvNameItemSS.setText(listGoldShops.get(position).getCompany());
                viewHolder.tvAgeItemSS.setText(listGoldShops.get(position).getFans_age() + context.getString(R.string.tv_age_unit));
                viewHolder.tvAdressItemLvS.setText(listGoldShops.get(position).getAddress());

                // A null or empty level hides the category tag with GONE, so it takes no space in
                // the row.
                if(listGoldShops.get(position).getLevel()!= null && !listGoldShops.get(position).getLevel().equals("")){
                    viewHolder.tvCategoryItemSS.setVisibility(View.VISIBLE);
                    viewHolder.tvCategoryItemSS.setText(LogicUtils.getCategoryGoldShops(context, listGoldShops.get(position).getLevel()));
                }else{
                    viewHolder.tvCategoryItemSS.setVisibility(View.GONE);
                }

                if(listGoldShops.get(position).getCategory()!= null && !listGoldShops.get(position).getCategory().equals("")){
                    viewHolder.tvShopsItemSS.setVisibility(View.VISIBLE);
                    viewHolder.tvShopsItemSS.setText(LogicUtils.getShopsGoldShops(context, listGoldShops.get(position).getCategory()));
                    viewHolder.tvShopsItemSS.setBackgroundColor(LogicUtils.getShopsBackGoldShops(context, listGoldShops.get(position).getCategory()));
                }else{
                    // INVISIBLE keeps the shop label's space in the row, unlike the GONE used for
                    // the level tag above.
                    viewHolder.tvShopsItemSS.setVisibility(View.INVISIBLE);
                }

                viewHolder.tvRateValueItemSS.setText(listGoldShops.get(position).getCount() + context.getString(R.string.unit_ci));
                viewHolder.tvCategoryStateItemSS.setText(LogicUtils.getShopsCategoryStateGoldShops(context, listGoldShops.get(position).getShop_level()));
                viewHolder.tvDistancetemSS.setText(listGoldShops.get(position).getDistance() + context.getString(R.string.unit_km));
                viewHolder.tvGradeItemSS.setText("(" + listGoldShops.get(position).getEvaluate_level() +")");
                // With a header image URL, Picasso loads it and falls back to the category icon if
                // loading fails. Without one, it loads the bundled auto_chain_shops drawable and
                // uses the category icon as both placeholder and error image.
                if(listGoldShops.get(position).getHeader_image() != null){
                    autoIcon = LogicUtils.getShopsIconGoldShops(listGoldShops.get(position).getCategory());
                    Picasso.with(context).load(listGoldShops.get(position).getHeader_image()).error(autoIcon).into(viewHolder.ivIconSShops);
                }else{
                    autoIcon = LogicUtils.getShopsIconGoldShops(listGoldShops.get(position).getCategory());
                    Picasso.with(context).load(R.drawable.auto_chain_shops).placeholder(autoIcon).error(autoIcon).into(viewHolder.ivIconSShops);
                }
            }else if(switchGold == 1){
                ViewHolderGoldTechnician viewHolder;
                // technician pages always inflate a fresh view
                if(reused == 0){
                    viewHolder = new ViewHolderGoldTechnician();
                    view = LayoutInflater.from(context).inflate(R.layout.adapter_lv_people_service, null);
                    viewHolder.tvRepairItemPS = (TextView) view.findViewById(R.id.tvRepairItemPS);
                    viewHolder.tvNameItemPS = (TextView) view.findViewById(R.id.tvNameItemPS);
                    viewHolder.tvNameItemPS = (TextView) view.findViewById(R.id.tvNameItemPS);
                    viewHolder.tvAgeItemPS = (TextView) view.findViewById(R.id.tvAgeItemPS);
                    viewHolder.tvGradeItemPS = (TextView) view.findViewById(R.id.tvGradeItemPS);
                    viewHolder.tvServiceGradeItemPS = (TextView) view.findViewById(R.id.tvServiceGradeItemPS);
                    viewHolder.tvAutoGrapItemPS = (TextView) view.findViewById(R.id.tvAutoGrapItemPS);
                    viewHolder.tvDistanceItemPS = (TextView) view.findViewById(R.id.tvDistanceItemPS);
                    viewHolder.ivCerIconItemPS = (ImageView) view.findViewById(R.id.ivCerIconItemPS);
                    viewHolder.ivHeadIconItemPS = (ImageView) view.findViewById(R.id.ivHeadIconItemPS);
                    view.setTag(viewHolder);
                }else{
                    view = mViewCache.removeFirst();
                    viewHolder = (ViewHolderGoldTechnician) view.getTag();
                }

                viewHolder.tvNameItemPS.setText(listGoldTechnician.get(position).getNickName());
                viewHolder.tvAgeItemPS.setText(listGoldTechnician.get(position).getFansAge() + context.getString(R.string.tv_age_unit));
                viewHolder.tvGradeItemPS.setText("(" + listGoldTechnician.get(position).getEcaluateLevel() + ")");
                viewHolder.tvServiceGradeItemPS.setText(listGoldTechnician.get(position).getCount() + context.getString(R.string.unit_ci));
                viewHolder.tvAutoGrapItemPS.setText(listGoldTechnician.get(position).getAutograph());
                // A null distance skips the update; because technician cards are always freshly
                // inflated, the field then shows the layout's default text.
                if(listGoldTechnician.get(position).getDistance()!= null){
                    viewHolder.tvDistanceItemPS.setText(listGoldTechnician.get(position).getDistance() + context.getString(R.string.unit_km));
                }
                // The certificate icon uses INVISIBLE, so it keeps its space whether or not the
                // state counts as certified.
                if (LogicUtils.isCertificateShopsD(listGoldTechnician.get(position).getCertifiedState())) {
                    viewHolder.ivCerIconItemPS.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivCerIconItemPS.setVisibility(View.INVISIBLE);
                }
                // Both the rank text and its background come from the technician's grade, the same
                // value that chose the marker icon.
                viewHolder.tvRepairItemPS.setText(LogicUtils.getRankRepairGoldTechnician(context, listGoldTechnician.get(position).getGrade()));
                viewHolder.tvRepairItemPS.setBackgroundResource(LogicUtils.getRankRepairBackGoldTechnician(listGoldTechnician.get(position).getGrade()));
                if(listGoldTechnician.get(position).getHeaderImage() != null){
                    Picasso.with(context).load(listGoldTechnician.get(position).getHeaderImage()).error(R.drawable.shops_auto).into(viewHolder.ivHeadIconItemPS);
                }else{
                    Picasso.with(context).load(R.drawable.auto_chain_shops).placeholder(R.drawable.shops_auto).error(R.drawable.shops_auto).into(viewHolder.ivHeadIconItemPS);
                }
            }
            // The page fills the pager in both dimensions; the view is returned as the key that
            // destroyItem later receives as object.
            container.addView(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            return view;
        }
        /**
         * Holds the shop card's child views so a cached view can be rebound without repeating the
         * findViewById calls.
         */
        private class ViewHolderGoldShops{
            private TextView tvNameItemSS;
            private TextView tvAgeItemSS;
            private TextView tvAdressItemLvS;
            private TextView tvCategoryItemSS;
            private TextView tvShopsItemSS;
            private TextView tvRateValueItemSS;
            private TextView tvCategoryStateItemSS;
            private TextView tvDistancetemSS;
            private TextView tvGradeItemSS;
            private ImageView ivIconSShops;
        }
        /**
         * Holds the technician card's child views and is attached as the view's tag when the card
         * is inflated.
         */
        private class ViewHolderGoldTechnician{
            private TextView tvNameItemPS;
            private TextView tvAgeItemPS;
            private TextView tvGradeItemPS;
            private ImageView ivCerIconItemPS;
            private TextView tvServiceGradeItemPS;
            private TextView tvAutoGrapItemPS;
            private TextView tvRepairItemPS;
            private TextView tvDistanceItemPS;
            private ImageView ivHeadIconItemPS;
        }
    }
}
