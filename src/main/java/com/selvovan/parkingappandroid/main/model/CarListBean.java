/*
 * Holds a vehicle list response: the same status fields as CarInfoBean plus a list of CarData. Its
 * CarData has the same fields as CarInfoBean.CarData but is a separate inner type, so a record
 * from one bean cannot be passed where the other is expected.
 */
package com.selvovan.parkingappandroid.main.model;

import java.util.List;

public class CarListBean {
    private List<CarData> ResponseData ;

    /**
     * The accessors are named ResponseDataList while the field is ResponseData. JavaBeans
     * introspection therefore reports a property named responseDataList, and no property named
     * responseData.
     */
    public List<CarData> getResponseDataList() {
        return ResponseData;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through the
     * getter.
     */
    public void setResponseDataList(List<CarData> responseDataList) {
        ResponseData = responseDataList;
    }

    private String WorkID;
    private String ErrorInfo;
    private String ErrorNo;
    private String ResultInfo;

    public String getErrorInfo() {
        return ErrorInfo;
    }

    public String getErrorNo() {
        return ErrorNo;
    }

    public String getResultInfo() {
        return ResultInfo;
    }

    public String getWorkID() {
        return WorkID;
    }
    /**
     * A non-static inner class, so creating one needs an enclosing CarListBean instance.
     */
    public class CarData {

        private Boolean IsDel  ;
        private Boolean IsValid  ;
        private String Memo ;
        private String VehicleDriveLicense ;
        private String VehicleDriveLicenseImage ;
        private String VehicleOID ;
        private String UserOID ;
        private String VehicleNumberProvince ;
        private String VehiclePlateNumber ;
        private String VehicleBrand ;
        private String VehicleType ;
        private String VehicleCategory ;
        private int VehicleLength  ;
        private int VehicleWidth  ;
        private int VehicleHeight  ;
        private int VehicleWeight  ;

        /**
         * The IsDel and IsValid flags are boxed, so both getters can return null; test them
         * against null before unboxing.
         */
        public Boolean getDel() {
            return IsDel;
        }

        public Boolean getValid() {
            return IsValid;
        }

        public String getMemo() {
            return Memo;
        }

        public String getVehicleDriveLicense() {
            return VehicleDriveLicense;
        }

        public String getVehicleDriveLicenseImage() {
            return VehicleDriveLicenseImage;
        }

        public String getVehicleOID() {
            return VehicleOID;
        }

        public String getUserOID() {
            return UserOID;
        }

        public String getVehicleNumberProvince() {
            return VehicleNumberProvince;
        }

        public String getVehiclePlateNumber() {
            return VehiclePlateNumber;
        }

        public String getVehicleBrand() {
            return VehicleBrand;
        }

        public String getVehicleType() {
            return VehicleType;
        }

        public String getVehicleCategory() {
            return VehicleCategory;
        }

        public int getVehicleLength() {
            return VehicleLength;
        }

        public int getVehicleWidth() {
            return VehicleWidth;
        }

        public int getVehicleHeight() {
            return VehicleHeight;
        }

        /**
         * Like the other dimensions, this is a primitive int that reads as 0 when absent.
         */
        public int getVehicleWeight() {
            return VehicleWeight;
        }



    }


}
