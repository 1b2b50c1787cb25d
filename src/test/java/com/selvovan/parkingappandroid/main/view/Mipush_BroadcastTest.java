/*
 * Checks the push integration end to end: the app must store a push token under "tokeninfo", and
 * the broadcast receiver's log must report the registration. A pass-through message sent through
 * MiPushClient must then come up as a toast with its text.
 */
package com.selvovan.parkingappandroid.main.view;

import com.selvovan.parkingappandroid.ScreenTestBase;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class Mipush_BroadcastTest extends ScreenTestBase {

    @Test
    public void appRegistersItsPushTokenAndShowsPassThroughMessages() {
        // Registration is asynchronous; the test waits until a non-empty token is saved.
        waitUntil(() -> !app().getSharedPreferences("tokeninfo", 0).getString("token", "").isEmpty());
        waitUntil(() -> ShadowLog.getLogsForTag("Mipush_Broadcast").stream().anyMatch(l -> l.msg.equals("注册Token成功")));

        MiPushClient.sendPassThroughMessage(app(), "您的车辆已停入A01车库");
        // The receiver shows the message text as it is, so the toast must match the sent string
        // exactly.
        waitForToast("您的车辆已停入A01车库");
    }
}
