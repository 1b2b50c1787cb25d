/*
 * Shows test_layout and registers this activity as the click listener of its one button, but the
 * handler is empty, so tapping it has no effect.
 */
package com.selvovan.parkingappandroid.main.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.selvovan.parkingappandroid.R;

public class TestImgLoader extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "TestImgLoaderActivity";
    private Button btn_up;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);
        btn_up=(Button) this.findViewById(R.id.btn_test_login);

        btn_up.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

    }
}
