/*
 * Checks the password screen. A digits-only password is refused at once; a valid change sends the
 * user to the index screen with the stored login cleared; and a direct login with the new password
 * shows the server changed it.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.ScreenTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordActivityTest extends ScreenTestBase {

    @Test
    public void refusesAWeakPasswordThenChangesItAndSendsToLogin() {
        loginNewUser();
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        ((EditText) change.findViewById(R.id.changepwd_et_originalpwd)).setText("abc123");
        EditText newPwd = change.findViewById(R.id.changepwd_et_newpwd);
        EditText sure = change.findViewById(R.id.changepwd_et_surepwd);
        // Digits only, so the local rule refuses it without a request.
        newPwd.setText("123456");
        sure.setText("123456");
        click(change, R.id.changepwd_btn_sure);
        assertEquals("密码不能为纯数字或纯字母", ShadowToast.getTextOfLatestToast());

        newPwd.setText("xyz789");
        sure.setText("xyz789");
        click(change, R.id.changepwd_btn_sure);
        // Success starts the index screen; the toast is already the latest when that intent is
        // seen.
        Intent home = nextStarted(change);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("closeType", 0));
        // The emptied logininfo preferences show the stored login was removed on success.
        assertTrue(app().getSharedPreferences("logininfo", 0).getAll().isEmpty());
        // Logs in directly with the new password, so the check does not depend on the screen.
        assertEquals("1", call("LoginParkingUser", params("UserID", phone, "Password", "xyz789", "Token", ""))
                .get("ErrorNo").getAsString());
    }
}
