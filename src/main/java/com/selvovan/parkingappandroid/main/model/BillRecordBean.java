/*
 * Holds one page of bill records: the page fields are inherited from PageBean, and ResponseData is
 * the list of records. A single BillRecord type carries payment fields (price, method, date,
 * record OID) and recharge fields (amount, record OID) side by side, next to an int
 * BillRecordType, the parking lot name and the vehicle's identifiers. BillRecordSection wraps
 * these records for the sectioned list.
 */
package com.selvovan.parkingappandroid.main.model;

import java.util.Date;
import java.util.List;

public class BillRecordBean extends PageBean {
    /**
     * Null until set or filled, so code that iterates the page must handle a missing list as well
     * as an empty one.
     */
    private List<BillRecord> ResponseData;

    public List<BillRecord> getResponseData() {
        return ResponseData;
    }

    public void setResponseData(List<BillRecord> responseData) {
        ResponseData = responseData;
    }

    /**
     * Declared as a non-static inner class, so code outside needs an enclosing BillRecordBean
     * instance, written as bean.new BillRecord(), to create one directly.
     */
    public class BillRecord{
        private String ParkingLotName;
        /**
         * A primitive int, so an unset type reads as 0 and cannot be told apart from a real 0.
         */
        private int BillRecordType;
        private String ParkingRecordOID;
        /**
         * The getter returns this same Date object, so changing the returned Date changes the
         * record.
         */
        private Date PaymentDate;
        private String PaymentMethod;
        /**
         * The amounts are primitive doubles, so a missing price or recharge amount reads as 0.0
         * rather than null.
         */
        private double PaymentPrice;
        private String PaymentRecordOID;
        private double RechargeAmount;
        private String RechargeRecordOID;
        private String UserOID;
        private String VehicleNumberProvince;
        private String VehicleOID;
        private String VehiclePlateNumber;

        public String getParkingLotName() {
            return ParkingLotName;
        }

        public void setParkingLotName(String parkingLotName) {
            ParkingLotName = parkingLotName;
        }

        public int getBillRecordType() {
            return BillRecordType;
        }

        public void setBillRecordType(int billRecordType) {
            BillRecordType = billRecordType;
        }

        public String getParkingRecordOID() {
            return ParkingRecordOID;
        }

        public void setParkingRecordOID(String parkingRecordOID) {
            ParkingRecordOID = parkingRecordOID;
        }

        public Date getPaymentDate() {
            return PaymentDate;
        }

        public void setPaymentDate(Date paymentDate) {
            PaymentDate = paymentDate;
        }

        public String getPaymentMethod() {
            return PaymentMethod;
        }

        public void setPaymentMethod(String paymentMethod) {
            PaymentMethod = paymentMethod;
        }

        public double getPaymentPrice() {
            return PaymentPrice;
        }

        public void setPaymentPrice(double paymentPrice) {
            PaymentPrice = paymentPrice;
        }

        public String getPaymentRecordOID() {
            return PaymentRecordOID;
        }

        public void setPaymentRecordOID(String paymentRecordOID) {
            PaymentRecordOID = paymentRecordOID;
        }

        public double getRechargeAmount() {
            return RechargeAmount;
        }

        public void setRechargeAmount(double rechargeAmount) {
            RechargeAmount = rechargeAmount;
        }

        public String getRechargeRecordOID() {
            return RechargeRecordOID;
        }

        public void setRechargeRecordOID(String rechargeRecordOID) {
            RechargeRecordOID = rechargeRecordOID;
        }

        public String getUserOID() {
            return UserOID;
        }

        public void setUserOID(String userOID) {
            UserOID = userOID;
        }

        public String getVehicleNumberProvince() {
            return VehicleNumberProvince;
        }

        public void setVehicleNumberProvince(String vehicleNumberProvince) {
            VehicleNumberProvince = vehicleNumberProvince;
        }

        public String getVehicleOID() {
            return VehicleOID;
        }

        public void setVehicleOID(String vehicleOID) {
            VehicleOID = vehicleOID;
        }

        public String getVehiclePlateNumber() {
            return VehiclePlateNumber;
        }

        public void setVehiclePlateNumber(String vehiclePlateNumber) {
            VehiclePlateNumber = vehiclePlateNumber;
        }
    }
}
