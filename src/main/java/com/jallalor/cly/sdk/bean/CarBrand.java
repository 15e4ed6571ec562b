/*
 * Brand list result; each nested Brand holds only its name in BRAND, read through getBRAND.
 */
package com.jallalor.cly.sdk.bean;

import java.util.List;

/**
 * 车辆品牌列表（SERVICE 4）
 */
public class CarBrand extends BaseBean {
    private List<Brand> BRANDS;

    public List<Brand> getBRANDS() {
        return BRANDS;
    }

    public static class Brand {
        private String BRAND;

        public String getBRAND() {
            return BRAND;
        }
    }
}
