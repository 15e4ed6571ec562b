/*
 * Covers device binding on the server replacement: a first bind from the offer shown when an
 * account without a device logs in, a rebind from 车辆信息, the refusals of a bad SN or PIN, and
 * choosing the model by searching the brand. Each test uses its own serial numbers, so a device
 * bound by one test is not the device another test expects to bind.
 */
package com.jallalor.mtb.account;

import com.jallalor.mtb.AppTest;
import com.jallalor.mtb.activity.MainActivity;
import com.jallalor.mtb.activity.SearchVehicleActivity;
import com.jallalor.mtb.activity.SnBoundActivity;
import com.jallalor.mtb.activity.vehicle.CarVehicleActivity;

import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Bind or rebind the telematics device (SN + PIN), and set the car's brand, series and model. */
public class DeviceTest extends AppTest {

    /** Logs in a new account (bound to the device when an SN is given) and opens 我的 → 车辆信息. */
    private void carInfo(String sn, String pin) throws Exception {
        // Accounts.create binds the device at registration when sn is given; without a device the
        // login offers a bind, and 取消 declines that offer before 我的 is opened.
        login("user" + Accounts.create("secret1", sn, pin), "secret1");
        if (sn == null) phone.tap("取消");
        phone.tap("bnMainMine").tap("车辆信息");
    }

    @Test
    public void aFirstBindFromTheLoginDialogLeadsToPickingTheModel() throws Exception {
        login("user" + Accounts.create("secret1", null, null), "secret1").tap("立即绑定")
                .type("editText_forget_sn", "cly0000000000011").type("editText_forget_sncode", "1111").tap("imageView_forget_snnext");
        assertEquals(CarVehicleActivity.class, phone.foreground().getClass());
        phone.tap("丰田").tap("凯美瑞").tap("2016款 2.5HQ 旗舰版");
        assertEquals(MainActivity.class, phone.foreground().getClass());
        phone.tap("bnMainMine").tap("车辆信息");
        // The SN was typed in lower case, yet it is expected on screen in upper case.
        assertTrue(phone.texts().toString(), phone.texts().contains("CLY0000000000011"));
        assertTrue(phone.texts().toString(), phone.texts().contains("丰田 凯美瑞 2016款 2.5HQ 旗舰版"));
    }

    @Test
    public void aRebindMovesTheAccountToTheNewDevice() throws Exception {
        carInfo("CLY0000000000012", "2222");
        phone.tap("CLY0000000000012");
        assertEquals(SnBoundActivity.class, phone.foreground().getClass());
        assertTrue(phone.texts().toString(), phone.texts().contains("重新绑定"));
        phone.type("editText_forget_sn", "CLY0000000000013").type("editText_forget_sncode", "3333").tap("imageView_forget_snnext")
                .tap("确定");
        assertEquals("车辆信息", ((TextView) phone.find("tvMainTitle")).getText().toString());
        assertTrue(phone.texts().toString(), phone.texts().contains("CLY0000000000013"));
    }

    @Test
    public void aShortSnAWrongPinOrAnOwnedDeviceIsRefused() throws Exception {
        // CLY000000000003 has 15 characters, one short of the 16 the toast asks for. The next
        // attempt has 16 characters but a PIN that does not match, and the third names a device
        // that already has an owner.
        login("user" + Accounts.create("secret1", null, null), "secret1").tap("立即绑定")
                .type("editText_forget_sn", "CLY000000000003").type("editText_forget_sncode", "2468").tap("imageView_forget_snnext");
        assertEquals("请输入16位设备序列号", phone.lastToast);
        phone.type("editText_forget_sn", "CLY0000000000003").type("editText_forget_sncode", "2469").tap("imageView_forget_snnext");
        assertEquals("设备校验码和SN不匹配", phone.lastToast);
        phone.type("editText_forget_sn", "CLY0000000000001").type("editText_forget_sncode", "1234").tap("imageView_forget_snnext");
        assertEquals("该SN已被注册", phone.lastToast);
        assertEquals(SnBoundActivity.class, phone.foreground().getClass());
    }

    @Test
    public void theModelCanBeSetFromVehicleInfoBySearchingTheBrand() throws Exception {
        carInfo(null, null);
        phone.tap("linear_set_device_cartype").tap("etSearchVehicle");
        assertEquals(SearchVehicleActivity.class, phone.foreground().getClass());
        // Typing ben fills the search list, and row 0 of it is expected to be the brand whose
        // series include 思域, shown as 本田 on the vehicle info.
        phone.type("etSearchVehicle", "ben").row(null, 0).tap("思域").tap("2016款 1.5T 舒适版");
        assertEquals("修改成功", phone.lastToast);
        assertTrue(phone.texts().toString(), phone.texts().contains("本田 思域 2016款 1.5T 舒适版"));
    }
}
