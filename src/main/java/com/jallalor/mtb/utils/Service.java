/*
 * Holds only public static final String constants, each a number in string form (two also carry an
 * "@" suffix), grouped by feature under banner comments, with no methods, instances or mutable
 * state. Values are not unique: "3" through "7", "23", "25", "26", "30", "31", "32" and "34" each
 * belong to more than one constant. So a code string alone does not identify one constant, and the
 * feature groups overlap rather than forming separate ranges.
 */
package com.jallalor.mtb.utils;

/**
 * Every field is a compile-time constant, so javac copies its value into each class that reads it;
 * after a value changes, each reader must be recompiled or it keeps the old string.
 */
public class Service {

	public static final String SERVICE = "1";// 获取版本号和域名
	public static final String SERVICE_REGISTER = "2";// 注册
	public static final String SERVICE_FALUTCODE = "3";// 故障码
	public static final String SERVICE_CAR_BRAND = "4";// 车辆品牌
	public static final String SERVICE_CAR_LINE = "5";// 车系
	public static final String SERVICE_CAR_MODEL = "6";// 车型
	/**
	 * Same value as SERVICE_CAR_BRAND, and SERVICE_PUSH_HISTORY_MESSAGE is "4" too; two constants
	 * with one value cannot both be case labels of a single switch on String, because that fails
	 * to compile with a duplicate label.
	 */
	public static final String SERVICE_DTC_BIDDING_REPAIR = "4";// 选择维修方式
	public static final String SERVICE_DTC_BIDDING_RECORD = "5";// 竞价记录
	public static final String SERVICE_DTC_BIDDING_RECORD_SHOPS = "6";// 竞价店铺
	public static final String SERVICE_DTC_BIDDING_AGREE = "7";// 同意竞价
	public static final String SERVICE_DTC_BIDDING_CANCLE = "8";// 取消竞价
	public static final String SERVICE_FORGETPASSWORD = "9";// 忘记密码
	public static final String SERVICE_MANAGER_RECORD = "13";// 管理记录
	public static final String SERVICE_MANAGER_REPLAY = "14";// 管理记录回放
	/**
	 * The only constant in this block without a trailing note; its value "15" is not reused
	 * anywhere else in the class.
	 */
	public static final String SERVICE_BATTERY = "15";
	public static final String SERVICE_OILREMAIN = "16";// 油量
	public static final String SERVICE_AVERAGESPEED = "18";// 平均车速
	public static final String SERVICE_LASTPOSITION = "19";// 停车位置
	public static final String SERVICE_BRAND = "20";// 车辆品牌
	public static final String SERVICE_ROUTEMANAGER_MONITOR = "23";// 路线监控
	public static final String SERVICE_SERVICE_SPRICE = "24";// 询只报价信息
	public static final String SERVICE_RECORD = "25";// 服务----维修记录
	/**
	 * Identical to SERVICE_RECORD above: both names yield "25", so either can be used where that
	 * code is needed, and changing one does not change the other.
	 */
	public static final String SERVICE_SERVICE_REPAIR_RECORD = "25";// 维修记录
	public static final String SERVICE_SERVICE_PRICE_REPAIR = "26";// 费用明细
	public static final String SERVICE_SYSTEM_CODE = "27";// 系统码
	/**
	 * Reuses "26", the value of SERVICE_SERVICE_PRICE_REPAIR two lines up.
	 */
	public static final String SERVICE_SAFEHISTORY = "26";// 安全
	public static final String SERVICE_USERINFOR = "32";// 获取用户信息
	public static final String SERVICE_ALLMILES = "29";// 总里程
	public static final String SERVICE_ALLMILES1 = "29@1";// 里程
	public static final String SERVICE_ALLMILES2 = "29@2";// 油耗
	public static final String SERVICE_HUNDRED = "30";// 百公里油耗
	public static final String SERVICE_OILREMAINDAY = "39";// 剩余油耗
	public static final String SERVICE_RPM = "31";// 转速

	public static final String SERVICE_BATTERYDAY = "38";// 电压

	/**
	 * Shares "32" with SERVICE_USERINFOR. The next two constants reuse "30" and "31" from
	 * SERVICE_HUNDRED and SERVICE_RPM, and the one after shares "34" with SERVICE_CARPEOPLE.
	 */
	public static final String SERVICE_SERVICE_ALLI_ORDER_FORM = "32";// 服务----美东，途虎的订单上传
	public static final String SERVICE_SERVICE_SHOPS_RECORD = "30";// 服务----美东，途虎的订单记录
	public static final String SERVICE_SERVICE_SHOPS_DETAIL_INFO = "31";// 服务----美东，途虎的订单详细信息
	public static final String SERVICE_SERVICE_WEIXIN_ORDER_FORM = "34";// 服务----微信端订单上传
	public static final String SERVICE_STATISTICAL = "37";// 统计车辆
	public static final String SERVICE_SAFE = "36";// 安全
	public static final String SERVICE_FIXCARPEOPLE = "35";// 车主维修记录
	public static final String SERVICE_FIXCARINFO = "33";// 车辆维修记录
	public static final String SERVICE_CARPEOPLE = "34";// 车主虚拟信息
	/************** 保密手机号及sn绑定 ***************/
	public static final String SERVICE_FIND_PASSWORD = "67";// 保密手机号忘记密码
	/**
	 * The values in this block cover 61 to 68 but are listed out of order, so check the whole
	 * block before picking a new number.
	 */
	public static final String SERVICE_SN_BOUND_FIRST = "68";// 首次绑定sn
	public static final String SERVICE_SN_BOUND_RESET = "65";// sn重新绑定
	public static final String SERVICE_PHONE_RESET = "66";// 手机号重置
	public static final String SERVICE_FORGET_SN = "64";// 忘记已绑定sn
	public static final String SERVICE_REGEIST_PHONE = "63";// 保密手机号注册
	public static final String SERVICE_VERIFY_PHONECODE = "62";// 验证保密手机号下发的验证码
	public static final String SERVICE_GET_PHONECODE = "61";// 获取保密手机号验证码

	/** * 消息推送服务 */
	public static final String SERVICE_PUSH_SET_SETINFO = "5";// 推送设置
	/**
	 * The push codes in this block use the low values "3" to "7", the same strings as the car-data
	 * and bidding constants at the top of the class.
	 */
	public static final String SERVICE_PUSH_SET_GETINFO = "6";// 推送中的相关信息
	public static final String SERVICE_PUSH_MESSAGE_ID = "7";// 推送信息Id
	public static final String SERVICE_PUSH_HISTORY_MESSAGE_CLEAR = "3";// 清空消息
	public static final String SERVICE_PUSH_HISTORY_MESSAGE = "4";// 消息记录
	/********** 手机号注册 ************/
	public static final String SERVICE_REGISTER_FAST = "54";// 手机号注册账号()
	/************** 账号信息 ***************/
	public static final String SERVICE_SETCARPEOPLEUSER = "45";// 账号信VIP
	/**
	 * The account block uses "43" to "48", "50" and "52"; the gaps are taken by other blocks, with
	 * "49" as SERVICE_SAFETODAY and "51" as SERVICE_OILPRICEHISTORY.
	 */
	public static final String SERVICE_SETCARINFOCARNUM = "43";// 车辆牌号
	public static final String SERVICE_SETCARINFOCARCARTYPE = "44";// 车型
	public static final String SERVICE_SETCARPEOPLENAME = "46";// 名字
	public static final String SERVICE_SETCARPEOPLEPHONE = "47";// 手机号
	public static final String SERVICE_SETCARPEOPLEADDRESS = "48";// 地址
	public static final String SERVICE_SETCARPEOPLEOILHISTROY = "50";// 修改车主虚拟油耗阳历生产日期
	public static final String SERVICE_SETCARPEOPLESEX = "52";// 修改车主性别
	/************** 安全 ***************/
	public static final String SERVICE_SAFETODAY = "49";// 页面访问信息
	public static final String SERVICE_MANAGERRECORDQUERY = "41";// 管理记录查询
	/************** 油价历史 ***************/
	public static final String SERVICE_OILPRICEHISTORY = "51";// 获取油价，非车主油耗
	public static final String SERVICE_MANAGERRECORDFADONG = "42";// 诊断记录
	/************** 维修订单 ***************/
	public static final String SERVICE_SERVICE_GOLDSHOPS = "22";// 服务----金牌商家
	public static final String SERVICE_SERVICE_GOLDTECHNICIAN = "23";// 服务----金牌技师
	public static final String SERVICE_SERVICE_ORDER_TRACK = "40";// 服务----维修途虎订单追踪
	public static final String SERVICE_CARPINPAI = "55";// 车品牌
	public static final String SERVICE_CARPAILIANG = "56";// 车排量

	/************** 维修管家 ***************/
	public static final String SERVICE_PHONE_RESET_CODE = "70";// 保密手机号忘记密码下发验证码
	public static final String SERVICE_SET_VIN = "69";// VIN设置并绑定

	/**
	 * From here the codes run consecutively from "71" to "84", except "73" and "74", which are
	 * declared in the last block.
	 */
	public static final String SERVICE_CHECK_CARTOTAL_STATE = "71";//体检状态
	public static final String SERVICE_CHECK_CARTOTAL_START = "72";//开始体检
	public static final String SERVICE_UPSPEED_HUNDRED = "75";//升档百公里油耗
	public static final String SERVICE_SEE_UPSPEED_HUNDRED = "76";//获取升档页面百公里油耗
	public static final String SERVICE_MESSAGE_SET_SENSITIVE = "77";//消息页面-设置-故障灵敏度接口
	public static final String SERVICE_UPSPEED_REPORT = "78";//升档提醒上报接口
	public static final String SERVICE_CANCLE_CHECK = "79";//取消体检
	public static final String SERVICE_REPLAY_MORE = "80";//回复 ： 可能在配置更多类型接口
	public static final String SERVICE_UPSPEED_CHECK_RESULT = "81";//升档结果转速文件
	public static final String SERVICE_DELETE_ROUTE_RECORD = "82";//删除升档记录
	public static final String SERVICE_DELETE_CHECK="83";//删除热车升档
	public static final String SERVICE_DELETE_UPSPEED="84";//删除升档提醒
	/************** 门店服务 ***************/
	public static final String SERVICE_CHECK_RESCORD_RESULT = "74";
	public static final String SERVICE_CHECK_CARCUSTOM_START = "73";
	public static final String SERVICE_SPRICE_RESCORD_RESULT = "93";
	}
