/*
 * Checks the parking record list: a day header over its records, which rows open the pick-up
 * screen, rebinding of reused rows, and paging through month switches and failed loads. Records
 * are made on the server in lot 2 through park and leave. The list is then read with texts, which
 * only collects rows that hold the given view, and with records, which skips headers. Ten finished
 * records fill the first page, so an eleventh shows that the next page was loaded.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.adapter.SectionAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import parkingserver.ParkingServer;

public class ParkingRecordActivityTest extends ParkingSteps {

    @Test
    public void showsRecordsAndOnlyAParkedCarsRowOpensPickUp() {
        loginNewUser();
        leave(park(GARAGE_LOT2, addCar("沪E50005")));
        String parked = park(GARAGE_LOT2, addCar("沪E60006"));
        ParkingRecordActivity screen = start(ParkingRecordActivity.class);
        SwipeMenuRecyclerView list = screen.findViewById(R.id.parkrecord_rv_parkrecord);
        // Two plates mean both records are bound. Both were made today, so they share one date
        // header.
        waitUntil(() -> texts(list, R.id.parkitem_tv_plateno).size() == 2);
        assertEquals(Collections.singletonList(new SimpleDateFormat("yyyy-MM-dd").format(new Date())),
                texts(list, R.id.parkrecord_header_tv_date));
        // Newest first: the car still parked comes before the finished one. The plate is shown
        // without its province character.
        assertEquals(Arrays.asList("E60006", "E50005"), texts(list, R.id.parkitem_tv_plateno));
        assertEquals("停车中......", texts(list, R.id.parkitem_tv_shifu).get(0));
        assertEquals("8.0", texts(list, R.id.parkitem_tv_realpay).get(1));

        // Child 0 is the day header, child 1 the parked car and child 2 the finished record.
        list.getChildAt(1).performClick();
        Intent pickUp = shadowOf(screen).getNextStartedActivity();
        assertEquals(PickUpCarActivity.class.getName(), pickUp.getComponent().getClassName());
        assertEquals(parked, pickUp.getStringExtra("ParkingRecordOID"));
        // Opened from the record list with no pick-up reservation, so the extra is empty.
        assertEquals("", pickUp.getStringExtra("ReservationRecordOID"));

        list.getChildAt(2).performClick(); // the finished record
        list.getChildAt(0).performClick(); // the day header
        assertNull(shadowOf(screen).getNextStartedActivity());

        BaseViewHolder row = (BaseViewHolder) list.findViewHolderForAdapterPosition(1);
        ((SectionAdapter) list.getOriginAdapter()).onBindViewHolder(row, 2); // the parked car's row reused for the finished record
        // Rebinding must reset the label, show the paid amount again and restore the plate colour,
        // or the finished record would keep the parked car's look.
        assertEquals("实付：", ((TextView) row.getView(R.id.parkitem_tv_shifu)).getText().toString());
        assertEquals(View.VISIBLE, row.getView(R.id.parkitem_tv_realpay).getVisibility());
        assertEquals(0xFF333333, ((TextView) row.getView(R.id.parkitem_tv_plateno)).getCurrentTextColor());
        // Drives the still-parked car out to free its place.
        leave(parked);
    }

    /** Eleven finished records of this month: one page of ten and one of one. */
    private ParkingRecordActivity elevenRecords() {
        loginNewUser();
        String car = addCar("沪E70007");
        for (int i = 0; i < 11; i++) {
            leave(park(GARAGE_LOT2, car));
        }
        ParkingRecordActivity screen = start(ParkingRecordActivity.class);
        SwipeMenuRecyclerView list = screen.findViewById(R.id.parkrecord_rv_parkrecord);
        // The adapter only exists after the first answer. Eleven records give a first page of ten.
        waitUntil(() -> list.getOriginAdapter() != null && records(list) == 10);
        return screen;
    }

    @Test
    public void loadsTheNextPageAfterAMonthSwitch() {
        ParkingRecordActivity screen = elevenRecords();
        SwipeMenuRecyclerView list = screen.findViewById(R.id.parkrecord_rv_parkrecord);
        // Loading more must fetch the second page, which holds the eleventh record.
        scrollToEnd(list);
        waitUntil(() -> records(list) == 11);
        click(screen, R.id.parkrecord_btn_previous);
        // The previous month holds none of this user's records, so the list is hidden.
        waitUntil(() -> list.getVisibility() == View.GONE);
        click(screen, R.id.parkrecord_btn_next);
        // Back in this month the list starts again at ten records, and a further scroll must fetch
        // page two once more.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && records(list) == 10);
        scrollToEnd(list);
        waitUntil(() -> records(list) == 11);
    }

    @Test
    public void loadsAgainAfterAFailedRefreshAndLoadMore() {
        ParkingRecordActivity screen = elevenRecords();
        SwipeMenuRecyclerView list = screen.findViewById(R.id.parkrecord_rv_parkrecord);
        // With the server down, both pull-to-refresh and load-more must fail with the network
        // error toast.
        ParkingServer.stop();
        try {
            pullDown(screen.findViewById(R.id.parkrecord_easylayout), list);
            waitForToast("网络异常");
            // Clearing the toasts makes the second wait need a fresh toast from load-more rather
            // than the one left by the refresh.
            ShadowToast.reset();
            scrollToEnd(list);
            waitForToast("网络异常");
        } finally {
            // Restarted in finally so a failed assertion cannot leave the server down for later
            // tests.
            ParkingServer.start();
        }
        // After both failures, load-more must still work and bring in the eleventh record.
        scrollToEnd(list);
        waitUntil(() -> records(list) == 11);
    }
}
