/*
 * Maps string codes from shop, technician, bidding and maintenance data onto display values, and
 * fills or toggles Android views with them. Most methods compare a code against the literals "0"
 * to "4" in an if-else chain. They return a string, a colour or a drawable id, or fall back to a
 * default or null for unmatched input. Several call equals on the argument before any null check,
 * so a null code throws. The maintenance methods parse the gap_mileage and gap_time strings of a
 * MainCareMiles with Integer.parseInt and bucket them at the bounds 0, 15, 30, 500 and 1000. No
 * state is kept, and every method is static and independent of the others.
 */
package com.jallalor.mtb.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.cly.sdk.bean.MainCareMiles;
import com.jallalor.mtb.activity.R;
import com.phillipcalvin.iconbutton.IconButton;

public class LogicUtils {
		
	
	/**
	 * 获得金牌店铺种类的样式
	 */
	public static String getCategoryGoldShops(Context context,String category)
	{
		// Only "0", "1" and "2" are mapped; any other code leaves temp null, and a null category
		// throws on equals.
		String temp = null;
		if(category.equals("0"))
		{
			temp = context.getString(R.string.bn_category_one_shops);
		}
		else if(category.equals("1"))
		{
			temp = context.getString(R.string.bn_category_second_shops);
		}
		else if(category.equals("2"))
		{
			temp = context.getString(R.string.bn_category_third_shops);
		}
		return temp;
	}
	/**
	 * 获得店铺金牌种类的样式
	 */
	public static String getShopsGoldShops(Context context,String temp)
	{
		String tempShops = null;
		// Null or empty input returns null before any lookup, and codes other than "0" to "4" also
		// end as null.
		if(temp == null || temp.equals(""))
		{
			return tempShops;
		}
		if(temp.equals("0"))
		{
			tempShops =  context.getString(R.string.bn_type_factory_shops);
		}
		else if(temp.equals("1"))
		{
			tempShops =  context.getString(R.string.bn_type_quickrepair_shops);

		}
		else if(temp.equals("2"))
		{
			tempShops =  context.getString(R.string.bn_type_fours_shops);

		}
		else if(temp.equals("3"))
		{
			tempShops =  context.getString(R.string.bn_type_chain_shops);

		}
		else if(temp.equals("4"))
		{
			tempShops =  context.getString(R.string.bn_type_majorrepair_shops);

		}
		return tempShops;
	}
	/**
	 * 获得店铺金牌种类背景色样式
	 */
	public static int getShopsBackGoldShops(Context context,String temp)
	{
		// Returns a resolved colour value through getResources().getColor, not a resource id.
		// Unmatched codes get color_less, and a null code throws.
		if(temp.equals("0"))
		{
			return context.getResources().getColor(R.color.color_shops_factory);
		}
		else if(temp.equals("1"))
		{
			return context.getResources().getColor(R.color.color_shops_quickrepair);

		}
		else if(temp.equals("2"))
		{
			return context.getResources().getColor(R.color.color_shops_fours);

		}
		else if(temp.equals("3"))
		{
			return context.getResources().getColor(R.color.color_shops_chain);

		}
		else if(temp.equals("4"))
		{
			return context.getResources().getColor(R.color.color_shops_majorrepair);

		}
		return context.getResources().getColor(R.color.color_less);
	}
	/**
	 * 获得定位地图店铺种类的样式
	 */
	public static int getLocationMapGoldShops(String temp)
	{
		// Returns a drawable resource id, and an unknown code falls back to the same drawable as
		// "0".
		if(temp.equals("0"))
		{
			return R.drawable.location_factory_shops;
		}
		else if(temp.equals("1"))
		{
			return R.drawable.location_quickrepair_shops;

		}
		else if(temp.equals("2"))
		{
			return R.drawable.location_fours_shops;

		}
		else if(temp.equals("3"))
		{
			return R.drawable.location_chain_shops;

		}
		else if(temp.equals("4"))
		{
			return R.drawable.location_majorrepair_shops;

		}
		return R.drawable.location_factory_shops;
	}
	/**
	 * 获得定位地图技师等级的样式
	 */
	public static int getLocationMapGoldTechinician(String temp)
	{
		// Codes "0" to "4" pick grade_00 to grade_04, and anything else also yields grade_00.
		if(temp.equals("0"))
		{
			return R.drawable.grade_00;
		}
		else if(temp.equals("1"))
		{
			return R.drawable.grade_01;

		}
		else if(temp.equals("2"))
		{
			return R.drawable.grade_02;

		}
		else if(temp.equals("3"))
		{
			return R.drawable.grade_03;

		}
		else if(temp.equals("4"))
		{
			return R.drawable.grade_04;

		}
		return R.drawable.grade_00;
	}
	
	/**
	 * 获得店铺附加状态
	 */
	public static String getShopsCategoryStateGoldShops(Context context,String categorySate)
	{
		// Null or empty input returns null, while a value that fails to parse returns the empty
		// string after the stack trace is printed.
		String category = "";
		if(categorySate != null && !categorySate.equals(""))
		{
			try {
				int count = Integer.parseInt(categorySate);

				// count/20 <= 0 holds for every count below 20, negatives included, because
				// integer division truncates toward zero. Below 20 the number shown is count%10+1
				// with the little suffix, so "12" gives 12%10+1 = 3. From 20 up it is count%20+1
				// with the middle suffix, so "25" gives 25%20+1 = 6. The int sum is computed
				// before string concatenation because + is evaluated left to right.
				if(count/20 <= 0)
				{
					category = (count%10)+1 + context.getString(R.string.tv_category_state_little);
				}
				else
				{
					category = (count%20)+1 + context.getString(R.string.tv_category_state_middle);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return category;
		}
		return null;
	}
	/**
	 *	获得地图标记中店铺状态的背景 
	 */
	public static int getShopsIconGoldShops(String temp)
	{
		// Same codes and "0" fallback as getLocationMapGoldShops, but it returns the auto_
		// drawables.
		if(temp.equals("0"))
		{
			return R.drawable.auto_factory_shops;
		}
		else if(temp.equals("1"))
		{
			return R.drawable.auto_quickrepair_shops;

		}
		else if(temp.equals("2"))
		{
			return R.drawable.auto_fours_shops;

		}
		else if(temp.equals("3"))
		{
			return R.drawable.auto_chain_shops;

		}
		else if(temp.equals("4"))
		{
			return R.drawable.auto_majorrepair_shops;

		}
		return R.drawable.auto_factory_shops;
	}
	/**
	 *	判断是否加盟店 
	 */
	public static boolean isCertificateShopsD(String isCerficate)
	{
		// Only "3" yields true. "0" to "2" and unknown codes all return false, and null throws.
		if(isCerficate.equals("0"))
		{
			return false;
		}
		else if(isCerficate.equals("1"))
		{
			return false;

		}
		else if(isCerficate.equals("2"))
		{
			return false;

		}
		else if(isCerficate.equals("3"))
		{
			return true;

		}
		return false;
	}
	
	/**
	 * 返回服务状态  
	 */
	public static String getServiceStateGoldShops(Context context,String serviceSate)
	{
		// Only "1" selects the ts string; "0" and every other code get the dtd string.
		if(serviceSate.equals("0"))
		{
			return context.getResources().getString(R.string.bn_service_dtd_shops);
		}
		else if(serviceSate.equals("1"))
		{
			return context.getResources().getString(R.string.bn_service_ts_shops);

		}
		return context.getResources().getString(R.string.bn_service_dtd_shops);
	}
	/**
	 * 根据竞价状态设置按钮和状态文字
	 */
	public static void stateRecordPress(String state,IconButton ib,TextView textView,Context context)
	{
		//竞价中
		if(state.equals("0"))
		{
			// Only state "0" enables the button, and every other matched state disables it. "4"
			// and "7" share the state_bidding_4 text. "2" or any unmatched state leaves both the
			// button and the text as they were.
			ib.setEnabled(true);
			textView.setText(context.getString(R.string.state_bidding_7));
		}
		else if(state.equals("1"))
		{
			ib.setEnabled(false);
			textView.setText(context.getString(R.string.state_bidding_8));

		}
		//维修中
		else if(state.equals("3"))
		{
			ib.setEnabled(false);
			textView.setText(context.getString(R.string.state_bidding_2));

		}
		//竞价超时
		else if(state.equals("4"))
		{
			ib.setEnabled(false);
			textView.setText(context.getString(R.string.state_bidding_4));

		}
		//取消竞价
		else if(state.equals("5"))
		{
			ib.setEnabled(false);
			textView.setText(context.getString(R.string.state_bidding_5));

		}
		else if(state.equals("7"))
		{
			ib.setEnabled(false);
			textView.setText(context.getString(R.string.state_bidding_4));

		}
		else if(state.equals("8"))
		{
			ib.setEnabled(false);
			textView.setText(context.getString(R.string.state_bidding_13));

		}
		else if(state.equals("6"))
		{
			ib.setEnabled(false);
			textView.setText(context.getString(R.string.state_bidding_6));
		}
	}
	
	/**
	 * 根据竞价状态设置按钮是否可用
	 */
	public static void stateRecordTrackPress(String state,IconButton ib)
	{
		//取消竞价
		if(state.equals("5"))
		{
			// The button is disabled only for "5"; any other string, unknown ones included,
			// enables it.
			ib.setEnabled(false);
		}
		else
		{
			ib.setEnabled(true);
		}
	}
	
	/**
	 * 设置控件是否可点击
	 * @param info 控件数组
	 * @param temp 状态数组
	 */
	public static void setClickState(View[] info, Boolean[] temp)
	{
		// The arrays are paired by index, so a null array or mismatched lengths make the call a
		// no-op rather than a partial update.
		if(info == null || temp == null || info.length!=temp.length)
		{
			return;
		}
		for(int i=0;i<info.length;i++)
		{
			// Elements are not checked one by one, so a null entry in either array throws here.
			info[i].setEnabled(temp[i].booleanValue());
		}
	}
	
	/**
	 * 得到技师工作年数的等级   
	 */
	public static String getGradeShops(Context context,String grade)
	{
		// Null or empty input gives the tv_grade_05 text, while an unknown non-empty code returns
		// null. getRankRepairGoldTechnician maps the same codes but returns null for empty input.
		if(grade == null || grade.equals(""))
		{
			return context.getString(R.string.tv_grade_05);
		}
		else if(grade.equals("0"))
		{
			return context.getString(R.string.tv_grade_00);
		}
		else if(grade.equals("1"))
		{
			return context.getString(R.string.tv_grade_01);

		}
		else if(grade.equals("2"))
		{
			return context.getString(R.string.tv_grade_02);


		}
		else if(grade.equals("3"))
		{
			return context.getString(R.string.tv_grade_03);


		}
		else if(grade.equals("4"))
		{
			return context.getString(R.string.tv_grade_04);


		}
		return null;
	}
	/**
	 * 添加当前view  
	 * @param linearLayout 父布局
	 * @param listChild 标签文字
	 */
	public static void addCurrentView(LinearLayout linearLayout,String[] listChild,Context context)
	{
		// Appends one 9sp label per entry, in order. Existing children are not cleared, so calling
		// it twice duplicates the labels.
		for(int i=0;i<listChild.length;i++)
		{
			TextView repairFlagTv1 = new TextView(context);
			repairFlagTv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			repairFlagTv1.setTextColor(context.getResources().getColor(R.color.white_1));
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if(i!=0)
			{
				// Only labels after the first get the margin_left dimension, so spacing appears
				// between labels and not before the first.
				params1.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_left);
			}
			// The background is chosen by comparing the label text with the localized
			// tv_repair_flag_00 to _04 strings. A label that matches none of them gets no
			// background set here.
			if(listChild[i].equals(context.getString(R.string.tv_repair_flag_00)))
			{
				repairFlagTv1.setBackgroundResource(R.drawable.tv_repaiir_flag_00);
			}
			else if(listChild[i].equals(context.getString(R.string.tv_repair_flag_01)))
			{
				repairFlagTv1.setBackgroundResource(R.drawable.tv_repaiir_flag_01);
			}
			else if(listChild[i].equals(context.getString(R.string.tv_repair_flag_02)))
			{
				repairFlagTv1.setBackgroundResource(R.drawable.tv_repaiir_flag_02);
			}
			else if(listChild[i].equals(context.getString(R.string.tv_repair_flag_03)))
			{
				repairFlagTv1.setBackgroundResource(R.drawable.tv_repaiir_flag_03);
			}
			else if(listChild[i].equals(context.getString(R.string.tv_repair_flag_04)))
			{
				repairFlagTv1.setBackgroundResource(R.drawable.tv_repaiir_flag_04);
			}
			repairFlagTv1.setText(listChild[i]);
			// Padding is given in raw pixels, not dp.
			repairFlagTv1.setPadding(10, 3, 10, 3);
			repairFlagTv1.setLayoutParams(params1);
			linearLayout.addView(repairFlagTv1);
		}
	}
	/**
	 * 添加并判断店铺主营类型View
	 * @param linearLayout 父布局
	 * @param listChild 主营类型文字
	 */
	public static void addMajorTypeView(LinearLayout linearLayout,String[] listChild,Context context)
	{
		// Labels are added left to right until the row is too wide, and the width is tested before
		// each new label is added.
		for(int i=0;i<listChild.length;i++)
		{
			TextView repairFlagTv1 = new TextView(context);
			repairFlagTv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			repairFlagTv1.setTextColor(context.getResources().getColor(R.color.bn_company_color));
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if(i!=0)
			{
				// This is a raw 20px gap, not converted from dp, unlike the margin_left dimension
				// in addCurrentView.
				params1.leftMargin = 20;
			}
			repairFlagTv1.setBackgroundResource(R.drawable.tv_circle_vehicle_item_shops_service);
			repairFlagTv1.setText(listChild[i]);
			repairFlagTv1.setPadding(10, 3, 10, 3);
			repairFlagTv1.setLayoutParams(params1);
			// measure(0,0) passes an UNSPECIFIED spec, so the width is the natural width of the
			// labels added so far, not limited by the parent. The limit is CommonUtils.px of the
			// context minus 130dp from dip2px. The context must be an Activity for the cast to
			// succeed.
			linearLayout.measure(0,0);
			int width = linearLayout.getMeasuredWidth();
			if(width>(CommonUtils.px((Activity) context) - CommonUtils.dip2px(context,130f)) && i!=0)
			{
				// Once labels 0 to i-1 exceed the limit, the last one added is removed and the
				// loop stops without adding label i. Example: with three labels, if the first two
				// already overflow at i=2, index 1 is removed and only label 0 remains. Index i-1
				// is that last label only when the layout starts empty.
				linearLayout.removeViewAt(i-1);
				break;
			}
			linearLayout.addView(repairFlagTv1);
			
			
		}
	}
	/**
	 * 得到技师等级的值
	 */
	public static String getRankRepairGoldTechnician(Context context,String temp)
	{
		// Same "0" to "4" mapping onto tv_grade_* as getGradeShops, but null, empty and unknown
		// codes all return null.
		String tempShops = null;
		if(temp == null || temp.equals(""))
		{
			return tempShops;
		}
		if(temp.equals("0"))
		{
			tempShops =  context.getString(R.string.tv_grade_00);
		}
		else if(temp.equals("1"))
		{
			tempShops =  context.getString(R.string.tv_grade_01);

		}
		else if(temp.equals("2"))
		{
			tempShops =  context.getString(R.string.tv_grade_02);

		}
		else if(temp.equals("3"))
		{
			tempShops =  context.getString(R.string.tv_grade_03);

		}
		else if(temp.equals("4"))
		{
			tempShops =  context.getString(R.string.tv_grade_04);

		}
		return tempShops;
	}
	/**
	 * 得到技师等级的背景 
	 */
	public static int getRankRepairBackGoldTechnician(String temp)
	{
		// Returns a colour resource id, not a resolved colour, unlike getShopsBackGoldShops. "0"
		// to "2" and unknown codes map to little, "3" and "4" to high.
		if(temp.equals("0"))
		{
			return R.color.color_little_technician;
		}
		else if(temp.equals("1"))
		{
			return R.color.color_little_technician;

		}
		else if(temp.equals("2"))
		{
			return R.color.color_little_technician;

		}
		else if(temp.equals("3"))
		{
			return R.color.color_high_technician;

		}
		else if(temp.equals("4"))
		{
			return R.color.color_high_technician;

		}
		return R.color.color_little_technician;
	}
	/**
	 * 将光标移到编辑框文本末尾
	 */
	public static void getTextSelection(EditText editText)
	{
		// Skipped for a null view or empty text. Otherwise the selection is set to the text
		// length, so five characters put the cursor at index 5, after the last one.
		if(editText != null)
		{
			if(!TextUtils.isEmpty(editText.getText().toString()))
			{
				int aa = editText.getText().toString().length();
				editText.setSelection(aa);
			}
		}
	}
	/**
	 * 得到保养提示对话框的内容
	 */
	public static String getMainTainDialogMessage(Context context,MainCareMiles mainCareMiles)
	{
		// Returns the empty string for a null argument, and also for mileage above 1000 combined
		// with gap_time above 30. Both gaps are parsed with Integer.parseInt, so a null or
		// non-numeric value throws NumberFormatException.
		String message = "";
		if(mainCareMiles != null)
		{
			// 如果里程处在 0 - 1000 范围
			if(Integer.parseInt(mainCareMiles.getGap_mileage())>=0 && Integer.parseInt(mainCareMiles.getGap_mileage())<=1000)
			{
				// 两者结合部分
				if(Integer.parseInt(mainCareMiles.getGap_time())>15 && Integer.parseInt(mainCareMiles.getGap_time())<=30)
				{
					// Example: gap_mileage "800" and gap_time "20" give message6, then "800", the
					// km unit, "/", "20", the day unit and message2.
					message = context.getString(R.string.dialog_message6_maintain)
							+ mainCareMiles.getGap_mileage()
							+ context.getString(R.string.unit_km)
					        + "/"
					        + mainCareMiles.getGap_time()
					        + context.getString(R.string.unit_day)
					        + context.getString(R.string.dialog_message2_maintain);
				}
				else if(Integer.parseInt(mainCareMiles.getGap_time())<0)
				{
					message = context.getString(R.string.dialog_message8_maintain)
							+ context.getString(R.string.dialog_message2_maintain);
				}
				else
				{
					// Reached for gap_time from 0 to 15 or above 30, and only the mileage is
					// shown.
					message = context.getString(R.string.dialog_message3_maintain)
							+ mainCareMiles.getGap_mileage()
							+ context.getString(R.string.unit_km)
							+ context.getString(R.string.dialog_message2_maintain);
				}
			}
			// 如果小于 0 
			else if(Integer.parseInt(mainCareMiles.getGap_mileage())<0)
			{
				// For negative mileage: message7 when gap_time is positive, message5 when it is
				// zero or negative.
				if(Integer.parseInt(mainCareMiles.getGap_time())>0)
				{
					message = context.getString(R.string.dialog_message7_maintain)
							+ context.getString(R.string.dialog_message2_maintain);
				}
				else
				{
					message = context.getString(R.string.dialog_message5_maintain)
							+ context.getString(R.string.dialog_message2_maintain);
				}
			}
			// 如果大于 1000  距离太远
			else
			{
				// 距离远 时间正常  距离远 时间红点 距离远 时间黄点
				if(Integer.parseInt(mainCareMiles.getGap_time())>=0 && Integer.parseInt(mainCareMiles.getGap_time())<=30)
				{
					// Only the remaining days are shown here. A gap_time above 30 matches neither
					// branch and leaves the message empty.
					message = context.getString(R.string.dialog_message4_maintain)
							+ mainCareMiles.getGap_time()
							+ context.getString(R.string.unit_day)
					        + context.getString(R.string.dialog_message2_maintain);
				}
				else if(Integer.parseInt(mainCareMiles.getGap_time())<0)
				{
					message = context.getString(R.string.dialog_message8_maintain)
							+ context.getString(R.string.dialog_message2_maintain);
				}
			}

		}
		return message;
	}
	/**
	 * 获得保养页面主标题颜色
	 */
	public static int getMainTainColor(Context context,MainCareMiles mainCareMiles)
	{
		// White is the default, kept when the argument is null or either gap is empty.
		int textcolor = context.getResources().getColor(R.color.white_1);
		// gap_mileage and gap_time are the values parsed, so both must be set.
		if(mainCareMiles != null && !TextUtils.isEmpty(mainCareMiles.getGap_mileage()) && !TextUtils.isEmpty(mainCareMiles.getGap_time()))
		{
			// 如果里程处于正常处在一范围 1000 - 500 
			if(Integer.parseInt(mainCareMiles.getGap_mileage())>500 && Integer.parseInt(mainCareMiles.getGap_mileage())<=1000)
			{
				// 两者结合部分
				if(Integer.parseInt(mainCareMiles.getGap_time())>=0 && Integer.parseInt(mainCareMiles.getGap_time())<=15)
				{
					// For mileage 501 to 1000, gap_time from 0 to 15 or negative gives red and
					// everything else gives yellow, so the colour is never white in this band.
					textcolor = context.getResources().getColor(R.color.matain_distance_miles_red);
				}
				else if(Integer.parseInt(mainCareMiles.getGap_time())>15 && Integer.parseInt(mainCareMiles.getGap_time())<=30)
				{
					textcolor = context.getResources().getColor(R.color.matain_distance_miles_yellow);
				}
				else if(Integer.parseInt(mainCareMiles.getGap_time())<0)
				{
					textcolor = context.getResources().getColor(R.color.matain_distance_miles_red);
				}
				else
				{
					textcolor = context.getResources().getColor(R.color.matain_distance_miles_yellow);
				}
			}
			// 如果小于  500红点
			else if(Integer.parseInt(mainCareMiles.getGap_mileage())<=500)
			{
				// Every mileage of 500 or less lands here, negatives included, so it is red
				// whatever gap_time holds.
				textcolor = context.getResources().getColor(R.color.matain_distance_miles_red);
			}
			// 如果大于 1000  距离太远
			else
			{
				// 距离远 时间正常  距离远 时间红点 距离远 时间黄点
				if(Integer.parseInt(mainCareMiles.getGap_time())<=15)
				{
					// Above 1000 km the time alone decides: 15 days or fewer, negatives included,
					// is red, 16 to 30 is yellow, and over 30 is white. For example, 1200 km and
					// 40 days stays white.
					textcolor = context.getResources().getColor(R.color.matain_distance_miles_red);
				}
				else if(Integer.parseInt(mainCareMiles.getGap_time())>15 && Integer.parseInt(mainCareMiles.getGap_time())<=30)
				{
					textcolor = context.getResources().getColor(R.color.matain_distance_miles_yellow);
				}
				else {
					textcolor = context.getResources().getColor(R.color.white_1);
				}
			}
		}
		return textcolor;
	}
	/**
	 * 得到保养里程距离颜色
	 */
	public static int getMainTainMilesColor(Context context,MainCareMiles mainCareMiles)
	{
		// Only gap_mileage is read, and above 1000 no branch matches, so the white default stays.
		// Unlike getMainTainColor, negative mileage gets matain_distance_miles_out instead of red.
		int textcolor = context.getResources().getColor(R.color.white_1);
		if(mainCareMiles != null && !TextUtils.isEmpty(mainCareMiles.getGap_mileage()))
		{
			// 如果里程处于正常处在一范围 1000 - 500
			if(Integer.parseInt(mainCareMiles.getGap_mileage())>500 && Integer.parseInt(mainCareMiles.getGap_mileage())<=1000)
			{
				
				textcolor = context.getResources().getColor(R.color.matain_distance_miles_yellow);
				
			}
			// 如果小于  500红点
			else if(Integer.parseInt(mainCareMiles.getGap_mileage())>=0 && Integer.parseInt(mainCareMiles.getGap_mileage())<=500)
			{
				textcolor = context.getResources().getColor(R.color.matain_distance_miles_red);
				
			}
			else if(Integer.parseInt(mainCareMiles.getGap_mileage())<0)
			{
				textcolor = context.getResources().getColor(R.color.matain_distance_miles_out);
				
			}
			
		}
		return textcolor;
	}
	/**
	 * 得到保养时间距离颜色
	 */
	public static int getMainTainTimesColor(Context context,MainCareMiles mainCareMiles)
	{
		// Only gap_time is read: 0 to 15 is red, 16 to 30 yellow, negative
		// matain_distance_miles_out, and above 30 the white default. A non-empty non-numeric value
		// throws from parseInt.
		int textcolor = context.getResources().getColor(R.color.white_1);
		if(mainCareMiles != null && !TextUtils.isEmpty(mainCareMiles.getGap_time()))
		{
			// 距离远 时间正常  距离远 时间红点 距离远 时间黄点
			if(Integer.parseInt(mainCareMiles.getGap_time())>=0 && Integer.parseInt(mainCareMiles.getGap_time())<=15)
			{
				textcolor = context.getResources().getColor(R.color.matain_distance_miles_red);
			}
			else if(Integer.parseInt(mainCareMiles.getGap_time())>15 && Integer.parseInt(mainCareMiles.getGap_time())<=30)
			{
				textcolor = context.getResources().getColor(R.color.matain_distance_miles_yellow);
			}
			else if(Integer.parseInt(mainCareMiles.getGap_time())<0)
			{
				textcolor = context.getResources().getColor(R.color.matain_distance_miles_out);
			}
		}
		return textcolor;
	}

}
