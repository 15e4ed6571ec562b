/*
 * Lets the user change their password: it validates three fields, posts the request on a
 * background thread, and turns the reply into toasts on the UI thread. onViewCreated reads the
 * user name and seeds the shared params list with SERVICE and USER. Each tap on the confirm button
 * re-checks the fields and appends hashed OLDPASSWORD and NEWPASSWORD entries. MyThread snapshots
 * params, posts it, and reports back through the Handler field with dialog, timeout or result
 * codes. Meanwhile afterTextChanged strips spaces and Chinese characters from every field as the
 * user types.
 */
package com.jallalor.mtb.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.helper.HttpClientHelper;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.judgement.IsChinese;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.HandlerInteger;
import com.jallalor.mtb.view.CustomProgress;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_safe)
public class SafeSetFragment extends BaseFragment implements View.OnClickListener, TextWatcher {
    private EditText et_set_safe_uoldpassword;
    private EditText et_set_safe_newpassword;
    private EditText et_set_safe_sure;
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;
    @ViewInject(R.id.tvMainTitle)
    private TextView tvMainTitle;
    private String username;
    /**
     * Owned by the UI thread: toNetInfo seeds it and getNetInfo replaces the password pairs;
     * MyThread copies it rather than reading it later.
     */
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    /**
     * Built when the fragment is constructed, so handleMessage runs on that thread's looper and
     * may touch views and toasts that MyThread cannot.
     */
    private Handler Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerInteger.DIALOG_SHOW:
                    if (isAdded()) {
                        CustomProgress.show(getActivity(), "", true, false, null);
                    }
                    break;
                case HandlerInteger.DIALOG_DISMISS:
                    CustomProgress.dismissDialog();
                    break;
                case HandlerInteger.TIMEOUT:
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getResources()
                                .getString(R.string.net_noresponse), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Reached only when MyThread saw RESULT "1000": the typed new password is saved to
                // shared storage and the host activity closes.
                case 0:
                    //请求成功

                    if (isAdded()) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.toast_password_sure), Toast.LENGTH_SHORT).show();
                        mSharedFileUtils.setPWD(et_set_safe_newpassword.getText().toString());
                        getActivity().finish();
                    }
                    break;
                case 2:
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.net_network_reposenine), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.toast_password_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Must run after inject so linearBack, ivBack and tvMainTitle are non-null; one TextWatcher
     * (this fragment) serves all three fields.
     */
    public void initView(View view) {
        view.findViewById(R.id.button_safeset_sure).setOnClickListener(this);
        et_set_safe_uoldpassword = ((EditText) view.findViewById(R.id.et_set_safe_uoldpassword));
        et_set_safe_newpassword = ((EditText) view.findViewById(R.id.et_set_safe_newpassword));
        et_set_safe_sure = ((EditText) view.findViewById(R.id.et_set_safe_sure));
        et_set_safe_uoldpassword.addTextChangedListener(this);
        et_set_safe_newpassword.addTextChangedListener(this);
        et_set_safe_sure.addTextChangedListener(this);
        linearBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
        tvMainTitle.setText(getString(R.string.set_modifypassword));
    }

    /**
     * Resets the list to just SERVICE and USER; onViewCreated calls it after reading username,
     * otherwise USER would be sent as null.
     */
    public void toNetInfo() {
        params.clear();
        params.add(new BasicNameValuePair("SERVICE", "36"));
        params.add(new BasicNameValuePair("USER", username));
    }

    public void getNetInfo() {
        String oldpassword = et_set_safe_uoldpassword.getText().toString();
        String newpassword = et_set_safe_newpassword.getText().toString();
        String surepassword = et_set_safe_sure.getText().toString();
        // Checks run in this order and only the first failure is shown; lengths 6 to 15 are
        // accepted, so "abc12" (5) fails and a 15-character password passes. The confirmation
        // needs no length check because it must equal the new password.
        if ("".equals(oldpassword)) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.toast_oldpassword), Toast.LENGTH_SHORT).show();
        } else if (oldpassword.length() < 6 || oldpassword.length() > 15) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.toast_oldpassword2), Toast.LENGTH_SHORT).show();
        } else if ("".equals(newpassword)) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.toast_newpassword), Toast.LENGTH_SHORT).show();
        } else if (newpassword.length() < 6 || newpassword.length() > 15) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.toast_newpasswordlimits), Toast.LENGTH_SHORT).show();
        } else if ("".equals(surepassword)) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.toast_surepassword), Toast.LENGTH_SHORT).show();
        } else if (!surepassword.equals(newpassword)) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.toast_sure), Toast.LENGTH_SHORT).show();
        } else {
            //检查网络连接状态
            if (!NetWorkWhetherConnect.isNetworkAvailable(getActivity())) {
                // Returning here keeps params unchanged and starts no thread.
                Toast.makeText(getActivity(), getResources().getString(com.jallalor.utils.R.string.no_network), Toast.LENGTH_SHORT).show();
                return;
            }
            // drop passwords left from an earlier attempt so a retry sends only the current ones
            for (int i = params.size() - 1; i >= 0; i--) {
                String name = params.get(i).getName();
                if ("OLDPASSWORD".equals(name) || "NEWPASSWORD".equals(name)) {
                    params.remove(i);
                }
            }
            // After the cleanup loop the list reads SERVICE, USER, OLDPASSWORD, NEWPASSWORD, with
            // both passwords sent only as DateNow.encryptionMD5 output.
            params.add(new BasicNameValuePair("OLDPASSWORD", DateNow.encryptionMD5(oldpassword)));
            params.add(new BasicNameValuePair("NEWPASSWORD", DateNow.encryptionMD5(newpassword)));
            new MyThread().start();
        }

    }

    class MyThread extends Thread implements Runnable {
        /**
         * Copied on the UI thread at construction inside getNetInfo, so later edits to params
         * cannot change a request already in flight.
         */
        private final List<NameValuePair> requestParams = new ArrayList<NameValuePair>(params);

        @Override
        public void run() {
            Handler.sendEmptyMessage(HandlerInteger.DIALOG_SHOW);
            try {
                byte[] data = HttpClientHelper.doPostSubmit("http://service.example:5566", requestParams);
                Message msg = new Message();
                // Defaults to 3, so a RESULT outside "1000", "9999" and "1208" still shows the
                // failure toast; for example "9999" sets 2 and shows net_network_reposenine.
                msg.what = 3;
                if (null != data) {
                    String jsonString = new String(data);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map = JsonHelper.jsonStringToMap(jsonString, new String[]{"RESULT"}, null);
                    if (null != map) {
                        if ("1000".equals(map.get("RESULT"))) {
                            msg.what = 0;
                        }
                        if ("9999".equals(map.get("RESULT"))) {
                            msg.what = 2;
                        }
                        if ("1208".equals(map.get("RESULT"))) {
                            msg.what = 3;
                        }
                    } else {
                        msg.what = 3;
                    }
                    // Sent before the result message from the same thread, so the Handler closes
                    // the dialog before showing the toast or finishing the activity.
                    Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                    Handler.sendMessage(msg);
                } else {
                    // A null body from doPostSubmit is reported like a socket error, as a timeout
                    // toast.
                    Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                    Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
                }
            } catch (SocketException e) {
                e.printStackTrace();
                Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
            } catch (JSONException e) {
                e.printStackTrace();
                Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                // Unparseable JSON gets the same failure toast as RESULT "1208".
                Handler.sendEmptyMessage(3);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public View initView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflates the layout from @ContentView and fills every @ViewInject field; the returned
        // view is what onViewCreated later receives.
        return x.view().inject(this, layoutInflater, viewGroup);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The user name must be read before toNetInfo, which copies it into the USER pair.
        username = mSharedFileUtils.getUserName();
        toNetInfo();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_safeset_sure:
                getNetInfo();
                break;
            // Leaving discards typed input; no request is sent.
            case R.id.linearBack:
                getActivity().finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Walks backwards so deleting a character never shifts the ones still to be checked, e.g.
        // "a b" keeps 'b', deletes the space and becomes "ab".
        for (int index = s.length() - 1; index >= 0; index--) {
            // Deleting from the Editable re-enters afterTextChanged, and that nested pass can
            // shorten the text below this index, so stale indices are skipped instead of throwing.
            if (index >= s.length()) {
                continue;
            }
            char c = s.charAt(index);
            //判断字符是否是空格或则汉字
            if (c == ' ' || IsChinese.isChinese(c)) {
                s.delete(index, index + 1);
            }

        }
    }
}
