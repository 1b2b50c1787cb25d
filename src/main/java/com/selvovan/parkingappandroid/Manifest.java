/*
 * Exposes the app's one custom permission name as a string constant.
 */
package com.selvovan.parkingappandroid;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.selvovan.parkingappandroid.permission.MIPUSH_RECEIVE";
    }
}
