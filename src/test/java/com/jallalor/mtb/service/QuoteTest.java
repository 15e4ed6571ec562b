/*
 * Robolectric tests of the service tab's two quote forms, repair and fixed price, as the demo user
 * in Shenzhen. Each test fills the form, attaches a gallery picture, submits, and checks the new
 * entry on BiddingRecordActivity. offerPicture stages a JPEG as the phone's pick answer, so it
 * must run before the tap that opens the gallery. pickPlace drives PlaceSelectActivity through its
 * province, city and district pickers.
 */
package com.jallalor.mtb.service;

import android.widget.GridView;

import com.jallalor.mtb.activity.BiddingRecordActivity;
import com.jallalor.mtb.activity.PlaceSelectActivity;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Asking shops for a repair/maintenance quote or a fixed-price quote. */
public class QuoteTest extends ServiceBase {

    /** A gallery that answers a pick with a JPEG picture (the phone's card is mounted). */
    private void offerPicture() throws Exception {
        // A temp file gives a real path, and the blank 320x240 RGB image written into it is a
        // genuine JPEG the app can decode.
        File picture = File.createTempFile("car", ".jpg");
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // The path is handed to phone.pick before any gallery is opened, so it is in place when a
        // later tap asks for a picture.
        phone.pick(picture.getPath());
    }

    /** Picks Guangdong / Shenzhen / Nanshan and the street on the place screen and confirms. */
    private void pickPlace(String street) {
        // The caller must already have opened the place screen; this assertion fails early
        // otherwise.
        assertEquals(PlaceSelectActivity.class, phone.foreground().getClass());
        // The district is confirmed with bnOkPicker before the street is typed, and linearRight
        // saves and leaves the screen.
        phone.tap("rlAreaProvince").tap("广东省").tap("深圳市").tap("南山区").tap("bnOkPicker")
                .type("eTDetailPlace", street).tap("linearRight");
    }

    @Test
    public void repairQuoteWithPickUpAddressAndACheckReportIsListedInMyQuotes() throws Exception {
        offerPicture();
        // The check report to attach comes from a full check of the car, run as the check screens run it.
        String r = post("SERVICE=72&USER=demo");
        // SERVICE=72 starts a check; SERVICE=71 is then polled up to 30 times until the reply
        // contains STATE "2". After 30 tries the test goes on with whatever the last reply held.
        for (int i = 0; i < 30 && !r.contains("\"STATE\":\"2\""); i++) r = post("SERVICE=71&USER=demo&ID=0");
        service("深圳").tap("ibSRepair");
        assertShows("大众 朗逸 2015款 1.6L 自动舒适版", "粤B12345", "13800138000");
        // Switching to pick-up at home fills the address field with the account's stored address.
        phone.tap("tbPlaceGoHomeSR");
        assertEquals("深圳市南山区科技园科苑路15号", text("tvPlaceHomeSP"));
        phone.tap("tvPlaceHomeSP");
        pickPlace("科苑路15号");
        // After picking, the field shows the province, city and district joined with the street,
        // replacing the stored form.
        assertEquals("广东省深圳市南山区科苑路15号", text("tvPlaceHomeSP"));
        phone.tap("rlSystemReportSR").tap("checkBoxCheckRecord").tap("bnCommitFaultSystem");
        // The score may be any number, but [1-9]\d* rules out zero, so the attached report must
        // flag at least one system.
        assertTrue(text("tvSystemFaultSR"), text("tvSystemFaultSR").matches("\\d+分 +[1-9]\\d*个系统存在危险.*"));
        phone.type("etSRQuestion", "发动机故障灯亮，怠速抖动").row("noScrollgridview", 0).tap("从相册选择");
        GridView photos = (GridView) phone.find("noScrollgridview");
        // One picked photo gives two grid cells here. A laid-out first child of non-zero width
        // shows the grid was measured with content.
        assertEquals(2, photos.getAdapter().getCount());
        assertTrue(photos.getChildAt(0).getWidth() > 0);
        phone.tap("bnCommitSR");
        assertEquals(BiddingRecordActivity.class, phone.foreground().getClass());
        assertEquals("提交成功，请等待商家报价", phone.lastToast);
        assertEquals("科苑路15号", text("tvAddressDtcBR"));
        assertEquals("上门维修", text("tvPhoneRelainDtcBR"));
        assertEquals("竞价中", text("tvPayDBR"));
        // Both counts use [1-9]\d*, so the listed entry must carry a non-empty fault summary from
        // the attached report.
        assertTrue(text("tvCBRFaultSysInfo"), text("tvCBRFaultSysInfo").matches("[1-9]\\d*个故障系统，[1-9]\\d*个故障码"));
    }

    @Test
    public void repairQuoteAsksForTheAreaThenForFiveCharactersOfDescription() {
        // The area is validated before the description: the two-character text is refused first
        // for the missing area, then, once a place is picked, for being under five characters.
        service("深圳").tap("ibSRepair").type("etSRQuestion", "异响").tap("bnCommitSR");
        assertShows("请先选择您所在的地区");
        phone.tap("button_prompt_yes");
        pickPlace("科苑路15号");
        phone.tap("bnCommitSR");
        assertShows("问题描述不能少于5个字");
    }

    @Test
    public void fixedPriceQuoteWithAPhotoNeedsAPriceAndIsListedUnderFixedPrice() throws Exception {
        offerPicture();
        service("深圳").tap("ibSSureOnePrice").type("etSRQuestion", "更换前刹车片并做四轮定位").tap("ivbDtcPlaceSelf");
        phone.row("noScrollgridview", 0).tap("从相册选择");
        assertEquals(2, ((GridView) phone.find("noScrollgridview")).getAdapter().getCount());
        // Submitting without an expected price is refused with a prompt, which is dismissed before
        // 300 is typed.
        phone.tap("bnCommitSpr");
        assertShows("请输入期望价格");
        phone.tap("确定").type("etPriceTotalExpectSF", "300");
        phone.tap("bnCommitSpr");
        assertEquals(BiddingRecordActivity.class, phone.foreground().getClass());
        assertEquals("提交成功，请等待商家报价", phone.lastToast);
        assertEquals("更换前刹车片并做四轮定位", text("tvCBRFaultSysInfo"));
        assertEquals("300", text("tvCBRPrice"));
        // The repair tab does not list the fixed-price entry; it shows only under the fixed-price
        // tab, whose detail screen has the price and one photo.
        phone.tap("bnBiddingRepair");
        assertFalse(phone.texts().contains("更换前刹车片并做四轮定位"));
        phone.tap("bnBiddingSF").tap("更换前刹车片并做四轮定位");
        assertEquals("300", text("tvPriceExpectDetail"));
        assertEquals(1, ((GridView) phone.find("gvIconShowDetail")).getAdapter().getCount());
    }
}
