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
                String name=sp.getString("account","");
                String pwd=sp.getString("pwd","");
                Boolean isLoggedIn= sp.getBoolean("isloggedin", false);
                Boolean isLogin=isLoggedIn;
                Intent mintent=new Intent();
                if (isLogin)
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
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
