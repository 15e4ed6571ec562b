/*
 * Shows a paged list of messages fetched by HTTP POST, and lets the user pull to refresh, load
 * more, go back or open the push-settings screen. Refresh (mode 0) and load-more (mode 1) both
 * call getNetContent with the field id in the request parameters. A response with result 1000 is
 * parsed into maps keyed TIME, MESSAGE, TYPE and MSGID. Those maps either replace or extend the
 * shared list that MessageAdapter displays, and id then becomes the list size. Coming back from
 * the settings screen with result code 1 empties the list and sets id back to 0.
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
import com.jallalor.mtb.activity.SetMessagePushActivity;
import com.jallalor.mtb.adapter.MessageAdapter;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.AutoListView;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *  软件的消息列表
 */
@ContentView(R.layout.fragment_left_message)
public class MessageFragment extends BaseFragment implements View.OnClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private static final String TAG = "MessageFragment";
	private AutoListView listView_message;
	private String username;
	/**
	 * Set to the list size after every successful page and reset to 0 on refresh or clearing. For
	 * example, a first page of 15 items makes it 15, a following page of 7 makes it 22, and 22 is
	 * what the next load sends.
	 */
	private int id;//查询请求id
	/**
	 * Page size sent with every request; the local count inside onSuccess is a separate value read
	 * from the response.
	 */
	private int count = 15;
	
	/**
	 * Backing list shared with the adapter; it is assigned only in initView and is otherwise
	 * changed in place, so the adapter always sees the same instance.
	 */
	private List<Map<String, Object>> list;
	private MessageAdapter adapter;
	/**
	 * Holds only the most recently parsed page and is overwritten on each successful parse.
	 */
	List<Map<String, Object>> list_result;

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
	public void onStart() {
		super.onStart();
	}

	/**
	 * refresh decides how the response is applied: 0 replaces the list and completes a refresh, 1
	 * appends and completes a load, and 2 only wraps the request in a blocking progress dialog.
	 * Callbacks arrive asynchronously and the fragment may be detached by then, which is why
	 * isAdded is checked before using resources or the activity.
	 */
	public void getNetContent(final int refresh, RequestParams params) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.post("http://service.example:5567", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						String jsonString = new String(responseBody);
						Log.i("==MessageFragment", "==jsonString==" + jsonString);
						String result = JsonHelper.getMapResult(jsonString);
						if (result.equals("1000")) {
							if (list_result == null) {
								list_result = new ArrayList<>();
							}
							// COUNT chooses between the filled branch and the empty branch; if it
							// is missing or not an integer, the list view is only released from
							// its refresh or load state.
							Map<String, Object> map_conut = null;
							int count;
							try {
								map_conut = JsonHelper.jsonStringToMap(jsonString,
										new String[]{"COUNT"}, null);
								count = Integer.parseInt(map_conut.get("COUNT").toString());
							} catch (Exception e) {
								e.printStackTrace();
								completeWithoutData(refresh);
								return;
							}
							if (count != 0){
								try {
									// MESSAGES is parsed before the list is touched, so a
									// JSONException leaves the current rows unchanged.
									list_result = JsonHelper.jsonStringToList(
											jsonString, new String[]{"TIME", "MESSAGE", "TYPE", "MSGID"}, "MESSAGES");
									if (refresh == 0) {
										listView_message.onRefreshComplete();
										list.clear();
										list.addAll(list_result);
										// id follows the number of loaded rows, so the next onLoad
										// continues after them.
										id = list.size();
										listView_message.setResultSize(list_result.size(), false);
										adapter.notifyDataSetChanged();
									} else if (refresh == 1) {
										listView_message.onLoadComplete();
										list.addAll(list_result);
										id = list.size();
										listView_message.setResultSize(list_result.size(), true);
										adapter.notifyDataSetChanged();
									}
									Log.i("======MessageFragment", "===id22222=====" + id);
								} catch (JSONException e) {
									e.printStackTrace();
									completeWithoutData(refresh);
								}
							}else {
								// A COUNT of 0 on a refresh empties the list so old rows
								// disappear; on a load the existing rows stay.
								if (refresh == 0) {
									if (list != null){
										list.clear();
									}
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
									listView_message.onRefreshComplete();
									listView_message.setResultSize(0, false);
									Log.i("======MessageFragment", "===刷新无数据=====");
								} else if (refresh == 1) {
									listView_message.onLoadComplete();
									listView_message.setResultSize(0, true);
									Log.i("======MessageFragment", "===加载无数据=====");
								}
								// Only a refresh announces an empty result with a toast; an empty
								// load-more page stays silent.
								if (isAdded() && refresh != 1){
									ToastView.setToast(getActivity(), getResources().getString(R.string.null_message));
								}
							}
						} else if (!result.equals("9999")) {
							if (isAdded()){
								completeWithoutData(refresh);
							}
							Map<String, String> map_return = Config.setNetReturnToast(0);
							Set<String> keys = map_return.keySet();
							for (String key : keys) {
								if (result.equals(key) && isAdded()) {
									ToastView.setToast(getActivity(),
											map_return.get(key));
								}
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// Mode 2 dismisses its dialog here as well as in onFinish, and the
						// matching complete call runs so the list view leaves its refresh or load
						// state.
						if (refresh == 2) {
							CustomProgress.dismissDialog();
						}
						if (isAdded()){
							completeWithoutData(refresh);
							Toast.makeText(getActivity(), getResources().getString(R.string.net_noresponse), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						if (refresh == 2) {
							if (isAdded()) {
								CustomProgress.show(getActivity(), "", true, false,
										null);
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (refresh == 2) {
							CustomProgress.dismissDialog();
						}
					}
				});
	}

	/**
	 * Ends a refresh or load with zero results, using the same boolean flags as the success paths;
	 * mode 2 needs nothing here.
	 */
	private void completeWithoutData(int refresh) {
		if (refresh == 0) {
			listView_message.onRefreshComplete();
			listView_message.setResultSize(0, false);
		} else if (refresh == 1) {
			listView_message.onLoadComplete();
			listView_message.setResultSize(0, true);
		}
	}

	@ViewInject(R.id.ivBack)
	private ImageView ivBack;

	@ViewInject(R.id.tvMainTitle)
	private TextView tvMainTitle;

	@ViewInject(R.id.ivRight)
	private ImageView ivRight;

	@ViewInject(R.id.linearBack)
	private LinearLayout linearBack;

	@ViewInject(R.id.linearRight)
	private LinearLayout linearRight;

	private void initView(View view){

		linearBack.setOnClickListener(this);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.back_new);

		linearRight.setOnClickListener(this);
		ivRight.setVisibility(View.VISIBLE);
		ivRight.setImageResource(R.drawable.set);
		tvMainTitle.setText(context.getString(R.string.title_left_message));

		listView_message = (AutoListView) view.findViewById(R.id.listView_message);
		listView_message.setOnRefreshListener(this);
		listView_message.setOnLoadListener(this);
		list = new ArrayList<>();
		adapter = new MessageAdapter(list, getActivity());
		listView_message.setAdapter(adapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the settings screen started from onClick; result code 1 clears
		// the shown messages, while result code 0 only logs.
		if (data != null && requestCode == 0) {
			switch (resultCode) {
			case 0:
				Log.i("======MessageFragment", "===没请空。。。。。。。。。。。===");
				break;
			case 1:
				if (list != null) {
					list.clear();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (listView_message != null) {
					// Any exception from the list view calls is caught so that id is still reset
					// below.
					try {
						listView_message.onRefreshComplete();
						listView_message.setResultSize(0, false);
						listView_message.loadFull.setVisibility(View.GONE);
					} catch (Exception e) {
					}
				}
				// The next load or refresh request therefore sends 0 again.
				id = 0;
				Log.i("======MessageFragment", "===清空了。。。。。。。。。。。===");
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		// Inflates the layout named in @ContentView and fills the @ViewInject fields before
		// returning the root view.
		return x.view().inject(this, inflater, container);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initView(view);

		username = mSharedFileUtils.getUserName();
		if (NetWorkWhetherConnect.isNetworkAvailable(getActivity())) {
			// The first request is a refresh, with id still at 0.
			getNetContent(0, ParamsPostData.paramsMessage("7", mSharedFileUtils.getSN(), id, count));
		} else {
			listView_message.onRefreshComplete();
			listView_message.setResultSize(0, false);
			ToastView.setToast(getActivity(), getResources().getString(com.jallalor.utils.R.string.no_network));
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
		switch (v.getId()) {
			case R.id.linearBack:
				getActivity().finish();
				break;
			case R.id.linearRight:
				Intent intent = new Intent(getActivity(), SetMessagePushActivity.class);
				startActivityForResult(intent, 0);
				break;
		}
	}

	@Override
	public void onLoad() {
		if (NetWorkWhetherConnect.isNetworkAvailable(getActivity())) {
			getNetContent(1, ParamsPostData.paramsMessage("7", mSharedFileUtils.getSN(), id, count));
		} else {
			listView_message.onLoadComplete();
			listView_message.setResultSize(0, true);
			ToastView.setToast(getActivity(), getResources().getString(com.jallalor.utils.R.string.no_network));
		}
	}

	@Override
	public void onRefresh() {
		// Reset before the parameters are built, so the refresh request always sends 0.
		id = 0;
		if (NetWorkWhetherConnect.isNetworkAvailable(getActivity())) {
			getNetContent(0, ParamsPostData.paramsMessage("7", mSharedFileUtils.getSN(), id, count));
		} else {
			listView_message.onRefreshComplete();
			listView_message.setResultSize(0, false);
			ToastView.setToast(getActivity(), getResources().getString(com.jallalor.utils.R.string.no_network));
		}
	}
}
