/*
 * Runs the about-and-settings screen and its app-update check. When the view is created it reads
 * the installed version name and builds the version query address from Config, then calls
 * getNetContent(true). With a true argument getNetContent only switches the new-version badges. A
 * tap on the version row calls getNetContent(false), and the update dialog or an up-to-date toast
 * follows from the server's answer. The field temp records whether the user has tapped, so the
 * main-thread Handler only shows messages after a tap.
 */
package com.jallalor.mtb.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mtb.activity.AboutInfoActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.utils.CommonUtils;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.VersionUpdate;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 关于
 *
 */


@ContentView(R.layout.fragment_about)
public class AboutFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "==AboutFragment";
    private ImageView imageView_about_version;
    private TextView textView_about_newversion;
    // 动态版本判断
    private ImageView imageView_app_new;
    /**
     * Installed version name, set in onViewCreated and compared with the server version in
     * getNetContent.
     */
    private String version1;
    private VersionUpdate update;
    /**
     * Query address for the version check, built in onViewCreated from Config values;
     * getNetContent requests it.
     */
    private String newPlace;
    private String requertVersion = "http://vendor-cloud.example:8080/4s_web/UserVersionServlet";
    private String[] dataStrings;
    /**
     * Count of taps on the version row. Zero means the user has not tapped, and the Handler then
     * only updates views without a toast or dialog.
     */
    private int temp = 0;
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;
    @ViewInject(R.id.tvMainTitle)
    private TextView tvMainTitle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initView(View view) {
        view.findViewById(R.id.linear_set_about_version).setOnClickListener(this);
        view.findViewById(R.id.linear_set_about_xieyi).setOnClickListener(this);
        view.findViewById(R.id.linear_set_aboutapp).setOnClickListener(this);
        imageView_about_version = (ImageView) view.findViewById(R.id.imageView_about_version);
        textView_about_newversion = (TextView) view.findViewById(R.id.textView_about_newversion);

        imageView_app_new = (ImageView) view.findViewById(R.id.imageView_app_new);

        linearBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
        tvMainTitle.setText(getString(R.string.set_about));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * newPlace is set here before getNetContent(true) runs, because the request uses it. If the
     * package lookup fails, both version1 and newPlace stay null. Without a network only a toast
     * is shown and no check is made.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        try {
            PackageInfo info = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0);
            version1 = info.versionName;
            newPlace = Config.CLIENT_SERVER_BASE + "?&customerno="
                    + Config.ClientNUM + "&flag=0&serviceno="
                    + Config.MDS_SM_QUERY_CLIENT_VERSION_NEW;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (NetWorkWhetherConnect.isNetworkAvailable(getActivity())) {
            getNetContent(true);

        } else {
            Toast.makeText(getActivity(), getResources().getString(com.jallalor.utils.R.string.no_network), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {

        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {

    }

    /**
     * The two info rows open the same AboutInfoActivity and tell it which page to show through the
     * int extra "about": 0 for the app info and 2 for the agreement.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.linear_set_aboutapp:
                Intent intent_app = new Intent(getActivity(), AboutInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("about", 0);
                intent_app.putExtras(bundle);
                startActivity(intent_app);

                break;

            case R.id.linear_set_about_version:
                // temp goes up before the request, so any reply to this tap counts as user-started
                // and may show a toast or dialog.
                temp++;
                if (NetWorkWhetherConnect.isNetworkAvailable(getActivity())) {
                    getNetContent(false);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(com.jallalor.utils.R.string.no_network),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.linear_set_about_xieyi:
                Intent intent_xieyi = new Intent(getActivity(), AboutInfoActivity.class);
                Bundle bundle_xieyi = new Bundle();
                bundle_xieyi.putInt("about", 2);
                intent_xieyi.putExtras(bundle_xieyi);
                startActivity(intent_xieyi);
                break;
            case R.id.linearBack:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Created with no Looper argument, so it handles messages on the looper of the thread that
     * builds the fragment. It receives what 0 with a String object.
     */
    private Handler Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String versionString = (String) msg.obj;
                    if (isAdded()) {
                        // The string "no" means the app is up to date. The up-to-date label is
                        // shown and both badges are hidden.
                        if (versionString.equals("no")) {
                            // When temp is zero no tap has happened, so the toast is skipped.
                            if (temp == 0) {
                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.version_new),
                                        Toast.LENGTH_SHORT).show();
                            }
                            imageView_app_new.setVisibility(View.INVISIBLE);
                            imageView_about_version.setVisibility(View.GONE);
                            textView_about_newversion.setVisibility(View.VISIBLE);
                        } else {
                            imageView_app_new.setVisibility(View.VISIBLE);
                            imageView_about_version.setVisibility(View.VISIBLE);
                            textView_about_newversion.setVisibility(View.GONE);
                            // For any other string the badges are shown. Only after a tap is a
                            // VersionUpdate built, with the string as its second argument.
                            if (temp == 0) {
                            } else {
                                update = new VersionUpdate(getActivity(),
                                        versionString, 1, false);
                                dataStrings = new String[]{"顶顶顶顶顶顶顶顶顶",
                                        "ddddddd"};
                                update.checkUpdateInfo(dataStrings);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * isShow true is the silent startup check, which changes only the badge and label visibility.
     * isShow false follows a tap: it starts a VersionUpdate for a newer version, or posts "no" to
     * the Handler when there is none.
     */
    public void getNetContent(final boolean isShow) {
        final AsyncHttpClient httpClient = new AsyncHttpClient();
        // Ten-second timeout, in milliseconds.
        httpClient.setTimeout(10 * 1000);
        httpClient.get(newPlace, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // Decodes the body with the platform default charset.
                String jsonString = new String(responseBody);
                try {
                    // The key array names the fields read from the reply: path, description,
                    // resultcode, isupdate and version.
                    Map<String, Object> map = JsonHelper.jsonStringToMap(jsonString,
                            new String[]{"path", "description",
                                    "resultcode", "isupdate", "version"}, null);
                    // Only resultcode "0000" is handled; any other code, or a missing one, ends
                    // the callback with no UI change.
                    if (map.get("resultcode")!=null && ("" + map.get("resultcode"))
                            .equals("0000")) {
                        String version = "" + map.get("version");
                        if (version != null) {
                            String httpString = "" + map.get("path");
                            // Only the text after the first "V" is compared. For example, server
                            // "V2.1" and local "V2.0" compare "2.1" with "2.0", and a result above
                            // zero means the server is newer. A version with no "V" makes index
                            // [1] throw, and the catch below handles it.
                            if (CommonUtils.compareVersion(
                                    map.get("version").toString().split("V")[1],
                                    version1.split("V")[1]) > 0) {
                                if (map.get("isupdate") != null) {
                                    String levelString = "" + map.get("isupdate");
                                    if (isShow) {
                                        imageView_app_new.setVisibility(View.VISIBLE);
                                        imageView_about_version.setVisibility(View.VISIBLE);
                                        textView_about_newversion.setVisibility(View.GONE);
                                    } else {
                                        // "1" passes true as the fourth VersionUpdate argument,
                                        // and "0" passes false. Any other isupdate value starts no
                                        // update.
                                        if (levelString.equals("1")) {
                                            update = new VersionUpdate(context, httpString,
                                                    1, true);
                                            update.checkUpdateInfo(null);
                                        } else if (levelString.equals("0")) {
                                            update = new VersionUpdate(context,
                                                    httpString, 1, false);
                                            update.checkUpdateInfo(null);
                                        }
                                    }
                                }
                            } else {
                                if (isShow) {
                                    imageView_app_new.setVisibility(View.INVISIBLE);
                                    imageView_about_version.setVisibility(View.GONE);
                                    textView_about_newversion.setVisibility(View.VISIBLE);
                                } else {
                                    // Sends "no" through the Handler, and temp is already above
                                    // zero there, so the user gets the up-to-date toast.
                                    Handler.obtainMessage(0, "no").sendToTarget();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // When the request fails, the badges keep their current state and no message is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

            }

        });
    }
}
