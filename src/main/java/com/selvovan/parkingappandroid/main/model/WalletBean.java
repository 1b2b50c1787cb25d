/*
 * Wraps a String ResponseData payload in a BaseBean subclass, and it stays null until
 * setResponseData is called.
 */
package com.selvovan.parkingappandroid.main.model;

public class WalletBean extends BaseBean {

    private String ResponseData;

    public String getResponseData() {
        return ResponseData;
    }

    public void setResponseData(String responseData) {
        ResponseData = responseData;
    }

}
