/* Stand-in for the Baidu location SDK: one fix as LocationClient delivers it (position, accuracy
   radius in metres, and the city and address Android's Geocoder gave for it, if any). */
package com.baidu.location;

public class BDLocation {
    double latitude;
    double longitude;
    float radius;
    String city;
    String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
