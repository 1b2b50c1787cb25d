/*
 * Drives the QR parking screen under Robolectric against the parking server. Each test logs in a
 * fresh user and sets up cars, parkings or reservations through server calls. It then feeds a
 * scanned garage code to the screen and checks the toast, the car-choice dialog and the records
 * the server holds afterwards. The cases are a scan with several cars, a car holding a reservation
 * in the scanned lot, a running garage followed by a user with no car, and a camera that waits for
 * permission. Every test that parks ends by leaving each record it opened.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selvovan.parkingappandroid.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class QRcodeActivityTest extends ParkingSteps {

    /**
     * Grants the camera before the screen starts so it can scan at once; the permission test below
     * instead denies it first.
     */
    private static QRcodeActivity openCamera() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        return start(QRcodeActivity.class);
    }

    /**
     * Fails if the user has anything but exactly one parking record, so a double park is caught
     * before the record is read.
     */
    private JsonObject onlyRecord() {
        assertEquals(1, serverList("GetMyParkingRecordList").size());
        return firstRecord("GetMyParkingRecordList");
    }

    @Test
    public void scanAsksForACarThatCanParkAndParksIt() {
        loginNewUser();
        String parked = addCar("沪G10001");
        String parkedRecord = park(GARAGE_A02, parked);
        addCar("沪G10002");
        String third = addCar("沪G10003");
        QRcodeActivity screen = openCamera();
        scan(screen, GARAGE_A02);
        ListView cars = carChoice(); // the parked car is not offered
        // Three cars were added and one is parked, so two rows remain, and the third car is
        // expected after the second, in row 1.
        assertEquals(2, cars.getAdapter().getCount());
        assertEquals("沪G10003", rowText(cars, 1, R.id.appointment_tv_plateno));
        tapRow(cars, 1);
        waitForToast("操作成功,请把车停到对应车位");

        JsonObject record = firstRecord("GetMyParkingRecordList"); // newest first
        assertEquals(third, record.get("VehicleOID").getAsString());
        assertEquals("A02", record.get("GarageNumber").getAsString());
        // The screen is expected to finish within three seconds of success; idling the main looper
        // that long runs delayed steps without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen.isFinishing());
        // Both parkings this test opened are ended, so they do not carry over on the shared
        // server.
        leave(record.get("ParkingRecordOID").getAsString());
        leave(parkedRecord);
    }

    @Test
    public void carWithReservationHereParksOnTheReservedPlace() {
        loginNewUser();
        String car = addCar("沪H20001");
        String held = reserve(LOT1, car);
        JsonObject reservation = firstRecord("GetMyReservationRecord");
        QRcodeActivity screen = openCamera();
        scan(screen, GARAGE_A02);
        ListView choice = carChoice(); // the reservations of this lot, by car
        assertEquals("沪H20001", rowText(choice, 0, R.id.appointment_tv_plateno));
        tapRow(choice, 0);
        waitForToast("操作成功,请把车停到对应车位");

        JsonObject record = onlyRecord();
        // The parking must take the very place the reservation held, so place ids are compared
        // rather than the lot.
        assertEquals(reservation.get("ParkingLotPlaceOID").getAsString(), record.get("ParkingLotPlaceOID").getAsString());
        // Re-reads the reservation after parking: it keeps the same id, now carries the used
        // status and points to the new parking record.
        reservation = firstRecord("GetMyReservationRecord");
        assertEquals(held, reservation.get("ReservationRecordOID").getAsString());
        assertEquals("RST002", reservation.get("ReservationStatus").getAsString()); // used
        assertEquals(record.get("ParkingRecordOID").getAsString(), reservation.get("ParkingRecordOID").getAsString());
        leave(record.get("ParkingRecordOID").getAsString());
    }

    @Test
    public void runningGarageAsksToWaitThenAnUnregisteredCarParks() {
        loginNewUser();
        QRcodeActivity screen = openCamera();
        scan(screen, GARAGE_RUNNING);
        // A running garage refuses the scan with a toast but does not close the screen, which the
        // next scan relies on.
        waitForToast("当前车库正在运转,请稍后再试");

        scan(screen, GARAGE_A02); // scanning goes on; this user has no car
        waitForToast("请先添加可用车辆信息或\n直接选择其他未注册车辆");
        carChoice();
        // With no car, the dialog hides its list and leaves only the option of another,
        // unregistered car.
        assertEquals(View.GONE, latestDialog().findViewById(R.id.dcarlist_lv_main).getVisibility());
        latestDialog().findViewById(R.id.dcarlist_tv_othercar).performClick();
        waitForToast("操作成功,请把车停到对应车位");
        JsonObject record = onlyRecord();
        // A car that is not registered is recorded under the fixed VehicleOID TEMPVehicleOID.
        assertEquals("TEMPVehicleOID", record.get("VehicleOID").getAsString());
        leave(record.get("ParkingRecordOID").getAsString());
    }

    @Test
    public void cameraStartsOnlyOnceThePermissionIsGranted() {
        loginNewUser();
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        QRcodeActivity screen = start(QRcodeActivity.class);
        assertNull(ShadowToast.getTextOfLatestToast()); // no camera error before the user answers
        grantCameraAsked(screen);
        // A scan answered by the server proves the camera was started by the permission answer.
        scan(screen, GARAGE_RUNNING);
        waitForToast("当前车库正在运转,请稍后再试");
    }
}
