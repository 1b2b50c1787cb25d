/*
 * Wraps either a header title or one ParkingRecord as a SectionEntity row, so a sectioned list can
 * mix headers with parking records.
 */
package com.selvovan.parkingappandroid.main.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class ParkRecordSection extends SectionEntity<ParkingListBean.ParkingRecord> {
    public ParkRecordSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ParkRecordSection(ParkingListBean.ParkingRecord parkingRecord) {
        super(parkingRecord);
    }

    private boolean isMore;
}
