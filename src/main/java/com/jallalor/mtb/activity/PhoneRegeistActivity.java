/*
 * Runs a phone-number screen that asks the service for a verification code and then submits the
 * number with that code, in one of three modes chosen by the "judge" extra (0, 1 or 3). Clicking
 * the code button checks the number, posts a code request through getPhoneCode and starts a
 * one-second Timer. The Timer's ticks go through the Handler field to the UI thread, where they
 * show a countdown on the button. The next button runs setclickNext, which checks the input and
 * calls getNextIntent. getNetContent posts the request and, depending on the returned result code,
 * opens the next screen, saves the number or shows a message. judgeTemp, count, timer and
 * timerTask are shared across these steps.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mtb.R;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.dialog.PromptDialog;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.LogPrint;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PhoneRegeistActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "==PhoneRegeistActivity";
    /**
     * ivBack and linearBack are filled by xUtils injection in initView(Bundle); the other views
     * are looked up with findViewById in the private initView().
     */
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;
    private Button button_regeist_getcode;
    private ImageView imageView_regeist_next;
    private ImageView imageView_register_xieyi;
    private EditText editText_register_phone;
    private EditText editText_register_code;
    private LinearLayout linear_xieyi;
    /**
     * 0 while the agreement box shows as ticked (the starting state), 1 while it is unticked;
     * setclickNext only proceeds on 0.
     */
    private int temp_xieyi;

    /**
     * Seconds left on the code button; set to 60 by setGetCodeState and decremented once per
     * Handler tick.
     */
    int count = 60;

    /**
     * timer and timerTask drive the countdown; startCount replaces them, and setGetCodeState and
     * onDestroy cancel them.
     */
    Timer timer;
    TimerTask timerTask;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_regeist);
        x.view().inject(this);
        initView();

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * Puts the code button back in its idle state: original text, count at 60, clickable again,
     * with any running task and timer stopped. Called when the countdown reaches 0 and when the
     * user picks "no" in the dialog for result "1021".
     */
    private void setGetCodeState() {
        button_regeist_getcode.setText("获取验证码");          //恢复验证码按钮
        count = 60;                                                              //恢复计数
        button_regeist_getcode.setEnabled(true);
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Created while the activity is constructed, so it handles messages on the UI thread; the
     * TimerTask runs on the Timer's own thread and only sends message 0, and this method changes
     * the button text.
     */
    private Handler Handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // With count starting at 60 the button shows "60s", "59s" … "1s" over sixty
                    // ticks; the next tick finds count at 0 and calls setGetCodeState.
                    if (count > 0) {
                        button_regeist_getcode.setText(count + "s");
                    } else {
                        setGetCodeState();
                    }
                    count--;
                    break;
            }
        }
    };
    //注册做具点击事件 ： 得到注册下个页面

    public void setclickNext() {
        // Checks in order: the phone field must hold exactly 11 characters, the code field exactly
        // 6, the agreement must be ticked (temp_xieyi 0) and the network must be available. The
        // first check that fails shows its toast and stops; only when all pass does
        // getNextIntent(1) submit.
        if (editText_register_phone.getText().toString().equals("") || editText_register_phone.getText().toString().length() != 11) {
            ToastView.setToast(getApplicationContext(), getResources().getString(R.string.toast_set_phoneele));
        } else if (editText_register_code.getText().toString().equals("") || editText_register_code.getText().toString().length() != 6) {
            ToastView.setToast(getApplicationContext(), getResources().getString(R.string.toast_regeist_phonecode));
        } else {
            if (temp_xieyi != 0) {
                ToastView.setToast(getApplicationContext(), getResources().getString(R.string.toast_regeist_xieyi));
            } else {
                if (NetWorkWhetherConnect.isNetworkAvailable(PhoneRegeistActivity.this)) {    //若果有网络
                    getNextIntent(1);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Looks up the remaining views, makes this activity their click listener and sets the title
     * and layout for the mode in the "judge" extra. Mode 1 hides the agreement row and fills the
     * phone field from the "phone" extra, with the cursor at the end. Mode 0 shows the agreement
     * link, underlined and clickable. Mode 3 hides the agreement row and swaps the next button
     * image. Any other value leaves the title unchanged.
     */
    private void initView() {
        button_regeist_getcode = (Button) findViewById(R.id.button_regeist_getcode);
        button_regeist_getcode.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);            //得到验证码加下划线
        button_regeist_getcode.setOnClickListener(this);
        imageView_regeist_next = (ImageView) findViewById(R.id.imageView_regeist_next);
        imageView_regeist_next.setOnClickListener(this);
        imageView_register_xieyi = (ImageView) findViewById(R.id.imageView_register_xieyi);
        imageView_register_xieyi.setOnClickListener(this);

        editText_register_phone = (EditText) findViewById(R.id.editText_register_phone);
        editText_register_code = (EditText) findViewById(R.id.editText_register_code);

        //返回
        linearBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);

        TextView textView = (TextView) findViewById(R.id.tvMainTitle);

        linear_xieyi = (LinearLayout) findViewById(R.id.linear_xieyi);                       //同意免责协议，不显示
        // judgeTemp is read here and later steers getPhoneCode, getNextIntent and the response
        // handling, so it has to be set before any of those can run.
        judgeTemp = getIntent().getExtras().getInt("judge");
        if (judgeTemp == 1) {   //车人
            textView.setText(getResources().getString(R.string.set_carpeople_phone_title));
            linear_xieyi.setVisibility(View.GONE);
            editText_register_phone.setText(getIntent().getExtras().getString("phone"));
            editText_register_phone.setSelection(editText_register_phone.getText().toString().length());
        } else if (judgeTemp == 0) {   //注册
            textView.setText(getResources().getString(R.string.register_newuser));
            //免责协议展示
            TextView textView_register_xieyi = (TextView) findViewById(R.id.textView_register_xieyi);
            textView_register_xieyi.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);            //免责协议加下划线
            textView_register_xieyi.setOnClickListener(this);
        } else if (judgeTemp == 3) {
            textView.setText(getResources().getString(R.string.set_new_phone));
            linear_xieyi.setVisibility(View.GONE);
            imageView_regeist_next.setImageResource(R.drawable.sure_gray);
        }
    }

    /**
     * 0 registers a new user; 1 verifies the current number and, on success, opens this screen
     * again in mode 3, which submits a new number. Set once in initView().
     */
    private int judgeTemp;    //判断是注册功能还是车人修改电话号码

    /**
     * 请求网络
     *
     * @param judgePort 0获取验证码，1下一步，2修改手机
     */
    public void getNetContent(final int judgePort, RequestParams params) {

        // Posts params to the service and branches on the result string from
        // JsonHelper.getMapResult. On "1000" with judgePort 1, mode 0 opens RegeistFinishActivity
        // with the phone number and mode 1 reopens this activity with judge 3. With judgePort 2 it
        // saves the new number and closes the screen, and with judgePort 0 nothing more happens. A
        // progress dialog is shown from onStart to onFinish.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://service.example:5566", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // Decodes the response body with the platform default charset.
                final String string = new String(arg2);
                if (LogPrint.printLog()) {
                    Log.i(TAG, "==string=" + string);
                }
                String result = JsonHelper.getMapResult(string);
                if (result.equals("1000")) {
                    if (judgePort == 1) {
                        if (judgeTemp == 0) {
                            Intent intent = new Intent(PhoneRegeistActivity.this, RegeistFinishActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", editText_register_phone.getText().toString());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (judgeTemp == 1) {
                            Intent intent = new Intent(PhoneRegeistActivity.this, PhoneRegeistActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("judge", 3);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else if (judgePort == 2) {
                        // Saves the submitted number through the inherited mSharedFileUtils before
                        // closing.
                        mSharedFileUtils.setTel(editText_register_phone.getText().toString());
                        finish();
                    }
                }  else if (result.equals("1021")) {

                    // In mode 3 this only shows a toast. Other modes show a two-button dialog:
                    // "yes" opens LoginActivity and closes this screen, and "no" resets the code
                    // button so another number can be tried.
                    if (judgeTemp == 3) {
                        ToastView.setToast(getApplicationContext(), getResources().getString(R.string.register_phone_have));
                    } else {

                        PromptDialog.showDialog(PhoneRegeistActivity.this, getResources().getString(R.string.register_phone_have),
                                getResources().getString(R.string.dialog_no), getResources().getString(R.string.dialog_yesnew), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.button_prompt_yes:
                                                PromptDialog.dismissDialog();
                                                Intent intent = new Intent(PhoneRegeistActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                                finish();
                                                break;
                                            case R.id.button_prompt_no:
                                                PromptDialog.dismissDialog();
                                                setGetCodeState();
                                                break;
                                        }
                                    }
                                });
                    }
                } else {
                    // Any other result is matched against the keys of the map from
                    // Config.setNetReturnToast(0); a matching key shows its message, and an
                    // unknown code shows nothing.
                    Map<String, String> map = Config.setNetReturnToast(0);
                    Set<String> keys = map.keySet();
                    for (String key : keys) {
                        if (result.equals(key)) {
                            ToastView.setToast(getApplicationContext(), map.get(key));
                        }
                    }
                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // Dismisses the progress dialog here as well, then shows the net_noresponse
                // message.
                CustomProgress.dismissDialog();
                Toast.makeText(PhoneRegeistActivity.this, getResources().getString(R.string.net_noresponse), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                super.onStart();
                CustomProgress.show(PhoneRegeistActivity.this, "", true, false, null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                CustomProgress.dismissDialog();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }


    // 设置讯息  params

    public RequestParams params(int judgePort, String telephone, String ServiceString) {
        // SERVICE and TELEPHONE are always sent. VERIFICATIONCODE from the code field is added
        // only when judgePort is 1, so getPhoneCode (which passes 0) sends no code and
        // getNextIntent (which passes 1) does.
        RequestParams params = new RequestParams();
        params.add("SERVICE", ServiceString);
        params.add("TELEPHONE", telephone);
        if (judgePort == 1) {
            params.add("VERIFICATIONCODE", editText_register_code.getText().toString());
        }
        return params;
    }

    // 修改手机
    public RequestParams paramsResetPhone(String service, String user, String newTel, String newPin) {
        // Form for the mode 3 submission: service code, stored user name, new number, and the
        // entered code as NEWPIN.
        RequestParams params = new RequestParams();
        params.add("SERVICE", service);
        params.add("USER", user);
        params.add("NEWTEL", newTel);
        params.add("NEWPIN", newPin);
        return params;
    }


    // 开始计数
    public void startCount() {
        // Cancels any earlier timer so a second click does not leave two timers ticking. A new
        // Timer is built because a cancelled one cannot be scheduled again. The task runs at once
        // (delay 0) and then every 1000 ms, so the first label appears immediately.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        timerTask = new TimerTask() {
            @Override
            public void run() {
                Handler.sendEmptyMessage(0);
            }
        };
        timer.schedule(timerTask, 0, 1000);

    }

    //点击 获取验证码
    public void getPhoneCode(int judgeIntent) {
        // Mode 1 requests the code with service "70", every other mode with "61". judgePort 0
        // makes a successful reply trigger no navigation. The log line builds a second, identical
        // params object only for printing.
        String serviceString;
        if (judgeTemp == 1) {
            serviceString = "70";
        } else {
            serviceString = "61";
        }
        getNetContent(0, params(judgeIntent, editText_register_phone.getText().toString(), serviceString));
        if (LogPrint.printLog()) {
            Log.i(TAG, "=params=" + params(judgeIntent, editText_register_phone.getText().toString(), serviceString));
        }
    }

    //跳转到下个页面
    public void getNextIntent(int judgeIntent) {
        // Mode 3 submits through paramsResetPhone with judgePort 2, sending the stored user name
        // and the new number. Modes 0 and 1 submit phone and code with service "62" and judgePort
        // 1.
        if (judgeTemp == 3) {
            getNetContent(2, paramsResetPhone("66", mSharedFileUtils.getUserName(), editText_register_phone.getText().toString(), editText_register_code.getText().toString()));
        } else {
            getNetContent(1, params(judgeIntent, editText_register_phone.getText().toString(), "62"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_regeist_getcode:
                // The code button needs a network and a number that DateNow.isMobilePhone accepts.
                // It is disabled and the countdown starts as soon as the request is sent, without
                // waiting for the reply.
                if (NetWorkWhetherConnect.isNetworkAvailable(PhoneRegeistActivity.this)) {
                    if (DateNow.isMobilePhone(editText_register_phone.getText().toString())) {
                        getPhoneCode(0);
                        button_regeist_getcode.setEnabled(false);
                        startCount();
                    } else {
                        ToastView.setToast(getApplicationContext(), getResources().getString(R.string.toast_set_phoneele));
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imageView_register_xieyi:
                // Switches between the two agreement images and flips temp_xieyi between 0 and 1.
                if (temp_xieyi == 0) {
                    imageView_register_xieyi.setImageResource(R.drawable.register_notchoose);
                    temp_xieyi = 1;
                } else if (temp_xieyi == 1) {
                    imageView_register_xieyi.setImageResource(R.drawable.register_choose);
                    temp_xieyi = 0;
                }
                break;
            case R.id.textView_register_xieyi:
                Intent intent_xieyi = new Intent(getApplicationContext(), AgreeMentActivity.class);
                startActivity(intent_xieyi);
                break;
            case R.id.imageView_regeist_next:
                setclickNext();
                break;
            case R.id.linearBack:
                finish();
                break;
        }
    }
}
