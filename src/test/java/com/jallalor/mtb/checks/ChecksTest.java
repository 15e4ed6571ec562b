/*
 * Tests the fault-check screens reached from imageView_main_test as "demo" and "driver". runCheck
 * is the shared tail of a full or a custom check: it confirms, waits for the report screen and
 * returns the report's time. Later steps tap that time in the records list and compare it with the
 * last-check date. has() asserts that a batch of strings are all on screen and prints the whole
 * screen text when one is missing.
 */
package com.jallalor.mtb.checks;


import com.jallalor.mtb.AppTest;
import com.jallalor.mtb.activity.CheckReportActivity;
import com.jallalor.mtb.activity.CheckSystemRecordActivity;
import com.jallalor.mtb.activity.FaultCodeQueryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Today's live fault codes, full and custom checks with their reports (shared), past reports, fault-code look-up. */
public class ChecksTest extends AppTest {


    private void has(String... texts) {
        List<String> on = phone.texts();
        for (String t : texts) assertTrue(t + " not in " + on, on.contains(t));
    }

    /** Confirms the check dialog and waits (the check screen polls every 5 s) for the report; returns its time. */
    private String runCheck() {
        phone.tap("button_finish");
        // Right after confirming, the re-check button must not show yet, which shows the check is
        // still running.
        assertFalse(phone.texts().contains("重新检测"));
        // Waits up to 12 times 5 s, 60 s in all; if the report is still not in front, the
        // assertion below reports the wrong screen.
        for (int i = 0; i < 12 && !(phone.foreground() instanceof CheckReportActivity); i++) phone.waitFor(5);
        assertEquals(CheckReportActivity.class, phone.foreground().getClass());
        // The label prefix is stripped, so the bare time can be tapped in the record list and
        // matched again.
        return text("tvCheckNewTime").replace("检测时间：", "");
    }

    private String fullCheck() {
        login("demo", "demo1234").tap("imageView_main_test").tap("全车检测").tap("imageView_check_total");
        return runCheck();
    }

    @Test
    public void todaysFaultSystemsAreListedAndACodeOpensItsMeaning() {
        login("demo", "demo1234").tap("imageView_main_test");
        assertEquals("2", text("textView_today_fault"));
        phone.tap("发动机系统");
        assertEquals(FaultCodeQueryActivity.class, phone.foreground().getClass());
        has("P0301", "检测到1缸失火", "P0171", "系统过稀（第1排）");
    }

    @Test
    public void aCodeTheDictionaryLacksIsListedWithoutMeaning() {
        // "driver"'s car reports P1799, which must be listed with the no-meaning text beside it.
        login("driver", "drive1616").tap("imageView_main_test").tap("自动变速箱系统");
        has("P0700", "变速箱控制系统故障", "P1799", "暂无解析");
    }

    @Test
    public void aFullCheckEndsInAReportWhoseCodesAreExplained() {
        String time = fullCheck();
        assertEquals("90", text("tvReportResult"));
        assertEquals("12", text("tvCheckSystemCount"));
        assertEquals("3", text("tvCheckSystemFalutCodeCount"));
        phone.tap("发动机系统(2)");
        has("故障码:P0301", "故障码解析:检测到1缸失火");
        phone.tap("linearRight").tap("短信");
        String shared = "";
        // Joins every ShareAction log message, so the shared link is found whichever entry holds
        // it.
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("ShareAction")) shared += i.msg;
        assertTrue(shared, shared.contains("portal.example/share/fault"));
        phone.back();
        has("检测完成", "重新检测");
        phone.tap("空调系统");
        assertEquals(FaultCodeQueryActivity.class, phone.foreground().getClass());
        has("B1A20", "空调压力传感器信号不可信");
        // Two backs leave the report, and the full check's date line must carry the time that
        // runCheck returned.
        phone.back().back().tap("imageView_main_test").tap("全车检测");
        assertEquals("上次检测：" + time, text("textView_check_total_date"));
    }

    @Test
    public void aCustomCheckReportsOnlyTheChosenSystems() {
        login("demo", "demo1234").tap("imageView_main_test").tap("自定义检测").tap("ABS防抱死系统").tap("空调系统");
        assertEquals("已选择2项", text("tvMainTitle"));
        phone.tap("imageView_check_custom");
        runCheck();
        assertEquals("2", text("tvCheckSystemCount"));
        has("空调系统(1)", "ABS防抱死系统");
        // The engine system, which shows two codes in a full check, must be absent when it was not
        // chosen.
        assertFalse(phone.texts().contains("发动机系统(2)"));
        phone.tap("空调系统(1)");
        has("故障码:B1A20", "故障码解析:空调压力传感器信号不可信");
        phone.back();
        has("检测完成", "重新检测");
    }

    @Test
    public void aPastReportReopensFromTheRecordsAndIsDeletedForGood() {
        String time = fullCheck();
        phone.back().tap("检测记录");
        assertEquals(CheckSystemRecordActivity.class, phone.foreground().getClass());
        phone.tap(time);
        assertEquals("检测时间：" + time, text("tvCheckNewTime"));
        assertEquals("90", text("tvReportResult"));
        // Enters edit mode, selects the record by its time, deletes it and confirms. The record
        // list opened afresh must also lack it.
        phone.back().tap("编辑").tap(time).tap("iv_checkrecord_delete").tap("button_prompt_yes");
        assertFalse(phone.texts().contains(time));
        phone.back().tap("检测记录");
        assertEquals(CheckSystemRecordActivity.class, phone.foreground().getClass());
        assertFalse(phone.texts().contains(time));
    }
}
