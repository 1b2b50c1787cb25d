/*
 * Holds the four status fields shared by the response beans that extend it; each subclass adds a
 * ResponseData field of its own type.
 */
package com.selvovan.parkingappandroid.main.model;

public class BaseBean {

    private String WorkID;
    private String ErrorInfo;
    private String ErrorNo;
    private String ResultInfo;

    public String getWorkID() {
        return WorkID;
    }

    /**
     * The parameter has the same capitalised name as the field, so without this. the assignment
     * would only write the parameter back to itself.
     */
    public void setWorkID(String WorkID) {
        this.WorkID = WorkID;
    }

    public String getErrorInfo() {
        return ErrorInfo;
    }

    public void setErrorInfo(String ErrorInfo) {
        this.ErrorInfo = ErrorInfo;
    }

    public String getErrorNo() {
        return ErrorNo;
    }

    public void setErrorNo(String ErrorNo) {
        this.ErrorNo = ErrorNo;
    }

    public String getResultInfo() {
        return ResultInfo;
    }

    public void setResultInfo(String ResultInfo) {
        this.ResultInfo = ResultInfo;
    }



}
