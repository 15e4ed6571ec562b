/*
 * Walks through registration: registerScreen() goes from a fresh launch to the register screen,
 * types the number and asks for an SMS code, which the tests read with StubServer.lastSms. The
 * full path checks the agreement screen, the name and password step, the device bind and the model
 * choice, and then that 车主信息 shows the new name and phone. The other tests check the refusals and
 * a number that is already registered.
 */
package com.jallalor.mtb.account;

import com.jallalor.mtb.AppTest;
import com.jallalor.mtb.Phone;
import com.jallalor.mtb.activity.AgreeMentActivity;
import com.jallalor.mtb.activity.LoginActivity;
import com.jallalor.mtb.activity.MainActivity;
import com.jallalor.mtb.activity.PhoneRegeistActivity;
import com.jallalor.mtb.activity.RegeistFinishActivity;
import com.jallalor.mtb.activity.vehicle.CarVehicleActivity;

import org.junit.Test;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Register a new account with an SMS code, read the agreement, choose name and password, then bind the device and pick the car model. */
public class RegisterTest extends AppTest {

    private Phone registerScreen(String tel) {
        return phone.ignoring("\\d+s").launch().swipe(null).swipe(null).tap("imageView_learn").tap("tvRegisterImmediately")
                .type("editText_register_phone", tel).tap("button_regeist_getcode");
    }

    @Test
    public void aNewPhoneGetsACodeThenNameAndPasswordMakeTheAccount() {
        String id = Accounts.fresh();
        registerScreen("137" + id).type("editText_register_code", StubServer.lastSms("137" + id));
        phone.tap("textView_register_xieyi");
        assertEquals(AgreeMentActivity.class, phone.foreground().getClass());
        // Coming back from the agreement keeps the typed code, so next can be tapped at once.
        phone.back().tap("imageView_regeist_next");
        assertEquals(RegeistFinishActivity.class, phone.foreground().getClass());
        phone.type("editText_register_username", "user" + id).type("editText_register_password", "secret1")
                .tap("imageView_regeist_finish").tap("立即绑定")
                .type("editText_forget_sn", "CLY0000000000004").type("editText_forget_sncode", "1357").tap("imageView_forget_snnext");
        assertEquals(CarVehicleActivity.class, phone.foreground().getClass());
        phone.tap("丰田").tap("凯美瑞").tap("2016款 2.0G 豪华版");
        assertEquals(MainActivity.class, phone.foreground().getClass());
        phone.tap("bnMainMine").tap("车主信息");
        assertTrue(phone.texts().toString(), phone.texts().contains("user" + id));
        assertTrue(phone.texts().toString(), phone.texts().contains("137" + id));
    }

    @Test
    public void aWrongCodeOrAnUncheckedAgreementStopsTheRegistration() {
        String id = Accounts.fresh();
        registerScreen("137" + id);
        String code = StubServer.lastSms("137" + id);
        // The wrong code is the right one plus one, wrapped to six digits: 123456 gives 123457 and
        // 999999 gives 000000, so it never equals the code that was sent.
        phone.type("editText_register_code", String.format("%06d", (Integer.parseInt(code) + 1) % 1000000)).tap("imageView_regeist_next");
        assertEquals("手机校验码错误", phone.lastToast);
        // Tapping imageView_register_xieyi once is expected to leave the agreement unaccepted, so
        // the right code is now refused for that reason alone.
        phone.type("editText_register_code", code).tap("imageView_register_xieyi")
                .tap("imageView_regeist_next");
        assertEquals("请先同意免责协议", phone.lastToast);
        assertEquals(PhoneRegeistActivity.class, phone.foreground().getClass());
    }

    @Test
    public void aRegisteredPhoneIsOfferedTheLoginScreen() {
        // 13800138000 is the demo account's phone, shown on its 车主信息 in LoginTest.
        registerScreen("13800138000");
        assertTrue(phone.texts().toString(), phone.texts().contains("该手机号已注册，是否直接登录？"));
        phone.tap("去登录");
        assertEquals(LoginActivity.class, phone.foreground().getClass());
    }
}
