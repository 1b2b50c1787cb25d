/*
 * Checks the personal info screen for a new user and the logout flow. Confirming logout goes home
 * with closeType 1, clears the stored login and leaves the old WorkID rejected by the server.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.ScreenTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PersonalInfoActivityTest extends ScreenTestBase {

    @Test
    public void showsThePhoneAndLogsOutAfterConfirmation() {
        loginNewUser();
        PersonalInfoActivity info = start(PersonalInfoActivity.class);
        TextView phoneView = info.findViewById(R.id.personal_tv_phonenum);
        waitUntil(() -> phone.equals(phoneView.getText().toString()));
        // A new user has no name set, so the screen shows the prefix followed by the phone number.
        // The email shows the placeholder for an unset value.
        assertEquals("用户" + phone, ((TextView) info.findViewById(R.id.personal_tv_username)).getText().toString());
        assertEquals("暂未设置", ((TextView) info.findViewById(R.id.personal_tv_email)).getText().toString());

        click(info, R.id.personal_btn_logout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出吗?", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent home = nextStarted(info);
        assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());
        // The default passed here is 0, so reading 1 proves the extra was set.
        assertEquals(1, home.getIntExtra("closeType", 0));
        assertTrue(app().getSharedPreferences("logininfo", 0).getAll().isEmpty());
        // A call with the logged-out WorkID now returns ErrorNo -9999.
        assertEquals("-9999", call("GetParkingUserByUserOID", params("WorkID", workId, "UserOID", userOid))
                .get("ErrorNo").getAsString());
    }
}
