/*
 * Opens the agreement screen and waits for the text fetched from the server; because that text
 * arrives as HTML, a missing <p> tag shows the markup was rendered, not printed raw.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.ScreenTestBase;

import org.junit.Test;

public class UserProtocolActivityTest extends ScreenTestBase {

    @Test
    public void showsTheAgreementFromTheServerAsHtml() {
        UserProtocolActivity protocol = start(UserProtocolActivity.class);
        assertEquals("用户协议", protocol.getToolbarTitle().getText().toString());
        TextView content = protocol.findViewById(R.id.userpro_tv_content);
        waitUntil(() -> content.getText().toString().contains("1. 本应用为停车用户提供停车场查询"));
        assertFalse(content.getText().toString().contains("<p>"));
    }
}
