package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;

import com.selvovan.parkingappandroid.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;

public class MyMessageActivityTest extends ParkingSteps {

    @Test
    public void showsNewestNoticesFirstAPageAtATime() {
        loginNewUser();
        for (int i = 1; i <= 8; i++) {
            credit(i);
        }
        MyMessageActivity screen = start(MyMessageActivity.class);
        SwipeMenuRecyclerView list = screen.findViewById(R.id.message_rv_msgrecord);
        waitUntil(() -> list.getOriginAdapter() != null && records(list) == 10); // 8 own notices and 2 of the 3 for everyone
        list.scrollToPosition(0);
        waitUntil(() -> !texts(list, R.id.msgitem_tv_title).isEmpty());
        assertEquals("充值成功", texts(list, R.id.msgitem_tv_title).get(0));
        assertEquals("钱包充值8.00元已到账，当前余额36.00元。", texts(list, R.id.message_tv_messagecontent).get(0));

        scrollToEnd(list);
        waitUntil(() -> records(list) == 11);
        scrollToEnd(list);
        waitForToast("没有更多了...");
        assertEquals("欢迎使用", texts(list, R.id.msgitem_tv_title).get(texts(list, R.id.msgitem_tv_title).size() - 1));
        pullDown(screen.findViewById(R.id.message_easylayout), list);
        waitUntil(() -> records(list) == 10);
    }
}
