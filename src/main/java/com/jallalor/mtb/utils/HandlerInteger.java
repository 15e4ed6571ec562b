package com.jallalor.mtb.utils;

/**
 * Message codes. Handlers compare them by value, so each must stay distinct.
 */
public class HandlerInteger {

	public static int TIMEOUT = 10;

	public static int SUCCESS = 0;

	public static int USER_NOTEXISTS = 1;//用户不存在

	public static int USER_PASSWORD = 2;//密码错误

	public static int DIALOG_SHOW = 4;

	public static int DIALOG_DISMISS = 5;

	public static int NET_REPONSE_NINEFOUR = 9;
}
