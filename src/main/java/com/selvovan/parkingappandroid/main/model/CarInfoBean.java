/*
 * Holds the response for a single vehicle. The status fields are declared here rather than
 * inherited from BaseBean, and the vehicle itself is one CarData. Neither class has setters, so
 * outside code can fill these private fields only through reflection. CarData repeats the fields
 * of CarListBean.CarData, but the two are distinct types, and neither can be assigned to the
 * other.
 */
package com.selvovan.parkingappandroid.main.model;

public class CarInfoBean {

    /**
     * Null when the response carried no vehicle, so callers must check it before reading the
     * vehicle's fields.
     */
    private CarData ResponseData;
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

    public CarData getResponseData() {
        return ResponseData;
    }

    /**
     * A non-static inner class, so it can only be created with an enclosing CarInfoBean instance.
     */
    public class CarData{

        private Boolean IsDel;
        private Boolean IsValid;
        private String Memo;
        private String VehicleDriveLicense;
        private String VehicleDriveLicenseImage;
        private String VehicleOID;
        private String UserOID;
        private String VehicleNumberProvince;
        private String VehiclePlateNumber;
        private String VehicleBrand;
        private String VehicleType;
        private String VehicleCategory;
        private int VehicleLength;
        private int VehicleWidth;
        private int VehicleHeight;
        private int VehicleWeight;

        /**
         * Returns the boxed Boolean, which is null when the flag was never set. Writing if
         * (getDel()) would then throw NullPointerException on unboxing.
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

        /**
         * The dimensions and the weight are primitive ints, so an absent value reads as 0.
         */
        public int getVehicleLength() {
            return VehicleLength;
        }

        public int getVehicleWidth() {
            return VehicleWidth;
        }

        public int getVehicleHeight() {
            return VehicleHeight;
        }

        public int getVehicleWeight() {
            return VehicleWeight;
        }


    }
}
