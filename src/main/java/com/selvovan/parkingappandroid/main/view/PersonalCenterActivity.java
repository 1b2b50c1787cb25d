/*
 * Personal center screen: on open it loads the user's profile, shows the name or a "用户"-plus-phone
 * fallback, stores the head image name in preferences and loads the image as a circle. Eight text
 * entries each open their own screen through one click handler; the personal info screen is
 * started for a result so that returning from it reloads the profile. The collection entry also
 * passes the device's last known position, or null when none is available.
 */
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
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.NetRequest;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

//个人中心：进入各个个人界面
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult to tell the personal info screen's return apart.
     */
    private static final int REQUEST_PERSONALINFO = 1;
    /**
     * Base for head image URLs; the WorkID and image name are appended, e.g. WorkID "w1" and
     * "a.jpg" give the base followed by "w1/a.jpg".
     */
    private static final String IMAGE_URL = "http://parking.example:8234/ParkingMobileClient/GetImageWithWorkID/";

    private ImageView iv_headImg;
    private TextView tv_userName;
    private TextView tv_personalinfo,tv_mycar,tv_wallet,tv_parkrecord,tv_reservation,tv_billrecord,tv_message,tv_collection;
    private SharedPreferences sp;
    private Loading_view mLoading_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText("个人中心");
        // Same preferences file that holds WorkID, UserOID and the cached head image name.
        sp = getSharedPreferences(ConfigParams.LOGIN_INFO, Context.MODE_PRIVATE);
        iv_headImg = (ImageView) findViewById(R.id.pcenter_iv_headimg);
        tv_userName = (TextView) findViewById(R.id.pcenter_tv_username);
        tv_personalinfo = (TextView) findViewById(R.id.pcenter_tv_personalinfo);
        tv_mycar = (TextView) findViewById(R.id.pcenter_tv_mycar);
        tv_wallet = (TextView) findViewById(R.id.pcenter_tv_wallet);
        tv_parkrecord = (TextView) findViewById(R.id.pcenter_tv_parkrecord);
        tv_reservation = (TextView) findViewById(R.id.pcenter_tv_reservation);
        tv_billrecord = (TextView) findViewById(R.id.pcenter_tv_billrecord);
        tv_message = (TextView) findViewById(R.id.pcenter_tv_message);
        tv_collection = (TextView) findViewById(R.id.pcenter_tv_collection);
        tv_personalinfo.setOnClickListener(this);
        tv_mycar.setOnClickListener(this);
        tv_wallet.setOnClickListener(this);
        tv_parkrecord.setOnClickListener(this);
        tv_reservation.setOnClickListener(this);
        tv_billrecord.setOnClickListener(this);
        tv_message.setOnClickListener(this);
        tv_collection.setOnClickListener(this);
        // Must exist before LoadUserInfo below, which shows it.
        mLoading_view = new Loading_view(this, R.style.CustomDialog);
        // One request per open; the only other reload happens after the personal info screen
        // returns.
        LoadUserInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personalcenter;
    }

    private void LoadUserInfo() {
        String url = "http://parking.example:8234/ParkingMobileClient/GetParkingUserByUserOID";
        HashMap<String, Object> params = new HashMap<>();
        // Missing login values are sent as empty strings.
        params.put("WorkID", sp.getString(ConfigParams.WORK_ID, ""));
        params.put("UserOID", sp.getString(ConfigParams.USER_OID, ""));
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Dismissed before parsing so it closes even if parsing throws, which NetRequest
                // only logs.
                mLoading_view.dismiss();
                UserBean resultBean = new Gson().fromJson(result, UserBean.class);
                if (resultBean.getErrorNo().equals(ConfigParams.RESPONSE_OK)) {
                    UserBean.UserData user = resultBean.getDataModel();
                    String userName = user.getUserName();
                    // An empty or null name falls back to "用户" followed by the phone number.
                    tv_userName.setText(userName != null && !userName.equals("") ? userName : "用户" + user.getPhone());
                    // A null image name is stored as "", so the saved value always reflects the
                    // latest reply.
                    String headImg = user.getPersonalImage() == null ? "" : user.getPersonalImage();
                    sp.edit().putString(ConfigParams.HEADER_IMG, headImg).apply();
                    // With no image name nothing is requested and the view keeps whatever it shows
                    // now.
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
                mLoading_view.dismiss();
                // Covers transport errors and non-2xx replies, which NetRequest reports the same
                // way.
                Toast.makeText(getApplicationContext(), ConfigParams.NETWORK_ANOMALY, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void ShowHeadImg(String imgUrl) {
        // Both caches are skipped so a new head image saved under the same URL is fetched again
        // instead of served from cache; the default face shows while loading and on error.
        Glide.with(this).load(imgUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(R.mipmap.defaultsserface).error(R.mipmap.defaultsserface)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .into(iv_headImg);
    }

    //设备最近一次定位，收藏列表用它计算距离
    private LatLng LastLatLng() {
        // Tries GPS first, then the network provider, and returns the first last known fix; this
        // is a cached position, not a fresh request.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return new LatLng(location.getLatitude(), location.getLongitude());
                }
            }
        } catch (SecurityException e) {
            // Without location permission getLastKnownLocation throws SecurityException, which is
            // turned into null.
            return null;
        }
        // No provider has a fix.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Each entry's id picks its target screen; ids not listed do nothing.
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
                // May put null when no position is known.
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
        //个人信息页可能同时改了用户名和头像，返回时重新加载
        if (requestCode == REQUEST_PERSONALINFO) {
            // Runs whatever resultCode is, so a cancelled return also reloads.
            LoadUserInfo();
        }
    }
}
