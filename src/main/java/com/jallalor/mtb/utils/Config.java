/*
 * Collects the app's shared constants: server endpoints, request intervals and timeouts, numeric
 * slots for driving records, and the string return codes servers send back. Two static factories
 * turn those codes into user-facing messages: setNetReturnToast covers the account and
 * driving-data codes, and setNetReturnToastDtc covers the four-digit service codes. Both build a
 * new HashMap on every call, so a caller can add or remove entries without affecting any other
 * caller. A few fields are not final and act as process-wide state that any code can reassign.
 */
package com.jallalor.mtb.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用程序配置类：服务器地址、请求参数及返回码等常量
 */
public class Config {
    public static final String COUNT = "0";
    /**
     * Not final, so code elsewhere may replace this base address at runtime, and readers get
     * whatever was last assigned.
     */
    public static String CLIENT_SERVER_BASE = "http://clientsrv.example:8090/ims_new/ClientServlet";
    /**
     * Also reassignable; 0x25 is 37 in decimal.
     */
    public static int MDS_SM_QUERY_CLIENT_VERSION_NEW = 0x25;
    public static String ClientNUM = "019022";
    /**
     * The file path lies inside savePath, but the two are separate strings, so changing one does
     * not change the other.
     */
    public static final String saveFileName = "/sdcard/up/cly2.apk";
    public static final String savePath = "/sdcard/up/";

    /**
     * Starts at 0 and is a mutable long shared by the whole process.
     */
    public static long LastClick = 0;

    public static final String MBROADCAST = "com.jpt.mds.fragment.RequestBroadcast";


    /**
     * Several names share a value, such as RECORD_BATTERY and RECORD_BATTERY_ANIMATION at 0, or
     * RECORD_HUNDREDMILES and RECORD_AVERAGESPEED_ANIMATION at 6, so a switch cannot list both
     * names of such a pair as separate case labels.
     */
    public static final int RECORD_BATTERY_ANIMATION = 0;
    public static final int RECORD_BATTERY = 0;
    public static final int RECORD_RANAGE = 3;
    public static final int RECORD_HUNDREDMILES_ANIMATION = 5;
    public static final int RECORD_HUNDREDMILES = 6;
    public static final int RECORD_AVERAGESPEED_ANIMATION = 6;
    public static final int RECORD_AVERAGESPEED = 8;
    public static final int RECORD_FUELMONEY = 7;
    public static final int RECORD_MAXSPEED = 9;
    public static final int RECORD_ALLFUEL_ANIMATION = 4;
    public static final int RECORD_ALLFUEL = 5;
    public static final int RECORD_ALLMILES_ANIMATION = 3;
    public static final int RECORD_ALLMILES = 4;
    public static final int RECORD_TROUBLEWARN_ANIMATION = 2;
    public static final int RECORD_TROUBLEWARN = 2;
    public static final int RECORD_OILREMAIN_ANIMATION = 1;
    public static final int RECORD_OILREMAIN = 1;

    /**
     * Holds the same 5000 as an int, next to the long form below, for APIs that take either type.
     */
    public static final int REQUEST_TIME1 = 5000;
    public static final long REQUEST_TIME = 5000;
    public static final String SERVER_URL = "http://api.example:5566";
    public static final String SERVER_SYSTEM_SHARE = "http://webshare.example:8080/4s_web/CheckSystem.jsp";
    public static final String SERVER_MORE_SHARE = "http://webshare.example:8080/4s_web/GetKeyServlet";
    public static final String SERVER_MORE_SHARE_CONTENT = "http://webshare.example:8080/4s_web/replayMore.jsp";
    /**
     * Ends with the query parameter name and an equals sign, so callers append the customer value
     * directly, and SERVER_DEVICE works the same way.
     */
    public static final String SERVER_SHOPS = "http://shop.example/emall-portal/index.html?customerno=";
    public static final String SERVER_UPSPEED_SHARE = "http://webshare.example:8080/4s_web/acceleration100km.jsp";

    public static final String SERVICE_JINBENTENG = "http://service.example/";
    public static final String SERVER_PUSH_URL = "http://api.example:5567";
    public static final String SERVER_URL_AGREEMENT = "http://api.example:8080/ce_web/article.html";
    public static final String SERVER_APK = "http://webshare.example:8080/4s_web/UserVersionServlet";
    /**
     * Read once, when the class initializes, from the system property cly.server.dtc; the default
     * applies if the property is unset, and changing the property later has no effect.
     */
    public static final String SERVER_DTC = System.getProperty("cly.server.dtc", "http://203.0.113.21:8080/codeweb/MessageServlet");
    public static final String SERVER_DEVICE = "http://shop.example/emall-portal/specific/item/cly.action?customerno=";


    public static final int SHAREPOSITION = 1;
    public static final int SHAREOTHER = 2;
    public static final String FAIL_DTC_GPS = "0009";
    public static final String SUCCESS_DTC = "0000";

    /**
     * Builds the message map for one call, and judge only decides the text stored under FAIL_OTHER
     * ("9999"). For example, judge 4 gives the server-error text, while judge 7 or -1 falls to the
     * final branch and gives the timeout text, the same as judge 3.
     */
    public static final Map<String, String> setNetReturnToast(int judge) {

        Map<String, String> retuenToast = new HashMap<String, String>();
        if (judge == 0) {
            retuenToast.put(Config.FAIL_OTHER, "查询时间内无行驶数据");
        } else if (judge == 1) {
            retuenToast.put(Config.FAIL_OTHER, "无行驶数据");
        } else if (judge == 2) {
            retuenToast.put(Config.FAIL_OTHER, "");
        }else if (judge == 3) {
            retuenToast.put(Config.FAIL_OTHER, "请求超时");
        }else  if(judge ==4){
            retuenToast.put(Config.FAIL_OTHER, "服务器错误");
        } else {
            retuenToast.put(Config.FAIL_OTHER, "请求超时");
        }

        // Entries from here are identical on every call, and none use "9999", so they never
        // overwrite the judge-dependent value. The keys mix named constants with bare literals
        // such as "1018" and "1021".
        retuenToast.put(Config.FAILURE_USER, "账号不存在");
        retuenToast.put(Config.FAILURE_PASSWORD, "密码输入错误");
        retuenToast.put(Config.REGISTER_USER, "该用户名已被使用");
        retuenToast.put(Config.REGISTER_SNEXISTS, "该SN已被注册");
        retuenToast.put(Config.REGISTER_PNOTNULL, "字段不能为空");
        retuenToast.put(Config.REGISTER_PHONECODE, "设备校验码错误");
        retuenToast.put(Config.REGISTER_NETWORKNOTUSE, "手机号错误");
        retuenToast.put(Config.REGISTER_DEVICECODE, "运维服务器不可用");
        retuenToast.put(Config.REGISTER_PASSWORD, "SN不存在");
        retuenToast.put(Config.REGISTER_SNDEVICE, "设备校验码和SN不匹配");
        retuenToast.put("1018", "手机号不能为空");
        retuenToast.put(Config.FAIL_DEVICECODE, "设备校验码错误");
        retuenToast.put("1021", "该手机号已经被注册");

        retuenToast.put(Config.FAILURE_USER2, "查询的用户名为空，请重新登录尝试");
        retuenToast.put(Config.QUERYSTATISTICS, "查询日期内无行驶数据");

        retuenToast.put("1404", "修改用户名错误");
        retuenToast.put("1405", "更新昵称错误");
        retuenToast.put("1406", "更新用户电话错误");
        retuenToast.put("1407", "更新用户地址错误");
        retuenToast.put("1408", "保存历史油价错误");

        retuenToast.put("1500", "手机校验码错误");
        retuenToast.put("1501", "手机校验码超时");

        retuenToast.put("1601", "重新绑定SN错误");
        retuenToast.put("1602", "查询日期内无行驶数据");
        // "1604" is the same string as FAIL_NO_GPS_DATA, so a lookup with that constant returns
        // this text.
        retuenToast.put("1604", "无行驶数据");
        retuenToast.put("", "请求超时");


        return retuenToast;

    }

    /**
     * Maps the four-digit service codes to messages. A code with no entry, such as "0013", makes
     * HashMap.get return null, so callers need a fallback.
     */
    public static final Map<String, String> setNetReturnToastDtc() {


        Map<String, String> returnToast = new HashMap<String, String>();
        returnToast.put("0000", "成功");
        returnToast.put("0001", "参数不全");
        returnToast.put("9999", "服务器错误");
        returnToast.put("0002", "GUID过期");
        returnToast.put("0003", "暂无更新");
        returnToast.put("0004", "未查询到结果");
        returnToast.put("0005", "还没有添加商家信息");
        returnToast.put("0006", "此条维修记录状态已不在竞价中");
        returnToast.put("0007", "此条信息不存在");
        returnToast.put("0008", "重复报价");
        // Matches FAIL_DTC_GPS; the data was saved, yet this code differs from SUCCESS_DTC, so a
        // check for "0000" alone treats it as not successful.
        returnToast.put("0009", "保存成功，GPS定位失败");
        returnToast.put("0010", "没有查询到此条维修记录");
        returnToast.put("0011", "用户与所查信息不符");
        returnToast.put("0012", "参数错误");
        returnToast.put("0014", "订单不存在或者订单出现异常");
        returnToast.put("0015", "改订单已经支付，请刷新界面再次查看");
        returnToast.put("9999", "服务器错误");

        return returnToast;
    }

    public static final int CURTIME = 1000;
    public static final int REQUESTTIME = 10000;
    //车的开关动作信息
    public static final String STOP_CAR = "1";
    /**
     * Both are compared as strings, so an int 1 or the text "01" does not equal STOP_CAR.
     */
    public static final String START_CAR = "0";
    //********************************************************************************************
    //用户相关的返回值
    public static final String FAILURE_USER = "1001";
    /**
     * Has no entry in setNetReturnToast, so looking SUCCESS up in that map returns null.
     */
    public static final String SUCCESS = "1000";
    public static final String FAILURE_PASSWORD = "1002";
    /**
     * Codes 1003, 1004 and 1007 have no message in setNetReturnToast either.
     */
    public static final String FAILURE_SEXMAN = "1003";
    public static final String FAILURE_SEXWOMAN = "1004";
    public static final String FAILURE_SEXOTHER = "1007";
    //********************************************************************************************
    //分享相关
    public final static String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String SHARE_CONTENT_STRING_STR = "http://webshare.example:8080/4s_web/statistics.jsp";
    public static final String SHARE_CONTENT_STRING_BAR = "http://webshare.example:8080/4s_web/histogram.jsp";
    public static final String SHARE_CONTENT_STRING_REPALY = "http://webshare.example:8080/4s_web/replay.jsp";
    //行驶统计的时候的最大线宽
    public static final int THICKLINE = 7;
    //时间区间样式
    public static final String STRINGTIME = " 00:00:00";
    public static final String EDNTIME = " 23:59:59";
    public static final String SAFE_TODAY_COUNT = "0";
    public static final String SET_SAFE = "1208";
    //行驶统计查询无数据的返回码
    public static final String QUERYSTATISTICS = "1304";
    //补码请求
    public static final String REPLAY_TRACK = "-1";
    public static final String REQUEST_COUNT = "15";
    //记住密码的标志变量
    public static final String REMBER_PASSWORD = "YES";
    //注册相关
    public static final String REGISTER_USER = "1010";
    public static final String REGISTER_SNEXISTS = "1011";
    public static final String REGISTER_PNOTNULL = "1012";
    public static final String REGISTER_PHONECODE = "1013";
    public static final String REGISTER_NETWORKNOTUSE = "1014";
    public static final String REGISTER_DEVICECODE = "1015";
    public static final String REGISTER_PASSWORD = "1016";
    public static final String REGISTER_SNDEVICE = "1017";
    /**
     * Codes 1005 and 1006 have no entry in setNetReturnToast.
     */
    public static final String REGISTER_HAVEDEVICE = "1005";
    public static final String REGISTER_NODEVICE = "1006";
    //设备校验码
    public static final String FAIL_DEVICECODE = "1019";
    /**
     * 30 * 1000 evaluates to 30000, six times REQUEST_TIME.
     */
    public static final int REQUEST_TIME_OUT = 30 * 1000;

    /**
     * The same "9999" is also the server-error key in setNetReturnToastDtc.
     */
    public static final String FAIL_OTHER = "9999";
    /**
     * "1102" has no entry in setNetReturnToast, while FAILURE_USER2 ("1202") does.
     */
    public static final String FAILURE_USER3 = "1102";
    public static final String FAILURE_USER2 = "1202";
    public static final String FAIL_NO_GPS_DATA = "1604";


}
