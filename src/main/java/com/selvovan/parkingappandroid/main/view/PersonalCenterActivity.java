package com.selvovan.parkingappandroid.main.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.UserBean;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.NetRequest;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

//个人中心：进入各个个人界面
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_PERSONALINFO = 1;
    private static final int RESULT_IMG = 666;
    private static final String IMAGE_URL = "http://parking.example:8234/ParkingMobileClient/GetImageWithWorkID/";

    private ImageView iv_headImg;
    private TextView tv_userName;
    private SharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText("个人中心");
        sp = getSharedPreferences(ConfigParams.LOGIN_INFO, Context.MODE_PRIVATE);
        iv_headImg = (ImageView) findViewById(R.id.pcenter_iv_headimg);
        tv_userName = (TextView) findViewById(R.id.pcenter_tv_username);
        int[] entries = {R.id.pcenter_tv_personalinfo, R.id.pcenter_tv_mycar, R.id.pcenter_tv_wallet,
                R.id.pcenter_tv_parkrecord, R.id.pcenter_tv_reservation, R.id.pcenter_tv_billrecord,
                R.id.pcenter_tv_message, R.id.pcenter_tv_collection};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
        LoadUserInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personalcenter;
    }

    private void LoadUserInfo() {
        String url = "http://parking.example:8234/ParkingMobileClient/GetParkingUserByUserOID";
        HashMap<String, Object> params = new HashMap<>();
        params.put("WorkID", sp.getString(ConfigParams.WORK_ID, ""));
        params.put("UserOID", sp.getString(ConfigParams.USER_OID, ""));
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                UserBean resultBean = new Gson().fromJson(result, UserBean.class);
                if (resultBean.getErrorNo().equals(ConfigParams.RESPONSE_OK)) {
                    UserBean.UserData user = resultBean.getDataModel();
                    String userName = user.getUserName();
                    tv_userName.setText(userName != null && !userName.equals("") ? userName : "用户" + user.getPhone());
                    String headImg = user.getPersonalImage() == null ? "" : user.getPersonalImage();
                    sp.edit().putString(ConfigParams.HEADER_IMG, headImg).apply();
                    if (!headImg.equals("")) {
                        ShowHeadImg(IMAGE_URL + sp.getString(ConfigParams.WORK_ID, "") + "/" + headImg);
                    }
                } else if (resultBean.getErrorNo().equals(ConfigParams.LOGIN_FAILURE)) {
                    ConfigParams.GotoLogin(getApplicationContext());
                } else {
                    Toast.makeText(getApplicationContext(), resultBean.getErrorInfo(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), ConfigParams.NETWORK_ANOMALY, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void ShowHeadImg(String imgUrl) {
        Glide.with(this).load(imgUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(R.mipmap.defaultsserface).error(R.mipmap.defaultsserface)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .into(iv_headImg);
    }

    //设备最近一次定位，收藏列表用它计算距离
    private LatLng LastLatLng() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return new LatLng(location.getLatitude(), location.getLongitude());
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pcenter_tv_personalinfo:
                startActivityForResult(new Intent(this, PersonalInfoActivity.class), REQUEST_PERSONALINFO);
                break;
            case R.id.pcenter_tv_mycar:
                startActivity(new Intent(this, MyCarManageActivity.class));
                break;
            case R.id.pcenter_tv_wallet:
                startActivity(new Intent(this, MyWalletActivity.class));
                break;
            case R.id.pcenter_tv_parkrecord:
                startActivity(new Intent(this, ParkingRecordActivity.class));
                break;
            case R.id.pcenter_tv_reservation:
                startActivity(new Intent(this, ReservationRecordActivity.class));
                break;
            case R.id.pcenter_tv_billrecord:
                startActivity(new Intent(this, BillRecordActivity.class));
                break;
            case R.id.pcenter_tv_message:
                startActivity(new Intent(this, MyMessageActivity.class));
                break;
            case R.id.pcenter_tv_collection:
                Intent intent = new Intent(this, CollectionActivity.class);
                intent.putExtra("LatLng", LastLatLng());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PERSONALINFO || data == null) {
            return;
        }
        if (resultCode == RESULT_IMG) {
            String imgUrl = data.getStringExtra("newheadimg");
            sp.edit().putString(ConfigParams.HEADER_IMG, imgUrl.substring(imgUrl.lastIndexOf('/') + 1)).apply();
            ShowHeadImg(imgUrl);
        } else if (resultCode == RESULT_OK) {
            tv_userName.setText(data.getStringExtra("username"));
        }
    }
}
