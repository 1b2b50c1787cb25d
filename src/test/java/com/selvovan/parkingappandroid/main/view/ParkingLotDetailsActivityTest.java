/*
 * Drives the parking lot details screen against the test server, starting it with the same extras
 * the map's marker pop-up sends. Each test logs in a fresh user, opens the screen, and checks the
 * charges, favourite toggling, navigation intents and reservation against server state read back
 * through serverList. Lot 1 has a ParkingLotOID, type "1" and charges. The map-only lot is type
 * "2" and is known only by a POI id, or by nothing at all when its oid is null.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.selvovan.parkingappandroid.R;

import org.junit.Test;

public class ParkingLotDetailsActivityTest extends ParkingSteps {

    /** The extras the map's marker pop-up passes for a lot. */
    private static Intent fromMarker(String oid, String type, String name, double lat, double lng) {
        return new Intent(app(), ParkingLotDetailsActivity.class).putExtra("ParkLotName", name).putExtra("ParkDistance", "72")
                .putExtra("ParkSnippet", "黄浦区").putExtra("ParkLong", lng).putExtra("ParkLati", lat).putExtra("ParkTitle", name)
                .putExtra("PassOID", oid).putExtra("ParkType", type).putExtra("PlaceQuantity", "12").putExtra("TotalFreePlace", "8");
    }

    private static Intent lot1() {
        return fromMarker(LOT1, "1", "人民广场停车场", 31.2310, 121.4740);
    }

    private static String text(ParkingLotDetailsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String favouriteKeys() {
        // Each favourite adds its ParkingLotOID followed by its AmapPOI. LOT1 favourited gives
        // LOT1 + "B0STUB0001", the map-only lot gives just "B0STUB0004", and no favourites give
        // "".
        JsonArray l = serverList("GetParkingLotFavoriteByUserOID");
        StringBuilder keys = new StringBuilder();
        for (int i = 0; i < l.size(); i++) {
            keys.append(l.get(i).getAsJsonObject().get("ParkingLotOID").getAsString())
                    .append(l.get(i).getAsJsonObject().get("AmapPOI").getAsString());
        }
        return keys.toString();
    }

    @Test
    public void showsChargesTogglesFavouriteNavigatesAndStartsReservation() {
        // Two cars are added so that reserving has to go through the car-choice dialog.
        loginNewUser();
        addCar("沪A12345");
        String second = addCar("沪B67890");
        ParkingLotDetailsActivity screen = start(ParkingLotDetailsActivity.class, lot1());
        // Waits until the fifth charge row shows its server price, then reads the other rows and
        // the free count.
        waitUntil(() -> text(screen, R.id.pldetail_tv_price5).equals("￥60"));
        assertEquals("1.0小时", text(screen, R.id.pldetail_tv_time1));
        assertEquals("￥10", text(screen, R.id.pldetail_tv_price1));
        assertEquals("24.0小时", text(screen, R.id.pldetail_tv_time5));
        assertEquals("8", text(screen, R.id.pldetail_tv_emptycounts));

        // The same icon toggles. The first click adds the favourite and the second removes it, and
        // each step is confirmed by its toast and by the server list.
        click(screen, R.id.pldetail_iv_collect);
        waitForToast("已收藏");
        assertEquals(LOT1 + "B0STUB0001", favouriteKeys());
        click(screen, R.id.pldetail_iv_collect);
        waitForToast("已取消收藏");
        assertEquals("", favouriteKeys());

        click(screen, R.id.pldetail_tv_daohang);
        // Choosing a map app in the navigation dialog starts an intent. The destination reads
        // 31.231 and 121.474 because the doubles 31.2310 and 121.4740 print without trailing
        // zeros.
        latestDialog().findViewById(R.id.dialognav_tv_amap).performClick();
        Intent amap = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", amap.getPackage());
        assertTrue(amap.getDataString().startsWith("androidamap://route?"));
        assertTrue(amap.getDataString().contains("&dlat=31.231&dlon=121.474&dname=人民广场停车场"));
        latestDialog().findViewById(R.id.dialognav_tv_bdmap).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString()
                .startsWith("baidumap://map/direction?destination=31.231,121.474&"));

        // With two cars the screen asks which one to use. Tapping row 1 picks the second car
        // added, so its OID must arrive as VehicleOID.
        click(screen, R.id.pldetail_iv_appointment);
        tapRow(carChoice(), 1);
        Intent reserve = nextStarted(screen);
        assertEquals(LotPositionActivity.class.getName(), reserve.getComponent().getClassName());
        assertEquals(LOT1, reserve.getStringExtra("ParkingLotOID"));
        assertEquals(second, reserve.getStringExtra("VehicleOID"));
    }

    @Test
    public void mapOnlyLotHasNoChargesAndIsFavouritedByItsPoiId() {
        loginNewUser();
        ParkingLotDetailsActivity screen = start(ParkingLotDetailsActivity.class,
                fromMarker("B0STUB0004", "2", "福州路公共停车场", 31.2328, 121.4812));
        // A type "2" lot has no charges, so the whole lower charge panel is gone.
        assertEquals(View.GONE, screen.findViewById(R.id.pldetail_cl_down).getVisibility());
        click(screen, R.id.pldetail_iv_collect);
        waitForToast("已收藏");
        // The lot has no ParkingLotOID, so the favourite is keyed by its POI id alone.
        assertEquals("B0STUB0004", favouriteKeys());
    }

    @Test
    public void mapLotWithoutIdOpensWithNothingToFavourite() {
        loginNewUser();
        ParkingLotDetailsActivity screen = start(ParkingLotDetailsActivity.class, fromMarker(null, "2", "福州路公共停车场", 31.2328, 121.4812));
        assertEquals("福州路公共停车场", text(screen, R.id.pldetail_tv_parklotname));
        // Without an oid there is nothing to key a favourite on, so the icon is hidden while the
        // lot name still shows.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.pldetail_iv_collect).getVisibility());
    }

    @Test
    public void reservationIsRefusedWithoutCarAndForACarAlreadyReserved() {
        loginNewUser();
        ParkingLotDetailsActivity screen = start(ParkingLotDetailsActivity.class, lot1());
        click(screen, R.id.pldetail_iv_appointment);
        // With no car at all, reserving is refused at once.
        waitForToast("请先添加车辆信息");

        String car = addCar("沪C24680");
        String held = reserve(LOT1, car);
        click(screen, R.id.pldetail_iv_appointment); // one car: checked at once, no choice
        waitForToast("该车辆已有有效预约,不能重复预约");
        // Lets pending work finish so that a late start would show up. Null proves no reservation
        // screen was opened.
        settle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Cancels the held reservation so its lot 1 place is free again.
        call("CancelReservationRecord", params("WorkID", workId, "ReservationRecordOID", held));
    }
}
