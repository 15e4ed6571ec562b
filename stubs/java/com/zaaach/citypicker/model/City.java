// Replacement for the citypicker library: a city of the picker's list, with its pinyin, its region
// id and its districts.
package com.zaaach.citypicker.model;

import java.util.List;

public class City {
    private final String name;
    private final String pinyin;
    private final String citysortregion;
    private final List<String> districts;

    public City(String name, String pinyin, String citysortregion, List<String> districts) {
        this.name = name;
        this.pinyin = pinyin;
        this.citysortregion = citysortregion;
        this.districts = districts;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCitysortregion() {
        return citysortregion;
    }

    public List<String> getDistricts() {
        return districts;
    }
}
