/*
 * Shows a three-page swipeable introduction built from inflated layouts. A button on the last page
 * leaves for either the main screen or the login screen. The page adapter only adds and removes
 * these prebuilt views, and the button listener is attached when a page is selected. Which screen
 * follows depends on whether a user name and password are stored in mSharedFileUtils.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallalor.mtb.R;
import com.jallalor.mtb.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

// 引导页面
public class LeadMainActivity extends BaseActivity {

    private ViewPager viewPager_main;
    /**
     * The three page views in order; the adapter shares this list, so index 2 is always the last
     * page.
     */
    private List<View> list = null;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lead_main);
        viewPager_main = (ViewPager) findViewById(R.id.viewPager_main);

        LayoutInflater inflater = getLayoutInflater();
        list = new ArrayList<View>();
        list.add(inflater.inflate(R.layout.lead_item_v1, null));
        list.add(inflater.inflate(R.layout.lead_item_v2, null));
        list.add(inflater.inflate(R.layout.lead_item_v3, null));
        viewPager_main.setAdapter(new MyPagerAdapter(list));


        viewPager_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The loop only acts at i == 2, so every page change re-attaches the listener to
                // the last page's button. It is therefore in place by the time the user has swiped
                // to that page.
                for (int i = 0; i < list.size(); i++) {
                    if (i == 2) {
                        final ImageView imageView_learn = (ImageView) list.get(2).findViewById(R.id.imageView_learn);
                        imageView_learn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both stored values must be non-empty to skip login; if either is
                                // missing, the login screen opens.
                                if (!TextUtils.isEmpty(mSharedFileUtils.getUserName()) && !TextUtils.isEmpty(mSharedFileUtils.getPWD())) {
                                    Intent intent = new Intent();
                                    intent.setClass(LeadMainActivity.this, MainActivity.class);
                                    Bundle bundle = new Bundle();
                                    //把用户名传到主界面
                                    bundle.putString("username", mSharedFileUtils.getUserName());//用户名
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    // Finishing in both branches removes the introduction from the
                                    // back stack.
                                    finish();
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(LeadMainActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                            }
                        });


                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    class MyPagerAdapter extends PagerAdapter {
        private List<View> list;

        public MyPagerAdapter(List<View> list) {
            this.list = list;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are prebuilt, so destroying one only detaches its view and it can be added
            // again later.
            container.removeView(list.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is returned as the page key, which isViewFromObject matches by
            // identity.
            container.addView(list.get(position));
            return list.get(position);
        }


        @Override
        public int getCount() {
            return list.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }


}
