/*
 * Asks the server whether SMS code verification is required by posting an empty JSON body through
 * NetRequest. The callback can only write to effectively final locals, so it sets a one-element
 * array, and the method returns whatever that slot holds when it reaches the return.
 */
package com.selvovan.parkingappandroid.main.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.selvovan.parkingappandroid.main.model.BaseResponseBean;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

//检查是否需要进行短信验证码验证

public class CheckSMSVerification {

    public static Boolean CheckSMSVerificationAction(){

        final Boolean[] booleanResult = {false};

        String url = "http://parking.example:8234/AnJiParkingMobileClient/NeedSMSVerification";

        HashMap<String, Object > params = new HashMap<String, Object>();

        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {

                BaseResponseBean resultBean = new Gson().fromJson(result, BaseResponseBean.class);
                // The slot becomes true only for ErrorNo "1" with a true ResponseData; other
                // replies and network failures leave it false.
                if (resultBean.getErrorNo().equals("1") && resultBean.getResponseData()){
                    booleanResult[0] = true;
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                Log.i("CheckSMSVerification","网络异常");
            }

        });

        return booleanResult[0];

    }

}
