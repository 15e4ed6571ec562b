package com.jallalor.mtb.utils;

/**
 * 线程池接口
 */
public interface ThreadPool {
	 /**
     * 线程池线程初始化
     */
    public void start();
}
