package com.jallalor.mtb.account;

import com.jallalor.mtb.AppTest;
import com.jallalor.mtb.share.DateNow;

import java.io.IOException;

import static org.junit.Assert.assertTrue;

/** Accounts for the account tests, made on the server replacement with the app's own operations (63 register, 68 bind). */
public final class Accounts {
    private static int n;

    /** Eight digits that no other account of this run has: a user name is "user" + them, a phone "137" + them. */
    static synchronized String fresh() {
        return String.format("%08d", (System.currentTimeMillis() * 10 + n++) % 100000000L);
    }

    /** Registers user{id} with phone 137{id} and the password, and binds the device when an SN is given. */
    public static String create(String password, String sn, String pin) throws IOException {
        String id = fresh();
        post("SERVICE=63&USER=user" + id + "&TEL=137" + id + "&PWD=" + DateNow.encryptionMD5(password));
        if (sn != null) post("SERVICE=68&USER=user" + id + "&SN=" + sn + "&PIN=" + pin);
        return id;
    }

    private static void post(String form) throws IOException {
        String reply = AppTest.post(form);
        assertTrue(form + " -> " + reply, reply.contains("\"1000\""));
    }
}
