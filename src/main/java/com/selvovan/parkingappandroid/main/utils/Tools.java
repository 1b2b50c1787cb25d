/*
 * Reads the installed versionCode of the app's own package from the package manager, logging the
 * stack trace and returning 0 if the package lookup fails.
 */
package com.selvovan.parkingappandroid.main.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 通用工具
 */
public class Tools {

    /**
     * 当前版本号 versionCode，取不到时返回0
     */
    public static int getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
