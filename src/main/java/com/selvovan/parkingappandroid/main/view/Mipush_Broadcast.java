/*
 * Receives MiPush callbacks: pass-through messages are forwarded to BaseServiceActivity's handler,
 * notification and command events are printed, and the registration result is stored as the
 * "token" preference. On a successful registration the same id is also registered with the parking
 * backend. LoginActivity reads this stored token and sends it with each login.
 */
package com.selvovan.parkingappandroid.main.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.selvovan.parkingappandroid.main.model.BaseResponseBean;
import com.selvovan.parkingappandroid.main.utils.NetRequest;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class Mipush_Broadcast extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        System.out.println("透传消息到达了");
        System.out.println("透传消息是" + message.toString() );
        // Only the first non-empty of content, topic and alias is kept in a field; the others keep
        // their earlier values.
        if (!TextUtils.isEmpty(message.getContent())) {
            mContent = message.getContent();
        } else if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Message msg = Message.obtain();
        // The handler always receives the content, even when the branch above stored the topic or
        // alias instead.
        msg.obj = message.getContent();
        BaseServiceActivity.getHandler().sendMessage(msg);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        System.out.println("通知消息到达了");
        System.out.println("通知消息是" + message.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        System.out.println("用户点击了通知消息");
        System.out.println("通知消息是" + message.toString());

        System.out.println("点击后,会进入应用");
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        System.out.println(command);
        List<String> arguments = message.getCommandArguments();
        // Each argument is null when the list is null or too short; for "register" only the result
        // code is then checked.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 counts as success.
            if (message.getResultCode() == 0L) {
                System.out.println("注册成功");
            } else {
                System.out.println("注册失败");
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        System.out.println(command);
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // The first argument is saved as "token" before the result code is checked, so it is
        // written whatever the outcome of the registration.
        SharedPreferences sp = context.getSharedPreferences("tokeninfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor speditor = sp.edit();
        speditor.putString("token",cmdArg1);
        speditor.apply();
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Only a successful "register" result sends the id to the backend; other commands
                // just print their reason.
                RegisterParkingToken(cmdArg1);
                System.out.println("注册成功");
            } else {
                System.out.println("注册失败");
            }
        } else {
            System.out.println("其他情况"+message.getReason());
        }

    }

    /**
     * Instance fields that hold the last pass-through values seen by this receiver object.
     */
    private String mAccount;
    private String mAlias;
    private String mContent;
    private String mStartTime;
    private String mEndTime;
    private String mRegId;
    private String mTopic;


    // 注册推送Token
    private void RegisterParkingToken(String regid){
        String url = "http://api.parking.example:8234/ParkingMobileClient/RegisterParkingToken";
        HashMap<String, Object> params = new HashMap<>();
        params.put("Token", regid);
        // DeviceType 1 is sent with the token so the backend can tell which kind of device
        // registered.
        params.put("DeviceType",1);
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                BaseResponseBean resultBean = new Gson().fromJson(result, BaseResponseBean.class);
                // ErrorNo "1" means the backend accepted the token; otherwise its ErrorInfo is
                // logged.
                if(resultBean.getErrorNo().equals("1")){
                    Log.d("Mipush_Broadcast","注册Token成功");
                }else {
                    Log.d("Mipush_Broadcast","注册Token问题:"+resultBean.getErrorInfo());
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure is only logged; nothing retries the registration.
                Log.d("Mipush_Broadcast","注册Token失败");
            }
        });
    }
}
