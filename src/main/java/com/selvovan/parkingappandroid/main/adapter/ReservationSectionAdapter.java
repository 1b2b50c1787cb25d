/*
 * Binds a sectioned reservation list. Header rows show the section's group label. Item rows show
 * one record's plate, lot name, garage and place numbers, reservation type and status.
 */
package com.selvovan.parkingappandroid.main.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.ReservationListBean;
import com.selvovan.parkingappandroid.main.model.ReservationRecordSection;

import java.util.List;

public class ReservationSectionAdapter extends BaseSectionQuickAdapter<ReservationRecordSection,BaseViewHolder> {

    public ReservationSectionAdapter(int layoutResId, int sectionHeadResId, List<ReservationRecordSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ReservationRecordSection item) {
        helper.setText(R.id.parkrecord_header_tv_date,item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReservationRecordSection itemsection) {
        ReservationListBean.ReservationRecord item =  itemsection.t;
        // The plate is shown as province plus number only when both are non-null; otherwise the
        // temporary-vehicle label is shown. The other fields go straight to text views, so their
        // format comes from the record.
        if(item.getVehicleNumberProvince()!=null&&item.getVehiclePlateNumber()!=null)
            helper.setText(R.id.res_tv_planteno,item.getVehicleNumberProvince()+item.getVehiclePlateNumber());
        else
            helper.setText(R.id.res_tv_planteno,"临时车辆");
        helper.setText(R.id.res_tv_parklotname,item.getParkingLotName());
        helper.setText(R.id.res_tv_parklotgaragenumber,item.getGarageNumber());
        helper.setText(R.id.res_tv_parklotplacenumber,item.getParkingLotPlaceNumber());
        helper.setText(R.id.res_tv_parkreservationtype,item.getReservationTypeName());
        helper.setText(R.id.res_tv_parkingstatus,item.getReservationStatusName());
    }
}
