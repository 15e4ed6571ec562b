/*
 * Shows a list of place names sorted and grouped by the first letter of their spelling, with a
 * side letter bar for jumping to a group. initView(Bundle) inflates the layout, injects the
 * title-bar views, builds 100 rows keyed "BRAND" and passes them to the inner Resoiurce class.
 * Resoiurce copies the names into an array, turns each one into a SortModel with a section letter
 * from CharacterParser, sorts them with PinyinComparator and binds them through SortAdapter. The
 * side bar and the list then share that adapter for position lookups.
 */
package com.jallalor.mtb.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mtb.R;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.sortlistview.CharacterParser;
import com.jallalor.mtb.sortlistview.PinyinComparator;
import com.jallalor.mtb.sortlistview.SideBar;
import com.jallalor.mtb.sortlistview.SortAdapter;
import com.jallalor.mtb.sortlistview.SortModel;
import com.jallalor.mtb.view.ToastView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PlaceCityActivity extends BaseActivity {
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;
    @ViewInject(R.id.tvMainTitle)
    private TextView tvMainTitle;
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;

    /**
     * Root view, kept so that Resoiurce.initViews can find the list and side bar inside it.
     */
    private View view;


    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout is inflated here instead of being set by resource id because the same view
        // object is passed to Resoiurce.initViews below.
        view = LayoutInflater.from(PlaceCityActivity.this)
                .inflate(R.layout.activity_place_city, null);
        setContentView(view);
        x.view().inject(this);
        initView();
        // Sample data: rows 0 to 46 get fixed names, many of them repeated, and every later row
        // gets its index plus "position", e.g. row 47 becomes "47position".
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();  //数据源
        for (int i = 0; i < 100; i++) {
            Map<String, Object> map = new HashMap<>();
            if (i == 0) {
                map.put("BRAND", "河南");
            } else if (i == 1) {
                map.put("BRAND", "河南");
            } else if (i == 2) {
                map.put("BRAND", "河南");
            } else if (i == 3) {
                map.put("BRAND", "河南");
            } else if (i == 4) {
                map.put("BRAND", "河南");
            } else if (i == 5) {
                map.put("BRAND", "洛阳");
            } else if (i == 6) {
                map.put("BRAND", "安阳");
            } else if (i == 7) {
                map.put("BRAND", "周口");
            } else if (i == 8) {
                map.put("BRAND", "石匠庄");
            } else if (i == 9) {
                map.put("BRAND", "北汽");
            } else if (i == 10) {
                map.put("BRAND", "；经理");
            } else if (i == 11) {
                map.put("BRAND", "四川");
            } else if (i == 12) {
                map.put("BRAND", "获取");
            } else if (i == 13) {
                map.put("BRAND", "阿拉帅");
            } else if (i == 14) {
                map.put("BRAND", "内黄");
            } else if (i == 15) {
                map.put("BRAND", "濮阳");
            } else if (i == 16) {
                map.put("BRAND", "京东");
            } else if (i == 17) {
                map.put("BRAND", "淘宝");
            } else if (i == 18) {
                map.put("BRAND", "保定");
            } else if (i == 19) {
                map.put("BRAND", "新疆");
            } else if (i == 20) {
                map.put("BRAND", "内蒙");
            } else if (i == 21) {
                map.put("BRAND", "呼和浩特");
            } else if (i == 22) {
                map.put("BRAND", "无视");
            } else if (i == 23) {
                map.put("BRAND", "我说的");
            } else if (i == 24) {
                map.put("BRAND", "北京");
            } else if (i == 25) {
                map.put("BRAND", "北京");
            } else if (i == 26) {
                map.put("BRAND", "北京");
            } else if (i == 27) {
                map.put("BRAND", "北京");
            } else if (i == 28) {
                map.put("BRAND", "北京");
            } else if (i == 29) {
                map.put("BRAND", "北京");
            } else if (i == 30) {
                map.put("BRAND", "北京");
            } else if (i == 31) {
                map.put("BRAND", "北京");
            } else if (i == 32) {
                map.put("BRAND", "北京");
            } else if (i == 33) {
                map.put("BRAND", "北京");
            } else if (i == 34) {
                map.put("BRAND", "天津");
            } else if (i == 35) {
                map.put("BRAND", "北京");
            } else if (i == 36) {
                map.put("BRAND", "北京");
            } else if (i == 37) {
                map.put("BRAND", "北京");
            } else if (i == 38) {
                map.put("BRAND", "北京");
            } else if (i == 39) {
                map.put("BRAND", "北京");
            } else if (i == 40) {
                map.put("BRAND", "北京");
            } else if (i == 41) {
                map.put("BRAND", "北京");
            } else if (i == 42) {
                map.put("BRAND", "北京");
            } else if (i == 43) {
                map.put("BRAND", "北京");
            } else if (i == 44) {
                map.put("BRAND", "北京");
            } else if (i == 45) {
                map.put("BRAND", "北京");
            } else if (i == 46) {
                map.put("BRAND", "北京");
            } else {
                map.put("BRAND", i + "position");
            }
            list.add(map);
        }

        // context comes from the parent class; "BRAND" tells Resoiurce which map key holds the
        // name to display.
        Resoiurce resoiurce = new Resoiurce(context, list, "BRAND");
        resoiurce.initViews(view);
    }


    /**
     * Wraps one name list and its list view. The constructor extracts the names, and initViews
     * must then be called with the root view before the side bar or filterData are used, since
     * both rely on fields it sets.
     */
    public class Resoiurce {
        private SideBar sideBar;
        private TextView dialog;
        private SortAdapter adapter;
        private ListView sortListView;
        private CharacterParser characterParser;
        private List<SortModel> SourceDateList;
        private PinyinComparator pinyinComparator;
        private String[] dateeeStrings;
        private List<Map<String, Object>> list;
        private Context context;
        private String string;

        public Resoiurce(Context context, List<Map<String, Object>> list, String string) {
            this.context = context;
            this.list = list;
            this.string = string;
            // One slot per row: the value under the key is stored as its toString, and a row whose
            // value is null leaves its slot null.
            dateeeStrings = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).get(string) != null) {
                    if (list.get(i).get(string) != null) {
                        dateeeStrings[i] = list.get(i).get(string).toString();
                    } else {
                        dateeeStrings[i] = "";
                    }
                }
            }
        }

        /**
         * Creates the parser and comparator first because filledData and the sort below both use
         * them.
         */
        public void initViews(View view) {

            // 实例化汉字转拼音类
            characterParser = CharacterParser.getInstance();

            pinyinComparator = new PinyinComparator();

            sideBar = (SideBar) view.findViewById(R.id.sidrbar);
            dialog = (TextView) view.findViewById(R.id.dialog);
            // The side bar shows the touched letter in this dialog TextView.
            sideBar.setTextView(dialog);

            //设置右侧触摸监听
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s, boolean isAuto) {
                    //该字母首次出现的位置
                    int position = adapter.getPositionForSection(s.charAt(0));
                    // getPositionForSection gives the first row of the touched letter's section,
                    // or -1 when no row has that letter, in which case the list stays where it is.
                    // The listener uses adapter, which is only assigned further down, so it
                    // depends on touches arriving after initViews has finished.
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }

                }
            });

            sortListView = (ListView) view.findViewById(R.id.listviewPlace);
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // An item click only shows the row index in a toast.
                    ToastView.setToast(context, "=position=" + position);
                }
            });


            // The order matters: names become SortModels, are sorted by letter, and only then go
            // into a new SortAdapter, so the adapter's sections follow the sorted order.
            SourceDateList = filledData(dateeeStrings);
            // 根据a-z进行排序源数据
            Collections.sort(SourceDateList, pinyinComparator);
            adapter = new SortAdapter(context, SourceDateList);
            sortListView.setAdapter(adapter);
        }

        /**
         * 为ListView填充数据
         */
        private List<SortModel> filledData(String[] date) {
            // Each name keeps its text. Its section letter is the uppercased first character of
            // the spelling from getSelling when that is A–Z, and "#" otherwise; for example, a
            // spelling starting with "4" gets "#". When the spelling is empty, no letter is set.
            // The output keeps the input order.
            List<SortModel> mSortList = new ArrayList<SortModel>();

            for (int i = 0; i < date.length; i++) {
                SortModel sortModel = new SortModel();
                sortModel.setName(date[i]);
                //汉字转换成拼音
                String pinyin = characterParser.getSelling(date[i]);
                if (!"".equals(pinyin)) {
                    String sortString = pinyin.substring(0, 1).toUpperCase();

                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        sortModel.setSortLetters(sortString.toUpperCase());
                    } else {
                        sortModel.setSortLetters("#");
                    }
                }

                mSortList.add(sortModel);
            }
            return mSortList;

        }

        /**
         * 根据输入框中的值来过滤数据并更新ListView
         */
        private void filterData(String filterStr, SortAdapter adapter) {
            // An empty filter uses the full source list, which the sort below then reorders in
            // place. Otherwise it keeps names that contain the filter text or whose spelling
            // starts with it. Either way the result is re-sorted and handed to the given adapter.
            List<SortModel> filterDateList = new ArrayList<SortModel>();

            if (TextUtils.isEmpty(filterStr)) {
                filterDateList = SourceDateList;
            } else {
                filterDateList.clear();
                for (SortModel sortModel : SourceDateList) {
                    String name = sortModel.getName();
                    if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                        filterDateList.add(sortModel);
                    }
                }
            }

            // 根据a-z进行排序
            Collections.sort(filterDateList, pinyinComparator);
            adapter.updateListView(filterDateList);
        }

    }


    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        // Sets the title and routes clicks on the back area to this activity's onClick.
        tvMainTitle.setText(getString(R.string.tv_title_place));
        linearBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
    }

    @Override
    public void onClick(View v) {
        // Runs the parent handler first, then treats a click on the back area as a back press.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linearBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

}
