/*
 * Implements a client for a vehicle-service SDK: it keeps one session (a context, init and login
 * flags, and the account and vehicle fields filled in by login) and turns each public query into a
 * map of form fields sent over HTTP. init must run before any request, and login (or visitorLogin,
 * which calls it) must succeed before most requests, because doPost and doGet check both flags
 * before touching the network. Every request method builds a HashMap and hands it to doPost or
 * doGet. Those two wrap OkHttpRequest and turn its callbacks into the SDK Callback events onStart,
 * onNext, onErro and onComplete, parsing replies with Gson into the bean class the caller's
 * Callback reports. unInit wipes the session so the cycle can start again.
 */
package com.jallalor.cly.sdk;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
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
import com.jallalor.cly.sdk.constants.Constants;
import com.jallalor.cly.sdk.exception.NetworkErrorException;
import com.jallalor.cly.sdk.utils.MD5Utils;
import com.jallalor.cly.sdk.utils.NetWorkUtils;
import com.jallalor.okhttp.request.BaseOkHttpCallback;
import com.jallalor.okhttp.request.OkHttpRequest;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Each instance is its own session. The request methods read user and sn from its fields at call
 * time, so every request carries the values stored by the last successful login.
 */
public final class ClySDKImp implements IClySDK {
    /**
     * Tag for the Log.e calls in the guard checks of doPost and doGet.
     */
    public static String TAG = ClySDKImp.class.getSimpleName();

    /**
     * Session fields set by a successful login: user and pwd come from the caller's arguments,
     * while sn and regisrationNum come from the LoginInfo reply. unInit resets all of them to
     * null.
     */
    private String user, sn,pwd,regisrationNum;

    private Context context;
    /**
     * Set only through setInit (which init calls) and cleared by unInit. While it is false, doPost
     * and doGet report an IllegalStateException and send nothing.
     */
    private boolean isInit = false;
    /**
     * Set true in login's onNext only when the reply reports isOk. A failed login does not set it
     * back to false; only unInit or setLogin do. Requests that pass checkLogin = true are refused
     * while it is false.
     */
    private boolean isLogin = false;

    /**
     * Both come from the LoginInfo reply. They keep their values until the next successful login
     * or unInit.
     */
    private String carModel,vehicle;

    @Override
    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public boolean isInited() {
        return isInit;
    }

    /**
     * Public, so code outside init can change the flag that doPost and doGet check first.
     */
    public void setInit(boolean init) {
        isInit = init;
    }

    @Override
    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Public, so code outside the login flow can change the flag that the checkLogin branch of
     * doPost and doGet reads.
     */
    public void setLogin(boolean login) {
        isLogin = login;
    }

    @Override
    public String getPwd() {
        return pwd;
    }

    /**
     * Stores the string exactly as given. login passes the caller's raw password here, while the
     * request itself carries only its MD5 digest.
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    @Override
    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    @Override
    public String getRegisrationNum() {
        return regisrationNum;
    }

    public void setRegisrationNum(String regisrationNum) {
        this.regisrationNum = regisrationNum;
    }

    /**
     * Always applies the login check. Requests that must work before login (login itself,
     * verification codes, registration) call the five-argument form with false instead.
     */
    public <T extends BaseBean> void doPost(Context context, String url, final HashMap<String, Object> param, final Callback<T> callback) {
       doPost(context,url,param,callback,true);
    }

    /**
     * Checks run in a fixed order: init first, then login (only when checkLogin is true), then
     * network availability. The first check that fails calls onErro once and returns, so onStart
     * and onComplete are not called in those cases. The context argument is used only for the
     * network check.
     */
    public <T extends BaseBean> void doPost(Context context, String url, final HashMap<String, Object> param, final Callback<T> callback, final boolean checkLogin) {
        if (!isInit) {
            Log.e(TAG,"ClySDK is no init,please called init before");
            if (callback != null) {
                callback.onErro(new IllegalStateException("ClySDK is no init,please called init before"));
            }
            return;
        }
        if (checkLogin) {
            //未登录
            if (!isLogin) {
                Log.e(TAG,"ClySDK is no init,please called login before");
                if (callback != null) {
                    callback.onErro(new IllegalStateException("ClySDK is no login,please called login before"));
                }
                return;
            }
        }

        // With no network, the callback gets a NetworkErrorException whose message asks the user
        // to check the connection, and no request is made.
        if (NetWorkUtils.isHasNetWork(context)) {
            OkHttpRequest.getInstance().post(url, param, new BaseOkHttpCallback<String>() {
                // Time in milliseconds taken in onRequestBefore. It lives in this anonymous
                // callback, so each request has its own start value.
                long start;
                @Override
                public boolean onRequestBefore(Request request) {
                    start=System.currentTimeMillis();
                    if (callback != null) {
                        callback.onStart();
                    }
                    return true;
                }

                @Override
                public void onRequestFailure(Request request, IOException e) {
                    if (callback != null) {
                        callback.onErro(e);
                    }
                }

                @Override
                public void onRequestComplete(Response response) {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }

                @Override
                public void onSuccess(Response response, String data) {
                    // Prints the elapsed milliseconds to standard output. For example, start at
                    // 1000 and a success at 1350 prints 350. Failure paths print nothing.
                    System.out.println("###请求结束耗时："+(System.currentTimeMillis()-start));
                    if (callback != null) {
                        // Deserializes the JSON body into the class the callback returns from
                        // getTypeArgumentClass. The unchecked cast to T works only if that class
                        // matches the Callback's type argument. A new Gson instance is built for
                        // every reply.
                        T result = (T) new Gson().fromJson(data, callback.getTypeArgumentClass());
                        callback.onNext(result);
                    }
                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    if (callback != null) {
                        callback.onErro(e);
                    }
                }

                // A token error from the HTTP layer reaches the caller as a plain Exception with
                // the message "TokenError", which is the only way to tell it apart from other
                // failures.
                @Override
                public void onTokenError(Response response, int code) {
                    if (callback != null) {
                        callback.onErro(new Exception("TokenError"));
                    }
                }
            });
        } else {
            if (callback != null) {
                // The same no-network error as in doPost. The request is not queued or retried.
                callback.onErro(new NetworkErrorException("请检查您的网络是否连接"));
            }
        }
    }

    /**
     * Passes getContext() rather than its own context argument, so the network check uses the
     * context stored by init.
     */
    public <T extends BaseBean> void doGet(Context context, String url, final HashMap<String, Object> param, final Callback<T> callback) {
        doGet(getContext(),url,param,callback,true);
    }

    /**
     * Uses the same guard order and callback mapping as doPost, but sends a GET through
     * OkHttpRequest and does not time the request. getSelfDiagnosisRecord is its only caller in
     * this class.
     */
    public <T extends BaseBean> void doGet(Context context, String url, final HashMap<String, Object> param, final Callback<T> callback, boolean checkLogin) {
        if (!isInit) {
            Log.e(TAG,"ClySDK is no init,please called init before");
            if (callback != null) {
                callback.onErro(new IllegalStateException("ClySDK is no init,please called init before"));
            }
            return;
        }
        if (checkLogin) {
            //未登录
            if (!isLogin) {
                Log.e(TAG,"ClySDK is no init,please called login before");
                if (callback != null) {
                    callback.onErro(new IllegalStateException("ClySDK is no login,please called login before"));
                }
                return;
            }
        }


        if (NetWorkUtils.isHasNetWork(context)) {
            OkHttpRequest.getInstance().get(url, param, new BaseOkHttpCallback<String>() {
                @Override
                public boolean onRequestBefore(Request request) {
                    if (callback != null) {
                        callback.onStart();
                    }
                    return true;
                }

                @Override
                public void onRequestFailure(Request request, IOException e) {
                    if (callback != null) {
                        callback.onErro(e);
                    }
                }

                @Override
                public void onRequestComplete(Response response) {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }

                @Override
                public void onSuccess(Response response, String data) {
                    if (callback != null) {
                        // Parses the reply the same way doPost does, relying on the callback's
                        // getTypeArgumentClass.
                        T result = (T) new Gson().fromJson(data, callback.getTypeArgumentClass());
                        callback.onNext(result);
                    }
                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    if (callback != null) {
                        callback.onErro(e);
                    }
                }

                @Override
                public void onTokenError(Response response, int code) {
                    if (callback != null) {
                        callback.onErro(new Exception("TokenError"));
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onErro(new NetworkErrorException("请检查您的网络是否连接"));
            }
        }
    }

    /**
     * Only stores the context and sets the init flag, with no network call. Calling it again
     * replaces the stored context but keeps any login state.
     */
    @Override
    public void init(Context context) {
        setContext(context);
        setInit(true);
    }

    /**
     * Sends the login form with checkLogin = false, because the login flag cannot be true before
     * the first login. The callback given to doPost wraps the caller's, so the session fields are
     * stored before the caller's onNext runs.
     */
    @Override
    public void login(final String user, final String pwd, final Callback<LoginInfo> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "1");
        param.put("USER", user);
        // Only the MD5 digest of the password is sent, the same digest regeistUser sends when the
        // account is created.
        param.put("PWD", MD5Utils.encryptionMD5(pwd));
        doPost(getContext(), Constants.URL_SERVER, param, new Callback<LoginInfo>() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onErro(Throwable throwable) {
                if (callback != null) {
                    callback.onErro(throwable);
                }
            }

            @Override
            public void onNext(LoginInfo data) {
                // If the reply is not ok, no session field changes and isLogin keeps its previous
                // value. The reply is still forwarded so the caller can inspect it.
                if (data.isOk()) {
                    setLogin(true);
                    setUser(user);
                    setPwd(pwd);
                    setSn(data.getSN());
                    setCarModel(data.getCarModel());
                    setVehicle(data.getVehicle());
                    setRegisrationNum(data.getRegisrationNum());
                }
                if (callback != null) {
                    callback.onNext(data);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        },false);
    }

    /**
     * Resets every field to its starting value. Afterwards, every request fails the init check
     * until init runs again, and login must succeed again before any request that checks login.
     */
    @Override
    public void unInit() {
        user = null;
        sn = null;
        pwd = null;
        carModel = null;
        vehicle = null;
        regisrationNum = null;
        context = null;
        isInit = false;
        isLogin = false;
    }

    /**
     * 游客登录,调用这个方法不用再去调用login方法，他是内嵌了login的
     */
    @Override
    public void visitorLogin(final Callback<LoginInfo> callback) {
        // Delegates to login with a fixed visitor account name and password, so the visitor
        // session is stored exactly like a normal login.
        login("demo_visitor", "VISITOR_PASSWORD_PLACEHOLDER", callback);
    }

    /**
     * 是否游客 仅在调用过visitorLogin之后才有用
     */
    @Override
    public boolean isVisitor(){
        // Compares the stored user name with the visitor account name. It returns false before any
        // successful login and after unInit (user is then null), and true only after a successful
        // visitor login.
        return "demo_visitor".equals(getUser());
    }

    /**
     * 获取汽车的位置
     */
    @Override
    public void getCarLoaction(final Callback<CarLocation> callback) {
        // Main-server requests follow this pattern: SERVICE picks the operation and USER carries
        // the name stored at login. Most of the methods below add only their own fields to it.
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "19");
        param.put("USER", getUser());
        doPost(getContext(), Constants.URL_SERVER, param, callback);
    }

    @Override
    public void getHistroyPushMessage(Callback<PushHistroyMessage> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "4");
        // Sends the sn from the login reply under USERNAME, not the user name. It posts to a
        // separate push server rather than Constants.URL_SERVER.
        param.put("USERNAME", getSn());
        doPost(getContext(), "http://push-server.example:5567", param, callback);
    }

    @Override
    public void getCarCondition(Callback<CarCondition> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "25");
        param.put("USER", getUser());
        doPost(getContext(), Constants.URL_SERVER, param, callback);
    }

    @Override
    public void getBattery(String startTime, String endTime, Callback<Battery> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "38");
        param.put("USER", getUser());
        // The caller passes bare date strings, and the suffixes widen them to a full-day range.
        // For example, startTime "D1" and endTime "D2" become "D1 00:00:00" and "D2 23:59:59", so
        // the same day passed twice covers that whole day. getRemainFuel, getStatistical and
        // getRouteRecord add the same suffixes.
        param.put("STARTTIME", startTime + " 00:00:00");
        param.put("ENDTIME", endTime + " 23:59:59");
        doPost(getContext(), Constants.URL_SERVER, param, callback);
    }

    @Override
    public void getRemainFuel(String startTime, String endTime, Callback<RemainFuel> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "39");
        param.put("USER", getUser());
        param.put("STARTTIME", startTime + " 00:00:00");
        param.put("ENDTIME", endTime + " 23:59:59");
        doPost(getContext(), Constants.URL_SERVER, param, callback);
    }

    @Override
    public void getAllMiles(String date, String type, Callback<AllMiles> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "29");
        param.put("USER", getUser());
        // DATE and TYPE are forwarded unchanged, so their format is agreed between the caller and
        // the server. getOIL100KM sends the same pair.
        param.put("DATE", date);
        param.put("TYPE", type);
        doPost(getContext(), Constants.URL_SERVER, param, callback);
    }

    @Override
    public void getOIL100KM(String date, String type, Callback<OIL100KM> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "30");
        param.put("USER", getUser());
        param.put("DATE", date);
        param.put("TYPE", type);
        doPost(getContext(), Constants.URL_SERVER, param, callback);
    }

    @Override
    public void getSpeeds(String date, Callback<Speeds> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "18");
        param.put("USER", getUser());
        param.put("DATE", date);
        doPost(getContext(), Constants.URL_SERVER, param, callback);
    }

    @Override
    public void getStatistical(String startTime, String endTime, Callback<Statistical> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "37");
        param.put("USER", getUser());
        param.put("STARTTIME", startTime + " 00:00:00");
        param.put("ENDTIME", endTime + " 23:59:59");
        doPost(getContext(), Constants.URL_SERVER, param, callback);
    }

    @Override
    public void getRealDtc(String date, Callback<DTC> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "49");
        param.put("USER", getUser());
        param.put("DATE", date);
        doPost(getContext(), Constants.URL_SERVER, param, callback);
    }

    @Override
    public void getRouteRecord(String startTime, String endTime, Callback<DrivelLogs> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "41");
        param.put("USER", getUser());
        param.put("STARTTIME", startTime + " 00:00:00");
        param.put("ENDTIME", endTime + " 23:59:59");
        doPost(getContext(), Constants.URL_SERVER, param, callback);
    }

    @Override
    public void deleteRouteRecord(String ids, Callback<DeleteRoute> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "82");
        param.put("USER", getUser());
        // ids is sent as one string under IDARRAY; the caller builds the list of ids.
        param.put("IDARRAY", ids);
        doPost(getContext(), Constants.URL_SERVER, param, callback);
    }

    /**
     * Uses lowercase keys and no SERVICE code, and posts to a separate servlet endpoint. Only the
     * user name and the time string are sent.
     */
    @Override
    public void routeShare(String timeArry, Callback<RouteShare> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("user", getUser());
        param.put("timeArry", timeArry);
        doPost(getContext(), "http://cloud-server.example:8080/4s_web/GetKeyServlet", param, callback);
    }

    @Override
    public void getVerificationCode(String phone, Callback<VerificationCode> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "61");
        param.put("TELEPHONE", phone);
        // checkLogin is false, so a code can be requested and checked before any account exists or
        // is logged in.
        doPost(getContext(), Constants.URL_SERVER, param, callback,false);
    }

    @Override
    public void checkVerificationCode(String phone, String code, Callback<VerificationCodeCheck> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "62");
        param.put("TELEPHONE", phone);
        param.put("VERIFICATIONCODE", code);
        doPost(getContext(), Constants.URL_SERVER, param, callback,false);
    }

    @Override
    public void regeistUser(String phone, String username, String pwd, Callback<RegeistUserResult> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "63");
        param.put("TEL", phone);
        param.put("PWD", MD5Utils.encryptionMD5(pwd));
        param.put("USER", username);
        // Also skips the login check. The password is sent as its MD5 digest, matching what login
        // sends for the same password.
        doPost(getContext(), Constants.URL_SERVER, param, callback,false);
    }

    @Override
    public void getTrack(String starttime, String endtime, Callback<Track> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "14");
        param.put("USER", getUser());
        // Unlike the range queries above, starttime and endtime are forwarded with no time suffix
        // added.
        param.put("STARTTIME", starttime);
        param.put("ENDTIME", endtime);
        doPost(getContext(), Constants.URL_SERVER, param, callback);
    }

    @Override
    public void getTracks(String count, String times, Callback<Tracks> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "80");
        param.put("USER", getUser());
        // count and times are passed through as strings without validation.
        param.put("COUNT", count);
        param.put("TIMES", times);
        doPost(getContext(), Constants.URL_SERVER, param, callback);
    }

    @Override
    public void getMaintainCareMiles(String guid, Callback<MainCareMiles> callback) {
        HashMap<String, Object> param = new HashMap<>();
        // Maintenance requests go to another server with lowercase keys: serviceno picks the
        // operation, username carries the login name and guid is passed through from the caller.
        // The following record methods and setWarnRemind follow the same pattern.
        param.put("serviceno", "42");
        param.put("username", getUser());
        param.put("guid", guid);
        doPost(getContext(), "http://info-server.example:8080/bid/Service", param, callback);
    }

    @Override
    public void getMainCareProgarm(String guid, Callback<MainProgram> callback) {

        HashMap<String, Object> param = new HashMap<>();
        param.put("serviceno", "44");
        param.put("username", getUser());
        param.put("guid", guid);
        doPost(getContext(), "http://info-server.example:8080/bid/Service", param, callback);
    }

    @Override
    public void getMainCareProgarmRecord(String guid,String status, Callback<MainCareRecord> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("serviceno", "46");
        param.put("username", getUser());
        param.put("guid", guid);
        param.put("status", status);
        doPost(getContext(), "http://info-server.example:8080/bid/Service", param, callback);
    }

    /**
     * Sends every field of a maintenance record as given, and the reply is parsed as a plain
     * BaseBean. editProgarmRecord sends the same fields plus id, while deleteProgarmRecord sends
     * only guid and id.
     */
    @Override
    public void addProgarmRecord(String guid, String mileage, String time, String maintainStore, String spend, String program, Callback<BaseBean> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("serviceno", "45");
        param.put("username", getUser());
        param.put("guid", guid);
        param.put("mileage", mileage);
        param.put("time", time);

        param.put("maintain_store", maintainStore);
        param.put("spend", spend);
        param.put("program", program);

        doPost(getContext(), "http://info-server.example:8080/bid/Service", param, callback);
    }

    @Override
    public void editProgarmRecord(String guid, String mileage, String time, String maintainStore, String spend, String program, String id, Callback<BaseBean> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("serviceno", "47");
        param.put("username", getUser());
        param.put("guid", guid);
        param.put("mileage", mileage);
        param.put("time", time);
        param.put("maintain_store", maintainStore);
        param.put("spend", spend);
        param.put("program", program);
        param.put("id", id);
        doPost(getContext(), "http://info-server.example:8080/bid/Service", param, callback);
    }

    @Override
    public void deleteProgarmRecord(String guid, String id, Callback<BaseBean> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("serviceno", "48");
        param.put("username", getUser());
        param.put("guid", guid);
        param.put("id", id);
        doPost(getContext(), "http://info-server.example:8080/bid/Service", param, callback);
    }

    @Override
    public void setWarnRemind(String guid, String alarmStatus, String nextMileage, String nextTime, Callback<BaseBean> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("serviceno", "43");
        param.put("username", getUser());
        param.put("guid", guid);
        // The alarm status and the next mileage and time are forwarded as strings; no check ties
        // them together here.
        param.put("alarm_status", alarmStatus);
        param.put("next_mileage", nextMileage);
        param.put("next_time", nextTime);
        doPost(getContext(), "http://info-server.example:8080/bid/Service", param, callback);
    }

    /**
     * Sends only a SERVICE code with no user field, yet it still goes through the login check of
     * the four-argument doPost. getCarSerteses and getCarModel do the same.
     */
    @Override
    public void getCarBrand(Callback<CarBrand> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "4");
        doPost(getContext(), Constants.URL_SERVER, param, callback);
    }

    @Override
    public void getCarSerteses(String brand, Callback<Serteses> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "5");
        param.put("BRAND", brand);
        doPost(getContext(), Constants.URL_SERVER, param, callback);
    }

    @Override
    public void getCarModel(String brand, String sertes, Callback<Models> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "6");
        param.put("BRAND", brand);
        param.put("SERIES", sertes);
        doPost(getContext(), Constants.URL_SERVER, param, callback);
    }

    /**
     * Sends the chosen model id under VEHICLENUM. The stored vehicle field is not updated here; it
     * changes only on the next successful login.
     */
    @Override
    public void getSetCarVehicle(String modelId, Callback<BaseBean> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "44");
        param.put("USER", getUser());
        param.put("VEHICLENUM", modelId);
        doPost(getContext(), Constants.URL_SERVER, param, callback);
    }

    /**
     * 改装--输入车架号
     */
    @Override
    public void getRevampVin(String classisno, Callback<BaseBean> callback) {
        // The chassis number goes under CHASSISNO, with the user name from the session.
        HashMap<String, Object> param = new HashMap<>();
        param.put("SERVICE", "69");
        param.put("USER", getUser());
        param.put("CHASSISNO", classisno);
        doPost(getContext(), Constants.URL_SERVER, param, callback);
    }

    /**
     * The only GET request in this class: vin is appended to the URL path, while status and the
     * page size go in the parameter map handed to OkHttpRequest.get.
     */
    @Override
    public void getSelfDiagnosisRecord(String vin,String status, Callback<SelfDiagnosises> callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("status", status);
        // Page size is fixed at ten, and no page index is sent.
        param.put("pageSize", "10");

        doGet(getContext(),"http://ims-server.example:8000/diagnose-service/v1/vin/"+vin, param, callback);
    }
}
