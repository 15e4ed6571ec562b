/*
 * Robolectric tests of the mine tab's settings: fuel price limits and history, vehicle and owner
 * info edits, and About with its version check, hotline and site. They also cover the SMS invite
 * and the maintenance hint toggle. Tests that change data log in as a new owner through
 * loginNewOwner, while read-only ones use demo. Intents leaving the app are read from the end of
 * phone.outside, and hintIcon tells the toggle's two drawables apart.
 */
package com.jallalor.mtb.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jallalor.mtb.activity.AboutInfoActivity;
import com.jallalor.mtb.activity.JinbenTengActivity;
import com.jallalor.mtb.activity.MainActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.SetInfoShowActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fuel price, vehicle and owner info, About, invite by SMS and the maintenance toggle. */
public class SettingsTest extends SettingsBase {

    @Test
    public void aFuelPriceOutsideThreeToFifteenIsRefusedAndASavedOneShowsOnMineAndInTheHistory() throws Exception {
        // A price of 2 is under the 3 to 15 range, so a toast shows and the edit screen stays
        // open.
        loginNewOwner().tap("bnMainMine").tap("燃油价格").type("editText_set_oilprice_price", "2").tap("linearRight");
        assertEquals("燃油价格应在3-15元之间", phone.lastToast);
        assertEquals(SetInfoShowActivity.class, phone.foreground().getClass());
        // 7.9 is inside the range, so it is saved and the screen closes back to MainActivity.
        phone.type("editText_set_oilprice_price", "7.9").tap("linearRight");
        assertEquals(MainActivity.class, phone.foreground().getClass());
        assertEquals("7.9元/升", text("textView_set_oilprice"));
        phone.tap("燃油价格");
        // Exactly one history row shows that the refused 2 was never recorded.
        assertEquals(1, ((ListView) phone.find("listView_set_oilprice_histroy")).getCount());
        assertEquals("7.9元/升", text("tvPriceFuelPrice"));
    }

    @Test
    public void theVinEngineNumberAndPlateEditedAreWhatTheVehicleInfoShowsNext() throws Exception {
        loginNewOwner().tap("bnMainMine").tap("车辆信息");
        assertEquals("未绑定", text("textView_set_snhasorno"));
        // The VIN field refuses 16 characters with a toast and stays open; 17 are saved.
        phone.tap("linear_set_device_vin").type("editText_edit", "lsvab2br8en12345").tap("linearRight");
        assertEquals("请输入17位车架号", phone.lastToast);
        phone.type("editText_edit", "lsvab2br8en123457").tap("linearRight")
                .tap("linear_set__device_fadong").type("editText_edit_fadong", "ea888123").tap("linearRight")
                .tap("linear_set_carinfo_num").type("editText_carinfo_carnum_edit", "粤B67890").tap("linearRight");
        assertEquals(SetInfoShowActivity.class, phone.foreground().getClass());
        // The VIN and engine number typed in lower case come back upper-cased; the plate is shown
        // as typed.
        assertEquals("LSVAB2BR8EN123457", text("textView_register_device_test"));
        assertEquals("EA888123", text("tv_set_device_fadong"));
        assertEquals("粤B67890", text("tv_register_device_carnum"));
    }

    @Test
    public void theOwnersNameGenderAndAddressEditedAreWhatTheOwnerInfoShowsNext() throws Exception {
        loginNewOwner().tap("bnMainMine").tap("车主信息")
                .tap("linear_set_carpeople_realname").type("editText_carpeople_name_edit", " 李雷 ").tap("linearRight")
                .tap("linear_set_carpeople_sex").tap("radioButton2").tap("确定")
                .tap("linear_set_carpeople_place").type("editText_carpeople_place_edit", "广州市天河区体育西路1号").tap("linearRight")
                .back().tap("车主信息");
        // The name typed with surrounding spaces is shown trimmed.
        assertEquals("李雷", text("tv_set_carpeople_realname"));
        assertEquals("女", text("tv_set_carpeople_sex"));
        assertEquals("广州市天河区体育西路1号", text("tv_set_carpeople_place"));
    }

    @Test
    public void confirmingTheGenderDialogWithNoChoiceKeepsTheGender() throws Exception {
        loginNewOwner().tap("bnMainMine").tap("车主信息");
        String gender = text("tv_set_carpeople_sex");
        // Confirming the gender dialog without choosing leaves the stored gender as it was.
        phone.tap("linear_set_carpeople_sex").tap("确定").back().tap("车主信息");
        assertEquals(gender, text("tv_set_carpeople_sex"));
    }

    @Test
    public void aboutShowsTheVersionAgreementHotlinesAndTheCompanySite() {
        login("demo", "demo1234").tap("bnMainMine").tap("关于");
        // Demo's installed version matches the server's, so the up-to-date text shows.
        assertTrue(phone.texts().toString(), phone.texts().contains("已是最新版本"));
        phone.tap("linear_set_about_xieyi");
        assertEquals(AboutInfoActivity.class, phone.foreground().getClass());
        assertTrue(phone.texts().toString(), phone.texts().contains("《免责协议》"));
        phone.back().tap("关于车主助手");
        assertEquals("V1.0.0", text("textView_about_version"));
        phone.tap("linear_about_servicephone");
        Intent dial = phone.outside.get(phone.outside.size() - 1);
        // ACTION_DIAL only opens the dialer with the number; it places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01000000002", dial.getDataString());
        phone.tap("linear_about_officalurl");
        assertEquals(JinbenTengActivity.class, phone.foreground().getClass());
        // The company site opens inside the app's own WebView activity.
        assertEquals("http://cly.company.example/", shadowOf((WebView) phone.foreground().findViewById(R.id.webView_set_jinben)).getLastLoadedUrl());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheBadgeAndOffersTheUpdate() throws Exception {
        login("demo", "demo1234").tap("bnMainMine");
        PackageInfo info = shadowOf(phone.app.getPackageManager()).getInternalMutablePackageInfo(phone.app.getPackageName());
        // The installed versionName is lowered before About opens, so the server's version counts
        // as newer when the screen checks it.
        info.versionName = "V0.9.0";
        phone.tap("关于");
        // The new-version badge shows, and the update prompt appears when the version row is
        // tapped.
        assertEquals(View.VISIBLE, phone.find("imageView_app_new").getVisibility());
        assertFalse(phone.texts().contains("已是最新版本"));
        phone.tap("linear_set_about_version");
        assertTrue(phone.texts().toString(), phone.texts().contains("发现新版本，是否更新？"));
    }

    @Test
    public void inviteOpensTheSmsAppWithTheInvitationAndTheMaintenanceHintToggles() {
        login("demo", "demo1234").tap("bnMainMine").tap("邀请好友");
        Intent sms = phone.outside.get(phone.outside.size() - 1);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // SENDTO with a bare smsto: URI names no recipient; the body is the invite string
        // resource.
        assertEquals("smsto:", sms.getDataString());
        assertEquals(phone.app.getString(R.string.share_invite_people), sms.getStringExtra("sms_body"));
        phone.tap("imageView_set_showorhide_record");
        assertFalse(phone.app.getSharedPreferences("recordnow", 0).getBoolean("recordnow_time", true));
        assertEquals(R.drawable.close_maintain, hintIcon());
        phone.tap("imageView_set_showorhide_record");
        assertTrue(phone.app.getSharedPreferences("recordnow", 0).getBoolean("recordnow_time", false));
        assertEquals(R.drawable.open_maintain, hintIcon());
    }

    private int hintIcon() {
        // The shadow drawable reports the resource id it was created from, which tells the open
        // and closed icons apart.
        return shadowOf(((ImageView) phone.find("imageView_set_showorhide_record")).getDrawable()).getCreatedFromResId();
    }
}
