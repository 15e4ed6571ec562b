/*
 * Integer codes for handler messages: success, timeout, login failures, dialog show and dismiss,
 * and a network response.
 */
package com.jallalor.mtb.utils;

public class HandlerInteger {

	public static final int TIMEOUT = 10;

	public static final int SUCCESS = 0;

	public static final int USER_NOTEXISTS = 1;//用户不存在

	public static final int USER_PASSWORD = 2;//密码错误

	public static final int DIALOG_SHOW = 4;

	public static final int DIALOG_DISMISS = 5;

	public static final int NET_REPONSE_NINEFOUR = 9;
}
