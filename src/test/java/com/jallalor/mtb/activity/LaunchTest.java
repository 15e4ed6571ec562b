package com.jallalor.mtb.activity;

import com.jallalor.mtb.AppTest;

import org.junit.Test;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: launch, permissions, update check, first-run guide, then the login screen. */
public class LaunchTest extends AppTest {

    @Test
    public void firstLaunchShowsTheGuideThenTheLoginScreen() {
        phone.launch();
        assertEquals(LeadMainActivity.class, phone.foreground().getClass());
        phone.swipe(null).swipe(null).tap("imageView_learn");
        assertEquals(LoginActivity.class, phone.foreground().getClass());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialogWithItsLines() {
        shadowOf(phone.app.getPackageManager()).getInternalMutablePackageInfo(phone.app.getPackageName()).versionName = "V0.9.0";
        phone.launch();
        assertEquals(StartActivity.class, phone.foreground().getClass());
        assertTrue(phone.texts().toString(), phone.texts().contains("2. 优化车辆体检流程"));
    }

    @Test
    public void theSplashMovesOnWhenTheServerIsDown() {
        StubServer.start().stop();
        try {
            phone.launch();
            assertEquals(LeadMainActivity.class, phone.foreground().getClass());
        } finally {
            StubServer.start();
        }
    }
}
