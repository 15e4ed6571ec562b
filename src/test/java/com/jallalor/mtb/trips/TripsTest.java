/*
 * Robolectric tests of the trip records under the manager screen. They cover listing a date range
 * with its totals, the 30-day limit, replaying one or several chosen trips, sharing, deleting, and
 * the live monitor. Days are counted from StubServer.today(), so expected dates and times follow
 * the stub server's seeded trips. Shares are checked through messages logged under the ShareAction
 * tag rather than through outside intents.
 */
package com.jallalor.mtb.trips;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.jallalor.mtb.AppTest;
import com.jallalor.mtb.Phone;
import com.jallalor.mtb.activity.TrackReplayActivity;
import com.jallalor.mtb.share.DateNow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The trips of a date range with their totals, replay and share, share or delete chosen trips, live monitor. */
public class TripsTest extends AppTest {

    /**
     * Returns the server's day moved by offset, formatted yyyy-MM-dd with zero padding; the month
     * gets 1 added because Calendar months start at 0, so index 2 prints as 03.
     */
    private static String day(int offset) {
        Calendar c = StubServer.today();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return String.format(Locale.CHINA, "%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Logs in, opens the trip records and asks for the days from..to (offsets from the day the server seeded its trips from). */
    private Phone trips(String user, String password, int from, int to) {
        login(user, password).tap("imageView_main_manager").tap("linear_querydate");
        // The start and end dates are set before confirming; see pick for how each dialog is
        // driven.
        pick("textView_dialog_starttime", from);
        pick("textView_dialog_endtime", to);
        return phone.tap("确定");
    }

    private void pick(String field, int offset) {
        phone.tap(field);
        // The tapped field opens a DatePickerDialog; the latest dialog is set and confirmed
        // through its positive button, as a user would.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = StubServer.today();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // updateDate takes Calendar's zero-based month directly, so unlike day() no 1 is added
        // here.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle();
    }


    private List<String> all(String id) {
        List<String> out = new ArrayList<>();
        // Every view whose id name matches is cast to TextView, so a non-text view with that id
        // throws ClassCastException.
        for (View v : phone.views()) if (id.equals(Phone.idName(v))) out.add(((TextView) v).getText().toString());
        return out;
    }

    private static String shared() {
        StringBuilder b = new StringBuilder();
        // Every ShareAction message so far is joined one per line, so a check sees all shares made
        // in the test.
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("ShareAction")) b.append(i.msg).append('\n');
        return b.toString();
    }

    // Two days back: the server lays its latest trips out minutes before it started, yesterday when it starts past midnight.
    @Test
    public void theTripsOfTheDayBeforeYesterdayAreListedNewestFirstWithTheirTotals() {
        trips("demo", "demo1234", -2, -2);
        assertEquals(day(-2), text("textview_starttime"));
        assertEquals(Arrays.asList("福田中心区", "南山区科技园"), all("textView_manager_record_start"));
        double km = 0;
        for (String s : all("textView_manager_record_drive_miles")) km += Double.parseDouble(s);
        // The summed row distances must match the shown total within 0.051, which leaves room for
        // rounding in the displayed figures.
        assertEquals(km, Double.parseDouble(text("textView_manager_record_drive_miles_total")), 0.051);
        assertEquals("55", text("textView_manager_record_drive_time_total3"));
        assertFalse(phone.texts().contains("小时"));
    }

    @Test
    public void aRangeOfThirtyDaysOrMoreIsRefusedAndTheListStays() {
        // From -30 to 0 is refused with a dialog, and after dismissing it the start field still
        // shows today's DateNow.TimeNow(), so the range was not applied.
        trips("demo", "demo1234", -30, 0);
        assertTrue(phone.texts().toString(), phone.texts().contains("查询时间跨度不能超过30天"));
        phone.tap("dialog_yes");
        assertEquals(DateNow.TimeNow(), text("textview_starttime"));
    }

    @Test
    public void aTripReplaysItsTrackWithItsFiguresAndIsShared() {
        trips("demo", "demo1234", -2, -2);
        // The second row's distance is kept before opening that row, and the replay screen must
        // show the same figure.
        String km = all("textView_manager_record_drive_miles").get(1);
        phone.row("pull_refresh_list", 1);
        assertEquals(TrackReplayActivity.class, phone.foreground().getClass());
        assertTrue(text("replay_date"), text("replay_date").startsWith(day(-2) + " 08:1"));
        assertEquals(km, text("replay_drive"));
        phone.tap("imageView_replay_play");
        assertEquals(day(-2), text("textView_replay_time2"));
        phone.tap("分享").tap("短信");
        assertTrue(shared(), shared().contains("4s_web/replay.jsp"));
    }

    @Test
    public void chosenTripsReplayAsOneTrackAndAreSharedThroughAServerKey() {
        // In edit mode each tapped row is chosen, and the title counts the chosen rows.
        trips("demo", "demo1234", -2, -2).tap("编辑").row("listView_every", 0).row("listView_every", 1);
        assertEquals("已选择2项", text("tvMainTitle"));
        phone.tap("imageView_record_route_track");
        String range = text("replay_date");
        // The merged replay runs from the earlier trip's morning start to an evening time on the
        // same day.
        assertTrue(range, range.startsWith(day(-2) + " 08:1") && range.contains(day(-2) + " 18:"));
        phone.tap("分享").tap("短信");
        assertTrue(shared(), shared().contains("4s_web/replayMore.jsp"));
    }

    @Test
    public void chosenTripsAreSharedOrDeletedForGood() {
        trips("driver", "drive1616", -2, -1);
        assertEquals(3, all("textView_manager_record_start").size());
        // Rows 0 and 1 stay chosen after the share, which the delete step below relies on.
        phone.tap("编辑").row("listView_every", 0).row("listView_every", 1).tap("imageView_record_route_share").tap("短信");
        assertTrue(shared(), shared().contains("4s_web/replayMore.jsp"));
        assertTrue(phone.texts().contains("宝安国际机场"));
        // Tapping rows 0 and 1 again clears them, so only row 2 is deleted; that is why a fresh
        // query finds 2 of the 3 trips.
        phone.row("listView_every", 0).row("listView_every", 1).row("listView_every", 2).tap("imageView_record_route_delete").tap("button_prompt_yes");
        assertEquals("删除成功", phone.lastToast);
        assertFalse(phone.texts().contains("宝安国际机场"));
        // Re-running the query reloads from the server, showing the delete is stored there and not
        // only removed from the list.
        phone.back().tap("linear_querydate").tap("确定");
        assertEquals(2, all("textView_manager_record_start").size());
        assertFalse(phone.texts().contains("宝安国际机场"));
    }

    @Test
    public void theLiveMonitorShowsTheDrivingCarsSpeedRevsAndStart() {
        login("driver", "drive1616").tap("imageView_main_manager").tap("imageView_manager_monitor");
        // Each regex needs a non-zero value, so the seeded car must be driving when the monitor
        // reads it.
        assertTrue(text("textView_fragment_monitor_speednow"), text("textView_fragment_monitor_speednow").matches("[1-9]\\d*\\.\\dkm/h"));
        assertTrue(text("textView_real_speed"), text("textView_real_speed").matches("[1-9]\\d*rpm"));
        assertTrue(text("textView_monitor_starttime"), text("textView_monitor_starttime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("90℃", text("textView_real_temperature"));
    }
}
