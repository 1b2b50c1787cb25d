// Stand-in for the AMap 3D map SDK's Projection: the visible region of a 1080x1920 px screen around the camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private static final double WIDTH_PX = 1080, HEIGHT_PX = 1920, TILE_PX = 256;
    private final CameraPosition camera;

    Projection(CameraPosition camera) {
        this.camera = camera;
    }

    public VisibleRegion getVisibleRegion() {
        LatLng c = camera.target;
        // Assumes a fixed 1080x1920 px view and ignores tilt and bearing, unlike AMap's real map
        // view.
        double lngSpan = 360.0 / Math.pow(2, camera.zoom) * WIDTH_PX / TILE_PX;
        double latSpan = lngSpan * HEIGHT_PX / WIDTH_PX * Math.cos(Math.toRadians(c.latitude));
        double north = c.latitude + latSpan / 2, south = c.latitude - latSpan / 2;
        double west = c.longitude - lngSpan / 2, east = c.longitude + lngSpan / 2;
        return new VisibleRegion(new LatLng(south, west), new LatLng(south, east),
                new LatLng(north, west), new LatLng(north, east));
    }
}
