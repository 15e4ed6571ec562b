/*
 * Builds the request parameter sets that the app sends to its servers, with one static factory per
 * call, each returning a new object that the caller fills nothing more into and sends. Most
 * factories return a loopj RequestParams; one returns an xUtils RequestParams already bound to a
 * bid-server URL, one returns an HttpClient name-value list, and three return plain maps. One
 * group of factories uses upper-case keys such as SERVICE and USER. Another group uses the
 * lower-case key constants declared below. Nothing is shared between calls except those constants,
 * so the factories can be called in any order and from any thread.
 */
package com.jallalor.mtb.utils;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 上传服务器参数列表
 */
public class ParamsPostData {

    /**
     * Lower-case field names for the bidding, shop, technician and order factories; changing a
     * value renames that field in every request built with it, so it must still match what the
     * server reads.
     */
    private static final String KEY_SERVICE_LEVEL = "level";//服务等级
    private static final String KEY_SERVICE_BRAND = "brand";//服务品牌
    private static final String KEY_SERVICE_CATEGORY = "category";//服务品类
    private static final String KEY_SERVICE_CERTIFIED_STATE = "certified_state";//认证状态
    private static final String KEY_SERVICE_ORDER_NUM = "order_num";//工单号
    private static final String KEY_DTC_BIDDING_RECORD_COUNT = "10";//诊断竞价记录条数

    private static final String KEY_JUID = "guid";//用户唯一标识
    private static final String KEY_USERNAME = "username";//用户名
    private static final String KEY_TECHNICIAN_USERNAME = "technicianname";//技工用户名
    private static final String KEY_SEEVER_NUM = "serviceno";
    private static final String KEY_CLIENT_NUM = "customerno";
    private static final String KEY_PROVINCE = "province";
    private static final String KEY_REGION = "region";
    private static final String KEY_SERVICE_GOLD_TECHNICIAN = "grade";//金牌技师
    private static final String KEY_DTC_BIDDING_RECORD_ID = "id";
    private static final String KEY_DTC_BIDDING_RID = "rid";
    private static final String KEY_ORDING = "ordering";
    private static final String KEY_GPS = "gps";
    private static final String KEY_DTC_BIDDING_RECORD_BID_ID = "bid_id";//竞价id

    private static final String KEY_DTC_BIDDING_VEHICLE = "vehicle_info";
    private static final String KEY_DTC_BIDDING_FAULT_CODE = "faults";
    private static final String KEY_DTC_BIDDING_NORMAL_SYSTEM = "normal_system";
    private static final String KEY_DTC_BIDDING_ALLOW_CONTACTT = "allow_contact";
    private static final String KEY_DTC_BIDDING_REPAIR = "repair_mode";
    private static final String KEY_DTC_BIDDING_SN = "cly_sn";
    private static final String KEY_DTC_BIDDING_FRAME = "frame_sn";
    private static final String KEY_DTC_BIDDING_PLATE = "plate_sn";
    private static final String KEY_DTC_BIDDING_ENGINE = "engine_sn";

    private static final String KEY_DTC_BIDDING_NAME = "realname";
    private static final String KEY_DTC_BIDDING_SEX = "sex";
    private static final String KEY_DTC_BIDDING_TEL = "tel";
    private static final String KEY_DTC_BIDDING_CITY = "city";
    private static final String KEY_DTC_BIDDING_CARMODEL = "vehicle_num";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_PRICE_SF = "price";
    private static final String KEY_DTC_BIDDING_ADRESS = "address";
    private static final String KEY_FILE = "file";
    private static final String KEY_DTC_BIDDING_STATUS = "status";
    private static final String KEY_KEYWORD = "keyword";
    private static final String KEY_SERVICE_TYPE = "service_type";
    private static final String KEY_DATA = "data";
    private static final String KEY_SERVICE_REPAIR_PRICE = "is_the_price";//竞价校验
    private static final String KEY_MENU_MARSTVERSION = "masterversion";
    private static final String KEY_MENU_SECONDVERSION = "secondversion";
    private static final String KEY_MENU_UPDATE_ISNEW = "isnew";

    private static final String KEY_MD5 = "md5";

    /**
     * The returned object only holds fields; the URL and HTTP method are chosen by whoever sends
     * it. This call sends the user under USERNAME, whereas paramsRecord and most other upper-case
     * factories use USER.
     */
    public static RequestParams paramsPush(String service, String user) {
        RequestParams params = new RequestParams();
        params.add("SERVICE", service);

        params.add("USERNAME", user);
        return params;
    }
    public static RequestParams paramsRecord(String service, String user) {
        RequestParams params = new RequestParams();
        // Same two fields as paramsCheck: the service code under SERVICE and the user under USER.
        params.add("SERVICE", service);
        params.add("USER",user);
        return params;
    }

    public static RequestParams paramsPeopleInfo(String username){
        RequestParams params=new RequestParams();
        // The service code is fixed here as the string "34" rather than passed in, so callers
        // supply only the user name.
        params.add("SERVICE","34");
        params.add("USER",username);
        return params;
    }

    public static RequestParams paramsSetPush(String service, String user, int night, int start, int stop, int accident, int trans, int shock, int shockLevel) {
        RequestParams params = new RequestParams();
        params.add("SERVICE", service);
        params.add("USERNAME", user);
        // Each int switch or level is sent as its decimal text, e.g. night=1 becomes "1". The
        // server names differ from the argument names: night goes to TRUBOSWITCH, start to
        // FIREUPSWITCH, stop to FIREDOWNSWITCH, accident to ACCIDENTSWITCH, trans to TRANSSWITCH,
        // shock to VIBRATIONSWITCH and shockLevel to VIBRATIONLEVEL.
        params.add("TRUBOSWITCH", night + "");
        params.add("FIREUPSWITCH", start + "");
        params.add("FIREDOWNSWITCH", stop + "");
        params.add("ACCIDENTSWITCH", accident + "");
        params.add("TRANSSWITCH", trans + "");
        params.add("VIBRATIONSWITCH", shock + "");
        params.add("VIBRATIONLEVEL", shockLevel + "");
        return params;
    }

    public static RequestParams paramsLogin(String service, String user, String password) {
        RequestParams params = new RequestParams();
        params.add("SERVICE", service);
        // The password is added as given under PWD, next to the user under USER.
        params.add("USER", user);
        params.add("PWD", password);
        return params;
    }

    public static RequestParams paramsCheck(String service, String user) {
        RequestParams params = new RequestParams();
        params.add("SERVICE", service);
        params.add("USER", user);
        return params;
    }

    public static RequestParams paramsCheckCarTotal(String service, String user, String ids) {
        RequestParams params = new RequestParams();
        params.add("SERVICE", service);
        params.add("USER", user);
        // ids is sent unchanged as a single ID value, so any joining of several ids is done by the
        // caller.
        params.add("ID", ids);
        return params;
    }

    public static RequestParams paramsMessage(String service, String user, int id,int size) {
        RequestParams params = new RequestParams();
        params.add("SERVICE", service);
        params.add("USERNAME", user);
        // MSGID and COUNT carry the int arguments as decimal text; for example id=0 and size=20
        // are sent as "0" and "20".
        params.add("MSGID", id + "");
        params.add("COUNT", size + "");

        return params;
    }

    public static RequestParams paramsCheckCustom(String service, String user, String id) {
        RequestParams params = new RequestParams();
        params.add("SERVICE", service);
        params.add("USER", user);
        // Appending "" leaves a non-null id as it is but turns a null id into the four-letter text
        // "null".
        params.add("SYSTEMARRAY", id + "");
        return params;
    }

    public static RequestParams paramsUpspeed(String service, String user, String ids) {
        RequestParams params = new RequestParams();
        params.add("SERVICE", service);
        params.add("USER", user);
        // This two-string overload sends ids under PARAM; the four-string overload below sends ID
        // and COUNT instead, so the number of arguments decides which fields go out.
        params.add("PARAM", ids);
        return params;
    }

    public static RequestParams paramsUpspeed(String service, String user, String diagnosticid, String vin) {
        RequestParams params = new RequestParams();
        params.add("SERVICE", service);
        params.add("USER", user);
        params.add("ID", diagnosticid);
        // diagnosticid is sent under ID and the vin argument under COUNT.
        params.add("COUNT", vin);
        return params;
    }

    public static RequestParams paramsUpspeed2(String service, String user, String diagnosticid) {
        RequestParams params = new RequestParams();
        params.add("SERVICE", service);
        params.add("USER", user);
        // Like the four-string overload of paramsUpspeed but with no COUNT field.
        params.add("ID", diagnosticid);
        return params;
    }

    public static RequestParams paramsSta(String service, String user, String start, String end) {
        RequestParams params = new RequestParams();
        params.add("SERVICE", service);
        params.add("USER", user);
        // A fixed time of day is appended to each bound: a start value X is sent as "X 00:00:00"
        // and an end value Y as "Y 23:59:59", so both end days are covered in full; callers pass
        // only the date part, or the time would appear twice.
        params.add("STARTTIME", start + " 00:00:00");
        params.add("ENDTIME", end + " 23:59:59");
        return params;
    }

    public static RequestParams paramsHundredSta(String service, String user, String type, String vin) {
        RequestParams params = new RequestParams();
        params.add("SERVICE", service);
        params.add("USER", user);
        // The type argument is sent under DATE and vin under TYPE.
        params.add("DATE", type);
        params.add("TYPE", vin);
        return params;
    }

    public static RequestParams paramsAverageSpeedSta(String service, String user, String date) {
        RequestParams params = new RequestParams();
        params.add("SERVICE", service);
        params.add("USER", user);
        // Only the date is sent besides service and user.
        params.add("DATE", date);
        return params;
    }

    public static RequestParams paramsOneReplay(String service, String user, String start,
                                                String end) {

        RequestParams params = new RequestParams();
        params.add("SERVICE", service);
        params.add("USER", user);
        // Unlike paramsSta, start and end go out exactly as given, so callers include any time
        // part themselves.
        params.add("STARTTIME", start);
        params.add("ENDTIME", end);
        return params;
    }

    public static RequestParams paramsMoreReplay(String service, String user, String count,
                                                 String json) {

        RequestParams params = new RequestParams();
        params.add("SERVICE", service);
        params.add("USER", user);
        // count is sent under COUNT and the json string unchanged under TIMES.
        params.add("COUNT", count);
        params.add("TIMES", json);
        return params;
    }

    public static RequestParams paramsFalutCode(String service, String id, String code, String dtc) {
        RequestParams params = new RequestParams();
        // id goes under CARMODELID, code under SYSTEM and dtc under DTC.
        params.add("SERVICE", service);
        params.add("CARMODELID", id);
        params.add("SYSTEM", code);
        params.add("DTC", dtc);
        return params;
    }

    public static RequestParams paramsFalutCodeArray(String service, String con, String data) {
        RequestParams params = new RequestParams();
        params.add("SERVICE", service);
        // con goes under CARMODELID and the data string unchanged under JSONARRAY.
        params.add("CARMODELID", con);
        params.add("JSONARRAY", data);
        return params;
    }

    public static RequestParams paramsMoreShare(String seid, String times) {
        RequestParams params = new RequestParams();
        // No SERVICE field here: only the lower-case user and timeArry fields are sent.
        params.add("user", seid);
        params.add("timeArry", times);

        return params;
    }

    public static RequestParams paramsTodayCheck(String service, String id, String date) {
        RequestParams params = new RequestParams();
        params.add("SERVICE", service);
        // The id argument is sent as the user under USER, with the date under DATE.
        params.add("USER", id);
        params.add("DATE", date);
        return params;
    }

    public static RequestParams paramsDeleteRoute(String service, String id, String times) {
        RequestParams params = new RequestParams();
        params.add("SERVICE", service);
        params.add("USER", id);
        // times is sent unchanged under IDARRAY.
        params.add("IDARRAY", times);
        return params;
    }

    public static RequestParams paramsCheckRecord(String service, String id, String page, String size, String cmdtype) {
        RequestParams params = new RequestParams();
        params.add("SERVICE", service);
        params.add("USER", id);
        // page is sent under ID and size under COUNT; the four-argument overload below sends the
        // same fields without CMDTYPE.
        params.add("ID", page);
        params.add("COUNT", size);
        params.add("CMDTYPE", cmdtype);
        return params;
    }

    public static RequestParams paramsCheckRecord(String service, String id, String page, String size) {
        RequestParams params = new RequestParams();
        params.add("SERVICE", service);
        params.add("USER", id);
        params.add("ID", page);
        params.add("COUNT", size);
        return params;
    }

    public static RequestParams paramsDtcBiddingRecord(String service, String id, String juid, String page, String isBusy) {
        RequestParams params = new RequestParams();
        // service goes under serviceno, id under username, juid under guid, page under rid and
        // isBusy under status.
        params.add(KEY_SEEVER_NUM, service);
        params.add(KEY_USERNAME, id);
        params.add(KEY_JUID, juid);
        params.add(KEY_DTC_BIDDING_RID, page);
        params.add(KEY_DTC_BIDDING_STATUS, isBusy);
        return params;
    }

    /**
     * 诊断竞价/进厂维修，竞价记录页面的进店详情
     *
     * @param service
     * @param id
     * @param juid
     * @param vin
     * @return
     */
    public static RequestParams paramsDtcBiddingRecordShops(String service, String id, String juid, String vin) {
        RequestParams params = new RequestParams();
        params.add(KEY_SEEVER_NUM, service);
        params.add(KEY_USERNAME, id);
        params.add(KEY_JUID, juid);
        // The literal "id" is the same text as KEY_DTC_BIDDING_RECORD_ID, so vin is sent in the
        // field that other factories use for a record id.
        params.add("id", vin);
        return params;
    }

    /**
     * 诊断竞价上传车况信息
     *
     * @param service
     * @param id
     * @param juid
     * @param vehicleInfo
     * @param errorCode
     * @param normalSystem
     * @param allowContacct
     * @param repair
     * @param vin
     * @param frame
     * @param plate
     * @param engine
     * @param name
     * @param sex
     * @param tel
     * @param adress
     * @param city
     * @param carModel
     * @return
     */
    public static RequestParams paramsDtcBiddingRepair(String service, String id, String juid, String vehicleInfo, String errorCode, String normalSystem,
                                                       String allowContacct, String repair, String vin, String frame, String plate, String engine, String name,
                                                       String sex, String tel, String adress, String city, String carModel) {
        RequestParams params = new RequestParams();
        // Eighteen fields, each argument under its lower-case key. The frame, plate and engine
        // numbers are sent separately from vin, which goes under cly_sn, and carModel goes under
        // vehicle_num.
        params.add(KEY_SEEVER_NUM, service);
        params.add(KEY_USERNAME, id);
        params.add(KEY_JUID, juid);
        params.add(KEY_DTC_BIDDING_VEHICLE, vehicleInfo);
        params.add(KEY_DTC_BIDDING_FAULT_CODE, errorCode);
        params.add(KEY_DTC_BIDDING_NORMAL_SYSTEM, normalSystem);
        params.add(KEY_DTC_BIDDING_ALLOW_CONTACTT, allowContacct);
        params.add(KEY_DTC_BIDDING_REPAIR, repair);
        params.add(KEY_DTC_BIDDING_SN, vin);
        params.add(KEY_DTC_BIDDING_FRAME, frame);
        params.add(KEY_DTC_BIDDING_PLATE, plate);
        params.add(KEY_DTC_BIDDING_ENGINE, engine);
        params.add(KEY_DTC_BIDDING_NAME, name);
        params.add(KEY_DTC_BIDDING_SEX, sex);
        params.add(KEY_DTC_BIDDING_TEL, tel);
        params.add(KEY_DTC_BIDDING_ADRESS, adress);
        params.add(KEY_DTC_BIDDING_CITY, city);
        params.add(KEY_DTC_BIDDING_CARMODEL, carModel);
        return params;
    }

    public static org.xutils.http.RequestParams paramsDtcBiddingRepair2(String service, String id, String juid, String vehicleInfo, String errorCode, String normalSystem,
                                                                        String allowContacct, String repair, String vin, String frame, String plate, String engine, String name,
                                                                        String sex, String tel, String adress, String city) {
        // Built on xUtils instead of loopj. The target URL is fixed at construction from the
        // bid-server constant, and every field is added as a body parameter. It has the same
        // fields as paramsDtcBiddingRepair except vehicle_num, for which this variant takes no
        // argument.
        org.xutils.http.RequestParams params=new org.xutils.http.RequestParams(com.jallalor.cly.sdk.constants.Constants.URL_SERVER_BID);
        params.addBodyParameter(KEY_SEEVER_NUM, service);
        params.addBodyParameter(KEY_USERNAME, id);
        params.addBodyParameter(KEY_JUID, juid);
        params.addBodyParameter(KEY_DTC_BIDDING_VEHICLE, vehicleInfo);
        params.addBodyParameter(KEY_DTC_BIDDING_FAULT_CODE, errorCode);
        params.addBodyParameter(KEY_DTC_BIDDING_NORMAL_SYSTEM, normalSystem);
        params.addBodyParameter(KEY_DTC_BIDDING_ALLOW_CONTACTT, allowContacct);
        params.addBodyParameter(KEY_DTC_BIDDING_REPAIR, repair);
        params.addBodyParameter(KEY_DTC_BIDDING_SN, vin);
        params.addBodyParameter(KEY_DTC_BIDDING_FRAME, frame);
        params.addBodyParameter(KEY_DTC_BIDDING_PLATE, plate);
        params.addBodyParameter(KEY_DTC_BIDDING_ENGINE, engine);
        params.addBodyParameter(KEY_DTC_BIDDING_NAME, name);
        params.addBodyParameter(KEY_DTC_BIDDING_SEX, sex);
        params.addBodyParameter(KEY_DTC_BIDDING_TEL, tel);
        params.addBodyParameter(KEY_DTC_BIDDING_ADRESS, adress);
        params.addBodyParameter(KEY_DTC_BIDDING_CITY, city);
        return params;
    }

    /**
     * 诊断竞价确认合作
     *
     * @param service
     * @param id
     * @param juid
     * @param bidId    竞价的id
     * @param thisRepairId 此竞价的id
     * @return
     */
    public static RequestParams paramsDtcBiddingAgree(String service, String id, String juid, String bidId, String thisRepairId) {
        RequestParams params = new RequestParams();
        params.add(KEY_SEEVER_NUM, service);
        params.add(KEY_USERNAME, id);
        params.add(KEY_JUID, juid);
        // Two ids go out: bidId under bid_id and thisRepairId under id. Swapping the arguments
        // sends each id in the other field without any error.
        params.add(KEY_DTC_BIDDING_RECORD_BID_ID, bidId);
        params.add(KEY_DTC_BIDDING_RECORD_ID, thisRepairId);
        return params;
    }

    /**
     * 诊断竞价：取消此次竞价接口
     *
     * @param service
     * @param id
     * @param guid
     * @param thisRepairId
     * @return
     */
    public static RequestParams paramsCancleDtcBidding(String service, String id, String guid, String thisRepairId) {
        RequestParams params = new RequestParams();
        params.add(KEY_SEEVER_NUM, service);
        params.add(KEY_USERNAME, id);
        params.add(KEY_JUID, guid);
        // Besides the three identity fields, only the record id under id is sent.
        params.add(KEY_DTC_BIDDING_RECORD_ID, thisRepairId);
        return params;
    }

    public static List<NameValuePair> getInfo(String string, String username) {
        List<NameValuePair> params = new ArrayList<>();
        // The only factory returning an HttpClient name-value list. The service code "49" is
        // fixed, and the first argument is sent as DATE; the list keeps the order in which the
        // pairs are added.
        params.add(new BasicNameValuePair("SERVICE", "49"));
        params.add(new BasicNameValuePair("USER", username));
        params.add(new BasicNameValuePair("DATE", string));

        return params;
    }

    /**
     * 上传头像
     *
     * @param service
     * @param id
     * @param juid
     * @param vehicleInfo
     * @param allowContacct
     * @param repair
     * @param vin
     * @param plate
     * @param name
     * @param sex
     * @param tel
     * @param province
     * @param city
     * @param region
     * @param adress
     * @param repair_price
     * @param description
     * @param file
     * @return
     */
    public static RequestParams paramsUploadIcon(String service, String id, String juid, String vehicleInfo,
                                                 String allowContacct,
                                                 String repair, String vin,
                                                 String plate, String name,
                                                 String sex, String tel, String province, String city,
                                                 String region, String adress, String repair_price, String description, String file) {
        RequestParams params = new RequestParams();
        // Sends the vehicle and contact fields together with province, city, region and address,
        // the repair_price argument under price, the description, and the file argument under file
        // as a plain string value rather than as a file part.
        params.add(KEY_SEEVER_NUM, service);
        params.add(KEY_USERNAME, id);
        params.add(KEY_JUID, juid);
        params.add(KEY_DTC_BIDDING_VEHICLE, vehicleInfo);
        params.add(KEY_DTC_BIDDING_ALLOW_CONTACTT, allowContacct);
        params.add(KEY_DTC_BIDDING_REPAIR, repair);
        params.add(KEY_DTC_BIDDING_SN, vin);
        params.add(KEY_DTC_BIDDING_PLATE, plate);
        params.add(KEY_DTC_BIDDING_NAME, name);
        params.add(KEY_DTC_BIDDING_SEX, sex);
        params.add(KEY_DTC_BIDDING_TEL, tel);
        params.add(KEY_PROVINCE, province);
        params.add(KEY_DTC_BIDDING_CITY, city);
        params.add(KEY_REGION, region);
        params.add(KEY_DTC_BIDDING_ADRESS, adress);
        params.add(KEY_REGION, region);
        params.add(KEY_PRICE_SF, repair_price);
        params.add(KEY_DESCRIPTION, description);
        params.add(KEY_FILE, file);
        return params;
    }

    /**
     * @param service
     * @param juid              用户唯一标志
     * @param city              所在城市
     * @param status
     * @param keyword           搜索关键字
     * @param region            当前地区信息
     * @param ording            排序
     * @param gpsMine
     * @param grade
     * @param category
     * @param repair_mode
     * @param certified_state
     * @param brand
     * @return
     */
    public static RequestParams paramsGoldShops(String service, String juid, String city, String status, String keyword, String region, String ording,
                                                String gpsMine, String grade, String category, String repair_mode, String certified_state, String brand) {
        RequestParams params = new RequestParams();
        // Shop search fields. Here grade is sent under level, whereas paramsGoldTechnichian sends
        // its grade under grade; category is sent only by this factory.
        params.add(KEY_SEEVER_NUM, service);
        params.add(KEY_JUID, juid);
        params.add(KEY_DTC_BIDDING_CITY, city);
        params.add(KEY_DTC_BIDDING_STATUS, status);
        params.add(KEY_KEYWORD, keyword);
        params.add(KEY_REGION, region);
        params.add(KEY_ORDING, ording);
        params.add(KEY_GPS, gpsMine);
        params.add(KEY_SERVICE_LEVEL, grade);
        params.add(KEY_SERVICE_CATEGORY, category);
        params.add(KEY_DTC_BIDDING_REPAIR, repair_mode);
        params.add(KEY_SERVICE_CERTIFIED_STATE, certified_state);
        params.add(KEY_SERVICE_BRAND, brand);
        return params;
    }

    /**
     * 金牌技工列表
     *
     * @param service
     * @param juid
     * @param city
     * @param status
     * @param keyword
     * @param region
     * @param ording
     * @param gpsMine
     * @param grade
     * @param certified_state
     * @param brand
     * @param repairMode
     * @return
     */
    public static RequestParams paramsGoldTechnichian(String service, String juid, String city, String status, String keyword, String region, String ording,
                                                      String gpsMine, String grade, String certified_state, String brand, String repairMode) {
        RequestParams params = new RequestParams();
        // Shares the shop search keys, except that grade goes under grade and there is no category
        // field.
        params.add(KEY_SEEVER_NUM, service);
        params.add(KEY_JUID, juid);
        params.add(KEY_DTC_BIDDING_CITY, city);
        params.add(KEY_DTC_BIDDING_STATUS, status);
        params.add(KEY_KEYWORD, keyword);
        params.add(KEY_REGION, region);
        params.add(KEY_ORDING, ording);
        params.add(KEY_GPS, gpsMine);
        params.add(KEY_SERVICE_GOLD_TECHNICIAN, grade);
        params.add(KEY_SERVICE_CERTIFIED_STATE, certified_state);
        params.add(KEY_SERVICE_BRAND, brand);
        params.add(KEY_DTC_BIDDING_REPAIR, repairMode);
        return params;
    }

    /**
     * @param service
     * @param id
     * @param juid
     * @param vehicleInfo
     * @param allowContacct
     * @param repair
     * @param vin
     * @param plate
     * @param name
     * @param sex
     * @param tel
     * @param province
     * @param city
     * @param region
     * @param adress
     * @param description
     * @return
     */
    public static Map<String, Object> paramsSprice(String service, String id, String juid, String vehicleInfo, String
            allowContacct, String repair, String vin, String plate, String name,
                                                   String sex, String tel, String province, String
                                                           city, String region, String adress, String
                                                           description) {
        // The capacity of 1 only sets the starting size; the map grows as its sixteen entries are
        // put. Each key appears once, so a second put with the same key would replace the first
        // value.
        Map<String, Object> mapParams = new HashMap<String, Object>(1);
        mapParams.put(KEY_SEEVER_NUM, service);
        mapParams.put(KEY_JUID, juid);
        mapParams.put(KEY_USERNAME, id);
        mapParams.put(KEY_DTC_BIDDING_VEHICLE, vehicleInfo);
        mapParams.put(KEY_DTC_BIDDING_ALLOW_CONTACTT, allowContacct);
        mapParams.put(KEY_DTC_BIDDING_REPAIR, repair);
        mapParams.put(KEY_DTC_BIDDING_SN, vin);
        mapParams.put(KEY_DTC_BIDDING_PLATE, plate);
        mapParams.put(KEY_DTC_BIDDING_NAME, name);
        mapParams.put(KEY_DTC_BIDDING_SEX, sex);
        mapParams.put(KEY_DTC_BIDDING_TEL, tel);
        mapParams.put(KEY_PROVINCE, province);
        mapParams.put(KEY_DTC_BIDDING_CITY, city);
        mapParams.put(KEY_REGION, region);
        mapParams.put(KEY_DTC_BIDDING_ADRESS, adress);
        mapParams.put(KEY_DESCRIPTION, description);

        return mapParams;
    }

    public static Map<String, Object> paramsSpriceService(String service, String id, String juid, String vehicleInfo, String
            allowContacct, String repair, String vin, String plate, String name,
                                                          String sex, String tel, String province, String
                                                                  city, String region, String adress, String description,
                                                          String service_type, String faults, String normal_system, String diagnostic_id) {
        // The paramsSprice entries plus service_type, faults, normal_system and diagnostic_id,
        // twenty in all; the diagnostic_id key is a literal, not a constant.
        Map<String, Object> mapParams = new HashMap<String, Object>(1);
        mapParams.put(KEY_SEEVER_NUM, service);
        mapParams.put(KEY_JUID, juid);
        mapParams.put(KEY_USERNAME, id);
        mapParams.put(KEY_DTC_BIDDING_VEHICLE, vehicleInfo);
        mapParams.put(KEY_DTC_BIDDING_ALLOW_CONTACTT, allowContacct);
        mapParams.put(KEY_DTC_BIDDING_REPAIR, repair);
        mapParams.put(KEY_DTC_BIDDING_SN, vin);
        mapParams.put(KEY_DTC_BIDDING_PLATE, plate);
        mapParams.put(KEY_DTC_BIDDING_NAME, name);
        mapParams.put(KEY_DTC_BIDDING_SEX, sex);
        mapParams.put(KEY_DTC_BIDDING_TEL, tel);
        mapParams.put(KEY_PROVINCE, province);
        mapParams.put(KEY_DTC_BIDDING_CITY, city);
        mapParams.put(KEY_REGION, region);
        mapParams.put(KEY_DTC_BIDDING_ADRESS, adress);
        mapParams.put(KEY_DESCRIPTION, description);
        mapParams.put(KEY_SERVICE_TYPE, service_type);
        mapParams.put(KEY_DTC_BIDDING_FAULT_CODE, faults);
        mapParams.put(KEY_DTC_BIDDING_NORMAL_SYSTEM, normal_system);
        mapParams.put("diagnostic_id", diagnostic_id);

        return mapParams;
    }

    /**
     * @param service
     * @param id
     * @param juid
     * @param vehicleInfo
     * @param allowContacct
     * @param repair
     * @param vin
     * @param plate
     * @param name
     * @param sex
     * @param tel
     * @param province
     * @param city
     * @param region
     * @param adress
     * @param description
     * @param price         上传服务的价格
     * @return
     */
    public static Map<String, Object> paramsSFprice(String service, String id, String juid, String vehicleInfo, String
            allowContacct, String repair, String vin, String plate, String name,
                                                    String sex, String tel, String province, String
                                                            city, String region, String adress, String description, String price) {
        // The same sixteen entries as paramsSprice plus price under price, seventeen in all.
        Map<String, Object> mapParams = new HashMap<String, Object>(1);
        mapParams.put(KEY_SEEVER_NUM, service);
        mapParams.put(KEY_JUID, juid);
        mapParams.put(KEY_USERNAME, id);
        mapParams.put(KEY_DTC_BIDDING_VEHICLE, vehicleInfo);
        mapParams.put(KEY_DTC_BIDDING_ALLOW_CONTACTT, allowContacct);
        mapParams.put(KEY_DTC_BIDDING_REPAIR, repair);
        mapParams.put(KEY_DTC_BIDDING_SN, vin);
        mapParams.put(KEY_DTC_BIDDING_PLATE, plate);
        mapParams.put(KEY_DTC_BIDDING_NAME, name);
        mapParams.put(KEY_DTC_BIDDING_SEX, sex);
        mapParams.put(KEY_DTC_BIDDING_TEL, tel);
        mapParams.put(KEY_PROVINCE, province);
        mapParams.put(KEY_DTC_BIDDING_CITY, city);
        mapParams.put(KEY_REGION, region);
        mapParams.put(KEY_DTC_BIDDING_ADRESS, adress);
        mapParams.put(KEY_DESCRIPTION, description);
        mapParams.put(KEY_PRICE_SF, price);

        return mapParams;
    }

    public static RequestParams paramsBiddingRecord(String service, String id, String juid, String repairRecordId, String
            isPriceRepair, String isBidding) {
        RequestParams params = new RequestParams();
        params.add(KEY_SEEVER_NUM, service);
        params.add(KEY_USERNAME, id);
        params.add(KEY_JUID, juid);
        // repairRecordId goes under rid, isPriceRepair under is_the_price and isBidding under
        // status.
        params.add(KEY_DTC_BIDDING_RID, repairRecordId);
        params.add(KEY_SERVICE_REPAIR_PRICE, isPriceRepair);
        params.add(KEY_DTC_BIDDING_STATUS, isBidding);
        return params;
    }

    public static RequestParams paramsBiddingRecordShops(String service, String id, String juid, String repairRecordId,
                                                         String ording, String gpsMine) {
        RequestParams params = new RequestParams();
        params.add(KEY_SEEVER_NUM, service);
        params.add(KEY_USERNAME, id);
        params.add(KEY_JUID, juid);
        // Here the record id goes under id, not rid as in paramsBiddingRecord, together with the
        // ordering and gps values.
        params.add(KEY_DTC_BIDDING_RECORD_ID, repairRecordId);
        params.add(KEY_ORDING, ording);
        params.add(KEY_GPS, gpsMine);
        return params;
    }

    /**
     * @param service
     * @param juid
     * @param techniId 技工用户名
     * @return
     */
    public static RequestParams paramsBiddingShopsInfo(String service, String juid, String techniId) {
        RequestParams params = new RequestParams();
        params.add(KEY_SEEVER_NUM, service);
        params.add(KEY_JUID, juid);
        // techniId is sent under technicianname; this call sends no username, only guid besides
        // the service code.
        params.add(KEY_TECHNICIAN_USERNAME, techniId);
        return params;
    }

    /**
     * 品牌信息
     *
     * @param service
     * @param juid
     * @return
     */
    public static RequestParams paramsBrandInfo(String service, String juid) {
        RequestParams params = new RequestParams();
        // Only the service code and guid are sent.
        params.add(KEY_SEEVER_NUM, service);
        params.add(KEY_JUID, juid);
        return params;
    }

    /**
     * 上传工单号
     *
     * @param service
     * @param clientnum
     * @param guid
     * @param username
     * @param formNumber
     * @param bid_id
     * @return
     */
    public static RequestParams paramsOrderForm(String service, String clientnum, String guid, String username, String formNumber, String bid_id) {
        RequestParams params = new RequestParams();
        params.add(KEY_SEEVER_NUM, service);
        // clientnum goes under customerno, formNumber under order_num and bid_id under bid_id.
        params.add(KEY_CLIENT_NUM, clientnum);
        params.add(KEY_JUID, guid);
        params.add(KEY_USERNAME, username);
        params.add(KEY_SERVICE_ORDER_NUM, formNumber);
        params.add(KEY_DTC_BIDDING_RECORD_BID_ID, bid_id);
        return params;
    }

    /**
     * 订单进度查询
     *
     * @param service
     * @param guid
     * @param username
     * @param orderNum
     * @return
     */
    public static RequestParams paramsOrderTrack(String service, String guid, String username, String orderNum) {
        RequestParams params = new RequestParams();
        params.add(KEY_SEEVER_NUM, service);
        params.add(KEY_JUID, guid);
        params.add(KEY_USERNAME, username);
        // orderNum uses the same order_num key that paramsOrderForm uses for the form number.
        params.add(KEY_SERVICE_ORDER_NUM, orderNum);
        return params;
    }

}
