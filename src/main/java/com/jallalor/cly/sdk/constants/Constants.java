/*
 * Holds the server addresses and the string service codes that select an operation on those
 * servers, plus visitor account values and time suffixes for the start and end of a day. Every
 * member is static, so it is read without creating an instance.
 */
package com.jallalor.cly.sdk.constants;

public class Constants {
    /**
     * Not final, unlike the other members, so it can be reassigned at runtime. SERVER_RELEASEURL
     * holds the same starting address as a fixed constant.
     */
    public static String URL_SERVER = "http://app-server.example:5566";
    /**
     * Service codes are kept as decimal strings rather than numbers.
     */
    public static final String SERVICE_LOGIN = "1";
    public static final String SERVICE_GET_PHONECODE = "61";
    public static final String SERVICE_VERIFY_PHONECODE = "62";
    public static final String SERVICE_REGEIST_PHONE = "63";
    public static final String SERVICE_SET_VIN = "69";
    public static final String SERVICE_PUSH_HISTORY_MESSAGE = "4";

    /**
     * The grouped codes from here on come with a short Chinese label naming the query or statistic
     * each one selects.
     */
    public static final String SERVICE_SETCARINFOCARCARTYPE = "44";//车型列表查询
    public static final String SERVICE_MANAGER_REPLAY = "14";//管理中心首页页面展示的内容

    public static final String SERVICE_HUNDRED = "30";//百公里油耗统计
    public static final String SERVICE_SAFETODAY = "49";//安全评分查询(单车)
    public static final String SERVICE_BATTERYDAY = "38";//蓄电池状况统计
    public static final String SERVICE_OILREMAINDAY = "39";//剩余续航里程统计

    public static final String SERVICE_CAR_BRAND = "4";//车品牌
    public static final String SERVICE_CAR_LINE = "5";//车系列
    public static final String SERVICE_CAR_MODEL = "6";//车产品型号

//记录查询
    public static final String SERVICE_RECORD = "25";
    public static final String SERVICE_LASTPOSITION = "19";//最后停车位置
    public static final String SERVICE_AVERAGESPEED = "18";//平均速度

    public static final String SERVICE_MANAGERRECORDQUERY = "41";//记录查询
    public static final String SERVICE_STATISTICAL = "37";//统计

    /**
     * Maintenance codes are numbered in sequence from mileage through deletion.
     */
    public static final String SERVICE_MAINTAIN_MILES = "42";
    public static final String SERVICE_MAINTAIN_CLOCK = "43";
    public static final String SERVICE_MAINTAIN_PROGRAM = "44";
    public static final String SERVICE_MAINTAIN_ADD_RECORD = "45";
    public static final String SERVICE_MAINTAIN_RECORD = "46";
    public static final String SERVICE_MAINTAIN_EDIT = "47";
    public static final String SERVICE_MAINTAIN_DELETE = "48";
    public static final String SERVICE_REPLAY_MORE = "80";//回放
    public static final String SERVICE_DELETE_ROUTE_RECORD = "82";//删除行程记录

    public static final String SERVICE_ALLMILES = "29";//添加车辆后总里程

    /**
     * This is final, so it keeps the starting server address even if URL_SERVER is reassigned.
     */
    public static final String SERVER_RELEASEURL = "http://app-server.example:5566";
    public static final String VISITOR_USER = "visitor_user";
    public static final String VISITOR_PWD = "VISITOR_PASSWORD";

    /**
     * The leading space lets this be appended directly to a date string, so dateText + STARTTIME
     * reads "<date> 00:00:00" and dateText + EDNTIME reads "<date> 23:59:59", which together bound
     * one whole day.
     */
    public static final String STARTTIME = " 00:00:00";
    public static final String EDNTIME = " 23:59:59";

    /**
     * bid服务器
     */
    public final static String URL_SERVER_BID = "http://info-server.example:8080/bid/Service";
    /**
     * 推送服务器
     */
    public final static String URL_PUSH = "http://app-server.example:5567";
    /**
     * 自诊断接口
     */
    public final static String URL_SERVER_SELF_DIAGNOSIS = "http://diagnosis-server.example:8000/service-diagnose/v1/vin/";
    /**
     * 更多分享链接
     */
    public final static String URL_MORE_SHARE = "http://share-server.example:8080/4s_web/GetKeyServlet";

}
