// Stand-in for the AMap search SDK's PoiSearch, an outside search server: searches the POI data file
// stubs/data/amap-pois.json by keyword, type code, area and id, and answers on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String ctgr;
        private int pageSize = 20;
        private int pageNum = 0;

        /**
         * The city argument is ignored here, so results are not limited to one city as they are in
         * the SDK.
         */
        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.ctgr = ctgr == null ? "" : ctgr;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    // One record of the POI data file.
    private static class Poi {
        String id, title, snippet, typeCode;
        double lat, lng;
        Double enterLat, enterLng;
        List<String> photos;
    }

    private static List<Poi> pois;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * This stub filters the bundled data file on the calling thread and then posts the page. It
     * matches the keyword as a plain substring of the title or snippet, and the type code by
     * prefix. The SDK instead queries AMap's server off the main thread.
     */
    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (Poi p : pois()) {
            if (!query.keyword.isEmpty() && !p.title.contains(query.keyword) && !p.snippet.contains(query.keyword)) {
                continue;
            }
            if (!query.ctgr.isEmpty() && !p.typeCode.startsWith(query.ctgr)) {
                continue;
            }
            PoiItem item = toItem(p);
            if (bound != null) {
                float d = AMapUtils.calculateLineDistance(
                        new LatLng(bound.center.getLatitude(), bound.center.getLongitude()), new LatLng(p.lat, p.lng));
                if (d > bound.radius) {
                    continue;
                }
                item.setDistance(Math.round(d));
            }
            found.add(item);
        }
        if (bound != null) {
            found.sort(Comparator.comparingInt(PoiItem::getDistance));
        }
        int from = Math.min(query.pageNum * query.pageSize, found.size());
        int to = Math.min(from + query.pageSize, found.size());
        final PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, to)));
        mainHandler.post(() -> listener.onPoiSearched(result, 1000));
    }

    public void searchPOIIdAsyn(String poiId) {
        PoiItem item = null;
        for (Poi p : pois()) {
            if (p.id.equals(poiId)) {
                item = toItem(p);
            }
        }
        final PoiItem answer = item;
        mainHandler.post(() -> listener.onPoiItemSearched(answer, answer != null ? 1000 : 1001));
    }

    private static PoiItem toItem(Poi p) {
        PoiItem item = new PoiItem(p.id, new LatLonPoint(p.lat, p.lng), p.title, p.snippet);
        if (p.enterLat != null && p.enterLng != null) {
            item.setEnter(new LatLonPoint(p.enterLat, p.enterLng));
        }
        List<Photo> photos = new ArrayList<>();
        if (p.photos != null) {
            for (String url : p.photos) {
                photos.add(new Photo(p.title, url));
            }
        }
        item.setPhotos(photos);
        return item;
    }

    private static synchronized List<Poi> pois() {
        if (pois == null) {
            pois = new Gson().fromJson(new InputStreamReader(
                    PoiSearch.class.getClassLoader().getResourceAsStream("amap-pois.json"), StandardCharsets.UTF_8),
                    new TypeToken<List<Poi>>() { }.getType());
        }
        return pois;
    }
}
