// Replacement for the previewlibrary: shows the pictures it is handed full screen, one page each,
// starting at the given one; with showIndex it also shows "n/total". A tap closes it.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoActivity extends Activity {

    public static void startActivity(Activity activity, ArrayList<ThumbViewInfo> infos, int position, boolean showIndex) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra("infos", infos);
        intent.putExtra("position", position);
        intent.putExtra("showIndex", showIndex);
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<ThumbViewInfo> infos = (ArrayList<ThumbViewInfo>) getIntent().getSerializableExtra("infos");
        final TextView index = new TextView(this);
        index.setTextColor(Color.WHITE);
        index.setVisibility(getIntent().getBooleanExtra("showIndex", false) ? View.VISIBLE : View.GONE);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return infos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Picasso.with(PhotoActivity.this).load(infos.get(position).getUrl()).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index.setText((position + 1) + "/" + infos.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        index.setText((position + 1) + "/" + infos.size());
        FrameLayout root = new FrameLayout(this);
        root.addView(pager);
        root.addView(index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }
}
