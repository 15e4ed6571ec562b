/*
 * Lets the user edit a car number, prefilled from the carnum extra, and submit it to the car
 * service. Pressing the right title button runs toNet, which checks the text and the network and
 * then starts MyThread with the entered value. MyThread posts SERVICE 43 with the stored user name
 * and that value, then reports through Handler: 0 when RESULT is 1000, 1 for any other answer or a
 * JSON error, and TIMEOUT when nothing came back or the socket failed. On 0 the value is saved
 * through mSharedFileUtils and the screen closes; every other outcome only shows a toast and
 * leaves the screen open for another try.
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

import com.jallalor.mtb.R;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.HttpClientHelper;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.utils.HandlerInteger;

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

public class CarInfoCarNumActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These title bar fields are filled by the xUtils inject call in initView(Bundle).
     */
    @ViewInject(R.id.linearRight)
    private LinearLayout linearRight;
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;
    @ViewInject(R.id.tvMainTitle)
    private TextView tvMainTitle;
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;
    @ViewInject(R.id.ivRight)
    private ImageView ivRight;
    private EditText editText_carinfo_carnum_edit;
    private String username;

    /**
     * Built on the main thread, so results from MyThread reach toasts and views there.
     */
    private Handler Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_fix_success), Toast.LENGTH_SHORT).show();
                    // Stores the value that was submitted with the request.
                    mSharedFileUtils.setCarNum((String) msg.obj);
                    finish();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_fix_fail), Toast.LENGTH_SHORT).show();
                    break;
                case HandlerInteger.TIMEOUT:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.net_noresponse), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;

            } // switch
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_info_car_num);
        // Must run before initView(), which sets listeners on the injected fields; before
        // injection those fields are null.
        x.view().inject(this);
        initView();
        // The user name sent with every request; it is also saved and restored across activity
        // recreation below.
        username = mSharedFileUtils.getUserName();
        Intent intent1 = getIntent();
        // The launch intent must carry extras; the carnum extra becomes the starting text.
        editText_carinfo_carnum_edit.setText(intent1.getExtras().getString("carnum"));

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

    private void initView() {
        editText_carinfo_carnum_edit = (EditText) findViewById(R.id.editText_carinfo_carnum_edit);
        linearBack.setOnClickListener(this);
        linearRight.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
        ivRight.setImageResource(R.drawable.roadnav_map_point_finish);
        ivRight.setVisibility(View.VISIBLE);
        tvMainTitle.setText(getString(R.string.set_carinfo_carnum_title));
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

    public List<NameValuePair> getNetInfo(String carnum) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("SERVICE", "43"));
        params.add(new BasicNameValuePair("USER", username));
        params.add(new BasicNameValuePair("LICENSEPLATENO", carnum));
        return params;
    }

    public void toNet() {
        // The checks run in order: empty, longer than 10 characters, then network; an 11-character
        // entry, for example, shows only the second toast.
        String carnum = editText_carinfo_carnum_edit.getText().toString();
        if ("".equals(carnum)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_set_carinfo_carnum), Toast.LENGTH_SHORT).show();
        } else if (carnum.length() > 10) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_set_carinfo_carnum2), Toast.LENGTH_SHORT).show();
        } else {
            if (!NetWorkWhetherConnect.isNetworkAvailable(getApplicationContext())) {// 判断网络环境是否正常
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            } else {
                // The value is captured now, so later edits to the field do not change what is
                // sent or saved.
                new MyThread(carnum).start();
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
            default:
                break;
        }

    }

    // 创建子线程
    class MyThread extends Thread implements Runnable {
        private String carnum;

        public MyThread(String carnum) {
            this.carnum = carnum;
        }

        @Override
        public void run() {
            try {
                // Blocking POST on this worker thread; a null body counts as no response.
                byte[] data = HttpClientHelper.doPostSubmit("http://carservice.example:5566", getNetInfo(carnum));
                if (data != null) {
                    Message msg = new Message();
                    // Starts as failure, so a null parse result is reported as 1.
                    msg.what = 1;
                    // Attached on every response path, though only case 0 reads it.
                    msg.obj = carnum;
                    String jsonString = new String(data);
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    Map<String, Object> uriMap = JsonHelper.jsonStringToMap(jsonString, new String[]{"RESULT"}, null);
                    if (uriMap != null) {
                        // Only the String 1000 counts as success; a numeric value or any other
                        // code gives 1.
                        if ("1000".equals(uriMap.get("RESULT"))) {
                            msg.what = 0;
                        } else {
                            msg.what = 1;
                        }
                    }
                    Handler.sendMessage(msg);
                } else {
                    Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
                }

            } catch (SocketException e) {
                e.printStackTrace();
                Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
            } catch (JSONException e) {
                e.printStackTrace();
                // An unparsable reply is reported as a failed change, not as a timeout.
                Handler.sendEmptyMessage(1);
            }

        }
    }

}
