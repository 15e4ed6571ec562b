/*
 * Collects static final String and int constants that other code uses as lookup keys and as codes
 * compared under those keys. Because they are compile-time constants, Java copies their values
 * into the classes that use them. Changing a value here therefore takes effect only after those
 * classes are recompiled too. Int values only need to differ inside the group that shares a key,
 * and several groups reuse the same numbers.
 */
package com.jallalor.mtb.intent;

public class IntentArgument {
	//ForgetPasswordActivity上个界面跳转的数据
	public static final String      INTENT_FORGET_SNANDPHONE        = "snandphone";
	/**
	 * SN is 0 and PHONE is 1 under INTENT_FORGET_SNANDPHONE.
	 */
	public static final int         INTENT_FORGET_SN			     = 0;
	public static final int         INTENT_FORGET_PHONE           	 = 1;
	/**
	 * INTENT_PHONE_RESET skips 2 and equals INTENT_SN_DEVICEBOUND (both 3), so a receiver
	 * comparing against both cannot tell them apart.
	 */
	public static final int         INTENT_PHONE_RESET            = 3;
	
	//重置密码发送手机验证码
	public static final String INTENT_GET_PHONE_CODE	= "judge";
	
	//ForgetPasswordActivity后个界面跳转的数据
	//true   	bound
	//false  	cancle
	public static final String INTENT_REPLACE_BACK = "regeistCancle";
	public static final String INTENT_CARMODE_BOUND	= "regeistintent";
	public static final int INTENT_SN_DEVICEBOUND	= 3;
	
	//RegeistPhoneEditActivity界面获取手机号码和验证是否发送（发送跳过）
	public static final String INTENT_REGEIST_PHONE_KEY = "phone";
	public static final String INTENT_REGEIST_PHONECODE_KEY	= "phonecode";
	
	//Car in：CarPlaying DtcDescribe RealTimeActivity扫码 IconFunctionAdapter ActivityOnActivityResult
	public static final String      INTENT_DETAIL_KEY           = "detailEnter";

	//DtcDisplayActivity
	public static final String      INTENT_DETAIL_TECHINICIAN_KEY           = "detailTechnician";
	public static final int			INTENT_DETAIL_GOLDSHOPS_SEARCH_VALUE 	= 0;
	public static final int			INTENT_DETAIL_TECHNICIAN_SEARCH_VALUE = 1;
	
	//DtcRepairActivity
	public static final String      INTENT_DETAIL_SEARCH_KEY      = "searchGold";/*activity与fragment交换数据使用*/

	public static final String		INTENT_ICON_KEY						= "iconFunctionActivity";
	/**
	 * The record and shops values 0 and 1 are repeated by the two technician constants below, so
	 * the two pairs are interchangeable at run time.
	 */
	public static final int      	INTENT_DETAIL_RECORD_VALUE     	= 0;
	public static final int        INTENT_DETAIL_SHOPS_VALUE     	= 1;
	public static final int      INTENT_DETAIL_RECORD_TECHNICIAN_VALUE     	= 0;
	public static final int        INTENT_DETAIL_SHOPS_TECHNICIAN_VALUE     	= 1;
	
	public static final int        INTENT_ONACTIVITY_SN_RESULTOK     	= 0;
	public static final int			INTENT_SCAN_SELFREPORT					= 4;	
	public static final String      INTENT_REPAIR_KEY           				= "repairInfo";/*activity与fragment交换数据使用*/
	
	//Fragment setchoose 第二个fragment传值值
	public static final String      INTENT_ROADNAV_SET_KEY          	= "setchoose";
	
	//Fragment  icon  roadplan交换数据时的value值
	public static final String      INTENT_ROADNAV_PIC_CHOOSE_KEY     	= "icon";
	public static final int         INTENT_ROADNAV_PIC_CHOOSE_PLACE   	= 1;
	public static final int        INTENT_ROADNAV_PIC_ROAD_PLACE     	= 2;
	
	//	RoadNavSetActivity  					   ToGoldEdit交换数据时的key值
	public static final String      INTENT_ROADNAV_PLACE_VALUE     				= "commonedit";
	public static final String      INTENT_ROADNAV_COMMON_MAP_VALUE     	= "commonmap";
	/**
	 * ME_PLACE equals SEARCH_PLACE (1) and COMPANY_PLACE equals COMMON_MAP_PLACE (2), so these
	 * work only when the key in use already says which pair is meant.
	 */
	public static final int        INTENT_ROADNAV_ME_PLACE     				= 1;
	public static final int        INTENT_ROADNAV_COMPANY_PLACE     		= 2;
	public static final int        INTENT_ROADNAV_COMMON_MAP_PLACE     		= 2;
	public static final int        INTENT_ROADNAV_SEARCH_PLACE     		= 1;
	
	//故障码-故障码  故障码-DTC
	public static final String INTENT_FAULTCODE_KEY = "faultcode";
	public static final int INTENT_FAULTCODE_CHECK_VALUE = 0;
	public static final int INTENT_FAULTCODE_DTC_VALUE = 1;
	
	//	MaintenanceRecordAdapter 每一项的点击事件数据	
	public static final String INTENT_MAINTAIN_KEY = "maintainrecord";
	public static final String INTENT_MAINTAIN_EDIT_KEY = "maintainedit";
	public static final int INTENT_MAINTAIN_ADD_VALUE = 0;
	public static final int INTENT_MAINTAIN_EDIT_VALUE = 1;
	
	//	RepairReportFragment  传值到具体节点下第二个界面  VM IO   总线
	public static final int INTENT_DTC_REPAIR_VALUE = 1;
	public static final int INTENT_CHECK_RECORD_REPAIR_VALUE = 2;
	public static final int INTENT_CHECK_REALTIME_REPAIR_VALUE = 3;
	public static final int INTENT_CHECK_SELF_REPAIR_VALUE = 4;
	
	//	IconFunctionAdapter	INTENT_ICON_KEY传值到第二个点
	public static final int INTENT_ICON_PRICE_REPAIR_VALUE = 0;
	public static final int INTENT_SPRICE_REPAIR_VALUE = 0;
	public static final int INTENT_ICON_PRICE_FIX_VALUE = 1;
	
	//RepairReportFragment   DOC查找维修方式获取服务类型传值到第二个界面
	public static final String INTENT_REPAIR_PLACE_SELECT_KEY  = "placeselect";
	/**
	 * Report is 0 and realtime is 1 under INTENT_REPAIR_PLACE_SELECT_KEY.
	 */
	public static final int INTENT_REPAIR_REPORT_VALUE = 0;
	public static final int INTENT_REPAIR_REALTIME_VALUE = 1;
		
}
