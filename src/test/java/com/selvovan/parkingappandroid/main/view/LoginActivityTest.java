/*
 * Covers the login screen against the server. It checks the local check for empty fields, the eye
 * icon that shows and hides the password, and a wrong password answered by the server. It then
 * checks a correct login that opens IndexActivity. Afterwards the stored WorkId and UserOID must
 * be real: the server must resolve them to the same user. A second test makes sure a successful
 * login leaves no plain password in the "logininfo" preferences, even when an older entry holds
 * one.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.ScreenTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ScreenTestBase {

    @Test
    public void refusesEmptyFieldsTogglesEyeAndLogsInRegisteredUser() {
        String phone = newPhone();
        call("RegisteredParkingUser", params("Phone", phone, "Password", "abc123", "VerificationCode", ""));
        LoginActivity login = start(LoginActivity.class);
        EditText pwd = login.findViewById(R.id.login_et_pwd);
        // Both fields are still empty, so the screen refuses locally and the toast is there at
        // once.
        click(login, R.id.btn_login);
        assertEquals("请输入账号,密码", ShadowToast.getTextOfLatestToast());

        // The first tap switches to plain text (HideReturnsTransformationMethod), and the second
        // switches back to masking.
        click(login, R.id.login_iv_eyeclose);
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login, R.id.login_iv_eyeclose);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        ((EditText) login.findViewById(R.id.login_et_account)).setText(phone);
        pwd.setText("abc999");
        click(login, R.id.btn_login);
        // A wrong password is rejected by the server, so the toast arrives asynchronously and must
        // be awaited.
        waitForToast("账号或密码错误");
        pwd.setText("abc123");
        click(login, R.id.btn_login);
        assertEquals(IndexActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());

        // Mode 0 is Context.MODE_PRIVATE; "logininfo" is where the screen keeps its session data.
        SharedPreferences sp = app().getSharedPreferences("logininfo", 0);
        assertEquals(phone, sp.getString("account", ""));
        // Uses the WorkId and UserOID saved by the login as server credentials; a lookup that
        // succeeds with the same UserOID and phone proves they belong to this user.
        JsonObject user = call("GetParkingUserByUserOID",
                params("WorkID", sp.getString("WorkId", ""), "UserOID", sp.getString("UserOID", "")));
        assertEquals("1", user.get("ErrorNo").getAsString());
        assertEquals(sp.getString("UserOID", ""), user.getAsJsonObject("ResponseData").get("UserOID").getAsString());
        assertEquals(phone, user.getAsJsonObject("ResponseData").get("Phone").getAsString());
    }

    @Test
    public void keepsNoPlainPasswordInThePreferences() {
        String phone = newPhone();
        call("RegisteredParkingUser", params("Phone", phone, "Password", "abc123", "VerificationCode", ""));
        app().getSharedPreferences("logininfo", 0).edit().putString("pwd", "abc123").commit(); // left by an earlier login
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("abc123");
        // nextStarted waits for the IndexActivity start, so the preferences have been written by
        // the time they are read.
        click(login, R.id.btn_login);
        nextStarted(login);
        // containsValue scans every key, so the password must be gone from all of them, including
        // the stale "pwd" entry written above.
        assertFalse(app().getSharedPreferences("logininfo", 0).getAll().containsValue("abc123"));
    }
}
