/*
 * Exercises the place-picking screen for one lot and one vehicle. open starts it with the extras
 * the lot details pass. It waits until the first floor's six places are listed. Rows are matched
 * against the server's own place list by index, so both tests rely on the screen keeping the
 * server's order. One test reserves a free place and reads the record back. The other has a second
 * car take the place first and expects a refusal that keeps the screen open. Each test cancels the
 * reservation it leaves behind.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvovan.parkingappandroid.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LotPositionActivityTest extends ParkingSteps {

    /** Opens the screen as the lot details do after the vehicle check, and waits for the first floor's places. */
    private LotPositionActivity open(String vehicleOid) {
        LotPositionActivity screen = start(LotPositionActivity.class, new Intent(app(), LotPositionActivity.class)
                .putExtra("ParkingLotOID", LOT1).putExtra("VehicleOID", vehicleOid));
        ListView places = screen.findViewById(R.id.lotpos_lv_places);
        // Waiting for exactly 6 rows means the first floor's places have loaded; an adapter that
        // exists but is still empty would not pass.
        waitUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() == 6);
        return screen;
    }

    /**
     * Returns the index of the first row whose status text equals the free label ("空闲") when free
     * is true, or differs from it when free is false. It fails the test when no row matches.
     */
    private static int firstRow(ListView places, boolean free) {
        for (int i = 0; i < places.getAdapter().getCount(); i++) {
            if (rowText(places, i, R.id.lotitem_tv_status).equals("空闲") == free) return i;
        }
        throw new AssertionError("no such place");
    }

    @Test
    public void showsFloorsAndPlacesAndReservesAFreePlace() {
        loginNewUser();
        String car = addCar("沪D13579");
        LotPositionActivity screen = open(car);
        LinearLayout floors = screen.findViewById(R.id.lotpos_ll_floors);
        // Floors are buttons added to the layout in order, B1 first.
        assertEquals("B1", ((Button) floors.getChildAt(0)).getText().toString());
        assertEquals("B2", ((Button) floors.getChildAt(1)).getText().toString());
        ListView places = screen.findViewById(R.id.lotpos_lv_places);
        // Row 2 holds place B1-003, shown with its garage in brackets, and its status reads as
        // occupied.
        assertEquals("B1-003（车库A01）", rowText(places, 2, R.id.lotitem_tv_place));
        assertEquals("已占用", rowText(places, 2, R.id.lotitem_tv_status));

        // Tapping the second floor button reloads the list; the wait ends when the first row
        // begins with B2-001.
        floors.getChildAt(1).performClick();
        waitUntil(() -> rowText(places, 0, R.id.lotitem_tv_place).startsWith("B2-001"));
        JsonArray server = serverList("GetParkingLotPlaceStatus", "ParkingLotOID", LOT1,
                "ParkingLotFloorOID", "3f2a1c00-0000-4000-8200-000000000102");
        // The displayed status of row 5 must be the server's PlaceStatusName for the same index on
        // that floor.
        assertEquals(server.get(5).getAsJsonObject().get("PlaceStatusName").getAsString(), rowText(places, 5, R.id.lotitem_tv_status));

        // Tapping an occupied place only toasts that it cannot be reserved; no dialog is opened.
        tapRow(places, firstRow(places, false));
        assertEquals("该车位不可预约", ShadowToast.getTextOfLatestToast());
        int free = firstRow(places, true);
        // The place number comes from the server list at the same index as the free row, which
        // matches because both lists share one order.
        String number = server.get(free).getAsJsonObject().get("PlaceNumber").getAsString();
        tapRow(places, free);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认预约车位" + number + "吗?", shadowOf(confirm).getTitle().toString());
        // Confirming sends the reservation; success toasts and closes the screen.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("预约成功");
        assertTrue(screen.isFinishing());

        JsonObject record = firstRecord("GetMyReservationRecord");
        assertEquals(number, record.get("ParkingLotPlaceNumber").getAsString());
        assertEquals(car, record.get("VehicleOID").getAsString());
        // RST001 is the status value the test expects for a fresh reservation.
        assertEquals("RST001", record.get("ReservationStatus").getAsString());
        // Cancels the reservation so the place is free again for later tests.
        call("CancelReservationRecord", params("WorkID", workId, "ReservationRecordOID", record.get("ReservationRecordOID").getAsString()));
    }

    @Test
    public void placeTakenMeanwhileIsRefusedAndTheScreenStays() {
        loginNewUser();
        String car = addCar("沪E97531");
        LotPositionActivity screen = open(car);
        ListView places = screen.findViewById(R.id.lotpos_lv_places);
        int free = firstRow(places, true);
        // Reads the OID of the place in the first free row from the server's first-floor list, so
        // the other car can take exactly that place.
        String place = serverList("GetParkingLotPlaceStatus", "ParkingLotOID", LOT1, "ParkingLotFloorOID",
                "3f2a1c00-0000-4000-8200-000000000101").get(free).getAsJsonObject().get("ParkingLotPlaceOID").getAsString();
        String held = call("ReserveParkingLotPlace", params("WorkID", workId, "ParkingLotOID", LOT1, "ParkingLotPlaceOID", place,
                "VehicleOID", addCar("沪F11111"))).get("ResultInfo").getAsString(); // another car takes it first

        tapRow(places, free);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server now refuses the reservation, so the screen toasts and stays open instead of
        // finishing.
        waitForToast("车位不可预约");
        assertFalse(screen.isFinishing());
        // Only the second car's reservation exists, because both cars belong to this user and the
        // refused attempt added none.
        assertEquals(1, serverList("GetMyReservationRecord").size());
        call("CancelReservationRecord", params("WorkID", workId, "ReservationRecordOID", held));
    }
}
