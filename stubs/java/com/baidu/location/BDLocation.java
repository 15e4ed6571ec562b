// Stand-in for the Baidu location SDK: one position fix, taken from the system properties
// stub.location.lat, .lng, .radius (metres), .province, .city, .district and .addr; by default
// 广东省深圳市福田区福中三路. The address parts are only filled when the option asks for an address.
package com.baidu.location;

public class BDLocation {
    private final double latitude = Double.parseDouble(System.getProperty("stub.location.lat", "22.5490"));
    private final double longitude = Double.parseDouble(System.getProperty("stub.location.lng", "114.0660"));
    private final float radius = Float.parseFloat(System.getProperty("stub.location.radius", "30"));
    private String province, city, district, addrStr;

    BDLocation(boolean withAddress) {
        if (withAddress) {
            province = System.getProperty("stub.location.province", "广东省");
            city = System.getProperty("stub.location.city", "深圳市");
            district = System.getProperty("stub.location.district", "福田区");
            addrStr = System.getProperty("stub.location.addr", "广东省深圳市福田区福中三路");
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
