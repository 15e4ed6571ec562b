/*
 * Two int flags saying whether the current page should close.
 */
package com.jallalor.mtb.share;

/**
 * 是否结束当前页面：0 结束 1 不结束
 */
public class IsFinishCurrentPage {

	public static final int FINISH_YES = 0;
	public static final int FINISH_NO = 1;
	
}
