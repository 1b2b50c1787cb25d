/*
 * Not an Activity: getHandler returns a new main-looper Handler on each call that toasts msg.obj's
 * text with the application context and ignores messages without an object.
 */
package com.selvovan.parkingappandroid.main.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.selvovan.parkingappandroid.main.ParkingApplication;

//推送透传消息的处理：内容在主线程提示给用户
public class BaseServiceActivity {

    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj != null) {
                    Toast.makeText(ParkingApplication.getInstance(), msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
            }
        };
    }
}
