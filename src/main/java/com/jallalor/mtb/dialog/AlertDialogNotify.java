/*
 * Shows a non-cancelable dialog that puts the given text in the alertdialog_route layout. Its
 * single button dismisses the dialog and then disables the ImageView and SeekBar passed in, so
 * those controls stay disabled once the user acknowledges the message.
 */
package com.jallalor.mtb.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;

public class AlertDialogNotify {
    private ImageView imageView;
    private SeekBar seekBar;
    private  String text;
    private Context context;
    public AlertDialogNotify(Context context, String text,ImageView imageView,SeekBar seekBar) {
        this.context=context;
        this.text=text;
        this.imageView=imageView;
        this.seekBar=seekBar;
    }
    public void creatDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        // The back key cannot close this dialog, so the button is the only way to close it, and
        // closing it always disables both controls.
        builder.setCancelable(false);
        final View view= LayoutInflater.from(context).inflate(R.layout.alertdialog_route,null);
        TextView	textView_alertdialog_route=(TextView)view.findViewById(R.id.textView_alertdialog_route);
        textView_alertdialog_route.setText(text);
        builder.setView(view);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog does not re-enable these views; whatever code owns them must enable
                // them again if needed.
                imageView.setEnabled(false);
                seekBar.setEnabled(false);

            }
        });

        builder.create().show();
    }
}
