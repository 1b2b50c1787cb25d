package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selvovan.parkingappandroid.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

public class ParkingRecordActivityTest extends ParkingSteps {

    @Test
    public void showsRecordsAndOnlyAParkedCarsRowOpensPickUp() {
        loginNewUser();
        leave(park(GARAGE_LOT2, addCar("沪E50005")));
        String parked = park(GARAGE_LOT2, addCar("沪E60006"));
        ParkingRecordActivity screen = start(ParkingRecordActivity.class);
        SwipeMenuRecyclerView list = screen.findViewById(R.id.parkrecord_rv_parkrecord);
        waitUntil(() -> texts(list, R.id.parkitem_tv_plateno).size() == 2);
        assertEquals(Collections.singletonList(new SimpleDateFormat("yyyy-MM-dd").format(new Date())),
                texts(list, R.id.parkrecord_header_tv_date));
        assertEquals(Arrays.asList("E60006", "E50005"), texts(list, R.id.parkitem_tv_plateno));
        assertEquals("停车中......", texts(list, R.id.parkitem_tv_shifu).get(0));
        assertEquals("8.0", texts(list, R.id.parkitem_tv_realpay).get(1));

        list.getChildAt(1).performClick();
        Intent pickUp = shadowOf(screen).getNextStartedActivity();
        assertEquals(PickUpCarActivity.class.getName(), pickUp.getComponent().getClassName());
        assertEquals(parked, pickUp.getStringExtra("ParkingRecordOID"));
        assertEquals("", pickUp.getStringExtra("ReservationRecordOID"));

        list.getChildAt(2).performClick(); // the finished record
        list.getChildAt(0).performClick(); // the day header
        assertNull(shadowOf(screen).getNextStartedActivity());
        leave(parked);
    }
}
