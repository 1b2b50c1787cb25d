package com.selvovan.parkingappandroid.main.view;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.ScreenTestBase;

import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/** Steps shared by the map, lot, reservation, QR and payment screen tests (jobs 22-29). */
public abstract class ParkingStepsBase extends ScreenTestBase {
    static final String LOT1 = "3f2a1c00-0000-4000-8000-000000000001";
    static final String GARAGE_A01 = "3f2a1c00-0000-4000-8100-000000000101";
    static final String GARAGE_A02 = "3f2a1c00-0000-4000-8100-000000000102";
    static final String GARAGE_RUNNING = "3f2a1c00-0000-4000-8100-000000000302";

    /** Adds a car (plate 沪 + plate) for the logged-in user and returns its VehicleOID. */
    protected String addCar(String plate) {
        return call("AddVehicleInfo", params("WorkID", workId, "UserOID", userOid, "VehiclesNew",
                params("VehicleNumberProvince", "沪", "VehiclePlateNumber", plate))).get("ResultInfo").getAsString();
    }

    /** Parks the car at garage A02 of lot 1 as the QR screen would and returns the ParkingRecordOID. */
    protected String park(String vehicleOid) {
        return call("ParkingVehicle", params("WorkID", workId, "Code", GARAGE_A02, "selectVehicle", vehicleOid,
                "IgnoreReservation", true, "ReservationRecordOID", "")).get("ResultInfo").getAsString();
    }

    /** Reserves the first free place of lot 1 for the car and returns the ReservationRecordOID. */
    protected String reserve(String vehicleOid) {
        JsonArray places = serverList("GetParkingLotPlaceStatus", "ParkingLotOID", LOT1, "ParkingLotFloorOID", "");
        for (int i = 0; i < places.size(); i++) {
            JsonObject p = places.get(i).getAsJsonObject();
            if (p.get("PlaceStatus").getAsString().equals("PLPS001")) {
                return call("ReserveParkingLotPlace", params("WorkID", workId, "ParkingLotOID", LOT1, "VehicleOID", vehicleOid,
                        "ParkingLotPlaceOID", p.get("ParkingLotPlaceOID").getAsString())).get("ResultInfo").getAsString();
            }
        }
        throw new AssertionError("no free place in lot 1");
    }

    /** Puts money in the wallet through the server's recharge steps (the Alipay part is skipped). */
    protected void recharge(int amount) {
        String oid = call("DoAlipayRecharge", params("WorkID", workId, "RechargeAmount", amount)).get("ResultInfo").getAsString();
        call("RechargeSuccess", params("WorkID", workId, "RechargeRecordOID", oid));
    }

    /** Pays a parking record from the wallet and drives the car out, freeing its place for other tests. */
    protected void leave(String recordOid) {
        recharge(100);
        String pay = call("DoWalletpay", params("WorkID", workId, "ParkingRecordOID", recordOid)).get("ResponseData").getAsString();
        call("PickUpVehicle", params("WorkID", workId, "ParkingRecordOID", recordOid, "PaymentRecordOID", pay, "Code", ""));
    }

    /** The ResponseData list of a server call for the logged-in user (paged lists get a first page). */
    protected JsonArray serverList(String name, Object... keyValues) {
        java.util.Map<String, Object> p = params(keyValues);
        p.put("WorkID", workId);
        p.put("UserOID", userOid);
        p.put("SourceWithPaging", params("WorkID", workId, "CurrentPageIndex", 0, "RowNumberOfPage", 50));
        return call(name, p).getAsJsonArray("ResponseData");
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

    /** Waits for a car-choice dialog (dialog_carlist_circle) and returns its list. */
    protected static ListView carChoice() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dcarlist_lv_main) != null);
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dcarlist_lv_main);
    }

    /** The text of a row of a list as the adapter shows it. */
    protected static String rowText(ListView list, int position, int textId) {
        return ((android.widget.TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    /** Taps a row of a list. */
    protected static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
