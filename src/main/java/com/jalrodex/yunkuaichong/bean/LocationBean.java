/*
 * Latitude and longitude in degrees, fixed at construction; Locater builds it from a platform
 * Location.
 */
package com.jalrodex.yunkuaichong.bean;

public class LocationBean {
    private double latitude;
    private double longitude;

    public LocationBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
