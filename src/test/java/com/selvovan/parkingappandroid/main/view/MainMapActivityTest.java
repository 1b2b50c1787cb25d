package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.VisibleRegion;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvovan.parkingappandroid.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainMapActivityTest extends ParkingSteps {

    private static AMap map(MainMapActivity screen) {
        return ((MapView) screen.findViewById(R.id.mainmap_mapview)).getMap();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> info(Marker marker) {
        return (Map<String, String>) marker.getObject();
    }

    /** The list of the nearby-parking pop-up, laid out. */
    private static RecyclerView popupList() {
        RecyclerView list = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.poplist_recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Opens the map at the centre and waits until the nearby POIs and the server's own lots have arrived. */
    private MainMapActivity openMap() throws Exception {
        loginNewUser();
        deviceAt(31.2304, 121.4737);
        MainMapActivity screen = start(MainMapActivity.class);
        Field own = MainMapActivity.class.getDeclaredField("ownAmapPOI_List");
        own.setAccessible(true);
        waitUntil(() -> !map(screen).getMapScreenMarkers().isEmpty());
        waitUntil(() -> {
            try {
                return !((List<?>) own.get(screen)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        return screen;
    }

    @Test
    public void showsOwnLotsWithFreePlacesAndOpensDetailsFromMarker() throws Exception {
        MainMapActivity screen = openMap();
        assertEquals(5, map(screen).getMapScreenMarkers().size()); // the five parking POIs within 3 km

        click(screen, R.id.map_iv_ptype); // only the app's own lots
        waitUntil(() -> !map(screen).getMapScreenMarkers().isEmpty());
        JsonArray lots = call("GetNearbyParkingLotList", params("Latitude", 31.2304, "Longitude", 121.4737,
                "RadiusDistance", 3000)).getAsJsonArray("ResponseData");
        Map<String, String> free = new HashMap<>();
        for (int i = 0; i < lots.size(); i++) {
            JsonObject lot = lots.get(i).getAsJsonObject();
            free.put(lot.get("ParkingLotOID").getAsString(), lot.get("TotalFreePlace").getAsString());
        }
        Marker lot1 = null;
        assertEquals(3, map(screen).getMapScreenMarkers().size());
        for (Marker m : map(screen).getMapScreenMarkers()) {
            assertEquals("1", info(m).get("Type"));
            assertEquals(free.get(info(m).get("ID")), info(m).get("TotalFreePlace"));
            if (info(m).get("ID").equals(LOT1)) lot1 = m;
        }

        click(screen, R.id.map_iv_road); // traffic on
        assertEquals(R.mipmap.the_selectedroad,
                shadowOf(((ImageView) screen.findViewById(R.id.map_iv_road)).getDrawable()).getCreatedFromResId());

        Field listener = AMap.class.getDeclaredField("markerClickListener");
        listener.setAccessible(true);
        ((AMap.OnMarkerClickListener) listener.get(map(screen))).onMarkerClick(lot1);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertEquals("人民广场停车场", ((TextView) popup.getContentView().findViewById(R.id.single_tv_pname)).getText().toString());
        popup.getContentView().findViewById(R.id.single_cl_item).performClick();
        Intent details = nextStarted(screen);
        assertEquals(ParkingLotDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(LOT1, details.getStringExtra("PassOID"));
        assertEquals("1", details.getStringExtra("ParkType"));
        assertEquals(free.get(LOT1), details.getStringExtra("TotalFreePlace"));
    }

    @Test
    public void recentresOnSearchResultAndListsParkingThere() throws Exception {
        MainMapActivity screen = openMap();
        click(screen, R.id.mainmap_cl2);
        assertEquals(1000, shadowOf(screen).getNextStartedActivityForResult().requestCode);

        Intent picked = new Intent().putExtra("poi_long", "121.4850").putExtra("poi_lati", "31.2270"); // 延安东路停车场
        int before = map(screen).getMapScreenMarkers().size();
        shadowOf(screen).receiveResult(new Intent(screen, SearchListActivity.class), 1001, picked);
        waitUntil(() -> map(screen).getMapScreenMarkers().size() > before); // searched around the new point
        VisibleRegion r = map(screen).getProjection().getVisibleRegion();
        assertEquals(31.2270, (r.farLeft.latitude + r.nearLeft.latitude) / 2, 1e-6);
        assertEquals(121.4850, (r.farLeft.longitude + r.farRight.longitude) / 2, 1e-6);

        click(screen, R.id.mainmap_cl_buttom); // list pop-up, nearest first from the new centre
        RecyclerView list = popupList();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("延安东路停车场", ((TextView) first.itemView.findViewById(R.id.ph_tv_pname)).getText().toString());
        first.itemView.performClick();
        Intent details = nextStarted(screen);
        assertEquals("B0STUB0005", details.getStringExtra("PassOID"));
        assertEquals("2", details.getStringExtra("ParkType"));
        assertFalse(details.getStringExtra("ParkLotName").isEmpty());
        assertTrue(details.hasExtra("ParkLati"));

        click(screen, R.id.map_btn_appoint); // back to the device's own position
        r = map(screen).getProjection().getVisibleRegion();
        assertEquals(31.2304, (r.farLeft.latitude + r.nearLeft.latitude) / 2, 1e-6);
    }

    @Test
    public void listRowOpensDetailsWhenNoOwnLotIsInView() {
        loginNewUser();
        deviceAt(31.2330, 121.4960); // east of the area: the app's own lots are outside the screen
        MainMapActivity screen = start(MainMapActivity.class);
        waitUntil(() -> !map(screen).getMapScreenMarkers().isEmpty());
        click(screen, R.id.mainmap_cl_buttom);
        RecyclerView list = popupList();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("延安东路停车场", ((TextView) first.itemView.findViewById(R.id.ph_tv_pname)).getText().toString());
        first.itemView.performClick();
        ParkingLotDetailsActivity details = start(ParkingLotDetailsActivity.class, nextStarted(screen));
        assertEquals("B0STUB0005", details.getIntent().getStringExtra("PassOID"));
        assertEquals("延安东路停车场", ((TextView) details.findViewById(R.id.pldetail_tv_parklotname)).getText().toString());
    }
}
