package com.jallalor.mtb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

/**
 * The start command (see README): starts the server replacement, launches the app's launcher activity and
 * performs the steps given in -Dsteps, separated by ';', printing the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneStart {
    @Test
    public void run() {
        StubServer.start();
        Phone phone = new Phone().open();
        phone.print();
        phone.settle().print();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) continue;
            System.out.println("> " + step.trim());
            phone.step(step);
            phone.print();
        }
    }
}
