package com.jallalor.framework.mvp.base;

/**
 *
 * M层,作为model层统一接口
 */
public interface IBaseModel {

}
