/*
 * Holds the int and String codes that other classes compare against to tell apart diagnosis
 * stages, order types, screens, dialogs, navigation records, bidding states and speed options.
 * Every field is a public static final constant initialised with a literal, so each is a
 * compile-time constant that Java inlines into the classes that use it; after changing a value,
 * those classes must be recompiled too. Values are unique only within a group. The small numbers 0
 * to 6 recur across groups, so a code means something only next to the variable it is compared
 * with.
 */
package com.jallalor.mtb.utils;

/**
 * 常量标志位
 */
public class JudgeTemp {
	/**
	 * 诊断过程标志位
	 */
	public static final int CHECK_EXCEPTION_START = 0;		//诊断过程中：数据还在库中，未进行网络操作
	public static final int CHECK_EXCEPTION_CHECKING = 1;	//诊断过程中
	public static final int CHECK_EXCEPTION_FINISH = 2;	 	//诊断结束：诊断完成
	public static final int CHECK_EXCEPTION_OUTTIME = 3;   //诊断结束：超出诊断有效期

	/**
	 * No diagnosis code is assigned the value 4, so the vehicle-state codes 5 to 9 stay distinct
	 * from the stage codes 0 to 3.
	 */
	public static final int CHECK_EXCEPTION_DRIVE = 5;     //正在保持车辆激活状态
	public static final int CHECK_EXCEPTION_FLAMEOUT = 6;  //进入车辆激活状态前的灭车提示
	public static final int CHECK_EXCEPTION_CANCLE = 7;    //终止车辆诊断流程
	public static final int CHECK_EXCEPTION_FLAMEOUT_CHICKING = 8;      //本地诊断流程（进入车辆激活状态后提示开始诊断）
	public static final int CHECK_EXCEPTION_DRIVE_CHECKING = 9;        //正在保持车辆激活且诊断中状态


	/**
	 * NO_CLEAR and CLEAR reuse 0 and 1, the same values as CHECK_EXCEPTION_START and
	 * CHECK_EXCEPTION_CHECKING.
	 */
	public static final int NO_CLEAR = 0;  //不清除故障码识别标示
	public static final int CLEAR = 1;     //清除故障码识别标示



	/**
	 * 进行订单操作时标记
	 */
	public static final int ORDER_CARTOTAL = 1;
	public static final int ORDER_CARCUSTOM = 2;
	public static final int ORDER_CLEARFAULTCODE = 3;
	public static final int ORDER_CLEARFAULTCODE_D = 4;
	/**
	 * The order codes run 1 to 4 and then jump to 9. ORDER_UPSPEED is only an order type and is
	 * unrelated to the UPSPEED_* speed values below.
	 */
	public static final int ORDER_UPSPEED = 9;

	/**
	 * 绑定车型
	 */
	public static final int DIALOG_SN_BOUND = 0;			//定制服务
	public static final int DIALOG_SN_BOUND_LOGIN = 2;		//登录选车型


	/**
	 * INTENT模式对状态的变化问题进行区分
	 */
	public static final int INTENT_MAIN = 0; 			//首页
	public static final int INTENT_ROADNAV = 1;			//导航
	public static final int INTENT_MESSAGE = 2;			//消息
	public static final int INTENT_MAIN_SERVICE = 3;	//服务
	public static final int INTENT_MAIN_SHOPS= 4;		//汽修店
	public static final int INTENT_MAIN_FOUND= 5;		//发现
	public static final int INTENT_MAIN_MINE = 6; 		//个人中心

	//车型相关
	public static final int INTENT_CARMODE = 0;			//车型选择
	/**
	 * The vehicle screen codes overlap the INTENT_MAIN group from 0 to 6, and 2 is not assigned
	 * here.
	 */
	public static final int INTENT_CARFINISH = 1; 		//完结界面
	public static final int INTENT_CARBOUND = 3; 		//绑定界面
	public static final int INTENT_CARMAIN = 4; 		//车型主界面
	public static final int INTENT_CANCLE = 5; 			//退出车型
	public static final int INTENT_SN_LOGIN = 6;		//直接点击车型

	/**
	 * 导航地址状态
	 */
	public static final int ROADNAV_START_NAV_SAVE = 0; 				//启动导航备单个记录
	public static final int ROADNAV_START_NAV_HISTORY = 1; 				//启动导航备多个记录

	/**
	 * 返回对话框区分
	 */
	public static final int DIALOG_MODE_CHOOSE = 1;
	/**
	 * DIALOG_MODE_CHOOSE, DIALOG_CANCLE and DIALOG_INTENT_NOOPERATE all equal 1, so a comparison
	 * against one of them also matches the others.
	 */
	public static final int DIALOG_CANCLE = 1;
	public static final int DIALOG_INTENT_FINISH = 0; 			//导航
	public static final int DIALOG_INTENT_NOOPERATE = 1; 		//其他

	/**
	 * 退出导航取消路径的提示框
	 */
	public static final int DIALOG_REGEIST_CANCLE_ROADNAV = 0;

	/**
	 * 锤子退出
	 */
	public static final int VIETOR = 1;

	/**
	 * 导航记录封装
	 */
	public static final int ROADNAV_ICON_CHOOSE_COMMON = 1; 			//普通方式
	public static final int ROADNAV_ICON_CHOOSE_DAOHANG = 2;			//导航方式

	/**
	 * 导航记录编辑
	 */
	public static final int RECORD_ROUTE = 0;
	public static final int RECORD_ROUTE_EDIT = 1;    				 //导航记录编辑时为编辑状态


	/**
	 * 导航记录的adapter记录图片为是否出现
	 */
	public static final int ROADNAV_HISTORY_ADAPTER_INCONSHOW = 0; 					 //adapter显示图标
	public static final int ROADNAV_HISTORY_ADAPTER_INCONHIDE = 1; 					 //adapter隐藏图标


	/**
	 * 重置或者注册输入的验证码是否正确
	 */
	public static final int FORGET_LOGIN = 0;
	public static final int FORGET_RESET = 1;

	/**
	 * 点击打开碎片的位置
	 */
	public static final int LOAD_FRAGMENT_ROADNAV = 0;
	public static final int LOAD_FRAGMENT_AHUNDREDTEST = 1;
	public static final int LOAD_FRAGMENT_MESSAGE = 2;
	public static final int LOAD_FRAGMENT_MAINTENANCE_CARE = 3;

	/**
	 * 锤子发送报告里面车况或者故障
	 */
	public static final int JT_CAR_NUM = 0;
	/**
	 * Several JT_ codes share 0 and 1, so each pair must be read against its own field.
	 */
	public static final int JT_DEVICE_SHOPS = 0;
	public static final int JT_SHOPS_SHOPS = 1;
	public static final int JT_APLI = 1;
	public static final int JT_WEIXIN = 0;

	public static final int JT_TITLE_1 = 0;
	public static final int JT_TITLE_2 = 1;

	/**
	 * 报告中跳转区分
	 */
	public static final int INTENT_CHECK_REPORT_CARTOTAL = 0;
	public static final int INTENT_CHECK_REPORT_CARCUSTOM = 1;

	/**
	 * 主页定制服务和全车诊断跳转
	 */
	public static final int INTENT_CHECK_CARTOTAL_MAIN = 0;
	public static final int INTENT_CHECK_CUSTOM_MAIN = 1;


	/**
	 * 取消竞价记录
	 */
	public static final int JT_CANCLE_BIDDING_RECORD = 0;
	public static final int JT_RESULT_BIDDING_RECORD = 1;


	/**
	 * 维修价格发布提交返回按键状态
	 */
	public static final int INTENT_REPAIR_SPRICE_COMMIT = 4;


	/**
	 * 浏览器方式
	 */
	public static final int NORMAL = 0;


	/**
	 * DTC历史记录状态
	 */
	public static final String STATE_DTC_BIDDING_PAY = "1";
	/**
	 * The bidding states are the Strings "0" to "8" and must be compared with equals, not ==.
	 * LogicUtils.stateRecordPress and stateRecordTrackPress compare the same literals directly
	 * rather than these constants.
	 */
	public static final String STATE_DTC_BIN_FINISH = "2";
	public static final String STATE_DTC_BIDDING_START = "0";
	public static final String STATE_DTC_BIDDING_REPAIR = "3";
	public static final String STATE_DTC_BIDDING_TIMEOUT = "4";
	public static final String STATE_DTC_BIDDING_CANCLE = "5";
	public static final String STATE_DTC_BIDDING_FINISH = "6";
	public static final String STATE_DTC_BIDDING_OUT_TIMEOUT = "7";
	public static final String STATE_DTC_BIDDING_EVALUATE = "8";



	/**
	 * DTC速度的传值
	 */
	public static final int UPSPEED_SIXTY = 60;
	/**
	 * Each UPSPEED value equals the number in its name: 60, 80 and 100.
	 */
	public static final int UPSPEED_EIGHTY = 80;
	public static final int UPSPEED_HUNDRED = 100;



}
