// Stand-in for Android-PickerView 4.x TimePickerView: a dialog with a wheel per shown date field and 确定/取消.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    // Wheel values: months count from 1 on the wheel, from 0 in Calendar.
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};
    private static final int[] OFFSET = {0, 1, 0, 0, 0, 0};

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private Calendar date = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void show() {
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < type.length && type[i]) {
                pickers[i] = new NumberPicker(context);
                pickers[i].setMinValue(MIN[i]);
                // The day wheel always runs to 31, whatever the month, where the library's day
                // wheel follows the month's length. A day that is too large is clamped on confirm
                // instead.
                pickers[i].setMaxValue(MAX[i]);
                pickers[i].setValue(date.get(FIELDS[i]) + OFFSET[i]);
                wheels.addView(pickers[i]);
            }
        }
        new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Fields without a wheel take their smallest value, e.g. the first day of the month.
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        for (int i = 0; i < FIELDS.length; i++) {
                            if (pickers[i] != null) {
                                int value = pickers[i].getValue() - OFFSET[i];
                                if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                                    value = Math.min(value, picked.getActualMaximum(Calendar.DAY_OF_MONTH));
                                }
                                picked.set(FIELDS[i], value);
                            }
                        }
                        listener.onTimeSelect(picked.getTime(), ((AlertDialog) dialog).getButton(which));
                    }
                })
                .show();
    }
}
