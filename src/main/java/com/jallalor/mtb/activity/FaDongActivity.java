/*
 * Edits the car's engine number. The current value arrives in the "fadong" extra, and the right
 * title-bar button submits the edited text. toNet checks the text and network state, then a
 * MyThread posts it off the main thread and reports back through the Handler field with what-code
 * 0 (saved), 1 (rejected or unparsable) or HandlerInteger.TIMEOUT (no reply). On code 0 the number
 * is stored in shared settings and the screen closes.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.HttpClientHelper;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.EditTextInfo;
import com.jallalor.mtb.utils.HandlerInteger;
import com.jallalor.mtb.view.ToastView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FaDongActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.ivBack)
    private ImageView ivBack;
    @ViewInject(R.id.ivRight)
    private ImageView ivRight;
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;
    @ViewInject(R.id.linearRight)
    private LinearLayout linearRight;
    @ViewInject(R.id.tvMainTitle)
    private TextView tvMainTitle;

    private EditText editText_edit_fadong;
    /**
     * User name from shared settings. It is sent as USER together with the engine number and kept
     * across instance-state save and restore.
     */
    private String username;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fa_dong);
        x.view().inject(this);
        initView();
        username = mSharedFileUtils.getUserName();
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the launching Intent must carry extras.
        editText_edit_fadong.setText(intent.getExtras().getString("fadong"));
    }


    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("username", username);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        username = savedInstanceState.getString("username");
    }

    private void initView() {
        editText_edit_fadong = (EditText) findViewById(R.id.editText_edit_fadong);
        linearBack.setOnClickListener(this);
        linearRight.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
        ivRight.setImageResource(R.drawable.roadnav_map_point_finish);
        ivRight.setVisibility(View.VISIBLE);
        tvMainTitle.setText(getString(R.string.set_carinfo_fadogn));
        // EditTextInfo is set as the field's transformation method, which changes only how the
        // text is displayed, not the value read in toNet.
        editText_edit_fadong.setTransformationMethod(new EditTextInfo());
    }

    /**
     * 组装提交参数
     *
     * @return
     */
    public List<NameValuePair> getNetInfo(String carnum) {
        //自定义参数
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Form fields for the POST: service code "42", the user name and the engine number.
        params.add(new BasicNameValuePair("SERVICE", "42"));
        params.add(new BasicNameValuePair("USER", username));
        params.add(new BasicNameValuePair("ENGINENO", carnum));
        return params;
    }

    /**
     * 进行核实,连接,提示
     */
    public void toNet() {
        // The input is upper-cased before both the checks and the submission, so the number stored
        // on success is upper case.
        String carnum = editText_edit_fadong.getText().toString().toUpperCase();
        if ("".equals(carnum)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_set_carinfo_fadong), Toast.LENGTH_SHORT).show();
        } else if (carnum.length() < 7) {
            // Fewer than 7 characters is rejected: "AB12345" (7) passes, "AB1234" (6) does not.
            ToastView.setToast(this, getResources().getString(R.string.toast_set_fadong));
        } else {
            boolean whetherCount = NetWorkWhetherConnect.isNetworkAvailable(getApplicationContext());
            if (whetherCount) {
                // The blocking HTTP call runs on a new thread; each valid tap starts another one.
                new MyThread(carnum).start();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearBack:
                finish();
                break;
            case R.id.linearRight:
                toNet();
                break;
        }
    }

    /**
     * 接口提交
     */
    class MyThread extends Thread implements Runnable {
        private String carnum;

        public MyThread(String carnum) {
            this.carnum = carnum;
        }

        @Override
        public void run() {
            byte[] buff;
            try {
                // doPostSubmit blocks this worker thread. A null body is reported as TIMEOUT, the
                // same as a socket failure; a non-null body is decoded with the platform default
                // charset.
                buff = HttpClientHelper.doPostSubmit("http://api.example:5566", getNetInfo(carnum));
                if (buff != null) {
                    Message msg = new Message();
                    String list = new String(buff);
                    //进行数据的获取
                    Map<String, Object> groupData = new HashMap<String, Object>();
                    groupData = JsonHelper.jsonStringToMap(list, new String[]{"RESULT"}, null);
                    // A reply that cannot be mapped is reported as a failure, as JSON errors are.
                    if (groupData != null) {
                        //上传状态赋值
                        if ("1000".equals(groupData.get("RESULT"))) {
                            // On success the upper-cased number travels in obj so the UI thread
                            // can store it.
                            msg.what = 0;
                            msg.obj = carnum;
                        } else {
                            msg.what = 1;
                        }
                        // A message is sent only when the reply maps to a non-null map; a null map
                        // sends nothing, so no toast appears.
                        Handler.sendMessage(msg);
                    }
                } else {
                    Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
                }
            } catch (SocketException e) {
                e.printStackTrace();
                Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
            } catch (JSONException e) {
                e.printStackTrace();
                // JSON parse errors share code 1 with a non-1000 RESULT, so both show the same
                // failure toast.
                Handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may show
     * toasts and finish the activity.
     */
    private Handler Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_fix_success), Toast.LENGTH_SHORT).show();
                    // The number is saved locally only after the server returns RESULT 1000; the
                    // screen then closes.
                    mSharedFileUtils.setEngineSn((String) msg.obj);
                    finish();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_fix_fail), Toast.LENGTH_SHORT).show();
                    break;
                case HandlerInteger.TIMEOUT:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.net_noresponse), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
