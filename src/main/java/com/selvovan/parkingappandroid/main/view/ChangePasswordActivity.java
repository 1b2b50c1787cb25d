/*
 * Lets a logged-in user change their password. The button handler checks the three fields in turn
 * and posts the old and new passwords with the stored login identifiers. On a confirmed success it
 * wipes the saved login data and opens IndexActivity, and on other replies it shows the server's
 * message. The loading dialog shown before the request is closed in both callbacks.
 */
package com.selvovan.parkingappandroid.main.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.BaseResponseBean;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.JudgeType;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.NetRequest;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

public class ChangePasswordActivity extends BaseActivity implements OnClickListener{
	private Button btn_surechange;
	/**
	 * Fields for the original password, the new password and its repeat; all three are read
	 * trimmed.
	 */
	private EditText et_originalpwd,et_newpwd,et_surepwd;

	private Loading_view mLoading_view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView(){
		getToolbarTitle().setText("更改密码");
		btn_surechange = (Button)findViewById(R.id.changepwd_btn_sure);
		et_originalpwd = (EditText)findViewById(R.id.changepwd_et_originalpwd);
		et_newpwd = (EditText)findViewById(R.id.changepwd_et_newpwd);
		et_surepwd = (EditText)findViewById(R.id.changepwd_et_surepwd);
		btn_surechange.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_changepassword;
	}

	@Override
	public void onClick(View view) {
		// The button is the only registered click source, so every other id is ignored.
		switch (view.getId()) {
		case R.id.changepwd_btn_sure:
			ChangePwdAction();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The checks run in a fixed order (all filled, password rule, both new entries equal), and
	 * each failure shows one toast and stops before any request is made.
	 */
	private void ChangePwdAction(){
		// A field holding only spaces counts as empty because the text is trimmed before the
		// comparison.
		if (et_originalpwd.getText().toString().trim().equals("")||et_newpwd.getText().toString().trim().equals("")||
				et_surepwd.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "各项均需填写", Toast.LENGTH_SHORT).show();
		}
		else {
			// JudgeType.judgePwd decides the rule; the toast text says it rejects passwords made
			// only of digits or only of letters.
			if (!JudgeType.judgePwd(et_newpwd.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "密码不能为纯数字或纯字母", Toast.LENGTH_SHORT).show();
			}
			else {
				// The repeat is compared only after the new password has passed the rule, so a
				// mismatch is reported last.
				if (!et_newpwd.getText().toString().trim().equals(et_surepwd.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "输入的两次新密码不一致", Toast.LENGTH_SHORT).show();
				}
				else {
					//修改密码
					SharedPreferences sp = getSharedPreferences("logininfo", Context.MODE_PRIVATE);
					String url = "http://parking.example:8234/ParkingMobileClient/ReplaceParkingUserPassword";
					HashMap<String,Object> params = new HashMap<>();
					// The identifiers come from the same "logininfo" store that is cleared after a
					// successful change.
					params.put("WorkID",sp.getString("WorkId",""));
					params.put("UserOID",sp.getString("UserOID",""));
					// The old password is sent as typed (trimmed), so the server, not the app,
					// decides whether it is correct.
					params.put("OldPassword",et_originalpwd.getText().toString().trim());
					params.put("NewPassword",et_newpwd.getText().toString().trim());
					params.put("Operator","");
					mLoading_view = new Loading_view(this,R.style.CustomDialog);
					mLoading_view.show();
					NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
						@Override
						public void requestSuccess(String result) throws Exception {
							BaseResponseBean resultBean = new Gson().fromJson(result,BaseResponseBean.class);
							// Success needs both error number "1" and a true response flag.
							if(resultBean.getErrorNo().equals("1") && resultBean.getResponseData()){
								Toast.makeText(getApplicationContext(),"修改密码成功",Toast.LENGTH_SHORT).show();
								//清空本地登录信息
								SharedPreferences sp = getSharedPreferences("logininfo", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								// clear removes every key in "logininfo", including WorkId and
								// UserOID, so later requests on other screens send blank
								// identifiers until the user logs in again.
								editor.clear();
								editor.apply();
								//跳转至首页
								Intent intent = new Intent(ChangePasswordActivity.this,IndexActivity.class);
								// IndexActivity receives closeType 1 to tell it how it was opened.
								intent.putExtra("closeType",1);
								startActivity(intent);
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
	}
}
