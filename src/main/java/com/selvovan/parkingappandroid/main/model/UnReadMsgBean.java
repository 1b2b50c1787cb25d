/*
 * Wraps an int ResponseData payload in a BaseBean subclass, and it reads 0 when never set.
 */
package com.selvovan.parkingappandroid.main.model;

public class UnReadMsgBean extends BaseBean {
    private int ResponseData;

    public int getResponseData(){
        return ResponseData;
    }

    public void setResponseData(int responseData) {
        ResponseData = responseData;
    }
}
