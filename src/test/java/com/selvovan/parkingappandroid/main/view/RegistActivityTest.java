/*
 * Fills the registration form step by step and checks that each rule refuses in turn: differing
 * passwords, the agreement left unchecked, and a password of digits only. A valid form then
 * registers, the screen closes, and the server accepts a login with the new phone and password.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.ScreenTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegistActivityTest extends ScreenTestBase {

    @Test
    public void refusesBadInputThenRegistersAUserWhoCanLogIn() {
        String phone = newPhone();
        RegistActivity regist = start(RegistActivity.class);
        ((EditText) regist.findViewById(R.id.regist_et_account)).setText(phone);
        EditText pwd = regist.findViewById(R.id.regist_et_pwd);
        EditText sure = regist.findViewById(R.id.regist_et_pwd_sure);
        pwd.setText("abc123");
        // The agreement is still unchecked here, so this toast shows the password-match check runs
        // before the agreement check.
        sure.setText("abc124");
        click(regist, R.id.regist_btn_regist);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        sure.setText("abc123");
        click(regist, R.id.regist_btn_regist);
        assertEquals("请先阅读并接受协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) regist.findViewById(R.id.regist_cb_accept)).setChecked(true);
        // The passwords match and the agreement is checked, so only the rule against all digits or
        // all letters can refuse 123456.
        pwd.setText("123456");
        sure.setText("123456");
        click(regist, R.id.regist_btn_regist);
        assertEquals("密码不能为纯数字或纯字母", ShadowToast.getTextOfLatestToast());

        pwd.setText("abc123");
        sure.setText("abc123");
        click(regist, R.id.regist_btn_regist);
        waitForToast("注册成功!");
        assertTrue(regist.isFinishing());
        // An ErrorNo of 1 from the login call, sent with an empty Token, is taken as proof the
        // account exists with this password.
        assertEquals("1", call("LoginParkingUser", params("UserID", phone, "Password", "abc123", "Token", ""))
                .get("ErrorNo").getAsString());
    }
}
