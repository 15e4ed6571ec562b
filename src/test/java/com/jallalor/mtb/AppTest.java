package com.jallalor.mtb;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import server.StubServer;

/** Base of the job tests: the app as the phone starts it, with the server replacement answering. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected Phone phone;

    @Before
    public void startPhone() throws Exception {
        StubServer.start();
        // xUtils keeps the first Application it was given, and statics outlive a test in the sandbox.
        Field app = Class.forName("org.xutils.x$Ext").getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        // So do the app's preference helpers, with an earlier test's saved login in them: each test starts with none.
        for (String c : new String[]{"com.jallalor.mtb.utils.SharedFileUtils", "com.jallalor.mtb.utils.SharedFileHistoryUtils"}) {
            Field f = Class.forName(c).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        phone = new Phone();
    }

    // A screen left running polls on (the live monitor, a replay); its answers would reach the next test's start.
    @After
    public void leaveApp() {
        phone.home();
    }

    /** The text of the view {@code id} (id name or text) on screen. */
    protected String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** Sends one operation to the APP server as the app does (to set up state another job makes). */
    public static String post(String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:5566").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Starts the app as on its first start, passes the guide and logs in on the login screen. */
    protected Phone login(String user, String password) {
        phone.launch().swipe(null).swipe(null).tap("imageView_learn")
                .type("editText_userName", user).type("editText_password", password).tap("btLogin");
        return phone;
    }
}
