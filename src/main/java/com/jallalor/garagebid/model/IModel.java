/*
 * Defines the data contract a presenter calls. Each remote request is an RxJava Observable that
 * emits one SDK bean type. A few synchronous methods save and read values by string key. Every
 * request parameter is a String, so numeric values such as odometer or outlay must be formatted by
 * the caller. Nothing here fixes a call order, but shared arguments tie some methods together.
 */
package com.jallalor.garagebid.model;

import com.jallalor.cly.sdk.bean.AllMiles;
import com.jallalor.cly.sdk.bean.AppUpdateInfo;
import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.Battery;
import com.jallalor.cly.sdk.bean.CarBrand;
import com.jallalor.cly.sdk.bean.CarCondition;
import com.jallalor.cly.sdk.bean.CarLocation;
import com.jallalor.cly.sdk.bean.DTC;
import com.jallalor.cly.sdk.bean.DeleteRoute;
import com.jallalor.cly.sdk.bean.DrivelLogs;
import com.jallalor.cly.sdk.bean.LoginInfo;
import com.jallalor.cly.sdk.bean.MainCareMiles;
import com.jallalor.cly.sdk.bean.MainCareRecord;
import com.jallalor.cly.sdk.bean.MainProgram;
import com.jallalor.cly.sdk.bean.Models;
import com.jallalor.cly.sdk.bean.OIL100KM;
import com.jallalor.cly.sdk.bean.PushHistroyMessage;
import com.jallalor.cly.sdk.bean.RegeistUserResult;
import com.jallalor.cly.sdk.bean.RemainFuel;
import com.jallalor.cly.sdk.bean.RouteShare;
import com.jallalor.cly.sdk.bean.SelfDiagnosises;
import com.jallalor.cly.sdk.bean.Serteses;
import com.jallalor.cly.sdk.bean.Speeds;
import com.jallalor.cly.sdk.bean.Statistical;
import com.jallalor.cly.sdk.bean.Track;
import com.jallalor.cly.sdk.bean.Tracks;
import com.jallalor.cly.sdk.bean.VerificationCode;
import com.jallalor.cly.sdk.bean.VerificationCodeCheck;
import com.jallalor.framework.mvp.base.IBaseModel;

import rx.Observable;

public interface IModel extends IBaseModel {
    Observable<LoginInfo> login(String phone,String password);
    // 　　* 请求说明：获取车辆参数
    Observable<CarLocation>getCarLoaction();
    //* 请求说明：获取车辆车况
    Observable<CarCondition>getCarCondition();

    /**
     * Takes a brandId, the same key getCarSerteses accepts, together with a seriesId, so a model
     * lookup needs both a brand and a series chosen first.
     */
    Observable<Models> getCarModel(String brandId, String seriesId);

    Observable<BaseBean> setWarnRemind(String vin,String remindType,String remindContent,String remindStatus);

    Observable<Battery> getBattery(String vin,String userId);

    Observable<CarBrand> getCarBrand();

    Observable<Serteses> getCarSerteses(String brandId);

    Observable<Speeds> getSpeeds(String vin);

    /**
     * Takes a times argument, while getTrack below takes a single time; both are keyed by vin.
     */
    Observable<Tracks> getTracks(String vin, String times);

    Observable<Track> getTrack(String vin, String time);

    Observable<AppUpdateInfo>  checkUpdate();

    /**
     * Accepts any Object; each typed reader below takes a fallback value as its second argument.
     */
    void saveValue(String key, Object value);

    <T> T readValue(String key, Class<T> type);

    String readString(String key, String defaultValue);

    int readInt(String key, int defaultValue);

    double readDouble(String key, double defaultValue);

    boolean readBoolean(String key, boolean defaultValue);

    Observable<DTC>getRealDtc(String vin);
    //我的达人保养
    Observable<MainProgram> getMainCareProgarm(String odonometerType);

    Observable<RemainFuel>getRemainFuel(String vin, String userId );

    /**
     * The caller passes ValidateCode in; getVerificationCode and checkVerificationCode below work
     * with the same handset number and code.
     */
    Observable<RegeistUserResult> regeistUser(String userName, String Password, String ValidateCode);

    //请求说明：请求验证码
    Observable<VerificationCode> getVerificationCode(String handsetNumber);

    //校验验证码
    Observable<VerificationCodeCheck> checkVerificationCode(String handsetNumber, String checkCode);

    Observable<OIL100KM>getOIL100KM(String vin, String userId );

    Observable<AllMiles>getAllMiles(String vin, String userId );

    Observable<RouteShare>  routeShare(String uri );

    Observable<BaseBean> getRevampVin(String version);

    /**
     * Takes no arguments, yet emits the same LoginInfo type as login.
     */
    Observable<LoginInfo> vistorLogin();



    //保养记录

    Observable<MainCareMiles>getMaintainCareMiles(String vin );

     Observable<DrivelLogs> getRouteRecord(String vin, String userID);

     Observable<SelfDiagnosises> getSelfDiagnosisRecord(String vin, String userID);

    public Observable<MainCareRecord> getMainCareProgarmRecord(String vin, String userID);

    Observable<BaseBean> addProgarmRecord(String vin, String serviceDate, String odometer, String maintenanceItem, String outlay, String vinlocations);

    /**
     * Receives every field in its new form plus the record id and the original serviceDate,
     * whereas addProgarmRecord takes no id.
     */
    Observable<BaseBean> editProgarmRecord(String vin, String serviceDateNew, String odometerNew, String maintenanceItemNew, String outlayNew, String id, String serviceDate);

    Observable<BaseBean> deleteProgarmRecord(String vin, String id);

    Observable<PushHistroyMessage>getHistroyPushMessage();

    Observable<BaseBean>getSetCarVehicle(String vin);

   Observable<Statistical>getStatistical(String vin,String userId);

    /**
     * Takes all ids as one String, unlike deleteProgarmRecord, which takes a single id together
     * with a vin.
     */
    public Observable<DeleteRoute> deleteRouteRecord(String ids);
}
