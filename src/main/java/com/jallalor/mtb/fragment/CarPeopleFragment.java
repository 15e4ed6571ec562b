/*
 * Shows the signed-in user's profile and lets the gender be changed. onViewCreated reads the user
 * name from shared storage and, when a network is available, starts MyThread to post a query; the
 * reply reaches Handler on the main thread, which fills the name, gender, phone and address
 * fields. Tapping the gender row opens a radio dialog whose confirm button starts MyThread2 to
 * post the chosen gender code, and its reply goes to Handler2. Other rows open separate activities
 * and pass along the field's current text. The shared state is username, which both request
 * builders read, and sextemp, which links the dialog choice to the gender that Handler2 saves.
 */
package com.jallalor.mtb.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mtb.activity.CarPeopleNameActivity;
import com.jallalor.mtb.activity.CarPeoplePlaceActivity;
import com.jallalor.mtb.activity.PhoneRegeistActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.helper.HttpClientHelper;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.HandlerInteger;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_carpeople)
public class CarPeopleFragment extends BaseFragment implements View.OnClickListener {
    private final static String TAG = "CarInfoFragment";

    /**
     * These fields are looked up by hand in initView(View), not injected, so they stay null until
     * onViewCreated has run.
     */
    private EditText et_set_carpeople_userName;
    private TextView tv_set_carpeople_realname,
            tv_set_carpeople_sex, tv_set_carpeople_place, tv_set_carpeople_phone;
    /**
     * Filled by x.view().inject. They must exist before initView(View) sets their click listener,
     * icon and title.
     */
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;
    @ViewInject(R.id.tvMainTitle)
    private TextView tvMainTitle;
    /**
     * Read from shared storage in onViewCreated. Both getNetInfo and getNetInfo2 copy it into
     * USER, so a form built before that point would carry null.
     */
    private String username;
    /**
     * Holds the last profile map that Handler case 0 received; each successful load replaces it.
     */
    private Map<String, Object> map_result;
    /**
     * The gender picked in the dialog: 0, 1 or 2 for the three radio buttons, and -1 while nothing
     * is checked. Handler2 reads it again when the update reply arrives.
     */
    int sextemp = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the profile-query form: SERVICE "34" plus the current user name.
     */
    public List<NameValuePair> getNetInfo() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("SERVICE", "34"));
        params.add(new BasicNameValuePair("USER", username));
        return params;
    }

    /**
     * Builds the gender-update form: SERVICE "52", USER and the gender code. For example, choosing
     * radioButton2 leads to GENDER=1004.
     */
    public List<NameValuePair> getNetInfo2(String sex) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("SERVICE", "52"));
        params.add(new BasicNameValuePair("USER", username));
        params.add(new BasicNameValuePair("GENDER", sex));
        return params;
    }

    /**
     * 初始化控件
     */
    public void initView(View view) {
        // Must run after injection, because linearBack, ivBack and tvMainTitle come from it. The
        // four row containers send their clicks to onClick.
        et_set_carpeople_userName = (EditText) view.findViewById(R.id.et_set_carpeople_userName);
        tv_set_carpeople_realname = (TextView) view.findViewById(R.id.tv_set_carpeople_realname);
        tv_set_carpeople_sex = (TextView) view.findViewById(R.id.tv_set_carpeople_sex);
        tv_set_carpeople_phone = (TextView) view.findViewById(R.id.tv_set_carpeople_phone);
        tv_set_carpeople_place = (TextView) view.findViewById(R.id.tv_set_carpeople_place);
        view.findViewById(R.id.linear_set_carpeople_realname).setOnClickListener(this);
        view.findViewById(R.id.linear_set_carpeople_sex).setOnClickListener(this);
        view.findViewById(R.id.linear_set_carpeople_phone).setOnClickListener(this);
        view.findViewById(R.id.linear_set_carpeople_place).setOnClickListener(this);
        linearBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
        tvMainTitle.setText(getString(R.string.set_carpeople));
    }

    /**
     * Main-thread receiver for the messages MyThread posts. The UI is only touched here, never on
     * the worker thread.
     */
    private Handler Handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerInteger.DIALOG_DISMISS:
                    CustomProgress.dismissDialog();
                    break;
                case HandlerInteger.DIALOG_SHOW:
                    // The isAdded check keeps getActivity from returning null after the fragment
                    // has been detached.
                    if (isAdded())
                        CustomProgress.show(getActivity(), "", true, false, null);
                    break;
                // Failure case: msg.obj is the RESULT code as a string. It is compared with each
                // key of Config.setNetReturnToast(2), and the text for a matching key is toasted.
                // A code with no matching key shows nothing, but the host activity still finishes.
                case 1:
                    if (isAdded()) {
                        String result = (String) msg.obj;
                        Map<String, String> map = Config.setNetReturnToast(2);
                        Set<String> keys = map.keySet();// 获得所有的键，存放在Set中
                        for (String key : keys) {
                            if (result.equals(key)) {
                                ToastView.setToast(getActivity(), map.get(key));
                            }
                        }
                        getActivity().finish();
                    }

                    break;

                // Success case: msg.obj is the map MyThread parsed. Each key that is missing
                // clears its field, so no text from earlier stays on screen.
                case 0:
                    map_result = new HashMap<>();
                    map_result = (Map) msg.obj;
                    if (map_result.get("USERNAME") == null) {
                        et_set_carpeople_userName.setText("");
                    } else {
                        et_set_carpeople_userName.setText(map_result.get("USERNAME").toString());
                    }

                    if (map_result.get("NAME") == null) {
                        tv_set_carpeople_realname.setText("");
                    } else {
                        tv_set_carpeople_realname.setText(map_result.get("NAME")
                                .toString());
                    }

                    if (map_result.get("GENDER") == null) {
                        tv_set_carpeople_sex.setText("");
                    } else {
                        // The gender code is turned into display text by DateNow.setSex instead of
                        // being shown as it came.
                        DateNow.setSex(tv_set_carpeople_sex, map_result.get("GENDER").toString());
                    }
                    if (map_result.get("PHONE") == null) {
                        tv_set_carpeople_phone.setText("");
                    } else {
                        tv_set_carpeople_phone.setText(map_result.get("PHONE").toString());
                    }

                    if (map_result.get("ADDRESS") == null) {
                        tv_set_carpeople_place.setText("");
                    } else {
                        tv_set_carpeople_place.setText(map_result.get("ADDRESS").toString());
                        // Besides being shown, the address is also stored through
                        // mSharedFileUtils.
                        mSharedFileUtils.setAddress(map_result.get("ADDRESS").toString());
                    }

                    break;

                // Posted when no bytes came back, when a socket or JSON error occurred, or when
                // MyThread could not parse the reply into a map.
                case HandlerInteger.TIMEOUT:
                    if (isAdded())
                        Toast.makeText(getActivity(),
                                getResources().getString(R.string.net_noresponse), Toast.LENGTH_SHORT)
                                .show();
                    break;
            }
        }

    };

    /**
     * 提示性息框
     */
    public void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dialog body is inflated from alertdialog_fix and holds the three gender radio
        // buttons.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.alertdialog_fix, null);
        RadioGroup radioGroup_set_sex = (RadioGroup) view.findViewById(R.id.radioGroup_set_sex);
        final RadioButton radioButton1 = (RadioButton) view.findViewById(R.id.radioButton1);
        final RadioButton radioButton2 = (RadioButton) view.findViewById(R.id.radioButton2);
        final RadioButton radioButton_sex_other = (RadioButton) view.findViewById(R.id.radioButton_sex_other);
        builder.setView(view);
        // The dialog opens with nothing checked and sextemp set to -1. If the user confirms
        // without picking, none of the three checks below match and no request is sent.
        radioGroup_set_sex.clearCheck();
        sextemp = -1;
        radioGroup_set_sex
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Maps the checked button id to 0, 1 or 2. The order of the buttons
                        // matches the code chosen on confirm.
                        switch (group.getCheckedRadioButtonId()) {
                            case R.id.radioButton1:
                                sextemp = 0;
                                break;
                            case R.id.radioButton2:
                                sextemp = 1;
                                break;
                            case R.id.radioButton_sex_other:
                                sextemp = 2;
                                break;
                        }
                    }
                });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When offline, only a toast appears; the displayed gender and sextemp are left
                // unchanged.
                if (!NetWorkWhetherConnect.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getResources()
                            .getString(com.jallalor.utils.R.string.no_network), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Each choice updates the label at once and then posts its code. For example,
                    // sextemp 2 shows radioButton_sex_other's text and sends GENDER 1007. The
                    // label changes before the server replies.
                    if (sextemp == 0) {
                        tv_set_carpeople_sex.setText(radioButton1.getText());
                        new MyThread2(getNetInfo2("1003")).start();
                    }
                    if (sextemp == 1) {
                        tv_set_carpeople_sex.setText(radioButton2.getText());
                        new MyThread2(getNetInfo2("1004")).start();
                    }
                    if (sextemp == 2) {
                        tv_set_carpeople_sex.setText(radioButton_sex_other.getText());
                        new MyThread2(getNetInfo2("1007")).start();
                    }
                }
            }
        });

        builder.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return x.view().inject(this, inflater, container);
    }

    /**
     * The order matters: views are bound first, then username is read, then the query is started,
     * because getNetInfo copies username into the form.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        username = mSharedFileUtils.getUserName();
        if (NetWorkWhetherConnect.isNetworkAvailable(getActivity())) {
            new MyThread(getNetInfo()).start();
        } else {
            if (isAdded())
                Toast.makeText(getActivity(), getResources().getString(com.jallalor.utils.R.string.no_network), Toast.LENGTH_SHORT)
                        .show();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        // Each row except gender opens its own activity and passes the field's current text under
        // a fixed key. The back row finishes the host activity.
        switch (v.getId()) {
            case R.id.linear_set_carpeople_realname:
                Intent registe_intent = new Intent(getActivity(), CarPeopleNameActivity.class);
                Bundle bundle = new Bundle();
                // Appending "" turns the CharSequence into the String that putString needs.
                bundle.putString("name", tv_set_carpeople_realname.getText() + "");
                registe_intent.putExtras(bundle);
                startActivity(registe_intent);
                break;
            case R.id.linear_set_carpeople_sex:
                showAlertDialog();
                break;


            case R.id.linear_set_carpeople_phone:
                Intent i = new Intent(getActivity(), PhoneRegeistActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("phone", tv_set_carpeople_phone.getText() + "");
                // An extra int named judge, set to 1, goes along with the phone number.
                bundle1.putInt("judge", 1);
                i.putExtras(bundle1);
                startActivity(i);
                break;
            case R.id.linear_set_carpeople_place:
                Intent j = new Intent(getActivity(), CarPeoplePlaceActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("place", tv_set_carpeople_place.getText() + "");
                j.putExtras(bundle2);
                startActivity(j);
                break;
            case R.id.linearBack:
                getActivity().finish();
                break;
            default:
                break;
        }
    }


    /**
     * Worker that posts the gender update off the main thread. Every result is passed to Handler2
     * as a message.
     */
    class MyThread2 extends Thread implements Runnable {
        private List<NameValuePair> params;

        private MyThread2(List<NameValuePair> params) {
            super();
            this.params = params;
        }

        @Override
        public void run() {
            // The progress dialog is requested before the request is sent. Every path below posts
            // DIALOG_DISMISS before its result or timeout message.
            Handler2.sendEmptyMessage(HandlerInteger.DIALOG_SHOW);
            try {
                byte[] data = HttpClientHelper.doPostSubmit(
                        "http://api.example:5566", params);
                if (data != null) {
                    Message msg = new Message();
                    String jsonString = new String(data);
                    Map<String, Object> map = new HashMap<String, Object>();
                    // Only RESULT is parsed. A RESULT of "1000" becomes what 0; any other value,
                    // or a null map, becomes what 1. msg.obj is never set here.
                    map = JsonHelper.jsonStringToMap(jsonString,
                            new String[]{"RESULT"}, null);
                    if (map != null) {
                        if ("1000".equals(map.get("RESULT"))) {
                            msg.what = 0;
                        } else {
                            msg.what = 1;
                        }
                    } else {
                        msg.what = 1;
                    }
                    // Messages on one Handler are handled in the order they were sent, so the
                    // dialog closes before the result toast appears.
                    Handler2.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                    Handler2.sendMessage(msg);
                } else {
                    Handler2.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                    Handler2.sendEmptyMessage(HandlerInteger.TIMEOUT);
                }
            } catch (SocketException e) {
                e.printStackTrace();
                Handler2.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                Handler2.sendEmptyMessage(HandlerInteger.TIMEOUT);
            } catch (JSONException e) {
                e.printStackTrace();
                Handler2.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                Handler2.sendEmptyMessage(HandlerInteger.TIMEOUT);
            }
        }

    }

    /**
     * Main-thread receiver for MyThread2.
     */
    private Handler Handler2 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On success, the display text for the code that matches sextemp is saved through
                // mSharedFileUtils. If sextemp was reset to -1 in the meantime, nothing is saved.
                case 0:
                    if (isAdded()) {
                        Toast.makeText(getActivity(),
                                getResources().getString(R.string.toast_fix_success), Toast.LENGTH_SHORT)
                                .show();
                        if (sextemp == 0) {
                            mSharedFileUtils.setSex(DateNow.getSex("1003"));
                        } else if (sextemp == 1) {
                            mSharedFileUtils.setSex(DateNow.getSex("1004"));
                        } else if (sextemp == 2) {
                            mSharedFileUtils.setSex(DateNow.getSex("1007"));
                        }
                    }
                    break;

                // On failure, a toast is shown and the host activity finishes.
                case 1:
                    if (isAdded()) {
                        Toast.makeText(getActivity(),
                                getResources().getString(R.string.toast_fix_fail), Toast.LENGTH_SHORT)
                                .show();
                        getActivity().finish();
                    }
                    break;
                case HandlerInteger.DIALOG_DISMISS:
                    CustomProgress.dismissDialog();
                    break;
                // Shows the progress dialog opened at the start of MyThread2.run.
                case HandlerInteger.DIALOG_SHOW:
                    CustomProgress.show(getActivity(), "",
                            true, false, null);
                    break;
                case HandlerInteger.TIMEOUT:
                    if (isAdded())
                        Toast.makeText(getActivity(),
                                getResources().getString(R.string.net_noresponse), Toast.LENGTH_SHORT)
                                .show();
                    break;
            }
        }

    };

    /**
     * Worker that loads the profile off the main thread and posts the result to Handler.
     */
    class MyThread extends Thread implements Runnable {
        private List<NameValuePair> params;

        public MyThread(List<NameValuePair> params) {
            super();
            this.params = params;
        }

        @Override
        public void run() {
            // Same pattern as MyThread2: show progress first, dismiss before any result.
            Handler.sendEmptyMessage(HandlerInteger.DIALOG_SHOW);
            try {
                byte[] data = HttpClientHelper.doPostSubmit(
                        "http://api.example:5566", params);
                if (data != null) {
                    Message msg = new Message();
                    String jsonString = new String(data);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map = JsonHelper.jsonStringToMap(jsonString,
                            new String[]{"RESULT"}, null);
                    if (map != null) {
                        // When RESULT is "1000", the same JSON string is parsed a second time to
                        // pull the six profile keys into map2.
                        if ("1000".equals(map.get("RESULT"))) {
                            Map<String, Object> map2 = new HashMap<String, Object>();
                            map2 = JsonHelper.jsonStringToMap(
                                    jsonString,
                                    new String[]{"PHONE", "AVATAR", "NAME",
                                            "GENDER", "ADDRESS", "USERNAME"}, null);
                            if (map2 != null) {
                                msg.obj = map2;
                                msg.what = 0;
                            } else {
                                // If the second parse yields null, the RESULT code is sent as a
                                // failure, so Handler case 1 toasts it and finishes the activity.
                                msg.obj = map.get("RESULT").toString();
                                msg.what = 1;
                            }

                        } else {
                            msg.obj = map.get("RESULT").toString();
                            msg.what = 1;
                        }
                    } else {
                        // A reply that cannot be parsed into a map is reported as a timeout, not
                        // as a failure, so the activity stays open.
                        msg.what = HandlerInteger.TIMEOUT;
                    }
                    Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                    Handler.sendMessage(msg);
                } else {
                    Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                    Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
                }
            } catch (SocketException e) {
                // A socket error is handled the same way as an empty reply: the dialog is
                // dismissed, then the no-response toast is shown.
                e.printStackTrace();
                Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
            } catch (JSONException e) {
                e.printStackTrace();
                Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
            }
        }
    }
}
