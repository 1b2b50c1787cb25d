/*
 * Holds a scan-charge response as a BaseBean subclass whose one extra field, ResponseData, carries
 * a ScanCharge record. ScanCharge is a plain value holder for one parking charge. It holds lot,
 * garage and place identifiers, the vehicle and user identifiers, start, end and reservation
 * times, and three monetary amounts. Each field has a matching getter and setter, and there is no
 * logic or validation, so each value comes back exactly as it was set. Values only need to be set
 * before they are read.
 */
package com.selvovan.parkingappandroid.main.model;

import java.io.Serializable;
import java.util.Date;

public class ScanChargeBean extends BaseBean{

    /**
     * This is the only payload slot and stays null until setResponseData is called. Callers should
     * check it before reading ScanCharge fields.
     */
    private ScanCharge ResponseData;//数据

    public ScanCharge getResponseData() {
        return ResponseData;
    }

    public void setResponseData(ScanCharge responseData) {
        ResponseData = responseData;
    }



    /**
     * ScanCharge is a non-static inner class, so code must create it through an enclosing bean, as
     * outer.new ScanCharge(). It implements Serializable, but the outer bean is not declared
     * Serializable here.
     */
    public class ScanCharge implements Serializable {
        /**
         * The three amounts here and below are primitive doubles, so an unset amount reads as 0.0
         * and can't be told apart from a real zero. Double arithmetic is binary, for example 0.1 +
         * 0.2 gives 0.30000000000000004.
         */
        private double AmountPayable;
        /**
         * The duration is kept as a String exactly as received, and nothing in this class parses
         * it or checks it against the start and end dates.
         */
        private String DurationOfParking;
        private String GarageNumber;
        /**
         * The field is a Boolean wrapper, so it has three states: true, false and null when unset.
         * Its accessors drop the "Is" prefix and are named getTakeTheCar and setTakeTheCar.
         */
        private Boolean IsTakeTheCar;
        /**
         * Every Date setter stores the caller's reference and every getter returns that same
         * reference. Changing a Date after set or get therefore also changes the bean.
         */
        private Date ParkingEndDate;
        private String ParkingLotGarageOID;
        private String ParkingLotName;
        private String ParkingLotOID;
        private String ParkingLotPlaceNumber;
        private String ParkingLotPlaceOID;
        private String ParkingRecordOID;
        private Date ParkingStartDate;
        private double PaymentPrice;
        private String PlaceNumber;
        private double PreferentialMoney;
        private Date ReservationDate;
        private String ReservationRecordOID;
        /**
         * StartParkingDate is a String that sits beside the Date field ParkingStartDate, and no
         * code here keeps the two in step.
         */
        private String StartParkingDate;
        private String UserOID;
        private String VehicleNumberProvince;
        private String VehicleOID;
        private String VehiclePlateNumber;

        public double getAmountPayable() {
            return AmountPayable;
        }

        public void setAmountPayable(double amountPayable) {
            AmountPayable = amountPayable;
        }

        public String getDurationOfParking() {
            return DurationOfParking;
        }

        public void setDurationOfParking(String durationOfParking) {
            DurationOfParking = durationOfParking;
        }

        public String getGarageNumber() {
            return GarageNumber;
        }

        public void setGarageNumber(String garageNumber) {
            GarageNumber = garageNumber;
        }

        /**
         * Returns the wrapper, which may be null. Assigning the result straight to a boolean would
         * then throw NullPointerException.
         */
        public Boolean getTakeTheCar() {
            return IsTakeTheCar;
        }

        public void setTakeTheCar(Boolean takeTheCar) {
            IsTakeTheCar = takeTheCar;
        }

        public Date getParkingEndDate() {
            return ParkingEndDate;
        }

        public void setParkingEndDate(Date parkingEndDate) {
            ParkingEndDate = parkingEndDate;
        }

        public String getParkingLotGarageOID() {
            return ParkingLotGarageOID;
        }

        public void setParkingLotGarageOID(String parkingLotGarageOID) {
            ParkingLotGarageOID = parkingLotGarageOID;
        }

        public String getParkingLotName() {
            return ParkingLotName;
        }

        public void setParkingLotName(String parkingLotName) {
            ParkingLotName = parkingLotName;
        }

        public String getParkingLotOID() {
            return ParkingLotOID;
        }

        public void setParkingLotOID(String parkingLotOID) {
            ParkingLotOID = parkingLotOID;
        }

        public String getParkingLotPlaceNumber() {
            return ParkingLotPlaceNumber;
        }

        public void setParkingLotPlaceNumber(String parkingLotPlaceNumber) {
            ParkingLotPlaceNumber = parkingLotPlaceNumber;
        }

        public String getParkingLotPlaceOID() {
            return ParkingLotPlaceOID;
        }

        public void setParkingLotPlaceOID(String parkingLotPlaceOID) {
            ParkingLotPlaceOID = parkingLotPlaceOID;
        }

        public String getParkingRecordOID() {
            return ParkingRecordOID;
        }

        public void setParkingRecordOID(String parkingRecordOID) {
            ParkingRecordOID = parkingRecordOID;
        }

        public Date getParkingStartDate() {
            return ParkingStartDate;
        }

        public void setParkingStartDate(Date parkingStartDate) {
            ParkingStartDate = parkingStartDate;
        }

        public double getPaymentPrice() {
            return PaymentPrice;
        }

        public void setPaymentPrice(double paymentPrice) {
            PaymentPrice = paymentPrice;
        }

        public String getPlaceNumber() {
            return PlaceNumber;
        }

        public void setPlaceNumber(String placeNumber) {
            PlaceNumber = placeNumber;
        }

        public double getPreferentialMoney() {
            return PreferentialMoney;
        }

        public void setPreferentialMoney(double preferentialMoney) {
            PreferentialMoney = preferentialMoney;
        }

        public Date getReservationDate() {
            return ReservationDate;
        }

        public void setReservationDate(Date reservationDate) {
            ReservationDate = reservationDate;
        }

        public String getReservationRecordOID() {
            return ReservationRecordOID;
        }

        public void setReservationRecordOID(String reservationRecordOID) {
            ReservationRecordOID = reservationRecordOID;
        }

        public String getStartParkingDate() {
            return StartParkingDate;
        }

        public void setStartParkingDate(String startParkingDate) {
            StartParkingDate = startParkingDate;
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
