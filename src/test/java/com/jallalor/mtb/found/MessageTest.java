/*
 * Checks the message centre, reached through linearRight after login, and its settings screen one
 * more linearRight away. A switch's state is read from the resource id its ImageView's drawable
 * was created from, so a toggle shows up as a change of that id. Push on and off is read from
 * JPushInterface.stopped. Settings are shown to persist by leaving the screen and opening it
 * again.
 */
package com.jallalor.mtb.found;

import android.widget.ImageView;
import android.widget.RadioButton;

import com.jallalor.mtb.AppTest;
import com.jallalor.mtb.Phone;
import com.jallalor.mtb.activity.R;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm messages that the car's trips raised, and the push settings of the seeded owner "keeper". */
public class MessageTest extends AppTest {

    private Phone messages(String user, String password) {
        return login(user, password).tap("linearRight");
    }

    private int image(String id) {
        // Robolectric's shadow of the drawable reports the resource it was created from, so two
        // images compare by resource id.
        return shadowOf(((ImageView) phone.find(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theAlarmsOfMyCarsTripsAreListed() {
        messages("demo", "demo1234");
        assertTrue(phone.texts().contains("消息中心"));
        boolean ignition = false;
        // One line that starts with the ignition text is enough; |= keeps the flag set once it has
        // been found.
        for (String t : phone.texts()) ignition |= t.startsWith("车辆已点火启动，位置：");
        assertTrue(phone.texts().toString(), ignition);
    }

    @Test
    public void alertSwitchesAndSensitivityAreSavedAndPushTurnsOffAndOn() {
        messages("keeper", "keep1717").tap("linearRight");
        int night = image("imageView_push_night");
        phone.tap("linear_push_night");
        assertNotEquals(night, image("imageView_push_night"));
        phone.tap("radioMh");
        assertEquals("设置灵敏度成功", phone.lastToast);
        phone.back();
        // Leaving the settings screen saves the switches, and this toast confirms the save.
        assertEquals("设置成功", phone.lastToast);
        phone.tap("linearRight");
        assertNotEquals(night, image("imageView_push_night"));
        assertTrue(((RadioButton) phone.find("radioMh")).isChecked());
        phone.tap("linear_setmessage_receive");
        assertTrue(JPushInterface.stopped);
        assertEquals(R.drawable.close, image("imageView_setmessage_openorclose"));
        // With push off, the night-alarm option is hidden.
        assertFalse(phone.texts().contains("夜间报警"));
        // reopened with push off, one tap turns it back on
        phone.back().tap("linearRight").tap("linear_setmessage_receive");
        assertFalse(JPushInterface.stopped);
        assertTrue(phone.texts().contains("夜间报警"));
    }

    @Test
    public void leavingTheSettingsOpenedWithPushOffKeepsTheAlertsChosen() {
        messages("keeper", "keep1717").tap("linearRight");
        // Forces the night-alarm switch on first, whatever state it was in.
        if (image("imageView_push_night") != R.drawable.open) phone.tap("linear_push_night");
        // Turns push off and on with the settings screen left and reopened in between, so the
        // night switch must survive a reopening with push off.
        phone.tap("linear_setmessage_receive").back().tap("linearRight").back().tap("linearRight")
                .tap("linear_setmessage_receive").back().tap("linearRight");
        assertEquals(R.drawable.open, image("imageView_push_night"));
    }

    @Test
    public void clearingTheHistoryEmptiesTheMessageList() {
        messages("keeper", "keep1717");
        assertTrue(phone.texts().toString(), phone.texts().contains("车辆已熄火，位置：南山区科技园"));
        phone.tap("linearRight").tap("linear_setmessage_clear").tap("button_prompt_yes");
        assertEquals("历史消息已清空", phone.lastToast);
        phone.back();
        assertFalse(phone.texts().contains("车辆已熄火，位置：南山区科技园"));
        phone.back().tap("linearRight");
        // With the history cleared, opening the message centre gives a toast instead of a list.
        assertEquals("暂无消息", phone.lastToast);
    }
}
