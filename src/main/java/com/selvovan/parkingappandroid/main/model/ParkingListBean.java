/*
 * Models a paged list of parking records. It declares its own paging and error fields instead of
 * extending PageBean, and exposes them only through getters. ParkingRecord is a non-static inner
 * class holding one session's lot, place, garage, vehicle, reservation link, dates, duration and
 * money amounts. Nothing here computes anything: every getter returns the stored value, so values
 * come from whatever filled the fields or from the ParkingRecord constructor.
 */
package com.selvovan.parkingappandroid.main.model;

import java.util.Date;
import java.util.List;

public class ParkingListBean {

    private int ActiveSecond;
    private int CurrentPageIndex;
    /**
     * Boxed Boolean here, unlike PageBean's primitives, so NeedRefresh and IsCache may be null,
     * and unboxing them in a condition throws NullPointerException.
     */
    private Boolean NeedRefresh;
    private int RowNumberOfPage;
    private String WorkID;
    private String ErrorInfo;
    private String ErrorNo;
    private Boolean IsCache;
    private String ResultInfo;
    private int TotalPage;

    public int getActiveSecond() {
        return ActiveSecond;
    }

    public int getCurrentPageIndex() {
        return CurrentPageIndex;
    }

    public Boolean getNeedRefresh() {
        return NeedRefresh;
    }

    public int getRowNumberOfPage() {
        return RowNumberOfPage;
    }

    public String getWorkID() {
        return WorkID;
    }

    public String getErrorInfo() {
        return ErrorInfo;
    }

    public String getErrorNo() {
        return ErrorNo;
    }

    public Boolean getCache() {
        return IsCache;
    }

    public String getResultInfo() {
        return ResultInfo;
    }

    public int getTotalPage() {
        return TotalPage;
    }

    /**
     * No setter exists for this list or any other field of the outer class, so the bean itself
     * offers no way to fill them. Getters return null or 0 until something assigns the fields.
     */
    public List<ParkingRecord> getResponseData() {
        return ResponseData;
    }

    private List<ParkingRecord> ResponseData;

    public class ParkingRecord {
        public String getGarageNumber() {
            return GarageNumber;
        }

        public String getParkingLotPlaceNumber() {
            return ParkingLotPlaceNumber;
        }

        private String GarageNumber;
        private String ParkingLotPlaceNumber;

        /**
         * Amounts are doubles, and no code here relates them: RealPaymentMoney is not derived. A
         * record with AmountPayable 10.0 and PreferentialMoney 2.0 reports whatever real payment
         * it was given, not 8.0. Double sums also round, as 0.1 + 0.2 gives 0.30000000000000004,
         * so format amounts before display.
         */
        private double AmountPayable;
        private String DurationOfParking;
        private Date ParkingStartDate;
        private Date ParkingEndDate;
        private String ParkingLotGarageOID;
        private String ParkingLotName;
        private String ParkingLotOID;
        private String ParkingLotPlaceOID;
        private String ParkingRecordOID;
        private double PreferentialMoney;
        private double RealPaymentMoney;
        private String ReservationRecordOID;
        /**
         * Text start time, kept separately from the Date field ParkingStartDate; nothing keeps the
         * two consistent.
         */
        private String StartParkingDate;
        private String UserOID;
        private String VehicleOID;
        private String VehiclePlateNumber;
        private String VehicleNumberProvince;

        /**
         * The only constructor, so ParkingRecord has no no-argument form, and as an inner class it
         * also needs an enclosing ParkingListBean. It takes 18 values in a fixed order that
         * differs from the field order, with garageNumber and parkingLotPlaceNumber last. Two
         * adjacent String or double arguments can be swapped without a compile error.
         * VehicleNumberProvince is not a parameter, so a record built here keeps it null.
         */
        public ParkingRecord(double amountPayable, String durationOfParking, Date parkingStartDate, Date parkingEndDate, String parkingLotGarageOID, String parkingLotName, String parkingLotOID, String parkingLotPlaceOID, String parkingRecordOID, double preferentialMoney, double realPaymentMoney, String reservationRecordOID, String startParkingDate, String userOID, String vehicleOID, String vehiclePlateNumber, String garageNumber, String parkingLotPlaceNumber) {
            AmountPayable = amountPayable;
            DurationOfParking = durationOfParking;
            ParkingStartDate = parkingStartDate;
            ParkingEndDate = parkingEndDate;
            ParkingLotGarageOID = parkingLotGarageOID;
            ParkingLotName = parkingLotName;
            ParkingLotOID = parkingLotOID;
            ParkingLotPlaceOID = parkingLotPlaceOID;
            ParkingRecordOID = parkingRecordOID;
            PreferentialMoney = preferentialMoney;
            RealPaymentMoney = realPaymentMoney;
            ReservationRecordOID = reservationRecordOID;
            StartParkingDate = startParkingDate;
            UserOID = userOID;
            VehicleOID = vehicleOID;
            VehiclePlateNumber = vehiclePlateNumber;
            GarageNumber = garageNumber;
            ParkingLotPlaceNumber = parkingLotPlaceNumber;
        }

        public double getAmountPayable() {
            return AmountPayable;
        }

        public String getDurationOfParking() {
            return DurationOfParking;
        }

        public Date getParkingStartDate() {
            return ParkingStartDate;
        }

        public Date getParkingEndDate() {
            return ParkingEndDate;
        }

        public String getParkingLotGarageOID() {
            return ParkingLotGarageOID;
        }

        public String getParkingLotName() {
            return ParkingLotName;
        }

        public String getParkingLotOID() {
            return ParkingLotOID;
        }

        public String getParkingLotPlaceOID() {
            return ParkingLotPlaceOID;
        }

        public String getParkingRecordOID() {
            return ParkingRecordOID;
        }

        public double getPreferentialMoney() {
            return PreferentialMoney;
        }

        public double getRealPaymentMoney() {
            return RealPaymentMoney;
        }

        public String getReservationRecordOID() {
            return ReservationRecordOID;
        }

        public String getStartParkingDate() {
            return StartParkingDate;
        }

        public String getUserOID() {
            return UserOID;
        }

        public String getVehicleOID() {
            return VehicleOID;
        }

        public String getVehiclePlateNumber() {
            return VehiclePlateNumber;
        }

        public String getVehicleNumberProvince() {
            return VehicleNumberProvince;
        }
    }
}
