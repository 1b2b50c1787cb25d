/*
 * Screen for reserving a parking space: it sets the toolbar title and supplies its layout through
 * BaseActivity's getLayoutId hook. Its click handler matches no view ids.
 */
package com.selvovan.parkingappandroid.main.view;

import android.os.Bundle;
import android.view.View;

import com.selvovan.parkingappandroid.R;

public class BespeakParkSeatActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView(){

        getToolbarTitle().setText("预约车位");

    }

    @Override
    protected int getLayoutId() {

        return R.layout.acivity_bespeakparkseat;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            default:
                break;
        }

    }
}
