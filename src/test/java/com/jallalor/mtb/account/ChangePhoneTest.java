/*
 * Drives the contact-phone change on a fresh account that has no device. After login it dismisses
 * the bind offer with 取消, opens 车主信息 from 我的 and taps the current number. It then confirms the SMS
 * code sent to the old number before it enters the new number and that number's code.
 */
package com.jallalor.mtb.account;

import com.jallalor.mtb.AppTest;
import com.jallalor.mtb.activity.PhoneRegeistActivity;

import org.junit.Test;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Change the contact phone: a code to the old number first, then one to the new number. */
public class ChangePhoneTest extends AppTest {

    @Test
    public void theOldNumbersCodeThenTheNewNumbersCodeChangeThePhone() throws Exception {
        // Both numbers come from Accounts.fresh, whose counter makes the second id differ from the
        // first, so the new number belongs to no account.
        String id = Accounts.create("secret1", null, null), old = "137" + id, tel = "137" + Accounts.fresh();
        login("user" + id, "secret1").ignoring("\\d+s").tap("取消").tap("bnMainMine").tap("车主信息").tap(old);
        assertEquals(PhoneRegeistActivity.class, phone.foreground().getClass());
        phone.tap("button_regeist_getcode").type("editText_register_code", StubServer.lastSms(old)).tap("imageView_regeist_next");
        assertTrue(phone.texts().toString(), phone.texts().contains("绑定新手机号"));
        phone.type("editText_register_phone", tel).tap("button_regeist_getcode")
                .type("editText_register_code", StubServer.lastSms(tel)).tap("imageView_regeist_next").back();
        assertTrue(phone.texts().toString(), phone.texts().contains(tel));
    }
}
