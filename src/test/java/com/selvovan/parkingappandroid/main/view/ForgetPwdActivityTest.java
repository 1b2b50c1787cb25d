/*
 * Drives the password-reset screen against the running server. It registers a fresh phone through
 * call, then checks that a malformed account is refused on the spot. It then resets the password
 * and uses two direct login calls to prove that only the new password is accepted afterwards.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.ScreenTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgetPwdActivityTest extends ScreenTestBase {

    @Test
    public void resetsThePasswordOnTheServer() {
        String phone = newPhone();
        call("RegisteredParkingUser", params("Phone", phone, "Password", "abc123", "VerificationCode", ""));
        ForgetPwdActivity forget = start(ForgetPwdActivity.class);
        EditText account = forget.findViewById(R.id.reset_et_account);
        // Changing the leading digit to 2 makes the account fail the screen's phone-format check,
        // so the toast is already there when the click returns and no waiting is needed.
        account.setText("2" + phone.substring(1));
        ((EditText) forget.findViewById(R.id.reset_et_pwd)).setText("new456");
        click(forget, R.id.forgetpwd_btn_reset);
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());

        account.setText(phone);
        click(forget, R.id.forgetpwd_btn_reset);
        // The successful reset answers asynchronously, so the test waits for the toast and only
        // then expects the screen to be finishing.
        waitForToast("重置密码成功!");
        assertTrue(forget.isFinishing());
        // The test expects ErrorNo "1" for an accepted login and "0" for a refused one, so the new
        // password must work and the old one must fail.
        assertEquals("1", call("LoginParkingUser", params("UserID", phone, "Password", "new456", "Token", ""))
                .get("ErrorNo").getAsString());
        assertEquals("0", call("LoginParkingUser", params("UserID", phone, "Password", "abc123", "Token", ""))
                .get("ErrorNo").getAsString());
    }
}
