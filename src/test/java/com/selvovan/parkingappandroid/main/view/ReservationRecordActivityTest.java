/*
 * Checks the reservation history screen. Rows are built from the server's reservations, and a
 * standing one can be cancelled through the swipe menu and a confirmation dialog. Rows that are
 * not standing reservations refuse cancelling, and a load-more that failed while the server was
 * stopped succeeds when repeated. Each test uses a fresh user, so the list holds only what that
 * test created. status() reads the newest reservation's code from the server to confirm what the
 * screen did.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;

import com.selvovan.parkingappandroid.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import parkingserver.ParkingServer;

public class ReservationRecordActivityTest extends ParkingSteps {

    private String status() {
        return firstRecord("GetMyReservationRecord").get("ReservationStatus").getAsString();
    }

    @Test
    public void showsAReservationAndCancelsItAfterConfirmation() {
        loginNewUser();
        reserve(LOT2, addCar("沪G90009"));
        ReservationRecordActivity screen = start(ReservationRecordActivity.class);
        SwipeMenuRecyclerView list = screen.findViewById(R.id.parkrecord_rv_parkrecord);
        // Rows arrive only after the asynchronous request returns, so the test waits for them
        // before reading texts.
        waitUntil(() -> texts(list, R.id.res_tv_planteno).size() == 1);
        assertEquals(Collections.singletonList("沪G90009"), texts(list, R.id.res_tv_planteno));
        assertEquals(Collections.singletonList("南京东路停车场"), texts(list, R.id.res_tv_parklotname));
        assertEquals(Collections.singletonList("预约停车"), texts(list, R.id.res_tv_parkreservationtype));
        assertEquals(Collections.singletonList("已预约"), texts(list, R.id.res_tv_parkingstatus));

        // Position 1 is the reservation row; position 0 is the date header, which the test further
        // down shows cannot be cancelled.
        clickRightMenu(list, 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("已取消该预约");
        waitUntil(() -> texts(list, R.id.res_tv_parkingstatus).equals(Collections.singletonList("已取消")));
        // The server must agree with the screen: RST003 is the code this test expects for a
        // cancelled reservation.
        assertEquals("RST003", status());
    }

    @Test
    public void onlyAStandingReservationRowCanBeCancelledAndGoingBackKeepsIt() {
        loginNewUser();
        String car = addCar("沪H11110");
        reserve(LOT2, car);
        ReservationRecordActivity screen = start(ReservationRecordActivity.class);
        SwipeMenuRecyclerView list = screen.findViewById(R.id.parkrecord_rv_parkrecord);
        waitUntil(() -> texts(list, R.id.res_tv_planteno).size() == 1);
        clickRightMenu(list, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        // The negative button must leave the reservation standing, with the server still reporting
        // RST001.
        assertEquals("RST001", status());

        String record = park(GARAGE_LOT2, car); // the reservation is used: RST002
        // Pulling the list down reloads it so the row shows the used status set by parking.
        pullDown(screen.findViewById(R.id.parkrecord_easylayout), list);
        waitUntil(() -> texts(list, R.id.res_tv_parkingstatus).equals(Collections.singletonList("已完成")));
        // Holding the latest dialog before the tap lets assertSame prove that no new confirmation
        // opened after it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        clickRightMenu(list, 1);
        assertEquals("只可取消已预约项", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        leave(record);
    }

    @Test
    public void aDateHeaderRowCannotBeCancelled() {
        loginNewUser();
        String reservation = reserve(LOT2, addCar("沪J22220"));
        ReservationRecordActivity screen = start(ReservationRecordActivity.class);
        SwipeMenuRecyclerView list = screen.findViewById(R.id.parkrecord_rv_parkrecord);
        waitUntil(() -> texts(list, R.id.res_tv_planteno).size() == 1);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        clickRightMenu(list, 0);
        assertEquals("只可取消已预约项", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        // Cancels through the server directly so the standing reservation does not outlive the
        // test.
        call("CancelReservationRecord", params("WorkID", workId, "ReservationRecordOID", reservation));
    }

    @Test
    public void aFailedLoadMoreCanBeRepeated() {
        loginNewUser();
        String car = addCar("沪J33330");
        // Each reservation is cancelled as soon as it is made, giving eleven records, one more
        // than the ten the first page is expected to show.
        for (int i = 0; i < 11; i++) {
            call("CancelReservationRecord", params("WorkID", workId, "ReservationRecordOID", reserve(LOT2, car)));
        }
        ReservationRecordActivity screen = start(ReservationRecordActivity.class);
        SwipeMenuRecyclerView list = screen.findViewById(R.id.parkrecord_rv_parkrecord);
        waitUntil(() -> list.getOriginAdapter() != null && records(list) == 10);
        // Stopping the server makes the load-more request fail; the finally restarts it even when
        // the toast never comes, so later steps and tests still have a server.
        ParkingServer.stop();
        try {
            scrollToEnd(list);
            waitForToast("网络异常");
        } finally {
            ParkingServer.start();
        }
        // Scrolling again must request the same page once more, this time bringing the eleventh
        // record.
        scrollToEnd(list);
        waitUntil(() -> records(list) == 11);
    }
}
