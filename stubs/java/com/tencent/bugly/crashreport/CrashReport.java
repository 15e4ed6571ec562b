// Stand-in for the Bugly crash report SDK: crash reports would go to an outside service, so this
// does nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
