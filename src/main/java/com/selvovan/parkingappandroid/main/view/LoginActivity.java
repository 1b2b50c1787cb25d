/*
 * Login screen that checks that account and password are filled, posts them with the stored push
 * token to the login endpoint, and on success opens the home screen and records the session in the
 * "logininfo" preferences. It also toggles password visibility and links to the forgot-password
 * and registration screens. The token comes from the "tokeninfo" preferences that the push
 * receiver writes, so a login before push registration sends an empty token. A Loading_view dialog
 * covers the request and is dismissed in both the success and failure callbacks.
 */
package com.selvovan.parkingappandroid.main.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.UserBean;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.NetRequest;
import com.selvovan.parkingappandroid.main.utils.StatusBarUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
	private EditText et_account;
	private EditText et_pwd;
	private ImageView iv_eye;
	private TextView tv_forgetpwd;
	private TextView tv_regist;
	private Button btn_login;

	/**
	 * Tracks whether the password is currently readable; it starts false to match the masking set
	 * in initView.
	 */
	private Boolean showPwd = false;
	private Intent mintent;
	private Loading_view mLoading_view;

	private SharedPreferences.Editor speditor;
	private SharedPreferences spref;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		StatusBarUtil.StatusBarLightMode(this);
		initView();	
	}
	
	private void initView(){
		et_account = (EditText) findViewById(R.id.login_et_account);
		et_pwd = (EditText) findViewById(R.id.login_et_pwd);
		iv_eye = (ImageView) findViewById(R.id.login_iv_eyeclose);
		tv_forgetpwd = (TextView) findViewById(R.id.login_tv_forgetpwd);
		tv_regist = (TextView) findViewById(R.id.regist);
		btn_login = (Button) findViewById(R.id.btn_login);

		iv_eye.setOnClickListener(this);
		tv_forgetpwd.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		tv_regist.setOnClickListener(this);

		// The password field starts masked.
		et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.btn_login:
				LoginAction();
				break;
			case R.id.login_iv_eyeclose:
		        // Each tap flips the state, swaps icon and transformation, and moves the cursor
		        // back to the end of the text so typing continues where it left off.
		        if(showPwd){
		        	iv_eye.setImageDrawable(getResources().getDrawable(R.mipmap.eyeinvisible));
		            et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		            et_pwd.setSelection(et_pwd.getText().length());
		            showPwd = false;
		        }else{
		        	iv_eye.setImageDrawable(getResources().getDrawable(R.mipmap.eyevisible));
		            et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		            et_pwd.setSelection(et_pwd.getText().length());
		            showPwd = true;
		        }
				break;
	        case R.id.login_tv_forgetpwd:
	        	mintent = new Intent(this,ForgetPwdActivity.class);
	        	startActivity(mintent);
				break;
	        case R.id.regist:
				mintent = new Intent();
				mintent.setClass(this,RegistActivity.class);
				startActivity(mintent);
				break;
	        default:
	        	break;
		}
	}

	// 登录动作
	private void LoginAction(){
		// Either field being empty stops the login with a toast, before any network call or
		// dialog.
		if(et_account.getText().toString().length()==0 | et_pwd.getText().toString().length()==0){
			Toast.makeText(getApplicationContext(),"请输入账号,密码",Toast.LENGTH_SHORT).show();
		}else{
			String url = "http://api.parking.example:8234/ParkingMobileClient/LoginParkingUser";
			HashMap<String, Object> params = new HashMap<>();
			SharedPreferences sp = getSharedPreferences("tokeninfo",MODE_PRIVATE);
			// Falls back to "" when the push receiver has not yet stored a registration token.
			params.put("Token", sp.getString("token",""));
			params.put("UserID",et_account.getText().toString());
			params.put("Password",et_pwd.getText().toString());
			// Shown before the request starts; each callback path below dismisses it.
			mLoading_view = new Loading_view(this,R.style.CustomDialog);
			mLoading_view.show();
			NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
				@Override
				public void requestSuccess(String result) throws Exception {
					UserBean resultBean = new Gson().fromJson(result, UserBean.class);
					// ErrorNo "1" means success; any other value shows the server's ErrorInfo text
					// and leaves the user on this screen.
					if(resultBean.getErrorNo().equals("1")){
						mintent = new Intent();
						mintent.setClass(LoginActivity.this,IndexActivity.class);
						startActivity(mintent);
						spref = getSharedPreferences("logininfo",MODE_PRIVATE);
						speditor = spref.edit();
						// The account, login flag and the user ids from the response's DataModel
						// are saved, and any stored "pwd" entry is removed, so the password is not
						// kept in preferences.
						speditor.putString("account",et_account.getText().toString());
						speditor.remove("pwd");
						speditor.putBoolean("isloggedin",true);
						speditor.putString("UserOID",resultBean.getDataModel().getUserOID());
						speditor.putString("WorkId",resultBean.getDataModel().getWorkID());
						// apply writes the preferences in the background without blocking the
						// callback.
						speditor.apply();
						finish();
					}else {
						Toast.makeText(getApplicationContext(),resultBean.getErrorInfo(),Toast.LENGTH_SHORT).show();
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


	/**
	 * Shows the loading dialog and dismisses it 3000 ms later on its own, with no link to any
	 * request.
	 */
	public void loading(){
		mLoading_view = new Loading_view(this,R.style.CustomDialog);

		mLoading_view.show();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mLoading_view.dismiss();
			}
		}, 3000);	
	}
}
