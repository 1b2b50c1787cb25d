/*
 * Home screen that shows live weather for a fixed city, checks for a newer app version at start,
 * and sends taps on its tiles to the search, personal-center, QR code, payment and map screens.
 * initView wires the click listeners and creates the weather and geocode search objects, then
 * posts the weather query 100 ms later. The result arrives asynchronously in
 * onWeatherLiveSearched, which fills the four weather text views. Opening the map first passes a
 * location-permission check run through EasyPermissions, whose results come back via
 * onRequestPermissionsResult. A new intent carrying closeType 1 sends the user to the login screen
 * and finishes this activity.
 */
package com.selvovan.parkingappandroid.main.view;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.amap.api.maps.AMap;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.google.gson.Gson;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.VersionBean;
import com.selvovan.parkingappandroid.main.utils.Tools;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class IndexActivity extends AppCompatActivity implements View.OnClickListener,
        SearchView.OnQueryTextListener, WeatherSearch.OnWeatherSearchListener, GeocodeSearch.OnGeocodeSearchListener,
        AMap.OnMyLocationChangeListener, EasyPermissions.PermissionCallbacks {

	private ConstraintLayout cl_search;
	private ImageView iv_headicon;
	private ImageView iv_mainmap;
	private ImageView iv_pay;
	private ImageView iv_parking;
	private TextView tv_weather;
	private TextView tv_temperature;
	private TextView tv_WindDirection;
	private TextView tv_WindPower;

	/**
	 * Reused by every navigation branch; it only ever holds the intent most recently started.
	 */
	private Intent mIntent;
	
	// 高德天气变量
	private WeatherSearchQuery mquery;
	/**
	 * Created in initView before the delayed runnable is posted, so the runnable always finds it
	 * set.
	 */
	private WeatherSearch mweathersearch;

	private GeocodeSearch geocoderSearch;
	private static final int REQUEST_CODE_LOCATION_PERMISSIONS = 1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		initView();
	    
	}

	private void initView() {

        cl_search = (ConstraintLayout) findViewById(R.id.index_cl_search);
        iv_headicon = (ImageView)findViewById(R.id.index_iv_headicon);
        iv_mainmap = (ImageView)findViewById(R.id.index_iv_mainmap);
        iv_pay = (ImageView) findViewById(R.id.index_iv_pay);
        iv_parking = (ImageView) findViewById(R.id.index_iv_parking);
        tv_weather = (TextView) findViewById(R.id.index_tv_wtext1_content);
        tv_temperature = (TextView) findViewById(R.id.index_tv_wtext2_content);
        tv_WindDirection = (TextView) findViewById(R.id.index_tv_WindDirection);
        tv_WindPower = (TextView) findViewById(R.id.index_tv_WindPower);


        iv_headicon.setOnClickListener(this);
        iv_mainmap.setOnClickListener(this);
        iv_pay.setOnClickListener(this);
        iv_parking.setOnClickListener(this);
        cl_search.setOnClickListener(this);

        // Registering this activity as listener routes reverse-geocode results to
        // onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        mweathersearch=new WeatherSearch(this);
        // The listener has to be set before searchWeatherAsyn runs, or the live result would never
        // reach onWeatherLiveSearched.
        mweathersearch.setOnWeatherSearchListener(this);

        // 延迟100毫秒查询天气
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                // Live weather is queried for a fixed city name rather than the device location;
                // the answer comes back through onWeatherLiveSearched.
                mquery = new WeatherSearchQuery("上海", WeatherSearchQuery.WEATHER_TYPE_LIVE);//检索参数为城市和天气类型，实况天气为WEATHER_TYPE_LIVE、天气预报为WEATHER_TYPE_FORECAST
                mweathersearch.setQuery(mquery);
                // 异步搜索天气
                mweathersearch.searchWeatherAsyn();                 //异步搜索
            }
        }, 100);

		CheckAppVersion();

	}

	// 检查新版本
	private void CheckAppVersion(){
		// AppType "1" is sent in the JSON POST body that asks the server for the latest version
		// info.
		HttpParams httpParams = new HttpParams();
		httpParams.put("AppType", "1");
		AllenVersionChecker
				.getInstance()
				.requestVersion()
				.setRequestMethod(HttpRequestMethod.POSTJSON)
				.setRequestParams(httpParams)
				.setRequestUrl("http://api.parking.example:8234/ParkingMobileClient/GetParkingAppVerLatestInfo")
				.request(new RequestVersionListener() {
					@Nullable
					@Override
					public UIData onRequestVersionSuccess(String result) {

						// Stays null unless the server reports success, flags an update and gives
						// a version differing from the installed one; only a non-null UIData
						// carries the download URL, title and update log for the checker to
						// present.
						UIData data = null;
						VersionBean resultBean = new Gson().fromJson(result, VersionBean.class);
						if(resultBean.getErrorNo().equals("1")){
							VersionBean.VersionModel versionModel = resultBean.getResponseData();
							int versionCode = Tools.getVersion(IndexActivity.this);
							// The comparison is exact string equality, not numeric order: with
							// local code 5 and update true, a server version of "6" or "4" both
							// build the dialog data, while "5" does not.
							if (versionModel.getUpdate() && !String.valueOf(versionCode).equals(versionModel.getVersion())){
								data = UIData.create().setDownloadUrl(versionModel.getApk_file_url())
										.setTitle("版本更新")
										.setContent(versionModel.getUpdate_log());
							}
						}
						return data;
					}

					// Failures are ignored, so the home screen stays as it is when the version
					// check cannot complete.
					@Override
					public void onRequestVersionFailure(String message) {
					}
				}).excuteMission(this);
	}

	/**
     * 天气查询回调
     */
	@Override
	public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult,
			int rCode) {
		// Only rCode 1000 takes the success path; any other code is shown in a toast as 错误:
		// followed by the code.
		if (rCode == 1000) {
			if (weatherLiveResult != null&&weatherLiveResult.getLiveResult() != null) {
				LocalWeatherLive weatherlive = weatherLiveResult.getLiveResult();

                tv_weather.setText(weatherlive.getWeather());
                tv_temperature.setText(weatherlive.getTemperature());
				// The raw direction and power values get the 风 and 级 suffixes before display.
				tv_WindDirection.setText(weatherlive.getWindDirection()+"风");
				tv_WindPower.setText(weatherlive.getWindPower()+"级");

			} else {
				Toast.makeText(getApplicationContext(),"无数据",Toast.LENGTH_SHORT).show();
			}
		} else {

			Toast.makeText(getApplicationContext(),"错误:"+rCode,Toast.LENGTH_SHORT).show();

		}
	
		
	}

	@Override
	public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult,
			int rCode) {
		
	}

	@Override
	public void onClick(View v) {
		// Each tile's view id chooses the target screen; ids without a case do nothing.
		switch (v.getId()){
            case R.id.index_cl_search:
                mIntent = new Intent(this,SearchListActivity.class);
                // The "searchfrom" extra with value "index" tells SearchListActivity it was opened
                // from the home screen.
                mIntent.putExtra("searchfrom","index");
                startActivity(mIntent);
                break;
			case R.id.index_iv_headicon:
				mIntent = new Intent(this,PersonalCenterActivity.class);
				startActivity(mIntent);
				break;
			case R.id.index_iv_mainmap:
                // The map is not opened here directly; it opens only after the location
                // permissions are confirmed.
                requestCodeLocationPermissions();
				break;

			case R.id.index_iv_parking:
				mIntent = new Intent(this,QRcodeActivity.class);
				startActivity(mIntent);
				break;
			case R.id.index_iv_pay:
				mIntent = new Intent(this,ScanPaymentActivity.class);	
				startActivity(mIntent);
				break;
            default:
                break;

		}
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing closeType reads as 0, so only an intent that sets it to exactly 1 replaces
        // this screen with the login screen.
        int closeType = intent.getIntExtra("closeType",0);
        if(closeType == 1){
            Intent intent1 = new Intent(IndexActivity.this,LoginActivity.class);
            startActivity(intent1);
            finish();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The submitted text is echoed in a toast; returning true marks the submit as handled.
        Toast.makeText(this,query,Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return true;
    }


    //当定位位置发生变化时，会回调此方法
    @Override
    public void onMyLocationChange(Location location) {
    }



    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only on rCode 1000 is the city of the reverse-geocoded address logged.
        if (rCode == 1000){
            Log.i("RegeocodeResult",regeocodeResult.getRegeocodeAddress().getCity());
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }


	// 地图定位
	@AfterPermissionGranted(REQUEST_CODE_LOCATION_PERMISSIONS)
	private void requestCodeLocationPermissions() {
		// hasPermissions succeeds only when all three location permissions are held.
		String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};
		if (!EasyPermissions.hasPermissions(this, perms)) {
			// If any is missing, the request shows the location_permission rationale; after a full
			// grant the annotation re-runs this method, which then takes the else branch.
			EasyPermissions.requestPermissions(this,getResources().getString(R.string.location_permission), REQUEST_CODE_LOCATION_PERMISSIONS, perms);
		}else {
			mIntent = new Intent(this,MainMapActivity.class);
			startActivity(mIntent);
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Denial only shows a long toast; the map screen stays closed.
		Toast.makeText(getApplicationContext(),"开启定位后才能正常使用地图服务",Toast.LENGTH_LONG).show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwarding the system result is what lets EasyPermissions call onPermissionsGranted,
		// onPermissionsDenied and the annotated method; without it none of them would run.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
}
