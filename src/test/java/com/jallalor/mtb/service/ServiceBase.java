package com.jallalor.mtb.service;

import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mtb.AppTest;
import com.jallalor.mtb.Phone;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertTrue;

/** The job tests of the service tab: logged in as demo, on the service tab with a city picked. */
abstract class ServiceBase extends AppTest {

    /** Logs in, opens the service tab and picks {@code city} in the city picker it shows first. */
    protected Phone service(String city) {
        login("demo", "demo1234").tap("bnMainService");
        ListView cities = (ListView) phone.find("text1").getParent();
        for (int i = 0; i < cities.getCount(); i++) if (city.equals(cities.getItemAtPosition(i))) cities.setSelection(i);
        return phone.settle().tap(city);
    }

    protected void assertShows(String... texts) {
        for (String t : texts) assertTrue(t + " missing: " + phone.describe(), phone.texts().contains(t));
    }

    protected String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** Sends one operation to the APP server as the app does (to set up state another job makes). */
    protected static String post(String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:5566").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
