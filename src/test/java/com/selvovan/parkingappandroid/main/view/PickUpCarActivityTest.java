/*
 * Tests reserving a pick-up time for a parked car, moving and cancelling it, and refusal once the
 * car has left. The screen takes a ParkingRecordOID and a ReservationRecordOID, which is empty
 * when no pick-up is reserved. Results are checked against the server's reservation list filtered
 * to type RT002. The wheel's items start at 10 minutes, so item index = minutes - 10.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvovan.parkingappandroid.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PickUpCarActivityTest extends ParkingSteps {

    private PickUpCarActivity open(String record, String reservation) {
        return start(PickUpCarActivity.class, new Intent(app(), PickUpCarActivity.class)
                .putExtra("ParkingRecordOID", record).putExtra("ReservationRecordOID", reservation));
    }

    private JsonArray pickUps() {
        // Keeps only the RT002 reservations, the ones this screen creates.
        JsonArray all = call("GetMyReservationRecord", params("WorkID", workId)).getAsJsonArray("ResponseData"), pickUps = new JsonArray();
        all.forEach(r -> {
            if (r.getAsJsonObject().get("ReservationType").getAsString().equals("RT002")) pickUps.add(r);
        });
        return pickUps;
    }

    /** Minutes from now to the reservation's time. */
    private static long minutesAhead(JsonObject reservation) {
        String date = reservation.get("ReservationDate").getAsString();
        // Takes the digits between the first '(' and the first '+' of the date string as epoch
        // milliseconds.
        long at = Long.parseLong(date.substring(date.indexOf('(') + 1, date.indexOf('+')));
        // Rounds to whole minutes so the time the calls took drops out. For example, 1,799,400 ms
        // ahead gives 29.99, which rounds to 30.
        return Math.round((at - System.currentTimeMillis()) / 60000.0);
    }

    private static void chooseMinutes(PickUpCarActivity screen, int minutes) {
        WheelView wheel = screen.findViewById(R.id.pickupcar_wheelview);
        // 30 minutes is item 20.
        wheel.setCurrentItem(minutes - 10);
        assertEquals(minutes + "分钟", wheel.getText().toString());
    }

    @Test
    public void reservesAPickUpTimeAndCancelsIt() {
        loginNewUser();
        String record = park(GARAGE_LOT2, addCar("沪F70007"));
        PickUpCarActivity screen = open(record, "");
        // No reservation yet, so there is nothing to cancel.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.pickupcar_btn_cancel).getVisibility());
        chooseMinutes(screen, 30);
        click(screen, R.id.pickupcar_btn_sure);
        waitForToast("预约取车成功");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject pickUp = pickUps().get(0).getAsJsonObject();
        assertEquals("RST001", pickUp.get("ReservationStatus").getAsString());
        // A new pick-up has status RST001 and lies the chosen 30 minutes ahead.
        assertEquals(30, minutesAhead(pickUp));

        // The parking record now points at the new reservation, which the screen needs in order to
        // offer cancelling.
        String reservation = firstRecord("GetMyParkingRecordList").get("ReservationRecordOID").getAsString();
        assertEquals(pickUp.get("ReservationRecordOID").getAsString(), reservation);
        PickUpCarActivity again = open(record, reservation);
        assertEquals(View.VISIBLE, again.findViewById(R.id.pickupcar_btn_cancel).getVisibility());
        click(again, R.id.pickupcar_btn_cancel);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("取消预约成功");
        assertTrue(again.isFinishing());
        // After cancelling, the same reservation has status RST003.
        assertEquals("RST003", pickUps().get(0).getAsJsonObject().get("ReservationStatus").getAsString());
        leave(record);
    }

    @Test
    public void anotherTimeMovesTheReservationBackKeepsItAndATakenCarIsRefused() {
        loginNewUser();
        String record = park(GARAGE_LOT2, addCar("沪F80008"));
        // Confirming without touching the wheel reserves its first item, 10 minutes.
        click(open(record, ""), R.id.pickupcar_btn_sure); // the wheel's first choice
        waitUntil(() -> pickUps().size() == 1);
        assertEquals(10, minutesAhead(pickUps().get(0).getAsJsonObject()));
        String reservation = pickUps().get(0).getAsJsonObject().get("ReservationRecordOID").getAsString();

        PickUpCarActivity again = open(record, reservation);
        click(again, R.id.pickupcar_btn_cancel);
        // Declining the cancel dialog keeps the reservation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        chooseMinutes(again, 60);
        click(again, R.id.pickupcar_btn_sure);
        waitForToast("预约取车成功");
        // Still one pick-up: the new time replaces the old reservation rather than adding a second
        // one.
        assertEquals(1, pickUps().size());
        assertEquals(60, minutesAhead(pickUps().get(0).getAsJsonObject()));
        assertEquals("RST001", pickUps().get(0).getAsJsonObject().get("ReservationStatus").getAsString());

        leave(record);
        PickUpCarActivity late = open(record, "");
        click(late, R.id.pickupcar_btn_sure);
        // After leave the record is finished, so the screen refuses the reservation and stays
        // open.
        waitForToast("停车记录无效");
        assertFalse(late.isFinishing());
    }
}
