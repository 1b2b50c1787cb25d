/*
 * Checks CashierInputFilter through a real EditText, so every appended chunk passes the filter
 * just as typed input does. Each expected string shows which characters the filter drops.
 */
package com.selvovan.parkingappandroid.main.utils;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CashierInputFilterTest {

    /** Types the keys one by one at the end of an amount field carrying the filter, as a keyboard would, then pastes. */
    private static String type(String keys, String... pasted) {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new CashierInputFilter()});
        // Appending one character at a time makes the filter judge each key against the text
        // already in the field.
        for (char key : keys.toCharArray()) {
            amount.getText().append(String.valueOf(key));
        }
        for (String text : pasted) {
            amount.getText().append(text);
        }
        return amount.getText().toString();
    }

    @Test
    public void acceptsOnlyAmountsWithAtMostTwoDecimals() {
        assertEquals("12.5", type("12.5"));
        assertEquals("12.34", type("12.345"));
        // A second point is dropped; letters and minus signs are dropped; a leading point is
        // dropped; and in 05.5 the 5 after the leading 0 is refused, giving 0.5.
        assertEquals("3.5", type("3..5"));
        assertEquals("15", type("1a5-"));
        assertEquals("5", type(".5"));
        assertEquals("0.5", type("05.5"));
        // The tenth digit is refused, so the field stops at nine digits.
        assertEquals("214748364", type("2147483648"));
    }

    @Test
    public void refusesAPasteThatWouldMakeASecondPoint() {
        // A pasted chunk with a point is refused whole when the field already has a point or the
        // chunk holds two. The third case shows a single point arriving by paste is accepted.
        assertEquals("1.5", type("1.5", "2.3"));
        assertEquals("12", type("12", "3.4.5"));
        assertEquals("12.34", type("12", ".34"));
    }
}
