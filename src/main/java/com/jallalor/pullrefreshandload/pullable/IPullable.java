package com.jallalor.pullrefreshandload.pullable;

/**
 * [描     述]：处理下来刷新或者上啦加载
 */

public interface IPullable {

	/**
	 * 判断是否可以下拉刷新
	 */
	boolean canPullDown();

	/**
	 * 判断是否可以上拉加载
	 */
	boolean canPullUp();
	
}
