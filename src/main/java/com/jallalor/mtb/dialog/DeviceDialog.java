/*
 * Static factory methods that build, show and return a DeviceDialog in the promptDialog style,
 * using one of four layouts: dialog_device, dialog_normal, dialog_upspeed or dialog_notice. Each
 * method inflates its layout, sets the button texts and sends every button's clicks to the one
 * listener the caller passes, so that listener must tell buttons apart by view id. Each then
 * centers the window, clears its decor padding and sets its width to 80 percent of DateNow.px for
 * the context, which must be an Activity. Each also stores the new dialog in dialogRef so that
 * dismissDialog can close it later.
 */
package com.jallalor.mtb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.share.DateNow;

public class DeviceDialog extends Dialog {
    /**
     * Weakly holds only the most recently shown dialog. Each show call replaces it, so dismissDialog
     * closes only the latest one, and earlier dialogs stay open.
     */
    private static WeakReference<DeviceDialog> dialogRef;

    /**
     * The theme constructor is the one the factory methods use, always with R.style.promptDialog.
     */
    public DeviceDialog(Context context, int theme) {
        super(context, theme);
    }

    public DeviceDialog(Context context) {
        super(context);
    }

    /**
     * no labels button_cancle and yes labels button_finish. button_buy_device also gets the same
     * listener. text is used only when judgeTemp is 1.
     */
    public static DeviceDialog showDialog(Context context, String no, String yes, String text, int judgeTemp, View.OnClickListener onClickListener) {
        DeviceDialog dialog = new DeviceDialog(context, R.style.promptDialog);
        dialogRef = new WeakReference<DeviceDialog>(dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_device, null);
        Button button_finish = (Button) view.findViewById(R.id.button_finish);
        button_finish.setText(yes);
        button_finish.setOnClickListener(onClickListener);
        Button button_cancle = (Button) view.findViewById(R.id.button_cancle);
        button_cancle.setText(no);
        button_cancle.setOnClickListener(onClickListener);
        Button button_buy_device = (Button) view.findViewById(R.id.button_buy_device);
        // setFlags replaces the paint's whole flag set with just the underline flag.
        button_buy_device.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//字体下划线
        button_buy_device.setOnClickListener(onClickListener);
        // When judgeTemp is 1, text goes into textView_dialog_one and linear_dialog_other is
        // hidden. Any other value leaves that section visible and ignores text.
        if (judgeTemp == 1) {
            TextView textView = (TextView) view.findViewById(R.id.textView_dialog_one);
            textView.setText(text);
            LinearLayout linear_dialog_other = (LinearLayout) view.findViewById(R.id.linear_dialog_other);
            linear_dialog_other.setVisibility(View.GONE);
        }
        dialog.setContentView(view);
        // Cancelable is off, so the dialog closes only through code the listener runs, such as
        // dismissDialog.
        dialog.setCancelable(false);
        // Gravity is set on the live attributes object, and the setAttributes call below applies
        // it together with the width.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        // The cast requires context to be an Activity, or a ClassCastException is thrown. If
        // DateNow.px returns 1080, the width becomes (int)(1080 * 0.8) = 864.
        lp.width = (int) (DateNow.px((Activity) context) * 0.8); // 设置宽度
        win.setAttributes(lp);
        dialog.show();

        return dialog;
    }

    /**
     * showorhide controls whether textView_prompt is shown. A non-null viewContent is placed in
     * linear_dialog_content; otherwise a 16sp TextView showing text is placed there.
     */
    public static DeviceDialog showNormalDialog(View viewContent, String text, boolean showorhide, Context context, String no, String yes, View.OnClickListener onClickListener) {
        DeviceDialog dialog = new DeviceDialog(context, R.style.promptDialog);
        dialogRef = new WeakReference<DeviceDialog>(dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
        Button button_finish = (Button) view.findViewById(R.id.button_finish);
        button_finish.setText(yes);
        button_finish.setOnClickListener(onClickListener);
        Button button_cancle = (Button) view.findViewById(R.id.button_cancle);
        button_cancle.setText(no);
        button_cancle.setOnClickListener(onClickListener);
        TextView textViewPrompt = (TextView) view.findViewById(R.id.textView_prompt);
        if (showorhide) {
            textViewPrompt.setVisibility(View.VISIBLE);
        } else {
            textViewPrompt.setVisibility(View.GONE);
        }

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.linear_dialog_content);
        if (viewContent == null) {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(context.getResources().getColor(R.color.text_dialog_content));
            // Prefixing "" turns a null text into the literal string "null" rather than throwing.
            textView.setText("" + text);
            layout.addView(textView);
        } else {
            // A view can have only one parent, so viewContent must not already be attached
            // elsewhere, or addView throws an IllegalStateException.
            layout.addView(viewContent);
        }
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = (int) (DateNow.px((Activity) context) * 0.8); // 设置宽度
        win.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Builds the same dialog as showNormalDialog, with the same layout, steps and parameter order.
     */
    public static DeviceDialog show(View viewContent, String text, boolean showorhide, Context context, String no, String yes, View.OnClickListener onClickListener) {
        DeviceDialog dialog = new DeviceDialog(context, R.style.promptDialog);
        dialogRef = new WeakReference<DeviceDialog>(dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
        Button button_finish = (Button) view.findViewById(R.id.button_finish);
        button_finish.setText(yes);
        button_finish.setOnClickListener(onClickListener);
        Button button_cancle = (Button) view.findViewById(R.id.button_cancle);
        button_cancle.setText(no);
        button_cancle.setOnClickListener(onClickListener);
        TextView textViewPrompt = (TextView) view.findViewById(R.id.textView_prompt);
        if (showorhide) {
            textViewPrompt.setVisibility(View.VISIBLE);
        } else {
            textViewPrompt.setVisibility(View.GONE);
        }

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.linear_dialog_content);
        if (viewContent == null) {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(context.getResources().getColor(R.color.text_dialog_content));
            textView.setText("" + text);
            layout.addView(textView);
        } else {
            layout.addView(viewContent);
        }

        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = (int) (DateNow.px((Activity) context) * 0.8); // 设置宽度
        win.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Shows dialog_upspeed with a single button_know labelled no. Because this dialog is
     * cancelable, the back key can close it without the listener running.
     */
    public static DeviceDialog showUpSpeed(Context context, String no, View.OnClickListener onClickListener) {
        DeviceDialog dialog = new DeviceDialog(context, R.style.promptDialog);
        dialogRef = new WeakReference<DeviceDialog>(dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_upspeed, null);
        Button button_know = (Button) view.findViewById(R.id.button_know);
        button_know.setText(no);
        button_know.setOnClickListener(onClickListener);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = (int) (DateNow.px((Activity) context) * 0.8); // 设置宽度
        win.setAttributes(lp);
        dialog.show();

        return dialog;
    }

    /**
     * 通用对话框
     */
    public static DeviceDialog showNoticeDialog(Context context, String yes, String content, boolean cancleable, View.OnClickListener onClickListener) {
        // Shows dialog_notice with content in tvNoticeContent and yes on button_know. The caller
        // chooses whether back-key dismissal is allowed.
        DeviceDialog dialog = new DeviceDialog(context, R.style.promptDialog);
        dialogRef = new WeakReference<DeviceDialog>(dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_notice, null);

        Button button_know = (Button) view.findViewById(R.id.button_know);
        TextView tvNoticeContent = (TextView) view.findViewById(R.id.tvNoticeContent);

        button_know.setText(yes);
        button_know.setOnClickListener(onClickListener);
        tvNoticeContent.setText(content);
        dialog.setContentView(view);
        dialog.setCancelable(cancleable);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = (int) (DateNow.px((Activity) context) * 0.8); // 设置宽度
        win.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Closes the dialog the latest factory call created. It does nothing if no dialog has been
     * shown yet or if the dialog has already been garbage-collected.
     */
    public static void dismissDialog() {
        DeviceDialog dialog = dialogRef == null ? null : dialogRef.get();
        if (null != dialog)
            dialog.dismiss();

    }
}
