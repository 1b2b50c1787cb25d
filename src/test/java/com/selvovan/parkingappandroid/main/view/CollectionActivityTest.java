package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvovan.parkingappandroid.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CollectionActivityTest extends ParkingSteps {

    /** Opens the favourites from the personal center, the device standing at the centre of the area. */
    private CollectionActivity openFromPersonalCenter() {
        deviceAt(31.2304, 121.4737);
        PersonalCenterActivity center = start(PersonalCenterActivity.class);
        click(center, R.id.pcenter_tv_collection);
        return start(CollectionActivity.class, nextStarted(center));
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static SwipeMenuView menuView(View v) {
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
        menuView(row).getChildAt(0).performClick();
    }

    @Test
    public void listsFavouriteWithChargesOpensItAndRemovesIt() {
        loginNewUser();
        call("AddParkingLotFavorite", params("WorkID", workId, "ParkingLotOID", LOT1, "AmapPOI", ""));
        String free = firstRecord("GetParkingLotFavoriteByUserOID").get("TotalFreePlace").getAsString();
        CollectionActivity screen = openFromPersonalCenter();
        SwipeMenuRecyclerView list = screen.findViewById(R.id.message_rv_msgrecord);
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
        assertEquals("1", details.getStringExtra("ParkType"));
        assertEquals("72", details.getStringExtra("ParkDistance"));

        swipeMenuTap(list, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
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
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        settle();
        assertEquals("人民广场停车场", text(list, 0, R.id.collectitem_tv_parklotname));
        assertEquals("福州路公共停车场", text(list, 1, R.id.collectitem_tv_parklotname));
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.collectitem_tv_totalcounts).getVisibility());

        tapRow(list, 1);
        Intent details = nextStarted(screen);
        assertEquals("0", details.getStringExtra("ParkType"));
        assertEquals("B0STUB0004", details.getStringExtra("PassOID"));
        assertEquals("福州路公共停车场", details.getStringExtra("ParkLotName"));
        assertEquals(31.2330, details.getDoubleExtra("ParkLati", 0), 1e-9);
    }
}
