/*
 * Drives the maintenance butler of the seeded owners through login and the found tab. The current
 * mileage read from tvMilesMT is the reference for both bounds: a next-service mileage below it
 * and a record mileage above it are each refused with a dialog, then accepted once corrected.
 * Dates are set by finding a DatePicker among the views on screen and confirming with 确定, so
 * date() or a tap on the date field must come before pick(). The last test logs in as "lapsed" and
 * launches again to see that the reminder shows only once.
 */
package com.jallalor.mtb.found;

import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ToggleButton;

import com.jallalor.mtb.AppTest;
import com.jallalor.mtb.Phone;
import com.jallalor.mtb.activity.MainActivity;
import com.jallalor.mtb.activity.found.MaintainRecordActivity;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The maintenance butler of the seeded owner "keeper" (serviced 40 days ago at 11000 km), its records,
 * and the reminder that "lapsed" (due in 10 days and 500 km) gets when the app opens.
 */
public class MaintenanceTest extends AppTest {

    private Phone butler() {
        return login("keeper", "keep1717").tap("bnMainFound").tap("保养管家");
    }

    /** Opens the date field's picker: the first tap focuses the field, the second clicks it. */
    private void date() {
        phone.tap("etSetNextTimeMT").tap("etSetNextTimeMT");
    }

    /** Sets the date picker on top to the day that is days from today and confirms it. */
    private void pick(int days) {
        // Uses the device clock, not the server's date, so pick(60) means sixty days after the
        // test's today.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        for (View v : phone.views()) {
            if (v instanceof DatePicker) {
                ((DatePicker) v).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                phone.tap("确定");
                return;
            }
        }
        // phone.describe() is part of the message, so a missing picker shows what was on screen
        // instead.
        throw new AssertionError("no date picker on " + phone.describe());
    }

    @Test
    public void theNextServiceReminderIsSetNotBelowTheCurrentMileageAndCanBeSwitchedOff() {
        butler();
        int now = Integer.parseInt(text("tvMilesMT"));
        // This mileage is below the current one (for 12000 it is 11900), and the refusal is
        // asserted once the date is picked.
        phone.type("etSetNextMilesMT", String.valueOf(now - 100));
        date();
        pick(60);
        assertTrue(phone.texts().contains("下次保养里程不能小于当前里程"));
        phone.tap("确定").type("etSetNextMilesMT", String.valueOf(now + 3000));
        date();
        pick(60);
        assertEquals("保养提醒设置成功", phone.lastToast);
        // The reminder shows distances from now: 3000 km beyond the current mileage and 60 days
        // away, not the values typed.
        assertEquals("3000", text("tvNextMileage"));
        assertEquals("60", text("tvNextDayMT"));
        phone.tap("tbWarnMB");
        // Switching the reminder off hides the next-service fields, and the off state must survive
        // reopening.
        assertFalse(phone.texts().contains("下次保养里程"));
        phone.back().tap("保养管家");
        assertFalse(((ToggleButton) phone.find("tbWarnMB")).isChecked());
    }

    @Test
    public void aRecordIsAddedNotAboveTheCurrentMileageThenEditedAndDeleted() {
        butler();
        int now = Integer.parseInt(text("tvMilesMT"));
        // linearRight opens the add form; the mileage typed is 100 above the current one, to trip
        // the limit.
        phone.tap("linearRight").type("etSetMilesMT", String.valueOf(now + 100)).tap("etSetTimeMT");
        pick(0);
        phone.type("etSetShopsMT", "福田快修店").type("etSetSpendMT", "300").tap("更换空气滤清器").tap("保存");
        // The refusal message carries the current mileage followed by km.
        assertTrue(phone.texts().contains("保养里程不能大于当前里程" + now + "km"));
        phone.tap("确定").type("etSetMilesMT", String.valueOf(now - 500)).tap("保存");
        assertEquals("保养记录添加成功", phone.lastToast);
        assertTrue(phone.texts().contains("福田快修店"));
        assertEquals(String.valueOf(now - 500), text("tvLastMilesMT"));
        phone.tap("福田快修店");
        assertTrue(((CheckBox) phone.find("更换空气滤清器")).isChecked());
        phone.type("etSetSpendMT", "350").tap("bnSaveMTR");
        assertEquals("修改成功", phone.lastToast);
        assertTrue(phone.texts().contains("¥350.00"));
        phone.tap("福田快修店").tap("删除").tap("button_prompt_yes");
        assertEquals("保养记录已删除", phone.lastToast);
        assertFalse(phone.texts().contains("福田快修店"));
        // Once the added record is deleted, the last-service mileage falls back to the seeded
        // 11000 km.
        assertEquals("11000", text("tvLastMilesMT"));
    }

    @Test
    public void dueMaintenanceIsRemindedOnceADayWhenTheAppOpens() {
        login("lapsed", "laps1171");
        assertTrue(phone.texts().toString(), phone.texts().contains("距离下次保养还有500km，请及时保养。"));
        phone.tap("去记录");
        assertEquals(MaintainRecordActivity.class, phone.foreground().getClass());
        assertEquals("添加保养记录", text("tvMainTitle"));
        // Going back and launching again on the same day must not show the reminder a second time.
        phone.back().launch();
        assertEquals(MainActivity.class, phone.foreground().getClass());
        assertFalse(phone.texts().toString(), phone.texts().contains("距离下次保养还有500km，请及时保养。"));
    }
}
