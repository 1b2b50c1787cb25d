// Stand-in for the AMap search SDK's LocalWeatherForecastResult (type only: no forecast is ever asked for).
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
}
