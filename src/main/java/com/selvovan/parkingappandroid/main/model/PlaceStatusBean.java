/*
 * Models a response listing the places of a parking lot. Each ParkingLotPlace holds garage
 * details, floor and lot OIDs, an index and number, status and type, dimensions and an SVG element
 * ID. ParkingLotPlace is read-only from outside, through getters, while its nested BaseInfo pairs
 * a code with content for the status and for the type. BaseInfo is an inner class of an inner
 * class, so building one needs a ParkingLotPlace, which itself needs a PlaceStatusBean.
 */
package com.selvovan.parkingappandroid.main.model;

import java.util.List;

public class PlaceStatusBean
        extends BaseBean {

    private List<ParkingLotPlace> ResponseData;

    public List<ParkingLotPlace> getResponseData() {
        return ResponseData;
    }

    public void setResponseData(List<ParkingLotPlace> responseData) {
        ResponseData = responseData;
    }

    public class ParkingLotPlace {
        /**
         * Primitive int, so an unset count reads as 0, indistinguishable from a reported empty
         * count; ParkingLotPlaceIndex behaves alike.
         */
        private int EmptyPlaceCount;
        private String GarageNumber;
        private String GarageType;
        /**
         * Boxed, as are IsMeet and IsValid, so getGarage, getMeet and getValid may return null;
         * test with Boolean.TRUE.equals rather than unboxing.
         */
        private Boolean IsGarage;
        private Boolean IsMeet;
        private Boolean IsValid;
        private String ParkingLotFloorOID;
        private String ParkingLotGarageOID;
        private String ParkingLotGarageSVG;
        private String ParkingLotOID;
        private int ParkingLotPlaceIndex;
        private String ParkingLotPlaceOID;
        private String PlaceCurrentStatus;
        /**
         * Dimensions and weight are floats that read as 0.0f when unset; no unit is recorded here.
         */
        private float PlaceHeight;
        private float PlaceLength;
        private String PlaceNumber;
        private String PlaceStatus;
        /**
         * Status appears twice: as the plain PlaceStatus and PlaceStatusName strings, and as this
         * BaseInfo code-content pair. Nothing links them, so either may be null while the other is
         * set. PlaceTypeClass mirrors this for the type.
         */
        private BaseInfo PlaceStatusClass;
        private String PlaceStatusName;
        private String PlaceType;
        private BaseInfo PlaceTypeClass;
        private String PlaceTypeName;
        private float PlaceWeight;
        private float PlaceWidth;
        private String SVGElementID;

        public int getEmptyPlaceCount() {
            return EmptyPlaceCount;
        }

        public String getGarageNumber() {
            return GarageNumber;
        }

        public String getGarageType() {
            return GarageType;
        }

        public Boolean getGarage() {
            return IsGarage;
        }

        public Boolean getMeet() {
            return IsMeet;
        }

        public Boolean getValid() {
            return IsValid;
        }

        public String getParkingLotFloorOID() {
            return ParkingLotFloorOID;
        }

        public String getParkingLotGarageOID() {
            return ParkingLotGarageOID;
        }

        public String getParkingLotGarageSVG() {
            return ParkingLotGarageSVG;
        }

        public String getParkingLotOID() {
            return ParkingLotOID;
        }

        public int getParkingLotPlaceIndex() {
            return ParkingLotPlaceIndex;
        }

        public String getParkingLotPlaceOID() {
            return ParkingLotPlaceOID;
        }

        public String getPlaceCurrentStatus() {
            return PlaceCurrentStatus;
        }

        public float getPlaceHeight() {
            return PlaceHeight;
        }

        public float getPlaceLength() {
            return PlaceLength;
        }

        public String getPlaceNumber() {
            return PlaceNumber;
        }

        public String getPlaceStatus() {
            return PlaceStatus;
        }

        public String getPlaceStatusName() {
            return PlaceStatusName;
        }

        public String getPlaceType() {
            return PlaceType;
        }

        public String getPlaceTypeName() {
            return PlaceTypeName;
        }

        public float getPlaceWeight() {
            return PlaceWeight;
        }

        public float getPlaceWidth() {
            return PlaceWidth;
        }

        public String getSVGElementID() {
            return SVGElementID;
        }

        public BaseInfo getPlaceStatusClass() {
            return PlaceStatusClass;
        }

        public BaseInfo getPlaceTypeClass() {
            return PlaceTypeClass;
        }

        /**
         * Has setters although ParkingLotPlace has none, so a BaseInfo returned by
         * getPlaceStatusClass can be changed in place. The change is seen by every holder of that
         * place.
         */
        public class BaseInfo {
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
    }


}
