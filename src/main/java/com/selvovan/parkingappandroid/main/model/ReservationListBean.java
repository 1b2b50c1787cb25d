/*
 * Models a paged response whose ResponseData lists reservation records, inheriting page index,
 * totals, error and cache fields from PageBean. ReservationRecord, a non-static inner class, holds
 * one reservation's lot, place, garage, vehicle, user and parking-record links. It also holds its
 * creation, reservation, arrival and cancel dates, and status and type codes with display names.
 * Every field has a getter and a plain setter; nothing is checked or derived, so a caller sees
 * exactly what was last assigned.
 */
package com.selvovan.parkingappandroid.main.model;

import java.util.Date;
import java.util.List;

public class ReservationListBean
        extends PageBean {

    /**
     * Null until assigned. The getter returns this same list, so callers adding or removing items
     * change the bean's contents.
     */
    private List<ReservationRecord> ResponseData;

    public List<ReservationRecord> getResponseData() {
        return ResponseData;
    }

    public void setResponseData(List<ReservationRecord> responseData) {
        ResponseData = responseData;
    }

    /**
     * Only the implicit constructor exists, and as an inner class it needs an enclosing
     * ReservationListBean, written outer.new ReservationRecord().
     */
    public class ReservationRecord {
        /**
         * All four Date fields stay null until set and are stored by reference. setCreateDate
         * keeps the caller's Date object, so a later setTime on that object changes this record
         * too.
         */
        private Date CreateDate;
        private String GarageNumber;
        /**
         * Boxed, so getArrived may return null when arrival was never set;
         * Boolean.TRUE.equals(getArrived()) treats null as false without throwing.
         */
        private Boolean IsArrived;
        private String Memo;
        private String ParkingLotGarageOID;
        private String ParkingLotName;
        private String ParkingLotOID;
        private String ParkingLotPlaceNumber;
        private String ParkingLotPlaceOID;
        /**
         * The same kind of String link as ParkingRecordOID and ReservationRecordOID in
         * ParkingListBean.ParkingRecord. Nothing here checks that the two sides agree, and the
         * Strings must be compared with equals.
         */
        private String ParkingRecordOID;
        private Date ReservationArrivalDate;
        /**
         * Cancel date and cancel reason are independent fields, so either may be set without the
         * other.
         */
        private Date ReservationCancelDate;
        private String ReservationCancelReason;
        private Date ReservationDate;
        private String ReservationRecordOID;
        /**
         * Code and display name are stored separately, with no mapping between them. Changing
         * ReservationStatus through its setter leaves ReservationStatusName as it was, and
         * ReservationType and ReservationTypeName behave the same way.
         */
        private String ReservationStatus;
        private String ReservationStatusName;
        private String ReservationType;
        private String ReservationTypeName;
        private String UserOID;
        /**
         * Province and plate number are separate Strings, and this class never joins them.
         */
        private String VehicleNumberProvince;
        private String VehicleOID;
        private String VehiclePlateNumber;

        public Date getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(Date createDate) {
            CreateDate = createDate;
        }

        public Boolean getArrived() {
            return IsArrived;
        }

        public void setArrived(Boolean arrived) {
            IsArrived = arrived;
        }

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String memo) {
            Memo = memo;
        }

        public String getParkingLotGarageOID() {
            return ParkingLotGarageOID;
        }

        public void setParkingLotGarageOID(String parkingLotGarageOID) {
            ParkingLotGarageOID = parkingLotGarageOID;
        }

        public String getGarageNumber() {
            return GarageNumber;
        }

        public void setGarageNumber(String garageNumber) {
            GarageNumber = garageNumber;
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

        public Date getReservationArrivalDate() {
            return ReservationArrivalDate;
        }

        public void setReservationArrivalDate(Date reservationArrivalDate) {
            ReservationArrivalDate = reservationArrivalDate;
        }

        public Date getReservationCancelDate() {
            return ReservationCancelDate;
        }

        public void setReservationCancelDate(Date reservationCancelDate) {
            ReservationCancelDate = reservationCancelDate;
        }

        public String getReservationCancelReason() {
            return ReservationCancelReason;
        }

        public void setReservationCancelReason(String reservationCancelReason) {
            ReservationCancelReason = reservationCancelReason;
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

        public String getReservationStatus() {
            return ReservationStatus;
        }

        public void setReservationStatus(String reservationStatus) {
            ReservationStatus = reservationStatus;
        }

        public String getReservationStatusName() {
            return ReservationStatusName;
        }

        public void setReservationStatusName(String reservationStatusName) {
            ReservationStatusName = reservationStatusName;
        }

        public String getReservationType() {
            return ReservationType;
        }

        public void setReservationType(String reservationType) {
            ReservationType = reservationType;
        }

        public String getReservationTypeName() {
            return ReservationTypeName;
        }

        public void setReservationTypeName(String reservationTypeName) {
            ReservationTypeName = reservationTypeName;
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
