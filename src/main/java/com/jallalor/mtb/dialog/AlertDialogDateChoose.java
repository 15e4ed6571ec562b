/*
 * Shows a non-cancelable dialog for choosing a start date and an end date, prefilled from two
 * TextViews the caller owns. Tapping either date field opens DateNow's date picker on that field.
 * Confirming copies both values back to the caller's TextViews. After that, it starts the supplied
 * thread when params is non-null and the network is available; when params is null, it shows a
 * result toast instead.
 */
package com.jallalor.mtb.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;

import java.util.List;

import org.apache.http.NameValuePair;

public class AlertDialogDateChoose {
    private Context context;
    private TextView textViewstart,textViewend;
    private List<NameValuePair> params;
    private Thread thread;
    /**
     * The constructor only stores the references, and nothing appears until creatDialog is called.
     * The TextViews are read when the dialog is built and written when the user confirms.
     */
    public AlertDialogDateChoose(Context context,TextView textViewstart,TextView textViewend,List<NameValuePair> params,Thread thread){
        this.context=context;
        this.textViewstart=textViewstart;
        this.textViewend=textViewend;
        this.params=params;
        this.thread=thread;

    }
    public void creatDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        // With cancelable off, the back key and outside touches do not close the dialog, so only
        // the two buttons end it.
        builder.setCancelable(false);
        final View view= LayoutInflater.from(context).inflate(R.layout.alertdialog_datechoose,null);
        final TextView	textView_dialog_starttime=(TextView)view.findViewById(R.id.textView_dialog_starttime);

        final TextView textView_dialog_endtime=(TextView)view.findViewById(R.id.textView_dialog_endtime);
        builder.setView(view);
        textView_dialog_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes into the dialog's own field, not the caller's, so pressing
                // cancel leaves the caller's TextViews unchanged.
                DateNow.setDatePickDialog(textView_dialog_starttime,context);
            }
        });
        textView_dialog_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateNow.setDatePickDialog(textView_dialog_endtime,context);
            }
        });
        // An empty caller field falls back to DateNow.TimeNow(). For example, if start is "" and
        // end holds a date, the start field shows the current time and the end field shows the
        // caller's date.
        if("".equals(textViewstart.getText().toString())){
            textView_dialog_starttime.setText(DateNow.TimeNow());
        }else{
            textView_dialog_starttime.setText(textViewstart.getText().toString());

        }
        if("".equals(textViewend.getText().toString())){
            Log.i("=============启动时间是null么 =========",textViewend.getText().toString());
            textView_dialog_endtime.setText(DateNow.TimeNow());
        }else{
            textView_dialog_endtime.setText(textViewend.getText().toString());
        }
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Prefixing "" turns the CharSequence from getText into a String. Both caller
                // fields are updated before the thread is started or the toast is shown.
                textViewstart.setText(""+textView_dialog_starttime.getText());
                textViewend.setText(""+textView_dialog_endtime.getText());
                Log.i("=============启动时间 =========",textViewstart.getText().toString());
                Log.i("=============结束时间 =========",textViewend.getText().toString());
                // params is only tested for null here and its elements are never read, so it works
                // as a switch between starting the thread and showing a toast.
                if(params!=null){
                    // With no network, the thread is not started, and a toast shows the utils
                    // library's no_network string.
                    if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
                        thread.start();
                    } else {
                        Toast.makeText(context, context.getResources().getString(com.jallalor.utils.R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Log.i("========我时间正确，，我张三============","=========params======"+String.valueOf(params));
                    Toast.makeText(context,context.getResources().getString(R.string.toast_date_choose_result),Toast.LENGTH_SHORT).show();
                }

            }
        });

        // create() builds the dialog from the builder and show() displays it at once, so each call
        // to creatDialog opens a new dialog.
        builder.create().show();


    }
}
