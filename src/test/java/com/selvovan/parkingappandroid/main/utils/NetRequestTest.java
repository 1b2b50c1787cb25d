/*
 * Stops the server, logs in from the login screen with a fresh number, and expects the
 * network-failure toast. The finally block restarts the server, so it is running for any later
 * test even if the wait times out.
 */
package com.selvovan.parkingappandroid.main.utils;

import android.widget.EditText;

import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.ScreenTestBase;
import com.selvovan.parkingappandroid.main.view.LoginActivity;

import org.junit.Test;

import parkingserver.ParkingServer;

public class NetRequestTest extends ScreenTestBase {

    @Test
    public void anUnreachableServerShowsNetworkFailure() {
        ParkingServer.stop();
        try {
            LoginActivity login = start(LoginActivity.class);
            ((EditText) login.findViewById(R.id.login_et_account)).setText(newPhone());
            ((EditText) login.findViewById(R.id.login_et_pwd)).setText("abc123");
            click(login, R.id.btn_login);
            waitForToast("网络异常");
        } finally {
            ParkingServer.start();
        }
    }
}
