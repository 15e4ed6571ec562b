/*
 * Data holder for one county: an area number and a name, with no child areas.
 */
package com.jallalor.mtb.address;

public class County {
    private String area_num;
    private String areaname;

    public String getArea_num() {
        return area_num;
    }

    public void setArea_num(String area_num) {
        this.area_num = area_num;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }
}
