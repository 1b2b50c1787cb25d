// Stand-in for the AMap search SDK's RegeocodeAddress.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private String city;

    public String getCity() {
        return city;
    }
}
