/*
 * Checks the user name screen. It shows the current name as a hint, saves a new name on the
 * server, finishes with RESULT_OK and returns the name, and a direct server query confirms
 * UserName.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.ScreenTestBase;

import org.junit.Test;

public class ChangeUserNameActivityTest extends ScreenTestBase {

    @Test
    public void savesTheNameOnTheServerAndReturnsIt() {
        loginNewUser();
        ChangeUserNameActivity change = start(ChangeUserNameActivity.class,
                new Intent(app(), ChangeUserNameActivity.class).putExtra("username", "用户" + phone));
        EditText name = change.findViewById(R.id.changename_et_username);
        // The current name passed in the extra appears as the hint.
        assertEquals("用户" + phone, name.getHint().toString());
        name.setText("李四");
        click(change, R.id.toolbar_tv_right);
        waitForToast("保存用户名成功");
        assertTrue(change.isFinishing());
        // The result code and the username extra are what the calling screen receives.
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("李四", shadowOf(change).getResultIntent().getStringExtra("username"));
        assertEquals("李四", call("GetParkingUserByUserOID", params("WorkID", workId, "UserOID", userOid))
                .getAsJsonObject("ResponseData").get("UserName").getAsString());
    }
}
