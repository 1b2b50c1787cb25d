/*
 * Wraps a notice for a sectioned list: the first constructor builds a header row from a title, and
 * the second builds an item row holding one ParkingNoticeInfo.
 */
package com.selvovan.parkingappandroid.main.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MessageRecordSection extends SectionEntity<MessageListBean.ParkingNoticeInfo> {
    private boolean isMore;

    public MessageRecordSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
    public MessageRecordSection(MessageListBean.ParkingNoticeInfo parkingNoticeRecord) {
        super(parkingNoticeRecord);
    }

}
