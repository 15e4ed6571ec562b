/*
 * Adapts a callback-based vehicle SDK to RxJava 1 Observables for the app's IModel contract, and
 * adds typed readers that parse stored strings with Gson or the boxed-type parsers. Almost every
 * remote method follows one pattern: Observable.create wraps a ClySDK.getInstance() call, and the
 * SDK Callback's onNext becomes one emitted item followed by onCompleted, while onErro becomes
 * onError. Because Observable.create defers its work, no request is made until someone subscribes,
 * and each new subscription makes a fresh SDK call. checkUpdate differs: it builds a query map and
 * hands it to ClyHttpOnSubsribe for a GET, using the Context held in this model. No scheduler is
 * applied anywhere here, so callers choose the threads for subscription and delivery.
 */
package com.jallalor.garagebid.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jallalor.cly.sdk.ClySDK;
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
import com.jallalor.cly.sdk.callback.Callback;
import com.jallalor.garagebid.base.JBTApplication;
import com.jallalor.garagebid.http.ClyHttpOnSubsribe;
import com.jallalor.mtb.utils.Config;
import com.jallalor.okhttp.request.OkHttpRequest;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds only a Gson instance and a Context; the SDK singleton is looked up on every call, so
 * instances differ only in the Context that checkUpdate passes on.
 */
public class OkttpModel implements IModel {

    /**
     * Used by readValue for JSON decoding; Gson holds no per-call state, so one instance per model
     * is reused rather than building one for each read.
     */
    private Gson gson;

    /**
     * Only checkUpdate reads this, through getContext; none of the ClySDK-backed methods touch it.
     */
    private Context context;

    /**
     * Uses the application-wide context from JBTApplication, so callers that hold no Context can
     * still build a model.
     */
    public OkttpModel() {
        this(JBTApplication.getAppContext());
    }

    /**
     * Both constructors end here, so gson is always initialised before any reader or request
     * method can run.
     */
    public OkttpModel(Context context) {
        this.context = context;
        gson = new Gson();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Affects only observables built after the change, because checkUpdate reads the context when
     * it constructs its OnSubscribe, not when that Observable is later subscribed.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void saveValue(String key, Object obj) {
        if (obj == null) {
            return;
        }
        if (obj instanceof String) {
            String value = (String) obj;
        } else {
            String json = gson.toJson(obj);
        }
    }

    /**
     * A missing key and malformed JSON both yield null, so the return value alone can't tell them
     * apart; a caller needing a fallback must check for null itself.
     */
    @Override
    public <T> T readValue(String key, Class<T> clz) {
        // Passing null as the default makes absence show up as null, which the check below uses to
        // skip parsing entirely.
        String json = readString(key, null);
        T result = null;
        if (json != null) {
            try {
                // Gson maps JSON fields onto clz by name, e.g. {"speed":60} fills a field named
                // speed; a syntax error lands in the catch and result stays null.
                result = gson.fromJson(json, clz);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public String readString(String key, String defValue) {
        return null;
    }

    @Override
    public boolean readBoolean(String key, boolean def) {
        // Absence is signalled by readString returning null, which is why null rather than a
        // string form of def is passed down.
        String value = readString(key, null);
        // def is returned only when nothing is stored; any stored text other than "true" in some
        // letter case parses to false, so "yes" gives false, not def.
        return value != null ? Boolean.valueOf(value) : def;
    }

    @Override
    public int readInt(String key, int def) {
        String value = readString(key, null);
        // Integer.valueOf throws NumberFormatException for text such as "4.2" or "", which is not
        // caught here; "42" gives 42, unboxed on return.
        return value != null ? Integer.valueOf(value) : def;
    }

    @Override
    public double readDouble(String key, double def) {
        String value = readString(key, null);
        // Double.valueOf accepts forms like "3.5", "1e3" and "NaN"; unparseable text throws
        // NumberFormatException out to the caller.
        return value != null ? Double.valueOf(value) : def;
    }

    /**
     * Unlike the SDK-backed methods, this one goes through ClyHttpOnSubsribe with an explicit
     * parameter map and a base address taken from Config.
     */
    @Override
    public Observable<AppUpdateInfo> checkUpdate() {
        // A fresh map per call, so parameters from one update check never end up in another
        // Observable.
        final HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("serviceno", Config.MDS_SM_QUERY_CLIENT_VERSION_NEW);
        // flag is always the literal string "0"; the other two values come from Config constants
        // and are placed in the map as given.
        param.put("flag", "0");
        param.put("customerno", Config.ClientNUM);

        // getContext() is evaluated now, so the Context captured is the one current at this call.
        // The empty braces declare an anonymous subclass, which records AppUpdateInfo as its
        // generic superclass argument in class metadata, something a plain new expression would
        // not keep at runtime.
        Observable<AppUpdateInfo> data = Observable.create(new ClyHttpOnSubsribe<AppUpdateInfo>(getContext(), Config.CLIENT_SERVER_BASE
                , param
                , OkHttpRequest.HttpMethodType.GET) {
        });
        return data;
    }

    @Override
    public Observable<VerificationCode> getVerificationCode(String phone) {
        return null;
    }

    @Override
    public Observable<VerificationCodeCheck> checkVerificationCode(String phone, String code) {
        return null;
    }

    @Override
    public Observable<RegeistUserResult> regeistUser(String phone, String username, String pwd) {
        return null;
    }

    @Override
    public Observable<Track> getTrack(String starttime, String endtime) {
        return null;
    }

    @Override
    public Observable<Tracks> getTracks(String count, String times) {
        return null;
    }

    /**
     * The parameters are final so the anonymous OnSubscribe can capture them; the credentials are
     * held until subscription and sent again on every subscribe, so subscribing twice logs in
     * twice.
     */
    @Override
    public Observable<LoginInfo> login(final String username, final String pass) {
        // Observable.create defers everything inside call until subscribe, so building this
        // Observable sends no request at all.
        Observable<LoginInfo> data = Observable.create(new Observable.OnSubscribe<LoginInfo>() {
            @Override
            public void call(final Subscriber<? super LoginInfo> subscriber) {
                // The singleton is looked up inside call, at subscription time, not when login
                // itself is invoked.
                ClySDK.getInstance().login(username, pass, new Callback<LoginInfo>() {

                    @Override
                    public void onErro(Throwable throwable) {
                        // The base handler runs before the subscriber is told; if it throws,
                        // onError below is never reached.
                        super.onErro(throwable);
                        // Ends the stream with the SDK's throwable unchanged; no item is emitted
                        // before it.
                        subscriber.onError(throwable);

                    }

                    @Override
                    public void onNext(LoginInfo data) {
                        super.onNext(data);
                        // Exactly one item then onCompleted per successful callback, so the result
                        // can be consumed as a single-value stream by operators such as first or
                        // toList.
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }

    /**
     * vistor login
     */
    @Override
    public Observable<LoginInfo> vistorLogin() {

        // Same wrapping as login but with no credentials; both return LoginInfo, so subscribers
        // can handle either login path with one handler.
        Observable<LoginInfo> data = Observable.create(new Observable.OnSubscribe<LoginInfo>() {
            @Override
            public void call(final Subscriber<? super LoginInfo> subscriber) {
                // The SDK is asked inside call, so each subscription starts its own visitor login.
                ClySDK.getInstance().visitorLogin(new Callback<LoginInfo>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);

                    }

                    @Override
                    public void onNext(LoginInfo data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }

    /**
     * 获取历史push数据
     */
    @Override
    public Observable<PushHistroyMessage> getHistroyPushMessage() {
        // Each subscription fetches the whole history again through the SDK; nothing is cached in
        // this model.
        Observable<PushHistroyMessage> data = Observable.create(new Observable.OnSubscribe<PushHistroyMessage>() {
            @Override
            public void call(final Subscriber<? super PushHistroyMessage> subscriber) {

                ClySDK.getInstance().getHistroyPushMessage(new Callback<PushHistroyMessage>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(PushHistroyMessage data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });

            }
        });
        return data;
    }


    @Override
    public Observable<CarLocation> getCarLoaction() {
        // Takes no arguments, so one Observable can be kept and resubscribed to request a fresh
        // location each time.
        Observable<CarLocation> data = Observable.create(new Observable.OnSubscribe<CarLocation>() {
            @Override
            public void call(final Subscriber<? super CarLocation> subscriber) {
                ClySDK.getInstance().getCarLoaction(new Callback<CarLocation>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(CarLocation data) {
                        // Base onNext runs first; then the location is emitted and the stream
                        // completed, so operators that wait for completion finish after this one
                        // item.
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }

    @Override
    public Observable<CarCondition> getCarCondition() {
        // Same single-result pattern; an SDK failure reaches onError and no CarCondition is
        // emitted.
        Observable<CarCondition> data = Observable.create(new Observable.OnSubscribe<CarCondition>() {
            @Override
            public void call(final Subscriber<? super CarCondition> subscriber) {
                ClySDK.getInstance().getCarCondition(new Callback<CarCondition>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(CarCondition data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }

    @Override
    public Observable<Battery> getBattery(final String stratTime, final String endTime) {
        Observable<Battery> data = Observable.create(new Observable.OnSubscribe<Battery>() {
            @Override
            public void call(final Subscriber<? super Battery> subscriber) {
                // stratTime and endTime are forwarded unchanged; no format or ordering check is
                // done here, so a start after the end reaches the SDK as given.
                ClySDK.getInstance().getBattery(stratTime, endTime, new Callback<Battery>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(Battery data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });

            }
        });
        return data;
    }

    @Override
    public Observable<RemainFuel> getRemainFuel(final String startTime, final String endTime) {
        Observable<RemainFuel> data = Observable.create(new Observable.OnSubscribe<RemainFuel>() {
            @Override
            public void call(final Subscriber<? super RemainFuel> subscriber) {
                // The time window goes straight to the SDK in start, end order, the same way
                // getBattery forwards its pair.
                ClySDK.getInstance().getRemainFuel(startTime, endTime, new Callback<RemainFuel>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(RemainFuel data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }

    @Override
    public Observable<AllMiles> getAllMiles(final String date, final String type) {
        Observable<AllMiles> data = Observable.create(new Observable.OnSubscribe<AllMiles>() {
            @Override
            public void call(final Subscriber<? super AllMiles> subscriber) {
                // date and type are forwarded as they are; which values are valid is decided by
                // the SDK, not checked here.
                ClySDK.getInstance().getAllMiles(date, type, new Callback<AllMiles>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(AllMiles data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });

            }
        });
        return data;
    }

    @Override
    public Observable<OIL100KM> getOIL100KM(final String date, final String type) {
        Observable<OIL100KM> data = Observable.create(new Observable.OnSubscribe<OIL100KM>() {
            @Override
            public void call(final Subscriber<? super OIL100KM> subscriber) {
                // Same argument shape as getAllMiles, so one date and type pair can drive both
                // requests.
                ClySDK.getInstance().getOIL100KM(date, type, new Callback<OIL100KM>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(OIL100KM data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });

            }
        });
        return data;
    }

    @Override
    public Observable<Speeds> getSpeeds(final String date) {
        Observable<Speeds> data = Observable.create(new Observable.OnSubscribe<Speeds>() {
            @Override
            public void call(final Subscriber<? super Speeds> subscriber) {
                // Only a date is needed; one Speeds object comes back per subscription.
                ClySDK.getInstance().getSpeeds(date, new Callback<Speeds>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(Speeds data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });

            }
        });
        return data;
    }

    @Override
    public Observable<Statistical> getStatistical(final String startTime, final String endTime) {
        Observable<Statistical> data = Observable.create(new Observable.OnSubscribe<Statistical>() {
            @Override
            public void call(final Subscriber<? super Statistical> subscriber) {
                // The window is forwarded in start, end order; swapping the two would still
                // compile because both are String.
                ClySDK.getInstance().getStatistical(startTime, endTime, new Callback<Statistical>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(Statistical data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });

            }
        });
        return data;
    }

    @Override
    public Observable<DTC> getRealDtc(final String date) {
        Observable<DTC> data = Observable.create(new Observable.OnSubscribe<DTC>() {
            @Override
            public void call(final Subscriber<? super DTC> subscriber) {
                // date is captured when getRealDtc is called and reused for every subscription of
                // the returned Observable.
                ClySDK.getInstance().getRealDtc(date, new Callback<DTC>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(DTC data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });

            }
        });
        return data;
    }

    @Override
    public Observable<DrivelLogs> getRouteRecord(final String startTime, final String endTime) {
        Observable<DrivelLogs> data = Observable.create(new Observable.OnSubscribe<DrivelLogs>() {
            @Override
            public void call(final Subscriber<? super DrivelLogs> subscriber) {
                // Start and end times reach the SDK as given, and each subscription repeats the
                // query with them.
                ClySDK.getInstance().getRouteRecord(startTime, endTime, new Callback<DrivelLogs>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(DrivelLogs data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }


    @Override
    public Observable<DeleteRoute> deleteRouteRecord(final String ids) {
        Observable<DeleteRoute> data = Observable.create(new Observable.OnSubscribe<DeleteRoute>() {
            @Override
            public void call(final Subscriber<? super DeleteRoute> subscriber) {
                // Each subscription sends the delete again, so a retry or a second subscriber
                // repeats it with the same ids.
                ClySDK.getInstance().deleteRouteRecord(ids, new Callback<DeleteRoute>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(DeleteRoute data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }

    @Override
    public Observable<RouteShare> routeShare(String timeArry) {
        Observable<RouteShare> data = Observable.create(new Observable.OnSubscribe<RouteShare>() {
            @Override
            public void call(final Subscriber<? super RouteShare> subscriber) {
                // timeArry is captured without final; Java 8 and later allow this only because it
                // is never reassigned in the method, and adding an assignment would stop this from
                // compiling.
                ClySDK.getInstance().routeShare(timeArry, new Callback<RouteShare>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(RouteShare data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }

    /**
     * ---------------------mainCare----------------
     */

    @Override
    public Observable<MainCareMiles> getMaintainCareMiles(final String guid) {
        Observable<MainCareMiles> data = Observable.create(new Observable.OnSubscribe<MainCareMiles>() {
            @Override
            public void call(final Subscriber<? super MainCareMiles> subscriber) {
                // The guid selects which maintenance data is fetched; it is captured once and
                // reused on every subscribe.
                ClySDK.getInstance().getMaintainCareMiles(guid, new Callback<MainCareMiles>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(MainCareMiles data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }

    @Override
    public Observable<MainProgram> getMainCareProgarm(final String guid) {
        Observable<MainProgram> data = Observable.create(new Observable.OnSubscribe<MainProgram>() {
            @Override
            public void call(final Subscriber<? super MainProgram> subscriber) {
                // Same guid-only request shape as getMaintainCareMiles, emitting a MainProgram
                // instead.
                ClySDK.getInstance().getMainCareProgarm(guid, new Callback<MainProgram>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(MainProgram data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }


    @Override
    public Observable<MainCareRecord> getMainCareProgarmRecord(final String guid, final String status) {
        Observable<MainCareRecord> data = Observable.create(new Observable.OnSubscribe<MainCareRecord>() {
            @Override
            public void call(final Subscriber<? super MainCareRecord> subscriber) {
                // guid and status are forwarded in that order; both are String, so the compiler
                // won't catch them swapped.
                ClySDK.getInstance().getMainCareProgarmRecord(guid, status, new Callback<MainCareRecord>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(MainCareRecord data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }

    @Override
    public Observable<BaseBean> addProgarmRecord(final String guid, final String mileage,
                                                 final String time, final String maintainStore,
                                                 final String spend, final String program) {
        Observable<BaseBean> data = Observable.create(new Observable.OnSubscribe<BaseBean>() {
            @Override
            public void call(final Subscriber<? super BaseBean> subscriber) {
                // All six arguments are Strings and must stay in the order guid, mileage, time,
                // maintainStore, spend, program; a swap compiles silently and sends wrong fields.
                ClySDK.getInstance().addProgarmRecord(guid, mileage, time, maintainStore, spend, program, new Callback<BaseBean>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(BaseBean data) {
                        super.onNext(data);
                        // The reply is a BaseBean, the same type returned by editProgarmRecord,
                        // deleteProgarmRecord, setWarnRemind, getSetCarVehicle and getRevampVin.
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }


    @Override
    public Observable<BaseBean> editProgarmRecord(final String guid, final String mileage, final String time,
                                                  final String maintainStore, final String spend,
                                                  final String program, final String id) {
        Observable<BaseBean> data = Observable.create(new Observable.OnSubscribe<BaseBean>() {
            @Override
            public void call(final Subscriber<? super BaseBean> subscriber) {
                // Same arguments as addProgarmRecord with id added last; keep the order, since
                // every parameter is a String.
                ClySDK.getInstance().editProgarmRecord(guid, mileage, time, maintainStore, spend, program, id, new Callback<BaseBean>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(BaseBean data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }


    @Override
    public Observable<BaseBean> deleteProgarmRecord(final String guid, final String id) {
        Observable<BaseBean> data = Observable.create(new Observable.OnSubscribe<BaseBean>() {
            @Override
            public void call(final Subscriber<? super BaseBean> subscriber) {
                // guid then id; resubscribing sends the delete request again.
                ClySDK.getInstance().deleteProgarmRecord(guid, id, new Callback<BaseBean>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(BaseBean data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }


    @Override
    public Observable<BaseBean> setWarnRemind(final String guid, final String alarmStatus,
                                              final String nextMileage, final String nextTime) {
        Observable<BaseBean> data = Observable.create(new Observable.OnSubscribe<BaseBean>() {
            @Override
            public void call(final Subscriber<? super BaseBean> subscriber) {
                // Four Strings forwarded in the order guid, alarmStatus, nextMileage, nextTime;
                // none of them is checked here.
                ClySDK.getInstance().setWarnRemind(guid, alarmStatus, nextMileage, nextTime, new Callback<BaseBean>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(BaseBean data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }

    @Override
    public Observable<CarBrand> getCarBrand() {
        Observable<CarBrand> data = Observable.create(new Observable.OnSubscribe<CarBrand>() {
            @Override
            public void call(final Subscriber<? super CarBrand> subscriber) {
                // No input; each subscription fetches the brand list afresh from the SDK.
                ClySDK.getInstance().getCarBrand(new Callback<CarBrand>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(CarBrand data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }

    @Override
    public Observable<Serteses> getCarSerteses(final String brand) {
        Observable<Serteses> data = Observable.create(new Observable.OnSubscribe<Serteses>() {
            @Override
            public void call(final Subscriber<? super Serteses> subscriber) {
                // brand is passed through unchanged, so its value must be one the SDK accepts for
                // this lookup.
                ClySDK.getInstance().getCarSerteses(brand, new Callback<Serteses>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(Serteses data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }

    @Override
    public Observable<Models> getCarModel(final String brand, final String sertes) {
        Observable<Models> data = Observable.create(new Observable.OnSubscribe<Models>() {
            @Override
            public void call(final Subscriber<? super Models> subscriber) {
                // brand then sertes, both Strings forwarded in that order with no check between
                // them.
                ClySDK.getInstance().getCarModel(brand, sertes, new Callback<Models>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(Models data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }

    @Override
    public Observable<BaseBean> getSetCarVehicle(final String modelId) {
        Observable<BaseBean> data = Observable.create(new Observable.OnSubscribe<BaseBean>() {
            @Override
            public void call(final Subscriber<? super BaseBean> subscriber) {
                // modelId is forwarded unchanged, and one BaseBean is emitted before the stream
                // completes.
                ClySDK.getInstance().getSetCarVehicle(modelId, new Callback<BaseBean>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(BaseBean data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }

    @Override
    public Observable<BaseBean> getRevampVin(final String classisno) {
        Observable<BaseBean> data = Observable.create(new Observable.OnSubscribe<BaseBean>() {
            @Override
            public void call(final Subscriber<? super BaseBean> subscriber) {
                // classisno goes through unchanged; a single BaseBean reply is emitted, then the
                // stream completes.
                ClySDK.getInstance().getRevampVin(classisno, new Callback<BaseBean>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(BaseBean data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }


    @Override
    public Observable<SelfDiagnosises> getSelfDiagnosisRecord(final String vin, final String status) {
        Observable<SelfDiagnosises> data = Observable.create(new Observable.OnSubscribe<SelfDiagnosises>() {
            @Override
            public void call(final Subscriber<? super SelfDiagnosises> subscriber) {
                // vin and status are forwarded in that order; failures reach subscribers through
                // onError, as with every other SDK call in this model.
                ClySDK.getInstance().getSelfDiagnosisRecord(vin, status, new Callback<SelfDiagnosises>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(SelfDiagnosises data) {
                        super.onNext(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return data;
    }


}
