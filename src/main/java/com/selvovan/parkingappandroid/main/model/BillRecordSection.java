/*
 * Wraps a BillRecord for a sectioned list: the first constructor builds a header row from a title,
 * and the second builds an item row holding one record.
 */
package com.selvovan.parkingappandroid.main.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class BillRecordSection extends SectionEntity<BillRecordBean.BillRecord> {
    private boolean isMore;

    public BillRecordSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
    public BillRecordSection(BillRecordBean.BillRecord billRecord) {
        super(billRecord);
    }

}
