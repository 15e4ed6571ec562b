/*
 * Shows a non-cancelable dialog that fills five TextViews of the alertdialog_register layout with
 * the five given strings. Its only button stores false under the key registerid in the private
 * SharedPreferences file named register, then dismisses the dialog.
 */
package com.jallalor.mtb.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;

public class AlertDialogRegister {
    /**
     * text goes to textView_alertdialog_register, and text1 to text4 go to the views with suffixes
     * _1 to _4, in that order.
     */
    private String text, text1, text2, text3, text4;
    private Context context;

    public AlertDialogRegister(Context context, String text, String text1, String text2, String text3, String text4) {
        this.context = context;
        this.text = text;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
    }

    public void creatDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Since the dialog cannot be cancelled, the preference write below runs every time the
        // dialog is closed.
        builder.setCancelable(false);
        final View view = LayoutInflater.from(context).inflate(R.layout.alertdialog_register, null);
        final TextView textView_alertdialog_register = (TextView) view.findViewById(R.id.textView_alertdialog_register);

        final TextView textView_alertdialog_register_1 = (TextView) view.findViewById(R.id.textView_alertdialog_register_1);
        final TextView textView_alertdialog_register_2 = (TextView) view.findViewById(R.id.textView_alertdialog_register_2);
        final TextView textView_alertdialog_register_3 = (TextView) view.findViewById(R.id.textView_alertdialog_register_3);
        final TextView textView_alertdialog_register_4 = (TextView) view.findViewById(R.id.textView_alertdialog_register_4);
        textView_alertdialog_register.setText(text);
        textView_alertdialog_register_1.setText(text1);
        textView_alertdialog_register_2.setText(text2);
        textView_alertdialog_register_3.setText(text3);
        textView_alertdialog_register_4.setText(text4);
        builder.setView(view);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // MODE_PRIVATE keeps the register preferences file readable only by this app.
                SharedPreferences sharedPreferences = context.getSharedPreferences("register",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("registerid", false);
                // commit writes to storage before it returns, so the registerid flag is saved
                // before the dialog is dismissed.
                editor.commit();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
