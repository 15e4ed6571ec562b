/*
 * Navigation tests as "demo" from the found tab's navigation entry. navigates() asserts that the
 * navigator screen opened and that back returns to FragmentSaveActivity, so each tap that should
 * start navigation is followed by it. A place navigated to once is expected again both on the
 * start screen and in the search history. Home and company are set once and are still there after
 * leaving.
 */
package com.jallalor.mtb.found;

import android.widget.RadioButton;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.jallalor.mtb.AppTest;
import com.jallalor.mtb.Phone;
import com.jallalor.mtb.activity.BNavigatorActivity;
import com.jallalor.mtb.activity.FragmentSaveActivity;
import com.jallalor.mtb.activity.PlaceSearchRouteGuideActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Navigate to a searched, remembered or map-picked place; home and company; navigation preferences. */
public class RoadNavTest extends AppTest {

    private Phone roadNav() {
        return login("demo", "demo1234").tap("bnMainFound").tap("导航");
    }

    /** Starts the navigation that the last tap asked for and comes back from it. */
    private void navigates() {
        // describe() in the message shows which screen is in front when the navigator did not
        // open.
        assertEquals(phone.describe(), BNavigatorActivity.class, phone.foreground().getClass());
        phone.back();
        assertEquals(FragmentSaveActivity.class, phone.foreground().getClass());
    }


    @Test
    public void aSearchedPlaceIsNavigatedToAndThenOfferedFromBothHistories() {
        roadNav().tap("linear_roadnav_search").type("editText_place_search", "天安门");
        phone.tap("北京市东城区天安门广场");
        assertEquals(PlaceSearchRouteGuideActivity.class, phone.foreground().getClass());
        assertEquals("天安门广场", text("textView_road_ruide"));
        phone.tap("linear_road_guide_adapter");
        navigates();
        // The place just navigated to is now offered on the navigation screen itself.
        phone.tap("天安门广场");
        navigates();
        // Nothing is typed this time, so the address must come from the search history.
        phone.tap("linear_roadnav_search").tap("北京市东城区天安门广场");
        assertEquals("天安门广场", text("textView_road_ruide"));
        phone.tap("linear_road_guide_adapter");
        navigates();
    }

    @Test
    public void aPointPickedOnTheMapIsNavigatedTo() {
        roadNav().tap("imageView_map_point");
        ((MapView) phone.find("roadnav_map_point")).getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.2378, 121.4819)));
        phone.settle();
        assertEquals("上海市黄浦区人民大道", text("textView_map_point_place"));
        phone.tap("imageView_roadnav_map_point_finish");
        navigates();
        assertTrue(phone.texts().contains("上海市黄浦区人民大道"));
    }

    @Test
    public void homeAndCompanyAreSetOnceAndNavigatedToWithOneTap() {
        // the 搜索 button searches in the city of the located address (广东省深圳市…)
        roadNav().tap("linear_home").type("editText_place_common", "世界之窗").tap("搜索").tap("linear_road_guide_adapter");
        assertEquals("世界之窗", text("textView_home"));
        // 我的位置 sets the company to the located address.
        phone.tap("textView_company").tap("我的位置");
        assertEquals("广东省深圳市福田区福中三路", text("textView_company"));
        // Leaving and reopening the navigation entry checks that home was kept.
        phone.back().tap("导航");
        assertEquals("世界之窗", text("textView_home"));
        phone.tap("linear_home");
        navigates();
        phone.tap("linear_company");
        navigates();
    }

    @Test
    public void navigationPreferencesAreKept() {
        roadNav().tap("linearRight").tap("radio_night").tap("radio_minmoney").tap("radio_silence").back();
        phone.tap("linearRight");
        // Each of the three options chosen before leaving must still be checked after reopening.
        for (String id : new String[]{"radio_night", "radio_minmoney", "radio_silence"}) {
            assertTrue(id, ((RadioButton) phone.find(id)).isChecked());
        }
    }
}
