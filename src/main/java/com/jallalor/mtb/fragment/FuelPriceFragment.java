/*
 * Lets a user enter a fuel price with a date, submit it to a server, and view past price records
 * as a list or as a curve. When the view is inflated, the stored user name is read and a history
 * request starts on a background thread. Pressing the right header button validates the entry and
 * starts a separate submit thread. Both threads report back only by posting messages: the Handler
 * field shows and dismisses the progress dialog and handles the submit result, while Handler2
 * fills the list and rebuilds the curve. The fuelprice field carries the submitted text from the
 * click to the success message, which returns it as the activity result.
 */
package com.jallalor.mtb.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mtb.activity.MainActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.adapter.FuelPriceAdapter;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.helper.HttpClientHelper;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.FuelPriceSurfaceview;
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

/**
 * 
 * @Description:燃油录入者算模块
 */
public class FuelPriceFragment extends BaseFragment implements View.OnClickListener

{

    private static final String TAG = "FuelPriceFragment";//日志标签
    private ImageView imageView_set_oilprice_list, imageView_set_oilprice_curve;//列表显示，图形显示
    private TextView textView_set_oilprice_date;//时间显示文本框
    private LinearLayout linearLayout_set_oilprice_list;//加载历史记录列表布局
    private LinearLayout linearLayout_set_oilprice_curve;//加载历史记录图形布局
    private RelativeLayout linear_set_oilprice_datechoose;//时间选择布局

    private EditText editText_set_oilprice_price;//燃油价格输入内容框
    private ListView listView_set_oilprice_histroy;//历史记录列表
    private String username;//存储用户信息

    /**
     * Created on the first call to showFramentSet and reused on every later call.
     */
    private SetFragment setFragment;//引入设置模块

    /**
     * Starts as an empty list in initView and is replaced by the history list carried in a
     * Handler2 message of kind 0.
     */
    List<Map<String, Object>> list_result;//列表数据源
    /**
     * Written by getthing on the UI thread and read later by the Handler success case, so it holds
     * the last text that passed validation.
     */
    String fuelprice;
    /**
     * Keeps the curve currently attached to the curve layout so that a refresh can remove it
     * before adding a new one; without it, each history load would stack another curve.
     */
    private FuelPriceSurfaceview curveView;//当前显示的历史图形

    /**
     * Creates the settings fragment lazily, so repeated calls reuse one instance, then passes it
     * with index 3 to switchFragment.
     */
    public void showFramentSet()
    {
        if (setFragment == null)
        {
            setFragment = new SetFragment();
        }
        if (setFragment != null)
        {
            switchFragment(setFragment, 3);
        }
    }

    private void switchFragment(Fragment fragment, int index)
    {
        // Returns early when the fragment is not attached, because there is no activity to switch
        // fragments in.
        if (getActivity() == null)
        {
            return;
        }
        if (getActivity() instanceof MainActivity)
        {
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * 
     * @Description:初始化控件
     */
    private void initView(View rootView)
    {
        // 设置顶部导航显示
        setBFBack(R.drawable.back_new, rootView);
        // Header: back image on the left, title text, and a finish image on the right; both header
        // areas route their clicks to onClick.
        setBFTitle(context.getResources().getString(R.string.set_price), rootView);
        setBFRightImage(R.drawable.roadnav_map_point_finish, rootView);
        rootView.findViewById(R.id.linearBack).setOnClickListener(this);
        rootView.findViewById(R.id.linearRight).setOnClickListener(this);
        // Gives list_result a non-null empty value before any history has arrived.
        list_result = new ArrayList<Map<String, Object>>();

        imageView_set_oilprice_list = (ImageView) rootView.findViewById(R.id.imageView_set_oilprice_list);
        imageView_set_oilprice_curve = (ImageView) rootView.findViewById(R.id.imageView_set_oilprice_curve);
        textView_set_oilprice_date = (TextView) rootView.findViewById(R.id.textView_set_oilprice_date);
        editText_set_oilprice_price = (EditText) rootView.findViewById(R.id.editText_set_oilprice_price);
        linearLayout_set_oilprice_list = (LinearLayout) rootView.findViewById(R.id.linearLayout_set_oilprice_list);
        linearLayout_set_oilprice_curve = (LinearLayout) rootView.findViewById(R.id.linearLayout_set_oilprice_curve);
        linear_set_oilprice_datechoose = (RelativeLayout) rootView.findViewById(R.id.linear_set_oilprice_datechoose);
        listView_set_oilprice_histroy = (ListView) rootView.findViewById(R.id.listView_set_oilprice_histroy);

        imageView_set_oilprice_list.setOnClickListener(this);
        imageView_set_oilprice_curve.setOnClickListener(this);
        linear_set_oilprice_datechoose.setOnClickListener(this);
        // A disabled button marks the mode that is currently showing; the list mode starts active,
        // so only the curve button can be pressed.
        imageView_set_oilprice_list.setEnabled(false);//控制列表图标
        // The date shown here is also the DATE value sent on submit, so an untouched form submits
        // the current time.
        textView_set_oilprice_date.setText(DateNow.TimeNow());//设置现在时间为初始显示时间
        imageView_set_oilprice_curve.setEnabled(true);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * 
     * @Description:初始化资源文件
     * @param inflater
     * @param container
     * @return
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(R.layout.fragment_fuelprice, container, false);
        initView(view);

        // The user name must be read before getNetOilPrice runs, because the request copies it
        // into its USER parameter when it is built.
        username = mSharedFileUtils.getUserName();//存储用户记录
        if (isAdded())
        {
            // Applies DateNow's input limit to the price field only while the fragment is
            // attached, since that call needs the activity.
            DateNow.limitNum(editText_set_oilprice_price, getActivity());
        }
        // Starts the first history load as soon as the view exists; the result arrives later
        // through Handler2.
        getNetOilPrice();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {

    }

    @Override
    public void setListener()
    {

    }

    /**
     * 
     * @Description:校验燃油价格并提交
     */
    public void getthing()
    {
        // Validation runs in order: empty text is rejected first, then values below 3 or above 15.
        // For example, 2.5 and 15.1 are rejected, while 3, 7.2 and 15 pass because both bounds are
        // inclusive.
        fuelprice = editText_set_oilprice_price.getText().toString();
        if ("".equals(fuelprice))
        {// 判断燃油输入是否为空
            if (isAdded())
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.toast_set_fuelprice_null), Toast.LENGTH_SHORT).show();
            }
        }
        else if (Double.parseDouble(fuelprice) < 3 || Double.parseDouble(fuelprice) > 15)
        {// 限制燃油价格的输入范围
            if (isAdded())
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.toast_set_fuelprice_limits), Toast.LENGTH_SHORT).show();
            }

        }
        else
        {// 燃油价格内容没问题，则进行提交
            // The submit request carries the service code, the user, the price text exactly as
            // typed, and the date text currently shown.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("SERVICE", "51"));
            params.add(new BasicNameValuePair("USER", username));
            params.add(new BasicNameValuePair("PRICES", fuelprice));
            params.add(new BasicNameValuePair("DATE", textView_set_oilprice_date.getText().toString()));

            // The thread starts only when a network is reported available; otherwise a no-network
            // toast is shown if the fragment is attached.
            if (NetWorkWhetherConnect.isNetworkAvailable(getActivity()))
            {
                new MyThread(params).start();

            }
            else
            {
                if (isAdded())
                {
                    Toast.makeText(getActivity(), getResources().getString(com.jallalor.utils.R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void getNetOilPrice()
    {
        // The history request needs only the service code and the user. Its result goes to
        // Handler2, not to Handler.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("SERVICE", "50"));
        params.add(new BasicNameValuePair("USER", username));
        editText_set_oilprice_price.setFocusable(true);
        if (NetWorkWhetherConnect.isNetworkAvailable(getActivity()))
        {
            new MyThread2(params).start();
        }
        else
        {
            // Unlike the other toasts in this class, this one is not guarded by isAdded.
            Toast.makeText(getActivity(), getResources().getString(com.jallalor.utils.R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.linear_set_oilprice_datechoose:// 设置录入时间，默认为当前时间
                // The date picker writes the chosen date straight into the date TextView, which
                // getthing reads when submitting.
                DateNow.setDatePickDialog(textView_set_oilprice_date, getActivity());

                break;
            case R.id.imageView_set_oilprice_list:// 点击列表显示按钮触发

                // Switching to list mode disables its own button, enables the curve button, and
                // reloads the history, so the list and the curve are rebuilt from fresh data.
                imageView_set_oilprice_list.setEnabled(false);
                imageView_set_oilprice_curve.setEnabled(true);
                linearLayout_set_oilprice_list.setVisibility(View.VISIBLE);// 列表布局显示，图形布局隐藏
                linearLayout_set_oilprice_curve.setVisibility(View.GONE);
                getNetOilPrice();

                break;
            case R.id.imageView_set_oilprice_curve:// 点击图形显示按钮触发

                // Switching to curve mode only swaps visibility and button states. It shows
                // whatever curve the last history load built and makes no request.
                imageView_set_oilprice_list.setEnabled(true);
                imageView_set_oilprice_curve.setEnabled(false);
                linearLayout_set_oilprice_list.setVisibility(View.GONE);
                linearLayout_set_oilprice_curve.setVisibility(View.VISIBLE);
                break;
            case R.id.linearBack:
                getActivity().finish();
                break;
            case R.id.linearRight:
                // The right header button is the submit action.
                getthing();
                break;
            default:
                break;
        }
    }

    // 线程：将燃油价格进行网络提交
    class MyThread extends Thread
    {
        private List<NameValuePair> params;

        public MyThread(List<NameValuePair> params)
        {
            this.params = params;
        }

        @Override
        public void run()
        {
            // The progress dialog is requested before the blocking post, and every path below
            // queues DIALOG_DISMISS, so the dialog is closed on success, failure, a null response,
            // or a caught exception.
            Handler.sendEmptyMessage(HandlerInteger.DIALOG_SHOW);
            try
            {
                byte[] result = HttpClientHelper.doPostSubmit("http://server.example:5566", params);
                if (result != null)
                {
                    Message msg = new Message();
                    String result_feedback = new String(result);
                    Map<String, Object> result_map = new HashMap<String, Object>();
                    // Only the RESULT key is pulled from the JSON reply. A missing map or any
                    // RESULT other than "1000" counts as failure, kind 1.
                    String[] feedback = { "RESULT" };
                    result_map = JsonHelper.jsonStringToMap(result_feedback, feedback, null);
                    if (result_map != null && "1000".equals(result_map.get("RESULT")))
                    {
                        msg.what = 0;
                    }
                    else
                    {
                        msg.what = 1;
                    }
                    // The dismiss message is queued ahead of the outcome message on the same
                    // Handler, so the dialog closes before the outcome toast appears or the
                    // activity finishes.
                    Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                    Handler.sendMessage(msg);
                }
                else
                {
                    // A null body is handled like a socket error: the dialog closes and a TIMEOUT
                    // toast follows.
                    Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                    Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
                }
            }
            catch (SocketException e1)
            {
                // A socket failure and a JSON parse failure end the same way, with the dialog
                // dismissed and a TIMEOUT message sent.
                e1.printStackTrace();
                Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
            }
            catch (JSONException e3)
            {
                e3.printStackTrace();
                Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
            }
        }
    }

    // 线程：拉去数据线程，显示录入历史和图形
    class MyThread2 extends Thread
    {
        private List<NameValuePair> params;

        public MyThread2(List<NameValuePair> params)
        {
            this.params = params;
        }

        @Override
        public void run()
        {
            // The dialog messages go to the Handler field, which owns the progress dialog, while
            // the outcome messages go to Handler2.
            Handler.sendEmptyMessage(HandlerInteger.DIALOG_SHOW);
            super.run();
            try
            {
                byte[] result = HttpClientHelper.doPostSubmit("http://server.example:5566", params);
                if (result != null)
                {
                    Message msg = new Message();
                    // Defaults to 3, so any reply that none of the checks below matches is
                    // reported as kind 3. For example, an unrecognised RESULT code or a success
                    // with a null or empty PRICES list both end as kind 3.
                    msg.what = 3;
                    String feedback_result = new String(result);

                    Map<String, Object> result_map = new HashMap<String, Object>();
                    // The first parse reads only RESULT and COUNT. COUNT "0" skips the list parse
                    // entirely.
                    String[] result_string = { "RESULT", "COUNT" };

                    result_map = JsonHelper.jsonStringToMap(feedback_result, result_string, null);

                    if (result_map != null)
                    {
                        if ("1000".equals(result_map.get("RESULT")))// 查询成功
                        {
                            if ("0".equals(result_map.get("COUNT")))// 查询记录为0
                            {
                                msg.what = 3;
                            }
                            else
                            {
                                List<Map<String, Object>> priceSearchList = new ArrayList<Map<String, Object>>();// 存储数据
                                String[] priceSearchString = { "TIME", "PRICE" };// 服务器字段
                                String keyPrices = "PRICES";// 服务器字段
                                // The records are parsed from the array under PRICES, with TIME
                                // and PRICE taken from each entry.
                                priceSearchList = JsonHelper.jsonStringToList(feedback_result, priceSearchString, keyPrices);

                                if (priceSearchList != null)
                                {

                                    if (priceSearchList.size() != 0)
                                    {
                                        // The list passes through DateNow.getDownList keyed on
                                        // TIME before being sent, so Handler2 receives it in the
                                        // order that call produces.
                                        priceSearchList = DateNow.getDownList(priceSearchList, priceSearchString[0]);
                                        msg.obj = priceSearchList;
                                        msg.what = 0;// 查询正常，说明做数据有，返回列表显示
                                    }
                                    else
                                    {
                                        msg.what = 3;// 查询正常，返回来的数据是空
                                    }

                                }
                                else
                                {
                                    msg.what = 3;
                                }
                            }

                        }
                        // These checks run after the success branch and each can overwrite
                        // msg.what. Because RESULT holds a single value, at most one of the three
                        // codes matches.
                        if ("1001".equals(result_map.get("RESULT")))// 帐号未注册或者未登录
                        {
                            msg.what = 1;
                        }

                        if ("9999".equals(result_map.get("RESULT")))// 服务器错误
                        {
                            msg.what = 2;
                        }
                    }
                    else
                    {
                        msg.what = 3;
                    }
                    // As in the submit thread, the dismiss goes to the Handler field while the
                    // outcome goes to Handler2, and both run on the main thread.
                    Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                    Handler2.sendMessage(msg);
                }
                else
                {
                    Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                    Handler2.sendEmptyMessage(HandlerInteger.TIMEOUT);
                }
            }
            catch (SocketException e1)
            {
                e1.printStackTrace();
                Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                Handler2.sendEmptyMessage(HandlerInteger.TIMEOUT);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                Handler2.sendEmptyMessage(HandlerInteger.TIMEOUT);
            }
        }
    }

    // 线程1数据处理返回，线程2数据处理返回
    @SuppressLint("HandlerLeak")
    private Handler Handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            // Messages come from both threads: kinds 0 and 1 are submit outcomes, and the named
            // constants control the progress dialog and the no-response toast.
            switch (msg.what)
            {
                case 0:
                    if (isAdded())
                    {
                        Toast.makeText(getActivity(), getResources().getString(R.string.toast_set_oilprice), Toast.LENGTH_SHORT).show();
                        showFramentSet();
                        // On success, the validated price is returned under the key "price" with
                        // result code 8, and the hosting activity is closed.
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        Bundle b = new Bundle();
                        b.putString("price", fuelprice);
                        intent.putExtras(b);
                        getActivity().setResult(8, intent);
                        getActivity().finish();
                        
                    }

                    break;
                case 1:
                    if (isAdded())
                    {
                        Toast.makeText(getActivity(), getResources().getString(R.string.toast_set_oilprice_fail), Toast.LENGTH_SHORT).show();
                    }

                    break;
                case HandlerInteger.DIALOG_SHOW:
                    if (isAdded())
                    {
                        CustomProgress.show(getActivity(), "", true, false, null);
                    }
                    break;
                // Dismissal is not guarded by isAdded, so the dialog can still be closed after the
                // fragment detaches.
                case HandlerInteger.DIALOG_DISMISS:
                    CustomProgress.dismissDialog();
                    break;
                case HandlerInteger.TIMEOUT:
                    if (isAdded())
                    {
                        Toast.makeText(getActivity(), getResources().getString(R.string.net_noresponse), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    // 显示历史油耗SufaceView
    @SuppressLint("HandlerLeak")
    private Handler Handler2 = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            // Kind 0 carries the history list in msg.obj. Kinds 1, 2 and 3 and TIMEOUT only show a
            // toast.
            switch (msg.what)
            {
                case 0:
                    list_result = (List<Map<String, Object>>) msg.obj;

                    // The list adapter is set before the curve is built, so the list still shows
                    // if building the curve throws.
                    listView_set_oilprice_histroy.setAdapter(new FuelPriceAdapter(list_result, getActivity()));// 列表显示

                    try
                    {
                        if (list_result != null)
                        {
                            if (list_result.size() != 0)
                            {
                                // Removing the old curve first keeps at most one curve in the
                                // layout.
                                if (curveView != null)
                                {
                                    linearLayout_set_oilprice_curve.removeView(curveView);
                                }
                                // A curve needs a start and an end point, so a single record is
                                // added twice. For example, one entry at TIME t with PRICE p
                                // becomes two identical points and draws as a flat line at p.
                                if (list_result.size() == 1)// 图形显示如果只有一条数据，则把那条数据当为起始点
                                {
                                    List<Map<String, Object>> list_result2 = new ArrayList<Map<String, Object>>();
                                    list_result2.add(list_result.get(0));
                                    list_result2.add(list_result.get(0));
                                    FuelPriceSurfaceview psf = new FuelPriceSurfaceview(getActivity(), null, list_result2);
                                    linearLayout_set_oilprice_curve.addView(psf);
                                    curveView = psf;
                                }
                                else
                                {
                                    // With two or more records, the whole list is drawn as given.
                                    FuelPriceSurfaceview psf = new FuelPriceSurfaceview(getActivity(), null, list_result);
                                    linearLayout_set_oilprice_curve.addView(psf);
                                    curveView = psf;
                                }
                            }

                        }
                    }
                    catch (Exception e)
                    {

                    }

                    break;
                case 1:
                    if (isAdded())
                    {
                        Toast.makeText(getActivity(), getResources().getString(R.string.toast_nouser), Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 2:
                    if (isAdded())
                    {
                        Toast.makeText(getActivity(), getResources().getString(R.string.net_network_set_null), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Kind 3 covers a reply that could not be parsed into a map, a COUNT of "0", and
                // an empty or missing record list. It shows the same toast as kind 2.
                case 3:
                    if (isAdded())
                    {
                        Toast.makeText(getActivity(), getResources().getString(R.string.net_network_set_null), Toast.LENGTH_SHORT).show();
                    }

                    break;
                case HandlerInteger.TIMEOUT:
                    if (isAdded())
                    {
                        Toast.makeText(getActivity(), getResources().getString(R.string.net_noresponse), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

}
