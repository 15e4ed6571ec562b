package com.jallalor.framework.mvp.emptyimp;

/**
 * @Description 空的Model
 */

public class EmtpyModel implements IEmptyContract.IModel {
}
