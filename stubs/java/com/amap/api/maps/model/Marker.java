// Stand-in for the AMap 3D map SDK's Marker: a copy of the options it was added with, plus an attached object.
package com.amap.api.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private Object object;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
