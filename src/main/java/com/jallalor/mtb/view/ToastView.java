/*
 * Shows a message as a short toast through one static call.
 */
package com.jallalor.mtb.view;

import android.content.Context;
import android.widget.Toast;

public class ToastView {
	
	public static void setToast(Context context, String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

}
