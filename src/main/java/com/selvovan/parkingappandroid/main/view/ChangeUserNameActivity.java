/*
 * Lets the user rename their account. The toolbar save action posts the typed name with the login
 * identifiers from the "logininfo" preferences and returns the name to the caller on success. The
 * old name from the intent is shown only as a hint. The network callback closes the loading dialog
 * that SaveAction opened on every outcome.
 */
package com.selvovan.parkingappandroid.main.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.BaseResponseBean;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.NetRequest;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/*
 *	更改用户名
 * */
public class ChangeUserNameActivity extends BaseActivity {

	private EditText et_username;
	private TextView tv_save;
	/**
	 * Result intent built only after the server confirms the change.
	 */
	private Intent mintent;

	private Loading_view mLoading_view;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_changeusername;
	}

	private void initView(){
		getToolbarTitle().setText("更改用户名");
		tv_save = getSubTitle();
		tv_save.setText("保存");
		tv_save.setVisibility(View.VISIBLE);
		// The save text in the toolbar is the only trigger for the request.
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SaveAction();
			}
		});
		et_username = (EditText)findViewById(R.id.changename_et_username);
		//获取原用户名显示在编辑框中
		et_username.setHint(getIntent().getStringExtra("username"));
	}
	
	private void SaveAction(){
		//请求参数
		SharedPreferences sp = getSharedPreferences("logininfo", Context.MODE_PRIVATE);
		String WorkId = sp.getString("WorkId","");
		String UserOid = sp.getString("UserOID","");
		// The name is not trimmed, so leading and trailing spaces are sent and returned as typed,
		// and a name of only spaces passes the empty check.
		String UserName = et_username.getText().toString();
		// Only an empty field is rejected here, and the identifiers above are read before this
		// check.
		if (UserName.length()==0) {
			Toast.makeText(getApplicationContext(),"请输入用户名",Toast.LENGTH_SHORT).show();
			return;
		}
		String url = "http://parking.example:8234/ParkingMobileClient/ReplaceParkingUserUserName";
		HashMap<String,Object> params = new HashMap<>();
		params.put("WorkID",WorkId);
		params.put("UserOID",UserOid);
		params.put("UserName",UserName);
		// Operator is always sent as an empty string.
		params.put("Operator","");
		mLoading_view = new Loading_view(this,R.style.CustomDialog);
		mLoading_view.show();
		NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
			@Override
			public void requestSuccess(String result) throws Exception {
				BaseResponseBean resultBean = new Gson().fromJson(result,BaseResponseBean.class);
				// Success needs both error number "1" and a true response flag.
				if(resultBean.getErrorNo().equals("1") && resultBean.getResponseData()){
                    Toast.makeText(getApplicationContext(),"保存用户名成功",Toast.LENGTH_SHORT).show();
                    mintent = new Intent();
                    // The caller receives the name under the same "username" key it used to supply
                    // the hint.
                    mintent.putExtra("username",et_username.getText().toString());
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
