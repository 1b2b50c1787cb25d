/*
 * Adds a Boolean ResponseData to the inherited status fields; it stays null until set, so unboxing
 * it unchecked throws NullPointerException.
 */
package com.selvovan.parkingappandroid.main.model;

public class BaseResponseBean extends BaseBean {
    private Boolean ResponseData;

    public Boolean getResponseData() {
        return ResponseData;
    }

    public void setResponseData(Boolean responseData) {
        ResponseData = responseData;
    }

}
