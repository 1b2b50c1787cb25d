// Stand-in for the AMap 3D map SDK's MyLocationStyle (the blue dot's style; the dot is not drawn).
package com.amap.api.maps.model;

public final class MyLocationStyle {
    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
