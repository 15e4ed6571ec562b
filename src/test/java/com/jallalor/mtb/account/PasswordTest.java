/*
 * Tests the two ways to recover a password from the login screen's forgotten-password link, by SMS
 * code or by the device's SN and PIN, and the in-app change that needs the old password.
 * forgotten() goes from a fresh launch to that screen, and newPassword() fills in the reset screen
 * and submits it. The SMS codes are read back with StubServer.lastSms for the number they were
 * sent to.
 */
package com.jallalor.mtb.account;

import com.jallalor.mtb.AppTest;
import com.jallalor.mtb.Phone;
import com.jallalor.mtb.activity.ForgetPasswordActivity;
import com.jallalor.mtb.activity.MainActivity;
import com.jallalor.mtb.activity.ResetPasswordActivity;

import org.junit.Test;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reset a forgotten password by phone code or by device SN + PIN, and change the password. */
public class PasswordTest extends AppTest {

    private Phone forgotten() {
        return phone.ignoring("\\d+s").launch().swipe(null).swipe(null).tap("imageView_learn").tap("tvForgetPsw");
    }

    private void newPassword(String password, String again) {
        phone.type("editText_reset_password", password).type("editText_sure_password", again).tap("imageView_reset_password");
    }

    @Test
    public void aPhoneCodeLetsTheOwnerSetANewPasswordAndGoIn() {
        // driver's password is set anew to what it was, as other tests log in with it
        forgotten().type("editText_forget_phone", "13700137016").tap("button_forget_getcode")
                .type("editText_forget_code", StubServer.lastSms("13700137016")).tap("imageView_forget_phonenext");
        assertEquals(ResetPasswordActivity.class, phone.foreground().getClass());
        newPassword("drive1616", "drive1616");
        assertEquals(MainActivity.class, phone.foreground().getClass());
        assertTrue(phone.texts().toString(), phone.texts().toString().contains("标记"));
    }

    @Test
    public void anUnknownPhoneOrAWrongCodeIsRefused() throws Exception {
        // A number from Accounts.fresh has no account, so the request for its code is refused. No
        // code is ever requested for the account made next, and 123456 is typed as its code.
        forgotten().type("editText_forget_phone", "137" + Accounts.fresh()).tap("button_forget_getcode");
        assertEquals("账号不存在", phone.lastToast);
        String tel = "137" + Accounts.create("secret1", null, null);
        phone.type("editText_forget_phone", tel).type("editText_forget_code", "123456").tap("imageView_forget_phonenext");
        assertEquals("手机校验码错误", phone.lastToast);
        assertEquals(ForgetPasswordActivity.class, phone.foreground().getClass());
    }

    @Test
    public void theDevicesSnAndPinLetTheOwnerSetANewPasswordAndGoIn() throws Exception {
        Accounts.create("secret1", "CLY0000000000014", "4444");
        // pick gets the QR content before 扫一扫 and 相册 are tapped, and the SN it carries is expected
        // to fill editText_forget_sn.
        forgotten().tap("button_sn_password").pick("qr:CLY0000000000014").tap("扫一扫").tap("相册");
        assertEquals("CLY0000000000014", text("editText_forget_sn"));
        phone.type("editText_forget_sncode", "4444").tap("imageView_forget_snnext");
        assertEquals(ResetPasswordActivity.class, phone.foreground().getClass());
        // A confirmation that differs is refused and the screen stays, so the second call can
        // retype both fields.
        newPassword("secret2", "secret3");
        assertEquals("两次输入的密码不一致", phone.lastToast);
        newPassword("secret2", "secret2");
        assertEquals(MainActivity.class, phone.foreground().getClass());
    }

    @Test
    public void aWrongPinLeavesThePasswordAsItWas() {
        // With a wrong PIN the SN screen still moves on to the reset screen; the mismatch is
        // reported only when the new password is submitted, and the reset screen stays.
        forgotten().tap("button_sn_password").type("editText_forget_sn", "CLY0000000000001").type("editText_forget_sncode", "4321")
                .tap("imageView_forget_snnext");
        newPassword("secret2", "secret2");
        assertEquals("设备校验码和SN不匹配", phone.lastToast);
        assertEquals(ResetPasswordActivity.class, phone.foreground().getClass());
    }

    @Test
    public void theOwnerChangesThePasswordKnowingTheOldOne() throws Exception {
        String user = "user" + Accounts.create("secret1", null, null);
        login(user, "secret1").tap("取消").tap("bnMainMine").tap("修改密码");
        phone.type("et_set_safe_uoldpassword", "secret9").type("et_set_safe_newpassword", "secret2").type("et_set_safe_sure", "secret2")
                .tap("button_safeset_sure");
        assertEquals("密码修改失败", phone.lastToast);
        // The new and confirm fields keep secret2 from the failed attempt, so only the old
        // password is retyped.
        phone.type("et_set_safe_uoldpassword", "secret1").tap("button_safeset_sure");
        assertEquals("密码修改成功", phone.lastToast);
        // Logout keeps the name in the login form, so typing only secret2 logs this account in;
        // 立即绑定 appears because the account has no device.
        phone.tap("退出登录").tap("确定").type("editText_password", "secret2").tap("btLogin");
        assertTrue(phone.texts().toString(), phone.texts().contains("立即绑定"));
    }
}
