/*
 * Robolectric tests of the service tab's shop and technician lists, mostly as demo in Shenzhen.
 * They cover the default order, the sort and the kind and area filters, the map view, and keyword
 * search with its history. They also cover the detail screens' dial and navigate buttons and the
 * e-mall WebView in the shop tab. The names, distances and numbers asserted are the stub server's
 * seed data, so the tests depend on that data staying as it is. The mall tests reach the page's
 * JavaScript bridge through the WebView shadow.
 */
package com.jallalor.mtb.service;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.jallalor.mtb.activity.DtcShopsDetailsActivity;
import com.jallalor.mtb.activity.GoldMapActivity;
import com.jallalor.mtb.activity.GoldShopsDetailActivity;
import com.jallalor.mtb.activity.MainActivity;
import com.jallalor.mtb.share.DateNow;

import org.junit.Test;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Shops and technicians of the service tab, their details, and the e-mall. */
public class ShopsTest extends ServiceBase {

    /** The mall's WebView: Robolectric's WebView measures 0x0, so it is found by its id rather than on the screen. */
    private WebView mall() {
        // The id is resolved by name against the foreground activity's own package, so no compiled
        // R field is needed.
        Activity a = phone.foreground();
        return (WebView) a.findViewById(a.getResources().getIdentifier("wvShops", "id", a.getPackageName()));
    }

    /** Types the keyword into the search box and presses the keyboard's enter key. */
    private void search(String keyword) {
        phone.type("etSearchGold", keyword).enter("etSearchGold");
    }

    @Test
    public void nearbyShopsOfMyCityComeNearestFirstAndOpenTheirDetails() {
        service("深圳");
        // The nearest seeded shop, at 2.0km, must come first, ahead of the one at 14.0km.
        assertEquals("福田车友快修连锁中心", text("tvNameItemSS"));
        assertShows("2.0km", "深圳南山大众特约维修站", "14.0km");
        phone.tap("深圳南山大众特约维修站");
        assertEquals(GoldShopsDetailActivity.class, phone.foreground().getClass());
        assertShows("深圳南山大众特约维修站", "深圳市南山区南海大道2088号", "营业时间：08:30-18:00", "1862", "4.8分");
    }

    @Test
    public void theServiceTabOffersToSwitchToTheCityWhereIAm() {
        // Picking Beijing, leaving for the first tab and returning makes the service tab compare
        // the picked city with the located one and offer to switch.
        service("北京").tap("bnMainFirst").tap("bnMainService");
        assertShows("定位到您当前在深圳，是否切换到深圳？");
        phone.tap("button_prompt_yes").tap("ibSShops");
        assertShows("福田车友快修连锁中心");
        // After accepting, the shop list holds only Shenzhen's seeded shops.
        assertFalse(phone.texts().contains("北京朝阳本田特约店"));
    }

    @Test
    public void maintenanceShopsFilterByKindAndAreaAndShowOnTheMap() {
        service("深圳").tap("ibSShops");
        // The maintenance list has its own default first entry, and bnDistanceShopsS re-sorts it
        // so the nearest shop leads.
        assertEquals("科兴汽车综合维修厂", text("tvNameItemSS"));
        phone.tap("bnDistanceShopsS");
        assertEquals("福田车友快修连锁中心", text("tvNameItemSS"));
        // The 4S kind filter keeps the two dealer shops, and the map pager's count of 2 matches
        // that filtered list.
        phone.tap("ibCategoryShopsS").tap("rgTypeFoursShops").tap("bnTypeFinishPSS");
        assertShows("深圳南山大众特约维修站", "宝安丰田4S店");
        assertFalse(phone.texts().contains("福田车友快修连锁中心"));
        phone.tap("bnTitlePlaceSS");
        assertEquals(GoldMapActivity.class, phone.foreground().getClass());
        assertEquals(2, ((ViewPager) phone.find("vpGoldMap")).getAdapter().getCount());
        assertShows("深圳南山大众特约维修站");
        // The area filter keeps the kind filter: Futian has no 4S shop, so the empty text shows
        // until the kind is reset to all.
        phone.back().tap("ibAreaShopsS").tap("福田区");
        assertShows("暂无商家");
        phone.tap("ibCategoryShopsS").tap("rgTypeAllShops").tap("bnTypeFinishPSS");
        assertShows("福田车友快修连锁中心");
        assertFalse(phone.texts().contains("宝安丰田4S店"));
    }

    @Test
    public void techniciansFilterByGradeShowOnTheMapAndLeadToTheirShop() {
        service("深圳").tap("ibSPeople");
        assertShows("王师傅", "李师傅", "赵师傅", "陈师傅");
        // The grade filter narrows the four seeded technicians down to one.
        phone.tap("ibCategoryShopsS").tap("rbRankTechnicianTA").tap("bnRankFinishPSS");
        assertShows("王师傅");
        assertFalse(phone.texts().contains("李师傅"));
        phone.tap("bnTitlePlaceSS");
        assertEquals(GoldMapActivity.class, phone.foreground().getClass());
        assertShows("王师傅", "(5)", "926次");
        phone.back().tap("王师傅");
        assertEquals(DtcShopsDetailsActivity.class, phone.foreground().getClass());
        assertShows("王师傅", "深圳南山大众特约维修站", "大众发动机、DSG变速箱");
        // The technician detail links to the shop the technician works at.
        phone.tap("rlShopsDSD");
        assertEquals(GoldShopsDetailActivity.class, phone.foreground().getClass());
        assertShows("深圳南山大众特约维修站", "深圳市南山区南海大道2088号");
    }

    @Test
    public void searchFindsShopsAndTechniciansByKeywordAndKeepsTheHistory() {
        service("深圳").tap("ibSShops").tap("linearSearchGold");
        search("快修");
        assertShows("福田车友快修连锁中心");
        assertFalse(phone.texts().contains("科兴汽车综合维修厂"));
        // Reopening search lists the earlier keyword as history, and tapping it runs that search
        // again.
        phone.back().tap("linearSearchGold").tap("快修");
        phone.tap("福田车友快修连锁中心");
        assertEquals(GoldShopsDetailActivity.class, phone.foreground().getClass());
        phone.back().back().back().tap("ibSPeople").tap("linearSearchGold");
        search("丰田");
        // This keyword appears in no technician's name, yet it still finds two of them and leaves
        // the third out.
        assertShows("李师傅", "赵师傅");
        assertFalse(phone.texts().contains("王师傅"));
        phone.tap("赵师傅");
        assertEquals(DtcShopsDetailsActivity.class, phone.foreground().getClass());
        assertShows("赵师傅", "宝安丰田4S店");
    }

    @Test
    public void shopDetailsDialTheShopAndNavigateOnlyWithAnInstalledMapApp() {
        service("深圳").tap("福田车友快修连锁中心").tap("ibPhoneShopsD");
        // phone.outside records intents that leave the app; the newest one carries the shop's
        // number as a tel: URI.
        assertEquals("tel:0755-83456789", phone.outside.get(phone.outside.size() - 1).getDataString());
        phone.tap("ibNavShopsD").tap("bnBaiduMap");
        // Robolectric's package manager has no map apps installed, so each navigation choice ends
        // in a toast rather than an outside intent.
        assertEquals("没有安装百度地图客户端", phone.lastToast);
        phone.tap("ibNavShopsD").tap("bnGaodeMap");
        assertEquals("没有安装该客户端", phone.lastToast);
        phone.back().tap("ibSPeople").tap("李师傅").tap("ibPhoneDSD");
        assertEquals("tel:13723456789", phone.outside.get(phone.outside.size() - 1).getDataString());
    }

    @Test
    public void theMallOpensInTheShopTabAndWeChatPayAnswersNotInstalled() throws Exception {
        login("demo", "demo1234").tap("bnMainShops");
        WebView web = mall();
        // The mall URL carries the customer number and the user name as guid.
        assertEquals("http://mall.example/emall-portal/index.html?customerno=019022&guid=demo", shadowOf(web).getLastLoadedUrl());
        Object order = shadowOf(web).getJavascriptInterface("Order1");
        // getMethod finds the public wxPay; setAccessible lets it be invoked even when the bridge
        // class itself is not public.
        Method pay = order.getClass().getMethod("wxPay", String.class);
        pay.setAccessible(true);
        // A minimal payment JSON is passed, as page script would pass it, and the toast after
        // settle shows the payment app is missing.
        pay.invoke(order, "{\"appid\":\"wx0\",\"partnerid\":\"1\",\"prepayid\":\"p\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
        phone.settle();
        assertEquals("您还没有安装微信或微信版本过低", phone.lastToast);
    }

    @Test
    public void anOwnerWithoutDeviceIsOfferedTheDeviceInTheMall() throws Exception {
        // nanoTime modulo 10^8, zero-padded to eight digits, gives a per-run id: 1234567 becomes
        // 01234567. That makes both the user name and the eleven-digit phone number 13601234567.
        String id = String.format("%08d", System.nanoTime() % 100000000L), user = "buyer" + id;
        // SERVICE=63 registers the account with DateNow.encryptionMD5 of the password, while login
        // below takes the plain text.
        post("SERVICE=63&USER=" + user + "&TEL=136" + id + "&PWD=" + DateNow.encryptionMD5("pass1234"));
        // An owner with no device sees the buy offer, which lands on MainActivity with the mall
        // showing the device item page for this user.
        login(user, "pass1234").tap("button_buy_device");
        assertEquals(MainActivity.class, phone.foreground().getClass());
        WebView web = mall();
        assertEquals("http://mall.example/emall-portal/specific/item/cly.action?customerno=019022&guid=" + user,
                shadowOf(web).getLastLoadedUrl());
    }
}
