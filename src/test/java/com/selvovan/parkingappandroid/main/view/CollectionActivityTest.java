/*
 * Tests the favourites list. Favourites are created by direct server calls, by lot OID or by map
 * POI, and the screen is opened from the personal center with the device at fixed coordinates. Lot
 * rows show charges, counts and distance, while map-only rows hide the counts. Rows can be tapped
 * to open details or swiped to remove them. The helpers reach rows by adapter position and walk
 * the view tree to the click target and the swipe menu.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvovan.parkingappandroid.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import parkingserver.ParkingServer;

public class CollectionActivityTest extends ParkingSteps {

    /** Opens the favourites from the personal center, the device standing at the centre of the area. */
    private CollectionActivity openFromPersonalCenter() {
        // The distance of 72 checked for LOT1 depends on these coordinates.
        deviceAt(31.2304, 121.4737);
        PersonalCenterActivity center = start(PersonalCenterActivity.class);
        click(center, R.id.pcenter_tv_collection);
        // The intent the personal center fires is used to start the screen, so it gets the same
        // extras as in the app.
        return start(CollectionActivity.class, nextStarted(center));
    }

    /** Favourites the places by their map POI (those of the three lots become lot favourites); the last one is listed first. */
    private void favourite(String... pois) {
        for (String poi : pois) {
            call("AddParkingLotFavorite", params("WorkID", workId, "ParkingLotOID", "", "AmapPOI", poi));
        }
    }

    private static int rows(SwipeMenuRecyclerView list) {
        // Gives zero before the first answer sets the adapter; otherwise the size of the adapter's
        // data list.
        return list.getOriginAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getOriginAdapter()).getData().size();
    }

    /**
     * Works only for a position currently laid out; otherwise findViewHolderForAdapterPosition
     * gives null and this throws.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static SwipeMenuView menuView(View v) {
        // Depth-first search for the first SwipeMenuView that has children; an empty one is passed
        // over so the search reaches the menu holding the items.
        if (v instanceof SwipeMenuView && ((ViewGroup) v).getChildCount() > 0) return (SwipeMenuView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SwipeMenuView found = menuView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a row where the adapter listens: on the row layout inside the swipe wrapper. */
    private static void tapRow(RecyclerView list, int position) {
        View v = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.collectitem_tv_parklotname);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Swipes a row open and taps the first item of its right menu. */
    private static void swipeMenuTap(SwipeMenuRecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        list.smoothOpenRightMenu(position, 0);
        ((SwipeMenuLayout) row).computeScroll();
        // The first child of the open menu is the remove item; a confirmation dialog follows.
        menuView(row).getChildAt(0).performClick();
    }

    @Test
    public void listsFavouriteWithChargesOpensItAndRemovesIt() {
        loginNewUser();
        call("AddParkingLotFavorite", params("WorkID", workId, "ParkingLotOID", LOT1, "AmapPOI", ""));
        // The free count depends on the server's current state, so the expected value is read from
        // the server rather than fixed.
        String free = firstRecord("GetParkingLotFavoriteByUserOID").get("TotalFreePlace").getAsString();
        CollectionActivity screen = openFromPersonalCenter();
        SwipeMenuRecyclerView list = screen.findViewById(R.id.message_rv_msgrecord);
        // The row can be laid out before its charges answer arrives, so the wait is on the price
        // text itself.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null
                && text(list, 0, R.id.collectitem_tv_price).equals("￥10"));
        assertEquals("人民广场停车场", text(list, 0, R.id.collectitem_tv_parklotname));
        assertEquals("1.0小时", text(list, 0, R.id.collectitem_tv_time));
        assertEquals("12", text(list, 0, R.id.collectitem_tv_totalcounts));
        assertEquals(free, text(list, 0, R.id.collectitem_tv_freecounts));
        assertEquals("72", text(list, 0, R.id.collectitem_tv_distance)); // metres from the device

        tapRow(list, 0);
        Intent details = nextStarted(screen);
        assertEquals(ParkingLotDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(LOT1, details.getStringExtra("PassOID"));
        // This lot row passes the lot OID with ParkType "1"; the map-only row in the next test
        // passes its POI with "0".
        assertEquals("1", details.getStringExtra("ParkType"));
        assertEquals("72", details.getStringExtra("ParkDistance"));

        swipeMenuTap(list, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog removes the only favourite, so the empty text appears.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> screen.findViewById(R.id.message_tv_nodata).getVisibility() == View.VISIBLE);
        assertEquals("暂无收藏记录哦~~", ((TextView) screen.findViewById(R.id.message_tv_nodata)).getText().toString());
        assertEquals(0, serverList("GetParkingLotFavoriteByUserOID").size());
    }

    @Test
    public void mapOnlyFavouriteBelowALotIsNamedAndOpenedThroughPoiLookup() {
        loginNewUser();
        call("AddParkingLotFavorite", params("WorkID", workId, "ParkingLotOID", "", "AmapPOI", "B0STUB0004"));
        call("AddParkingLotFavorite", params("WorkID", workId, "ParkingLotOID", LOT1, "AmapPOI", "")); // listed first
        CollectionActivity screen = openFromPersonalCenter();
        SwipeMenuRecyclerView list = screen.findViewById(R.id.message_rv_msgrecord);
        // Row 1 exists once the list is loaded; settle then lets its POI lookup fill in the name.
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        settle();
        assertEquals("人民广场停车场", text(list, 0, R.id.collectitem_tv_parklotname));
        assertEquals("福州路公共停车场", text(list, 1, R.id.collectitem_tv_parklotname));
        // A map-only place has no counts, so the total view is hidden but keeps its space.
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.collectitem_tv_totalcounts).getVisibility());

        tapRow(list, 1);
        Intent details = nextStarted(screen);
        assertEquals("0", details.getStringExtra("ParkType"));
        assertEquals("B0STUB0004", details.getStringExtra("PassOID"));
        assertEquals("福州路公共停车场", details.getStringExtra("ParkLotName"));
        // The latitude from the POI lookup is passed on and compared with a small tolerance
        // because it is a double.
        assertEquals(31.2330, details.getDoubleExtra("ParkLati", 0), 1e-9);
    }

    @Test
    public void favouriteTheMapSearchDoesNotKnowIsListedAndTappingItSaysSo() {
        loginNewUser();
        favourite("B0NOSUCH01");
        CollectionActivity screen = openFromPersonalCenter();
        SwipeMenuRecyclerView list = screen.findViewById(R.id.message_rv_msgrecord);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        settle(); // the row's lookup answers with an error code and no item
        tapRow(list, 0);
        // The lookup's error code is shown in the toast, and no details screen starts.
        waitForToast("错误:1001");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void lotRowsShowTheirCountsInRowsThatShowedMapOnlyPlaces() {
        loginNewUser();
        // Listed in reverse order, the six map-only places take positions 0–5 and the three lot
        // POIs, added first, take 6–8.
        favourite("B0STUB0001", "B0STUB0002", "B0STUB0003", "B0STUB0004", "B0STUB0005", "B0STUB0101", "B0STUB0102", "B0STUB0103", "B0STUB0104");
        CollectionActivity screen = openFromPersonalCenter();
        SwipeMenuRecyclerView list = screen.findViewById(R.id.message_rv_msgrecord);
        waitUntil(() -> list.getChildCount() > 0);
        list.scrollBy(0, -3000); // the six map-only places
        list.scrollBy(0, 3000); // their rows are used again for the three lots
        // Each reused row now shows a lot and must show its total count again after a map-only
        // place hid it.
        for (int position = 6; position < 9; position++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.collectitem_tv_totalcounts).getVisibility());
        }
    }

    @Test
    public void aLateChargesAnswerIsNotShownInTheRowOfAnotherLot() throws InterruptedException {
        loginNewUser();
        favourite("B0STUB0003", "B0STUB0002", "B0STUB0104", "B0STUB0103", "B0STUB0102", "B0STUB0101", "B0STUB0005", "B0STUB0004",
                "B0STUB0001"); // the ￥10 lot first, the other two lots last
        CollectionActivity screen = openFromPersonalCenter();
        SwipeMenuRecyclerView list = screen.findViewById(R.id.message_rv_msgrecord);
        list.setItemViewCacheSize(0); // a row scrolled away is used again at once
        waitUntil(() -> list.getChildCount() > 0);
        // Scrolls to the bottom so the top rows are recycled, then lets all their answers arrive.
        list.scrollBy(0, 3000);
        settle();
        list.scrollBy(0, -3000); // the first lot's charges are asked for
        Thread.sleep(500); // their answer waits on the main looper
        list.scrollBy(0, 3000); // while its row now shows the last lot
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs the queued tasks one at a time and checks after each, so even a passing ￥10 in the
        // wrong row fails.
        while (!looper.isIdle()) {
            looper.runOneTask();
            assertFalse(texts(list, R.id.collectitem_tv_price).contains("￥10"));
        }
        settle();
        // Once every answer is in, no row may show the first lot's price, since that lot is
        // scrolled away.
        assertFalse(texts(list, R.id.collectitem_tv_price).contains("￥10"));
    }

    @Test
    public void aFailedLoadMoreCanBeRepeatedAndRemovingAfterwardsShowsTheFirstPage() {
        loginNewUser();
        // Eleven favourites give one page of ten and a load-more for the eleventh; the two unknown
        // POIs, added last, are listed first.
        favourite("B0STUB0001", "B0STUB0002", "B0STUB0003", "B0STUB0004", "B0STUB0005", "B0STUB0101", "B0STUB0102", "B0STUB0103",
                "B0STUB0104", "B0NOSUCH01", "B0NOSUCH02");
        CollectionActivity screen = openFromPersonalCenter();
        SwipeMenuRecyclerView list = screen.findViewById(R.id.message_rv_msgrecord);
        waitUntil(() -> rows(list) == 10);
        ParkingServer.stop();
        try {
            scrollToEnd(list);
            waitForToast("网络异常");
            // Lets the failed load-more finish before the server starts again.
            settle();
        } finally {
            ParkingServer.start();
        }
        // The failure must leave load-more usable, so repeating it fetches the eleventh.
        scrollToEnd(list);
        waitUntil(() -> rows(list) == 11);

        // Row 0 must be laid out again before swipeMenuTap can reach it.
        list.scrollToPosition(0);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        swipeMenuTap(list, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> rows(list) == 10); // the first page of the ten left
    }
}
