/*
 * Shows the signed-in user's profile and sends each edit to its own screen. On creation, views are
 * bound and LoadInfo posts the stored WorkId and UserOID, then fills the avatar, name, phone and
 * email from the reply. Tapping a row or its arrow starts an editor with a request code.
 * onActivityResult copies the returned value into the view and, for avatar and name, sets a result
 * for the screen that opened this one. Logout asks for confirmation, posts the token and IDs,
 * clears the login preferences and opens the index screen.
 */
package com.selvovan.parkingappandroid.main.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.BaseResponseBean;
import com.selvovan.parkingappandroid.main.model.UserBean;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.NetRequest;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_username,tv_phonenum,tv_changepwd,tv_email;
    private Button btn_logout;
    private ImageView iv_headerimg,iv_right1,iv_right2,iv_right3,iv_right4,iv_right5;
    /**
     * Result code reported to the caller when the avatar changed; a name change reports RESULT_OK
     * instead, so the caller can tell the two apart by code.
     */
    private final int RESULT_IMG = 666;
    /**
     * Shared by every navigation and result step; each use assigns a new Intent, so nothing
     * carries over between actions.
     */
    private Intent mintent;
    /**
     * Created in LoadInfo and shown again by LogOffParkingUser, so logout relies on LoadInfo
     * having run first, which initView ensures.
     */
    private Loading_view mLoading_view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        getToolbarTitle().setText("个人信息");
        tv_username = (TextView) findViewById(R.id.personal_tv_username);
        tv_phonenum = (TextView) findViewById(R.id.personal_tv_phonenum);
        tv_changepwd = (TextView) findViewById(R.id.personal_tv_changepwd);
        tv_email = (TextView) findViewById(R.id.personal_tv_email);
        iv_headerimg = (ImageView) findViewById(R.id.personal_iv_headerimg);
        iv_right1 = (ImageView) findViewById(R.id.personal_iv_right1);
        iv_right2 = (ImageView) findViewById(R.id.personal_iv_right2);
        iv_right3 = (ImageView) findViewById(R.id.personal_iv_right3);
        iv_right4 = (ImageView) findViewById(R.id.personal_iv_right4);
        iv_right5 = (ImageView) findViewById(R.id.personal_iv_right5);
        btn_logout = (Button) findViewById(R.id.personal_btn_logout);
        // Text rows and their arrow icons share this listener; onClick maps each row and its arrow
        // to the same action.
        tv_username.setOnClickListener(this);
        tv_phonenum.setOnClickListener(this);
        tv_changepwd.setOnClickListener(this);
        tv_email.setOnClickListener(this);
        iv_headerimg.setOnClickListener(this);
        iv_right1.setOnClickListener(this);
        iv_right2.setOnClickListener(this);
        iv_right3.setOnClickListener(this);
        iv_right4.setOnClickListener(this);
        iv_right5.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        // Runs last so every view it fills is already bound when the reply arrives.
        LoadInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the launch methods below: 1 avatar, 2 user name, 3 phone, 5 email;
        // the password screen is started without a result, so code 4 never arrives here. Any
        // result other than RESULT_OK leaves the views unchanged.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
            RequestBuilder<Drawable> builder = Glide.with(this).load(data.getStringExtra("newheadimg"));
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.defaultsserface).error(R.mipmap.defaultsserface);
            // Memory and disk caching are both skipped, so the image is always loaded anew rather
            // than from a cached copy.
            builder.apply(options).apply(RequestOptions.bitmapTransform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(iv_headerimg);
            mintent = new Intent();
            mintent.putExtra("newheadimg",data.getStringExtra("newheadimg"));
            // setResult replaces any earlier result, so if avatar and name are both changed on
            // this screen, only the later change reaches the caller.
            setResult(RESULT_IMG,mintent);
        }else if(requestCode == 2 && resultCode == Activity.RESULT_OK) {
            tv_username.setText(data.getStringExtra("username"));
            mintent = new Intent();
            mintent.putExtra("username",tv_username.getText().toString());
            // The name is read back from the view to build the result; phone and email changes set
            // no result for the caller.
            setResult(RESULT_OK,mintent);
        }else if(requestCode == 3 && resultCode == Activity.RESULT_OK) {
            tv_phonenum.setText(data.getStringExtra("phonenum"));
        }else if(requestCode == 5 && resultCode == Activity.RESULT_OK) {
            tv_email.setText(data.getStringExtra("email"));
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts the stored login IDs to the profile endpoint and fills the views from the reply;
     * missing preferences are sent as empty strings.
     */
    private void LoadInfo(){
        SharedPreferences sp = getSharedPreferences("logininfo",Context.MODE_PRIVATE);
        String WorkId = sp.getString("WorkId","");
        String UserOid = sp.getString("UserOID","");
        String url = "http://parking.example:8234/ParkingMobileClient/GetParkingUserByUserOID";
        HashMap<String,Object> params = new HashMap<>();
        params.put("WorkID",WorkId);
        params.put("UserOID",UserOid);
        // Kept in the field so the logout request can show the same dialog later.
        mLoading_view = new Loading_view(this,R.style.CustomDialog);
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                UserBean resultBean = new Gson().fromJson(result,UserBean.class);
                // ErrorNo 1 means success; any other code toasts the server's ErrorInfo, and -9999
                // also sends the user to the login screen.
                if(resultBean.getErrorNo().equals("1")){
                    String headerImg = resultBean.getDataModel().getPersonalImage();
                    String userName = resultBean.getDataModel().getUserName();
                    String email = resultBean.getDataModel().getMail();
                    // The image name is appended to the image endpoint after the stored WorkId,
                    // e.g. WorkId W1 and image a.png give .../GetImageWithWorkID/W1/a.png; with no
                    // image name the view keeps its layout default.
                    if(headerImg!=null && !headerImg.equals("")){
                        String ImgUrl = "http://parking.example:8234/ParkingMobileClient/GetImageWithWorkID/"+sp.getString("WorkId","")+"/"+headerImg;
                        RequestBuilder<Drawable> builder = Glide.with(PersonalInfoActivity.this).load(ImgUrl);
                        RequestOptions options = new RequestOptions().placeholder(R.mipmap.parksign_circle).error(R.mipmap.parksign_circle);
                        builder.apply(options).apply(RequestOptions.bitmapTransform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(iv_headerimg);
                    }
                    // When no name is set, the row shows a fixed prefix followed by the phone
                    // number.
                    if(userName!=null && !userName.equals("")){
                        tv_username.setText(userName);
                    }else {
                        tv_username.setText("用户"+resultBean.getDataModel().getPhone());
                    }
                    tv_phonenum.setText(resultBean.getDataModel().getPhone());
                    // An empty email shows fixed placeholder text, which ChangeEmailAction later
                    // passes on as the current email.
                    if(email!=null && !email.equals("")){
                        tv_email.setText(resultBean.getDataModel().getMail());
                    }else {
                        tv_email.setText("暂未设置");
                    }
                }else {
                    Toast.makeText(getApplicationContext(),resultBean.getErrorInfo(),Toast.LENGTH_SHORT).show();
                    if(resultBean.getErrorNo().equals("-9999")){
                        mLoading_view.dismiss();
                        ConfigParams.GotoLogin(getApplicationContext());
                    }
                }
                // Reached on every path through the ErrorNo check; in the -9999 case dismiss was
                // already called before leaving for login.
                mLoading_view.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a transport failure the fields keep their layout defaults.
                Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                mLoading_view.dismiss();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void onClick(View view) {
        // Arrows 1 to 5 open avatar, name, phone, password and email in that order; the avatar
        // image shares arrow 1's action.
        switch (view.getId()){
            case R.id.personal_btn_logout:
                LogOutAction();
                break;
            case R.id.personal_iv_headerimg:
                ChangeHeaderImgAction();
                break;
            case R.id.personal_iv_right1:
                ChangeHeaderImgAction();
                break;
            case R.id.personal_iv_right2:
                ChangeUserNameAction();
                break;
            case R.id.personal_iv_right3:
                ChangePhoneNumAction();
                break;
            case R.id.personal_iv_right4:
                ChangePwdAction();
                break;
            case R.id.personal_iv_right5:
                ChangeEmailAction();
                break;
            case R.id.personal_tv_changepwd:
                ChangePwdAction();
                break;
            case R.id.personal_tv_email:
                ChangeEmailAction();
                break;
            case R.id.personal_tv_phonenum:
                ChangePhoneNumAction();
                break;
            case R.id.personal_tv_username:
                ChangeUserNameAction();
                break;
        }
    }

    /**
     * 修改邮箱的跳转
     */
    private void ChangeEmailAction() {
        // Sends the email text currently shown, placeholder included; the reply arrives under
        // request code 5.
        mintent = new Intent();
        mintent.setClass(PersonalInfoActivity.this,ChangeEmailActivity.class);
        mintent.putExtra("email",tv_email.getText().toString());
        startActivityForResult(mintent,5);
    }

    /**
     * 修改密码跳转
     */
    private void ChangePwdAction() {
        // Started without a result, so nothing on this screen updates after a password change.
        mintent = new Intent();
        mintent.setClass(PersonalInfoActivity.this,ChangePasswordActivity.class);
        startActivity(mintent);
    }

    /**
     * 修改手机号跳转
     */
    private void ChangePhoneNumAction() {
        // Sends the shown phone number; the new one comes back under request code 3.
        mintent = new Intent();
        mintent.setClass(PersonalInfoActivity.this,ChangePhoneActivity.class);
        mintent.putExtra("phonenum",tv_phonenum.getText().toString());
        startActivityForResult(mintent,3);
    }

    /**
     * 设置头像跳转
     */
    private void ChangeHeaderImgAction() {
        // Opens the picture screen with setpictype 1 under request code 1, which onActivityResult
        // handles as an avatar change.
        mintent = new Intent();
        mintent.setClass(PersonalInfoActivity.this,SetPicActivity.class);
        mintent.putExtra("setpictype","1");
        startActivityForResult(mintent,1);
    }

    /**
     * 以类型2打开图片设置页
     */
    private void TestLicense() {
        // Also uses request code 1, so its result is handled exactly like an avatar change.
        mintent = new Intent();
        mintent.setClass(PersonalInfoActivity.this,SetPicActivity.class);
        mintent.putExtra("setpictype","2");
        startActivityForResult(mintent,1);
    }

    /**
     * 修改用户名跳转
     */
    private void ChangeUserNameAction() {
        // Sends the shown name, which may be the prefix-plus-phone fallback; the reply arrives
        // under request code 2.
        mintent = new Intent();
        mintent.setClass(PersonalInfoActivity.this,ChangeUserNameActivity.class);
        mintent.putExtra("username",tv_username.getText().toString());
        startActivityForResult(mintent,2);
    }

    /**
     * 退出登录
     */
    private void LogOutAction() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认退出吗?");
        // The empty listener only lets the dialog close; the dialog dismisses itself on either
        // button.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                LogOffParkingUser();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // AlertDialog creates its buttons during show(), so getButton is called only afterwards;
        // before show it would return null.
        Button btnPos =dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button btnNeg =dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnPos.setTextColor(getResources().getColor(R.color.black));
        btnNeg.setTextColor(getResources().getColor(R.color.grey));

    }

    /**
     * 退出登录请求网络
     */
    private void LogOffParkingUser(){
        // Sends the token from the separate tokeninfo preferences together with the IDs from
        // logininfo.
        final SharedPreferences sp = getSharedPreferences("logininfo",Context.MODE_PRIVATE);
        String url = "http://parking.example:8234/ParkingMobileClient/LogOffParkingUser";
        HashMap<String,Object> params = new HashMap<>();
        params.put("Token",getSharedPreferences("tokeninfo",Context.MODE_PRIVATE).getString("token",""));
        params.put("UserOID",sp.getString("UserOID",""));
        params.put("WorkID",sp.getString("WorkId",""));
        // Reuses the dialog created by LoadInfo.
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                BaseResponseBean resultBean = new Gson().fromJson(result,BaseResponseBean.class);
                if(resultBean.getErrorNo().equals("1")){
                    //退出成功
                    SharedPreferences sp = getSharedPreferences("logininfo",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.clear();
                    editor.apply();
                    //跳转首页并携带关闭类型
                    Intent intent = new Intent(PersonalInfoActivity.this,IndexActivity.class);
                    intent.putExtra("closeType",1);
                    startActivity(intent);
                }else if(resultBean.getErrorNo().equals("-9999")){
                    // Unlike LoadInfo, -9999 here goes to login without showing the server's
                    // message.
                    ConfigParams.GotoLogin(PersonalInfoActivity.this);

                }else {
                    Toast.makeText(getApplicationContext(),resultBean.getErrorInfo(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mLoading_view.dismiss();
                Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
