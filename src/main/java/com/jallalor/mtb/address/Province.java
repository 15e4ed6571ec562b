/*
 * Data holder for one province: a number, a name and its cities, which are in turn data holders
 * with their own county lists.
 */
package com.jallalor.mtb.address;

import java.util.ArrayList;

public class Province {
    String area_num;
    String areaname;
    /**
     * Starts as an empty list; setAreas replaces the list itself rather than copying into it.
     */
    ArrayList<City> areas = new ArrayList<>();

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

    public ArrayList<City> getAreas() {
        return areas;
    }

    public void setAreas(ArrayList<City> areas) {
        this.areas = areas;
    }

}
