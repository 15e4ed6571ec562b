// Replacement for the AndroidPicker library: a dialog to pick a year, month and day within a year
// range (and a bound set by the subclass); 确定 hands the date to the listener as strings, month and
// day with two digits.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Calendar;

public class DatePicker {
    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private int startYear = 1900, endYear = 2100;
    private int year, month, day;
    private OnYearMonthDayPickListener listener;

    /** mode 0 picks year, month and day, the only mode used. */
    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
        Calendar now = Calendar.getInstance();
        setSelectedItem(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /** month counts from 1. */
    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    /** The earliest and the latest day that may be picked, in milliseconds. */
    protected long minDate() {
        Calendar c = Calendar.getInstance();
        c.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
        return c.getTimeInMillis();
    }

    protected long maxDate() {
        Calendar c = Calendar.getInstance();
        c.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
        return c.getTimeInMillis();
    }

    public void show() {
        final android.widget.DatePicker picker = new android.widget.DatePicker(activity);
        picker.setMinDate(minDate());
        picker.setMaxDate(maxDate());
        picker.updateDate(year, month - 1, day);
        new AlertDialog.Builder(activity).setView(picker).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDatePicked(String.valueOf(picker.getYear()),
                                    String.format("%02d", picker.getMonth() + 1), String.format("%02d", picker.getDayOfMonth()));
                        }
                    }
                }).show();
    }
}
