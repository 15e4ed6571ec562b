/*
 * Version-check result with read-only fields; its own resultcode field sits beside the RESULT and
 * result_code inherited from BaseBean, and isOk looks only at RESULT.
 */
package com.jallalor.cly.sdk.bean;

/**
 * 版本检查结果：version形如V1.2.3，path为安装包地址，isupdate为1时强制更新
 */
public class AppUpdateInfo extends BaseBean {
    private String resultcode;
    private String version;
    private String path;
    private String description;
    private String isupdate;

    public String getResultcode() {
        return resultcode;
    }

    public String getVersion() {
        return version;
    }

    public String getPath() {
        return path;
    }

    public String getDescription() {
        return description;
    }

    public String getIsupdate() {
        return isupdate;
    }
}
