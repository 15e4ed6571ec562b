/*
 * Lets the user change their login user name. The layout has its own save and back images, which
 * are found with findViewById rather than injected. Save runs toNet, which rejects empty input and
 * input longer than 15 characters, then starts a MyThread. The thread posts SERVICE 45 with the
 * current name as USER and the new one as NEWUSER. On success, Handler opens SetInfoShowActivity
 * with info 2 and finishes. The back image does the same navigation without sending anything.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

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

//   更改用户名
public class CarPeopleUserNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText editText_carpeople_username_edit;
    /**
     * Current user name from mSharedFileUtils, sent as USER so the server knows which account to
     * rename. It is kept across recreation under "username".
     */
    private String username;
    private ImageView imageView_set_carpeople_username_save;
    private ImageView imageView_set_carpeople_username_back;
    @Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_car_people_user_name);
		// The views are found and listeners attached before the stored name is read. No annotation
		// injection is used on this screen.
		initView();
		username = mSharedFileUtils.getUserName();
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initData() {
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
        editText_carpeople_username_edit=(EditText)findViewById(R.id.editText_carpeople_username_edit);
        imageView_set_carpeople_username_save=(ImageView)findViewById(R.id.imageView_set_carpeople_username_save);
        imageView_set_carpeople_username_back=(ImageView)findViewById(R.id.imageView_set_carpeople_username_back);
        imageView_set_carpeople_username_save.setOnClickListener(this);
        imageView_set_carpeople_username_back.setOnClickListener(this);
    }

    /**
     * The parameter is the requested new user name, sent as NEWUSER.
     */
    public List<NameValuePair> getNetInfo(String carnum) {
        List<NameValuePair> value = new ArrayList<NameValuePair>();
        value.add(new BasicNameValuePair("SERVICE", "45"));
        value.add(new BasicNameValuePair("USER", username));
        value.add(new BasicNameValuePair("NEWUSER", carnum));
        return value;
    }

   public void toNet() {
       String carnum =  editText_carpeople_username_edit.getText().toString();
       // The text is not trimmed, so a single space passes. length() counts UTF-16 chars: 15 are
       // accepted and 16 show the toast_set_username message.
       if("".equals(carnum)){
           Toast.makeText(getApplicationContext(), getResources().getString(R.string.usernameNOtNull), Toast.LENGTH_SHORT).show();
       }else if(carnum.length()>15){
           Toast.makeText(getApplicationContext(),getResources().getString(R.string.toast_set_username), Toast.LENGTH_SHORT).show();
       }
       else{
           if (NetWorkWhetherConnect.isNetworkAvailable(getApplicationContext())) {
               // Sends the text exactly as typed, with no trimming.
               new MyThread(carnum).start();
           } else {
               Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
           }
       }
   }

    //修改用户名的handler
    private Handler Handler = new Handler() {
        // Runs on the main thread because the handler is created with the activity. Code 0 shows
        // success and then goes to SetInfoShowActivity, code 1 shows failure and
        // HandlerInteger.TIMEOUT shows no response.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_fix_success), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(),SetInfoShowActivity.class);
                    Bundle bundle = new Bundle();
                    // SetInfoShowActivity receives info 2, the same value the back button passes.
                    bundle.putInt("info", 2);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_fix_fail), Toast.LENGTH_SHORT).show();
                    break;
                case HandlerInteger.TIMEOUT:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.net_noresponse), Toast.LENGTH_SHORT).show();
                    break;
            }
        };
    };

    /**
     * Sends the rename request on a background thread, because Android does not allow network
     * calls on the main thread.
     */
    class MyThread extends Thread implements Runnable {
        private String carnum;

        public MyThread(String carnum) {
            this.carnum = carnum;
        }

        public void run() {
            try {
                byte[] timeOut = null;
                timeOut = HttpClientHelper.doPostSubmit(
                        "http://server.example:5566", getNetInfo(carnum)); // 发送Post请求

                // A null body is shown as no response (TIMEOUT).
                if (timeOut != null) {
                    Message msg = new Message();
                    String jsonString = new String(timeOut);
                    Map<String, Object> map = new HashMap<String, Object>();
                    String[] keys = { "RESULT" };
                    map = JsonHelper.jsonStringToMap(jsonString, keys, null);
                    if(map!=null){
                        // Only a String equal to "1000" is success. For example {"RESULT":"1000"}
                        // gives what 0, and anything else gives 1. A null map sends no message.
                        if ("1000".equals(map.get("RESULT"))) {
                            msg.what = 0;
                        } else {
                            msg.what = 1;
                        }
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
                Handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back does not just finish: it opens SetInfoShowActivity with info 2, the same as a
            // successful save.
            case R.id.imageView_set_carpeople_username_back:
                Intent intent = new Intent(getApplicationContext(),SetInfoShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("info", 2);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case R.id.imageView_set_carpeople_username_save:
                toNet();
                break;

            default:
                break;
        }
    }
}
