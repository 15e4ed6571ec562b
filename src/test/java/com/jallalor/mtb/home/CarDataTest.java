/*
 * Tests the car-condition dashboard opened from imageView_main_record as "demo", and the history
 * and statistics screens under it. Dates are computed from StubServer.today(), not the device
 * clock, so expected strings line up with the served data. day() formats such a date, and pick()
 * drives the newest DatePickerDialog to it. range() opens the start/end dialog and picks both ends
 * in order. Chart bars are read back by drawing the chart into an offscreen bitmap and reading the
 * texts that Robolectric's canvas recorded, while the custom views hand out their data lists
 * directly.
 */
package com.jallalor.mtb.home;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.jallalor.cly.sdk.bean.Speed;
import com.jallalor.cly.sdk.bean.Voltage;
import com.jallalor.garagebid.view.AverageSpeedView;
import com.jallalor.garagebid.view.BatteryView;
import com.jallalor.garagebid.view.OilRemainView;
import com.jallalor.mtb.AppTest;
import com.jallalor.mtb.Phone;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.StatisticalActivity;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The vehicle-condition dashboard, its history charts, the period statistics and their shares. */
public class CarDataTest extends AppTest {

    /**
     * Goes back daysAgo days from the stub's today and formats the date with pattern; day(1,
     * "MM-dd") gives yesterday as month and day, the form a daily bar's label takes.
     */
    static String day(int daysAgo, String pattern) {
        Calendar c = StubServer.today();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    static String day(int daysAgo) {
        return day(daysAgo, "yyyy-MM-dd");
    }

    private Phone openRecord() {
        return login("demo", "demo1234").tap("imageView_main_record");
    }

    /** Sets the date picker on top to the day daysAgo days back and confirms it. */
    private Phone pick(int daysAgo) {
        Calendar c = StubServer.today();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Takes the latest dialog that Robolectric recorded, so a picker must have just opened.
        // Clicking its positive button applies the date, and settle() lets the screen respond.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return phone.settle();
    }

    /** Chooses a range in the start/end dialog that the tapped date opens. */
    private Phone range(String dateView, int fromDaysAgo, int toDaysAgo) {
        // The start date is picked and confirmed before the end field is tapped, because each pick
        // closes its own picker.
        phone.tap(dateView).tap("textView_dialog_starttime");
        pick(fromDaysAgo).tap("textView_dialog_endtime");
        return pick(toDaysAgo).tap("确定");
    }

    /**
     * The cast is unchecked: the caller's expected type decides T, so a wrong id or type shows up
     * as a ClassCastException at the call site.
     */
    private <T> T view(int id) {
        return (T) phone.foreground().findViewById(id);
    }


    /** The bars the chart on screen draws: label to value. */
    private Map<String, Double> bars() {
        View chart = ((ViewGroup) view(R.id.chart_show)).getChildAt(0);
        // Bitmap.createBitmap rejects a zero size, so the chart must have been laid out before it
        // is drawn.
        assertTrue(chart.getHeight() > 0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // The recorded texts are read as n labels followed by n values, with one more text at the
        // end. For example, 15 recorded texts give n = 7, with labels at 0 to 6 and values at 7 to
        // 13.
        int n = (drawn.getTextHistoryCount() - 1) / 2;
        Map<String, Double> bars = new LinkedHashMap<>();
        // LinkedHashMap keeps the bars in the order they were drawn.
        for (int i = 0; i < n; i++) bars.put(drawn.getDrawnTextEvent(i).text, Double.valueOf(drawn.getDrawnTextEvent(n + i).text));
        return bars;
    }

    /** Shares by SMS from the share board that the tapped icon opens; returns what went out. */
    private String shareBySms(String icon) {
        phone.tap(icon);
        assertTrue(phone.texts().contains("分享到"));
        phone.tap("短信");
        List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareAction");
        // The newest log entry is what this share sent out.
        return shared.get(shared.size() - 1).msg;
    }

    @Test
    public void theDashboardShowsTheCarsTotalsSinceItsFirstTrip() {
        openRecord();
        // The dashboard's start date is 29 days before the stub's today.
        assertEquals("统计开始：" + day(29), text("textView_record_starttime"));
        assertTrue(phone.texts().contains("有故障"));
        List<String> texts = phone.texts();
        // The value right after the mileage label must be a number with one decimal followed by
        // km, such as "123.4km".
        assertTrue(texts.toString(), texts.get(texts.indexOf("行驶里程") + 1).matches("\\d+\\.\\dkm"));
        assertEquals(5, ((ViewGroup) view(R.id.linearLayout_record)).getChildCount());
    }

    @Test
    public void batteryHistoryShowsTheVoltagesOfTheChosenWeek() {
        openRecord().tap("电瓶电压");
        range("textview_starttime", 6, 0);
        assertTrue(phone.texts().containsAll(Arrays.asList(day(6), day(0))));
        List<Voltage> volts = ((BatteryView) view(R.id.surfaceView)).getData();
        assertFalse(volts.isEmpty());
        assertTrue(volts.get(0).getTIME(), volts.get(0).getTIME().startsWith(day(6)));
        // Every voltage must lie strictly between 11 and 15.
        for (Voltage v : volts) assertTrue(v.getVOLTAGE(), Double.parseDouble(v.getVOLTAGE()) > 11 && Double.parseDouble(v.getVOLTAGE()) < 15);
    }

    @Test
    public void aBatteryRangeOfMoreThanSevenDaysIsRefused() {
        openRecord().tap("电瓶电压");
        phone.tap("textview_starttime").tap("textView_dialog_starttime");
        // Only the start is moved, to 8 days back, before confirming.
        pick(8).tap("确定");
        assertTrue(phone.texts().toString(), phone.texts().contains("请查询7天内的数据"));
        phone.tap("dialog_yes");
        // The refused start date must not stay on screen.
        assertFalse(phone.texts().contains(day(8)));
    }

    @Test
    public void remainingFuelShowsTheLevelsOfTheChosenMonth() {
        openRecord().tap("剩余油量");
        range("textview_starttime", 29, 0);
        List<?> levels = ((OilRemainView) view(R.id.oilRemainView)).getData();
        // A range from 29 days back to today must give more than 29 levels.
        assertTrue(levels.size() > 29);
        assertTrue(phone.texts().containsAll(Arrays.asList(day(29), day(0))));
    }

    @Test
    public void theMileageChartShowsDaysMonthsAndYearsAndIsShared() {
        openRecord().tap("行驶里程");
        Map<String, Double> days = bars();
        // The day view holds 7 bars, and the month view below holds 6; in the year view only
        // yesterday's year is checked.
        assertEquals(7, days.size());
        assertTrue(days.toString(), days.get(day(1, "MM-dd")) > 0);
        phone.tap("imageView_record_allmiles_month");
        assertEquals(6, bars().size());
        assertTrue(bars().get(day(1, "yyyy-MM")) > 0);
        phone.tap("imageView_record_allmiles_year");
        assertTrue(bars().get(day(1, "yyyy")) > 0);
        assertTrue(shareBySms("imageView_allmiles_share").contains("/4s_web/histogram.jsp?"));
    }

    @Test
    public void theFuelChartShowsLitresUsedAndIsShared() {
        openRecord().tap("累计油耗");
        Map<String, Double> days = bars();
        assertEquals(7, days.size());
        // Yesterday's litres must lie strictly between 0 and 10.
        assertTrue(days.toString(), days.get(day(1, "MM-dd")) > 0 && days.get(day(1, "MM-dd")) < 10);
        assertTrue(shareBySms("imageView_allfuel_share").contains("/4s_web/histogram.jsp?"));
    }

    @Test
    public void theHundredKmChartShowsConsumptionAndIsShared() {
        openRecord().tap("百公里油耗");
        phone.tap("imageView_record_hundred_mouth");
        Map<String, Double> months = bars();
        assertEquals(6, months.size());
        double l100 = months.get(day(1, "yyyy-MM"));
        assertTrue(months.toString(), l100 > 3 && l100 < 20);
        assertTrue(shareBySms("imageView_hundredmiles_share").contains("/4s_web/histogram.jsp?"));
    }

    @Test
    public void theAverageSpeedChartShowsTheChosenDay() {
        openRecord().tap("平均速度").tap("textView_routemanager_record_date");
        pick(1);
        List<Speed> speeds = ((AverageSpeedView) view(R.id.avgSpeedView)).getData();
        assertFalse(speeds.isEmpty());
        // Every speed point's time starts with yesterday's date, so no point from another day is
        // shown.
        for (Speed s : speeds) assertTrue(s.getTIME(), s.getTIME().startsWith(day(1)));
    }

    @Test
    public void statisticsForAWeekSumTheDailyMileageAndAreShared() {
        openRecord().tap("行驶里程").tap("textView_routemanager_record_date");
        pick(1);
        double week = 0;
        // Sums the bars of the chart shown after picking yesterday.
        for (double km : bars().values()) week += km;
        phone.tap("imageView_record_allmiles_statistical");
        assertEquals(StatisticalActivity.class, phone.foreground().getClass());
        range("textview_starttime", 7, 1);
        // The statistics total from 7 to 1 days back must match that sum to within 0.5.
        assertEquals(week, Double.parseDouble(text("tv_record_allmiles")), 0.5);
        assertTrue(shareBySms("ivRight").contains("/4s_web/statistics.jsp?"));
    }

    @Test
    public void statisticsRefuseARangeOfNinetyDays() {
        openRecord().tap("累计油耗").tap("imageView_record_allfuel_statictical");
        phone.tap("textview_starttime").tap("textView_dialog_starttime");
        // A start 90 days back must be refused with the span message.
        pick(90).tap("确定");
        assertTrue(phone.texts().toString(), phone.texts().contains("查询时间跨度需小于90天"));
    }
}
