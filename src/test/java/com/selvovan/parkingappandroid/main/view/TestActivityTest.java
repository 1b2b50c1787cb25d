/*
 * Clicks each button of the jump page in turn and checks which activity it starts, pairing the
 * button array and the screen array by index.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.ScreenTestBase;

import org.junit.Test;

public class TestActivityTest extends ScreenTestBase {

    @Test
    public void eachButtonOpensItsScreen() {
        TestActivity page = start(TestActivity.class);
        assertEquals("测试跳转", page.getToolbarTitle().getText().toString());
        int[] buttons = {R.id.jump_btn_changephone, R.id.jump_btn_index, R.id.jump_btn_login, R.id.jump_btn_pcenter,
                R.id.jump_btn_pcinfo, R.id.jump_btn_regist, R.id.jump_btn_setpic, R.id.jump_btn_changepwd,
                R.id.jump_btn_mycarmanage, R.id.jump_btn_mywallet, R.id.jump_btn_splash};
        Class<?>[] screens = {ChangePhoneActivity.class, IndexActivity.class, LoginActivity.class,
                PersonalCenterActivity.class, PersonalInfoActivity.class, RegistActivity.class, SetPicActivity.class,
                ChangePasswordActivity.class, MyCarManageActivity.class, MyWalletActivity.class, SplashActivity.class};
        // getNextStartedActivity takes each started intent off the queue, so each step sees only
        // its own button's screen; the two arrays must keep the same length and order.
        for (int i = 0; i < buttons.length; i++) {
            click(page, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
