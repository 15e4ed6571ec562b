/*
 * Shows a vehicle's maintenance status in a list header, lists maintenance records below it page
 * by page, and lets the user set a reminder for the next maintenance by mileage and date. When the
 * view is created, the header and list are first filled from cached beans, then a pull-to-refresh
 * fetches the mileage data and, if that succeeds, the first page of records. Load-more requests
 * the next page using the status counter. Reminder changes all go through getSetWarn, from the
 * mileage field's Done key, the date picker, or the toggle being switched off. Tapping a record or
 * the add button opens MaintainRecordActivity, and its results trigger another refresh.
 */
package com.jallalor.mtb.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.qqtheme.framework.picker.DateFuturePicker;

import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.MainCareMiles;
import com.jallalor.cly.sdk.bean.MainCareRecord;
import com.jallalor.garagebid.cache.CacheUtils;
import com.jallalor.garagebid.subscriber.HttpSubscriber;
import com.jallalor.mtb.activity.FragmentSaveActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.found.MaintainManualActivity;
import com.jallalor.mtb.activity.found.MaintainRecordActivity;
import com.jallalor.mtb.adapter.MaintainRecordAdapter;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.dialog.OkDlg;
import com.jallalor.mtb.intent.IntentArgument;
import com.jallalor.mtb.interfaceclass.DtcEnterOnclickToRepair;
import com.jallalor.mtb.interfaceclass.IOnTouchListener;
import com.jallalor.mtb.utils.CommonUtils;
import com.jallalor.mtb.utils.LogicUtils;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;
import com.jallalor.mtb.view.ViewColor;
import com.jallalor.pullrefreshandload.PullToRefreshLayout;

import java.io.Serializable;
import java.util.Calendar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the list's scroll listener, which swaps the title text, and its item-click listener,
 * which opens a record for editing. The record adapter is given this fragment as its
 * DtcEnterOnclickToRepair callback.
 */
public class MaintenanceCareFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, DtcEnterOnclickToRepair {

    private TextView tvNextMileage, tvNextDayMT, tvMilesMT, tvLastMilesMT, tvLastTimeMT, tvUnitMilesMT, tvUnitInfoMT, bnManualMT;
    private ImageButton ibShowReminder;
    private ToggleButton tbWarnMB;
    private LinearLayout linearRemindMT, linearRecordMT, linearEcplainColorMiles;
    private LinearLayout linearTitle;
    private RelativeLayout linearNextMaintainMT;
    private EditText etSetNextTimeMT, etSetNextMilesMT;
    private ImageView ivExplain;
    private ListView listview;
    private PullToRefreshLayout prl;

    /**
     * A new adapter is built on each full update, from mainCareRecord's data list. Appends and
     * clears on that list are followed by notifyDataSetChanged.
     */
    MaintainRecordAdapter mAdapter;

    /**
     * Page number sent as STATUS when fetching records. It is reset to 1 on each successful
     * mileage fetch and raised after each non-empty page. For example, a refresh loads page 1 and
     * status becomes 2. Load-more then asks for "2"; if that page has rows, status becomes 3. An
     * empty page leaves status at 2, so the next load-more asks for page 2 again.
     */
    private int status = 1;

    /**
     * Last mileage bean shown. It is set only when updateMainCareMiles gets a non-null bean. Its
     * current mileage is used to check user input and is passed to MaintainRecordActivity.
     */
    private MainCareMiles maincareMiles;
    /**
     * Record bean whose data list backs the adapter. It is replaced on refresh and grown on
     * load-more.
     */
    private MainCareRecord mainCareRecord;

    /**
     * True while updateMainCareMiles sets the toggle from loaded data.
     */
    private boolean settingWarnFromData;

    /**
     * Holds the dialog most recently created by remindDlg.
     */
    OkDlg okDlg;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent. The header views are looked up later, in initView(View), on
        // this returned view.
        View view = inflater.inflate(R.layout.fragment_maintenance_care, null);
        // Applies the company color to the host activity through ViewColor.
        ViewColor.setColor(getActivity(), getResources().getColor(R.color.bn_company_color));
        return view;
    }

    /**
     * Left empty. Loading starts in onViewCreated, after the views have been bound.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Reads the cached mileage bean and the cached record bean, both under this class's name, and
     * shows them before any network call. A null result shows "--" placeholders and an empty list.
     */
    private void initDataCurrent() {
        MainCareMiles maincareMiles = CacheUtils.getInstance().readGson(getContext(), MaintenanceCareFragment.class.getName(), MainCareMiles.class);
        updateMainCareMiles(maincareMiles);
        MainCareRecord mainCareRecord = CacheUtils.getInstance().readGson(getContext(), MaintenanceCareFragment.class.getName(), MainCareRecord.class);
        updateMainCareRecord(mainCareRecord, true);
    }

    /**
     * Only the reminder button is wired here. The other click targets are set in initView(View).
     */
    @Override
    public void setListener() {
        ibShowReminder.setOnClickListener(this);
    }

    /**
     * Handles message 1000, which initView sends with a 3000 ms delay on first entry. It collapses
     * the reminder panel and switches the button icon to its collapsed image.
     */
    @SuppressLint("HandlerLeak")
    private Handler Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    linearRemindMT.setVisibility(View.GONE);
                    ibShowReminder.setImageResource(R.drawable.up_remind);
                    break;
            }
        }
    };

    /**
     * Registered with the host activity so that any touch hides the colour explanation panel
     * opened by ivExplain. It returns false, so it does not report the touch as consumed.
     */
    private IOnTouchListener mTouchListener = new IOnTouchListener() {
        @Override
        public boolean onTouch(MotionEvent ev) {
            if (linearEcplainColorMiles.getVisibility() == View.VISIBLE) {
                linearEcplainColorMiles.setVisibility(View.GONE);
            }
            return false;
        }
    };


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((FragmentSaveActivity) getActivity()).registerMyTouchListener(mTouchListener);
        // Views must be bound before initDataCurrent, because both update methods write straight
        // into them.
        initView(view);
        initDataCurrent();
        // Starts the refresh whose listener, set in initView, calls getMatainCare with the stored
        // GUID.
        prl.refresh();
    }

    /**
     * Fetches mileage data on the io scheduler and delivers it on the main thread. Only result
     * code "0000" counts as success. On success the bean is cached under TAG, the header is
     * updated, and status is reset to 1. The first record page is then requested, and that call
     * ends the refresh indicator. Errors and other codes end the refresh with 1, the same value
     * used on every failure path in this class.
     */
    public void getMatainCare(String CHASSISNO) {
        getModel().getMaintainCareMiles(CHASSISNO).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<MainCareMiles>(this) {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                prl.refreshFinish(1);
            }

            @Override
            public void onNext(MainCareMiles maincareMiles) {
                super.onNext(maincareMiles);
                // Caching before the UI update means the next launch starts from this same data.
                if ("0000".equals(maincareMiles.getResult_code())) {
                    CacheUtils.getInstance().saveGson(getContext(), TAG, maincareMiles);
                    updateMainCareMiles(maincareMiles);
                    status = 1;
                    getMatainCareRecord(mSharedFileUtils.getGuid(), "" + status, true);
                } else {
                    prl.refreshFinish(1);
                }
            }
        });
    }

    /**
     * Sends the reminder settings. ALARM_STATUS "0" is sent with the entered mileage and date when
     * enabling, and "1" when the toggle is switched off. On "0000" with isOpen, a success toast is
     * shown and a refresh reloads the header from the server. On "0000" without isOpen, the
     * next-maintenance row is hidden. Any other code changes nothing on screen.
     */
    public void getSetWarn(String GUID, String ALARM_STATUS, String NEXT_MILEAGE, String NEXT_TIME, boolean isOpen) {
        getModel().setWarnRemind(GUID, ALARM_STATUS, NEXT_MILEAGE, NEXT_TIME).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<BaseBean>(this, "") {

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // The error path also dismisses the CustomProgress dialog.
                CustomProgress.dismissDialog();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                super.onNext(baseBean);
                if ("0000".equals(baseBean.getResult_code())) {
                    if (isOpen) {
                        ToastView.setToast(context, getString(R.string.success_set_warn_maintain));
                        prl.refresh();
                    } else {
                        linearNextMaintainMT.setVisibility(View.GONE);
                    }
                }

            }
        });


    }

    /**
     * Fetches one page of records. isRefresh true replaces the list; false appends to it. The
     * indicator is finished with 0 as soon as any response arrives, whatever its result code.
     */
    public void getMatainCareRecord(String GUID, String STATUS, boolean isRefresh) {
        getModel().getMainCareProgarmRecord(GUID, STATUS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<MainCareRecord>(this) {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                prl.refreshFinish(1);
            }

            @Override
            public void onNext(MainCareRecord maincareRecord) {
                super.onNext(maincareRecord);
                prl.refreshFinish(0);
                if ("0000".equals(maincareRecord.getResult_code())) {
                    if (isRefresh) {
                        // An empty first page is cached, and the list currently shown is
                        // emptied and the adapter notified. status is not raised.
                        if (maincareRecord.getData() == null || maincareRecord.getData().size() == 0) {
                            CacheUtils.getInstance().saveGson(getContext(), TAG, maincareRecord);
                            if (maincareRecord == null || maincareRecord.getData() == null || maincareRecord.getData().size() == 0) {
                                if (mainCareRecord != null && mainCareRecord.getData() != null) {
                                    mainCareRecord.getData().clear();
                                }
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // For a non-empty first page: cache it, rebuild the adapter, and raise
                            // status so that the next load-more asks for page 2.
                            CacheUtils.getInstance().saveGson(getContext(), TAG, maincareRecord);
                            updateMainCareRecord(maincareRecord, true);
                            status++;
                        }
                    } else {
                        // Load-more with no rows shows a toast and leaves status unchanged.
                        if (maincareRecord.getData() == null || maincareRecord.getData().size() == 0) {
                            ToastView.setToast(context, getString(R.string.nothing_more));
                        } else {
                            // Appending requires that a refresh or initDataCurrent has already set
                            // mainCareRecord and mAdapter.
                            updateMainCareRecord(maincareRecord, false);
                            status++;
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills the header from a mileage bean. Empty strings show "--" in the text views and nothing
     * in the edit fields.
     */
    private void updateMainCareMiles(MainCareMiles maincareMiles) {
        if (maincareMiles != null) {
            tvMilesMT.setText(TextUtils.isEmpty(maincareMiles.getCurrent_mileage()) ? "--" : maincareMiles.getCurrent_mileage());
            // Gap values are shown as absolute values, so a gap of "-350" displays as 350. The
            // sign is carried only by the text colour that LogicUtils picks next. parseInt needs
            // the gap strings to be plain integers.
            tvNextMileage.setText(TextUtils.isEmpty(maincareMiles.getGap_mileage()) ? "--" : "" + Math.abs(Integer.parseInt(maincareMiles.getGap_mileage())));
            tvNextDayMT.setText(TextUtils.isEmpty(maincareMiles.getGap_time()) ? "--" : "" + Math.abs(Integer.parseInt(maincareMiles.getGap_time())));
            tvNextMileage.setTextColor(LogicUtils.getMainTainMilesColor(context, maincareMiles));
            tvNextDayMT.setTextColor(LogicUtils.getMainTainTimesColor(context, maincareMiles));
            tvLastMilesMT.setText(TextUtils.isEmpty(maincareMiles.getLast_mileage()) ? "--" : maincareMiles.getLast_mileage());
            tvLastTimeMT.setText(TextUtils.isEmpty(maincareMiles.getLast_time()) ? "--" : maincareMiles.getLast_time());
            etSetNextMilesMT.setText(TextUtils.isEmpty(maincareMiles.getNext_mileage()) ? "" : maincareMiles.getNext_mileage());
            etSetNextTimeMT.setText(TextUtils.isEmpty(maincareMiles.getNext_time()) ? "" : maincareMiles.getNext_time());
            // Raised around the setChecked calls so the toggle listener only shows or hides the
            // row, and sends no request and opens no keyboard.
            settingWarnFromData = true;
            // Only "1" unchecks the toggle. An empty value, "0" or any other value checks it.
            if (TextUtils.isEmpty(maincareMiles.getAlarm_status())) {
                tbWarnMB.setChecked(true);
            } else {
                if (maincareMiles.getAlarm_status().equals("0")) {
                    tbWarnMB.setChecked(true);
                } else if (maincareMiles.getAlarm_status().equals("1")) {
                    tbWarnMB.setChecked(false);
                } else {
                    tbWarnMB.setChecked(true);
                }
            }
            settingWarnFromData = false;
            // Stored only in the non-null branch. A null bean leaves the previous value, the edit
            // fields and the toggle as they are.
            this.maincareMiles = maincareMiles;
        } else {
            tvMilesMT.setText("--");
            tvNextMileage.setText("--");
            tvNextDayMT.setText("--");
            tvLastMilesMT.setText("--");
            tvLastTimeMT.setText("--");
        }
    }

    /**
     * With refresh, or with null input, a new adapter is built and set. Its count comes from
     * getCount, and an empty count gives 0. Null input uses a new, default MainCareRecord. Without
     * refresh, the new rows are added to the existing list.
     */
    private void updateMainCareRecord(MainCareRecord maincareRecord, boolean refresh) {
        if (maincareRecord != null) {
            if (refresh) {
                mainCareRecord = maincareRecord;
                mAdapter = new MaintainRecordAdapter(context, mainCareRecord.getData(), MaintenanceCareFragment.this, !TextUtils.isEmpty(maincareRecord.getCount()) ? Integer.parseInt(maincareRecord.getCount()) : 0);
                listview.setAdapter(mAdapter);
            } else {
                mainCareRecord.getData().addAll(maincareRecord.getData());
                mAdapter.notifyDataSetChanged();
            }

        } else {
            mainCareRecord = new MainCareRecord();
            mAdapter = new MaintainRecordAdapter(context, mainCareRecord.getData(), MaintenanceCareFragment.this, !TextUtils.isEmpty(mainCareRecord.getCount()) ? Integer.parseInt(mainCareRecord.getCount()) : 0);
            listview.setAdapter(mAdapter);
        }
    }

    /**
     * Sets up the title bar, the list, and its two header views, then decides whether the reminder
     * panel stays open.
     */
    private void initView(View view) {
        setBFBack(R.drawable.back_white, view);
        setBFTitle(context.getResources().getString(R.string.tv_title_maintain), view);
        setBFTitleColor(context.getResources().getColor(R.color.white_1), view);
        setBFRightImage(R.drawable.add_new, view);
        setBFTitleBackColor(context.getResources().getColor(R.color.bn_company_color), view);
        view.findViewById(R.id.linearBack).setOnClickListener(this);
        view.findViewById(R.id.linearRight).setOnClickListener(this);


        listview = (ListView) view.findViewById(R.id.pullRefreshMainTain);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);

        View headView = LayoutInflater.from(context).inflate(R.layout.headview_listview_maintaincare, null);
        tvNextMileage = (TextView) headView.findViewById(R.id.tvNextMileage);
        tvNextDayMT = (TextView) headView.findViewById(R.id.tvNextDayMT);
        tvMilesMT = (TextView) headView.findViewById(R.id.tvMilesMT);
        tvLastMilesMT = (TextView) headView.findViewById(R.id.tvLastMilesMT);
        tvLastTimeMT = (TextView) headView.findViewById(R.id.tvLastTimeMT);
        tvUnitMilesMT = (TextView) headView.findViewById(R.id.tvUnitMilesMT);
        tvUnitInfoMT = (TextView) headView.findViewById(R.id.tvUnitInfoMT);
        bnManualMT = (TextView) headView.findViewById(R.id.bnManualMT);
        ivExplain = (ImageView) headView.findViewById(R.id.ivExplain);
        bnManualMT.setOnClickListener(this);
        ivExplain.setOnClickListener(this);
        tbWarnMB = (ToggleButton) headView.findViewById(R.id.tbWarnMB);
        linearRemindMT = (LinearLayout) headView.findViewById(R.id.linearRemindMT);
        linearEcplainColorMiles = (LinearLayout) headView.findViewById(R.id.linearEcplainColorMiles);
        etSetNextTimeMT = (EditText) headView.findViewById(R.id.etSetNextTimeMT);
        etSetNextMilesMT = (EditText) headView.findViewById(R.id.etSetNextMilesMT);
        // Done-key flow. An empty mileage shows a dialog and consumes the key. An empty date opens
        // the picker, which then submits. A date accepted by CommonUtils.isDateBefore leads to a
        // mileage check. Any other date reopens the picker. Other paths return false, so the
        // default editor handling still runs.
        etSetNextMilesMT.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(etSetNextMilesMT.getText().toString())) {
                        remindDlg(getString(R.string.hint_miles_mtr));
                        return true;
                    }
                    if (TextUtils.isEmpty(etSetNextTimeMT.getText().toString())) {
                        onYearMonthDayPicker();
                    } else {
                        if (CommonUtils.isDateBefore(etSetNextTimeMT.getText().toString())) {
                            // Rejects a target below the current reading. With current mileage
                            // 12000, an entry of 11500 shows a dialog, while 15000 is sent with
                            // ALARM_STATUS "0".
                            if (maincareMiles != null && !TextUtils.isEmpty(maincareMiles.getCurrent_mileage())
                                    && Integer.parseInt(etSetNextMilesMT.getText().toString()) < Integer.parseInt(maincareMiles.getCurrent_mileage())) {
                                remindDlg(getString(R.string.info_message_dialog));
                                return true;
                            } else {
                                getSetWarn(mSharedFileUtils.getGuid(), "0", etSetNextMilesMT.getText().toString(), etSetNextTimeMT.getText().toString(), true);
                            }
                        } else {
                            onYearMonthDayPicker();
                        }

                    }

                }
                return false;

            }
        });
        // Called while the fields are still empty. It sets their starting gravity and adds the
        // watchers that keep gravity and the unit label in step with the text.
        suggestEdit();
        // TYPE_NULL keeps the soft keyboard from opening for the date field. A click opens the
        // date picker through onClick instead.
        etSetNextTimeMT.setInputType(InputType.TYPE_NULL);
        etSetNextTimeMT.setOnClickListener(this);
        ibShowReminder = (ImageButton) headView.findViewById(R.id.ibShowReminder);
        linearNextMaintainMT = (RelativeLayout) headView.findViewById(R.id.linearNextMaintainMT);

        // This listener is attached before initDataCurrent runs, so the setChecked calls in
        // updateMainCareMiles also fire it whenever they change the state. Those calls only show
        // or hide the next-maintenance row; a user change to unchecked sends alarm status "1" to the server.
        tbWarnMB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    linearNextMaintainMT.setVisibility(View.VISIBLE);
                    // Makes the mileage field editable as a number once the reminder is on.
                    etSetNextMilesMT.setInputType(InputType.TYPE_CLASS_NUMBER);
                    if (settingWarnFromData) {
                        return;
                    }
                    // Only a user change reaches here. It selects the mileage text, focuses the
                    // field and toggles the soft keyboard so a value can be typed at once.
                    LogicUtils.getTextSelection(etSetNextMilesMT);
                    etSetNextMilesMT.requestFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    if (!settingWarnFromData) {
                        // The row is hidden only after the server accepts status "1", in
                        // getSetWarn.
                        getSetWarn(mSharedFileUtils.getGuid(), "1", etSetNextMilesMT.getText().toString(), etSetNextTimeMT.getText().toString(), false);
                    } else {
                        linearNextMaintainMT.setVisibility(View.GONE);
                    }
                }
            }
        });
        //保养记录
        View headViewRecord = LayoutInflater.from(context).inflate(R.layout.view_maintaincare_record, null);
        linearRecordMT = (LinearLayout) headViewRecord.findViewById(R.id.linearRecordMT);


        // Order matters: the status header is position 0 and the record header is position 1. Both
        // are added as non-selectable. onScroll and onItemClick rely on these two positions.
        listview.addHeaderView(headView, null, false);
        listview.addHeaderView(headViewRecord, null, false);
        listview.setHeaderDividersEnabled(false);

        // Each pull reloads the mileage data, which then reloads page 1. Each load-more asks for
        // page status.
        prl = (PullToRefreshLayout) view.findViewById(R.id.prl);
        prl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getMatainCare(mSharedFileUtils.getGuid());
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                getMatainCareRecord(mSharedFileUtils.getGuid(), "" + status, false);
            }
        });

        // On the first entry the flag is cleared and the reminder panel stays open for 3000 ms
        // before message 1000 collapses it. Later visits collapse it at once.
        if (mSharedFileUtils.getFirstEnter()) {
            mSharedFileUtils.setFirstEnter(false);
            Handler.sendEmptyMessageDelayed(1000, 3000);
        } else {
            linearRemindMT.setVisibility(View.GONE);
            ibShowReminder.setImageResource(R.drawable.up_remind);
        }
    }

    /**
     * Aligns each field's text to the left when empty and to the right when filled. The mileage
     * watcher also shows its unit label only while the field has text.
     */
    public void suggestEdit() {
        if (TextUtils.isEmpty(etSetNextMilesMT.getText().toString())) {
            etSetNextMilesMT.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        } else {
            etSetNextMilesMT.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        }
        if (TextUtils.isEmpty(etSetNextMilesMT.getText().toString())) {
            etSetNextTimeMT.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        } else {
            etSetNextTimeMT.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        }
        etSetNextMilesMT.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etSetNextMilesMT.getText().toString())) {
                    etSetNextMilesMT.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                    tvUnitMilesMT.setVisibility(View.GONE);
                } else {
                    etSetNextMilesMT.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    tvUnitMilesMT.setVisibility(View.VISIBLE);
                }
            }
        });
        etSetNextTimeMT.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etSetNextTimeMT.getText().toString())) {
                    etSetNextTimeMT.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                } else {
                    etSetNextTimeMT.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                }
            }
        });
    }

    /**
     * Handles clicks on the header and title bar. The reminder button flips the panel's visibility
     * and its icon each time it is tapped.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivExplain:
                linearEcplainColorMiles.setVisibility(View.VISIBLE);
                break;
            case R.id.ibShowReminder://提示框
                if (linearRemindMT.getVisibility() == View.VISIBLE) {
                    linearRemindMT.setVisibility(View.GONE);
                    ibShowReminder.setImageResource(R.drawable.up_remind);
                } else {
                    linearRemindMT.setVisibility(View.VISIBLE);
                    ibShowReminder.setImageResource(R.drawable.down_remind);
                }
                break;
            case R.id.bnManualMT://说明书
                Intent intentManual = new Intent();
                intentManual.setClass(context, MaintainManualActivity.class);
                startActivity(intentManual);
                break;
            case R.id.etSetNextTimeMT:
                onYearMonthDayPicker();
                break;
            case R.id.linearBack:
                getActivity().finish();
                break;
            // Opens MaintainRecordActivity in add mode with request code 101. The current mileage
            // is added only once a mileage bean has been loaded.
            case R.id.linearRight://添加保养
                Intent intent = new Intent();
                intent.setClass(context, MaintainRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("maintainrecord", IntentArgument.INTENT_MAINTAIN_ADD_VALUE);
                if (maincareMiles != null) {
                    bundle.putString("currentMiles", maincareMiles.getCurrent_mileage());
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a dialog with one button that cannot be dismissed by Back or an outside touch.
     * setOwnerActivity casts context, so context must be an Activity.
     */
    public void remindDlg(String message) {
        OkDlg.Builder questionDlgBuilder = new OkDlg.Builder(context);
        questionDlgBuilder.setMessage(message)
                .setYesButton(context.getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        okDlg = questionDlgBuilder.create();
        okDlg.setOwnerActivity((Activity) context);
        okDlg.setCancelable(false);// 这个是点返回按钮会不会消失
        okDlg.setCanceledOnTouchOutside(false);// 这个是点窗口外是否消失
        okDlg.show();
    }

    /**
     * Limits the picker to the current year and the next one, and preselects today. Calendar.MONTH
     * is zero-based, hence the +1.
     */
    public void onYearMonthDayPicker() {
        DateFuturePicker picker = new DateFuturePicker(getActivity(), 0);
        picker.setRange(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.YEAR) + 1);
        picker.setSelectedItem(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.DATE)); // 初始化选中的时间
        picker.setOnDatePickListener(new DateFuturePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The date text is built as year-month-day from the picker's strings. With a
                // mileage already entered, the same current-mileage check as the Done key runs
                // before submitting. Otherwise the mileage field is made editable and focused, and
                // the keyboard is toggled.
                etSetNextTimeMT.setText(year + "-" + month + "-" + day);
                if (!TextUtils.isEmpty(etSetNextMilesMT.getText().toString())) {
                    if (maincareMiles != null && !TextUtils.isEmpty(maincareMiles.getCurrent_mileage()) && Integer.parseInt(etSetNextMilesMT.getText().toString()) < Integer.parseInt(maincareMiles.getCurrent_mileage())) {
                        remindDlg(getString(R.string.info_message_dialog));
                    } else {
                        getSetWarn(mSharedFileUtils.getGuid(), "0", etSetNextMilesMT.getText().toString(), etSetNextTimeMT.getText().toString(), true);
                    }
                } else {
                    etSetNextMilesMT.setInputType(InputType.TYPE_CLASS_NUMBER);
                    etSetNextTimeMT.setEnabled(true);
                    etSetNextMilesMT.requestFocus();
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        picker.show();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Removes the touch listener registered in onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTouchListener != null) {
            ((FragmentSaveActivity) getActivity()).unregisterMyOnTouchListener(mTouchListener);
        }
    }

    /**
     * Shows the maintenance title while the record header is still on screen, that is, its bottom
     * is above 0 and the first visible row is 0 or 1. Otherwise it shows the records title. For
     * example, once firstVisibleItem reaches 2, the records title appears. Any exception is
     * printed and the title is left as it was.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            int top2 = linearRecordMT.getBottom();
            if (top2 > 0 && firstVisibleItem < 2) {
                tvMainTitle.setText(context.getString(R.string.tv_title_maintain));
            } else {
                tvMainTitle.setText(context.getString(R.string.tv_info8_mt));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the first two rows are the list headers
        if (position >= 2) {
            // Opens the tapped record for editing with request code 100. The row index is position
            // minus 2, so position 3 sends record 1 as both the extra and recordposition. This
            // path reads maincareMiles without a null check.
            Intent intent = new Intent();
            intent.setClass(context, MaintainRecordActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("maintainrecord", IntentArgument.INTENT_MAINTAIN_EDIT_VALUE);
            bundle.putString("currentMiles", maincareMiles.getCurrent_mileage());
            bundle.putSerializable("maintainedit", (Serializable) mainCareRecord.getData().get(position - 2));
            intent.putExtra("recordposition", position - 2);//item位置
            intent.putExtras(bundle);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Results with null data are ignored. Under request 100, result 200 removes the returned
     * position (default 0) from the list before refreshing, and 201 only refreshes. Under request
     * 101, result 200 refreshes. Other codes do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
                case 100:
                    switch (resultCode) {
                        case 200:
                            int position = data.getIntExtra("recordposition", 0);
                            mainCareRecord.getData().remove(position);
                            mAdapter.notifyDataSetChanged();
                            prl.refresh();
                            break;
                        case 201:
                            prl.refresh();
                            break;
                    }
                    break;
                case 101:
                    switch (resultCode) {
                        case 200:
                            prl.refresh();
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Callback from the record adapter. Value 0 opens the add screen exactly as the title-bar add
     * button does, value 1 refreshes, and other values are ignored.
     */
    @Override
    public void onclickDtcEnter(int swich) {
        if (swich == 0) {
            Intent intent = new Intent();
            intent.setClass(context, MaintainRecordActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("maintainrecord", IntentArgument.INTENT_MAINTAIN_ADD_VALUE);
            if (maincareMiles != null) {
                bundle.putString("currentMiles", maincareMiles.getCurrent_mileage());
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, 101);
        } else if (swich == 1) {
            prl.refresh();
        }
    }
}
