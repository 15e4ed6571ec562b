/*
 * Data holder for one city: a number, a name and the list of its counties.
 */
package com.jallalor.mtb.address;

import java.util.ArrayList;

public class City {
    private String area_num;
    private String areaname;
    /**
     * Starts as an empty list, so getAreas is non-null until setAreas replaces it.
     */
    private ArrayList<County> areas=new ArrayList<>();

    public ArrayList<County> getAreas() {
        return areas;
    }

    public void setAreas(ArrayList<County> areas) {
        this.areas = areas;
    }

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
