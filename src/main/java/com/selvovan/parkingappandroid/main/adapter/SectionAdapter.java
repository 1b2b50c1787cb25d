/*
 * Binds parking records into a sectioned list, where header rows show a heading string and item
 * rows show one ParkingRecord. A record with both a start and an end date is drawn as finished:
 * its duration is the end minus the start, and its paid and discount amounts are shown. Any other
 * record is drawn as in progress on a highlighted background, with its duration measured up to the
 * current clock. The base adapter sends item rows to convert and header rows to convertHead.
 */
package com.selvovan.parkingappandroid.main.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.ParkRecordSection;
import com.selvovan.parkingappandroid.main.model.ParkingListBean;
import com.selvovan.parkingappandroid.main.utils.MydateUtil;

import java.util.List;

/**
 * The base adapter chooses the item layout or the section-head layout for each element and routes
 * it to the matching bind method, so this class holds no state of its own.
 */
public class SectionAdapter extends BaseSectionQuickAdapter<ParkRecordSection, BaseViewHolder> {

    /**
     * data is a raw List, so the compiler checks nothing. An element that is not a
     * ParkRecordSection fails with ClassCastException when the generic convert methods are bound
     * to it.
     */
    public SectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParkRecordSection itemSection) {
        // t is the record carried by an item row. Header rows go to convertHead, so the record is
        // expected to be present here.
        ParkingListBean.ParkingRecord item=itemSection.t;
        // Written with the OID first, a null vehicle OID would throw here; the literal marks a
        // vehicle with no stored plate.
        if (item.getVehicleOID().equals("TEMPVehicleOID")){
            helper.setText(R.id.parkitem_tv_plateno,"临时车辆");
        }else {
        helper.setText(R.id.parkitem_tv_plateno,item.getVehiclePlateNumber());
        }
        helper.setText(R.id.parkitem_tv_startdatetime, MydateUtil.formatOnlyTime(item.getParkingStartDate()));
        helper.setText(R.id.parkitem_tv_parklot,item.getParkingLotName());
        helper.setText(R.id.parkitem_tv_garagenum,item.getGarageNumber());
        helper.setText(R.id.parkitem_tv_placenum,item.getParkingLotPlaceNumber());
        // Both dates being present is the only test for a closed record. A missing end date, or a
        // missing start date, sends the row to the in-progress branch.
        if (item.getParkingEndDate()!=null&&item.getParkingStartDate()!=null){
        long between = (item.getParkingEndDate().getTime() - item.getParkingStartDate().getTime()) ;
        // Integer division splits the span into whole days, hours and minutes. For example,
        // 90,061,000 ms gives day = 1, then hour = 3,661,000 / 3,600,000 = 1, then minute = 61,000
        // / 60,000 = 1. The leftover second is dropped, and a negative span gives zero or negative
        // parts because Java truncates toward zero.
        long day = between / (24 * 3600 * 1000);
        long hour = (between  - day * 24 * 3600 * 1000) / (3600 * 1000);
        long minute = (between - day * 24 * 3600 * 1000 - hour * 3600 * 1000) / (60 * 1000);
        System.out.println(day + "天" + hour + "小时" + minute + "分");
        // Seconds are never shown, so a span under one minute reads as 0 days, 0 hours, 0 minutes.
        helper.setText(R.id.parkitem_tv_duration,day + "天" + hour + "小时" +minute + "分");
        // The amounts are turned into strings first so that a numeric value goes to the
        // CharSequence overload of setText and is not taken as a string resource id.
        helper.setText(R.id.parkitem_tv_realpay,String.valueOf(item.getRealPaymentMoney()));
        helper.setText(R.id.parkitem_tv_discount,String.valueOf(item.getPreferentialMoney()));
        // 已结束：恢复布局中的默认样式（回收的行可能显示过停车中）
        helper.setBackgroundColor(R.id.parkitem_cl_main, Color.parseColor("#ffffff"));
        helper.setText(R.id.parkitem_tv_shifu,"实付：");
        // The finished branch passes true to setGone for these five payment and discount views,
        // and the in-progress branch passes false for the same views. A recycled row therefore
        // takes its flags from the record it now shows.
        helper.setGone(R.id.parkitem_tv_yuan1,true);
        helper.setGone(R.id.parkitem_tv_youhui,true);
        helper.setGone(R.id.parkitem_tv_discount,true);
        helper.setGone(R.id.parkitem_yuan2,true);
        helper.setGone(R.id.parkitem_tv_realpay,true);
        helper.setVisible(R.id.parkitem_iv_right,false);
        helper.setVisible(R.id.parkitem_iv_detail,false);
        // Dark text on the white background here, against white text on the highlighted background
        // in the other branch, for the same eleven text views.
        helper.setTextColor(R.id.parkitem_tv_plateno,Color.parseColor("#333333"));
        helper.setTextColor(R.id.parkitem_tv_parklot,Color.parseColor("#333333"));
        helper.setTextColor(R.id.parkitem_tv_shifu,Color.parseColor("#333333"));
        helper.setTextColor(R.id.parkitem_tv_shichang,Color.parseColor("#333333"));
        helper.setTextColor(R.id.parkitem_tv_duration,Color.parseColor("#333333"));
        helper.setTextColor(R.id.parkitem_tv_cheku,Color.parseColor("#333333"));
        helper.setTextColor(R.id.parkitem_tv_garagenum,Color.parseColor("#333333"));
        helper.setTextColor(R.id.parkitem_tv_chewei,Color.parseColor("#333333"));
        helper.setTextColor(R.id.parkitem_tv_placenum,Color.parseColor("#333333"));
        helper.setTextColor(R.id.parkitem_tv_startdatetime,Color.parseColor("#333333"));
        helper.setTextColor(R.id.parkitem_tv_starttime,Color.parseColor("#333333"));}
        else {
            // 停车中：高亮显示并按当前时间计算时长
            helper.setBackgroundColor(R.id.parkitem_cl_main, Color.parseColor("#26b7bc"));
            // The in-progress branch changes colours, visibility and texts that the finished
            // branch sets back to the layout's defaults.
            helper.setText(R.id.parkitem_tv_shifu,"停车中......");
            helper.setGone(R.id.parkitem_tv_yuan1,false);
            helper.setGone(R.id.parkitem_tv_youhui,false);
            helper.setGone(R.id.parkitem_tv_discount,false);
            helper.setGone(R.id.parkitem_yuan2,false);
            helper.setGone(R.id.parkitem_tv_realpay,false);

            helper.setVisible(R.id.parkitem_iv_right,true);
            helper.setVisible(R.id.parkitem_iv_detail,true);
            // Only this branch sets the car icon, using the white variant to match the white text.
            helper.setImageResource(R.id.parkitem_iv_car,R.mipmap.smallcar_white);
//          文字颜色
            helper.setTextColor(R.id.parkitem_tv_plateno,Color.parseColor("#ffffff"));
            helper.setTextColor(R.id.parkitem_tv_parklot,Color.parseColor("#ffffff"));
            helper.setTextColor(R.id.parkitem_tv_shifu,Color.parseColor("#ffffff"));
            helper.setTextColor(R.id.parkitem_tv_shichang,Color.parseColor("#ffffff"));
            helper.setTextColor(R.id.parkitem_tv_duration,Color.parseColor("#ffffff"));
            helper.setTextColor(R.id.parkitem_tv_cheku,Color.parseColor("#ffffff"));
            helper.setTextColor(R.id.parkitem_tv_garagenum,Color.parseColor("#ffffff"));
            helper.setTextColor(R.id.parkitem_tv_chewei,Color.parseColor("#ffffff"));
            helper.setTextColor(R.id.parkitem_tv_placenum,Color.parseColor("#ffffff"));
            helper.setTextColor(R.id.parkitem_tv_startdatetime,Color.parseColor("#ffffff"));
            helper.setTextColor(R.id.parkitem_tv_starttime,Color.parseColor("#ffffff"));

            // Needs a non-null start date, even though this branch is also reached when only the
            // start date is missing. The value is fixed when the row is bound, so the duration
            // advances only when the row is bound again.
            long between = (System.currentTimeMillis() - item.getParkingStartDate().getTime()) ;
            long day = between / (24 * 3600 * 1000);
            long hour = (between  - day * 24 * 3600 * 1000) / (3600 * 1000);
            long minute = (between - day * 24 * 3600 * 1000 - hour * 3600 * 1000) / (60 * 1000);
            helper.setText(R.id.parkitem_tv_duration,day + "天" + hour + "小时" +minute + "分");

        }

    }

    @Override
    protected void convertHead(BaseViewHolder helper, ParkRecordSection item) {
        // header is the text a header row was built with; item rows leave it unset.
        helper.setText(R.id.parkrecord_header_tv_date,item.header);
    }
}
