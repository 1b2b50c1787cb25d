/*
 * Tests adding and editing a car. fill sets all seven text fields, the category comes from a list
 * dialog, and each save is checked in the server's vehicle list and in the refresh broadcasts the
 * screen sends. The refusal test fixes one problem after another and expects no save, no broadcast
 * and no new screen.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvovan.parkingappandroid.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class EditCarInfoActivityTest extends ParkingSteps {

    private JsonArray cars() {
        return call("GetMyVehicles", params("WorkID", workId)).getAsJsonArray("ResponseData");
    }

    private int refreshBroadcasts() {
        // Robolectric keeps every broadcast sent during the test, so the count only grows: 1 after
        // the add, 2 after the edit.
        int n = 0;
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            n += "action.refreshCarInfoList".equals(i.getAction()) ? 1 : 0;
        }
        return n;
    }

    private static void fill(EditCarInfoActivity screen, String plate) {
        int[] ids = {R.id.editcar_et_plateno, R.id.editcar_et_brand, R.id.editcar_et_vehicletype, R.id.editcar_et_long,
                R.id.editcar_et_width, R.id.editcar_et_height, R.id.editcar_et_weight};
        // Values match ids by index: plate, brand, type, then length, width, height and weight.
        String[] values = {plate, "大众", "朗逸", "4600", "1800", "1500", "1300"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(values[i]);
        }
    }

    @Test
    public void addsACarThenEditsIt() {
        loginNewUser();
        EditCarInfoActivity add = start(EditCarInfoActivity.class);
        fill(add, "京a12345");
        EditText plate = add.findViewById(R.id.editcar_et_plateno);
        // The field keeps the lower-case text as typed but displays it upper-cased; the saved
        // plate is upper case too.
        assertEquals("京A12345", plate.getTransformationMethod().getTransformation(plate.getText(), plate).toString());
        click(add, R.id.editcar_tv_vehiclecategory);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Picks item 1 of the category list. The positive button confirms it, and idling the
        // looper lets the choice reach the text view.
        shadowOf(picker).clickOnItem(1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("大型汽车", ((TextView) add.findViewById(R.id.editcar_tv_vehiclecategory)).getText().toString());
        click(add, R.id.toolbar_tv_right);
        waitForToast("保存成功");
        assertEquals(1, refreshBroadcasts());
        JsonObject car = cars().get(0).getAsJsonObject();
        // The plate is stored in two parts: the province character and the rest.
        assertEquals("京", car.get("VehicleNumberProvince").getAsString());
        assertEquals("A12345", car.get("VehiclePlateNumber").getAsString());
        assertEquals("大型汽车", car.get("VehicleCategory").getAsString());
        assertEquals(4600, car.get("VehicleLength").getAsInt());

        String oid = car.get("VehicleOID").getAsString();
        // Passing a VehicleOID opens the screen in edit mode: its fields load from the server and
        // the plate is locked.
        EditCarInfoActivity edit = start(EditCarInfoActivity.class, new Intent(app(), EditCarInfoActivity.class).putExtra("VehicleOID", oid));
        EditText editPlate = edit.findViewById(R.id.editcar_et_plateno);
        waitUntil(() -> editPlate.getText().toString().equals("京A12345"));
        assertFalse(editPlate.isEnabled());
        assertEquals("大型汽车", ((TextView) edit.findViewById(R.id.editcar_tv_vehiclecategory)).getText().toString());
        assertEquals("1300", ((TextView) edit.findViewById(R.id.editcar_et_weight)).getText().toString());
        ((EditText) edit.findViewById(R.id.editcar_et_brand)).setText("丰田");
        click(edit, R.id.toolbar_tv_right);
        waitUntil(() -> refreshBroadcasts() == 2);
        // Still one car, now with the new brand, so the edit updated the car instead of adding
        // one.
        assertEquals(1, cars().size());
        assertEquals("丰田", cars().get(0).getAsJsonObject().get("VehicleBrand").getAsString());
    }

    @Test
    public void refusesMissingFieldsBadPlatesAndDuplicatesAndAsksToSaveBeforeTheLicence() {
        loginNewUser();
        addCar("京A12345");
        EditCarInfoActivity screen = start(EditCarInfoActivity.class);
        click(screen, R.id.editcar_cl_license);
        // The licence section needs a saved car first.
        waitForToast("请先保存车辆信息");
        fill(screen, "京A12345");
        click(screen, R.id.toolbar_tv_right);
        waitForToast("各项数据均需填写!"); // no category picked yet
        ((TextView) screen.findViewById(R.id.editcar_tv_vehiclecategory)).setText("小型汽车");
        ((EditText) screen.findViewById(R.id.editcar_et_plateno)).setText("A12345");
        click(screen, R.id.toolbar_tv_right);
        assertEquals("请输入正确的车牌号!", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.editcar_et_plateno)).setText("京a12345");
        // The lower-case form of the plate already added still counts as a duplicate, so the
        // server refuses it.
        click(screen, R.id.toolbar_tv_right);
        waitForToast("保存失败:该车辆已添加");
        assertEquals(1, cars().size());
        // No save succeeded, so no refresh broadcast was sent and no other screen started.
        assertEquals(0, refreshBroadcasts());
        assertTrue(shadowOf(screen).getNextStartedActivity() == null);
    }
}
