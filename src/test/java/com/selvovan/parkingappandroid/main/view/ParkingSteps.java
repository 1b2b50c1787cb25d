package com.selvovan.parkingappandroid.main.view;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.ScreenTestBase;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * Steps the car, parking, payment and map screen tests share: cars, parking and reservations made on the server,
 * list rows, swipe menus, dialogs. The record screens use lot 2 and the others lot 1, so they don't compete for places.
 */
abstract class ParkingSteps extends ScreenTestBase {

    static final String LOT1 = "3f2a1c00-0000-4000-8000-000000000001";
    static final String LOT2 = "3f2a1c00-0000-4000-8000-000000000002";
    static final String GARAGE_A01 = "3f2a1c00-0000-4000-8100-000000000101"; // lot 1
    static final String GARAGE_A02 = "3f2a1c00-0000-4000-8100-000000000102"; // lot 1
    static final String GARAGE_LOT2 = "3f2a1c00-0000-4000-8100-000000000201"; // lot 2, A01
    static final String GARAGE_RUNNING = "3f2a1c00-0000-4000-8100-000000000302";

    /** Adds a car to the logged-in user ("沪A12345" form) and returns its VehicleOID. */
    protected String addCar(String plate) {
        return call("AddVehicleInfo", params("WorkID", workId, "VehiclesNew", params("VehicleNumberProvince", plate.substring(0, 1),
                "VehiclePlateNumber", plate.substring(1), "VehicleBrand", "大众", "VehicleType", "朗逸", "VehicleCategory", "小型汽车")))
                .get("ResultInfo").getAsString();
    }

    /** A recharge as the back office books it once paid: the wallet gains the amount, a bill and a notice are added. */
    protected void credit(int amount) {
        String oid = call("DoAlipayRecharge", params("WorkID", workId, "RechargeAmount", amount)).get("ResultInfo").getAsString();
        call("RechargeSuccess", params("WorkID", workId, "RechargeRecordOID", oid));
    }

    /** Parks the car at the garage as its QR code would and returns the ParkingRecordOID. */
    protected String park(String garage, String vehicleOid) {
        String record = call("ParkingVehicle", params("WorkID", workId, "Code", garage, "selectVehicle", vehicleOid)).get("ResultInfo").getAsString();
        long parked = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() > parked); // any stay is charged the first hour, none only a stay of 0 ms
        return record;
    }

    /** Pays a parking record from the wallet and drives the car out, freeing its place for other tests. */
    protected void leave(String recordOid) {
        credit(100);
        String pay = call("DoWalletpay", params("WorkID", workId, "ParkingRecordOID", recordOid)).get("ResponseData").getAsString();
        call("PickUpVehicle", params("WorkID", workId, "ParkingRecordOID", recordOid, "PaymentRecordOID", pay));
    }

    /** Reserves the first free place of the lot for the car and returns the ReservationRecordOID. */
    protected String reserve(String lot, String vehicleOid) {
        for (JsonElement p : serverList("GetParkingLotPlaceStatus", "ParkingLotOID", lot)) {
            JsonObject place = p.getAsJsonObject();
            if (place.get("PlaceStatus").getAsString().equals("PLPS001")) {
                return call("ReserveParkingLotPlace", params("WorkID", workId, "ParkingLotOID", lot, "VehicleOID", vehicleOid,
                        "ParkingLotPlaceOID", place.get("ParkingLotPlaceOID").getAsString())).get("ResultInfo").getAsString();
            }
        }
        throw new AssertionError("no free place");
    }

    /** The ResponseData list of a server call for the logged-in user (paged lists get a first page). */
    protected JsonArray serverList(String name, Object... keyValues) {
        Map<String, Object> p = params(keyValues);
        p.put("WorkID", workId);
        p.put("UserOID", userOid);
        p.put("SourceWithPaging", params("WorkID", workId, "CurrentPageIndex", 0, "RowNumberOfPage", 50));
        return call(name, p).getAsJsonArray("ResponseData");
    }

    protected JsonObject firstRecord(String name) {
        return serverList(name).get(0).getAsJsonObject();
    }

    /** The texts the list's laid-out rows show in the view with this id. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** Swipes the row's right menu open as the library animates it, then taps the menu's first item. */
    static void clickRightMenu(SwipeMenuRecyclerView list, int position) {
        list.smoothOpenRightMenu(position);
        SwipeMenuLayout row = (SwipeMenuLayout) list.findViewHolderForAdapterPosition(position).itemView;
        waitUntil(() -> {
            row.computeScroll();
            return row.isRightMenuOpen();
        });
        ((ViewGroup) row.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right)).getChildAt(0).performClick();
    }

    /** The records (not the day headers) the list holds. */
    static int records(SwipeMenuRecyclerView list) {
        int n = 0;
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getOriginAdapter()).getData()) {
            n += ((SectionEntity<?>) row).isHeader ? 0 : 1;
        }
        return n;
    }

    /** Brings the list to its end and drags it up there by touch, as a user asking for more. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> !list.isLayoutRequested() && !list.canScrollVertically(1));
        drag((View) list.getParent(), list.getBottom() - 10, list.getBottom() - 410);
    }

    /** Scrolls to the top and drags the list down. */
    static void pullDown(View layout, RecyclerView list) {
        list.scrollToPosition(0);
        waitUntil(() -> !list.canScrollVertically(-1));
        drag(layout, 20, 300);
    }

    /** A finger down at fromY, moved to toY and lifted there. */
    private static void drag(View layout, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /** Gives the app a device location fix and the location permission. */
    protected static void deviceAt(double lat, double lng) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The camera of a QR screen sees a code. */
    protected static void scan(Activity qrScreen, String code) {
        ((QRCodeView) qrScreen.findViewById(R.id.qr_zxingview)).onPreviewFrameDecoded(code);
    }

    /** The user grants the camera permission a QR screen asked for in the system prompt. */
    protected static void grantCameraAsked(Activity qrScreen) {
        ShadowActivity.PermissionsRequest asked = shadowOf(qrScreen).getLastRequestedPermission();
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        qrScreen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** Waits for a car-choice dialog (dialog_carlist_circle) and returns its list. */
    protected static ListView carChoice() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dcarlist_lv_main) != null);
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dcarlist_lv_main);
    }

    /** The text of a row of a list as the adapter shows it. */
    protected static String rowText(ListView list, int position, int textId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    /** Taps a row of a list. */
    protected static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
