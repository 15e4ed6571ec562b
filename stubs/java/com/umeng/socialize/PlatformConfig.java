// Stand-in for the Umeng share SDK: keeps the app keys of the share platforms.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    public static final Map<String, String[]> configs = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        configs.put("WEIXIN", new String[] { appId, appSecret });
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put("QQ", new String[] { appId, appKey });
    }
}
