/*
 * Builds a standalone title-bar TextView showing the given text, or a default string resource when
 * the text is null, at 16sp in the company colour.
 */
package com.jallalor.mtb.share;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;

public class DynamicView {

	public static TextView setTitleLRText(Context context,String titleText){
		TextView tvRightTextView = new TextView(context);
		if(titleText == null) tvRightTextView.setText(context.getResources().getString(R.string.check_bottom_record)); 
		else tvRightTextView.setText(titleText);		
		tvRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvRightTextView.setTextColor(context.getResources().getColor(R.color.company_color));
		return tvRightTextView;
	}
}
