// Stand-in for the Tencent location SDK (com.tencent.a.a, obfuscated names as the app calls them): a location
// fix: b() latitude, c() longitude, e() address, f() district, g() city, h() province.
package com.tencent.a.a;

public class c {
    private final double latitude;
    private final double longitude;
    private final String address;
    private final String district;
    private final String city;
    private final String province;

    c(double latitude, double longitude, String address, String district, String city, String province) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.district = district;
        this.city = city;
        this.province = province;
    }

    public double b() {
        return latitude;
    }

    public double c() {
        return longitude;
    }

    public String e() {
        return address;
    }

    public String f() {
        return district;
    }

    public String g() {
        return city;
    }

    public String h() {
        return province;
    }
}
