/*
 * ProgressDialog subclass that keeps its Context and a reference to itself, adding no behaviour of
 * its own.
 */
package com.jallalor.mtb.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 数据加载对话框
 */
public class DataLoadDialog extends ProgressDialog {
	
	private Context context;
	private DataLoadDialog pDialog;

	public DataLoadDialog(Context context){
		super(context);
		this.context = context;
		this.pDialog = this;
	}

}
