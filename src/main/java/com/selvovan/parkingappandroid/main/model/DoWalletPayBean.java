/*
 * Adds a String ResponseData to the status fields inherited from BaseBean.
 */
package com.selvovan.parkingappandroid.main.model;

public class DoWalletPayBean extends BaseBean {
    private String ResponseData;

    public String getResponseData() {
        return ResponseData;
    }

    public void setResponseData(String responseData) {
        ResponseData = responseData;
    }
}
