/*
 * Binds a sectioned bill list: header rows show a group label, and item rows show one payment or
 * wallet-recharge record. Each section object carries either a header string or a BillRecord in
 * its t field, and the base adapter sends it to convertHead or convert accordingly. Holders are
 * recycled across record types, so the branches of convert set the visibility, text and icon that
 * another branch may have changed.
 */
package com.selvovan.parkingappandroid.main.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.BillRecordBean;
import com.selvovan.parkingappandroid.main.model.BillRecordSection;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.MydateUtil;

import java.util.List;

public class BillSectionAdapter extends BaseSectionQuickAdapter<BillRecordSection,BaseViewHolder> {

    public BillSectionAdapter(int layoutResId, int sectionHeadResId, List<BillRecordSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, BillRecordSection itemSection) {
        // The header string is shown as it comes in the section; no date formatting is applied
        // here.
        helper.setText(R.id.parkrecord_header_tv_date,itemSection.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillRecordSection itemSection) {
        BillRecordBean.BillRecord item =  itemSection.t;
        // Type 0 is a parking payment, type 1 a wallet recharge; type 2 only clears what a recycled
        // holder last showed.
        if (item.getBillRecordType() == ConfigParams.BILLRECORDTYPE_PAYMENT) {
            helper.setText(R.id.billrecord_tv_titile, item.getParkingLotName());
            helper.setGone(R.id.billrecord_tv_context, true);
            helper.setGone(R.id.billrecord_tv_paytype, true);
            // The plate is the province prefix followed by the plate number. If either part is
            // null, the row shows the temporary-vehicle label instead.
            if (item.getVehicleNumberProvince() != null && item.getVehiclePlateNumber() != null)
                helper.setText(R.id.billrecord_tv_context, item.getVehicleNumberProvince() + item.getVehiclePlateNumber());
            else
                helper.setText(R.id.billrecord_tv_context, "临时车辆");
            helper.setText(R.id.billrecord_tv_paytype, item.getPaymentMethod());
            // Payments get a minus sign and dark grey text. The amount is concatenated exactly as
            // the getter returns it, so its number format comes from the bean.
            helper.setText(R.id.billrecord_tv_amount, "-" + item.getPaymentPrice());
            helper.setTextColor(R.id.billrecord_tv_amount,Color.parseColor("#333333"));
            // The icon is chosen by payment method text: WeChat, Alipay or wallet. Any other
            // method keeps the icon the recycled holder last had. A null method makes equals throw
            // here.
            if(item.getPaymentMethod().equals("微信")){
                helper.setImageResource(R.id.billrecord_iv_icon,R.mipmap.wechatpay);
            }
            else if(item.getPaymentMethod().equals("支付宝")){
                helper.setImageResource(R.id.billrecord_iv_icon,R.mipmap.alipay);
            }
            else if(item.getPaymentMethod().equals("钱包")){
                helper.setImageResource(R.id.billrecord_iv_icon,R.mipmap.wallet_icon);
            }
        } else if (item.getBillRecordType() == ConfigParams.BILLRECORDTYPE_RECHARGE) {
            helper.setText(R.id.billrecord_tv_titile, "钱包充值");
            // Hides plate and pay type for recharges; the payment branch makes them visible again.
            helper.setGone(R.id.billrecord_tv_context, false);
            helper.setGone(R.id.billrecord_tv_paytype, false);
            helper.setText(R.id.billrecord_tv_amount, "+" + item.getRechargeAmount());
            // Recharge amounts are red; payments set the colour back.
            helper.setTextColor(R.id.billrecord_tv_amount,Color.parseColor("#FF0000"));
            // Recharges only map WeChat and Alipay to icons; any other method keeps the previous
            // icon.
            if(item.getPaymentMethod().equals("微信")){
                helper.setImageResource(R.id.billrecord_iv_icon,R.mipmap.wechatpay);
            }
            else if(item.getPaymentMethod().equals("支付宝")){
                helper.setImageResource(R.id.billrecord_iv_icon,R.mipmap.alipay);
            }
        } else if (item.getBillRecordType() == ConfigParams.BILLRECORDTYPE_UNPAID) {
            helper.setText(R.id.billrecord_tv_titile, "");
            helper.setGone(R.id.billrecord_tv_context, false);
            helper.setGone(R.id.billrecord_tv_paytype, false);
            helper.setText(R.id.billrecord_tv_amount, "");
            // Resource id 0 clears the image, so no stale payment icon remains on the reused
            // holder.
            helper.setImageResource(R.id.billrecord_iv_icon, 0);
        }
        // Runs for every type, including type 2.
        helper.setText(R.id.billrecord_tv_date,  MydateUtil.DateTimeTransString(item.getPaymentDate()));
    }
}
