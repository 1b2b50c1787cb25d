// Stand-in for the AMap search SDK's GeocodeResult (type only).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
