/*
 * Starts the splash screen and checks where it leads: home when a user is logged in, otherwise the
 * login screen.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selvovan.parkingappandroid.ScreenTestBase;

import org.junit.Test;

public class SplashActivityTest extends ScreenTestBase {

    @Test
    public void opensHomeAfterOneSecond() {
        loginNewUser();
        SplashActivity splash = start(SplashActivity.class);
        Intent next = nextStarted(splash);
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        // The splash closes itself as it opens home, so Back does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void opensLoginWhenNobodyIsLoggedIn() {
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
