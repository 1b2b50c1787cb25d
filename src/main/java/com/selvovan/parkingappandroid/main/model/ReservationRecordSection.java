/*
 * Wraps either a header title or one ReservationRecord as a SectionEntity row, so one sectioned
 * list can interleave header rows with reservation rows.
 */
package com.selvovan.parkingappandroid.main.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class ReservationRecordSection extends SectionEntity<ReservationListBean.ReservationRecord> {

    private boolean isMore;

    public ReservationRecordSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ReservationRecordSection(ReservationListBean.ReservationRecord reservationRecord) {
        super(reservationRecord);
    }
}
