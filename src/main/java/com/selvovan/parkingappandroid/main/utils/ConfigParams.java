/*
 * Holds constants shared across the app: the server base address, SharedPreferences file and key
 * names, the list page size, display strings, payment and bill type codes, parking space states
 * and server reply codes. GotoLogin is its only method; it wipes the stored login data and opens
 * IndexActivity.
 */
package com.selvovan.parkingappandroid.main.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selvovan.parkingappandroid.main.view.IndexActivity;

public class ConfigParams {

    public static final int DECOMPOSE_COUNT = 10;

    public static final String UNRESERVED_STATE = "-3";

    public static final String PARKING_REQUEST = "http://parking.example:8234/";

    public static final String PUSH_TOKEN = "token";

    public static final String IS_LOGGED_IN = "isloggedin";

    public static final String ACCOUNT = "account";
    public static final String PWD = "pwd";

    /**
     * Name of the SharedPreferences file from which screens read WORK_ID and USER_OID; GotoLogin
     * empties this whole file.
     */
    public static final String LOGIN_INFO = "logininfo";

    public static final String HEADER_IMG = "headimg";

    public static final String TOKEN_INFO = "tokeninfo";

    public static final String WORK_ID = "WorkId";
    public static final String USER_OID = "UserOID";

    public static final String TEMP_VEHICLEOID = "TEMPVehicleOID";

    /**
     * Page size sent in paging requests, for example by BillRecordActivity for the bill list.
     */
    public static final int ROWNUMBER_OFPAGE = 10;//列表一页行数

    //设置参数
    public static final String SET_PERSONALPIC = "1";//提交个人头像
    public static final String SET_DRIVING_LICENSE = "2";//提交驾驶证

    public static final String APP_NAME = "安吉车好停";

    public static final String NETWORK_ANOMALY = "网络异常";

    //支付方式
    public static final String PAYMENTMETHOD_ALI = "支付宝";
    public static final String PAYMENTMETHOD_WECHAT = "微信";
    public static final String PAYMENTMETHOD_WALLET = "钱包";

    //钱包明细类型
    public static final int BILLRECORDTYPE_PAYMENT = 0;
    public static final int BILLRECORDTYPE_RECHARGE = 1;
    public static final int BILLRECORDTYPE_UNPAID = 2;

    //初始wheelviewtimenum
    public static final int INIT_WHEELVIEWNUM = 10;

    //车库空地状态
    public static final String PARK_EMPTY = "PLPS001";//空地
    public static final String PARK_OCCUPY = "PLPS002";//已占用
    public static final String PARK_RESERVATION = "PLPS003";//预约中

    //接口响应相关
    public static final String HAVENOMORE_TIPS = "没有更多了...";


    public static final String REFRESH_CARINFOLISTACTION = "action.refreshCarInfoList";

    public static final String RESPONSE_OK = "1";
    /**
     * ErrorNo value that BillRecordActivity treats as an expired login and answers with GotoLogin.
     */
    public static final String LOGIN_FAILURE = "-9999";

    // 请求返回
    public static final String ALREADY_RESERVED = "RST001"; // 已预约
    
    public static final String SELECT_EXTRACT_CAR = "-2";//用于判断申请提车种类


    public static final String PP_IMAGETYPE_PLANE = "0";  // 平面图
    public static final String PP_IMAGETYPE_CIRCULATION = "1"; // 环形
    public static final String PP_IMAGETYPE_LIFTTRANS = "2";  // 垂直升降/平面移动式


    public static final int PASSOID_LENGTH = 15; //车库车位长度





    public static void GotoLogin(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences(ConfigParams.LOGIN_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        // Clears every key in the login file, not only the account, so later reads of WorkId and
        // UserOID get their defaults; apply writes in the background without blocking.
        editor.clear();
        editor.apply();
        Intent intent = new Intent(mContext, IndexActivity.class);
        // NEW_TASK is needed because callers may pass an application context, as
        // BillRecordActivity does, and Android requires this flag to start an activity from a
        // non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("closeType", 1);
        mContext.startActivity(intent);


    }



}
