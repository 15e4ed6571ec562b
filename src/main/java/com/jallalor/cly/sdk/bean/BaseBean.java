/*
 * Base for the result beans: isOk is true only when RESULT equals ResultCode.RESULT_SUCCESS, so a
 * null RESULT, or a result carried only in result_code, counts as not ok.
 */
package com.jallalor.cly.sdk.bean;

import com.jallalor.cly.sdk.ResultCode;

/**
 * 所有返回结果的基类。车联云服务器的结果码在RESULT，竞价和自诊断服务器的在result_code。
 */
public class BaseBean {
    private String RESULT;
    private String result_code;

    public String getRESULT() {
        return RESULT;
    }

    public String getResult_code() {
        return result_code;
    }

    public boolean isOk() {
        return ResultCode.RESULT_SUCCESS.equals(RESULT);
    }
}
