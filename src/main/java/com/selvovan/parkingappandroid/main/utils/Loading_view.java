/*
 * Dialog showing the loading layout in the caller's theme; touches outside it do not close it.
 */
package com.selvovan.parkingappandroid.main.utils;

import android.app.Dialog;
import android.content.Context;

import com.selvovan.parkingappandroid.R;

/**
 * 加载框
 */
public class Loading_view extends Dialog {

    public Loading_view(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.loading_view);
        setCanceledOnTouchOutside(false);
    }
}
