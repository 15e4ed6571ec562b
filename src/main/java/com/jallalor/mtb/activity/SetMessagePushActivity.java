/*
 * Shows and edits which push alerts this account receives: one master on/off switch, six on/off
 * alert types and a shock sensitivity of 0, 1 or 2. On start it reads the saved master switch and
 * settings from shared preferences and draws them. When push is on and a network is present, it
 * also asks the push server for the current settings. Taps on alert rows only flip in-memory int
 * fields and their images; the whole set is posted when the user leaves, and preferences are
 * rewritten only when the server confirms. Every request goes through getNetContent, whose judge
 * code decides how the reply is handled.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jallalor.mtb.R;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.dialog.PromptDialog;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.sharepreference.SharePreferenceUtils;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.Jpush;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SetMessagePushActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "==SetMessagePushActivity";
    /**
     * Sensitivity buttons for levels 0, 1 and 2 in that order; setShockLevel checks one and clears
     * the other two.
     */
    private RadioButton radioMl;
    private RadioButton radioMm;
    private RadioButton radioMh;
    /**
     * Filled by the xUtils injector when x.view().inject(this) runs, so it is null before that
     * call.
     */
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;
    /**
     * Holds the per-alert rows; hidden while the master switch is off.
     */
    private LinearLayout linear_message_set_push;
    private ImageView imageView_setmessage_openorclose;
    private ImageView imageView_push_night;
    private ImageView imageView_push_egnition;
    private ImageView imageView_push_flameout;
    private ImageView imageView_push_accident;
    private ImageView imageView_push_shock;
    private ImageView imageView_push_cp;
    private boolean ocPushTemp;
    /**
     * Is 0 while the master switch is shown on and 1 while it is off; each tap on the receive row
     * flips it.
     */
    private int openPushTemp = 0;
    /**
     * Counts taps on the master row. While it is still 0, turning push on fetches settings from
     * the server instead of drawing the fields.
     */
    private int pushTemp;
    /**
     * Each alert field is 0 for off and any other value for on, the same test showPushSet uses.
     */
    private int nightPush;
    private int startPush;
    private int stopPush;
    private int accidentPush;
    private int shockPush;
    private int speedPush;
    /**
     * Last sensitivity the server accepted, or the one loaded; shockLevelPush2 holds a requested
     * level until the server replies.
     */
    private int shockLevelPush;
    private int shockLevelPush2;
    /**
     * Saved settings keyed by the names setOpenOrClose reads.
     */
    private Map<String, Integer> map_sta;
    /**
     * Result code handed to the caller by back(); it becomes 1 once clearing all alarms succeeded.
     */
    private int resultTemp = 0;
    private String username;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_message_push);
        // Injection must run before initView(), which uses the injected linearBack and ivBack.
        x.view().inject(this);
        initView();
        username = mSharedFileUtils.getUserName();
        // Replaces the empty map that initView() just created.
        map_sta = SharePreferenceUtils.getMessageSetPush(this);
        // The master push flag is stored per device SN, not per user.
        if (SharePreferenceUtils.getMessagePush(this, mSharedFileUtils.getSN())) {//SN设备号
            // Saved values are drawn first so the screen is filled while the server request is
            // pending.
            setOpenOrClose(map_sta);
            imageView_setmessage_openorclose.setImageResource(R.drawable.open);
            if (NetWorkWhetherConnect.isNetworkAvailable(this)) {
                // Command "6" with the username asks for the stored settings; the reply is handled
                // as judge 0.
                getNetContent(0, ParamsPostData.paramsPush("6", username), "http://push.example:5567");
            } else {
                ToastView.setToast(this, getResources().getString(R.string.no_network));
            }
        } else {
            imageView_setmessage_openorclose.setImageResource(R.drawable.close);
            // Only the rows are hidden; the fields are still loaded next, so turning push back on
            // can show them.
            linear_message_set_push.setVisibility(View.GONE);
            setOpenOrClose(map_sta);
            // Marks the switch as off so the next tap on the receive row turns push on.
            openPushTemp = 1;
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * Copies the seven saved values into the fields, then draws the same values.
     */
    private void setOpenOrClose(Map<String, Integer> map) {
        nightPush = map.get("messagenight");
        startPush = map.get("messagestart");
        stopPush = map.get("messagestop");
        accidentPush = map.get("messageaccident");
        speedPush = map.get("messagechangespeed");
        shockPush = map.get("messageshock");
        shockLevelPush = map.get("messagesshockLecel");
        showPushSet(map.get("messagenight"),
                map.get("messagestart"),
                map.get("messagestop"),
                map.get("messageaccident"),
                map.get("messagechangespeed"),
                map.get("messageshock"),
                map.get("messagesshockLecel"));
    }

    /**
     * Posts params asynchronously; judge selects the reply handling: 0 loads settings, 1 saves
     * them and closes, 2 clears all alarms, 3 sets sensitivity. A progress dialog covers each
     * request from onStart to onFinish.
     */
    public void getNetContent(final int judge, RequestParams params, String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String result = new String(arg2);
                // Result code from the reply: "1000" is success, "9999" shows a no-response toast,
                // and any other code is looked up for a toast and then closes the screen.
                String reStr = JsonHelper.getMapResult(result);
                try {
                    if (reStr.equals("1000")) {
                        if (judge == 0) {//初始化推送复选框状态
                            String[] strings_push_set = new String[]{"TRUBOSWITCH", "FIREDOWNSWICH",
                                    "FIREUPSWITCH", "ACCIDENTSWITCH", "TRANSSWITCH", "VIBRATIONSWITCH", "VIBRATIONLEVEL"};
                            // Values are looked up by key, so the array order does not matter;
                            // note that FIREUPSWITCH feeds start and FIREDOWNSWICH feeds stop.
                            Map<String, Object> map_message_push_set = JsonHelper.jsonStringToMap(result, strings_push_set, null);
                            try {
                                // All seven values are parsed before any field is assigned. If one
                                // is missing or not a number, the exception is thrown before any
                                // change, so the earlier fields and images stay as they were.
                                int night = Integer.parseInt(map_message_push_set.get("TRUBOSWITCH").toString());
                                int start = Integer.parseInt(map_message_push_set.get("FIREUPSWITCH").toString());
                                int stop = Integer.parseInt(map_message_push_set.get("FIREDOWNSWICH").toString());
                                int accident = Integer.parseInt(map_message_push_set.get("ACCIDENTSWITCH").toString());
                                int shockLevel = Integer.parseInt(map_message_push_set.get("VIBRATIONLEVEL").toString());
                                int changespeed = Integer.parseInt(map_message_push_set.get("TRANSSWITCH").toString());
                                int shock = Integer.parseInt(map_message_push_set.get("VIBRATIONSWITCH").toString());

                                nightPush = night;
                                startPush = start;
                                stopPush = stop;
                                accidentPush = accident;
                                shockPush = shock;
                                speedPush = changespeed;
                                shockLevelPush = shockLevel;

                                // Writing the server values back lets the next opening draw them
                                // before the fetch returns.
                                SharePreferenceUtils.setMessagePush(SetMessagePushActivity.this, night, start, stop,
                                        accident, changespeed, shock, shockLevel);
                                showPushSet(night, start, stop, accidentPush, speedPush, shockPush, shockLevelPush);
                            } catch (Exception e) {
                            }
                        } else if (judge == 1) {//保存设置返回
                            // Stores the fields that were just posted, then closes the screen.
                            SharePreferenceUtils.setMessagePush(SetMessagePushActivity.this, nightPush, startPush, stopPush,
                                    accidentPush, speedPush, shockPush, shockLevelPush);
                            ToastView.setToast(getApplicationContext(), getResources().getString(R.string.message_push_set_success));
                            back();
                        } else if (judge == 2) {//清除全部报警消息返回
                            // Makes back() report 1 to the caller when the screen later closes.
                            resultTemp = 1;
                            ToastView.setToast(getApplicationContext(), getResources().getString(R.string.message_push_clear_all));
                        } else if (judge == 3) {//设置灵敏度返回
                            // The requested level is adopted only on success. For example, with a
                            // stored level of 0, tapping radioMh sets shockLevelPush2 to 2. A
                            // "1000" reply makes shockLevelPush 2, and onFinish redraws high; on
                            // failure it stays 0 and onFinish moves the check back to level 0.
                            shockLevelPush = shockLevelPush2;
                            ToastView.setToast(getApplicationContext(), "设置灵敏度成功");
                        }
                    } else if (reStr.equals("9999")) {
                        ToastView.setToast(getApplicationContext(), getResources().getString(R.string.net_noresponse));
                    } else {
                        //非网络错误返回toast
                        Map<String, String> map = Config.setNetReturnToast(2);
                        // Every key is checked and a toast is shown only for a match. An unknown
                        // code shows nothing, but the screen still closes.
                        for (String key : map.keySet()) {
                            if (reStr.equals(key)) {
                                ToastView.setToast(getApplicationContext(), map.get(key));
                            }
                        }
                        back();
                    }
                } catch (JSONException e) {
                    // A JSONException only prints its trace; no field, preference or view changes.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                Log.i("====", "===onFailure==");
                ToastView.setToast(getApplicationContext(), getResources().getString(R.string.net_noresponse));
                // Only the save request closes the screen on failure, so the user can still leave
                // when the server is unreachable. The toggles are then not written to preferences.
                if (judge == 1) {
                    back();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                Log.i("====", "===onStart==");
                CustomProgress.show(SetMessagePushActivity.this, "", true, false, null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                CustomProgress.dismissDialog();
                // Runs after success or failure, so the radio buttons always end on
                // shockLevelPush, the last accepted level.
                if (judge == 3) {
                    showPushSet(nightPush, startPush, stopPush, accidentPush, speedPush, shockPush, shockLevelPush);
                }
            }
        });
    }

    /**
     * Passes resultTemp and an intent naming MainActivity back to the caller, then finishes.
     */
    private void back() {
        Intent intent = new Intent(this, MainActivity.class);
        setResult(resultTemp, intent);
        finish();
    }

    /**
     * Zero draws a switch closed and any other value draws it open. A shockLevel other than 0, 1
     * or 2 leaves the radio buttons as they were.
     */
    private void showPushSet(int night, int start, int stop, int accident, int changespeed, int shock, int shockLevel) {
        if (night == 0) {
            imageView_push_night.setImageResource(R.drawable.close);
        } else {
            imageView_push_night.setImageResource(R.drawable.open);
        }
        if (start == 0) {
            imageView_push_egnition.setImageResource(R.drawable.close);
        } else {
            imageView_push_egnition.setImageResource(R.drawable.open);
        }
        if (stop == 0) {
            imageView_push_flameout.setImageResource(R.drawable.close);
        } else {
            imageView_push_flameout.setImageResource(R.drawable.open);
        }
        if (accident == 0) {
            imageView_push_accident.setImageResource(R.drawable.close);
        } else {
            imageView_push_accident.setImageResource(R.drawable.open);
        }
        if (changespeed == 0) {
            imageView_push_cp.setImageResource(R.drawable.close);
        } else {
            imageView_push_cp.setImageResource(R.drawable.open);
        }
        if (shock == 0) {
            imageView_push_shock.setImageResource(R.drawable.close);
        } else {
            imageView_push_shock.setImageResource(R.drawable.open);
        }
        if (shockLevel == 0) {
            setShockLevel(true, false, false);
        } else if (shockLevel == 1) {
            setShockLevel(false, true, false);
        } else if (shockLevel == 2) {
            setShockLevel(false, false, true);
        }

    }


    /**
     * Sets the title, back arrow and click listeners, and looks up the views that the other
     * methods redraw.
     */
    private void initView() {
        TextView textView = (TextView) findViewById(R.id.tvMainTitle);
        textView.setText(getResources().getString(R.string.title_left_messageset));
        findViewById(R.id.linear_setmessage_receive).setOnClickListener(this);
        linearBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);

        findViewById(R.id.linear_push_night).setOnClickListener(this);
        findViewById(R.id.linear_push_egnition).setOnClickListener(this);
        findViewById(R.id.linear_push_flameout).setOnClickListener(this);
        findViewById(R.id.linear_setmessage_clear).setOnClickListener(this);
        findViewById(R.id.linear_push_accident).setOnClickListener(this);
        findViewById(R.id.linear_push_changespeed).setOnClickListener(this);
        findViewById(R.id.linear_push_shock).setOnClickListener(this);

        linear_message_set_push = (LinearLayout) findViewById(R.id.linear_message_set_push);
        imageView_setmessage_openorclose = (ImageView) findViewById(R.id.imageView_setmessage_openorclose);
        imageView_push_night = (ImageView) findViewById(R.id.imageView_push_night);
        imageView_push_egnition = (ImageView) findViewById(R.id.imageView_push_egnition);
        imageView_push_flameout = (ImageView) findViewById(R.id.imageView_push_flameout);
        imageView_push_accident = (ImageView) findViewById(R.id.imageView_push_accident);
        imageView_push_shock = (ImageView) findViewById(R.id.imageView_push_shock);
        imageView_push_cp = (ImageView) findViewById(R.id.imageView_push_cp);
        radioMl = (RadioButton) findViewById(R.id.radioMl);
        radioMl.setOnClickListener(this);
        radioMm = (RadioButton) findViewById(R.id.radioMm);
        radioMm.setOnClickListener(this);
        radioMh = (RadioButton) findViewById(R.id.radioMh);
        radioMh.setOnClickListener(this);
        // This empty map is replaced in initView(Bundle) by the saved settings right after this
        // call returns.
        map_sta = new HashMap<String, Integer>();
    }

    /**
     * Exactly one argument is expected to be true, so that one button is checked and the others
     * are cleared.
     */
    private void setShockLevel(boolean radioMlLevel, boolean radioMmLevel, boolean radioMhLevel) {
        radioMl.setChecked(radioMlLevel);
        radioMm.setChecked(radioMmLevel);
        radioMh.setChecked(radioMhLevel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_setmessage_receive:
                // Example: push starts on, so openPushTemp is 0. The first tap stops JPush, stores
                // false and sets openPushTemp to 1 and pushTemp to 1. A second tap resumes JPush
                // and, because pushTemp is 1, redraws the fields without a fetch.
                if (openPushTemp == 0) {
                    Jpush.onStopJpush(getApplicationContext());
                    imageView_setmessage_openorclose.setImageResource(R.drawable.close);
                    linear_message_set_push.setVisibility(View.GONE);
                    // Stored per device SN, the same key that initView(Bundle) reads at startup.
                    SharePreferenceUtils.setMessagePush(SetMessagePushActivity.this, false, mSharedFileUtils.getSN());
                    openPushTemp = 1;
                } else {
                    Jpush.resumeJpush(getApplicationContext());
                    imageView_setmessage_openorclose.setImageResource(R.drawable.open);
                    linear_message_set_push.setVisibility(View.VISIBLE);
                    SharePreferenceUtils.setMessagePush(SetMessagePushActivity.this, true, mSharedFileUtils.getSN());
                    // Fetching happens only when push has been off since the screen opened,
                    // because the fields were then never loaded from the server.
                    if (pushTemp == 0) {
                        if (NetWorkWhetherConnect.isNetworkAvailable(this)) {
                            getNetContent(0, ParamsPostData.paramsPush("6", username), "http://push.example:5567");
                        } else {
                            ToastView.setToast(this, getResources().getString(R.string.no_network));
                        }

                    } else {
                        showPushSet(nightPush, startPush, stopPush, accidentPush, speedPush, shockPush, shockLevelPush);
                    }
                    openPushTemp = 0;
                }
                // Increments in both directions, so only the very first tap can trigger a fetch.
                pushTemp++;
                break;
            case R.id.linear_setmessage_clear:
                // Only the yes button sends a request; both buttons close the dialog first.
                PromptDialog.showDialog(this, getResources().getString(R.string.dialog_message_clear),
                        getResources().getString(R.string.dialog_no), getResources().getString(R.string.dialog_yes), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.button_prompt_no:
                                        PromptDialog.dismissDialog();
                                        break;
                                    case R.id.button_prompt_yes:
                                        PromptDialog.dismissDialog();
                                        // The clear command "3" is sent with the device SN rather
                                        // than the username; a success is handled as judge 2.
                                        if (NetWorkWhetherConnect.isNetworkAvailable(getApplicationContext())) {
                                            //清除全部推送
                                            getNetContent(2, ParamsPostData.paramsPush("3", mSharedFileUtils.getSN()), "http://push.example:5567");
                                        } else {
                                            ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                break;
            // Alert toggles change only the field and its image. Nothing is sent until the user
            // leaves through the back row or the back key.
            case R.id.linear_push_night:
                if (nightPush == 0) {
                    imageView_push_night.setImageResource(R.drawable.open);
                    nightPush = 1;
                } else {
                    imageView_push_night.setImageResource(R.drawable.close);
                    nightPush = 0;
                }
                break;
            case R.id.linear_push_egnition:
                if (startPush == 0) {
                    imageView_push_egnition.setImageResource(R.drawable.open);
                    startPush = 1;
                } else {
                    imageView_push_egnition.setImageResource(R.drawable.close);
                    startPush = 0;
                }
                break;
            case R.id.linear_push_flameout:
                if (stopPush == 0) {
                    imageView_push_flameout.setImageResource(R.drawable.open);
                    stopPush = 1;
                } else {
                    imageView_push_flameout.setImageResource(R.drawable.close);
                    stopPush = 0;
                }
                break;
            case R.id.linear_push_accident:
                if (accidentPush == 0) {
                    imageView_push_accident.setImageResource(R.drawable.open);
                    accidentPush = 1;
                } else {
                    imageView_push_accident.setImageResource(R.drawable.close);
                    accidentPush = 0;
                }
                break;
            case R.id.linear_push_changespeed:
                if (speedPush == 0) {
                    imageView_push_cp.setImageResource(R.drawable.open);
                    speedPush = 1;
                } else {
                    imageView_push_cp.setImageResource(R.drawable.close);
                    speedPush = 0;
                }
                break;
            case R.id.linear_push_shock:
                if (shockPush == 0) {
                    imageView_push_shock.setImageResource(R.drawable.open);
                    shockPush = 1;
                } else {
                    imageView_push_shock.setImageResource(R.drawable.close);
                    shockPush = 0;
                }
                break;
            // The button is checked at once, and command "77" sends the level; the reply is
            // handled as judge 3, which keeps or reverts the check.
            case R.id.radioMl:
                shockLevelPush2 = 0;
                setShockLevel(true, false, false);
                if (NetWorkWhetherConnect.isNetworkAvailable(this)) {
                    getNetContent(3, ParamsPostData.paramsUpspeed("77", username, shockLevelPush2 + ""), "http://push.example:5566");
                } else {
                    // Offline, the button stays on the requested level while shockLevelPush is
                    // unchanged, so a later save posts the earlier level.
                    ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
                }
                break;
            case R.id.radioMm:
                shockLevelPush2 = 1;
                setShockLevel(false, true, false);
                if (NetWorkWhetherConnect.isNetworkAvailable(this)) {
                    getNetContent(3, ParamsPostData.paramsUpspeed("77", username, shockLevelPush2 + ""), "http://push.example:5566");
                } else {
                    ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
                }
                break;
            case R.id.radioMh:
                shockLevelPush2 = 2;
                setShockLevel(false, false, true);
                if (NetWorkWhetherConnect.isNetworkAvailable(this)) {
                    getNetContent(3, ParamsPostData.paramsUpspeed("77", username, shockLevelPush2 + ""), "http://push.example:5566");
                } else {
                    ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
                }
                break;
            case R.id.linearBack:
                // Leaving posts all seven values with command "5"; the screen closes on a success
                // or error reply, or on failure, as judge 1 handles it.
                if (NetWorkWhetherConnect.isNetworkAvailable(this)) {
                    getNetContent(1, ParamsPostData.paramsSetPush("5", username, nightPush, startPush, stopPush,
                            accidentPush, speedPush, shockPush, shockLevelPush), "http://push.example:5567");
                } else {
                    // Without a network the screen closes at once, and the preferences keep their
                    // earlier values.
                    back();
                    ToastView.setToast(this, getResources().getString(R.string.no_network));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Takes the same save path as the back row instead of calling super, so the screen closes
        // through back() once the save is answered or fails.
        if (NetWorkWhetherConnect.isNetworkAvailable(this)) {
            getNetContent(1, ParamsPostData.paramsSetPush("5", username, nightPush, startPush, stopPush,
                    accidentPush, speedPush, shockPush, shockLevelPush), "http://push.example:5567");
        } else {
            back();
            ToastView.setToast(this, getResources().getString(R.string.no_network));
        }
    }
}
