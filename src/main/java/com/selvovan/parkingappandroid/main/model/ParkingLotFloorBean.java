/*
 * Models a response whose ResponseData lists the floors of a parking lot. Each floor has an ID, a
 * memo, its own OID, an SVG string and the OID of its lot. Everything beyond this list comes from
 * BaseBean; the class and its inner ParkingLotFloor only store and return values.
 */
package com.selvovan.parkingappandroid.main.model;

import java.util.List;

public class ParkingLotFloorBean
        extends BaseBean {

    private List<ParkingLotFloor> ResponseData;

    public List<ParkingLotFloor> getResponseData() {
        return ResponseData;
    }

    public void setResponseData(List<ParkingLotFloor> responseData) {
        ResponseData = responseData;
    }

    /**
     * Inner class, so each floor needs an enclosing ParkingLotFloorBean instance.
     */
    public class ParkingLotFloor {
        private String ParkingLotFloorID;
        private String ParkingLotFloorMemo;
        private String ParkingLotFloorOID;
        private String ParkingLotFloorSVG;
        /**
         * A plain String, so compare it with other OIDs using equals rather than ==, since two
         * equal Strings need not be the same object.
         */
        private String ParkingLotOID;

        public String getParkingLotFloorID() {
            return ParkingLotFloorID;
        }

        public void setParkingLotFloorID(String parkingLotFloorID) {
            ParkingLotFloorID = parkingLotFloorID;
        }

        public String getParkingLotFloorMemo() {
            return ParkingLotFloorMemo;
        }

        public void setParkingLotFloorMemo(String parkingLotFloorMemo) {
            ParkingLotFloorMemo = parkingLotFloorMemo;
        }

        public String getParkingLotFloorOID() {
            return ParkingLotFloorOID;
        }

        public void setParkingLotFloorOID(String parkingLotFloorOID) {
            ParkingLotFloorOID = parkingLotFloorOID;
        }

        public String getParkingLotFloorSVG() {
            return ParkingLotFloorSVG;
        }

        public void setParkingLotFloorSVG(String parkingLotFloorSVG) {
            ParkingLotFloorSVG = parkingLotFloorSVG;
        }

        public String getParkingLotOID() {
            return ParkingLotOID;
        }

        public void setParkingLotOID(String parkingLotOID) {
            ParkingLotOID = parkingLotOID;
        }
    }
}
