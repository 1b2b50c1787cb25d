/*
 * Builds deep-link URI strings that start driving navigation in two map apps; latitude comes
 * before longitude and values are joined into the string unchanged.
 */
package com.selvovan.parkingappandroid.main.utils;

/**
 * 调起本地地图App导航的Uri
 */
public class OpenLocalMapUtil {

    /**
     * 百度地图：驾车路线到目的地（坐标为高德的gcj02）
     */
    public static String getBaiduMapUriByLocation(String lat, String lng) {
        // coord_type declares the destination coordinates as gcj02.
        return "baidumap://map/direction?destination=" + lat + "," + lng
                + "&coord_type=gcj02&mode=driving&src=andr.selvovan.parkingappandroid";
    }

    /**
     * 高德地图：驾车路线到目的地
     */
    public static String getGdMapUri(String appName, String lat, String lng, String destName) {
        return "androidamap://route?sourceApplication=" + appName
                + "&dlat=" + lat + "&dlon=" + lng + "&dname=" + destName + "&dev=0&t=0";
    }
}
