/*
 * Checks that TestImgLoader shows its test button and the app name as its title. It also checks
 * that BespeakParkSeatActivity shows its toolbar title and has its own layout placed in the base
 * content frame.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.ScreenTestBase;

import org.junit.Test;

/** TestImgLoader and BespeakParkSeatActivity: they open with their layout and title. */
public class SmallScreensTest extends ScreenTestBase {

    @Test
    public void openWithTheirLayoutAndTitle() {
        TestImgLoader loader = start(TestImgLoader.class);
        assertEquals("测试", ((Button) loader.findViewById(R.id.btn_test_login)).getText().toString());
        assertEquals(app().getString(R.string.app_name), loader.getTitle().toString());

        BespeakParkSeatActivity seat = start(BespeakParkSeatActivity.class);
        assertEquals("预约车位", seat.getToolbarTitle().getText().toString());
        // Exactly one child in base_fl_content shows the screen's layout was added once to the
        // base frame.
        assertEquals(1, ((android.view.ViewGroup) seat.findViewById(R.id.base_fl_content)).getChildCount());
    }
}
