/*
 * Gates logging: printLog returns true only when LOG is not 1, so false as initialised.
 */
package com.jallalor.mtb.utils;

public class LogPrint {
	/**
	 * 当LOG为1的时候，不打印LOG
	 */
	private static int LOG = 1;

	/**
	 * 是否打印LOG
	 */
	public static boolean printLog() {
		return LOG != 1;
	}

}
