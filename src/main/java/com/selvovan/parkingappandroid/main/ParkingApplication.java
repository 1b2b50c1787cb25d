/*
 * Application subclass that stores itself in a static field at startup, so getInstance returns
 * null only before onCreate runs, and then registers with the push service using the fixed app id
 * and key.
 */
package com.selvovan.parkingappandroid.main;

import android.app.Application;

import com.xiaomi.mipush.sdk.MiPushClient;

//应用入口：向推送服务注册，注册结果由Mipush_Broadcast接收
public class ParkingApplication extends Application {

    private static final String MIPUSH_APP_ID = "2882303761517000000";
    private static final String MIPUSH_APP_KEY = "5111700000000";

    private static ParkingApplication instance;

    public static ParkingApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MiPushClient.registerPush(this, MIPUSH_APP_ID, MIPUSH_APP_KEY);
    }
}
