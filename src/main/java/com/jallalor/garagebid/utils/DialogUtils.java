/*
 * Builds the app's dialogs. The main one is a non-cancelable prompt inflated from dialog_device,
 * whose confirm, cancel and optional buy-device buttons all report to one DialogInterface
 * listener; two wrappers fill it with fixed texts. The other helpers open a date-range picker and
 * a date picker that cannot go past the current time, and return null without showing anything
 * when they are given an empty time string.
 */
package com.jallalor.garagebid.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.garagebid.view.BetweenDatePicker;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.dialog.DeviceDialog;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.utils.DateUtils;
import com.jallalor.utils.TextUtils;

import java.util.Calendar;
import java.util.Date;

public class DialogUtils {
    
    /**
     *  显示dialog
     * @param no  取消按钮
     * @param yes 确定按钮
     * @param text  提示信息
     * @param state 是否显示购买设备（true 显示购买设备，false 不显示购买设备）
     * @param listener 点击事件
     */
    public static  Dialog showDialog(Context context, String no, String yes
            ,String text,boolean state,final DialogInterface.OnClickListener listener){
        // The caller gets this dialog back and also receives it in each click callback; clicks
        // never dismiss it themselves, so the listener has to.
        final Dialog dialog =new DeviceDialog(context, R.style.promptDialog);
        LayoutInflater inflater= LayoutInflater.from(context);
        View view =inflater.inflate(R.layout.dialog_device, null);
        Button button_finish =  (Button) view.findViewById(R.id.button_finish);
        button_finish.setText(yes);
        // The three buttons are told apart only by the code passed: BUTTON_POSITIVE here,
        // BUTTON_NEGATIVE for cancel and BUTTON_NEUTRAL for buy-device. With a null listener every
        // click does nothing.
        button_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listener != null)
                  listener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
            }
        });
        Button button_cancle = (Button)view.findViewById(R.id.button_cancle);
        button_cancle.setText(no);
        button_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listener != null)
                listener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
            }
        });
        Button button_buy_device = (Button) view.findViewById(R.id.button_buy_device);
        // setFlags replaces the paint's existing flags with the underline flag alone.
        button_buy_device.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        button_buy_device.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onClick(dialog,DialogInterface.BUTTON_NEUTRAL);
            }
        });
        TextView textView = (TextView) view.findViewById(R.id.textView_dialog_one);
        textView.setText(text);
        // With state false, the linear_dialog_other container is hidden, which per the javadoc
        // removes the buy-device option.
        if(!state){
          LinearLayout linear_dialog_other = (LinearLayout) view.findViewById(R.id.linear_dialog_other);
          linear_dialog_other.setVisibility(View.GONE);
        }
        dialog.setContentView(view);
        // Back presses and outside touches do not close the dialog, so only a listener action can
        // end it.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        // The context is cast to Activity here, so a non-Activity context throws
        // ClassCastException; the width is 80% of DateNow.px, for example 1080 becomes 864.
        lp.width = (int) (DateNow.px((Activity) context) *0.8); // 宽度
        win.setAttributes(lp);
        dialog.show();
        return dialog;
    }
    
    /**
     * 显示绑定设备
     * @param context  上下文
     * @param listener 点击事件
     */
    public static Dialog showBindDialog(Context context,final DialogInterface.OnClickListener listener){
      // Shows the buy-device section (state true), using the string resource as the message.
      return  DialogUtils.showDialog(context, "取消", "立即绑定", context.getResources().getString(R.string.dialog_device_content), true,listener);
    }
    /**
     * 显示车型信息
     * @param context 上下文
     * @param listener 取得车型信息
     */
    public static Dialog showBindCarModel(Context context,final DialogInterface.OnClickListener listener){
        // Uses the same layout with the buy-device section hidden and resource strings for the
        // confirm text and message.
        return DialogUtils.showDialog(context,"取消",context.getResources().getString(R.string.dialog_type),context.getResources().getString(R.string.dialog_mode),false,listener);
    }


    /**
     * Returns null without showing anything unless both times are non-empty; regionDay, the
     * largest span allowed, is set before the start and end times.
     */
    public static BetweenDatePicker showBetweenDatePicker(Context context, String startTime, String endTime, int regionDay, BetweenDatePicker.OnDatePickListener listener){
        BetweenDatePicker datePicker=null;
        if (!TextUtils.isEmpty(startTime)&&!TextUtils.isEmpty(endTime)) {
            datePicker = new BetweenDatePicker(context);
            //设置最大可选可选时间区间
            datePicker.setRegionDay(regionDay);
            datePicker.setTime(startTime, endTime);
            datePicker.setOnDatePickListener(listener);
            datePicker.show();
        }
        return datePicker;
    }

    public static DatePickerDialog showDatePickDialog(Context context, Calendar calendar, DatePickerDialog.OnDateSetListener listener){
        DatePickerDialog datePickerDialog=new DatePickerDialog(context,DatePickerDialog.THEME_HOLO_LIGHT,
                listener,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));
        datePickerDialog.show();
        // The maximum is set to the moment of the call, so dates after today cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        return datePickerDialog;
    }

    public static DatePickerDialog showDatePickDialog(Context context, String time, DatePickerDialog.OnDateSetListener listener){
        DatePickerDialog datePickerDialog=null;
        // An empty time string gives null and no dialog; otherwise the text is parsed by
        // DateUtils.parseCalendar and passed to the Calendar overload.
        if (!TextUtils.isEmpty(time)) {
            Calendar calendar = DateUtils.parseCalendar(time);
            datePickerDialog = showDatePickDialog(context, calendar, listener);
        }
        return datePickerDialog;
    }
    
}
