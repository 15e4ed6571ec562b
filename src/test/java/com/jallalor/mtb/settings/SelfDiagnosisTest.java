/*
 * Robolectric tests of the self-diagnosis entry under the mine tab for a freshly registered owner.
 * CompleteInfoActivity first asks for a VIN, either typed or read from a picked picture.
 * SelfDiagnosisRecordActivity then lists that car's reports, and each report opens in a WebView.
 * Every test starts with loginNewOwner, so no VIN is stored yet.
 */
package com.jallalor.mtb.settings;

import android.webkit.WebView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.set.selfreport.CompleteInfoActivity;
import com.jallalor.mtb.activity.set.selfreport.SelfDiagnosisRecordActivity;
import com.jallalor.mtb.activity.set.selfreport.SelfDiagnosisReportActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car's self-diagnosis reports, found by its VIN. */
public class SelfDiagnosisTest extends SettingsBase {

    @Test
    public void anOwnerWithoutVinEntersItThenReadsTheReportsOfThatCar() throws Exception {
        loginNewOwner().tap("bnMainMine").tap("车辆自诊断");
        assertEquals(CompleteInfoActivity.class, phone.foreground().getClass());
        // Sixteen characters are refused with a toast, and the screen stays on
        // CompleteInfoActivity.
        phone.type("etCarVinComplete", "lsvab2br8en12345").tap("linearSureComplete");
        assertEquals("请输入17位车架号", phone.lastToast);
        // Seventeen characters pass even when typed in lower case.
        phone.type("etCarVinComplete", "lsvab2br8en123456").tap("linearSureComplete");
        assertEquals(SelfDiagnosisRecordActivity.class, phone.foreground().getClass());
        // The first row's texts are checked on their own; the second report only has to appear
        // somewhere on screen.
        assertEquals("中度故障", text("tvCommentItemSelfRecord"));
        assertEquals("本次共检测2个系统，发现故障码3个", text("tvContentItemSelfRecord"));
        assertTrue(phone.texts().toString(), phone.texts().contains("本次共检测3个系统，发现故障码5个"));
        phone.row("pullRefreshSeftRecord", 0);
        assertEquals(SelfDiagnosisReportActivity.class, phone.foreground().getClass());
        String url = shadowOf((WebView) phone.foreground().findViewById(R.id.wvDiagnosisReport)).getLastLoadedUrl();
        // The detail URL must end in 36 characters of hex digits and hyphens, the length of a UUID
        // in its standard text form.
        assertTrue(url, url.matches("http://wx\\.carreport\\.example/wechat/diagnose/detail/[0-9a-f-]{36}"));
    }

    @Test
    public void theVinIsScannedFromAPictureIntoTheField() throws Exception {
        // The pick is staged before the scan icon and album choice, so the album answers with the
        // qr: item, and its text lands in the VIN field.
        loginNewOwner().tap("bnMainMine").tap("车辆自诊断").pick("qr:LSVAB2BR8EN123456").tap("ivScanVinComplete").tap("相册");
        assertEquals(CompleteInfoActivity.class, phone.foreground().getClass());
        assertEquals("LSVAB2BR8EN123456", text("etCarVinComplete"));
    }

    @Test
    public void aCarWithoutReportsShowsNoData() throws Exception {
        loginNewOwner().tap("bnMainMine").tap("车辆自诊断")
                .type("etCarVinComplete", "LVSHCAMB1EE200042").tap("linearSureComplete");
        assertEquals(SelfDiagnosisRecordActivity.class, phone.foreground().getClass());
        // A valid VIN with no seeded reports still opens the list, showing its empty-state text.
        assertEquals("暂无数据", text("tcNoData"));
    }
}
