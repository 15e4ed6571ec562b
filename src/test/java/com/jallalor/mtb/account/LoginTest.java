/*
 * Exercises the login screen against the server replacement: the demo account's right and wrong
 * passwords, an unknown name, a fresh account without a device, visitor mode and logout. After the
 * taps, each test checks which activity is in front and what the screen or the last toast says.
 */
package com.jallalor.mtb.account;

import com.jallalor.mtb.AppTest;
import com.jallalor.mtb.activity.LoginActivity;
import com.jallalor.mtb.activity.MainActivity;
import com.jallalor.mtb.activity.SnBoundActivity;

import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Log in with name and password (bind dialog without a device), as a visitor, log out. */
public class LoginTest extends AppTest {

    @Test
    public void theRightPasswordOpensTheMainScreenWithTheAccountsData() {
        login("demo", "demo1234").tap("bnMainMine");
        assertEquals(MainActivity.class, phone.foreground().getClass());
        phone.tap("车主信息");
        assertTrue(phone.texts().toString(), phone.texts().contains("13800138000"));
    }

    @Test
    public void aWrongPasswordOrAnUnknownNameShowsTheServersWordAndStaysOnLogin() {
        login("demo", "demo4321");
        assertEquals(LoginActivity.class, phone.foreground().getClass());
        assertEquals("密码输入错误", phone.lastToast);
        // Only the name is retyped, and a name built from Accounts.fresh has no account.
        phone.type("editText_userName", "nobody" + Accounts.fresh()).tap("btLogin");
        assertEquals("帐号不存在", phone.lastToast);
    }

    @Test
    public void anAccountWithoutDeviceIsOfferedToBindOneOrToGoOn() throws Exception {
        String id = Accounts.create("secret1", null, null);
        login("user" + id, "secret1");
        // The login succeeds, yet LoginActivity stays in front because the bind offer is shown
        // over it; going back from the bind screen still reaches MainActivity.
        assertEquals(LoginActivity.class, phone.foreground().getClass());
        phone.tap("立即绑定");
        assertEquals(SnBoundActivity.class, phone.foreground().getClass());
        phone.back();
        assertEquals(MainActivity.class, phone.foreground().getClass());
    }

    @Test
    public void aVisitorSeesTheDemoCarButMayNotChangeIt() {
        // A visitor enters without a name: from launch, two swipes and imageView_learn reach the
        // login screen, and bnVis enters as a visitor.
        phone.launch().swipe(null).swipe(null).tap("imageView_learn").tap("bnVis");
        assertEquals(MainActivity.class, phone.foreground().getClass());
        phone.tap("bnMainMine").tap("车辆信息");
        assertTrue(phone.texts().toString(), phone.texts().contains("CLY0000000000002"));
        phone.tap("linear_set_device_cartype");
        assertTrue(phone.texts().toString(), phone.texts().contains("游客不能使用此功能，请注册并登录"));
    }

    @Test
    public void loggingOutReturnsToLoginKeepingOnlyTheName() {
        login("demo", "demo1234").tap("bnMainMine").tap("退出登录").tap("确定");
        assertEquals(LoginActivity.class, phone.foreground().getClass());
        assertEquals("demo", ((TextView) phone.find("editText_userName")).getText().toString());
        assertEquals("", ((TextView) phone.find("editText_password")).getText().toString());
        // Relaunching shows the login screen again, so the logout lasts beyond the activity that
        // performed it.
        phone.launch();
        assertEquals(LoginActivity.class, phone.foreground().getClass());
    }
}
