// Stand-in for the AMap search SDK's WeatherSearch, an outside weather server: answers the live weather of the
// queried city from stubs/data/amap-weather.json on the main looper.
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class WeatherSearch {
    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnWeatherSearchListener listener;
    private WeatherSearchQuery query;

    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    /**
     * The answer always goes to onWeatherLiveSearched with code 1000, even when the city is
     * missing from the data file and the live result is null. The SDK sends forecast queries to
     * onWeatherForecastSearched instead.
     */
    public void searchWeatherAsyn() {
        Map<String, LocalWeatherLive> cities = new Gson().fromJson(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("amap-weather.json"), StandardCharsets.UTF_8),
                new TypeToken<Map<String, LocalWeatherLive>>() { }.getType());
        final LocalWeatherLiveResult result = new LocalWeatherLiveResult(cities.get(query.city));
        mainHandler.post(() -> listener.onWeatherLiveSearched(result, 1000));
    }
}
