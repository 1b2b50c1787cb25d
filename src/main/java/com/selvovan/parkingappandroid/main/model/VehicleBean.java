/*
 * Collects a vehicle's owner, plate, make and size details through one of two constructors. It
 * then exports them as a parameter map keyed by the exact field names. The first constructor
 * leaves VehicleOID null and pairs naturally with getResult, which omits that key. The second also
 * takes VehicleOID and pairs with getAllResult, which includes it. The class has no setters, so
 * the values fixed at construction are what every map contains.
 */
package com.selvovan.parkingappandroid.main.model;

import java.util.HashMap;

public class VehicleBean {

    private String UserOID;//用户标识
    private String VehicleOID;//车辆标识
    private String VehicleNumberProvince;//车牌省份
    private String VehiclePlateNumber;//车牌号码
    private String VehicleBrand;//车辆品牌
    private String VehicleType;//车辆型号
    private String VehicleCategory;//车辆种类
    /**
     * The four size and weight values are plain ints with no unit, range or sign checks, and they
     * default to nothing beyond what the constructor passes.
     */
    private int VehicleLength;//车辆长度
    private int VehicleWidth;//车辆宽度
    private int VehicleHeight;//车辆高度
    private int VehicleWeight;//车辆重量

    /**
     * 不含车辆标识的参数
     */
    public VehicleBean(String userOID,String vehicleNumberProvince,String vehiclePlateNumber,String vehicleBrand,
                       String vehicleType,String vehicleCategory,int vehicleLength,int vehicleWidth,
                       int vehicleHeight,int vehicleWeight){
        // This overload takes ten arguments and leaves VehicleOID null. Calling getAllResult on
        // such a bean yields a VehicleOID key mapped to null.
        UserOID = userOID;
        VehicleNumberProvince = vehicleNumberProvince;
        VehiclePlateNumber = vehiclePlateNumber;
        VehicleBrand = vehicleBrand;
        VehicleType = vehicleType;
        VehicleCategory = vehicleCategory;
        VehicleLength = vehicleLength;
        VehicleWidth = vehicleWidth;
        VehicleHeight = vehicleHeight;
        VehicleWeight = vehicleWeight;
    }

    /**
     * 含车辆标识的参数
     */
    public VehicleBean(String vehicleOID,String userOID,String vehicleNumberProvince,String vehiclePlateNumber,
                       String vehicleBrand,String vehicleType,String vehicleCategory,int vehicleLength,
                       int vehicleWidth,int vehicleHeight,int vehicleWeight){
        // This overload takes eleven arguments, with VehicleOID first and UserOID second. Both are
        // Strings, so swapping them still compiles and silently stores each value in the other
        // field.
        VehicleOID = vehicleOID;
        UserOID = userOID;
        VehicleNumberProvince = vehicleNumberProvince;
        VehiclePlateNumber = vehiclePlateNumber;
        VehicleBrand = vehicleBrand;
        VehicleType = vehicleType;
        VehicleCategory = vehicleCategory;
        VehicleLength = vehicleLength;
        VehicleWidth = vehicleWidth;
        VehicleHeight = vehicleHeight;
        VehicleWeight = vehicleWeight;
    }

    /**
     * Builds a new map on every call with ten keys and never includes VehicleOID, even when it was
     * set. The int dimensions are autoboxed to Integer, and null strings are stored as null
     * values, which HashMap accepts.
     */
    public HashMap<String, Object> getResult(){
        HashMap<String, Object> pageparams = new HashMap<String, Object>();
        pageparams.put("UserOID", UserOID);
        pageparams.put("VehicleNumberProvince", VehicleNumberProvince);
        pageparams.put("VehiclePlateNumber", VehiclePlateNumber);
        pageparams.put("VehicleBrand", VehicleBrand);
        pageparams.put("VehicleType", VehicleType);
        pageparams.put("VehicleCategory", VehicleCategory);
        pageparams.put("VehicleLength", VehicleLength);
        pageparams.put("VehicleWidth", VehicleWidth);
        pageparams.put("VehicleHeight", VehicleHeight);
        pageparams.put("VehicleWeight", VehicleWeight);
        return pageparams;
    }

    /**
     * Builds the same map as getResult plus a VehicleOID key, for eleven keys in total. For
     * example, a bean made with the ten-argument constructor gives VehicleOID mapped to null.
     */
    public HashMap<String, Object> getAllResult(){
        HashMap<String, Object> pageparams = new HashMap<String, Object>();
        pageparams.put("VehicleOID",VehicleOID);
        pageparams.put("UserOID", UserOID);
        pageparams.put("VehicleNumberProvince", VehicleNumberProvince);
        pageparams.put("VehiclePlateNumber", VehiclePlateNumber);
        pageparams.put("VehicleBrand", VehicleBrand);
        pageparams.put("VehicleType", VehicleType);
        pageparams.put("VehicleCategory", VehicleCategory);
        pageparams.put("VehicleLength", VehicleLength);
        pageparams.put("VehicleWidth", VehicleWidth);
        pageparams.put("VehicleHeight", VehicleHeight);
        pageparams.put("VehicleWeight", VehicleWeight);
        return pageparams;
    }

}
