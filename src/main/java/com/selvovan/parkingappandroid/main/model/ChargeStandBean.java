/*
 * Holds a parking lot's charge standards as a list of ChargeStand. Each entry carries a price, a
 * time value, a type code and a type name, the lot's OID, a memo, and a nested ChargesTypeClass
 * with a base code and its content. Both nested classes are non-static members of ChargeStandBean,
 * so each instance is tied to an enclosing ChargeStandBean.
 */
package com.selvovan.parkingappandroid.main.model;

import java.util.List;

public class ChargeStandBean extends BaseBean{
    /**
     * Null until set; an empty list and a missing list are different cases for callers.
     */
    private List<ChargeStand> ResponseData;

    public List<ChargeStand> getResponseData() {
        return ResponseData;
    }

    public void setResponseData(List<ChargeStand> responseData) {
        ResponseData = responseData;
    }

    /**
     * Even though it is used inside ChargeStand, this class is a member of ChargeStandBean, so it
     * needs a ChargeStandBean instance as its enclosing object, not a ChargeStand.
     */
    public class ChargesTypeClass{
        private String BaseCode;
        private String BaseContent;

        public String getBaseCode() {
            return BaseCode;
        }

        public void setBaseCode(String baseCode) {
            BaseCode = baseCode;
        }

        public String getBaseContent() {
            return BaseContent;
        }

        public void setBaseContent(String baseContent) {
            BaseContent = baseContent;
        }
    }


    public class ChargeStand{
        private String ParkingLotChargesMemo;
        private String ParkingLotChargesOID;
        /**
         * Price and time are primitive doubles, so missing values read as 0.0.
         */
        private double ParkingLotChargesPrice;
        private String ParkingLotChargesType;
        private String ParkingLotChargesTypeName;
        private String ParkingLotOID;
        private double ParkingLotTime;
        /**
         * The field and its type share the name ChargesTypeClass. In expressions inside
         * ChargeStand the bare name means this field, and in declarations it means the type.
         */
        private ChargesTypeClass ChargesTypeClass;

        public String getParkingLotChargesMemo() {
            return ParkingLotChargesMemo;
        }

        public void setParkingLotChargesMemo(String parkingLotChargesMemo) {
            ParkingLotChargesMemo = parkingLotChargesMemo;
        }

        public String getParkingLotChargesOID() {
            return ParkingLotChargesOID;
        }

        public void setParkingLotChargesOID(String parkingLotChargesOID) {
            ParkingLotChargesOID = parkingLotChargesOID;
        }

        public double getParkingLotChargesPrice() {
            return ParkingLotChargesPrice;
        }

        public void setParkingLotChargesPrice(double parkingLotChargesPrice) {
            ParkingLotChargesPrice = parkingLotChargesPrice;
        }

        public String getParkingLotChargesType() {
            return ParkingLotChargesType;
        }

        public void setParkingLotChargesType(String parkingLotChargesType) {
            ParkingLotChargesType = parkingLotChargesType;
        }

        public String getParkingLotChargesTypeName() {
            return ParkingLotChargesTypeName;
        }

        public void setParkingLotChargesTypeName(String parkingLotChargesTypeName) {
            ParkingLotChargesTypeName = parkingLotChargesTypeName;
        }

        public String getParkingLotOID() {
            return ParkingLotOID;
        }

        public void setParkingLotOID(String parkingLotOID) {
            ParkingLotOID = parkingLotOID;
        }

        public double getParkingLotTime() {
            return ParkingLotTime;
        }

        public void setParkingLotTime(double parkingLotTime) {
            ParkingLotTime = parkingLotTime;
        }

        public ChargesTypeClass getChargesTypeClass() {
            return ChargesTypeClass;
        }

        public void setChargesTypeClass(ChargesTypeClass chargesTypeClass) {
            // Because the name resolves to the field in an expression, this line assigns the field
            // and does not refer to the class.
            ChargesTypeClass = chargesTypeClass;
        }
    }
}
