/*
 * Form for adding or editing a maintenance record: mileage, date, shop and spend, plus a
 * two-column grid of maintenance items loaded from the server. The int extra "maintainrecord"
 * selects the mode. In add mode the title-bar right button saves; in edit mode it deletes,
 * bnSaveMTR saves, and the fields are filled from a serialized CareRecord. getProgarm builds the
 * item adapter for the current mode, and saving does nothing useful until that adapter exists.
 * uiLoginc validates the input before any add or edit request. Each successful request returns a
 * result code and the record position, then finishes.
 */
package com.jallalor.mtb.activity.found;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DateLastPicker;

import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.CareRecord;
import com.jallalor.cly.sdk.bean.MainProgram;
import com.jallalor.cly.sdk.bean.Program;
import com.jallalor.garagebid.subscriber.HttpSubscriber;
import com.jallalor.mtb.activity.FragmentSaveActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.adapter.MaintainProjectAdapter;
import com.jallalor.mtb.adapter.desoration.DividerGridItemDecoration;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.dialog.OkDlg;
import com.jallalor.mtb.dialog.PromptDialog;
import com.jallalor.mtb.intent.IntentArgument;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.utils.CommonUtils;
import com.jallalor.mtb.utils.LogicUtils;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MaintainRecordActivity extends BaseActivity implements View.OnFocusChangeListener {

    private EditText etSetMilesMT, etSetTimeMT, etSetShopsMT, etSetSpendMT;
    private Button bnSaveMTR;
    private RecyclerView recyclerViewMainCare;
    private List<Program> datasProject;
    /**
     * Holds the most recent dialog built by remindDlg; each call replaces it.
     */
    OkDlg okDlg;
    private GridLayoutManager gridLayoutManager;
    private MaintainProjectAdapter mAdapter;
    /**
     * Mode read from the intent; set to 0 if reading the extras throws.
     */
    private int swiActivity;
    /**
     * Set only in edit mode (default 0). It is sent back in every result intent so the caller can
     * locate the record.
     */
    private int position;
    /**
     * Set only in edit mode. It supplies the prefill values, goes to the edit-mode adapter, and
     * gives the id for edit and delete requests.
     */
    private CareRecord careRecord;
    /**
     * Upper limit for the entered mileage; when it is empty, uiLoginc skips that check.
     */
    private String currentMiles;
    private TextView tvUnitMilesMT,tvUnitMoneyMTR;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_maintain_record);
        initState();
        initView();
        currentMiles=getIntent().getExtras().getString("currentMiles");
        // Must run after initView, because the response handler picks the adapter constructor from
        // swiActivity and passes careRecord, and initView sets both.
        getProgarm(mSharedFileUtils.getGuid());
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    private void initView() {
        setBack(R.drawable.back_white);
        setBATitleColor(context.getResources().getColor(R.color.white_1));
        setBARightButtonColor(context.getResources().getColor(R.color.white_1));
        setBATitleBackColor(context.getResources().getColor(R.color.bn_company_color));
        setTitleLeftListener();
        setTitleRightListener();
        etSetMilesMT = (EditText) findViewById(R.id.etSetMilesMT);
        etSetTimeMT = (EditText) findViewById(R.id.etSetTimeMT);
        etSetShopsMT = (EditText) findViewById(R.id.etSetShopsMT);
        etSetSpendMT = (EditText) findViewById(R.id.etSetSpendMT);
        tvUnitMilesMT = (TextView) findViewById(R.id.tvUnitMilesMT);
        tvUnitMoneyMTR = (TextView) findViewById(R.id.tvUnitMoneyMTR);

        etSetMilesMT.setOnFocusChangeListener(this);
        etSetTimeMT.setOnFocusChangeListener(this);
        etSetShopsMT.setOnFocusChangeListener(this);
        etSetSpendMT.setOnFocusChangeListener(this);
        // TYPE_NULL keeps the soft keyboard from typing into the date field, so its text comes
        // only from the picker or the edit prefill.
        etSetTimeMT.setInputType(InputType.TYPE_NULL);
        etSetTimeMT.setOnClickListener(this);
        recyclerViewMainCare = (RecyclerView) findViewById(R.id.recyclerViewMainCare);
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerViewMainCare.setLayoutManager(gridLayoutManager);
        recyclerViewMainCare.setItemAnimator(new DefaultItemAnimator());
        // The divider spacing is 7 dp converted to pixels.
        recyclerViewMainCare.addItemDecoration(new DividerGridItemDecoration(context, CommonUtils.dip2px(context,7)));
        datasProject = new ArrayList<Program>();
        bnSaveMTR = (Button) findViewById(R.id.bnSaveMTR);
        // getExtras() can return null, which throws here; the catch then sets mode 0.
        try {
            swiActivity = getIntent().getExtras().getInt("maintainrecord");
        } catch (Exception e) {
            e.printStackTrace();
            swiActivity = 0;
        }
        if (swiActivity == IntentArgument.INTENT_MAINTAIN_ADD_VALUE) {
            setBARightButton(getString(R.string.tv_save));
            bnSaveMTR.setVisibility(View.GONE);
            setBAMainTitle(context.getResources().getString(R.string.tv_title_maintain_record));
        } else if (swiActivity == IntentArgument.INTENT_MAINTAIN_EDIT_VALUE) {
            setBAMainTitle(context.getResources().getString(R.string.tv_title_edit_maintain_record));
            setBARightButton(getString(R.string.delete_yes3));
            careRecord = (CareRecord) getIntent().getExtras().getSerializable("maintainedit");
            position = getIntent().getIntExtra("recordposition", 0);
            bnSaveMTR.setVisibility(View.VISIBLE);
            // Prefill happens before suggestEdit so that the initial alignment and unit labels
            // match the prefilled text.
            initEditRecord(careRecord);
            bnSaveMTR.setOnClickListener(this);
        }
        suggestEdit();
    }

    /**
     * Sets each field's initial alignment: left when empty, right when filled, and shows the km
     * and money unit labels for filled mileage and spend. It then adds watchers that repeat this
     * on every edit and also hide the unit labels when those fields are emptied. Each call adds
     * another set of watchers, so it is called once, from initView.
     */
    public void suggestEdit(){
        if(TextUtils.isEmpty(etSetMilesMT.getText().toString())){
            etSetMilesMT.setGravity(Gravity.LEFT);
        }else{
            etSetMilesMT.setGravity(Gravity.RIGHT);
            tvUnitMilesMT.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(etSetTimeMT.getText().toString())){
            etSetTimeMT.setGravity(Gravity.LEFT);
        }else{
            etSetTimeMT.setGravity(Gravity.RIGHT);
        }
        if(TextUtils.isEmpty(etSetShopsMT.getText().toString())){
            etSetShopsMT.setGravity(Gravity.LEFT);
        }else{
            etSetShopsMT.setGravity(Gravity.RIGHT);
        }
        if(TextUtils.isEmpty(etSetSpendMT.getText().toString())){
            etSetSpendMT.setGravity(Gravity.LEFT);
        }else{
            etSetSpendMT.setGravity(Gravity.RIGHT);
            tvUnitMoneyMTR.setVisibility(View.VISIBLE);
        }

        etSetMilesMT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(etSetMilesMT.getText().toString())){
                    etSetMilesMT.setGravity(Gravity.LEFT);
                    tvUnitMilesMT.setVisibility(View.GONE);
                }else{
                    etSetMilesMT.setGravity(Gravity.RIGHT);
                    tvUnitMilesMT.setVisibility(View.VISIBLE);
                }
            }
        });
        etSetTimeMT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(etSetTimeMT.getText().toString())){
                    etSetTimeMT.setGravity(Gravity.LEFT);
                }else{
                    etSetTimeMT.setGravity(Gravity.RIGHT);
                }
            }
        });
        etSetShopsMT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(etSetShopsMT.getText().toString())){
                    etSetShopsMT.setGravity(Gravity.LEFT);
                }else{
                    etSetShopsMT.setGravity(Gravity.RIGHT);
                }
            }
        });
        etSetSpendMT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(etSetSpendMT.getText().toString())){
                    etSetSpendMT.setGravity(Gravity.LEFT);
                    tvUnitMoneyMTR.setVisibility(View.GONE);
                }else{
                    etSetSpendMT.setGravity(Gravity.RIGHT);
                    tvUnitMoneyMTR.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A null record leaves all four fields as they are.
     */
    private void initEditRecord(CareRecord careRecord) {
        if (careRecord != null) {
            etSetMilesMT.setText(careRecord.getMileage());
            etSetTimeMT.setText(careRecord.getTime());
            etSetShopsMT.setText(careRecord.getMaintain_store());
            etSetSpendMT.setText(careRecord.getSpend());
        }
    }

    /**
     * Fetches the maintenance item list on the io scheduler and handles the result on the main
     * thread. Only result code "0000" creates and attaches the adapter; any other code leaves
     * mAdapter null. An error also dismisses CustomProgress.
     */
    public void getProgarm(String GUID) {
        getModel().getMainCareProgarm(GUID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<MainProgram>(this, "") {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CustomProgress.dismissDialog();
                    }

                    @Override
                    public void onNext(MainProgram mainProgram) {
                        super.onNext(mainProgram);
                        if ("0000".equals(mainProgram.getResult_code())) {
                            // The server list replaces the empty list created in initView.
                            datasProject = mainProgram.getData();
                            if (swiActivity == IntentArgument.INTENT_MAINTAIN_ADD_VALUE) {
                                mAdapter = new MaintainProjectAdapter(context, datasProject, recyclerViewMainCare, gridLayoutManager);
                            } else if (swiActivity == IntentArgument.INTENT_MAINTAIN_EDIT_VALUE) {
                                mAdapter = new MaintainProjectAdapter(context, datasProject, careRecord, recyclerViewMainCare, gridLayoutManager);
                            }
                            // If swiActivity matches neither mode, mAdapter is not assigned here
                            // and whatever it holds is attached.
                            recyclerViewMainCare.setAdapter(mAdapter);
                        }
                    }
                });
    }

    /**
     * Sends a new record. On result code "0000" it shows a toast, sets result 200 with the
     * position and finishes; any other code leaves the screen open.
     */
    public void getAddProgarm(String GUID, String MILEAGE, String TIME, String MAINTAIN_STORE, String SPEND, String PROGRAM) {
        getModel().addProgarmRecord(GUID, MILEAGE, TIME, MAINTAIN_STORE, SPEND, PROGRAM)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseBean>(this, "") {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        if ("0000".equals(baseBean.getResult_code())) {
                            ToastView.setToast(context, getString(R.string.success_add_maintain_record));
                            Intent intent = new Intent();
                            intent.setClass(MaintainRecordActivity.this, FragmentSaveActivity.class);
                            intent.putExtra("recordposition", position);
                            ((Activity) context).setResult(200, intent);
                            finish();
                        }
                    }
                });

    }

    /**
     * Updates the record with the given ID. On "0000" it returns result 201, so the caller can
     * tell an edit apart from an add or a delete, which both return 200.
     */
    public void getEditProgarm(String GUID, String MILEAGE, String TIME, String MAINTAIN_STORE, String SPEND, String PROGRAM, String ID) {
        getModel().editProgarmRecord(GUID, MILEAGE, TIME, MAINTAIN_STORE, SPEND, PROGRAM, ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseBean>(this, "") {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CustomProgress.dismissDialog();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        if ("0000".equals(baseBean.getResult_code())) {
                            ToastView.setToast(context, getString(R.string.toast_fix_success));
                            Intent intent = new Intent();
                            intent.setClass(MaintainRecordActivity.this, FragmentSaveActivity.class);
                            intent.putExtra("recordposition", position);
                            setResult(201, intent);
                            finish();
                        }
                    }
                });
    }

    /**
     * Deletes the record with the given ID and, on "0000", returns result 200 with the position.
     */
    public void getDeleteProgarm(String GUID, String ID) {
        getModel().deleteProgarmRecord(GUID, ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseBean>(this, "") {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        if ("0000".equals(baseBean.getResult_code())) {
                            ToastView.setToast(context, getString(R.string.success_delete_maintain_record));
                            Intent intent = new Intent();
                            intent.setClass(MaintainRecordActivity.this, FragmentSaveActivity.class);
                            intent.putExtra("recordposition", position);
                            setResult(200, intent);
                            finish();
                        }
                    }
                });
    }

    /**
     * Asks for confirmation; only the yes button sends the delete with careRecord's id. It is
     * reached only when the right button reads delete, which happens only in edit mode, so
     * careRecord is set.
     */
    private void setDeleteRecord() {
        PromptDialog.showDialog(MaintainRecordActivity.this, getResources().getString(R.string.info_message2_dialog), getResources().getString(R.string.dialog_no), getResources().getString(R.string.delete_yes3), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.button_prompt_no:
                        PromptDialog.dismissDialog();
                        break;
                    case R.id.button_prompt_yes:
                        PromptDialog.dismissDialog();
                        getDeleteProgarm(mSharedFileUtils.getGuid(), careRecord.getId());
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch handles this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.etSetTimeMT:
                onYearMonthDayPicker();
                break;
            case R.id.bnSaveMTR:
                editMainCareRecord();
                break;
            case R.id.linearBack:
                onBackPressed();
                break;
            case R.id.linearRight:
                // The action depends on the right button's current label, set in initView: the
                // save label means add mode, and the delete label means edit mode.
                if (getBARightButton().equals(getString(R.string.tv_save))) {
                    addMainCareRecord();
                } else if (getBARightButton().equals(getString(R.string.delete_yes3))) {
                    setDeleteRecord();
                }
                break;
        }
    }

    /**
     * When mAdapter is still null the item list never loaded, so it shows a no-network toast if
     * offline, or otherwise the choose-items reminder.
     */
    private void addMainCareRecord() {
        if (mAdapter != null) {
            String id_projects = mAdapter.getChooseProgramId();
            if (uiLoginc(id_projects)) {
                getAddProgarm(mSharedFileUtils.getGuid(), etSetMilesMT.getText().toString(), etSetTimeMT.getText().toString(), etSetShopsMT.getText().toString(), etSetSpendMT.getText().toString(), id_projects);
            }
        } else {
            if (!NetWorkWhetherConnect.isNetworkAvailable(context)) {
                ToastView.setToast(context, getResources().getString(R.string.no_network));
            } else {
                remindDlg(getString(R.string.program_maintain), 4);
            }
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing remindDlg with the
     * index of the field to refocus; it returns true only when all pass. Mileage and spend are
     * read with Integer.parseInt, so they must contain whole-number text. For example,
     * currentMiles "5000" and an entry of "6000" fail the second check, and the message includes
     * 5000 and the km unit. A spend of "100001" fails the cap, while "100000" passes.
     */
    private boolean uiLoginc(String id_projects) {
        if(TextUtils.isEmpty(etSetMilesMT.getText().toString())){
            remindDlg(getString(R.string.hint_miles_mtr),0);
        }else if(!TextUtils.isEmpty(currentMiles)&&Integer.parseInt(etSetMilesMT.getText().toString())>Integer.parseInt(currentMiles)) {
            remindDlg(getString(R.string.hint_miles_mtr2)+currentMiles+getString(R.string.unit_km),0);
        }else if(TextUtils.isEmpty(etSetTimeMT.getText().toString())){
            remindDlg(getString(R.string.hint_time_mtr),1);
        }else if(TextUtils.isEmpty(etSetShopsMT.getText().toString())){
            remindDlg(getString(R.string.hint_shops_mtr),2);
        }else if(TextUtils.isEmpty(etSetSpendMT.getText().toString())){
            remindDlg(getString(R.string.hint_money_mtr),3);
        }else if(Integer.parseInt(etSetSpendMT.getText().toString())>100000){
            remindDlg(getString(R.string.toast_money_mtr),3);
        }else if(TextUtils.isEmpty(id_projects)){
            remindDlg(getString(R.string.program_maintain),4);
        }else{
            return true;
        }
        return false;
    }

    /**
     * Same flow as addMainCareRecord, but it sends careRecord's id. It is reached only through
     * bnSaveMTR, whose listener is set only in edit mode.
     */
    private void editMainCareRecord() {
        if (mAdapter != null) {
            String id_projects = mAdapter.getChooseProgramId();
            if (uiLoginc(id_projects)) {
                getEditProgarm(mSharedFileUtils.getGuid(), etSetMilesMT.getText().toString(), etSetTimeMT.getText().toString(), etSetShopsMT.getText().toString(), etSetSpendMT.getText().toString(), id_projects, careRecord.getId());
            }
        } else {
            if (!NetWorkWhetherConnect.isNetworkAvailable(context)) {
                ToastView.setToast(context, getResources().getString(R.string.no_network));
            } else {
                remindDlg(getString(R.string.program_maintain), 4);
            }
        }
    }

    /**
     * judgetemp picks the field to refocus after OK: 0 mileage, 1 date, 2 shop, 3 spend; 4
     * refocuses nothing because the problem is in the item grid. Clearing focus before requesting
     * it makes onFocusChange fire again, so for the date field the picker reopens. The dialog
     * cannot be cancelled, so only OK closes it.
     */
    public void remindDlg(String titleStr,int judgetemp) {
        OkDlg.Builder questionDlgBuilder = new OkDlg.Builder(context);
        questionDlgBuilder.setMessage(titleStr).setYesButton(context.getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (judgetemp==0){
                    etSetMilesMT.clearFocus();
                    etSetMilesMT.requestFocus();
                }else if (judgetemp==1){
                    etSetTimeMT.clearFocus();
                    etSetTimeMT.requestFocus();
                }else if (judgetemp==2){
                    etSetShopsMT.clearFocus();
                    etSetShopsMT.requestFocus();
                }else if (judgetemp==3){
                    etSetSpendMT.clearFocus();
                    etSetSpendMT.requestFocus();
                }else if(judgetemp==4){

                }
                dialog.dismiss();
            }
        });
        okDlg = questionDlgBuilder.create();
        okDlg.setOwnerActivity((Activity) context);
        okDlg.setCancelable(false);
        okDlg.setCanceledOnTouchOutside(false);
        okDlg.show();
    }

    //日期选择框
    public void onYearMonthDayPicker() {
        DateLastPicker picker = new DateLastPicker(this, 0);
        // Years run from 1990 to the current year.
        picker.setRange(1990, Calendar.getInstance().get(Calendar.YEAR));//年份范围
        // Calendar.MONTH counts from 0, so +1 gives the calendar month; March is 2 and becomes 3.
        picker.setSelectedItem(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1,
                Calendar.getInstance().get(Calendar.DATE));//当前时间
        picker.setOnDatePickListener(new DateLastPicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The date is stored as year-month-day, joined from the strings the picker
                // supplies.
                etSetTimeMT.setText(year + "-" + month + "-" + day);
            }
        });
        picker.show();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {// 此处为得到焦点时的处理内容
            switch (v.getId()) {
                case R.id.etSetMilesMT:
                    LogicUtils.getTextSelection(etSetMilesMT);
                    break;
                case R.id.etSetTimeMT:
                    LogicUtils.getTextSelection(etSetTimeMT);
                    onYearMonthDayPicker();
                    break;
                case R.id.etSetShopsMT:
                    LogicUtils.getTextSelection(etSetShopsMT);
                    break;
                case R.id.etSetSpendMT:
                    LogicUtils.getTextSelection(etSetSpendMT);
                    break;
            }
        }
    }
}
