/*
 * Checks the phone screen. It shows the current number, refuses a malformed new one at once, and
 * saves a valid fresh number; the screen then finishes, returns the number in its result, and the
 * server holds the new Phone.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.ScreenTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChangePhoneActivityTest extends ScreenTestBase {

    @Test
    public void refusesABadNumberThenChangesThePhone() {
        loginNewUser();
        ChangePhoneActivity change = start(ChangePhoneActivity.class,
                new Intent(app(), ChangePhoneActivity.class).putExtra("phonenum", phone));
        assertEquals(phone, ((TextView) change.findViewById(R.id.changephone_tv_phonenum)).getText().toString());
        EditText newPhone = change.findViewById(R.id.changephone_et_newphone);
        // Ten digits, one fewer than an 11-digit number, so the local check refuses it.
        newPhone.setText("1234567890");
        click(change, R.id.changephone_btn_sure);
        assertEquals("新手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        // This calls the inherited method: the local EditText of the same name does not hide it,
        // because Java keeps method and variable names apart.
        String other = newPhone();
        newPhone.setText(other);
        click(change, R.id.changephone_btn_sure);
        waitForToast("修改手机号成功");
        assertTrue(change.isFinishing());
        assertEquals(other, shadowOf(change).getResultIntent().getStringExtra("phonenum"));
        assertEquals(other, call("GetParkingUserByUserOID", params("WorkID", workId, "UserOID", userOid))
                .getAsJsonObject("ResponseData").get("Phone").getAsString());
    }
}
