/*
 * Tests the car list screen against the server. An empty list shows the add button, which opens
 * the editor without a VehicleOID. Cars added on the server appear after the refresh broadcast, a
 * row tap opens the editor for that car, and the swipe menu deletes a car after confirmation.
 * Cancelling keeps the car, and the server refuses to delete a parked car. A session logged off on
 * the server makes the screen clear the stored login and send the user back through IndexActivity
 * with closeType 1.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.selvovan.parkingappandroid.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class MyCarManageActivityTest extends ParkingSteps {

    /**
     * Counts the user's cars on the server, independent of what the screen shows.
     */
    private int cars() {
        return call("GetMyVehicles", params("WorkID", workId)).getAsJsonArray("ResponseData").size();
    }

    @Test
    public void listsCarsRefreshesOpensEditAndDeletesAfterConfirmation() {
        loginNewUser();
        MyCarManageActivity screen = start(MyCarManageActivity.class);
        View add = screen.findViewById(R.id.mycarmanage_btn_addcar);
        // The add button is shown only once the load has found no cars, so its visibility is the
        // signal that loading ended.
        waitUntil(() -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        Intent adding = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditCarInfoActivity.class.getName(), adding.getComponent().getClassName());
        // A missing VehicleOID tells the editor to create a car rather than edit one.
        assertNull(adding.getStringExtra("VehicleOID"));

        String oid = addCar("沪A10001");
        addCar("沪B20002");
        // Cars added through the server do not show up by themselves; this broadcast makes the
        // screen reload its list.
        app().sendBroadcast(new Intent("action.refreshCarInfoList"));
        SwipeMenuRecyclerView list = screen.findViewById(R.id.carmanage_rv);
        waitUntil(() -> texts(list, R.id.carlist_tv_plateno).size() == 2);
        assertEquals(Arrays.asList("沪A10001", "沪B20002"), texts(list, R.id.carlist_tv_plateno));
        // With cars listed, the add button is hidden.
        assertEquals(View.GONE, add.getVisibility());

        ((ViewGroup) list.getChildAt(0).findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_content)).getChildAt(0).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditCarInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(oid, edit.getStringExtra("VehicleOID"));

        // The right swipe menu of row 0 holds the delete action, which asks for confirmation
        // first.
        clickRightMenu(list, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除吗?", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list is reloaded after the delete, so the wait ends only when the single remaining
        // plate is shown.
        waitUntil(() -> texts(list, R.id.carlist_tv_plateno).equals(Collections.singletonList("沪B20002")));
        assertEquals(1, cars());
    }

    @Test
    public void carStaysWhenDeleteIsCancelledOrTheCarIsParked() {
        loginNewUser();
        // The car is parked in a lot before the screen opens, so the server will refuse to delete
        // it; the returned record is used to leave at the end.
        String record = park(GARAGE_LOT2, addCar("沪C30003"));
        MyCarManageActivity screen = start(MyCarManageActivity.class);
        SwipeMenuRecyclerView list = screen.findViewById(R.id.carmanage_rv);
        waitUntil(() -> texts(list, R.id.carlist_tv_plateno).size() == 1);

        clickRightMenu(list, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        // Cancelling sends nothing to the server, so no toast appears.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, cars());

        clickRightMenu(list, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server's refusal is shown as a toast, and both the list and the server still hold
        // the car.
        waitForToast("删除失败:该车辆正在停车或有未完成的预约,不能删除");
        assertEquals(Collections.singletonList("沪C30003"), texts(list, R.id.carlist_tv_plateno));
        assertEquals(1, cars());
        // Ends the parking so the car and lot are free for later tests.
        leave(record);
    }

    @Test
    public void aLapsedSessionSendsTheUserToLogIn() {
        loginNewUser();
        call("LogOffParkingUser", params("WorkID", workId)); // logged out elsewhere
        start(MyCarManageActivity.class);
        // A one-element array lets the lambda keep the intent it found, since lambdas cannot
        // assign local variables.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        Intent login = next[0];
        assertEquals(IndexActivity.class.getName(), login.getComponent().getClassName());
        // closeType 1 is the value that IndexActivity turns into a jump to LoginActivity.
        assertEquals(1, login.getIntExtra("closeType", 0));
        assertEquals("加载车辆信息失败:登录失效", ShadowToast.getTextOfLatestToast());
        // All stored login data must be cleared so the next start asks for a login.
        assertTrue(app().getSharedPreferences("logininfo", 0).getAll().isEmpty());
    }
}
