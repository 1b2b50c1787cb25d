/*
 * Pays a parked car's charge on the payment confirm screen, reached the way the app does by
 * scanning the garage code on the scan payment screen. It then checks the parking record and
 * wallet on the server. Both tests use a fresh user and a car parked at GARAGE_A02 in lot 1.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvovan.parkingappandroid.R;

import org.junit.Test;

public class PaymentConfirmActivityTest extends ParkingSteps {

    /** Parks a car in lot 1 and opens its payment as the scan payment screen does; waits for the wallet balance. */
    private PaymentConfirmActivity openPayment(String plate, String balance) {
        park(GARAGE_A02, addCar("沪" + plate));
        // Granting the camera up front lets the scanner take the code without a permission prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ScanPaymentActivity scanner = start(ScanPaymentActivity.class);
        scan(scanner, GARAGE_A02);
        // The scanner started the payment screen with an intent. Starting that intent opens the
        // screen with the extras the scanner chose.
        PaymentConfirmActivity screen = start(PaymentConfirmActivity.class, nextStarted(scanner));
        waitUntil(() -> text(screen, R.id.payconfirm_tv_balance).equals(balance));
        return screen;
    }

    private static String text(PaymentConfirmActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private JsonObject record() {
        return firstRecord("GetMyParkingRecordList");
    }

    private String balance() {
        return call("GetWalletAmount", params("WorkID", workId)).get("ResponseData").getAsString();
    }

    @Test
    public void walletPaysTheChargeAndTheCarLeaves() {
        loginNewUser();
        credit(50);
        PaymentConfirmActivity screen = openPayment("L50001", "50.00");
        assertEquals("人民广场停车场", text(screen, R.id.payconfirm_tv_parklotname));
        assertEquals("沪L50001", text(screen, R.id.payconfirm_tv_planteno));
        // A short stay is charged the first hour, which is 10.0 in lot 1.
        assertEquals("10.0", text(screen, R.id.payconfirm_tv_paymount));

        click(screen, R.id.payconfirm_btn_sure);
        waitForToast("支付成功!请在10分钟内驶出停车场,\n否则将重新计费。");
        assertEquals(IndexActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(record().has("ParkingEndDate"));
        assertEquals(10.0, record().get("RealPaymentMoney").getAsDouble(), 1e-9);
        // 50 credited minus 10 paid leaves 40.00.
        assertEquals("40.00", balance());
    }

    @Test
    public void shortWalletWechatAndUnpaidAlipayLeaveTheCarParked() {
        loginNewUser();
        // Nothing was credited, so the balance of 0.00 cannot cover the charge.
        PaymentConfirmActivity screen = openPayment("M60001", "0.00");
        click(screen, R.id.payconfirm_btn_sure);
        waitForToast("账户余额不足,请充值或更换其他支付方式!");

        click(screen, R.id.payconfirm_tv_changeway); // WeChat is chosen first
        // Confirming WeChat is refused. Alipay is then selected and confirmed.
        latestDialog().findViewById(R.id.paytype_btn_sure).performClick();
        waitForToast("微信支付尚未开放,请选择其他支付方式!");
        latestDialog().findViewById(R.id.paytype_cl_ali).performClick();
        latestDialog().findViewById(R.id.paytype_btn_sure).performClick();
        waitForToast("支付失败"); // the Alipay stand-in answers unpaid

        // No payment went through, so the record is still open and the wallet is unchanged.
        assertFalse(record().has("ParkingEndDate"));
        assertEquals("0.00", balance());
        // Pays through leave so the car exits and frees its lot 1 place.
        leave(record().get("ParkingRecordOID").getAsString());
    }
}
