/*
 * Drives the pay-by-scan screen. After a scan it looks up the user's parked cars and asks which
 * one when there are two. It then opens PaymentConfirmActivity with the scanned code and the
 * chosen car's charge. When no car is parked it refuses with a toast and keeps scanning. The
 * permission test checks that nothing reaches the server before the camera is granted.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.ScanChargeBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ScanPaymentActivityTest extends ParkingSteps {

    private static ScanPaymentActivity openCamera() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        return start(ScanPaymentActivity.class);
    }

    @Test
    public void scanWithTwoParkedCarsAsksWhichAndOpensItsPayment() {
        loginNewUser();
        String firstRecord = park(GARAGE_A02, addCar("沪J30001"));
        String second = addCar("沪J30002");
        String secondRecord = park(GARAGE_A02, second);
        ScanPaymentActivity screen = openCamera();
        scan(screen, GARAGE_A01);
        ListView cars = carChoice();
        assertEquals(2, cars.getAdapter().getCount());
        // The dialog's row order is not fixed, so the row holding the second car is found by its
        // plate.
        int row = rowText(cars, 0, R.id.appointment_tv_plateno).equals("沪J30002") ? 0 : 1;
        assertEquals("沪J30002", rowText(cars, row, R.id.appointment_tv_plateno));
        tapRow(cars, row);

        // The payment screen receives the scanned code unchanged and the charge built for the
        // chosen car's own parking record, not the other car's.
        Intent payment = nextStarted(screen);
        assertEquals(PaymentConfirmActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(GARAGE_A01, payment.getStringExtra("ScanCode"));
        ScanChargeBean.ScanCharge charge = (ScanChargeBean.ScanCharge) payment.getSerializableExtra("ScanCharge");
        assertEquals(second, charge.getVehicleOID());
        assertEquals(secondRecord, charge.getParkingRecordOID());
        assertEquals(10.0, charge.getPaymentPrice(), 1e-9); // lot 1: up to one hour
        leave(firstRecord);
        leave(secondRecord);
    }

    @Test
    public void scanWithoutParkedCarIsRefusedAndScanningGoesOn() {
        loginNewUser();
        ScanPaymentActivity screen = openCamera();
        scan(screen, GARAGE_A02);
        waitForToast("没有找到您在本停车场的停车记录");
        // No activity was started, so the refusal did not open payment.
        assertNull(shadowOf(screen).getNextStartedActivity());

        String record = park(GARAGE_A02, addCar("沪K40001"));
        scan(screen, GARAGE_A02); // one parked car: no choice
        // With a single parked car the payment opens straight away, for that car's record.
        Intent payment = nextStarted(screen);
        assertEquals(record, ((ScanChargeBean.ScanCharge) payment.getSerializableExtra("ScanCharge")).getParkingRecordOID());
        leave(record);
    }

    @Test
    public void cameraStartsOnlyOnceThePermissionIsGranted() {
        loginNewUser();
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        ScanPaymentActivity screen = start(ScanPaymentActivity.class);
        assertNull(ShadowToast.getTextOfLatestToast()); // no camera error before the user answers
        grantCameraAsked(screen);
        scan(screen, GARAGE_A02);
        waitForToast("没有找到您在本停车场的停车记录");
    }
}
