/*
 * Fetches the user agreement through NetRequest.postJsonRequest with an empty parameter map, shows
 * a loading dialog while it waits, and renders the returned text as HTML in a TextView. A server
 * error shows its ErrorInfo in a toast, except ErrorNo "-9999", which sends the user to the login
 * screen.
 */
package com.selvovan.parkingappandroid.main.view;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.UserProtocolBean;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.NetRequest;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

//用户协议
public class UserProtocolActivity extends BaseActivity {
    private TextView tv_content;
    private Loading_view mLoading_view;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        getToolbarTitle().setText("用户协议");
        tv_content = (TextView) findViewById(R.id.userpro_tv_content);
        mLoading_view = new Loading_view(this, R.style.CustomDialog);
        LoadProtocol();
    }

    /**
     * Sends no parameters; the callback parses the reply into UserProtocolBean with Gson.
     */
    private void LoadProtocol() {
        getSharedPreferences("logininfo", MODE_PRIVATE);
        String url = "http://parking.example:8234/ParkingMobileClient/GetUserAgreement";
        HashMap<String, Object> params = new HashMap<>();
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The dialog is dismissed before parsing, so it is already closed if Gson fails on
                // a malformed reply.
                mLoading_view.dismiss();
                UserProtocolBean resultBean = new Gson().fromJson(result, UserProtocolBean.class);
                // This endpoint reports success with ErrorNo "0", unlike the upload endpoints in
                // SetPicActivity, which use "1".
                if (resultBean.getErrorNo().equals("0")) {
                    // ResponseData comes with its HTML escaped; "&amp;" is unescaped last, so
                    // "&amp;lt;" only becomes "&lt;", which Html.fromHtml then shows as a literal
                    // "<" instead of opening a tag.
                    String str = resultBean.getResponseData().replace("&lt;", "<");
                    str=str.replace("&gt;",">");
                    str=str.replace("&amp;","&");
                    Spanned sped = Html.fromHtml(str);
                    tv_content.setText(sped);
                } else {
                    if (resultBean.getErrorNo().equals("-9999"))
                    {
                        ConfigParams.GotoLogin(getApplicationContext());
                    }
                    else{
                        Toast.makeText(getApplicationContext(), resultBean.getErrorInfo(), Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                mLoading_view.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userprotocol;
    }
}
