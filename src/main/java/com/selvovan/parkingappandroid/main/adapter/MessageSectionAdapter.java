/*
 * Binds a sectioned notice list. Header rows show the group label carried by the section. Item
 * rows show a notice's title, its creation date formatted by MydateUtil.formatDate, and its
 * content.
 */
package com.selvovan.parkingappandroid.main.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.MessageListBean;
import com.selvovan.parkingappandroid.main.model.MessageRecordSection;
import com.selvovan.parkingappandroid.main.utils.MydateUtil;

import java.util.List;

public class MessageSectionAdapter extends BaseSectionQuickAdapter<MessageRecordSection,BaseViewHolder> {

    public MessageSectionAdapter(int layoutResId, int sectionHeadResId, List<MessageRecordSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MessageRecordSection item) {
        helper.setText(R.id.parkrecord_header_tv_date,item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageRecordSection itemsection) {
        // The notice is held in the section's t field. Header sections go to convertHead instead,
        // so here it is expected to be filled.
        MessageListBean.ParkingNoticeInfo item =  itemsection.t;
        helper.setText(R.id.msgitem_tv_title,item.getNoticeTitle());
        helper.setText(R.id.msgitem_tv_datetime, MydateUtil.formatDate(item.getCreateDate()));
        helper.setText(R.id.message_tv_messagecontent,item.getNoticeContent());
    }
}
