/*
 * Lets the user pick a target of 60, 80 or 100 and start a speed-up check for the logged-in user
 * by posting to a remote endpoint. When the view is created, a judge-0 request is sent, and if its
 * reply carries STATE 1, UpSpeedCheckingActivity opens. The three option images behave like a
 * radio group: the tapped one stores its number in params, swaps the speed picture and becomes
 * disabled while the other two are enabled. The check image opens a confirmation dialog whose
 * button sends a judge-1 request carrying params. The judge value tells the shared response
 * handler which progress dialog, toasts and navigation to perform.
 */
package com.jallalor.mtb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.UpSpeedCheckingActivity;
import com.jallalor.mtb.activity.UpSpeedTestRecordActivity;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.dialog.DeviceDialog;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.utils.LogPrint;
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
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_upspeed)
public class UpSpeedTestFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These five images are found with findViewById in initView(View) rather than injected, so
     * they are null until that method runs.
     */
    private ImageView imageView_upspeed_sixty;
    private ImageView imageView_upspeed_eighty;
    private ImageView imageView_upspeed_hundred;
    private ImageView imageView_upspeed_speed;
    private ImageView imageView_upspeed_check;
    /**
     * Filled by x.view().inject in initView(LayoutInflater, ViewGroup), so it is set before
     * onViewCreated uses it.
     */
    @ViewInject(R.id.tvRight)
    private TextView tvRight;
    @ViewInject(R.id.linearRight)
    private LinearLayout linearRight;

    /**
     * Read from mSharedFileUtils in onViewCreated and sent with both the judge-0 and the judge-1
     * requests.
     */
    private String username;

    /**
     * The selected target: always 60, 80 or 100. It starts at 60 to match the sixty image that
     * initView disables, and it is appended as a string to the judge-1 request.
     */
    private int params = 60;

    private static final String TAG = "==UpSpeedTestFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("username", username);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // xUtils inflates the layout named in @ContentView and fills the @ViewInject fields in the
        // same call.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must be set before the first request, because that request carries it.
        username = mSharedFileUtils.getUserName();
        initView(view);
        // Without a network the judge-0 request is skipped and only a toast appears. The isAdded
        // check keeps getResources from running on a fragment that is no longer attached.
        if (NetWorkWhetherConnect.isNetworkAvailable(getActivity())) {
            getNetContent(0, ParamsPostData.paramsCheck(
                    "81", username));
        } else {
            if (isAdded())
                ToastView.setToast(getActivity(),
                        getResources().getString(com.jallalor.utils.R.string.no_network));
        }
    }

    private void initView(View view) {
        TextView tvMainTitle = (TextView) view.findViewById(R.id.tvMainTitle);
        if (isAdded())
            tvMainTitle.setText(getResources().getString(R.string.title_upspeed));

        // linearRight is routed through onClick, where it opens the record screen.
        linearRight.setOnClickListener(this);
        tvRight.setText(getResources().getString(R.string.title_right_upspeed));
        tvRight.setVisibility(View.VISIBLE);
        ImageView ivBack = (ImageView) view.findViewById(R.id.ivBack);
        if (isAdded())
            ivBack.setImageResource(R.drawable.back_new);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);

        imageView_upspeed_sixty = (ImageView) view.findViewById(R.id.imageView_upspeed_sixty);
        imageView_upspeed_eighty = (ImageView) view.findViewById(R.id.imageView_upspeed_eighty);
        imageView_upspeed_hundred = (ImageView) view.findViewById(R.id.imageView_upspeed_hundred);
        imageView_upspeed_speed = (ImageView) view.findViewById(R.id.imageView_upspeed_speed);
        imageView_upspeed_check = (ImageView) view.findViewById(R.id.imageView_upspeed_check);

        // This matches the initial params of 60: the sixty image is disabled as the current
        // choice.
        setImageEnable(false, true, true);
        imageView_upspeed_sixty.setOnClickListener(this);
        imageView_upspeed_check.setOnClickListener(this);
        imageView_upspeed_eighty.setOnClickListener(this);
        imageView_upspeed_hundred.setOnClickListener(this);


    }

    /**
     * A false argument disables that option image, which marks it as the current selection so it
     * cannot be tapped again. Every caller passes exactly one false.
     */
    public void setImageEnable(boolean boolean_60, boolean boolean_80, boolean boolean_100) {
        imageView_upspeed_sixty.setEnabled(boolean_60);
        imageView_upspeed_eighty.setEnabled(boolean_80);
        imageView_upspeed_hundred.setEnabled(boolean_100);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * judge selects the mode. Mode 0 is the silent request sent on view creation; mode 1 is the
     * user-started request, which shows a progress dialog and error toasts. Callbacks arrive after
     * the fragment may have changed state, so they check isAdded or isDetached before touching it.
     */
    public void getNetContent(final int judge, RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://api.example:5566", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String string = new String(responseBody);
                if (LogPrint.printLog())
                    Log.i(TAG, "=string=" + string);
                try {
                    if (!isDetached()) {
                        // Only a result of "1000" leads anywhere. Any other value shows a toast
                        // for judge 1 and does nothing for judge 0. Any exception in this block is
                        // caught by the outer handler and nothing further happens.
                        if (JsonHelper.getMapResult(string).equals(
                                "1000")) {

                            // For judge 1, a matching result alone is enough to open the checking
                            // screen.
                            if (judge == 1) {
                                Intent intent = new Intent(getActivity(),
                                        UpSpeedCheckingActivity.class);
                                startActivity(intent);
                            } else if (judge == 0) {
                                // 升级检测
                                Map<String, Object> b;
                                try {
                                    b = new HashMap<>();
                                    b = JsonHelper.jsonStringToMap(string,
                                            new String[]{"STATE"}, null);
                                    // This stays 0 when STATE is absent or not an integer. A
                                    // missing entry throws on toString, and that exception is
                                    // caught, so no screen opens in that case.
                                    int SATE = 0;
                                    try {
                                        SATE = Integer.parseInt(b.get("STATE")
                                                .toString());
                                    } catch (Exception e) {

                                    }

                                    // For example, a reply with STATE "1" opens the checking
                                    // screen, while STATE "0" leaves the user on this one.
                                    if (SATE == 1) {
                                        Intent intent;
                                        intent = new Intent(getActivity(),
                                                UpSpeedCheckingActivity.class);
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        } else {
                            if (isAdded())
                                if (judge == 1)
                                    ToastView.setToast(
                                            getActivity(),
                                            getResources().getString(
                                                    R.string.net_noresponse));

                        }
                    }
                } catch (Exception e) {

                }

            }

            // The async-http library calls this for transport errors and for non-2xx replies.
            // Unlike the success path, the toast here is shown for both judges.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

                // 隐藏搜索进度条
                if (judge == 1)
                    CustomProgress.dismissDialog();

                if (isAdded())
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.net_noresponse),
                            Toast.LENGTH_SHORT).show();
            }

            // This fires before the request is sent. Only judge 1 shows the progress dialog, which
            // onFinish or onFailure later dismisses.
            @Override
            public void onStart() {
                super.onStart();
                // 启动搜索进度条
                if (judge == 1)
                    if (isAdded())
                        CustomProgress.show(getActivity(), "", true, false, null);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // 隐藏搜索进度条
                if (judge == 1)
                    CustomProgress.dismissDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Example: tapping the eighty image sets params to 80, shows the eighty picture and
        // disables only that image, so a later confirmation posts "80".
        switch (v.getId()) {
            case R.id.imageView_upspeed_sixty:
                params = 60;
                imageView_upspeed_speed.setImageResource(R.drawable.upspeed_sisty_speed);
                setImageEnable(false, true, true);
                break;

            case R.id.imageView_upspeed_eighty:
                params = 80;
                imageView_upspeed_speed.setImageResource(R.drawable.upspeed_eighty_speed);
                setImageEnable(true, false, true);
                break;

            case R.id.imageView_upspeed_hundred:
                params = 100;
                imageView_upspeed_speed.setImageResource(R.drawable.upspeed_hundred_speed);
                setImageEnable(true, true, false);
                break;

            case R.id.imageView_upspeed_check:
                // The dialog's button_know handler dismisses the dialog and sends the judge-1
                // request. It reads params when that button is tapped, not when the dialog opened.
                DeviceDialog.showUpSpeed(getActivity(), getResources().getString(R.string.dialog_yes3), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.button_know:
                                DeviceDialog.dismissDialog();
                                UpSpeedTestFragment.this.getNetContent(1, ParamsPostData.paramsUpspeed("75", username, params + ""));

                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            case R.id.ivBack:
                // This closes the host activity, not just this fragment.
                getActivity().finish();
                break;

            case R.id.linearRight:
                Intent intent = new Intent(getActivity(),
                        UpSpeedTestRecordActivity.class);
                startActivity(intent);
                break;
        }
    }


}
