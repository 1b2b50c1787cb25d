/*
 * Follows the home screen through one session. Weather and an update dialog arrive asynchronously
 * and are awaited. The search bar must start SearchListActivity tagged as coming from the index. A
 * later intent carrying closeType 1, delivered to the running activity, must send the user to
 * LoginActivity and finish the home screen.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.ScreenTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class IndexActivityTest extends ScreenTestBase {

    @Test
    public void showsWeatherOffersUpdateOpensSearchAndSendsToLogin() {
        // The controller is kept rather than just the activity, because the last step delivers a
        // new intent through it to the same running instance.
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity index = controller.get();
        TextView weather = index.findViewById(R.id.index_tv_wtext1_content);
        // Weather text is filled in after a background load, so the check polls instead of reading
        // it right after setup.
        waitUntil(() -> "多云".equals(weather.getText().toString()));
        assertEquals("18", ((TextView) index.findViewById(R.id.index_tv_wtext2_content)).getText().toString());

        // The update dialog also appears only after a load; the latest dialog is taken once it
        // exists.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(update).getTitle().toString());
        assertTrue(shadowOf(update).getMessage().toString().contains("新增车位预约"));

        click(index, R.id.index_cl_search);
        Intent search = nextStarted(index);
        assertEquals(SearchListActivity.class.getName(), search.getComponent().getClassName());
        // The "searchfrom" extra must be "index" so the search screen knows which screen opened
        // it.
        assertEquals("index", search.getStringExtra("searchfrom"));

        // This is the same intent shape that a lapsed session produces elsewhere (closeType 1);
        // here it is fed straight in through onNewIntent via the controller.
        controller.newIntent(new Intent(app(), IndexActivity.class).putExtra("closeType", 1));
        assertEquals(LoginActivity.class.getName(), nextStarted(index).getComponent().getClassName());
        assertTrue(index.isFinishing());
    }
}
