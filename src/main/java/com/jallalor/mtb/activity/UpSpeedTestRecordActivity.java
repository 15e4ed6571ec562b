/*
 * Shows a user's speed-up test records in a pull-to-refresh list, loaded from a server page by
 * page, and lets the user select and delete records or open one as a report. Initial load and
 * pull-down call getNetData with refresh true and offset 0, which replaces the list; pull-up
 * appends the next page from the offset kept in id. getNetContent posts every request and, on a
 * "1000" result, either merges a page into list (judge 0) or removes the checked rows locally
 * (judge 1). The text of tvRight is the mode state: the edit label means normal mode, and either
 * select label means edit mode with checkboxes shown. onClick, onBackPressed and onItemClick all
 * branch on that text.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallalor.mtb.R;
import com.jallalor.mtb.adapter.UpSpeedRecordAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.dialog.PromptDialog;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.LogPrint;
import com.jallalor.mtb.utils.ParamsPostData;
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
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 云提速测试记录 Activity
 */

public class UpSpeedTestRecordActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>
        ,AdapterView.OnItemClickListener{

    private static final String TAG = "==UpSpeedTestRecordActivity";
    //异步加载更多和下拉刷新
    private PullToRefreshListView pull_refresh_list;
    /**
     * Backs the adapter: it is handed to the adapter in initView, and later code changes it in
     * place and then calls notifyDataSetChanged.
     */
    private List<Map<String, Object>> list; //保存数据
    /**
     * Checked records taken from the adapter just before a delete; they are serialized into the
     * delete request.
     */
    List<Map<String, Object>> listChoose;
    /**
     * Rows parsed from the most recent non-empty list response; onItemClick opens a report only
     * while it is non-empty.
     */
    private List<Map<String, Object>> listResult;
    //适配器
    private UpSpeedRecordAdapter adapter;
    //刷新参数
    private int id = 0;
    /**
     * Page size sent with every list request. The id field above is the offset for the next
     * request: it grows by each response's COUNT, shrinks by the number of rows deleted, and is
     * reset to 0 on pull-down.
     */
    private int count = 15;
    /**
     * Read from shared preferences on creation and also kept across instance-state save and
     * restore.
     */
    private String username;

    //UI控件

    //顶部设置栏
    @ViewInject(R.id.tvRight)
    private TextView tvRight;
    @ViewInject(R.id.linearRight)
    private LinearLayout linearRight;
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;
    /**
     * Besides the screen title, shows the number of selected rows while in edit mode.
     */
    private TextView tv_title;
    private ImageView iv_upspeed_delete;
    /**
     * Holds the delete icon; it is made visible on entering edit mode and hidden again on leaving
     * it.
     */
    private LinearLayout linear_upspeed_delete;

    //初始化布局
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_up_speed_test_record);
        // Fills the @ViewInject fields from the layout just set, so it must follow setContentView
        // and precede initView, which uses those fields.
        x.view().inject(this);
        username=mSharedFileUtils.getUserName();
        initView();
        // First load from offset 0; refresh true clears the list, and isFirst true shows the
        // progress dialog for this request.
        getNetData(true,id,true);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
    }

    //顶部设置栏
    private void initView() {
        // Clicks here reach onClick, which leaves edit mode or finishes the screen.
        linearBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
        tv_title=(TextView) findViewById(R.id.tvMainTitle);
        tv_title.setText(getResources().getString(R.string.title_upspeed_record));
        // The right button steps through edit, select all and select none in onClick.
        linearRight.setOnClickListener(this);
        tvRight.setText(getResources().getString(
                R.string.manager_record_edit));
        tvRight.setVisibility(View.VISIBLE);
        pull_refresh_list = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
        pull_refresh_list.setOnItemClickListener(this);
        pull_refresh_list.setOnRefreshListener(this);
        // BOTH enables pull-down (onPullDownToRefresh) as well as pull-up (onPullUpToRefresh).
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        linear_upspeed_delete=(LinearLayout)findViewById(R.id.linear_upspeed_delete);
        iv_upspeed_delete=(ImageView) findViewById(R.id.iv_upspeed_delete);
        iv_upspeed_delete.setOnClickListener(this);
        list = new ArrayList<>();
        listResult = new ArrayList<>();
        // The list passed in is the same field that getNetContent and removeData later change.
        adapter = new UpSpeedRecordAdapter(UpSpeedTestRecordActivity.this, list,false,tv_title);
        pull_refresh_list.setAdapter(adapter);

    }

    /**
     * 封装的网络数据解析
     * @param judge = 0 刷新
     * @param judge = 1  删除
     */
    public void getNetContent(final boolean refresh,final int judge,final Boolean isFirst,RequestParams params ){
        // Shared sender for list and delete requests. judge picks the success branch (0 list page,
        // 1 delete), refresh clears the list before a page is added, and isFirst shows and
        // dismisses the progress dialog.
        AsyncHttpClient client=new AsyncHttpClient();
        client.post("http://api.example:5566", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        // Decodes the body with the platform default charset.
                        final String jsonString = new String(arg2);
                        try {
                            //如果页面关闭停止加载数据
                            if(!isFinishing()){
                                if(LogPrint.printLog()){
                                    Log.i("======UpSpeedTestRecordActivity", "===jsonString=="+jsonString);
                                }
                                //判断网络返回状态
                                String result = JsonHelper.getMapResult(jsonString);
                                // Only the result string "1000" leads into the list or delete
                                // handling; any other code goes to the toast lookup below.
                                if(result.equals("1000")){
                                    //======刷新==========
                                    if(judge==0){
                                        //刷新完成
                                        pull_refresh_list.onRefreshComplete();
                                        Map<String,Object> map=null;
                                        int count;
                                        try {
                                            //解析查询条目的数量
                                            map=JsonHelper.jsonStringToMap(jsonString, new String[]{"COUNT"},null);
                                            count=Integer.parseInt(map.get("COUNT").toString());
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                            pull_refresh_list.onRefreshComplete();
                                            return;
                                        }
                                        if(map!=null){
                                            // True for the first load and for pull-down, so the
                                            // old rows are dropped and the new page replaces them.
                                            if(refresh&&list!=null){
                                                list.clear();
                                                adapter.notifyDataSetChanged();
                                            }
                                            //当数量不为0的时候执行网路数据解析成list集合
                                            if(count!=0){
                                                listResult.clear();
                                                // Moves the offset past this page. Example: id 0 and
                                                // COUNT 15 give id 15, so the next pull-up asks for
                                                // records from offset 15.
                                                id = id + count;
                                                try {
                                                    // Each RESULTS entry becomes a map with these keys;
                                                    // onItemClick later reads ID, USEDTIME and PARAM
                                                    // from it.
                                                    listResult = JsonHelper.jsonStringToList
                                                            (jsonString,
                                                                    new String[] {
                                                                            "USEDTIME", "TIME", "RANKING", "ID","PARAM"
                                                                    }, "RESULTS");
                                                    list.addAll(listResult);
                                                    //list为空的时候toast提示
                                                    if (list==null||list.size()==0) {
                                                        ToastView.setToast(getApplicationContext(), getResources()
                                                                .getString(R.string.text_upspeed_nothing));
                                                    }
                                                    adapter.notifyDataSetChanged();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }else if (list.size()==0) {
                                                ToastView.setToast(getApplicationContext(), getResources()
                                                        .getString(R.string.text_upspeed_nothing));
                                            }
                                        }else{
                                            //刷新完成
                                            pull_refresh_list.onRefreshComplete();
                                        }
                                        //======删除==========
                                    }else if (judge==1) {
                                        // Runs only after the server accepts the delete. The
                                        // number of rows removed locally is subtracted from id so
                                        // load-more resumes at the right offset. Example: 30
                                        // loaded, 3 deleted, id goes from 30 to 27.
                                        int before = adapter.getCount();
                                        removeData();
                                        id = id - (before - adapter.getCount());
                                        adapter.reclyZero();
                                        ToastView.setToast(getApplicationContext(), getResources()
                                                .getString(R.string.delete_success));
                                    }
                                    //======服务器或者其他错误==========
                                }else{
                                    // Maps result codes to messages; only a code found among its
                                    // keys produces a toast, and any other code shows nothing.
                                    Map<String, String> map = Config.setNetReturnToast(2);
                                    Set<String> keys = map.keySet();
                                    for (String key : keys) {
                                        if (result.equals(key)) {
                                            ToastView.setToast(getApplicationContext(), map.get(key));
                                        }
                                    }
                                }

                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                          Throwable arg3) {
                        // Runs for both request kinds; the pull indicator is stopped only for list
                        // requests, since a delete never starts one.
                        ToastView.setToast(getApplicationContext(), getResources().getString(R.string.net_noresponse));
                        if(isFirst){
                            CustomProgress.dismissDialog();
                        }
                        //刷新完成
                        if(judge==0){
                            //刷新完成
                            pull_refresh_list.onRefreshComplete();
                        }
                    }
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog is used only for the first load and for deletes;
                        // pull refreshes rely on the list's own indicator.
                        if(isFirst){
                            CustomProgress.show(UpSpeedTestRecordActivity.this, null, true, false, null);
                        }
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if(isFirst){
                            CustomProgress.dismissDialog();
                        }
                    }
                });
    }

    //删除记录弹出框
    public void setDeleteUpSpeed() {
        // Confirmation before deleting; only the yes button sends a request, and the no button
        // just closes the dialog.
        PromptDialog.showDialog(this,
                getResources().getString(R.string.dialog_delete_yes),
                getResources().getString(R.string.dialog_no),
                getResources().getString(R.string.dialog_yes),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.button_prompt_no:
                                PromptDialog.dismissDialog();
                                break;
                            case R.id.button_prompt_yes:
                                PromptDialog.dismissDialog();
                                // Reads the selection again at confirm time rather than reusing
                                // the value from onClick.
                                listChoose = adapter.getChooseListData();
                                try {
                                    // Without a network only a toast is shown and the checked rows
                                    // stay as they are.
                                    if(NetWorkWhetherConnect.isNetworkAvailable(UpSpeedTestRecordActivity.this)){
                                        if (LogPrint.printLog()) {
                                            Log.i("==UpSpeedTestRecordActivity", "=paramsDeleteRoute="
                                                    +ParamsPostData.paramsDeleteRoute("84",username,
                                                    DateNow.getJson2(listChoose)));
                                        }
                                        // judge 1 routes the response to the delete branch;
                                        // refresh false keeps the list; isFirst true shows the
                                        // progress dialog.
                                        getNetContent(false,1,true,ParamsPostData.paramsDeleteRoute("84",username,
                                                DateNow.getJson2(listChoose)));
                                    }else{
                                        ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
                                    }
                                } catch (JSONException e) {
                                    // A JSONException while serializing the selection stops the
                                    // delete with no request sent.
                                    e.printStackTrace();
                                }
                                break;
                        }

                    }
                });

    }
    //============删除list条目数据===========
    public void removeData() {
        // Removes the checked rows from the adapter. The check map is keyed by each row's position
        // before any removal, while the adapter shrinks as rows go.
        if (adapter != null) {
            Map<Integer, Boolean> map = adapter.getCheckMap();
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                /**
                 * =============为了记录就不了循环删除后角标打乱====
                 * =====初始化的时候key为按照从list到下标0顺序填写
                 * ======而adapter.getCount()会变化， ====
                 */
                int position = i - (count - adapter.getCount());
                if (map.get(i) != null && map.get(i).booleanValue()) {
                    adapter.getCheckMap().remove(i);
                    adapter.removeData(position);
                }

            }
            // Resets the checks for the remaining rows to unchecked, the same reset that entering
            // edit mode uses.
            adapter.chearCheckMap();
            adapter.configCheckMap(false);
            adapter.notifyDataSetChanged();
        }
    }
    //================================================================================
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //保存数据
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here and read back in onRestoreInstanceState.
        outState.putString("username", username);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        username = savedInstanceState.getString("username");
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle the click first; the cases below cover this screen's own
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_upspeed_delete:
                // A delete needs at least one checked row; otherwise only a prompt toast is shown.
                listChoose = adapter.getChooseListData();
                if(listChoose==null||listChoose.size()==0){
                    ToastView.setToast(getApplicationContext(), getResources().getString(R.string.upspeed_delete_report));
                }else{
                    setDeleteUpSpeed();
                }
                break;
            case R.id.linearRight:
                //编辑状态
                if (tvRight.getText().toString().equals(getResources().getString(R.string.manager_record_edit))) {
                    //设置删除按钮显示
                    linear_upspeed_delete.setVisibility(View.VISIBLE);
                    tvRight.setText(getResources().getString(R.string.title_edit_recordroute_chooseall));
                    adapter.setCheckBox(true);
                    //保存到map集合
                    adapter.configCheckMap(false);
                    adapter.notifyDataSetChanged();
                    //点击全选
                } else if (tvRight.getText().toString().equals(getResources().getString(R.string.title_edit_recordroute_chooseall))) {
                    tvRight.setText(getResources().getString(R.string.title_edit_recordroute_choosenull));
                    adapter.configCheckMap(true);
                    adapter.notifyDataSetChanged();
                    //点击全空
                } else if (tvRight.getText().toString().equals(getResources().getString(R.string.title_edit_recordroute_choosenull))) {
                    tvRight.setText(getResources().getString(R.string.title_edit_recordroute_chooseall));
                    adapter.configCheckMap(false);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.linearBack:
                // In edit mode the back control leaves edit mode, hiding the checkboxes and the
                // delete bar, instead of closing the screen.
                if (tvRight.getText().toString().equals(getResources().getString(R.string.title_edit_recordroute_chooseall))||tvRight.getText().toString().equals(getResources().getString(R.string.title_edit_recordroute_choosenull))) {
                    setTouchState();
                    linear_upspeed_delete.setVisibility(View.GONE);
                    tvRight.setText(getResources().getString(R.string.manager_record_edit));
                    adapter.setCheckBox(false);
                    adapter.notifyDataSetChanged();
                } else {
                    finish();
                }
                break;
        }
    }

    //============从全选或选择非全选的状态返回到正常状态===============
    private void setTouchState() {
        // Restores the plain title, which in edit mode showed the selection count.
        tvRight.setText(getResources().getString(R.string.manager_record_edit));
        tv_title.setText(getResources().getString(R.string.title_upspeed_record));
    }
    //===========从编辑状态返回到正常状态==============
    @Override
    public void onBackPressed() {
        // Same edit-mode check as the back icon in onClick, so the system back key first leaves
        // edit mode.
        if (tvRight.getText().toString().equals(getResources().getString(R.string.title_edit_recordroute_chooseall))||tvRight.getText().toString().equals(getResources().getString(R.string.title_edit_recordroute_choosenull))) {
            setTouchState();
            linear_upspeed_delete.setVisibility(View.GONE);
            tvRight.setText(getResources().getString(R.string.manager_record_edit));
            adapter.setCheckBox(false);
            adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 请求参数方法
     */
    public void getNetData(boolean refresh,int id,boolean isFirst){
        // Sends the offset and page size as strings; with no network only a toast is shown.
        if(NetWorkWhetherConnect.isNetworkAvailable(UpSpeedTestRecordActivity.this)){
            if(LogPrint.printLog()){
                Log.i("====UpSpeedTestRecordActivity", "==paramsUpspeed=="+ParamsPostData.paramsUpspeed("76",username,
                        "" + id, "" + count));
            }
            // judge 0 routes the response to the list branch of getNetContent.
            getNetContent(refresh,0,isFirst,ParamsPostData.paramsUpspeed("76",username,
                    "" + id, "" + count));
        }else{
            ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
        Log.i("======UpSpeedTestRecordActivity", "===onItemClick==");
        //当list不为0时执行显示报告详情
        if (tvRight.getText().toString().equals(getResources().getString(R.string.manager_record_edit))) {
            // Requires that the last loaded page had rows before opening a report.
            if(listResult!=null&&listResult.size()!=0){
                Intent intent=new Intent(UpSpeedTestRecordActivity.this,UpSpeedReportActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("upspeedid",""+list.get(arg2-1).get("ID"));
                bundle.putString("upspeedtime",""+list.get(arg2-1).get("USEDTIME"));
                bundle.putString("upspeedparams",""+list.get(arg2-1).get("PARAM"));
                // Always false for reports opened from this list.
                bundle.putBoolean("isChicking",false);
                intent.putExtras(bundle);
                if (LogPrint.printLog()) {
                    Log.i("==UpSpeedTestRecordActivity", "=listResult--id="+list.get(arg2-1).get("ID"));
                }
                startActivity(intent);
            }
            //编辑状态
        }else{
            if (view.getTag() instanceof UpSpeedRecordAdapter.ViewHolder) {
                int temp;
                UpSpeedRecordAdapter.ViewHolder tag = (UpSpeedRecordAdapter.ViewHolder) view.getTag();
                // In edit mode the title shows the number of chosen rows, or the plain title when
                // none are chosen.
                temp=adapter.getChooseData();
                Log.i("======UpSpeedTestRecordActivity", "===onItemClick2222===="
                        +"=temp="+temp);
                if(temp==0){
                    tv_title.setText(getResources().getString(
                            R.string.title_upspeed_record));
                }else{
                    tv_title.setText(getResources().getString(
                            R.string.title_edit_recordroute_choose)
                            + temp + getResources().getString(
                            R.string.title_edit_recordroute_count));
                }
                //重置全选和全空按钮文字
                adapter.reclyZero();
            }
        }
        // The row's checkbox is toggled only when it is shown, so taps in normal mode never change
        // the selection.
        if (view.getTag() instanceof UpSpeedRecordAdapter.ViewHolder) {
            UpSpeedRecordAdapter.ViewHolder tag = (UpSpeedRecordAdapter.ViewHolder) view.getTag();
            if (LogPrint.printLog()) {
                Log.i("==UpSpeedTestRecordActivity", "===iTem点击执行====="
                        +tag.checkBox_upspeed.getVisibility());
            }
            if (tag.checkBox_upspeed.getVisibility() == View.VISIBLE) {
                tag.checkBox_upspeed.toggle();
                //重置全选和全空按钮文字
                adapter.getChooseData();
                adapter.reclyZero();
            }
        }

    }
//下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down resets the offset and clears the list on success, so the first page replaces
        // everything loaded; no progress dialog is shown.
        id = 0;
        getNetData(true,id,false);
    }
   //上拉加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up continues from the current offset and appends; refresh false keeps the rows
        // already loaded.
        getNetData(false,id,false);
    }
}
