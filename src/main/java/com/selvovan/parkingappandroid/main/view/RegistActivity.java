/*
 * Runs the registration screen. On creation it binds the phone, password, confirmation and code
 * fields, then asks CheckSMSVerification whether a code is needed and hides the code row if it is
 * not. Clicks go through onClick to RegistAction, GetCodeAction, finish or the user protocol page.
 * RegistAction checks the form locally in a fixed order, then posts the fields as JSON. A loading
 * dialog stays up until the callback parses a BaseResponseBean and either closes the screen or
 * shows the server's message.
 */
package com.selvovan.parkingappandroid.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.BaseResponseBean;
import com.selvovan.parkingappandroid.main.utils.CheckSMSVerification;
import com.selvovan.parkingappandroid.main.utils.JudgeType;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.NetRequest;
import com.selvovan.parkingappandroid.main.utils.StatusBarUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 注册页面
 */

public class RegistActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn_regist,//注册按钮
            btn_code;//获取验证码按钮
    private EditText et_account,//账号输入框
            et_pwd,//密码输入框
            et_pwd_sure,//再次输入密码
            et_code;//验证码输入框
    private TextView tv_accept;//用户协议文本框
    private CheckBox cb_accept;//同意用户协议多选框
    private ImageView iv_back;//退出按钮
    private ConstraintLayout cl_codeline;//短信验证码辅助布局
    private Loading_view mLoadingView;//加载框
    /**
     * Set once in initView. RegistAction reads it to decide whether an empty code field blocks
     * submission.
     */
    private Boolean NeedSMSVerification = false;//是否需要验证码验证

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_regist);
        StatusBarUtil.StatusBarLightMode(this);

        // Must run after setContentView, because findViewById looks up views in the layout that
        // has just been set.
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {

        btn_regist = (Button) findViewById(R.id.regist_btn_regist);
        btn_code = (Button) findViewById(R.id.regist_btn_getcode);
        et_account = (EditText) findViewById(R.id.regist_et_account);
        et_pwd = (EditText) findViewById(R.id.regist_et_pwd);
        et_code = (EditText) findViewById(R.id.regist_et_code);
        tv_accept = (TextView) findViewById(R.id.tv_accept);
        cb_accept = (CheckBox) findViewById(R.id.regist_cb_accept);
        iv_back = (ImageView) findViewById(R.id.regist_iv_backicon);
        cl_codeline = (ConstraintLayout) findViewById(R.id.cl_regist3);
        et_pwd_sure = (EditText) findViewById(R.id.regist_et_pwd_sure);

        btn_regist.setOnClickListener(this);
        btn_code.setOnClickListener(this);
        tv_accept.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        //返回是否需要短信验证
        NeedSMSVerification = CheckSMSVerification.CheckSMSVerificationAction();
        if (!NeedSMSVerification) { //如果不需要验证则隐藏验证码区域
            // INVISIBLE keeps the row's space in the layout, so the views around it do not move.
            // The code field stays bound and is still sent with the request.
            cl_codeline.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View view) {

        // Only the four views given this listener in initView reach here. The checkbox has no
        // listener and is only read when the user submits.
        switch (view.getId()) {

            case R.id.regist_btn_regist://注册

                RegistAction();

                break;

            case R.id.regist_btn_getcode://获取验证码

                GetCodeAction();

                break;

            case R.id.regist_iv_backicon://退出页面

                finish();

                break;

            case R.id.tv_accept://阅读用户协议页面

                startActivity(new Intent(this, UserProtocolActivity.class));

                break;

            default:
                break;
        }

    }

    /**
     * 获取手机验证码功能
     */
    private void GetCodeAction() {
        // Disabling the button and swapping its background block repeat taps until onFinish
        // restores both after the 10 second countdown.
        btn_code.setEnabled(false);
        btn_code.setBackgroundResource(R.drawable.enablebt_shape);
        // Lasts 10000 ms and ticks about every 1000 ms on the main thread, so the button can be
        // updated directly in the callbacks.
        CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds the remaining time down; for example, 8600 ms shows
                // "8秒".
                btn_code.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                //完成处理
                btn_code.setText("重新获取");
                btn_code.setEnabled(true);
                btn_code.setBackgroundResource(R.drawable.bt_shape);
            }
        };
        countDownTimer.start();
    }

    /**
     * 注册功能
     */
    private void RegistAction() {

        // The checks stop at the first failure and show a toast, so each later check can rely on
        // the earlier ones. For example, the phone and password format checks only ever see
        // non-empty fields with the terms accepted.
        if (et_account.getText().toString().length() == 0 || et_pwd.getText().toString().length() == 0) {
            Toast.makeText(this.getApplicationContext(), "请输入手机号和密码", Toast.LENGTH_SHORT).show();
            return;
        } else if (et_code.getText().toString().length() == 0  && NeedSMSVerification) { //当需要短信验证时候判断
            Toast.makeText(this.getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        } else if (!et_pwd_sure.getText().toString().equals(et_pwd.getText().toString())) {
            Toast.makeText(this.getApplicationContext(),"两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        } else if (!cb_accept.isChecked()) {
            Toast.makeText(this.getApplicationContext(), "请先阅读并接受协议", Toast.LENGTH_SHORT).show();
            return;
        } else if (!JudgeType.isMobile(et_account.getText().toString())) {
            Toast.makeText(getApplicationContext(), "手机号格式错误", Toast.LENGTH_SHORT).show();
            return;
        } else if (!JudgeType.judgePwd(et_pwd.getText().toString())) {
            Toast.makeText(getApplicationContext(), "密码不能为纯数字或纯字母", Toast.LENGTH_SHORT).show();
            return;
        }

        //接口url
        String url = "http://api.example:8234/ParkingMobileClient/RegisteredParkingUser";

        //参数
        HashMap<String, Object> params = new HashMap<>();
        params.put("Phone", et_account.getText().toString());
        params.put("Password", et_pwd.getText().toString());
        // The code is sent even when its row is hidden. In that case it is whatever the field
        // holds, normally an empty string.
        params.put("VerificationCode", et_code.getText().toString());

        // A new dialog is built for each submission and dismissed in both callbacks, so it does
        // not stay up after a response or a network error.
        mLoadingView = new Loading_view(this, R.style.CustomDialog);
        mLoadingView.show();

        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                mLoadingView.dismiss();
                Gson gson = new Gson();
                BaseResponseBean resultBean = gson.fromJson(result, BaseResponseBean.class);

                // Only ErrorNo "1" counts as success. Any other value shows the server's ErrorInfo
                // and keeps the form open so the user can correct it and retry.
                if (resultBean.getErrorNo().equals("1")) {

                    Toast.makeText(getApplicationContext(), "注册成功!", Toast.LENGTH_SHORT).show();

                    finish();

                } else {
                    Toast.makeText(getApplicationContext(), resultBean.getErrorInfo(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The form keeps its contents, so the user can simply tap register again.
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                mLoadingView.dismiss();
            }
        });

    }

}
