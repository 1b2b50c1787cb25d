/*
 * Lets the user change the phone number on the account, with an optional SMS code. initView shows
 * the current number from the intent and asks CheckSMSVerification whether codes are required,
 * hiding the code row when they are not. The confirm button checks the input and posts the new
 * number and code with the stored login identifiers, and returns the number to the caller on
 * success. The code button only locks itself for a ten-second countdown.
 */
package com.selvovan.parkingappandroid.main.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.BaseResponseBean;
import com.selvovan.parkingappandroid.main.utils.CheckSMSVerification;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.JudgeType;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.NetRequest;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

public class ChangePhoneActivity extends BaseActivity implements OnClickListener{
	private Button btn_sure,btn_code;
	private EditText et_NewNum,et_Code;
	private TextView tv_Original,tv_code;
	/**
	 * Set once in initView and read by ChangePhoneAction, so the code field is required only when
	 * verification is on.
	 */
	private Boolean NeedSMSVerification = false;

	private Loading_view mLoading_view;
	private View changephone_view3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView(){
		getToolbarTitle().setText("更换手机号");
		tv_Original = (TextView)findViewById(R.id.changephone_tv_phonenum);
		et_NewNum = (EditText)findViewById(R.id.changephone_et_newphone);
		et_Code = (EditText)findViewById(R.id.changephone_et_code);
		btn_code = (Button)findViewById(R.id.changephone_btn_code);
		btn_sure = (Button)findViewById(R.id.changephone_btn_sure);
		tv_code = (TextView)findViewById(R.id.changephone_tv_code);
		// Divider in the code row, hidden together with the code label, field and button.
		changephone_view3 = findViewById(R.id.changephone_view3);
		btn_code.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		tv_Original.setText(getIntent().getStringExtra("phonenum"));
		//判断是否开启短信验证功能
		NeedSMSVerification = CheckSMSVerification.CheckSMSVerificationAction();
		// Hiding all four views removes the whole code row, and ChangePhoneAction then skips the
		// code check.
		if (!NeedSMSVerification) {
			tv_code.setVisibility(View.GONE);
			et_Code.setVisibility(View.GONE);
			btn_code.setVisibility(View.GONE);
			changephone_view3.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_changephone;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.changephone_btn_code:
				GetCodeAction();
				break;
			case R.id.changephone_btn_sure:
				ChangePhoneAction();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Checks run in order: number present, code present if required, then number format, and each
	 * failure shows one toast and stops.
	 */
	private void ChangePhoneAction(){
		//判断手机号和验证码是否为空
		if (et_NewNum.getText().toString().length()==0) {
			Toast.makeText(getApplicationContext(), "请填写新手机号", Toast.LENGTH_SHORT).show();
		}
		else if((et_Code.getText().toString().length()==0)&&(NeedSMSVerification)) {
			Toast.makeText(getApplicationContext(), "请填写验证码", Toast.LENGTH_SHORT).show();
		}
		else {
			//校验手机号正确性
			if (!JudgeType.isMobile(et_NewNum.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "新手机号码格式不正确", Toast.LENGTH_SHORT).show();
			}
			else {
				SharedPreferences sp = getSharedPreferences("logininfo", Context.MODE_PRIVATE);
				String url = "http://parking.example:8234/ParkingMobileClient/ReplaceParkingUserPhone";
				HashMap<String,Object> params = new HashMap<>();
				params.put("WorkID",sp.getString("WorkId",""));
				params.put("UserOID",sp.getString("UserOID",""));
				params.put("NewPhone",et_NewNum.getText().toString().trim());
				// The code is sent untrimmed and is sent even when verification is off, which
				// makes it an empty string in that case.
				params.put("VerificationCode",et_Code.getText().toString());
				params.put("Operator","");
				mLoading_view = new Loading_view(this,R.style.CustomDialog);
				mLoading_view.show();
				NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
					@Override
					public void requestSuccess(String result) throws Exception {
						BaseResponseBean resultBean = new Gson().fromJson(result,BaseResponseBean.class);
						// equals(true) compares the response flag as an object, unlike the
						// unboxing test used on the other screens.
						if(resultBean.getErrorNo().equals("1") && resultBean.getResponseData().equals(true)){
							Toast.makeText(getApplicationContext(),"修改手机号成功",Toast.LENGTH_SHORT).show();
							Intent mintent = new Intent();
							// The trimmed number goes back to the caller under the same "phonenum"
							// key it used to pass the old number.
							mintent.putExtra("phonenum",et_NewNum.getText().toString().trim());
							setResult(RESULT_OK,mintent);
							finish();
						}
						else{
							Toast.makeText(getApplicationContext(),resultBean.getErrorInfo(),Toast.LENGTH_SHORT).show();
							//登录失效，重新登录
							if (resultBean.getErrorNo().equals("-9999")) {
								mLoading_view.dismiss();
								ConfigParams.GotoLogin(getApplicationContext());
							}
						}
						mLoading_view.dismiss();
					}

					@Override
					public void requestFailure(Request request, IOException e) {
						Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
						mLoading_view.dismiss();
					}
				});
			}
		}
	}
	
	/**
	 * Disables the button and greys it out until the countdown ends, so it cannot be tapped again
	 * while the timer runs.
	 */
	private void GetCodeAction(){
		btn_code.setEnabled(false);
        btn_code.setBackgroundResource(R.color.enablebtn_color);

        // A ten-second countdown with a tick every second; the timer is not stored anywhere, so
        // nothing cancels it.
        CountDownTimer timer = new CountDownTimer(10000, 1000) {
            // 倒计时过程调用
            @Override
            public void onTick(long l) {
                // Integer division truncates, so 9,980 ms remaining shows "9秒".
                btn_code.setText(l / 1000 + "秒");
            }
            // 倒计时结束调用
            @Override
            public void onFinish() {
                // At the end the button is enabled again, gets its theme colour back and offers a
                // retry label.
                btn_code.setText("重新获取");
                btn_code.setEnabled(true);
                btn_code.setBackgroundResource(R.color.colorMainTheme);
            }
        };
        timer.start();
	}
}
