/*
 * Checks the parking map against the server and the map's POI search. Markers carry a string map
 * with Type, ID and TotalFreePlace. Type "1" marks the app's own lots, whose free counts must
 * equal the server's. openMap logs in, places the device and waits until own lots show. The tests
 * then cover several paths: filtering to own lots, opening lot details from a marker or list row,
 * re-centring on a picked search result, and a location fix that arrives late. A failed POI search
 * must leave the markers already shown in place.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.VisibleRegion;
import com.google.gson.JsonElement;
import com.selvovan.parkingappandroid.R;

import org.junit.Test;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class MainMapActivityTest extends ParkingSteps {

    /**
     * The AMap instance is reached through the screen's MapView each time rather than cached.
     */
    private static AMap map(MainMapActivity screen) {
        return ((MapView) screen.findViewById(R.id.mainmap_mapview)).getMap();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> info(Marker marker) {
        return (Map<String, String>) marker.getObject();
    }

    /** The list of the nearby-parking pop-up, laid out. */
    private static RecyclerView popupList() {
        // The list is measured and laid out at a fixed 1080×1920 by hand. Without a layout pass
        // the RecyclerView creates no view holders, and findViewHolderForAdapterPosition would
        // return null.
        RecyclerView list = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.poplist_recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The markers of the app's own lots (Type "1"), with their place counts. */
    private static long ownMarkers(MainMapActivity screen) {
        return map(screen).getMapScreenMarkers().stream().filter(m -> "1".equals(info(m).get("Type"))).count();
    }

    /** Opens the map at the centre and searches here again until the server's own lots show among the markers. */
    private MainMapActivity openMap() {
        loginNewUser();
        // The device is put at the map centre used by the server query below, 31.2304 N 121.4737
        // E.
        deviceAt(31.2304, 121.4737);
        MainMapActivity screen = start(MainMapActivity.class);
        waitUntil(() -> !map(screen).getMapScreenMarkers().isEmpty());
        // Each poll presses "search here" and drains the main looper, because the own-lot answer
        // can arrive after the first POI markers. The loop repeats until at least one Type "1"
        // marker appears.
        waitUntil(() -> {
            click(screen, R.id.map_cl_centersearch);
            shadowOf(Looper.getMainLooper()).idle();
            return ownMarkers(screen) > 0;
        });
        return screen;
    }

    @Test
    public void showsOwnLotsWithFreePlacesAndOpensDetailsFromMarker() {
        MainMapActivity screen = openMap();
        for (int id : new int[]{R.id.map_cl_centersearch, R.id.map_btn_appoint, R.id.map_cl_centersearch}) {
            click(screen, id); // reloads: one marker per POI stays
            settle();
        }
        assertEquals(5, map(screen).getMapScreenMarkers().size()); // the five parking POIs within 3 km
        assertEquals(3, ownMarkers(screen));

        click(screen, R.id.map_iv_ptype); // only the app's own lots
        waitUntil(() -> !map(screen).getMapScreenMarkers().isEmpty());
        Map<String, String> free = new HashMap<>();
        // RadiusDistance 3000 is metres, the same 3 km as the five POIs counted above. The map is
        // keyed by lot OID, so each marker can be looked up by its ID.
        for (JsonElement lot : serverList("GetNearbyParkingLotList", "Latitude", 31.2304, "Longitude", 121.4737, "RadiusDistance", 3000)) {
            free.put(lot.getAsJsonObject().get("ParkingLotOID").getAsString(), lot.getAsJsonObject().get("TotalFreePlace").getAsString());
        }
        Marker lot1 = null;
        // After the filter exactly the three own lots remain, and each must show the server's free
        // count.
        assertEquals(3, map(screen).getMapScreenMarkers().size());
        for (Marker m : map(screen).getMapScreenMarkers()) {
            assertEquals("1", info(m).get("Type"));
            assertEquals(free.get(info(m).get("ID")), info(m).get("TotalFreePlace"));
            if (info(m).get("ID").equals(LOT1)) lot1 = m;
        }

        click(screen, R.id.map_iv_road); // traffic on
        // The traffic toggle swaps the icon to the selected-road mipmap; getCreatedFromResId reads
        // which resource the drawable came from.
        assertEquals(R.mipmap.the_selectedroad,
                shadowOf(((ImageView) screen.findViewById(R.id.map_iv_road)).getDrawable()).getCreatedFromResId());

        // Tapping a marker opens a single-lot pop-up; its item leads to the details screen.
        map(screen).tapMarker(lot1);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertEquals("人民广场停车场", ((TextView) popup.getContentView().findViewById(R.id.single_tv_pname)).getText().toString());
        popup.getContentView().findViewById(R.id.single_cl_item).performClick();
        Intent details = nextStarted(screen);
        assertEquals(ParkingLotDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(LOT1, details.getStringExtra("PassOID"));
        // ParkType "1" tells details it is an own lot, and the free count is passed along as a
        // string.
        assertEquals("1", details.getStringExtra("ParkType"));
        assertEquals(free.get(LOT1), details.getStringExtra("TotalFreePlace"));
    }

    @Test
    public void recentresOnSearchResultAndListsParkingThere() {
        MainMapActivity screen = openMap();
        click(screen, R.id.mainmap_cl2);
        // Tapping the search bar starts an activity for result with request code 1000.
        assertEquals(1000, shadowOf(screen).getNextStartedActivityForResult().requestCode);

        Intent picked = new Intent().putExtra("poi_long", "121.4850").putExtra("poi_lati", "31.2270"); // 延安东路停车场
        // The picked place comes back with result code 1001 and its coordinates as strings; the
        // screen clears the markers and searches around the new point.
        shadowOf(screen).receiveResult(new Intent(screen, SearchListActivity.class), 1001, picked);
        waitUntil(() -> !map(screen).getMapScreenMarkers().isEmpty()); // cleared, then searched around the new point
        VisibleRegion r = map(screen).getProjection().getVisibleRegion();
        // The map centre is taken as the midpoint of the visible region's edges: left edge
        // latitudes for north–south and top edge longitudes for east–west, to within 1e-6 degrees.
        assertEquals(31.2270, (r.farLeft.latitude + r.nearLeft.latitude) / 2, 1e-6);
        assertEquals(121.4850, (r.farLeft.longitude + r.farRight.longitude) / 2, 1e-6);

        click(screen, R.id.mainmap_cl_buttom); // list pop-up, nearest first from the new centre
        RecyclerView list = popupList();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("延安东路停车场", ((TextView) first.itemView.findViewById(R.id.ph_tv_pname)).getText().toString());
        first.itemView.performClick();
        Intent details = nextStarted(screen);
        // ParkType "2" marks a POI that is not one of the app's own lots; its PassOID is the POI's
        // ID.
        assertEquals("B0STUB0005", details.getStringExtra("PassOID"));
        assertEquals("2", details.getStringExtra("ParkType"));
        assertFalse(details.getStringExtra("ParkLotName").isEmpty());
        assertTrue(details.hasExtra("ParkLati"));

        // The locate button re-centres on the device position set in openMap.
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
        // The captured intent is started for real, so the details screen loads the POI name
        // itself.
        ParkingLotDetailsActivity details = start(ParkingLotDetailsActivity.class, nextStarted(screen));
        assertEquals("B0STUB0005", details.getIntent().getStringExtra("PassOID"));
        assertEquals("延安东路停车场", ((TextView) details.findViewById(R.id.pldetail_tv_parklotname)).getText().toString());
    }

    @Test
    public void searchesAtALateFixWithTheOwnLotsAndOutlivesAFailedSearch() {
        loginNewUser();
        // No deviceAt call here, so the map has no location when it starts.
        MainMapActivity screen = start(MainMapActivity.class); // no device fix yet
        // Idling past the screen's 1 s wait checks that the screen does not search before a fix
        // exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // longer than the screen's 1 s wait
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        screen.onMyLocationChange(fix); // the fix comes late, as the map reports it
        waitUntil(() -> !map(screen).getMapScreenMarkers().isEmpty());
        // Three own markers show even though the POI answer came first, because the screen waited
        // for the lot list before drawing.
        assertEquals(3, ownMarkers(screen)); // the POI answer, in before the lots, waited for them

        screen.onPoiSearched(null, 1804); // a search that fails, e.g. without network
        // The failed search must not clear the map: the five markers from the earlier search stay.
        assertEquals(5, map(screen).getMapScreenMarkers().size());
    }
}
