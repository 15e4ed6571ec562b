/*
 * Shows a non-cancelable notice with the given text, which closes only when the user taps the
 * dialog_yes area.
 */
package com.jallalor.mtb.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;

public class ReminderDialog {
	private AlertDialog alertDialog;
	private Context context;
	private String string;

	public ReminderDialog(Context context, String string) {
		this.string = string;
		this.context = context;
	}
	
	public void creatDialog(){
		AlertDialog.Builder builder2=new AlertDialog.Builder(context);
		builder2.setCancelable(false);
		View view2=LayoutInflater.from(context).inflate(R.layout.dialog_reminder, null);
		TextView textView_alertdialog_register=(TextView) view2.findViewById(R.id.textView_dialog_reminder);
		LinearLayout dialog_yes=(LinearLayout) view2.findViewById(R.id.dialog_yes);
		textView_alertdialog_register.setText(string);
		builder2.setView(view2);
		dialog_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Reads the field at click time; by then create has assigned it, because
					// create runs before show.
					alertDialog.dismiss();
			}
		});
		alertDialog=builder2.create();
		alertDialog.show();
	}

}
