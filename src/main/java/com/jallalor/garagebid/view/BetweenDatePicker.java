/*
 * Holds a start and end date in milliseconds and shows them in a two-field dialog, where the user
 * changes either one through a date picker and then confirms. setTime must run first, because each
 * field opens its picker only when it already shows text, and the pickers start from mStart and
 * mEnd. Changes made through the pickers keep the end on or after the start, and neither picker
 * allows a day after now. On confirm, the span is checked against the optional region limit: a
 * span over the limit shows a reminder, otherwise the listener receives both dates as formatted
 * strings.
 */
package com.jallalor.garagebid.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.dialog.ReminderDialog;
import com.jallalor.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间范围选择控件
 */
public class BetweenDatePicker implements DialogInterface.OnClickListener {
    /**
     * 开始时间
     */
    private long mStart;
    /**
     * 结束时间
     */
    private long mEnd;
    /**
     * Built once in init from the inflated layout, and reused by every call to show.
     */
    private AlertDialog mDialog;
    /**
     * 限制查询的时间区域  毫秒
     */
    private long mRegion = -1;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Read through getContext by the pickers and the reminder. Replacing it with setContext does
     * not rebuild mDialog, which keeps the constructor's context.
     */
    private Context mContext;

    private TextView mTextViewStart;
    private TextView mTextViewEnd;

    public BetweenDatePicker(Context context) {
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        View mView = LayoutInflater.from(context).inflate(
                R.layout.alertdialog_datechoose, null);
        mTextViewStart = (TextView) mView
                .findViewById(R.id.textView_dialog_starttime);
        mTextViewEnd = (TextView) mView.findViewById(R.id.textView_dialog_endtime);
        mTextViewStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text means setTime has not run yet, so the click does nothing.
                if (!TextUtils.isEmpty(mTextViewStart.getText().toString().trim())) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date(mStart));
                    DatePickerDialog dialog = showDatePickDialog(getContext(), c, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            Calendar _c = Calendar.getInstance();
                            // Sets the chosen day with hour, minute and second at zero.
                            _c.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                            long time = _c.getTime().getTime();
                            mStart = time;
                            mTextViewStart.setText(DateUtils.format(time));
                            // If the new start is past the current end, the end moves to the same
                            // day.
                            if (mEnd - mStart < 0) {
                                mEnd = mStart;
                                mTextViewEnd.setText(DateUtils.format(mEnd));
                            }
                        }
                    });
                    // The limit is applied to a picker that showDatePickDialog has already shown.
                    dialog.getDatePicker().setMaxDate(new Date().getTime());
                }
            }
        });
        mTextViewEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mTextViewEnd.getText().toString().trim())) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date(mEnd));
                    DatePickerDialog dialog = showDatePickDialog(getContext(), c, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            Calendar _c = Calendar.getInstance();
                            _c.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                            long time = _c.getTime().getTime();
                            mEnd = time;
                            mTextViewEnd.setText(DateUtils.format(time));
                        }
                    });
                    // The end cannot be picked before the current start or after now, so changing
                    // the end never needs to move the start.
                    dialog.getDatePicker().setMinDate(mStart);
                    dialog.getDatePicker().setMaxDate(new Date().getTime());
                }
            }
        });

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                getContext());
        // Not cancelable, so the dialog closes only through one of its two buttons, and both of
        // them dismiss it.
        builder.setCancelable(false);
        builder.setView(mView);
        builder.setPositiveButton("确定", this);
        builder.setNegativeButton("取消", this);
        mDialog = builder.create();
    }

    /**
     * 获取限制查询时候
     */
    public long getRegion() {
        return mRegion;
    }

    public void setRegionDay(long regionDay){
        // Converts days to milliseconds: 7 days gives 7 × 86,400,000 = 604,800,000.
        setRegion(regionDay * (24 *60 * 60 * 1000));
    }

    /**
     * 设置限制查询时候
     */
    public void setRegion(long region) {
        this.mRegion = region;
    }

    public void setTime(String start, String end) {
        // Each string is converted through DateUtils.parseCalendar into milliseconds, and the long
        // overload then stores them and updates both fields.
        long timeStart = DateUtils.parseCalendar(start).getTimeInMillis();
        long timeEnd = DateUtils.parseCalendar(end).getTimeInMillis();
        setTime(timeStart, timeEnd);
    }

    public void setTime(long start, long end) {
        mStart = start;
        mEnd = end;
        mTextViewStart.setText(DateUtils.format(new Date(start)));
        mTextViewEnd.setText(DateUtils.format(new Date(end)));
    }

    @Override
    public void onClick(DialogInterface dialog, int witch) {
        switch (witch) {
            case DialogInterface.BUTTON_POSITIVE:
                System.out.println("###选择日期：" + mStart + " " + mEnd + " " + (mEnd - mStart) + " " + mRegion);
                // Span and limit are both compared in whole seconds. The default region of -1
                // means no limit, so any span passes.
                long temp = (mEnd - mStart) / 1000;
                // Example: with a 7-day region, a span of 8 days is 691,200 s, which is over
                // 604,800 s, so the reminder shows 7 and the listener is not called. A span of
                // exactly 7 days passes.
                if (mRegion >= 0 && temp > mRegion / 1000) {
                    // The reminder text gives whole days, truncated from the millisecond limit.
                    long day = mRegion / (24 *60 * 60 * 1000);
                    ReminderDialog reminderDialog = new ReminderDialog(getContext(), "请查询" + day + "天内的数据");
                    reminderDialog.creatDialog();
                } else {
                    if (mOnDatePickListener != null) {
                        // The listener receives both values formatted by DateUtils.format. With no
                        // listener set, confirming only closes the dialog.
                        mOnDatePickListener.onDatePick(DateUtils.format(mStart), DateUtils.format(mEnd));
                    }
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:// 取消
                break;

            default:
                break;
        }
    }

    private OnDatePickListener mOnDatePickListener;

    public OnDatePickListener getOnDatePickListener() {
        return mOnDatePickListener;
    }

    public void setOnDatePickListener(OnDatePickListener mListener) {
        this.mOnDatePickListener = mListener;
    }

    public interface OnDatePickListener {
        public void onDatePick(String startData, String endData);
    }

    /**
     * 选择日期对话框
     */
    public static DatePickerDialog showDatePickDialog(Context context,
                                                      Calendar c, DatePickerDialog.OnDateSetListener listener) {
        // Calendar.MONTH is zero-based, and the dialog takes the month in that same form. The
        // dialog is shown before it is returned, so callers set min and max dates on a dialog that
        // is already visible.
        DatePickerDialog dia = new DatePickerDialog(context,
                DatePickerDialog.THEME_HOLO_LIGHT, listener,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DATE));
        dia.show();
        return dia;
    }

    public AlertDialog show() {
        // Shows the same dialog on every call, so both fields keep the last values set.
        if (mDialog != null)
            mDialog.show();
        return mDialog;
    }
}
