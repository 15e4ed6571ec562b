/*
 * Follows a quote request end to end through the UI. Helpers log in as "demo" and fill either the
 * fixed-price form or the repair form. The tests then follow the request onto the record list, the
 * shops' bids, acceptance, payment and order tracking. acceptCheapestBid builds on askRepair, so
 * each test that uses it starts from a fresh login and a newly created request. Views are found by
 * their id names, and all() gathers every view that shares one id, which is how the per-row
 * buttons and prices of a list are compared. Several checks switch tabs and back so that the list
 * is fetched again.
 */
package com.jallalor.mtb.bids;

import android.view.View;
import android.widget.TextView;

import com.jallalor.mtb.AppTest;
import com.jallalor.mtb.activity.BiddingRecordActivity;
import com.jallalor.mtb.activity.BiddingRepairDetailActivity;
import com.jallalor.mtb.activity.DtcAgreeBiddingPriceActivity;
import com.jallalor.mtb.activity.DtcBiddingShopsRecordActivity;
import com.jallalor.mtb.activity.DtcReportActivity;
import com.jallalor.mtb.activity.DtcShopsDetailsActivity;
import com.jallalor.mtb.activity.OrderTrackingActivity;
import com.jallalor.mtb.activity.service.DetailActivity;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My quote requests, the shops' bids on one, paying for the accepted one, and the order's progress. */
public class BidsTest extends AppTest {

    /** The fixed-price form (ServiceFragment → SPriceRepair): a fixed-price request, which lands on the record list. */
    private void askFixedPrice(String price, String text) {
        // askFixedPrice makes no assertion itself, so the caller checks which screen the commit
        // lands on.
        login("demo", "demo1234").tap("bnMainService").row(null, 0).tap("ibSSureOnePrice")
                .type("etPriceTotalExpectSF", price).type("etSRQuestion", text).tap("ivbDtcPlaceSelf").tap("bnCommitSpr");
    }

    /** The repair form (ServiceFragment → SPriceRepairActivity): a repair request, with the newest check report when asked. */
    private void askRepair(String text, boolean withReport) {
        login("demo", "demo1234").tap("bnMainService").row(null, 0).tap("ibSRepair");
        // The report branch picks the check record and commits the fault-system choice before the
        // description is typed.
        if (withReport) phone.tap("rlSystemReportSR").tap("checkBoxCheckRecord").tap("bnCommitFaultSystem");
        phone.type("etSRQuestion", text).tap("tbPlaceGoHomeSR").tap("ivLocationSR").tap("bnCommitSR");
        assertEquals(BiddingRecordActivity.class, phone.foreground().getClass());
    }

    /** A repair request whose cheapest bid is accepted; ends on the bids screen. */
    private void acceptCheapestBid() {
        askRepair("保养换机油和滤芯", false);
        // Sorting by price with bnPriceRR puts the cheapest bid on the first row, so the first
        // bnOkShopsDtc is the cheapest; the flow ends on the agree button of the confirmation
        // screen.
        phone.tap("ibShopsDtcBR").tap("bnPriceRR").tap("bnOkShopsDtc").tap("bnDtcAgree");
    }

    /**
     * Walks the views in phone.views() order and keeps those whose id name equals id. An id absent
     * from the screen gives an empty list, and a loop over that list asserts nothing.
     */
    private List<View> all(String id) {
        List<View> out = new ArrayList<>();
        for (View v : phone.views()) if (id.equals(com.jallalor.mtb.Phone.idName(v))) out.add(v);
        return out;
    }


    @Test
    public void myFixedPriceRequestIsListedWithItsDetailsAndCanBeCancelled() {
        askFixedPrice("300", "刹车异响需要检查");
        assertEquals(BiddingRecordActivity.class, phone.foreground().getClass());
        assertEquals("刹车异响需要检查", text("tvCBRFaultSysInfo"));
        assertEquals("300", text("tvCBRPrice"));
        assertEquals("竞价中", text("tvPayDBR"));

        phone.tap("tvCBRFaultSysInfo");
        assertEquals(BiddingRepairDetailActivity.class, phone.foreground().getClass());
        assertEquals("刹车异响需要检查", text("tvDescribeDetail"));
        assertEquals("300", text("tvPriceExpectDetail"));

        phone.back().tap("ibCancleDtcBR");
        assertTrue(phone.texts().contains("确定取消本次询价吗？"));
        phone.tap("确定");
        assertEquals("取消竞价成功", phone.lastToast);
        // the other tab and back again: the list comes anew from the server
        phone.tap("bnBiddingRepair").tap("bnBiddingSF");
        assertEquals("刹车异响需要检查", text("tvCBRFaultSysInfo"));
        assertEquals("已取消", text("tvPayDBR"));
        // The cancel button of a cancelled request is disabled.
        assertFalse(phone.find("ibCancleDtcBR").isEnabled());
        // a cancelled request takes no bid any more
        phone.tap("ibShopsDtcBR");
        // Every row's confirm button is checked, so an enabled one on any bid fails the test.
        for (View ok : all("bnOkShopsDtc")) assertFalse(ok.isEnabled());
    }

    @Test
    public void aRequestWithACheckReportShowsItsFaultSystems() throws IOException {
        // a full check of the car (the app's operations 72, then 71 until it is done) leaves a report with faults
        post("SERVICE=72&USER=demo");
        // Polls operation 71 up to eight times and stops as soon as the reply contains STATE "2";
        // the loop body is empty because the condition does the work.
        for (int i = 0; i < 8 && !post("SERVICE=71&USER=demo&ID=0").contains("\"STATE\":\"2\""); i++) ;
        askRepair("发动机故障灯亮了", true);
        // The record line sums up the attached report's fault systems and codes; tapping it opens
        // the same report.
        assertEquals("2个故障系统，3个故障码", text("tvCBRFaultSysInfo"));

        phone.tap("tvCBRFaultSysInfo");
        assertEquals(DtcReportActivity.class, phone.foreground().getClass());
        assertEquals("2", text("textView_today_fault"));
        assertTrue(phone.texts().contains("发动机系统"));
        assertEquals("10", text("textView_today_ok"));
    }

    @Test
    public void theShopsBidsCompareByPriceAndOneIsAccepted() {
        askRepair("保养换机油和滤芯", false);
        phone.tap("ibShopsDtcBR");
        assertEquals(DtcBiddingShopsRecordActivity.class, phone.foreground().getClass());
        assertEquals(3, all("tvNameDtcShops").size());
        phone.tap("bnPriceRR");
        List<Integer> prices = new ArrayList<>();
        // Each price text starts with one currency sign, dropped by substring(1) before parsing,
        // so "¥180" gives 180.
        for (View v : all("tvScalePriceDtcShops")) prices.add(Integer.parseInt(((TextView) v).getText().toString().substring(1)));
        // The three rows must be in strictly ascending price; the count of three was asserted
        // above.
        assertTrue(prices.toString(), prices.get(0) < prices.get(1) && prices.get(1) < prices.get(2));
        // Captured here so that the shop detail screen opened below can be checked for it.
        String shop = text("tvNameShopDtcShops");

        phone.tap("tvDetailDtcShops");
        assertEquals(DetailActivity.class, phone.foreground().getClass());
        // The detail screen shows the cheapest price with the currency sign put back.
        assertEquals("¥" + prices.get(0), text("tvProjectNameValueD"));
        assertEquals("保养换机油和滤芯", text("tvNameMP"));
        phone.back().tap("tvNameDtcShops");
        assertEquals(DtcShopsDetailsActivity.class, phone.foreground().getClass());
        assertTrue(phone.texts().toString(), phone.texts().contains(shop));

        phone.back().tap("bnOkShopsDtc");
        assertEquals(DtcAgreeBiddingPriceActivity.class, phone.foreground().getClass());
        assertEquals("¥" + prices.get(0), text("tvScalePriceDtcShops"));
        phone.tap("bnDtcAgree");
        assertEquals("竞价确认成功", phone.lastToast);
        assertEquals(DtcBiddingShopsRecordActivity.class, phone.foreground().getClass());
        List<View> oks = all("bnOkShopsDtc");
        // After agreeing, the first row's button turns into the payment button, while the other
        // two rows are disabled.
        assertEquals("去支付", ((TextView) oks.get(0)).getText().toString());
        assertFalse(oks.get(1).isEnabled() || oks.get(2).isEnabled());
        // the record list, loaded anew, holds the request as accepted and awaiting payment
        phone.back().tap("bnBiddingSF").tap("bnBiddingRepair");
        assertEquals("待支付", text("tvPayDBR"));
    }

    @Test
    public void payingForTheAcceptedRepairDoesNotGoThrough() {
        acceptCheapestBid();
        // The currency sign is removed so that the popup's amount, the price followed by four
        // spaces and the unit, can be rebuilt.
        String price = text("tvScalePriceDtcShops").substring(1);
        phone.tap("去支付");
        assertEquals(price + "    元", text("payMoneyPopup"));
        // waitFor(1) gives the payment attempt time to fail before the toast is read.
        phone.tap("payLi").waitFor(1);
        assertEquals("支付失败", phone.lastToast);
        phone.tap("去支付").tap("wechatMoney");
        assertEquals("您还没有安装微信或微信版本过低", phone.lastToast);
        // nothing was paid: the request still awaits payment
        phone.back().tap("bnBiddingSF").tap("bnBiddingRepair");
        assertEquals("待支付", text("tvPayDBR"));
    }

    @Test
    public void orderTrackingShowsTheRequestsProgress() {
        acceptCheapestBid();
        phone.back();
        // The label prefix is stripped so the bare order number can be compared with the value on
        // the tracking screen.
        String order = text("tvDtcBROrderNum").replace("订单号：", "");
        phone.tap("ibTrackDtcBR");
        assertEquals(OrderTrackingActivity.class, phone.foreground().getClass());
        assertEquals(order, text("order_num_value"));
        assertTrue(text("order_code_value").matches("\\d{6}"));
        List<String> steps = new ArrayList<>();
        for (View v : all("order_track_text1")) steps.add(((TextView) v).getText().toString());
        // The steps are compared as one joined string, so both their order and their count must
        // match.
        assertEquals("[已确认维修商家, 商家已报价, 订单已提交]", steps.toString());
    }
}
