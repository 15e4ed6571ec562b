/*
 * Spinner dialog with an optional message. show keeps at most one instance in the static dialog
 * field, closing the previous one first, and dismissDialog closes and clears that slot.
 * newInstance builds an unshown dialog for callers that manage it themselves.
 */
package com.jallalor.mtb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;

/**
 * 带提示文字的转圈进度对话框。show 打开的对话框由 dismissDialog 关闭。
 */
public class CustomProgress extends Dialog {

    /**
     * One slot shared by every caller of show; a second show replaces the first.
     */
    private static CustomProgress dialog;

    public CustomProgress(Context context, int theme) {
        super(context, theme);
    }

    /**
     * @param message                提示文字，为空时只显示进度圈
     * @param cancelable             能否用返回键取消
     * @param canceledOnTouchOutside 点击对话框外能否取消
     * @param cancelListener         取消时的回调
     */
    public static CustomProgress newInstance(Context context, CharSequence message, boolean cancelable,
                                             boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        CustomProgress progress = new CustomProgress(context, R.style.Custom_Progress);
        progress.setContentView(R.layout.dialog_custom_progress);
        TextView tvMessage = (TextView) progress.findViewById(R.id.tvMessageProgress);
        // TextUtils.isEmpty treats null and an empty string alike, leaving only the spinner.
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }
        progress.setCancelable(cancelable);
        progress.setCanceledOnTouchOutside(canceledOnTouchOutside);
        progress.setOnCancelListener(cancelListener);
        // Centers the dialog window on screen.
        progress.getWindow().getAttributes().gravity = Gravity.CENTER;
        return progress;
    }

    public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
                                      boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        // Closes any previous dialog so only one is showing.
        dismissDialog();
        dialog = newInstance(context, message, cancelable, canceledOnTouchOutside, cancelListener);
        dialog.show();
        return dialog;
    }

    public static void dismissDialog() {
        // The isShowing check skips dismissing a dialog that is not showing; the field is cleared
        // either way.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
