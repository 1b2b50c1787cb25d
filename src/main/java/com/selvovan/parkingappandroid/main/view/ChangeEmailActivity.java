/*
 * Lets the user replace the account email address. The address passed in by the caller is shown as
 * a hint, and the toolbar save action checks the new address, posts it with the login identifiers
 * stored in the "logininfo" preferences, and returns it to the caller. The network callback uses
 * the OldEmail field and the loading dialog created in SaveAction, and closes that dialog on every
 * outcome.
 */
package com.selvovan.parkingappandroid.main.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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

/*
 *	更改邮箱
 * */
public class ChangeEmailActivity extends BaseActivity{

	private TextView tv_save;
	private EditText et_email;
	private Intent mintent;
	/**
	 * Current address from the launching intent's "email" extra, or null if the caller sent none;
	 * it is used as the hint and sent as OldEmail.
	 */
	private String OldEmail;

	/**
	 * Created anew on each save attempt so the callback dismisses the dialog of the request it
	 * belongs to.
	 */
	private Loading_view mLoading_view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_changeemail;
	}

	private void initView(){
		getToolbarTitle().setText("更改邮箱");
		tv_save = getSubTitle();
		tv_save.setText("保存");
		tv_save.setVisibility(View.VISIBLE);
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SaveAction();
			}
		});
		et_email = (EditText)findViewById(R.id.changeemail_et_email);
		// Only the hint is set, so the field starts empty and the user must type the whole new
		// address.
		OldEmail = getIntent().getStringExtra("email");
		et_email.setHint(OldEmail);
	}
	
	/**
	 * The format check comes first; the stored identifiers are read and the request is sent only
	 * when JudgeType.isEmail accepts the trimmed text.
	 */
	private void SaveAction(){
		//校验邮箱格式
		if (!JudgeType.isEmail(et_email.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "邮箱格式不正确", Toast.LENGTH_SHORT).show();
		}
		else {
			//请求参数
			SharedPreferences sp = getSharedPreferences("logininfo", Context.MODE_PRIVATE);
			// Missing preference keys fall back to an empty string, so the request is still sent,
			// with blank identifiers.
			String WorkId = sp.getString("WorkId","");
			String UserOid = sp.getString("UserOID","");
			String NewEmail = et_email.getText().toString().trim();
			String url = "http://parking.example:8234/ParkingMobileClient/ReplaceParkingUserEmail";
			HashMap<String,Object> params = new HashMap<>();
			params.put("WorkID",WorkId);
			params.put("UserOID",UserOid);
			params.put("OldEmail",OldEmail);
			params.put("NewEmail",NewEmail);
			params.put("Operator","");

			mLoading_view = new Loading_view(this,R.style.CustomDialog);
			mLoading_view.show();
			NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
				@Override
				public void requestSuccess(String result) throws Exception {
					BaseResponseBean resultBean = new Gson().fromJson(result,BaseResponseBean.class);
					// Success needs both an error number of "1" and a true response flag; any
					// other reply shows the server's error text instead.
					if(resultBean.getErrorNo().equals("1") && resultBean.getResponseData()){
						Toast.makeText(getApplicationContext(),"修改邮箱成功",Toast.LENGTH_SHORT).show();
						mintent = new Intent();
						// The field is read again rather than reusing NewEmail, and the caller
						// receives the trimmed value under the same "email" key it passed in.
						mintent.putExtra("email",et_email.getText().toString().trim());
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
