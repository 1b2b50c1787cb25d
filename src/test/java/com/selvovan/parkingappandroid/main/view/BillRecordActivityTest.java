/*
 * Tests the monthly bill list. The bills are created by direct server calls and appear under a day
 * header, newest first and ten to a page. The tests also cover loading more and pulling down to
 * reload from page one, moving between months, and loading again after failed requests while the
 * server is stopped.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.adapter.BillSectionAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import parkingserver.ParkingServer;

public class BillRecordActivityTest extends ParkingSteps {

    @Test
    public void showsThisMonthsBillsByDayAndMovesBetweenMonths() {
        loginNewUser();
        // Together these three calls give the two bills the list should show: a wallet recharge
        // and a parking charge paid from the wallet.
        credit(50);
        String record = park(GARAGE_LOT2, addCar("沪D40004"));
        // DoWalletpay answers with the payment record OID, which PickUpVehicle needs together with
        // the parking record.
        String payment = call("DoWalletpay", params("WorkID", workId, "ParkingRecordOID", record)).get("ResponseData").getAsString();
        call("PickUpVehicle", params("WorkID", workId, "ParkingRecordOID", record, "PaymentRecordOID", payment));

        BillRecordActivity screen = start(BillRecordActivity.class);
        SwipeMenuRecyclerView list = screen.findViewById(R.id.parkrecord_rv_parkrecord);
        // The rows arrive only after the network answer, so the wait is on two bill rows.
        waitUntil(() -> texts(list, R.id.billrecord_tv_titile).size() == 2);
        assertEquals(Collections.singletonList(new SimpleDateFormat("yyyy-MM-dd").format(new Date())),
                texts(list, R.id.parkrecord_header_tv_date));
        // The parking charge came after the recharge, so it is listed first.
        assertEquals(Arrays.asList("南京东路停车场", "钱包充值"), texts(list, R.id.billrecord_tv_titile));
        assertEquals(Arrays.asList("-8.0", "+50.0"), texts(list, R.id.billrecord_tv_amount));
        assertEquals("沪D40004", texts(list, R.id.billrecord_tv_context).get(0));
        // Adapter position 0 is the day header and 1 the payment, so 2 is the recharge row.
        BaseViewHolder recharge = (BaseViewHolder) list.findViewHolderForAdapterPosition(2);
        ((BillSectionAdapter) list.getOriginAdapter()).onBindViewHolder(recharge, 1); // the recharge's row reused for the payment
        // After a recharge was bound into this row, binding a payment into it must show the plate
        // and pay-type views.
        assertEquals(View.VISIBLE, recharge.getView(R.id.billrecord_tv_context).getVisibility());
        assertEquals(View.VISIBLE, recharge.getView(R.id.billrecord_tv_paytype).getVisibility());

        Calendar month = Calendar.getInstance();
        TextView monthButton = screen.findViewById(R.id.parkrecord_btn_month);
        // Calendar months run 0 to 11, hence the +1 in the expected button text.
        assertEquals(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月", monthButton.getText().toString());
        click(screen, R.id.parkrecord_btn_previous);
        // Calendar.add also moves the year, so in January the expected text is December of the
        // year before.
        month.add(Calendar.MONTH, -1);
        assertEquals(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月", monthButton.getText().toString());
        View noData = screen.findViewById(R.id.parkrecord_tv_nodata);
        // A new user has no bills last month, so the empty text shows and the list is hidden.
        waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("暂无账单记录哦~~", ((TextView) noData).getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        click(screen, R.id.parkrecord_btn_next);
        // Returning to this month fetches it again and shows the list once more.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && texts(list, R.id.billrecord_tv_titile).size() == 2);
        assertEquals(View.GONE, noData.getVisibility());
    }

    /** Eleven recharges of this month: one page of ten and one of one. */
    private BillRecordActivity elevenBills() {
        loginNewUser();
        for (int i = 1; i <= 11; i++) {
            credit(i);
        }
        BillRecordActivity screen = start(BillRecordActivity.class);
        SwipeMenuRecyclerView list = screen.findViewById(R.id.parkrecord_rv_parkrecord);
        // The adapter stays null until the first answer arrives, so it is checked before the rows
        // are counted.
        waitUntil(() -> list.getOriginAdapter() != null && records(list) == 10);
        return screen;
    }

    @Test
    public void loadsMorePagesAndRefreshesFromTheFirst() {
        BillRecordActivity screen = elevenBills();
        SwipeMenuRecyclerView list = screen.findViewById(R.id.parkrecord_rv_parkrecord);
        // Reaching the end loads page two with the eleventh bill. The second time finds nothing
        // more, shows the no-more toast and adds no rows.
        scrollToEnd(list);
        waitUntil(() -> records(list) == 11);
        scrollToEnd(list);
        waitForToast("没有更多了...");
        assertEquals(11, records(list));
        // A pull-down reloads from page one only, so the count falls back from 11 to 10.
        pullDown(screen.findViewById(R.id.parkrecord_easylayout), list);
        waitUntil(() -> records(list) == 10);
    }

    @Test
    public void loadsTheNextPageAfterAMonthSwitch() {
        BillRecordActivity screen = elevenBills();
        SwipeMenuRecyclerView list = screen.findViewById(R.id.parkrecord_rv_parkrecord);
        scrollToEnd(list);
        waitUntil(() -> records(list) == 11);
        // After leaving the month and coming back, load-more again reaches eleven, showing the
        // paging restarted for the reloaded month.
        click(screen, R.id.parkrecord_btn_previous);
        waitUntil(() -> list.getVisibility() == View.GONE);
        click(screen, R.id.parkrecord_btn_next);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && records(list) == 10);
        scrollToEnd(list);
        waitUntil(() -> records(list) == 11);
    }

    @Test
    public void loadsAgainAfterAFailedRefreshAndLoadMore() {
        BillRecordActivity screen = elevenBills();
        SwipeMenuRecyclerView list = screen.findViewById(R.id.parkrecord_rv_parkrecord);
        ParkingServer.stop();
        try {
            pullDown(screen.findViewById(R.id.parkrecord_easylayout), list);
            waitForToast("网络异常");
            // Clears the first failure toast so the next wait cannot pass on it.
            ShadowToast.reset();
            scrollToEnd(list);
            waitForToast("网络异常");
        } finally {
            ParkingServer.start();
        }
        // With the server back, load-more must still work after the two failures.
        scrollToEnd(list);
        waitUntil(() -> records(list) == 11);
    }
}
