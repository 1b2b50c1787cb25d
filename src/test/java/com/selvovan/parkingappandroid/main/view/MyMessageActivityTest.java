/*
 * Tests the notice list, which pages through the server's notices newest first. Each credit adds
 * one own notice, and three notices go to every user. The first page holds 10. Scrolling to the
 * end loads the rest, and a further scroll reports that nothing is left. Pulling down reloads the
 * first page. The second test stops the server for one pull-down and expects a network-error
 * toast, and a repeat after restarting must load the new notice.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;

import com.selvovan.parkingappandroid.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;

import parkingserver.ParkingServer;

public class MyMessageActivityTest extends ParkingSteps {

    @Test
    public void showsNewestNoticesFirstAPageAtATime() {
        loginNewUser();
        // Eight credits of 1 to 8 yuan give eight own notices and a final balance of 1+2+…+8 = 36.
        for (int i = 1; i <= 8; i++) {
            credit(i);
        }
        MyMessageActivity screen = start(MyMessageActivity.class);
        SwipeMenuRecyclerView list = screen.findViewById(R.id.message_rv_msgrecord);
        waitUntil(() -> list.getOriginAdapter() != null && records(list) == 10); // 8 own notices and 2 of the 3 for everyone
        list.scrollToPosition(0); // the list opens at its last notice
        waitUntil(() -> !list.canScrollVertically(-1) && !texts(list, R.id.msgitem_tv_title).isEmpty());
        // The newest notice is the last credit: 8.00 yuan, bringing the balance to 36.00.
        assertEquals("充值成功", texts(list, R.id.msgitem_tv_title).get(0));
        assertEquals("钱包充值8.00元已到账，当前余额36.00元。", texts(list, R.id.message_tv_messagecontent).get(0));

        scrollToEnd(list);
        // The second page adds the one remaining general notice: 8 own + 3 general = 11.
        waitUntil(() -> records(list) == 11);
        scrollToEnd(list);
        // A further scroll finds no more pages and toasts instead of loading.
        waitForToast("没有更多了...");
        // The oldest notice, the welcome message, ends the list.
        assertEquals("欢迎使用", texts(list, R.id.msgitem_tv_title).get(texts(list, R.id.msgitem_tv_title).size() - 1));
        pullDown(screen.findViewById(R.id.message_easylayout), list);
        // Pulling down reloads only the first page, so the count drops back to 10.
        waitUntil(() -> records(list) == 10);
    }

    @Test
    public void aFailedPullDownCanBeRepeated() {
        loginNewUser();
        credit(1);
        MyMessageActivity screen = start(MyMessageActivity.class);
        SwipeMenuRecyclerView list = screen.findViewById(R.id.message_rv_msgrecord);
        waitUntil(() -> list.getOriginAdapter() != null && records(list) == 4); // 1 own notice and the 3 for everyone
        credit(2);
        // With the server stopped, the refresh request fails and the screen shows the
        // network-error toast.
        ParkingServer.stop();
        try {
            pullDown(screen.findViewById(R.id.message_easylayout), list);
            waitForToast("网络异常");
        } finally {
            // Restarting in finally keeps the server up for later tests even if the wait fails.
            ParkingServer.start();
        }
        pullDown(screen.findViewById(R.id.message_easylayout), list);
        // The repeated pull-down now works: 2 own notices + 3 general = 5.
        waitUntil(() -> records(list) == 5);
    }
}
