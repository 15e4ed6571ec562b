package com.jallalor.mtb.settings;

import com.jallalor.mtb.AppTest;
import com.jallalor.mtb.Phone;
import com.jallalor.mtb.share.DateNow;

import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertTrue;

/** Base of the settings tests: a new owner of this run, so that edits touch no other test's account. */
abstract class SettingsBase extends AppTest {
    private static int n;

    /** Registers a new account with the app's own register operation (SERVICE 63) and logs in, going on past the bind offer. */
    protected Phone loginNewOwner() throws IOException {
        String id = String.format("%08d", (System.currentTimeMillis() * 10 + n++) % 100000000L);
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:5566").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("SERVICE=63&USER=owner" + id + "&TEL=136" + id + "&PWD=" + DateNow.encryptionMD5("secret1")).getBytes("UTF-8"));
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"1000\""));
        return login("owner" + id, "secret1").tap("button_cancle");
    }

    protected String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }
}
