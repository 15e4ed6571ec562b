/*
 * Converts JSON text from server responses into strings, maps and model objects, and turns fault
 * and system lists back into JSON array text. Most readers take the same path. With a null source
 * the text itself is the array or object; otherwise the text is an object, and the member named by
 * source holds the data. Each element is then read only for the names the caller passes in
 * keyName. Every method is static and the class keeps no state, so calls need no order. Parse
 * failures are printed and mostly swallowed, so callers get null, an empty result or a partly
 * filled result instead of an exception.
 */
package com.jallalor.mtb.helper;

import android.text.TextUtils;

import com.jallalor.cly.sdk.bean.NORMALDTC;
import com.jallalor.mtb.infor.ReplayInfo;
import com.jallalor.mtb.model.AverageSpeedHistory;
import com.jallalor.mtb.model.BatteryHistory;
import com.jallalor.mtb.model.BiddingRecordModel;
import com.jallalor.mtb.model.CarConditionRecordHistory;
import com.jallalor.mtb.model.CheckRealTimeHistory;
import com.jallalor.mtb.model.FalutSystemModel;
import com.jallalor.mtb.model.GoldShopsModel;
import com.jallalor.mtb.model.GoldTechnicianModel;
import com.jallalor.mtb.model.HundredMilesHistory;
import com.jallalor.mtb.model.MainProject;
import com.jallalor.mtb.model.OrderTrackModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    /**
     *
     * @param json  json格式的String数据
     * @param source 如果没有则为null
     * @return String[]
     */
    public static String[] jsonStringToArray(String json,String source){

        //获取JSONArray
        JSONArray jsonArray = null;
        // Reads the array either from the whole text (source null) or from the member named
        // source, then copies each element as text in order. For example, {"a":[1,2]} with source
        // "a" gives {"1","2"}. The text {} with source "a" prints the error and returns null,
        // because the array is never allocated.
        String[] arrString = null;

        try {
            if(source == null){

                // A null source means the text itself must be an array; an object here throws, and
                // the method returns null.
                jsonArray = new JSONArray(json);

            }else{

                JSONObject jsonObject = new JSONObject(json);
                // getJSONArray throws when source is absent or holds something other than an
                // array, which also ends with a null result.
                jsonArray = jsonObject.getJSONArray(source);

            }

            // The array is sized from the parsed length, so an empty JSON array yields a
            // zero-length array rather than null.
            arrString = new String[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {

                // getString returns the text form of each element, so numbers and booleans become
                // strings such as "1" or "true".
                arrString[i] = jsonArray.getString(i);

            }

        } catch (Exception ex) {

            // Errors are also printed to standard output with a ====> prefix before null or the
            // filled array is returned.
            ex.printStackTrace();
            System.out.println("====>"+ex.toString());
        }

        return arrString;

    }


    /**
     *
     * @param json  json格式的String数据
     * @param source 如果没有则为null
     * @return List<String>
     */
    public static List<String> jsonStringToList(String json,String source){

        //获取JSONArray
        JSONArray jsonArray = null;
        // Same reading as jsonStringToArray but into an ArrayList. The list stays null until
        // parsing has succeeded, so callers must check for null. jsonStringToListArray differs
        // here, because its list exists from the start.
        List<String> arrString = null;

        try {
            if(source == null){

                jsonArray = new JSONArray(json);

            }else{

                JSONObject jsonObject = new JSONObject(json);
                jsonArray = jsonObject.getJSONArray(source);

            }

            arrString = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {

                arrString.add(jsonArray.getString(i));

            }

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("====>"+e.toString());
        }

        return arrString;

    }


    /**
     * @param json json数据
     * @param keyName 存入map集合的key
     * @param source json数据的节点
     * @return
     * @throws JSONException
     */
    public static Map<String, Object> jsonStringToMap(String json,String[] keyName,String source) throws JSONException{

        //存取json数据的map集合
        Map<String, Object> map = new HashMap<String, Object>();

        // Every name in keyName becomes a map key, even when the object lacks it, so an absent
        // field shows up as a null value rather than a missing key. For example, {"RESULT":1} with
        // keys {"RESULT","MSG"} gives RESULT=1 (an Integer, as parsed) and MSG=null. A key present
        // with a JSON null maps to JSONObject.NULL, not to Java null.
        try {

            if (source == null) {

                JSONObject jsonObject = new JSONObject(json);

                for (int i = 0; i < keyName.length; i++) {

                    if(jsonObject.has(keyName[i])){
                        // get returns the value as parsed, such as a String, Integer, Long,
                        // Double, Boolean, JSONObject or JSONArray, so callers must cast it or
                        // call toString.
                        map.put(keyName[i], jsonObject.get(keyName[i]));
                    }else{
                        // An explicit null entry marks the field as requested but absent, so
                        // containsKey is true for every name in keyName.
                        map.put(keyName[i], null);
                    }

                }

            } else {

                // With a source, the fields are read from the nested object under that name.
                // getJSONObject throws when the member is absent or not an object, and the method
                // then returns an empty map.
                JSONObject jsonObject2 = new JSONObject(json);
                JSONObject jsonObject = jsonObject2.getJSONObject(source);

                for (int i = 0; i < keyName.length; i++) {

                    if(jsonObject.has(keyName[i])){

                        map.put(keyName[i], jsonObject.get(keyName[i]));

                    }else{
                        map.put(keyName[i], null);
                    }

                }

            }

        } catch (Exception ex) {
            // Any failure, including a null keyName, leaves the map with only the keys stored
            // before it, so the result is never null.
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * @param json json数据
     * @param keyName 存入list集合的key
     * @param source json数据的节点
     * @return
     * @throws JSONException
     */
    public static List<Map<String, Object>> jsonStringToList(String json,String[] keyName,String source) throws JSONException{

        //获取JSONArray
        JSONArray jsonArray = null;
        //存取json数据的list集合
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        // Builds one map per array element, each holding every requested key, so all maps share
        // the same key set. For example, [{"a":1},{"b":2}] with keys {"a"} gives [{a=1},{a=null}].
        try {

            if(source == null){

                jsonArray = new JSONArray(json);

            }else{

                JSONObject jsonObject1 = new JSONObject(json);
                jsonArray = jsonObject1.getJSONArray(source);

            }

            for (int i = 0; i < jsonArray.length(); i++) {

                // Each element must be a JSON object. A string or number here throws and stops the
                // loop, leaving only the maps already added.
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                Map<String, Object> map = new HashMap<String, Object>();

                for (int j = 0; j < keyName.length; j++) {

                    if(jsonObject.has(keyName[j])){

                        map.put(keyName[j], jsonObject.get(keyName[j]));

                    }else{

                        map.put(keyName[j], null);

                    }

                }

                // Maps are added in array order, so list index i matches element i of the JSON
                // array up to the first failure.
                list.add(map);

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return list;

    }

    // 根据json对象全部形式获取JSONObject
    public static JSONObject jsonStringToJSONObject(String json,String source){

        // Returns the object stored under source, or null when the text does not parse or that
        // member is absent or not an object.
        JSONObject jsonObject = null;

        try {

            JSONObject jsonObject1 = new JSONObject(json);
            jsonObject = jsonObject1.getJSONObject(source);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return jsonObject;

    }

    //根据获取的JsonObject对象获取
    public static List<Map<String, Object>> jsonObjectToList(JSONObject json,String[] keyName,String source) {

        //获取JSONArray
        JSONArray jsonArray = null;
        //存取json数据的list集合
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        // Works on an already parsed object, so no text is parsed here. Unlike the string
        // overloads, a null source gives null, and any failure returns null instead of the partly
        // built list. Callers therefore see either every element or nothing.
        try {

            if(source != null){

                jsonArray = json.getJSONArray(source);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    Map<String, Object> map = new HashMap<String, Object>();

                    for (int j = 0; j < keyName.length; j++) {

                        if(jsonObject.has(keyName[j])){
                            map.put(keyName[j], jsonObject.get(keyName[j]));
                        }else{
                            map.put(keyName[j], null);
                        }

                    }

                    list.add(map);

                }

            }else{

                // A null source is not read as a top-level array here; the result is null.
                list = null;

            }

        } catch (Exception e) {

            e.printStackTrace();

            // Returning null here discards any maps already built for earlier elements.
            return null;
        }

        return list;
    }

    /**
     * 获取服务器返回的状态码
     * */
    public static String getMapResult(String json)  {

        // Reads the top-level RESULT member through jsonStringToMap. An absent key and unparseable
        // text both give "", because the map then holds null or nothing. A numeric 0 comes back as
        // "0" through toString.
        String result = null;

        try {

            Map<String, Object> map = jsonStringToMap(json, new String[]{"RESULT"},null);
            result = map.get("RESULT") == null ? "" : map.get("RESULT").toString();

        } catch (JSONException e) {

            e.printStackTrace();

        }

        return result;
    }

    /**
     *
     * @return  处理Dtc历史数据的返回值
     */
    public static String getMapResultDtc(String json)  {

        String result = null;
        try {
            // Same as getMapResult but for the top-level result_code member, so
            // {"result_code":200} gives "200" and {} gives "".
            Map<String, Object> map = jsonStringToMap(json, new String[]{"result_code"},null);
            result = map.get("result_code") == null ? "" : map.get("result_code").toString();
        } catch (JSONException e) {

            e.printStackTrace();

        }
        return result;
    }


    //处理故障码也为专业人士的操作
    public static String setDtcRepair(List<FalutSystemModel> listFalutDtc){

        // Serializes each fault system to an object with its name under falutsystem and its codes
        // under data. Each code item is also a FalutSystemModel, and its code text is read through
        // getFalutSystem, which matches how jsonStringToFaultSystem stores it. The inner code list
        // must not be null, since only JSONException is caught.
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < listFalutDtc.size(); i++) {

            JSONObject object = new JSONObject();

            try {
                // A failure in any put leaves this object partly filled; it is still appended
                // below.
                object.put("falutsystem", listFalutDtc.get(i).getFalutSystem());

                JSONArray jsonArrayFalutCode = new JSONArray();
                List<FalutSystemModel> falultSystemModelList = listFalutDtc.get(i).getListFalutCode();

                for (int j = 0; j < falultSystemModelList.size(); j++) {
                    JSONObject objectTwo = new JSONObject();
                    objectTwo.put("falutcode",falultSystemModelList.get(j).getFalutSystem());
                    objectTwo.put("falutcodedescribe",falultSystemModelList.get(j).getFalutCodeDescribe());
                    jsonArrayFalutCode.put(objectTwo);
                }
                // data holds the code array as JSON text, so the output carries the codes as an
                // escaped string inside each object. setDtcFaultRepair nests the same structure as
                // a real array instead.
                object.put("data",jsonArrayFalutCode.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The object is appended even if a put failed, so the output keeps one entry per input
            // system.
            jsonArray.put(object);

        }

        return jsonArray.toString();

    }

   //处理故障码也为普通获取进行维修的方式
   public static String setDtcFaultRepair(List<ReplayInfo> listFalutDtc){

       // Turns replay entries into the same falutsystem/data shape used for fault upload, skipping
       // entries that have nothing to report.
       JSONArray jsonArray = new JSONArray();

       for (int i = 0; i < listFalutDtc.size(); i++) {

           JSONObject object = new JSONObject();
           ReplayInfo replayInfo = listFalutDtc.get(i);

           // Entries without a fault code, or with a null or empty replay list, are skipped, so
           // the output can be shorter than the input. For three entries where one has an empty
           // list, the array holds two objects.
           if(replayInfo.getFaultCode() == null  || replayInfo.getList_replay() == null || replayInfo.getList_replay().size() == 0){

               continue;

           }

           try {
               // The system name is written under falutsystem, while the check above is on the
               // fault code. A null system name leaves the member out, since org.json removes a
               // key that is put with null.
               object.put("falutsystem", replayInfo.getSystemName());

               JSONArray jsonArrayFalutCode = new JSONArray();
               List<Map<String,Object>> falultSystemModelList = replayInfo.getList_replay();

               for (int j = 0; j < falultSystemModelList.size(); j++) {

                   JSONObject objectTwo = new JSONObject();
                   // Each replay map's FAULTCODE and TEXT become falutcode and falutcodedescribe.
                   // "" stands in for a missing value, so both members always appear.
                   objectTwo.put("falutcode",falultSystemModelList.get(j).get("FAULTCODE") == null ? "":falultSystemModelList.get(j).get("FAULTCODE").toString());
                   objectTwo.put("falutcodedescribe",falultSystemModelList.get(j).get("TEXT") == null ? "":falultSystemModelList.get(j).get("TEXT").toString());
                   jsonArrayFalutCode.put(objectTwo);

               }

               // Here data is a nested JSON array, unlike setDtcRepair, which stores the same
               // structure as a string.
               object.put("data",jsonArrayFalutCode);

           } catch (JSONException e) {
               e.printStackTrace();
           }

           // Skipped entries leave no gaps, since continue jumps past this append.
           jsonArray.put(object);

       }

       return jsonArray.toString();

    }

   //传送无故障的数据
    public static String setOkSystem(List<Map<String, Object>> listOkSystem) {

        // Collects the SYSTEMNAME value of each map in order into a JSON array. A map without that
        // key adds a null element, written as null. For example, two maps naming ABS and SRS give
        // ["ABS","SRS"], and a null list throws NullPointerException.
        JSONArray okSystemJson = new JSONArray();

        for (int i = 0; i < listOkSystem.size(); i++) {

            okSystemJson.put(listOkSystem.get(i).get("SYSTEMNAME"));

        }

        return okSystemJson.toString();

    }


    //传送体检实时无故障的数据
    public static String setOkSystemRealTime(List<Map<String, Object>> listOkSystem) {

        // Same as setOkSystem but reads SYSTEM_NAME, with an underscore, so maps built with the
        // other key spelling produce null elements here.
        JSONArray okSystemJson = new JSONArray();

        for (int i = 0; i < listOkSystem.size(); i++) {

            okSystemJson.put(listOkSystem.get(i).get("SYSTEM_NAME"));

        }

        return okSystemJson.toString();

    }


    //传送体检历史实时无故障的数据
    public static String setOkSystemHisRealTime(List<CheckRealTimeHistory> listOkSystem) {

        // Takes the system names from parsed history models through getSystemname, in list order.
        JSONArray okSystemJson = new JSONArray();

        for (int i = 0; i < listOkSystem.size(); i++) {

            okSystemJson.put(listOkSystem.get(i).getSystemname());

        }

        return okSystemJson.toString();

    }

    //传送体检普通历史实时无故障的数据
    public static String setOkSystemNorHisRealTime(List<NORMALDTC> listOkSystem) {

        // Takes the names from NORMALDTC items through getSYSTEM_NAME, in list order.
        JSONArray okSystemJson = new JSONArray();

        for (int i = 0; i < listOkSystem.size(); i++) {

            okSystemJson.put(listOkSystem.get(i).getSYSTEM_NAME());

        }

        return okSystemJson.toString();

    }


    /**
     * @param json json数据
     * @param keyName 存入list集合的key
     * @param source json数据的节点
     * @return
     * @throws JSONException
     */
    public static List<Map<String, Object>> jsonStringToList3(String json,String[] keyName,String source) throws JSONException{

        //获取JSONArray
        JSONArray jsonArray = null;
        //存取json数据的list集合
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        // Same steps and results as the keyed jsonStringToList: one map per element with every
        // requested key, null for absent ones, and a partial list when an element fails.
        try {

            if(source == null){

                jsonArray = new JSONArray(json);

            }else{

                JSONObject jsonObject1 = new JSONObject(json);
                jsonArray = jsonObject1.getJSONArray(source);

            }

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                Map<String, Object> map = new HashMap<String, Object>();

                for (int j = 0; j < keyName.length; j++) {

                    if(jsonObject.has(keyName[j])){

                        map.put(keyName[j], jsonObject.get(keyName[j]));

                    }else{

                        map.put(keyName[j], null);

                    }

                }

                list.add(map);

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return list;

    }

    /**
     * @param json json数据
     * @param keyName 存入list集合的key
     * @param source json数据的节点
     * @return
     * @throws JSONException
     */
    public static List<BiddingRecordModel> jsonStringToListBiddingDtcRecord(String json,String[] keyName,String source) throws JSONException{

        //获取JSONArray
        JSONArray jsonArray = null;
        //存取json数据的list集合
        List<BiddingRecordModel> listAll = new ArrayList<BiddingRecordModel>();

        // Builds one BiddingRecordModel per array element, setting only the fields whose names
        // appear both in keyName and in the element. Keys that match no branch are ignored, and
        // fields that are never set keep the model's defaults.
        try {

            if(source == null){

                jsonArray = new JSONArray(json);

            }else{

                JSONObject jsonObject1 = new JSONObject(json);
                jsonArray = jsonObject1.getJSONArray(source);

            }

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                BiddingRecordModel biddingRecordModel = new BiddingRecordModel();

                for (int j = 0; j < keyName.length; j++) {

                    // Key names are matched exactly and case-sensitively with equals, so "Address"
                    // would reach no branch.
                    if(jsonObject.has(keyName[j])){

                        //地址
                        if(keyName[j].equals("address")){

                            // Scalar fields take the value's text form, so a number such as 12
                            // arrives as "12".
                            biddingRecordModel.setAddress(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //是否电话联系
                        }else if(keyName[j].equals("allow_contact")){

                            // allow_contact is read as a flag: "0" gives false, and "1" or any
                            // other text gives true, so only an explicit 0 turns phone contact
                            // off. A numeric 0 also matches, because its text form is "0".
                            if(jsonObject.get(keyName[j]) != null){

                                if(jsonObject.get(keyName[j]).toString().equals("0")){

                                    biddingRecordModel.setIsPhoneContact(false);

                                }else if(jsonObject.get(keyName[j]).toString().equals("1")){

                                    biddingRecordModel.setIsPhoneContact(true);

                                }else {
                                    biddingRecordModel.setIsPhoneContact(true);
                                }

                            }



                            //城市
                        }else if(keyName[j].equals("city")){

                            biddingRecordModel.setCity(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //设备sn
                        }else if(keyName[j].equals("cly_sn")){

                            // cly_sn fills the model's sn field. Several names map to setters with
                            // different names, such as engine_sn to setEngine, frame_sn to
                            // setFrame and plate_sn to setCarNum.
                            biddingRecordModel.setSn(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //发动机
                        }else if(keyName[j].equals("engine_sn")){

                            biddingRecordModel.setEngine(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        }else if(keyName[j].equals("expiration_time")){
                            //记录失效时间
                            biddingRecordModel.setTimeOut(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());
                            //故障码
                        }else if(keyName[j].equals("faults")){

                            // faults holds a nested array of fault systems. Its text form is
                            // parsed again by jsonStringToFaultSystem with the two code keys, so
                            // each system element needs a data array of code objects.
                            biddingRecordModel.setListFaultSystem(jsonStringToFaultSystem(jsonObject.get(keyName[j]) == null ? null:jsonObject.get(keyName[j]).toString(),new String[]{"falutcode","falutcodedescribe"},"faults"));

                            //车架号
                        }else if(keyName[j].equals("frame_sn")){

                            biddingRecordModel.setFrame(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //定位
                        }else if(keyName[j].equals("gps")){

                            biddingRecordModel.setGps(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //id
                        }else if(keyName[j].equals("id")){

                            biddingRecordModel.setId(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //无故障系统列表
                        }else if(keyName[j].equals("normal_system")){

                            // normal_system is expected to be a top-level array of names. Text
                            // that does not parse gives an empty list from jsonStringToListArray
                            // rather than null.
                            biddingRecordModel.setListOkSystem(jsonObject.get(keyName[j]) == null ? null:jsonStringToListArray(jsonObject.get(keyName[j]).toString(),null));

                            //车牌号
                        }else if(keyName[j].equals("plate_sn")){

                            biddingRecordModel.setCarNum(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //维修方式
                        }else if(keyName[j].equals("repair_mode")){

                            // repair_mode follows the same rule as allow_contact: only "0" yields
                            // false, and everything else, including "2", yields true.
                            if(jsonObject.get(keyName[j]) != null){

                                if(jsonObject.get(keyName[j]).toString().equals("0")){

                                    biddingRecordModel.setIsPlaceContactRepair(false);

                                }else if(jsonObject.get(keyName[j]).toString().equals("1")){

                                    biddingRecordModel.setIsPlaceContactRepair(true);

                                }else {
                                    biddingRecordModel.setIsPlaceContactRepair(true);
                                }

                            }


                            //状态
                        }else if(keyName[j].equals("state")){

                            biddingRecordModel.setState(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //time
                        }else if(keyName[j].equals("time")){

                            biddingRecordModel.setTime(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //电话
                        }else if(keyName[j].equals("tel")){

                            biddingRecordModel.setTel(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //车辆配置信息
                        }else if(keyName[j].equals("vehicle_info")){

                            // vehicle_info is stored as text in the carType field. A nested object
                            // is kept as its JSON text, not parsed.
                            biddingRecordModel.setCarType(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //is_cly
                        }else if(keyName[j].equals("is_cly")){

                            // Unlike allow_contact, is_cly changes the model only for "0" or "1";
                            // any other value leaves the model's default in place.
                            if(jsonObject.get(keyName[j]) != null){

                                if(jsonObject.get(keyName[j]).toString().equals("0")){

                                    biddingRecordModel.setIsCly(false);

                                }else if(jsonObject.get(keyName[j]).toString().equals("1")){

                                    biddingRecordModel.setIsCly(true);

                                }

                            }

                            // order_num
                        }else if(keyName[j].equals("order_num")){
                            biddingRecordModel.setOrderNum(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            // 是否议价
                        }else if(keyName[j].equals("is_the_price")){

                            // is_the_price uses the same strict two-value rule as is_cly.
                            if(jsonObject.get(keyName[j]) != null){

                                if(jsonObject.get(keyName[j]).toString().equals("0")){

                                    biddingRecordModel.setIsThePrice(false);

                                }else if(jsonObject.get(keyName[j]).toString().equals("1")){

                                    biddingRecordModel.setIsThePrice(true);

                                }

                            }

                            //维修项目名称 maintenance_project
                        }else if(keyName[j].equals("maintenance_project")){

                            biddingRecordModel.setMaintenenceProject(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            // 描述 description
                        }else if(keyName[j].equals("description")){

                            biddingRecordModel.setDescription(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //报价 price
                        }else if(keyName[j].equals("price")){

                            biddingRecordModel.setPrice(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        }else if(keyName[j].equals("image")){
                            //维修项目的图片列表
                            if(jsonObject.get(keyName[j]) != null && !TextUtils.isEmpty(jsonObject.get(keyName[j]).toString())){

                                // Images are parsed only when the value is non-empty text, so an
                                // empty string leaves the image list untouched instead of setting
                                // an empty one.
                                biddingRecordModel.setListImages(jsonStringToListArray(jsonObject.get(keyName[j]).toString(),null));

                            }

                        }
                    }

                }

                // The nested parsers catch their own errors, so a bad faults or image value still
                // yields a record. Only a failure at element level, such as a non-object element,
                // ends the loop and returns the records built so far.
                listAll.add(biddingRecordModel);

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return listAll;

    }


    /**
     *
     * @param json json格式数据
     * @param keyName 存入Dto集合的key
     * @param source json数据的节点名字，如果没有写null
     * @return
     * @throws JSONException
     */
    public static List<GoldShopsModel> jsonStringToListGoldShops(String json, String[] keyName, String source) throws JSONException{

        //获取JSONArray
        JSONArray jsonArray = null;
        //存取json数据的list集合
        List<GoldShopsModel> listAll = new ArrayList<GoldShopsModel>();

        // Builds one GoldShopsModel per element from the requested keys, storing most values as
        // text and leaving a missing field unset.
        try {

            if(source == null){

                jsonArray = new JSONArray(json);

            }else{

                JSONObject jsonObject1 = new JSONObject(json);
                jsonArray = jsonObject1.getJSONArray(source);

            }

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                GoldShopsModel supplierShopModel = new GoldShopsModel();

                for (int j = 0; j < keyName.length; j++) {

                    // has() guards each lookup, so a requested key missing from the element is
                    // skipped instead of throwing from get().
                    if(jsonObject.has(keyName[j])){
                        //简称
                        if(keyName[j].equals("abbreviation")){
                            supplierShopModel.setAbbreviation(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //品牌
                        }else if(keyName[j].equals("brand")){
                            supplierShopModel.setBrand(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //类别
                        }else if(keyName[j].equals("category")){
                            supplierShopModel.setCategory(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //认证状态
                        }else if(keyName[j].equals("certified_state")){
                            supplierShopModel.setCertified_state(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //公司
                        }else if(keyName[j].equals("company")){
                            supplierShopModel.setCompany(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //数量
                        }else if(keyName[j].equals("count")){
                            supplierShopModel.setCount(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //评价等级
                        }else if(keyName[j].equals("evaluate_level")){
                            supplierShopModel.setEvaluate_level(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //粉丝年龄占比
                        }else if(keyName[j].equals("fans_age")){
                            supplierShopModel.setFans_age(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //分数
                        }else if(keyName[j].equals("fraction")){
                            supplierShopModel.setFraction(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        }else if(keyName[j].equals("gps")){
                            //店铺所在位置
                            supplierShopModel.setGps(jsonObject.get(keyName[j]) == null ? null:jsonObject.get(keyName[j]).toString());

                        }else if(keyName[j].equals("header_image")){
                            //头像
                            supplierShopModel.setHeader_image(jsonObject.get(keyName[j]) == null || jsonObject.get(keyName[j]).equals("") ? null:jsonObject.get(keyName[j]).toString());

                            //级别
                        }else if(keyName[j].equals("level")){
                            supplierShopModel.setLevel(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //维修方式
                        }else if(keyName[j].equals("repair_mode")){
                            supplierShopModel.setRepair_mode(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //范围
                        }else if(keyName[j].equals("scope")){
                            supplierShopModel.setScope(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //营业时间
                        }else if(keyName[j].equals("shop_hours")){
                            supplierShopModel.setShop_hours(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //级别
                        }else if(keyName[j].equals("shop_level")){
                            supplierShopModel.setShop_level(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //电话
                        }else if(keyName[j].equals("tel")){
                            supplierShopModel.setTel(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //距离
                        }else if(keyName[j].equals("distance")){
                            supplierShopModel.setDistance(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //地址
                        }else if(keyName[j].equals("address")){
                            supplierShopModel.setAddress(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        }else if(keyName[j].equals("id")){
                            //id
                            supplierShopModel.setId(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());
                            //款式图片列表
                        }else if(keyName[j].equals("shop_style")){

                            // shop_style text goes through jsonStringToList, which returns null on
                            // text that is not an array, so the icon list can be set to null.
                            if(jsonObject.get(keyName[j]) != null){
                                supplierShopModel.setListShopsIcon(jsonStringToList(jsonObject.get(keyName[j]).toString(),null));
                            }

                        }
                    }//if

                }//for

                // Every element read adds one model, even if none of the requested keys were
                // present in it.
                listAll.add(supplierShopModel);

            }//for

        } catch (Exception e) {

            e.printStackTrace();

        }

        return listAll;

    }


    //获取金牌技师的信息
    public static List<GoldTechnicianModel> jsonStringToListGoldTechnician(String json,String[] keyName,String source) throws JSONException{

        //获取JSONArray
        JSONArray jsonArray = null;
        // Builds one GoldTechnicianModel per element, using the same array selection and per-key
        // dispatch as the shop parser. personal_style and maintanence_project are parsed into
        // nested lists.
        List<GoldTechnicianModel> listAll = new ArrayList<GoldTechnicianModel>();
        try {
            if(source == null){
                jsonArray = new JSONArray(json);
            }else{
                JSONObject jsonObject1 = new JSONObject(json);
                jsonArray = jsonObject1.getJSONArray(source);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                GoldTechnicianModel goldTechnicianModel = new GoldTechnicianModel();
                for (int j = 0; j < keyName.length; j++) {
                    // Only keys that are both requested and present are handled, so an empty
                    // keyName gives models with no fields set.
                    if(jsonObject.has(keyName[j])){
                        //评价等级
                        if(keyName[j].equals("evaluate_level")){

                            goldTechnicianModel.setEcaluateLevel(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());
                            //个人说说
                        }else if(keyName[j].equals("autograph")){
                            goldTechnicianModel.setAutograph(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //品牌
                        }else if(keyName[j].equals("brand")){
                            goldTechnicianModel.setBrand(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //认证状态
                        }else if(keyName[j].equals("certified_state")){
                            goldTechnicianModel.setCertifiedState(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //联系方式
                        }else if(keyName[j].equals("contact")){
                            goldTechnicianModel.setContact(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //数量
                        }else if(keyName[j].equals("count")){
                            goldTechnicianModel.setCount(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //粉丝年龄百分比
                        }else if(keyName[j].equals("fans_age")){
                            goldTechnicianModel.setFansAge(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //信誉度
                        }else if(keyName[j].equals("fraction")){
                            goldTechnicianModel.setFraction(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //定位
                        }else if(keyName[j].equals("gps")){
                            goldTechnicianModel.setGps(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //等级
                        }else if(keyName[j].equals("grade")){
                            // grade falls back to null rather than "", so callers checking for a
                            // grade must test for null.
                            goldTechnicianModel.setGrade(jsonObject.get(keyName[j]) == null ? null:jsonObject.get(keyName[j]).toString());

                            //头像
                        }else if(keyName[j].equals("header_image")){
                            // header_image becomes null when the value equals the empty string, so
                            // an empty image field reads the same as a missing one. Any other
                            // value is kept as text.
                            goldTechnicianModel.setHeaderImage(jsonObject.get(keyName[j]) == null || jsonObject.get(keyName[j]).equals("") ? null:jsonObject.get(keyName[j]).toString());

                            //维修方式
                        }else if(keyName[j].equals("maintenance_type")){
                            goldTechnicianModel.setMaintenanceType(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //昵称
                        }else if(keyName[j].equals("nickname")){
                            goldTechnicianModel.setNickName(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //维修年龄
                        }else if(keyName[j].equals("repair_age")){
                            goldTechnicianModel.setRepairAge(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //服务区域
                        }else if(keyName[j].equals("service_area")){
                            goldTechnicianModel.setServiceArea(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //专长
                        }else if(keyName[j].equals("specialty")){
                            goldTechnicianModel.setSpecialty(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //距离
                        }else if(keyName[j].equals("distance")){
                            // distance is also turned into null when its text is empty, checked
                            // through TextUtils.isEmpty.
                            goldTechnicianModel.setDistance(jsonObject.get(keyName[j])==null|| TextUtils.isEmpty(jsonObject.get(keyName[j]).toString()) ? null:jsonObject.get(keyName[j]).toString());

                            //距离
                        }else if(keyName[j].equals("distance")){
                            goldTechnicianModel.setDistance(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //公司名称
                        }else if(keyName[j].equals("company")){
                            goldTechnicianModel.setCompany(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //用户名
                        }else if(keyName[j].equals("username")){
                            goldTechnicianModel.setUername(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //地址
                        }else if(keyName[j].equals("address")){
                            goldTechnicianModel.setAddress(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //竞标ID
                        }else if(keyName[j].equals("bid_id")){
                            goldTechnicianModel.setBid_id(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //竞标状态
                        }else if(keyName[j].equals("bid_state")){
                            goldTechnicianModel.setBid_state(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //等级
                        }else if(keyName[j].equals("level")){
                            goldTechnicianModel.setLevel(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //价格
                        }else if(keyName[j].equals("price")){
                            goldTechnicianModel.setPrice(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //id
                        }else if(keyName[j].equals("id")){
                            goldTechnicianModel.setId(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //维修项目
                        }else if(keyName[j].equals("repairs_item")){

                            goldTechnicianModel.setRepairs_item(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //竞拍更新时间
                        }else if(keyName[j].equals("updatetime")){

                            goldTechnicianModel.setUpdatetime(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //故障状态
                        }else if(keyName[j].equals("fault_state")){

                            goldTechnicianModel.setFault_state(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        }else if(keyName[j].equals("personal_style")){
                            //个人展示
                            if(jsonObject.get(keyName[j]) != null){
                                // personal_style goes through jsonStringToList, which gives null
                                // for text that is not an array.
                                goldTechnicianModel.setListTechnician(jsonStringToList(jsonObject.get(keyName[j]).toString(),null));
                            }

                        }else if(keyName[j].equals("maintanence_project")){
                            //维修项目的列表
                            if(jsonObject.get(keyName[j])!=null){
                                // maintanence_project is parsed by jsonToMainProject with the five
                                // fixed project keys, whatever the caller passed in keyName.
                                goldTechnicianModel.setListMainProject(jsonToMainProject(jsonObject.get(keyName[j]).toString(),new String[]{"material","materialNum","materialPrices","name","workPrice"},null));
                            }

                        }

                    }
                }//for

                listAll.add(goldTechnicianModel);

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return listAll;

    }


    //专门处理获取金牌维修人员维修项目的列表
    private static List<MainProject>	jsonToMainProject(String json,String[] keyName,String source){

        //获取JSONArray
        JSONArray jsonArray = null;
        // Maps each array element to a MainProject, copying the material, materialNum,
        // materialPrices, name and workPrice values as text. Only JSONException is caught here, so
        // other runtime errors reach the caller's handler and end its loop.
        List<MainProject> listAll = new ArrayList<MainProject>();

        try {

            if(source == null){

                // A null source means the text is the array itself, which is how
                // jsonStringToListGoldTechnician calls it.
                jsonArray = new JSONArray(json);

            }else{
                JSONObject jsonObject1 = new JSONObject(json);
                jsonArray = jsonObject1.getJSONArray(source);

            }

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                MainProject modelProject = new MainProject();

                for (int j = 0; j < keyName.length; j++) {

                    if(jsonObject.has(keyName[j])){

                        //传入的材料
                        if(keyName[j].equals("material")){

                            modelProject.setMaterial(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //传入的材料数目
                        }else if(keyName[j].equals("materialNum")){
                            modelProject.setMaterialNum(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //传入的材料价格
                        }else if(keyName[j].equals("materialPrices")){
                            modelProject.setMaterialPrices(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //传入的项目名字
                        }else if(keyName[j].equals("name")){
                            modelProject.setName(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                            //传入的项目人工费
                        }else if(keyName[j].equals("workPrice")){
                            modelProject.setWorkPrice(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        }

                    }

                }

                // A project is added for every element, with unrequested or absent fields left at
                // the model's defaults.
                listAll.add(modelProject);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return listAll;

    }


    /**
     *
     * @param json json格式数据
     * @param keyName 存入Dto集合的key
     * @param source json数据的节点名字，如果没有写null
     * @return
     * @throws JSONException
     */
    public static GoldShopsModel jsonStringToGoldShops(String json, String[] keyName, String source) throws JSONException{

        //存取json数据的对象
        GoldShopsModel supplierShopModel = new GoldShopsModel();

        // Single-object form of jsonStringToListGoldShops: the fields come from the whole object
        // or from the member under source. The model is returned even on failure, holding only the
        // fields set before it, so the result is never null.
        try {

            JSONObject jsonObject = null;

            if(source == null){

                jsonObject = new JSONObject(json);

            }else{

                JSONObject jsonObject2 = new JSONObject(json);
                jsonObject = jsonObject2.getJSONObject(source);

            }

            for (int j = 0; j < keyName.length; j++) {

                if(jsonObject.has(keyName[j])){
                    //简称
                    if(keyName[j].equals("abbreviation")){
                        supplierShopModel.setAbbreviation(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        //品牌
                    }else if(keyName[j].equals("brand")){
                        supplierShopModel.setBrand(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        //类别
                    }else if(keyName[j].equals("category")){
                        supplierShopModel.setCategory(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        //认证状态
                    }else if(keyName[j].equals("certified_state")){
                        supplierShopModel.setCertified_state(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        //公司
                    }else if(keyName[j].equals("company")){
                        supplierShopModel.setCompany(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        //数量
                    }else if(keyName[j].equals("count")){
                        supplierShopModel.setCount(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        //评价等级
                    }else if(keyName[j].equals("evaluate_level")){
                        supplierShopModel.setEvaluate_level(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        //粉丝年龄占比
                    }else if(keyName[j].equals("fans_age")){
                        supplierShopModel.setFans_age(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        //分数
                    }else if(keyName[j].equals("fraction")){
                        supplierShopModel.setFraction(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                    }else if(keyName[j].equals("gps")){
                        //店铺所在位置
                        supplierShopModel.setGps(jsonObject.get(keyName[j]) == null ? null:jsonObject.get(keyName[j]).toString());

                    }else if(keyName[j].equals("header_image")){
                        //头像
                        supplierShopModel.setHeader_image(jsonObject.get(keyName[j]) == null || jsonObject.get(keyName[j]).equals("") ? null:jsonObject.get(keyName[j]).toString());

                        //级别
                    }else if(keyName[j].equals("level")){
                        supplierShopModel.setLevel(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        //维修方式
                    }else if(keyName[j].equals("repair_mode")){
                        supplierShopModel.setRepair_mode(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        //范围
                    }else if(keyName[j].equals("scope")){
                        supplierShopModel.setScope(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        //营业时间
                    }else if(keyName[j].equals("shop_hours")){
                        supplierShopModel.setShop_hours(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        //级别
                    }else if(keyName[j].equals("shop_level")){
                        supplierShopModel.setShop_level(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        //电话
                    }else if(keyName[j].equals("tel")){
                        supplierShopModel.setTel(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        //距离
                    }else if(keyName[j].equals("distance")){
                        supplierShopModel.setDistance(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        //地址
                    }else if(keyName[j].equals("address")){
                        supplierShopModel.setAddress(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                    }else if(keyName[j].equals("id")){
                        //id
                        supplierShopModel.setId(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());
                        //款式图片列表
                    }else if(keyName[j].equals("shop_style")){

                        // A null shop_style is skipped. Other values go through jsonStringToList
                        // and may produce a null list.
                        if(jsonObject.get(keyName[j]) != null){

                            supplierShopModel.setListShopsIcon(jsonStringToList(jsonObject.get(keyName[j]).toString(),null));

                        }

                    }
                }//if

            }//for

        } catch (Exception e) {

            e.printStackTrace();

        }

        return supplierShopModel;

    }

    /**
     *
     * @param json json格式数据
     * @param keyName 存入Dto集合的key
     * @param source json数据的节点名字，如果没有写null
     * @return
     * @throws JSONException
     */
    public static List<FalutSystemModel> jsonStringToFaultSystem(String json, String[] keyName, String source) throws JSONException{

        //存取json数据的list集合
        List<FalutSystemModel> listFalutSystem = new ArrayList<FalutSystemModel>();

        // Expects a top-level array of system objects, each carrying a falutsystem name and a data
        // array of code objects. FalutSystemModel is used on both levels: a system holds its codes
        // through setListFalutCode, and a code keeps its code text in the falutSystem field. For
        // example, [{"falutsystem":"ABS","data":[{"falutcode":"C1","falutcodedescribe":"d"}]}]
        // gives one system named ABS with one code C1.
        try {

            // The text must be a top-level array; an object throws at once, and the result is
            // empty.
            JSONArray jsonArraySystem = new JSONArray(json);

            for (int i = 0; i < jsonArraySystem.length(); i++) {

                FalutSystemModel falutSystem = new FalutSystemModel();
                List<FalutSystemModel> listFaultCode = new ArrayList<FalutSystemModel>();

                JSONObject jsonObjectSysTem = jsonArraySystem.getJSONObject(i);

                // A missing system name leaves the system's name unset instead of failing.
                if(jsonObjectSysTem.has("falutsystem") && jsonObjectSysTem.get("falutsystem") != null){

                    falutSystem.setFalutSystem(jsonObjectSysTem.get("falutsystem").toString());

                }

                // data is required. An element without it, or with a value that is not an array,
                // throws and ends parsing, keeping only the systems already added.
                JSONArray jsonArrayFaultCode = jsonObjectSysTem.getJSONArray("data");

                for (int j = 0; j < jsonArrayFaultCode.length(); j++) {

                    FalutSystemModel falutCodeModel = new FalutSystemModel();
                    JSONObject jsonObjectFaultCode = jsonArrayFaultCode.getJSONObject(j);

                    // Only the requested code fields are copied; absent ones leave the code
                    // model's defaults.
                    for (int k = 0; k < keyName.length; k++) {

                        if(jsonObjectFaultCode.has(keyName[k])){

                            if(keyName[k].equals("falutcode")){

                                if(jsonObjectFaultCode.get(keyName[k]) != null){
                                    falutCodeModel.setFalutSystem(jsonObjectFaultCode.get(keyName[k]).toString());
                                }


                            }else if(keyName[k].equals("falutcodedescribe")){

                                if(jsonObjectFaultCode.get(keyName[k]) != null){
                                    falutCodeModel.setFalutCodeDescribe(jsonObjectFaultCode.get(keyName[k]).toString());
                                }

                            }

                        }

                    }

                    // Every data element yields a code model, even one holding none of the
                    // requested keys.
                    listFaultCode.add(falutCodeModel);

                }

                // Codes are attached only after the inner loop finishes, so a failure inside it
                // drops the whole current system.
                falutSystem.setListFalutCode(listFaultCode);
                listFalutSystem.add(falutSystem);

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return listFalutSystem;

    }

    /**
     *
     * @param json  json格式的String数据
     * @param source 如果没有则为null
     * @return List<String>
     */
    public static List<String> jsonStringToListArray(String json,String source){

        //获取JSONArray
        JSONArray jsonArray = null;
        // Same reading as jsonStringToList(String, String), but the list exists from the start, so
        // failures yield an empty or partial list instead of null.
        List<String> list = new ArrayList<String>();

        try {

            if(source == null){

                jsonArray = new JSONArray(json);

            }else{

                JSONObject jsonObject = new JSONObject(json);
                jsonArray = jsonObject.getJSONArray(source);

            }

            for (int i = 0; i < jsonArray.length(); i++) {

                list.add(jsonArray.getString(i));

            }

        } catch (Exception ex) {

            ex.printStackTrace();
            System.out.println("====>"+ex.toString());
        }

        return list;

    }

    //将逗号分隔的字符串拆分为数组
    public static String[] getJsonRepair(String stringRepair){

        // Null or empty input gives null rather than an empty array. String.split drops trailing
        // empty pieces, so "a,b," gives {"a","b"}, while ",a" keeps a leading "" and gives {"",
        // "a"}. Spaces after commas are kept in the pieces.
        if(stringRepair != null && !stringRepair.equals("")){

            return stringRepair.split(",");

        }else{

            return null;

        }

    }

    /**
     *
     * @param json json格式数据
     * @param keyName 存入汽车状态数据集合的key
     * @param source json数据的节点名字，如果没有写null
     * @return
     * @throws JSONException
     */
    public static CarConditionRecordHistory jsonStringToCarConditionRecord(String json, String[] keyName, String source) throws JSONException{

        //存取json数据的对象
        CarConditionRecordHistory carConditionRecordHistory = new CarConditionRecordHistory();

        // Fills one CarConditionRecordHistory from the requested keys, read either from the whole
        // object or from the member under source. The two branches handle different key sets and
        // defaults.
        try {

            if(source == null){

                JSONObject jsonObject = new JSONObject(json);

                for (int i = 0; i < keyName.length; i++) {

                    if(jsonObject.has(keyName[i])){

                        //里程
                        if(keyName[i].equals("KILOMETER")){

                            // In this root branch only KILOMETER falls back to "0"; every other
                            // field falls back to null.
                            carConditionRecordHistory.setKilometre(jsonObject.get(keyName[i]) == null ? "0":jsonObject.get(keyName[i]).toString());

                            //电池电压
                        }else if(keyName[i].equals("VOLTAGE")){

                            // The JSON names and setter names differ: VOLTAGE goes through
                            // setBttery, FAULT through setTroublewarn and OIL through
                            // setFuelremain.
                            carConditionRecordHistory.setBttery(jsonObject.get(keyName[i]) == null ? null:jsonObject.get(keyName[i]).toString());

                            //故障灯
                        }else if(keyName[i].equals("FAULT")){

                            carConditionRecordHistory.setTroublewarn(jsonObject.get(keyName[i]) == null ? null:jsonObject.get(keyName[i]).toString());

                            //油量
                        }else if(keyName[i].equals("OIL")){

                            carConditionRecordHistory.setFuelremain(jsonObject.get(keyName[i]) == null ? null:jsonObject.get(keyName[i]).toString());

                            //百公里油耗
                        }else if(keyName[i].equals("FUELCONSUMPTION100")){

                            carConditionRecordHistory.setFuelhundredmiles(jsonObject.get(keyName[i]) == null ? null:jsonObject.get(keyName[i]).toString());

                            //平均车速
                        }else if(keyName[i].equals("AVESPEED")){

                            carConditionRecordHistory.setAveragespeed(jsonObject.get(keyName[i]) == null ? null:jsonObject.get(keyName[i]).toString());

                            //最大车速
                        }else if(keyName[i].equals("TOPSPEED")){

                            carConditionRecordHistory.setMaxspeed(jsonObject.get(keyName[i]) == null ? null:jsonObject.get(keyName[i]).toString());

                            //花费
                        }else if(keyName[i].equals("FUELCOSTS")){

                            carConditionRecordHistory.setFuelmoney(jsonObject.get(keyName[i]) == null ? null:jsonObject.get(keyName[i]).toString());

                            //开始时间
                        }else if(keyName[i].equals("STARTTIME")){

                            carConditionRecordHistory.setStarttime(jsonObject.get(keyName[i]) == null ? null:jsonObject.get(keyName[i]).toString());

                            //结束时间
                        }else if(keyName[i].equals("DATATIME")){

                            carConditionRecordHistory.setDatetime(jsonObject.get(keyName[i]) == null ? null:jsonObject.get(keyName[i]).toString());

                            //总的里程
                        }else if(keyName[i].equals("SUM_KM")){

                            // SUM_KM, SUM_OIL and MILE are handled only in this root branch; with
                            // a source these keys are ignored.
                            carConditionRecordHistory.setAllmiles(jsonObject.get(keyName[i]) == null ? null:jsonObject.get(keyName[i]).toString());

                            //总的油耗
                        }else if(keyName[i].equals("SUM_OIL")){

                            carConditionRecordHistory.setAllfuel(jsonObject.get(keyName[i]) == null ? null:jsonObject.get(keyName[i]).toString());

                            //百里距离
                        }else if(keyName[i].equals("MILE")){

                            carConditionRecordHistory.setRange(jsonObject.get(keyName[i]) == null ? null:jsonObject.get(keyName[i]).toString());

                        }

                    }

                }

            }else{

                // In the nested branch every handled field falls back to "0" instead of null.
                // getJSONObject throws if source is absent, which leaves the record empty.
                JSONObject jsonObject2 = new JSONObject(json);
                JSONObject jsonObject = jsonObject2.getJSONObject(source);

                for (int i = 0; i < keyName.length; i++) {

                    if(jsonObject.has(keyName[i])){

                        //里程
                        if(keyName[i].equals("KILOMETER")){

                            carConditionRecordHistory.setKilometre(jsonObject.get(keyName[i]) == null ? "0":jsonObject.get(keyName[i]).toString());

                            //电池电压
                        }else if(keyName[i].equals("VOLTAGE")){

                            carConditionRecordHistory.setBttery(jsonObject.get(keyName[i]) == null ? "0":jsonObject.get(keyName[i]).toString());

                            //故障灯
                        }else if(keyName[i].equals("FAULT")){

                            carConditionRecordHistory.setTroublewarn(jsonObject.get(keyName[i]) == null ? "0":jsonObject.get(keyName[i]).toString());

                            //油量
                        }else if(keyName[i].equals("OIL")){

                            carConditionRecordHistory.setFuelremain(jsonObject.get(keyName[i]) == null ? "0":jsonObject.get(keyName[i]).toString());

                            //百公里油耗
                        }else if(keyName[i].equals("FUELCONSUMPTION100")){

                            carConditionRecordHistory.setFuelhundredmiles(jsonObject.get(keyName[i]) == null ? "0":jsonObject.get(keyName[i]).toString());

                            //平均车速
                        }else if(keyName[i].equals("AVESPEED")){

                            carConditionRecordHistory.setAveragespeed(jsonObject.get(keyName[i]) == null ? "0":jsonObject.get(keyName[i]).toString());

                            //最大车速
                        }else if(keyName[i].equals("TOPSPEED")){

                            carConditionRecordHistory.setMaxspeed(jsonObject.get(keyName[i]) == null ? "0":jsonObject.get(keyName[i]).toString());

                            //花费
                        }else if(keyName[i].equals("FUELCOSTS")){

                            carConditionRecordHistory.setFuelmoney(jsonObject.get(keyName[i]) == null ? "0":jsonObject.get(keyName[i]).toString());

                            //开始时间
                        }else if(keyName[i].equals("STARTTIME")){

                            carConditionRecordHistory.setStarttime(jsonObject.get(keyName[i]) == null ? "0":jsonObject.get(keyName[i]).toString());

                            //结束时间
                        }else if(keyName[i].equals("DATATIME")){

                            carConditionRecordHistory.setDatetime(jsonObject.get(keyName[i]) == null ? "0":jsonObject.get(keyName[i]).toString());

                        }

                    }

                }

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        // The record is returned even when parsing fails, holding the fields set before the
        // failure.
        return carConditionRecordHistory;

    }

    /**
     * @param json json数据
     * @param keyName 存入list集合的key
     * @param source json数据的节点
     * @return
     * @throws JSONException
     */
    public static List<BatteryHistory> jsonStringToListBattery(String json,String[] keyName,String source) throws JSONException{

        //获取JSONArray
        JSONArray jsonArray = null;
        //存取json数据的list集合
        List<BatteryHistory> listAll = new ArrayList<BatteryHistory>();

        // Builds one BatteryHistory per element, taking VOLTAGE and TIME as text when requested;
        // other keys are ignored.
        try {

            if(source == null){

                jsonArray = new JSONArray(json);

            }else{

                JSONObject jsonObject1 = new JSONObject(json);
                jsonArray = jsonObject1.getJSONArray(source);

            }

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                BatteryHistory batteryHistory = new BatteryHistory();

                for (int j = 0; j < keyName.length; j++) {

                    if(jsonObject.has(keyName[j])){

                        if(keyName[j].equals("VOLTAGE")){

                            // VOLTAGE is stored through setVoliage, as the model names it.
                            batteryHistory.setVoliage(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        }else if(keyName[j].equals("TIME")){

                            batteryHistory.setTime(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        }

                    }

                }

                listAll.add(batteryHistory);

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return listAll;

    }

    /**
     * @param json json数据
     * @param keyName 存入list集合的key
     * @param source json数据的节点
     * @return
     * @throws JSONException
     */
    public static List<HundredMilesHistory> jsonStringToListHundredMiles(String json,String[] keyName,String source) throws JSONException{

        //获取JSONArray
        JSONArray jsonArray = null;
        //存取json数据的list集合
        List<HundredMilesHistory> listAll = new ArrayList<HundredMilesHistory>();

        // Builds one HundredMilesHistory per element, taking OIL100KM and DATE as text when
        // requested; other keys are ignored.
        try {

            if(source == null){

                jsonArray = new JSONArray(json);

            }else{

                JSONObject jsonObject1 = new JSONObject(json);
                jsonArray = jsonObject1.getJSONArray(source);

            }

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                HundredMilesHistory hundredMilesHistory = new HundredMilesHistory();

                for (int j = 0; j < keyName.length; j++) {

                    if(jsonObject.has(keyName[j])){

                        if(keyName[j].equals("OIL100KM")){

                            hundredMilesHistory.setOilhundred(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        }else if(keyName[j].equals("DATE")){

                            hundredMilesHistory.setDate(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        }

                    }

                }

                listAll.add(hundredMilesHistory);

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return listAll;

    }


    /**
     * @param json json数据
     * @param keyName 存入list集合的key
     * @param source json数据的节点
     * @return
     * @throws JSONException
     */
    public static List<AverageSpeedHistory> jsonStringToListAverageSpeed(String json,String[] keyName,String source) throws JSONException{

        //获取JSONArray
        JSONArray jsonArray = null;
        //存取json数据的list集合
        List<AverageSpeedHistory> listAll = new ArrayList<AverageSpeedHistory>();

        // Builds one AverageSpeedHistory per element, with TIME and SPEED as text when requested;
        // other keys are ignored.
        try {

            if(source == null){

                jsonArray = new JSONArray(json);

            }else{

                JSONObject jsonObject1 = new JSONObject(json);
                jsonArray = jsonObject1.getJSONArray(source);

            }

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                AverageSpeedHistory averageSpeedHistory = new AverageSpeedHistory();

                for (int j = 0; j < keyName.length; j++) {

                    if(jsonObject.has(keyName[j])){

                        if(keyName[j].equals("TIME")){

                            averageSpeedHistory.setTime(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        }else if(keyName[j].equals("SPEED")){

                            averageSpeedHistory.setSpeed(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        }

                    }

                }

                listAll.add(averageSpeedHistory);

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return listAll;

    }



    /**
     * @param json json数据
     * @param keyName 存入list集合的key
     * @param source json数据的节点
     * @param isNormal 是否是体检正常的数据
     * @return
     * @throws JSONException
     */
    public static List<CheckRealTimeHistory> jsonStringToListCheckRealTime(String json,String[] keyName,String source,boolean isNormal) throws JSONException{

        //获取JSONArray
        JSONArray jsonArray = null;
        //存取json数据的list集合
        List<CheckRealTimeHistory> listAll = new ArrayList<CheckRealTimeHistory>();

        // Builds one CheckRealTimeHistory per element, reading TIME, ID, SYSTEM_NAME, DTCCOUNT and
        // DTCS when requested. ID fills the systemid field.
        try {

            if(source == null){

                jsonArray = new JSONArray(json);

            }else{

                JSONObject jsonObject1 = new JSONObject(json);
                jsonArray = jsonObject1.getJSONArray(source);

            }

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                CheckRealTimeHistory checkRealTimeHistory = new CheckRealTimeHistory();

                // judgesystem comes from the isNormal argument, not from the JSON: "0" for a
                // normal batch and "1" otherwise. It is set before the fields, so every record
                // from one call carries the same value.
                if(isNormal){
                    checkRealTimeHistory.setJudgesystem("0");
                }else{
                    checkRealTimeHistory.setJudgesystem("1");
                }

                for (int j = 0; j < keyName.length; j++) {

                    if(jsonObject.has(keyName[j])){

                        if(keyName[j].equals("TIME")){

                            checkRealTimeHistory.setTime(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        }else if(keyName[j].equals("ID")){

                            checkRealTimeHistory.setSystemid(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        }else if(keyName[j].equals("SYSTEM_NAME")){

                            checkRealTimeHistory.setSystemname(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        }else if(keyName[j].equals("DTCCOUNT")){

                            checkRealTimeHistory.setDtccount(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        }else if(keyName[j].equals("DTCS")){

                            // DTCS is kept as raw text; a nested array is stored as its JSON text
                            // and not parsed here.
                            checkRealTimeHistory.setDtcs(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        }

                    }

                }

                listAll.add(checkRealTimeHistory);

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return listAll;

    }


    /**
     *
     * @param json json格式数据
     * @param keyName 存入轨迹对象key的集合
     * @param source 数据的节点
     * @return
     * @throws JSONException
     */
    public static List<OrderTrackModel> jsonStringToListOrderTrack(String json,String[] keyName,String source) throws JSONException{

        //获取JSONArray
        JSONArray jsonArray = null;
        //存取json数据的list集合
        List<OrderTrackModel> listAll = new ArrayList<OrderTrackModel>();

        // Builds one OrderTrackModel per element, with the lowercase time and type keys stored as
        // text.
        try {

            if(source == null){

                jsonArray = new JSONArray(json);

            }else{

                JSONObject jsonObject1 = new JSONObject(json);
                jsonArray = jsonObject1.getJSONArray(source);

            }

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                OrderTrackModel orderTrackModel = new OrderTrackModel();

                for (int j = 0; j < keyName.length; j++) {

                    if(jsonObject.has(keyName[j])){

                        if(keyName[j].equals("time")){

                            orderTrackModel.setTime(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        }else if(keyName[j].equals("type")){

                            orderTrackModel.setType(jsonObject.get(keyName[j]) == null ? "":jsonObject.get(keyName[j]).toString());

                        }

                    }

                }

                // As in the other list readers, the record is appended even when none of its keys
                // were present, so the list length equals the number of elements read before any
                // failure.
                listAll.add(orderTrackModel);

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return listAll;

    }

}
