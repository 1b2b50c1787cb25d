/*
 * Checks the email screen. A malformed address is refused with an immediate toast; a valid one is
 * saved, the screen finishes and returns the address in its result intent, and a direct server
 * query confirms the stored Mail field.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.ScreenTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChangeEmailActivityTest extends ScreenTestBase {

    @Test
    public void refusesABadAddressThenChangesTheEmail() {
        loginNewUser();
        ChangeEmailActivity change = start(ChangeEmailActivity.class,
                new Intent(app(), ChangeEmailActivity.class).putExtra("email", "暂未设置"));
        EditText email = change.findViewById(R.id.changeemail_et_email);
        email.setText("li.example.com");
        click(change, R.id.toolbar_tv_right);
        // Asserted straight after the click with no wait, so the format check runs before any
        // request is made.
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());

        email.setText("li@example.com");
        click(change, R.id.toolbar_tv_right);
        waitForToast("修改邮箱成功");
        assertTrue(change.isFinishing());
        assertEquals("li@example.com", shadowOf(change).getResultIntent().getStringExtra("email"));
        // Reads the user back from the server so the check does not rest on the screen's own
        // report.
        assertEquals("li@example.com", call("GetParkingUserByUserOID", params("WorkID", workId, "UserOID", userOid))
                .getAsJsonObject("ResponseData").get("Mail").getAsString());
    }
}
