/*
 * Runs acceleration tests as "keeper" and follows the result into the report, the share and the
 * record list. runTo taps the target speed's button, starts the check and dismisses the notice. It
 * then waits in one-second steps for the report screen, and each test builds on that report.
 */
package com.jallalor.mtb.found;

import android.view.ViewGroup;

import com.jallalor.mtb.AppTest;
import com.jallalor.mtb.activity.UpSpeedCheckingActivity;
import com.jallalor.mtb.activity.UpSpeedReportActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Acceleration tests of the seeded owner "keeper" (0-100 km/h in 10.2 s), their report and records. */
public class UpSpeedTest extends AppTest {

    /** Starts a 0-to-speed test and waits while the screen polls the car every 5 s, until the report shows. */
    private void runTo(String speedButton) {
        login("keeper", "keep1717").tap("bnMainFound").tap("加速测试").tap(speedButton).tap("imageView_upspeed_check").tap("button_know");
        assertEquals(UpSpeedCheckingActivity.class, phone.foreground().getClass());
        // Waits up to 40 times one second; the describe() message then shows which screen was left
        // in front.
        for (int i = 0; i < 40 && !(phone.foreground() instanceof UpSpeedReportActivity); i++) phone.waitFor(1);
        assertEquals(phone.describe(), UpSpeedReportActivity.class, phone.foreground().getClass());
    }


    @Test
    public void aTestTo80IsRunAndItsReportShownAndShared() {
        runTo("imageView_upspeed_eighty");
        assertEquals("0~80", text("tvUsSpeedType"));
        double seconds = Double.parseDouble(text("tvUsTime"));
        // The 0-80 time must lie strictly between 6.5 s and 8.5 s.
        assertTrue(text("tvUsTime"), seconds > 6.5 && seconds < 8.5);
        assertEquals("粤B17017", text("tvCarNumReport"));
        phone.tap("linearRight").tap("短信");
        List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareAction");
        // Only the newest ShareAction log entry is read, so earlier shares in the run do not
        // count.
        assertTrue(shared.get(shared.size() - 1).msg.contains("/4s_web/acceleration100km.jsp?"));
    }

    @Test
    public void aRecordIsOpenedFromTheListAndDeleted() {
        runTo("imageView_upspeed_sixty");
        String seconds = text("tvUsTime");
        phone.back().tap("linearRight");
        // The first record's time is captured so the same row can be tapped, and later looked for
        // after deletion.
        String when = text("textView_upspeed_time");
        assertEquals(seconds + "秒", text("tv_upspeed_usetime"));
        phone.tap(when);
        assertEquals("0~60", text("tvUsSpeedType"));
        assertEquals(seconds, text("tvUsTime"));
        assertTrue(((ViewGroup) phone.find("linearUpSpeed")).getChildCount() > 0);
        // Deleting with nothing selected must be refused with a toast.
        phone.back().tap("编辑").tap("iv_upspeed_delete");
        assertEquals("请选择要删除的测试记录", phone.lastToast);
        phone.tap(when).tap("iv_upspeed_delete").tap("button_prompt_yes");
        assertEquals("删除成功", phone.lastToast);
        assertFalse(phone.texts().contains(when));
        // Reopening the list confirms that the deletion held beyond the edit screen.
        phone.back().tap("linearRight");
        assertFalse(phone.texts().contains(when));
    }
}
