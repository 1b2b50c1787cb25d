/*
 * Walks the personal center. It checks that the name shown comes from the server and that each of
 * the eight entries starts its own screen. It then carries one personal info visit, with a new
 * name and a new avatar, back to the center. Results between started screens are handed over
 * explicitly with receiveResult, so the test itself decides which result reaches which screen.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.ScreenTestBase;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PersonalCenterActivityTest extends ScreenTestBase {

    @Test
    public void showsTheUserOpensEachEntryAndShowsBothChangesOfOneVisitToPersonalInfo() throws Exception {
        loginNewUser();
        // The rename happens on the server before the center opens, so the name shown must come
        // from the server.
        call("ReplaceParkingUserUserName", params("WorkID", workId, "UserOID", userOid, "UserName", "王五", "Operator", ""));
        PersonalCenterActivity center = start(PersonalCenterActivity.class);
        TextView name = center.findViewById(R.id.pcenter_tv_username);
        waitUntil(() -> "王五".equals(name.getText().toString()));

        int[] entries = {R.id.pcenter_tv_personalinfo, R.id.pcenter_tv_mycar, R.id.pcenter_tv_wallet,
                R.id.pcenter_tv_parkrecord, R.id.pcenter_tv_reservation, R.id.pcenter_tv_billrecord,
                R.id.pcenter_tv_message, R.id.pcenter_tv_collection};
        Class<?>[] screens = {PersonalInfoActivity.class, MyCarManageActivity.class, MyWalletActivity.class,
                ParkingRecordActivity.class, ReservationRecordActivity.class, BillRecordActivity.class,
                MyMessageActivity.class, CollectionActivity.class};
        Intent toInfo = null;
        // entries[i] and screens[i] are paired by index. The intent from the first entry, to
        // personal info, is kept so its result can go back later.
        for (int i = 0; i < entries.length; i++) {
            click(center, entries[i]);
            Intent started = shadowOf(center).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            toInfo = i == 0 ? started : toInfo;
        }

        // Started from the center's own intent so that its result can be routed back to the
        // center.
        PersonalInfoActivity info = start(PersonalInfoActivity.class, toInfo); // the name, then the avatar
        click(info, R.id.personal_tv_username);
        Intent toName = shadowOf(info).getNextStartedActivity();
        // The server already holds the new name when the rename screen reports it.
        call("ReplaceParkingUserUserName", params("WorkID", workId, "UserOID", userOid, "UserName", "赵六", "Operator", ""));
        shadowOf(info).receiveResult(toName, Activity.RESULT_OK, new Intent().putExtra("username", "赵六"));
        click(info, R.id.personal_iv_headerimg);
        Intent toPic = shadowOf(info).getNextStartedActivity();
        // Uploads an avatar in the multipart form the endpoint takes, to get an image id the
        // server really holds.
        RequestBody avatar = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("WorkID", workId).addFormDataPart("UserOID", userOid).addFormDataPart("Operator", "")
                .addFormDataPart("PersonalImage", "head_image", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2}))
                .build();
        String img = new Gson().fromJson(new OkHttpClient().newCall(new Request.Builder()
                .url(SERVER + "ReplaceParkingUserHeadForAndroid").post(avatar).build()).execute().body().string(),
                JsonObject.class).get("ResponseData").getAsString();
        shadowOf(info).receiveResult(toPic, Activity.RESULT_OK,
                new Intent().putExtra("newheadimg", SERVER + "GetImageWithWorkID/" + workId + "/" + img));
        // Hands the info screen's result to the center, carrying both changes from the one visit.
        shadowOf(center).receiveResult(toInfo, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        waitUntil(() -> "赵六".equals(name.getText().toString()));
        // Under headimg the center stores the bare image id, not the full image URL it was given.
        assertEquals(img, app().getSharedPreferences("logininfo", 0).getString("headimg", ""));
    }
}
