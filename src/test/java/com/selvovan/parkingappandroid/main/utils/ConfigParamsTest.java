package com.selvovan.parkingappandroid.main.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selvovan.parkingappandroid.ScreenTestBase;
import com.selvovan.parkingappandroid.main.view.IndexActivity;
import com.selvovan.parkingappandroid.main.view.PersonalCenterActivity;

import org.junit.Test;

public class ConfigParamsTest extends ScreenTestBase {

    @Test
    public void aLoggedOffWorkIdSendsToLoginAndClearsTheLogin() {
        loginNewUser();
        call("LogOffParkingUser", params("WorkID", workId, "UserOID", userOid, "Token", ""));
        start(PersonalCenterActivity.class);
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(IndexActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, next[0].getIntExtra("closeType", 0));
        assertTrue(app().getSharedPreferences("logininfo", 0).getAll().isEmpty());
    }
}
