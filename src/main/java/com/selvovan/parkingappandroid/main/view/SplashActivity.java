/*
 * Shows the splash layout for one second, then opens IndexActivity when the "isloggedin" flag in
 * the "logininfo" preferences is true, or LoginActivity otherwise, and finishes so that Back does
 * not return to the splash.
 */
package com.selvovan.parkingappandroid.main.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.selvovan.parkingappandroid.R;

public class SplashActivity extends AppCompatActivity {
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mHandler.postDelayed(new Runnable() {
            public void run() {
                SharedPreferences sp=getSharedPreferences("logininfo",MODE_PRIVATE);
                Boolean isLoggedIn= sp.getBoolean("isloggedin", false);
                Intent mintent=new Intent();
                if (isLoggedIn)
                {
                    //进入到首页
                    mintent.setClass(SplashActivity.this,IndexActivity.class);
                }
                else
                {
                    mintent.setClass(SplashActivity.this,LoginActivity.class);
                }
                startActivity(mintent);
                finish();
            }
        }, 1000);

    }

    @Override
    protected void onDestroy() {
        // Dropping the pending jump stops it from firing and starting a screen after the splash
        // has already been destroyed, for example when the user leaves within the second.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
