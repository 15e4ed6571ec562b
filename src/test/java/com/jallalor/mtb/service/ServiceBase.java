package com.jallalor.mtb.service;

import android.widget.ListView;

import com.jallalor.mtb.AppTest;
import com.jallalor.mtb.Phone;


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


}
