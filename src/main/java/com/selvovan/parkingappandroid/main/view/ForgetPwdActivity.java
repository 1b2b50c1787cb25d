/*
 * Resets an account password from a phone number, a new password and an optional SMS code. On
 * start it asks CheckSMSVerification whether a code is required, and the answer both hides the
 * code area and decides whether an empty code blocks the reset. The reset validates the input
 * locally in a fixed order, then POSTs it and closes the screen only when the server confirms. The
 * code button only runs a ten-second countdown, which is cancelled in onDestroy.
 */
package com.selvovan.parkingappandroid.main.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

/* 忘记密码界面 */

public class ForgetPwdActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_account, et_pwd, et_code;
    private Button btn_code, btn_reset;
    private ImageView iv_back;
    private ConstraintLayout cl_forgetpwd;

    private Loading_view mLoadingView;//加载动画
    /**
     * Checked in ResetAction. When it is false, an empty verification code is allowed through.
     */
    private Boolean NeedSMSVerification = false;  //标志位，判断是否需要短信验证，默认不需要
    /**
     * Kept in a field so onDestroy can cancel the countdown.
     */
    private CountDownTimer mTimer;//获取验证码倒计时


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);

        StatusBarUtil.StatusBarLightMode(this);

        initView();
    }

    private void initView() {
        btn_code = (Button) findViewById(R.id.reset_btn_getcode);
        et_account = (EditText) findViewById(R.id.reset_et_account);
        et_pwd = (EditText) findViewById(R.id.reset_et_pwd);
        et_code = (EditText) findViewById(R.id.reset_et_code);
        btn_reset = (Button) findViewById(R.id.forgetpwd_btn_reset);
        iv_back = (ImageView) findViewById(R.id.reset_iv_backicon);
        cl_forgetpwd = (ConstraintLayout) findViewById(R.id.cl_forgetpwd3);

        mLoadingView = new Loading_view(this, R.style.CustomDialog);

        btn_code.setOnClickListener(this);
        btn_reset.setOnClickListener(this);
        iv_back.setOnClickListener(this);


        //获取是否需要短信验证的标志位
        NeedSMSVerification = CheckSMSVerification.CheckSMSVerificationAction();
        // INVISIBLE hides the code area but keeps its space in the layout.
        if (!NeedSMSVerification)
            cl_forgetpwd.setVisibility(View.INVISIBLE);//不需要短信验证时,布局置为不可见
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reset_btn_getcode:
                GetCodeAction();
                break;
            case R.id.forgetpwd_btn_reset:
                ResetAction();
                break;
            case R.id.reset_iv_backicon:
                finish();
                break;
            default:
                break;
        }
    }

    private void ResetAction() {
        // Checks stop at the first failure: empty phone or password, then a missing code when one
        // is needed, then phone format, then password rule. For example, an empty phone reports
        // that first even if the password is also invalid.
        if (et_account.getText().toString().length() == 0
                || et_pwd.getText().toString().length() == 0
                ) {
            Toast.makeText(getApplicationContext(), "请输入手机号和密码", Toast.LENGTH_SHORT).show();

        } else if (et_code.getText().toString().length() == 0 && NeedSMSVerification) {
            // The code is required only when SMS verification is on.
            Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();

        } else if (!JudgeType.isMobile(et_account.getText().toString())) {
            Toast.makeText(getApplicationContext(), "手机号格式错误", Toast.LENGTH_SHORT).show();
        } else if (!JudgeType.judgePwd(et_pwd.getText().toString())) {
            Toast.makeText(getApplicationContext(), "密码不能为纯数字或纯字母", Toast.LENGTH_SHORT).show();
        } else {
            String url = "http://parking.example:8234/ParkingMobileClient/ResetParkingUserPassword";
            HashMap<String, Object> params = new HashMap<>();
            params.put("Phone", et_account.getText().toString().trim());
            params.put("NewPassword", et_pwd.getText().toString().trim());
            // The code is sent even when it is empty, which is the case when verification is off.
            params.put("VerificationCode", et_code.getText().toString().trim());
            mLoadingView.show();
            NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
                @Override
                public void requestSuccess(String result) throws Exception {

                    // The dialog is closed before parsing, so it is gone whatever the reply
                    // contains.
                    mLoadingView.dismiss();
                    BaseResponseBean resultBean = new Gson().fromJson(result, BaseResponseBean.class);
                    // Both an error number of "1" and a true response are required. Otherwise the
                    // server's error text is shown and the screen stays open.
                    if (resultBean.getErrorNo().equals("1") && resultBean.getResponseData().equals(true)) {
                        Toast.makeText(getApplicationContext(), "重置密码成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), resultBean.getErrorInfo(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                    mLoadingView.dismiss();
                    Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /*获取验证码按钮倒计时*/
    private void GetCodeAction() {
        // The button is disabled for the countdown so repeated taps cannot start overlapping
        // timers.
        btn_code.setEnabled(false);
        btn_code.setBackgroundResource(R.drawable.enablebt_shape);
        // The countdown runs for 10000 ms and ticks every 1000 ms.
        mTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates. For example, 4500 ms left shows "4秒".
                btn_code.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button offers "重新获取" and is enabled again with its
                // normal background.
                btn_code.setText("重新获取");
                btn_code.setEnabled(true);
                btn_code.setBackgroundResource(R.drawable.bt_shape);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further onTick and onFinish calls from touching the button
        // after the activity is gone.
        if (mTimer != null)
            mTimer.cancel();
        super.onDestroy();
    }

}
