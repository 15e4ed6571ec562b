/*
 * Robolectric tests of the home screen after logging in as demo. They compare the map's centre
 * with the car position the stub server reports, and check that the find-car button opens
 * navigation and returns to MainActivity. They also feed decoded scan text straight into
 * MipcaActivityCapture.handleDecode to check which title and URL the report screen loads.
 * carOnServer is the one helper; it queries the server directly rather than through the app.
 */
package com.jallalor.mtb.home;

import android.webkit.WebView;

import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.jallalor.mtb.AppTest;
import com.jallalor.mtb.activity.BNavigatorActivity;
import com.jallalor.mtb.activity.MainActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.set.selfreport.SelfScanReportActivity;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.thirdparty.MipcaActivityCapture;

import org.json.JSONObject;
import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On the home map: where the car is, navigating to it, and a scanned diagnosis report. */
public class CarMapTest extends AppTest {

    /** Where the server says demo's car is now, as the app's map draws it (Baidu coordinates). */
    static LatLng carOnServer() throws Exception {
        // SERVICE=19 is posted as the demo user, and LATITUDE and LONGITUDE are read from the JSON
        // reply; a missing key throws JSONException and fails the calling test.
        JSONObject o = new JSONObject(post("SERVICE=19&USER=demo"));
        // The raw pair goes through DateNow.jiupian before it is returned, so callers compare it
        // with the map's camera target rather than with the server's own figures.
        return DateNow.jiupian(new LatLng(o.getDouble("LATITUDE"), o.getDouble("LONGITUDE")));
    }

    @Test
    public void theHomeMapCentresOnTheCarsReportedPosition() throws Exception {
        login("demo", "demo1234");
        // The camera target is read straight after login, so the home screen must already have
        // centred the map by the time login returns.
        LatLng centre = ((TextureMapView) phone.foreground().findViewById(R.id.bmapView_main)).getMap().getMapStatus().target;
        LatLng car = carOnServer();
        // A tolerance of 0.003 degrees on each axis, roughly 330 m of latitude, absorbs small
        // differences between the server's position and the camera target.
        assertEquals(car.latitude, centre.latitude, 0.003);
        assertEquals(car.longitude, centre.longitude, 0.003);
    }

    @Test
    public void findCarNavigatesFromMyPositionToTheCar() {
        login("demo", "demo1234").tap("imageView_main_findcar");
        assertEquals(BNavigatorActivity.class, phone.foreground().getClass());
        assertTrue(phone.texts().toString(), phone.texts().contains("导航中：我的位置 → 终点位置"));
        phone.back();
        assertEquals(MainActivity.class, phone.foreground().getClass());
    }

    @Test
    public void aScannedReportCodeOpensTheDiagnosisReport() {
        // The cast on the next line needs linearBack to have opened the scanner; any other
        // foreground activity throws ClassCastException.
        login("demo", "demo1234").tap("linearBack");
        ((MipcaActivityCapture) phone.foreground()).handleDecode("http://wx.carreport.example/wechat/diagnose?vin=LSVAB2BR8EN123456&uuid=7f3a21");
        // handleDecode is called directly instead of scanning a frame, and settle lets the
        // activity start it triggers run before the foreground is read.
        phone.settle();
        assertEquals(SelfScanReportActivity.class, phone.foreground().getClass());
        assertTrue(phone.texts().toString(), phone.texts().contains("自诊断报告"));
        WebView web = (WebView) phone.foreground().findViewById(R.id.wvDiagnosisReport);
        // A diagnose link with a uuid is rewritten to the detail path ending in that uuid; its vin
        // parameter does not appear in the loaded URL.
        assertEquals("http://wx.carreport.example/wechat/diagnose/detail/7f3a21", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aScannedOtherLinkIsShownAsItIs() {
        login("demo", "demo1234").tap("linearBack");
        ((MipcaActivityCapture) phone.foreground()).handleDecode("http://www.example.com/page");
        phone.settle();
        assertTrue(phone.texts().toString(), phone.texts().contains("扫码报告"));
        WebView web = (WebView) phone.foreground().findViewById(R.id.wvDiagnosisReport);
        // Any other link is loaded unchanged under the generic scan-report title.
        assertEquals("http://www.example.com/page", shadowOf(web).getLastLoadedUrl());
    }
}
