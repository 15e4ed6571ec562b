/*
 * Shows a user's paged history of check records from a server and, depending on an int intent
 * extra, either lets the user browse, multi-select and delete records (modes 0 and 1) or pick one
 * record and return it as a result (mode 4). Each page request goes through getNetContent. On
 * success it parses the JSON into ReplayInfo objects and appends them to three parallel lists
 * (listResult for the adapter, listResultInfo, and listDtcCount), which must stay index-aligned.
 * The field id holds the running record offset for the next page. Pull-down resets that offset and
 * replaces the lists. Pull-up appends. A successful delete request removes the checked rows
 * locally through removeData.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallalor.mtb.R;
import com.jallalor.mtb.activity.service.SPriceRepairActivity;
import com.jallalor.mtb.adapter.CheckSystemRecordAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.dialog.PromptDialog;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.infor.ReplayInfo;
import com.jallalor.mtb.interfaceclass.IsingleCheckboxSelect;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.Config;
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
 * 检测系统历史记录界面
 *
 */
public class CheckSystemRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>,IsingleCheckboxSelect {

    private static final String TAG = "==CheckSystemRecordActivity";
    private LinearLayout linear_editrecord_delete;// 正在编辑时显示的下边的按钮布局
    private PullToRefreshListView pull_refresh_list;// 可上拉加载更多的记录列表
    private List<Map<String, Object>> listPart;// 保存一次加载的数据，便于加入总列表中
    private List<Map<String, Object>> listResult;// 已加载的所有数据都在这里
    private List<Map<String, Object>> listChoose;// 保存用户已选择的数据
    private CheckSystemRecordAdapter adapter;// 适配器
    private TextView tv_title;// 标题
    List<ReplayInfo>listResultInfo;//已加载的所有记录
    /**
     * Screen mode read from the "checkssytemrecord" extra. Only 0, 1 and 4 are handled: they
     * choose the title, the adapter mode, the request parameters and what a row click does.
     */
    private int getIntentTemp;


    //已加载的记录数，作为下次加载的起始位置
    private int id = 0;



    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;//返回按钮布局
    @ViewInject(R.id.linearRight)
    private LinearLayout linearRight;//编辑按钮布局
    @ViewInject(R.id.tvRight)
    private TextView tvRight;//编辑按钮文字

    private Button bnCommitFaultSystem;//选择提交按钮
    private List<Integer>listDtcCount;//每条记录中有DTC的系统个数
    private List<Integer>listDtcCountPart;//每次加载得到的每条记录中有DTC的系统个数

    /**
     * Index into listResultInfo of the record picked in mode 4, or -1 when nothing is picked. It
     * is set only by checkboxSelect.
     */
    private int positionChooseSprice=-1;

    /**
     * Read from shared preferences when the screen is created and also kept across instance state.
     * Every request sends it.
     */
    private String username;

    /**
     * Order matters here. View injection must run before initView(), because initView uses the
     * injected linearRight and tvRight. initView() must in turn run before the branch below,
     * because it sets getIntentTemp. The first page is requested from offset id (0 at this point),
     * with a page size of 15 and the progress dialog shown (isFirst true).
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_system_record);
        x.view().inject(this);
        username = mSharedFileUtils.getUserName();
        initView();
        // 如果当前网络可用，加载记录
        if (NetWorkWhetherConnect.isNetworkAvailable(this)) {
            if (getIntentTemp==0) {
                // Modes 0 and 1 send the same request except for the last argument. Mode 4 uses a
                // different first argument and omits that last argument.
                getNetContent(0,true, false,ParamsPostData.paramsCheckRecord("74",username,""+id,"15","1"));
            }else if (getIntentTemp==1){
                getNetContent(1,true, false,ParamsPostData.paramsCheckRecord("74",username,""+id,"15","2"));
            }
            else if (getIntentTemp==4){
                getNetContent(4,true, false,ParamsPostData.paramsCheckRecord("93",username,""+id,"15"));
            }
        }
        //如果当前网络不可用，提示无网络
        else {
            ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * 加载一些最初的数据集合
     */
    public void setInstance() {
        // Creates every list empty before the adapter is built. The adapter is handed listResult
        // and listDtcCount themselves, so later code must clear or add to these same instances and
        // never replace them.
        listPart = new ArrayList<>();
        listResult = new ArrayList<>();
        listResultInfo = new ArrayList<>();
        listChoose = new ArrayList<>();
        listDtcCount = new ArrayList<>();
        listDtcCountPart = new ArrayList<>();
    }

    /**
     * 保存临时信息
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the username is kept. Loaded records and the offset id are not saved here.
        outState.putString("username", username);


    }


    /**
     * 恢复临时信息
     *
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        username = savedInstanceState.getString("username");

    }

    /**
     * 加载首次信息，初始化控件
     */
    private void initView() {
        // The delete icon, the right-hand title button and the commit button all route their
        // clicks to onClick below.
        findViewById(R.id.iv_checkrecord_delete).setOnClickListener(this);
        linear_editrecord_delete = (LinearLayout) findViewById(R.id.linear_editrecord_delete);
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        pull_refresh_list.setOnItemClickListener(this);
        pull_refresh_list.setOnRefreshListener(this);
        // BOTH enables pull-down, which reloads from offset 0 through onPullDownToRefresh, and
        // pull-up, which loads the next page through onPullUpToRefresh.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        tv_title= (TextView) findViewById(R.id.tvMainTitle);
        setBack(R.drawable.back_new);
        setTitleLeftListener();
        bnCommitFaultSystem= (Button) findViewById(R.id.bnCommitFaultSystem);
        // 加载一些保存的信息
        setInstance();

        // getExtras() is dereferenced directly, so the starting intent is expected to carry
        // extras.
        getIntentTemp=getIntent().getExtras().getInt("checkssytemrecord");
        if (getIntentTemp==0){
            tv_title.setText(getResources().getString(R.string.check_bottom_record));
            linearRight.setOnClickListener(this);
            tvRight.setText(getResources().getString(R.string.manager_record_edit));
            tvRight.setVisibility(View.VISIBLE);
            adapter=new CheckSystemRecordAdapter(this,listResult,0,tv_title,listDtcCount);
        }else if (getIntentTemp==1){
            tv_title.setText(getResources().getString(R.string.check_bottom_record));
            linearRight.setOnClickListener(this);
            tvRight.setText(getResources().getString(R.string.manager_record_edit));
            tvRight.setVisibility(View.VISIBLE);
            adapter=new CheckSystemRecordAdapter(this,listResult,1,tv_title,listDtcCount);
        }else if (getIntentTemp==4){
            // Mode 4 has no edit button. It shows the commit button instead and passes this
            // activity to the adapter as the IsingleCheckboxSelect callback, so row checkbox
            // changes reach checkboxSelect.
            bnCommitFaultSystem.setVisibility(View.VISIBLE);
            bnCommitFaultSystem.setOnClickListener(this);
            tv_title.setText(getResources().getString(R.string.title_sprice_record));
            adapter=new CheckSystemRecordAdapter(this,listResult,4,tv_title,listDtcCount,this);

        }
        pull_refresh_list.setAdapter(adapter);
    }

    /**
     * 获取网络信息
     *
     * @param params 获取网络数据需要的参数
     */
    public void getNetContent(final int judge, final boolean isFirst, final boolean isRefresh, RequestParams params) {
        // 发送请求
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.post("http://records.example:5566", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonString = new String(responseBody);
                String result = JsonHelper.getMapResult(jsonString);
                try {
                    // Once the activity is finishing, the response is ignored so that no views or
                    // lists of a closing screen are touched.
                    if (!isFinishing()) {
                        pull_refresh_list.onRefreshComplete();
                        // Only the "1000" result processes the body. Any other code is compared
                        // against the keys of Config.setNetReturnToast(4), and the matching text
                        // is toasted. A code with no matching key shows nothing.
                        if (result.equals("1000")) {
                            if (judge==0||judge==1||judge==4) {

                                // The page buffers are emptied first so that only this response's
                                // records get appended below.
                                listPart.clear();
                                listDtcCountPart.clear();
                                try {
                                    List<ReplayInfo> listPartInfo = DateNow.setJsonReplay2(jsonString, new String[]{"TIME", "SCORE", "ID","SYSTEMCOUNT","STATE"}, new String[]{"SYSTEMID", "SYSTEMNAME","DTC","DTCCOUNT"}, "RESULTS","SYSTEMS");
                                    // A refresh clears the loaded lists only when the new page has
                                    // records. An empty refresh keeps the old rows and shows
                                    // record_null. An empty pull-up shows nothing_more.
                                    if (listPartInfo != null && listPartInfo.size() != 0) {
                                        if (isRefresh) {
                                            setRefreshState();
                                        }

                                        for (int i = 0; i < listPartInfo.size(); i++) {
                                            listPart.add(listPartInfo.get(i).getMap_replay());
                                            List<Map<String, Object>> listM = listPartInfo.get(i).getList_replay();
                                            // Each record's systems are deduplicated before
                                            // counting. The count is the number of systems whose
                                            // DTCCOUNT parses to a non-zero int. A missing value
                                            // becomes the string "null" through concatenation,
                                            // fails to parse and counts as 0. For example, systems
                                            // with DTCCOUNT "2", "0" and missing give dtccount 1.
                                            listM = DateNow.clearRepeat(listM);//去重
                                            int dtccount=0;//存储DTCCOUNT有值的个数
                                            for (int j=0;j<listM.size();j++){
                                                int dtccount2 = 0;
                                                try {
                                                    dtccount2= Integer.parseInt(listM.get(j).get("DTCCOUNT")+"");
                                                }catch (Exception e){
                                                    dtccount2= 0;
                                                }
                                                if (dtccount2!=0){
                                                    dtccount++;
                                                }
                                            }
                                            listDtcCountPart.add(dtccount);

                                        }

                                        if (listPart != null && listPart.size() != 0) {
                                            // The offset advances by the page size actually
                                            // received. After a first page of 15 rows, id is 15,
                                            // and the next pull-up asks from 15. All three lists
                                            // grow by the same count, which keeps their indices
                                            // aligned.
                                            id = id + listPart.size();
                                            listResult.addAll(listPart);
                                            listResultInfo.addAll(listPartInfo);
                                            listDtcCount.addAll(listDtcCountPart);
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        if (isRefresh) {
                                            ToastView.setToast(context, getString(R.string.record_null));
                                        } else {
                                            ToastView.setToast(context, getString(R.string.nothing_more));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else if (judge==3) {
                                removeData();
                            }

                        } else {
                            Map<String, String> map = Config.setNetReturnToast(4);
                            Set<String> keys = map.keySet();
                            for (String key : keys) {
                                if (result.equals(key)) {
                                    ToastView.setToast(getApplicationContext(), map.get(key));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    ToastView.setToast(getApplicationContext(), Config.setNetReturnToast(4).get(Config.FAIL_OTHER));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only stops the refresh indicator. No message is shown on a failed request.
                pull_refresh_list.onRefreshComplete();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (isFirst||judge==3) {
                    CustomProgress.show(CheckSystemRecordActivity.this, null, true, false, null);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFirst||judge==3) {
                    CustomProgress.dismissDialog();
                }
            }
        });
    }

    /**
     * The loop walks the original row indices, because the check map is keyed by index as it was
     * before deletion. Each removal shifts later rows up, so the data index is i minus the number
     * of rows already removed, measured as the drop in adapter.getCount(). For example, with 5
     * rows and rows 1 and 3 checked, row 1 is removed at position 1, then row 3 is removed at 3 -
     * (5 - 4) = 2. id is lowered for each removal so that the next page offset matches the
     * remaining rows.
     */
    public void removeData() {
        if (adapter!=null) {
            Map<Integer, Boolean> map = adapter.getCheckMap();
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                // 已删除的条数会使后面的下标前移
                int position = i - (count - adapter.getCount());
                if (map.get(i) != null && map.get(i)) {
                    adapter.getCheckMap().remove(i);
                    adapter.removeData(position);
                    listResultInfo.remove(position);
                    listDtcCount.remove(position);
                    id--;
                }
            }

            // After deletion the selection is reset and the title is restored to its default.
            adapter.chearCheckMap();
            adapter.configCheckMap(false);
        }
        adapter.notifyDataSetChanged();
        tv_title.setText(getResources().getString(R.string.check_bottom_record));
    }
    /**
     * 删除界面
     */
    public void setDeleteRoute() {
        PromptDialog.showDialog(this, getResources().getString(R.string.dialog_delete_route),
                getResources().getString(R.string.dialog_no), getResources().getString(R.string.delete_yes3),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.button_prompt_yes:
                                PromptDialog.dismissDialog();
                                //把用户选择的记录缓存到listChoose中来
                                //设置删除所选中的记录
                                List<Map<String, Object>> listChoose=adapter.getChooseListData();

                                try {
                                    //网络可用
                                    if (NetWorkWhetherConnect.isNetworkAvailable(CheckSystemRecordActivity.this)) {
                                        getNetContent(3,false, false, ParamsPostData.paramsDeleteRoute("83", username, DateNow.getJson2(listChoose)));
                                    }
                                    else {
                                        ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case R.id.button_prompt_no:
                                PromptDialog.dismissDialog();
                                break;
                            default:
                                break;
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //删除所选择的记录
            case R.id.iv_checkrecord_delete:
                // Deletion is offered only when at least one row is checked. Otherwise a toast
                // asks the user to choose records.
                listChoose = adapter.getChooseListData();

                if (listChoose != null && listChoose.size() != 0)
                    setDeleteRoute();
                else {
                    ToastView.setToast(getApplicationContext(), getResources().getString(R.string.route_delete_choose_check));
                }
                break;
            case R.id.bnCommitFaultSystem://提交按钮
                // If nothing is picked, the screen closes without setting a result. Otherwise it
                // returns result code 200 with the picked ReplayInfo under "faultsystem".
                if (positionChooseSprice==-1){
                    finish();
                }else {
                    Intent intent=new Intent(this,SPriceRepairActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("faultsystem",listResultInfo.get(positionChooseSprice));
                    intent.putExtras(bundle);
                    setResult(200,intent);
                    finish();
                }

                break;
            case R.id.linearBack:{
                // The edit button text doubles as the mode flag. While it reads
                // manager_record_edit the screen is not editing and back closes it. Otherwise back
                // only leaves edit mode.
                if (tvRight.getText().toString().equals(getResources().getString(R.string.manager_record_edit))){
                    finish();
                }else {
                    setTouchState();
                }
            }
            break;
            case R.id.linearRight:
                // The button cycles through edit, then choose-all, then choose-none, then
                // choose-all again. Its label always names the next action, so the first press
                // turns on checkboxes, and later presses select or clear all rows.
                linear_editrecord_delete.setVisibility(View.VISIBLE);
                if (tvRight.getText().toString().equals(getResources().getString(R.string.manager_record_edit))){
                    tvRight.setText(getResources().getString(R.string.title_edit_recordroute_chooseall));
                    adapter.setCheckBox(true);//设置是否选择
                    adapter.notifyDataSetChanged();//更新adapter中的数据以及状态
                }else if (tvRight.getText().toString().equals(getResources().getString(R.string.title_edit_recordroute_chooseall))){
                    tvRight.setText(getResources().getString(R.string.title_edit_recordroute_choosenull));
                    adapter.configCheckMap(true);//设置是否选择
                    adapter.notifyDataSetChanged();//更新adapter中的数据以及状态
                }else if (tvRight.getText().toString().equals(getResources().getString(R.string.title_edit_recordroute_choosenull))){
                    tvRight.setText(getResources().getString(R.string.title_edit_recordroute_chooseall));
                    adapter.configCheckMap(false);//设置是否选择
                    adapter.notifyDataSetChanged();//更新adapter中的数据以及状态
                }

                break;
            default:
                break;
        }
    }

    /**
     * Leaves edit mode. It hides the delete bar, restores the edit label and hides the row
     * checkboxes. The check state itself is not cleared here.
     */
    private void setTouchState() {
        linear_editrecord_delete.setVisibility(View.GONE);
        tvRight.setText(getResources().getString(R.string.manager_record_edit));
        adapter.setCheckBox(false);//设置是否选择
        adapter.notifyDataSetChanged();//更新adapter中的数据以及状态
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position runs one ahead of listResultInfo in this list view, so each lookup below
        // subtracts one.
        if (getIntentTemp==0||getIntentTemp==1) {
            if (tvRight.getText().toString().equals(getResources().getString(R.string.manager_record_edit))) {
                //跳转到历史记录详情页面
                Intent intent=new Intent(this,CheckReportActivity.class);
                Bundle bundle=new Bundle();
                if (getIntentTemp==0) {
                    bundle.putInt("checkreport", 0);
                    bundle.putSerializable("check_report", listResultInfo.get(position-1));//注意减一
                }
                else if (getIntentTemp==1){
                    bundle.putInt("checkreport", 1);
                    bundle.putSerializable("check_report",listResultInfo.get(position-1));//注意减一
                }
                intent.putExtras(bundle);
                startActivity(intent);
            } else {//编辑时
                // In edit mode a tap toggles the row's checkbox through the ViewHolder stored in
                // the row tag. The title then shows the number of selected rows, or returns to the
                // default title when none are selected.
                if (view.getTag() instanceof CheckSystemRecordAdapter.ViewHolder) {
                    CheckSystemRecordAdapter.ViewHolder holder = (CheckSystemRecordAdapter.ViewHolder) view.getTag();
                    holder.checkBoxCheckRecord.toggle();
                    int temp=adapter.getChooseData();
                    if (temp==0){
                        tv_title.setText(getResources().getString(R.string.check_bottom_record));
                    }else {
                        tv_title.setText(getResources().getString(R.string.title_edit_recordroute_choose)+temp+getResources().getString(R.string.title_edit_recordroute_count));
                    }
                    adapter.reclyZero();
                }
            }
        }
        else if (getIntentTemp==4){
            Intent intent=new Intent(this,CheckReportActivity.class);
            Bundle bundle=new Bundle();
            bundle.putInt("checkreport",4);
            bundle.putSerializable("check_report", listResultInfo.get(position-1));
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }




    /**
     * 需要刷新时，把缓存清除，重新获取网络数据
     */
    public void setRefreshState() {

        // Clears only the lists holding loaded records. The page buffers are cleared by
        // getNetContent itself, and the offset is reset by onPullDownToRefresh before the request
        // is sent.
        listResult.clear();
        listResultInfo.clear();
        listDtcCount.clear();
    }

    /**
     * 刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (NetWorkWhetherConnect.isNetworkAvailable(this)) {

            // The offset is zeroed before the parameters are built, so the refresh asks for the
            // first page. isRefresh true then makes the response replace the existing rows.
            id = 0;
            if (getIntentTemp==0) {
                getNetContent(0,false, true,ParamsPostData.paramsCheckRecord("74",username,""+id,"15","1"));
            }else if (getIntentTemp==1){
                getNetContent(1,false, true,ParamsPostData.paramsCheckRecord("74",username,""+id,"15","2"));
            }
            else if (getIntentTemp==4){
                getNetContent(4,false, true,ParamsPostData.paramsCheckRecord("93",username,""+id,"15"));
            }

        } else {
            ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
            // Without network no request is sent, so the refresh indicator has to be stopped here,
            // or it would keep spinning.
            pull_refresh_list.onRefreshComplete();
        }
    }

    /**
     * 加载
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (NetWorkWhetherConnect.isNetworkAvailable(this)) {
            if (getIntentTemp==0) {
                // Requests the next page from the current offset id without the progress dialog.
                // The response is appended to the loaded rows.
                getNetContent(0,false, false,ParamsPostData.paramsCheckRecord("74",username,""+id,"15","1"));
            }else if (getIntentTemp==1){
                getNetContent(1,false, false,ParamsPostData.paramsCheckRecord("74",username,""+id,"15","2"));
            } else if (getIntentTemp==4){
                getNetContent(4,false, false,ParamsPostData.paramsCheckRecord("93",username,""+id,"15"));
            }


        } else {
            ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
            pull_refresh_list.onRefreshComplete();
        }
    }

    @Override
    public void checkboxSelect(boolean isSelect, int position) {
        // Keeps the commit button in step with the single selection. Selecting a row enables it
        // and records the position, and deselecting disables it and resets the position to -1.
        if (isSelect){
            bnCommitFaultSystem.setEnabled(true);
            positionChooseSprice=position;
        }else {
            bnCommitFaultSystem.setEnabled(false);
            positionChooseSprice=-1;
        }
    }
}
