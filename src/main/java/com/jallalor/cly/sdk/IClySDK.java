package com.jallalor.cly.sdk;

import android.content.Context;

import com.jallalor.cly.sdk.bean.AllMiles;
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
import com.jallalor.cly.sdk.callback.Callback;

/**
 * @description 为第三方提供的sdk接口
 */
public interface IClySDK {


    //=============初始化======================

    /**
     * init Clysdk
     *
     * @param context
     */
    public void init(Context context);

    /**
     * unInit ClySdk
     */
    public void unInit();

    /**
     * clySdk is init
     */
    public boolean isInited();

    //区分登陆或者游客登陆
    public boolean isVisitor();

    /**
     * cly sdk is login
     */
    public boolean isLogin();

    //=============初始化======================

    /**
     * 游客登陆，免注册
     */
    public void visitorLogin(Callback<LoginInfo> mCallback);

    /**
     * 登陆，获取clysdk账号
     *
     * @param user       客户提供账号
     * @param password   客户提供密码
     * @param mCallback  callback
     */
    public void login(String user, String password, Callback<LoginInfo> mCallback);

    /**
     * 获取车辆信息
     *
     * @param sn
     * @param mCallback
     */
    public void getSetCarVehicle(String sn, Callback<BaseBean> mCallback);


    /**
     * 获取车辆品牌
     *
     * @param mCallback
     */
    public void getCarBrand(Callback<CarBrand> mCallback);


    /**
     * 获取车辆车系
     *
     * @param brand
     * @param mCallback
     */
    public void getCarSerteses(String brand, Callback<Serteses> mCallback);


    /**
     * 获取车辆车型
     *
     * @param brand
     * @param mCallback
     */
    public void getCarModel(String brand, String serteses, Callback<Models> mCallback);

    /**
     * 注册SDK账号
     *
     * @param user
     * @param password
     * @param mCallback
     */
    public void regeistUser(String user, String password, String verificationCode, Callback<RegeistUserResult> mCallback);

    /**
     * 获取密码
     *
     * @return
     */
    public String getPwd();

    /**
     * 获取sn
     *
     * @return
     */
    public String getSn();

    /**
     * 获取user
     *
     * @return
     */
    public String getUser();


    /**
     * 获取注册vin
     *
     * @return
     */
    public String getRegisrationNum();

    /**
     * 获取车型
     *
     * @return
     */
    public String getVehicle();


    /**
     * 获取历史推送消息
     *
     * @param mCallback
     */
    public void getHistroyPushMessage(Callback<PushHistroyMessage> mCallback);

    /**
     * 获取车辆位置
     *
     * @param mCallback
     */
    public void getCarLoaction(Callback<CarLocation> mCallback);

    /**
     * 获取车辆状况
     *
     * @param mCallback
     */
    public void getCarCondition(Callback<CarCondition> mCallback);

    /**
     * 获取剩余油量
     *
     * @param mCallback
     */
    public void getRemainFuel(String sn, String vehicle, Callback<RemainFuel> mCallback);


    /**
     * 获取百公里油耗
     *
     * @param mCallback
     */
    public void getOIL100KM(String sn, String vehicle, Callback<OIL100KM> mCallback);

    /**
     * 获取车辆电瓶电压
     *
     * @param mCallback
     */
    public void getBattery(String sn, String vehicle, Callback<Battery> mCallback);

    /**
     * 获取实时车速
     *
     * @param sn
     * @param mCallback
     */
    public void getSpeeds(String sn, Callback<Speeds> mCallback);


    /**
     * 获取保养类型
     *
     * @param sn
     * @param mCallback
     */
    public void getMaintainCareMiles(String sn, Callback<MainCareMiles> mCallback);


    /**
     * 获取总里程
     *
     * @param sn
     * @param mCallback
     */
    public void getAllMiles(String sn, String vehile, Callback<AllMiles> mCallback);

    /**
     * 获取保养程序
     *
     * @param mCallback
     */
    public void getMainCareProgarm(String sn, Callback<MainProgram> mCallback);

    /**
     * 添加保养程序记录
     *
     * @param sn
     */
    public void addProgarmRecord(String sn, String programType, String date, String mileAge, String type, String address, Callback<BaseBean> mCallback);


    /**
     * 获取保养程序记录
     *
     * @param sn
     */
    public void getMainCareProgarmRecord(String sn, String programType, Callback<MainCareRecord> mCallback);

    /**
     * 修改保养程序记录
     *
     * @param sn
     */
    public void editProgarmRecord(String sn, String recordId, String programType, String date, String mileAge, String type, String address, Callback<BaseBean> mCallback);


    /**
     * 删除保养程序记录
     *
     * @param sn
     */
    public void deleteProgarmRecord(String sn, String programType, Callback<BaseBean> mCallback);


    /**
     * 获取行程记录
     *
     * @param sn
     */
    public void getRouteRecord(String sn, String day, Callback<DrivelLogs> mCallback);


    /**
     * 获取行程记录
     *
     * @param sn
     */
    public void getTracks(String sn, String date, Callback<Tracks> mCallback);

    /**
     * 删除行程
     *
     * @param id
     */
    public void deleteRouteRecord(String id, Callback<DeleteRoute> mCallback);


    /**
     * 获取行程路线轨迹
     *
     * @param sn
     */
    public void getTrack(String sn, String id, Callback<Track> mCallback);

    /**
     * 检测实时故障码
     *
     * @param mCallback
     */
    public void getRealDtc(String sn, Callback<DTC> mCallback);

    /**
     * 获取统计
     *
     * @param sn
     * @param date
     * @param mCallback
     */
    public void getStatistical(String sn, String date, Callback<Statistical> mCallback);

    /**
     * 获取获取自诊断报告记录
     *
     * @param sn
     * @param date
     * @param mCallback
     */
    public void getSelfDiagnosisRecord(String sn, String date, Callback<SelfDiagnosises> mCallback);


    /**
     * 获取验证码
     *
     * @param tele
     * @param mCallback
     */
    public void getVerificationCode(String tele, Callback<VerificationCode> mCallback);


    /**
     * 检查验证码
     *
     * @param tele
     * @param mCallback
     */
    public void checkVerificationCode(String tele, String verificationCode, Callback<VerificationCodeCheck> mCallback);


    /**
     * 重新绑定SN
     *
     * @param oldSn
     * @param mCallback
     */
    public void getRevampVin(String oldSn, Callback<BaseBean> mCallback);


    /**
     * 设置告警提醒
     *
     * @param sn
     * @param mCallback
     */

    public void setWarnRemind(String sn, String user, String userPhone, String email, Callback<BaseBean> mCallback);


    /**
     * 分享路线轨迹
     *
     * @param id
     */
    public void routeShare(String id, Callback<RouteShare> mCallback);
}
