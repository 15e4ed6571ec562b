package com.jallalor.mtb.settings;

import com.jallalor.mtb.AppTest;
import com.jallalor.mtb.Phone;
import com.jallalor.mtb.account.Accounts;


import java.io.IOException;

/** Base of the settings tests: a new owner of this run, so that edits touch no other test's account. */
abstract class SettingsBase extends AppTest {
    /** Logs in as a new account of this run (made with the app's own register operation), going on past the bind offer. */
    protected Phone loginNewOwner() throws IOException {
        return login("user" + Accounts.create("secret1", null, null), "secret1").tap("button_cancle");
    }

}
