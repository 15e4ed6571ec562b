/*
 * Drives the app's start-up through the shared phone of AppTest and checks which screen ends up in
 * front. Each test launches afresh. One walks the first-run path and checks that every permission
 * the app declares comes back granted. One lowers the installed version name so that the server's
 * release is newer. One stops the stub server for the length of the launch.
 */
package com.jallalor.mtb.activity;

import android.content.pm.PackageManager;

import com.jallalor.mtb.AppTest;
import com.jallalor.utils.PermissionUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static android.Manifest.permission.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch, permissions, update check, first-run guide, then the login screen. */
public class LaunchTest extends AppTest {

    @Test
    public void firstLaunchShowsTheGuideThenTheLoginScreen() {
        phone.launch();
        assertEquals(LeadMainActivity.class, phone.foreground().getClass());
        List<String> asked = PermissionUtils.getUsePermissions(phone.app);
        assertTrue(asked.toString(), asked.containsAll(Arrays.asList(CAMERA, ACCESS_FINE_LOCATION, CALL_PHONE, READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE)));
        // Every permission in the list is checked, not only the five named above, so any declared
        // permission left ungranted fails here.
        for (String p : asked) assertEquals(p, PackageManager.PERMISSION_GRANTED, phone.app.checkSelfPermission(p));
        // Two swipes with no target view, then the tap on imageView_learn, must bring up the login
        // screen.
        phone.swipe(null).swipe(null).tap("imageView_learn");
        assertEquals(LoginActivity.class, phone.foreground().getClass());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialogWithItsLines() {
        // The version name is rewritten in Robolectric's package info before launch, so the
        // version check sees "V0.9.0" as the installed version.
        shadowOf(phone.app.getPackageManager()).getInternalMutablePackageInfo(phone.app.getPackageName()).versionName = "V0.9.0";
        phone.launch();
        assertEquals(StartActivity.class, phone.foreground().getClass());
        assertTrue(phone.texts().toString(), phone.texts().contains("2. 优化车辆体检流程"));
    }

    @Test
    public void theSplashMovesOnWhenTheServerIsDown() {
        // Starting and stopping at once leaves no server answering; the finally block starts it
        // again so that later tests still get one.
        StubServer.start().stop();
        try {
            phone.launch();
            assertEquals(LeadMainActivity.class, phone.foreground().getClass());
        } finally {
            StubServer.start();
        }
    }
}
