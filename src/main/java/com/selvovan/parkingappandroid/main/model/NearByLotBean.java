/*
 * Models a paged response whose ResponseData is a list of ParkingLot entries. Each entry holds one
 * lot's location, address, opening times, images, status, type, capacity, free-place count,
 * favorite flag, cost and hours. Paging and error fields come from PageBean, so a caller reads
 * those from the same object before walking the list. ParkingLot is a non-static inner class, so
 * every instance is tied to an enclosing NearByLotBean and must be created as outer.new
 * ParkingLot(). No method validates or converts anything: each getter returns the stored reference
 * or value unchanged.
 */
package com.selvovan.parkingappandroid.main.model;

import java.util.Date;
import java.util.List;

public class NearByLotBean
        extends PageBean {

    /**
     * Null until set. getResponseData hands back this same list, not a copy, so changes made
     * through it show up in the bean.
     */
    private List<ParkingLot> ResponseData;

    public List<ParkingLot> getResponseData() {
        return ResponseData;
    }

    public void setResponseData(List<ParkingLot> responseData) {
        ResponseData = responseData;
    }

    /**
     * Setters take values as given: nothing checks that the open time precedes the close time or
     * that TotalFreePlace stays within ParkingLotPlaceQuantity.
     */
    public class ParkingLot {
        private String AmapPOI;
        /**
         * Boxed Boolean, like IsValid and IsFavorite, so each may be null when never set. Unboxing
         * null in an if throws NullPointerException, so test with Boolean.TRUE.equals instead.
         */
        private Boolean IsDel;
        private Boolean IsValid;
        /**
         * Kept as text, together with Longitude, so numeric use needs Double.parseDouble. That
         * call throws NullPointerException on null and NumberFormatException on non-numeric text.
         */
        private String Latitude;
        private String Longitude;
        private String ParkingLotAddress;
        /**
         * Date setters and getters pass the same Date object through, so mutating a returned Date
         * changes this lot's stored time.
         */
        private Date ParkingLotCloseTime;
        private String ParkingLotImage;
        private String ParkingLotName;
        private String ParkingLotOID;
        private Date ParkingLotOpenTime;
        /**
         * Primitive int, so an unset count reads as 0 and cannot be told apart from a lot reported
         * with zero places; TotalFreePlace behaves the same.
         */
        private int ParkingLotPlaceQuantity;
        private String ParkingLotSketchImage;
        private String ParkingLotStatus;
        private String ParkingLotStatusName;
        private String ParkingLotType;
        private String ParkingLotTypeName;
        private int TotalFreePlace;
        private Boolean IsFavorite;

        /**
         * Accessors drop the Is prefix of the field: IsFavorite is read through getFavorite and
         * written through setFavorite, and IsDel and IsValid follow the same pattern.
         */
        public Boolean getFavorite() {
            return IsFavorite;
        }

        public void setFavorite(Boolean favorite) {
            IsFavorite = favorite;
        }

        public String getParkingCost() {
            return ParkingCost;
        }

        public void setParkingCost(String parkingCost) {
            ParkingCost = parkingCost;
        }

        public String getParkingHour() {
            return ParkingHour;
        }

        public void setParkingHour(String parkingHour) {
            ParkingHour = parkingHour;
        }

        /**
         * Declared below the accessors that use them; Java resolves fields across the whole class
         * body, so this placement has no effect.
         */
        private String ParkingCost;
        private String ParkingHour;

        public String getAmapPOI() {
            return AmapPOI;
        }

        public void setAmapPOI(String amapPOI) {
            AmapPOI = amapPOI;
        }

        public Boolean getDel() {
            return IsDel;
        }

        public void setDel(Boolean del) {
            IsDel = del;
        }

        public Boolean getValid() {
            return IsValid;
        }

        public void setValid(Boolean valid) {
            IsValid = valid;
        }

        public String getLatitude() {
            return Latitude;
        }

        public void setLatitude(String latitude) {
            Latitude = latitude;
        }

        public String getLongitude() {
            return Longitude;
        }

        public void setLongitude(String longitude) {
            Longitude = longitude;
        }

        public String getParkingLotAddress() {
            return ParkingLotAddress;
        }

        public void setParkingLotAddress(String parkingLotAddress) {
            ParkingLotAddress = parkingLotAddress;
        }

        public Date getParkingLotCloseTime() {
            return ParkingLotCloseTime;
        }

        public void setParkingLotCloseTime(Date parkingLotCloseTime) {
            ParkingLotCloseTime = parkingLotCloseTime;
        }

        public String getParkingLotImage() {
            return ParkingLotImage;
        }

        public void setParkingLotImage(String parkingLotImage) {
            ParkingLotImage = parkingLotImage;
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

        public Date getParkingLotOpenTime() {
            return ParkingLotOpenTime;
        }

        public void setParkingLotOpenTime(Date parkingLotOpenTime) {
            ParkingLotOpenTime = parkingLotOpenTime;
        }

        public int getParkingLotPlaceQuantity() {
            return ParkingLotPlaceQuantity;
        }

        public void setParkingLotPlaceQuantity(int parkingLotPlaceQuantity) {
            ParkingLotPlaceQuantity = parkingLotPlaceQuantity;
        }

        public String getParkingLotSketchImage() {
            return ParkingLotSketchImage;
        }

        public void setParkingLotSketchImage(String parkingLotSketchImage) {
            ParkingLotSketchImage = parkingLotSketchImage;
        }

        public String getParkingLotStatus() {
            return ParkingLotStatus;
        }

        public void setParkingLotStatus(String parkingLotStatus) {
            ParkingLotStatus = parkingLotStatus;
        }

        public String getParkingLotStatusName() {
            return ParkingLotStatusName;
        }

        public void setParkingLotStatusName(String parkingLotStatusName) {
            ParkingLotStatusName = parkingLotStatusName;
        }

        public String getParkingLotType() {
            return ParkingLotType;
        }

        public void setParkingLotType(String parkingLotType) {
            ParkingLotType = parkingLotType;
        }

        public String getParkingLotTypeName() {
            return ParkingLotTypeName;
        }

        public void setParkingLotTypeName(String parkingLotTypeName) {
            ParkingLotTypeName = parkingLotTypeName;
        }

        public int getTotalFreePlace() {
            return TotalFreePlace;
        }

        public void setTotalFreePlace(int totalFreePlace) {
            TotalFreePlace = totalFreePlace;
        }
    }
}
