/*
 * Shows an AMap map centred on the device location or on a coordinate passed in, and marks parking
 * places around that centre by merging two asynchronous sources: an AMap nearby POI search and the
 * server's list of the app's own lots. LoadNearByLot fills ownAmapPOI and ownAmapPOI_List and then
 * sets isLotLoaded. Until that flag is set, onPoiSearched parks its result in waitPoiResult; once
 * set, it draws markers, and POIs whose id matches a server lot get a count bubble instead of the
 * plain icon. The first search runs one second after start-up, and if no location fix has arrived
 * by then, isWaitLocation makes onMyLocationChange start it instead. Marker taps and the bottom
 * bar open popups that lead to detail screens, while camera moves keep the page centre up to date
 * and rotate the compass icon.
 */
package com.selvovan.parkingappandroid.main.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.Photo;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.adapter.GsonCustomerDateJsonSerializer;
import com.selvovan.parkingappandroid.main.adapter.PeripheryParkAdapter;
import com.selvovan.parkingappandroid.main.model.NearByLotBean;
import com.selvovan.parkingappandroid.main.utils.NetRequest;
import com.selvovan.parkingappandroid.main.utils.StatusBarUtil;
import com.selvovan.parkingappandroid.main.utils.WCFPaging;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

//程序首页
public class MainMapActivity extends AppCompatActivity implements View.OnClickListener, AMap.OnMyLocationChangeListener,
        PoiSearch.OnPoiSearchListener, AMap.OnCameraChangeListener {

    private static final String TAG = "DasTag";
    /**
     * Screen size in pixels, read once in initMyMapView; MainHeight sets the vertical placement of
     * both popups.
     */
    private int MainHeight;//关于弹窗
    private int MainWidth;

    private MapView mMapView = null;
    private AMap aMap = null;
    private CameraUpdate mCameraUpdate = null;
    private ConstraintLayout cl_search, cl_buttom, cl_CenterSearch;//控件
    private ConstraintLayout cl_Main;
    private CustomPopWindow mListPopWindow;
    private CustomPopWindow singlePopWindow;
    private UiSettings mUiSettings;
    private MyLocationStyle myLocationStyle;
    /**
     * Centre for the next nearby searches. Location fixes, the search screen's result, the jump
     * extras, the appoint button and the centre-search button all write it, so it holds whichever
     * came last.
     */
    private double myLongitude, myLatitude;//定位得到的坐标
    /**
     * Only onMyLocationChange writes these, so both being zero means no fix has arrived yet, which
     * the delayed start-up task checks. Popup distances and the list adapter measure from this
     * point.
     */
    private double appointLongitude, appointLatitude;//页面地图锁定的坐标
    private PoiSearch poiSearch = null;
    /**
     * Last POI list that was drawn, after any screen filtering; the popup list shows it. It stays
     * null until the first search is drawn.
     */
    private List<PoiItem> poiItemLists = null;
    private ImageView iv_back, iv_road, iv_type, iv_star, iv_compass;
    /**
     * When isScreen is true, only POIs that match a server lot are kept and no plain markers are
     * added. isClickBack turns off reuse of the jump extras once the appoint button has been
     * pressed.
     */
    private boolean isScreen = false, isClickBack = false;//初始化定位。isClickBack 判断是否点过气泡
    private boolean trafficflag = false;//路况图标标志
    private Button map_btn_appoint;//回到设定点
    private double pageCenterLongitude;//地图中心点经度
    private double pageCenterLatitude;//地图中心点纬度
    /**
     * POI ids of the server's lots, used for contains checks. ownAmapPOI_List holds each lot's
     * fields under string keys, which onPoiSearched and the list click read back.
     */
    private List<String> ownAmapPOI = new ArrayList<>();
    private List<HashMap<String, Object>> ownAmapPOI_List = new ArrayList<>();
    private boolean isLotLoaded = false;//系统停车场是否已返回
    private PoiResult waitPoiResult = null;//系统停车场返回前到达的周边搜索结果，返回后再标点
    private boolean isWaitLocation = false;//延时到时尚未定位，定位后再搜索
    private Handler mHandler = new Handler();//延时任务，页面销毁时取消

    /**
     * Start angle of the next compass animation, so each rotation continues from where the last
     * one ended.
     */
    private float lastBearing = 0f;//上次的角度
    private RotateAnimation rotateAnimation;//指南针图标旋转动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainmap);
        mMapView = (MapView) findViewById(R.id.mainmap_mapview);
        // Runs before initMyMapView uses the map, matching the lifecycle forwarding in onResume,
        // onPause, onSaveInstanceState and onDestroy.
        mMapView.onCreate(savedInstanceState); // 此方法必须重写
        StatusBarUtil.StatusBarLightMode(this);//黑色字体

        initMyMapView();//初始化地图
    }

    /*初始化地图，以及其它界面元素*/
    private void initMyMapView() {
        // Binds the views and routes all their clicks to onClick, then sets up the map, its
        // listeners and the delayed first search.
        cl_CenterSearch = (ConstraintLayout) findViewById(R.id.map_cl_centersearch);
        iv_back = (ImageView) findViewById(R.id.mainmap_iv_back);
        cl_search = (ConstraintLayout) findViewById(R.id.mainmap_cl2);
        cl_buttom = (ConstraintLayout) findViewById(R.id.mainmap_cl_buttom);
        cl_Main = (ConstraintLayout) findViewById(R.id.map_cl_main);
        iv_road = (ImageView) findViewById(R.id.map_iv_road);
        iv_type = (ImageView) findViewById(R.id.map_iv_ptype);
        iv_star = (ImageView) findViewById(R.id.map_iv_star);
        iv_compass = (ImageView) findViewById(R.id.map_iv_compass);

        cl_CenterSearch.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        cl_search.setOnClickListener(this);
        cl_buttom.setOnClickListener(this);
        iv_road.setOnClickListener(this);
        iv_type.setOnClickListener(this);
        iv_star.setOnClickListener(this);
        iv_compass.setOnClickListener(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();//关于弹窗
        MainHeight = dm.heightPixels;
        MainWidth = dm.widthPixels;

        map_btn_appoint = (Button) findViewById(R.id.map_btn_appoint);//回到设定点
        map_btn_appoint.setOnClickListener(this);

        // getMap is called only when aMap is still unset, so the same map instance is kept.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.setOnCameraChangeListener(this);//视角变化监听
        aMap.setOnMyLocationChangeListener(this);//地图位置经纬度监听

        mUiSettings = aMap.getUiSettings();
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);//设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点

        //实例化CameraUpdate 对象
        mCameraUpdate = CameraUpdateFactory.zoomTo(16);
        //更改地图视角
        aMap.animateCamera(mCameraUpdate);

        //设置缩放按钮是否显示及其位置
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setZoomPosition(1);
        mUiSettings.setAllGesturesEnabled(true);//支持所有手势事件接口
        mUiSettings.setScaleControlsEnabled(true);//设置地图默认的比例尺是否显示

        // Returning false leaves the SDK's default marker handling in place in addition to showing
        // the popup.
        AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
            // 当maker点击时由SDK回调该方法
            public boolean onMarkerClick(Marker marker) {
                showSinglePopView(marker);
                return false;
            }
        };
        aMap.setOnMarkerClickListener(markerClickListener);

        final String poi_long_jump;
        // A non-empty poi_long_jump extra means the screen was opened for a given point rather
        // than the device location.
        poi_long_jump = getIntent().getStringExtra("poi_long_jump");//接收传递回来的数据
        if (poi_long_jump != null && !poi_long_jump.equals("")) {
            // After 1000 ms the map moves to the passed point and searches there. Only
            // myLatitude/myLongitude are changed, so distances are still measured from the device
            // fix, and the next fix overwrites this centre.
            mHandler.postDelayed(new Runnable() {//实现延时的方法
                public void run() {
                    //要执行的操作
                    double poi_long = Double.parseDouble(poi_long_jump);
                    double poi_lati = Double.parseDouble(getIntent().getStringExtra("poi_lati_jump"));
                    //首页地图点坐标更新
                    myLongitude = poi_long;
                    myLatitude = poi_lati;
                    //更改地图视角
                    mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(poi_lati, poi_long), 16, 0, 0));
                    aMap.animateCamera(mCameraUpdate);
                    //周边搜索
                    PoiSearchAction("", poi_lati, poi_long);
                    LoadNearByLot(myLatitude, myLongitude);
                }
            }, 1000);

        } else {

            // The check uses the appoint fields, which only a location fix sets. With no fix yet,
            // the task sets isWaitLocation and returns, and onMyLocationChange runs the first
            // search later. mHandler is cleared in onDestroy, so the task does not run after the
            // screen is gone.
            mHandler.postDelayed(new Runnable() {//实现延时的方法
                public void run() {
                    //要执行的操作
                    if (appointLatitude == 0 && appointLongitude == 0) {//尚未定位，定位后再搜索
                        isWaitLocation = true;
                        return;
                    }
                    PoiSearchAction("", myLatitude, myLongitude);
                    LoadNearByLot(myLatitude, myLongitude);
                }
            }, 1000);
        }
    }

    /*系统标注：系统停车场实现逻辑*/
    private void LoadNearByLot(double latitude, double longtitude) {
        String url = "http://parking-api.example:8234/AnJiParkingMobileClient/GetNearbyParkingLotList";
        // The WorkId saved under logininfo is sent with the paging data; it is an empty string
        // when nothing was saved.
        SharedPreferences sp = getSharedPreferences("logininfo", MODE_PRIVATE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("SourceWithPaging", new WCFPaging(0, 5, sp.getString("WorkId", ""), true).getResult());
        params.put("Latitude", latitude);
        params.put("Longitude", longtitude);
        // Sends the visible map span along with the centre. For example, farLeft (30.02, 120.00),
        // farRight (30.02, 120.03) and nearLeft (29.98, 120.00) give lonDelta 0.03 and latDelta
        // 0.04.
        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
        //视图区域，取出远、近、左、右点的坐标
        LatLng farLeft = visibleRegion.farLeft;
        LatLng farRight = visibleRegion.farRight;
        LatLng nearLeft = visibleRegion.nearLeft;
        //计算latDelta和lonDelta
        double lonDelta = farRight.longitude - farLeft.longitude;
        double latDelta = farLeft.latitude - nearLeft.latitude;
        params.put("latDelta", latDelta);
        params.put("lonDelta", lonDelta);
        params.put("RadiusDistance", 0);
        params.put("Keyword", " ");
        // Cleared before the request, so POI results that arrive while it is pending are parked in
        // waitPoiResult rather than drawn without lot data.
        isLotLoaded = false;

        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                /*注册一个自己定义的Date类型转器才能正确转date数据*/
                Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new GsonCustomerDateJsonSerializer()).create();
                NearByLotBean resultBean = gson.fromJson(result, NearByLotBean.class);
                List<NearByLotBean.ParkingLot> lotList = resultBean.getResponseData();
                // Both lists are replaced, not merged, so they describe only the latest response.
                ownAmapPOI.clear();
                ownAmapPOI_List.clear();
                for (NearByLotBean.ParkingLot item : lotList) {
                    ownAmapPOI.add(item.getAmapPOI());
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("AmapPOI", item.getAmapPOI());
                    // TotalCounts and PlaceQuantity are both taken from the lot's place quantity;
                    // TotalCounts sets the number drawn on the bubble.
                    hashMap.put("TotalCounts", item.getParkingLotPlaceQuantity());
                    hashMap.put("ParkingLotOID", item.getParkingLotOID());
                    hashMap.put("ParkingLotName", item.getParkingLotName());
                    hashMap.put("ParkingLotAddress", item.getParkingLotAddress());
                    hashMap.put("PlaceQuantity", item.getParkingLotPlaceQuantity());
                    hashMap.put("TotalFreePlace", item.getTotalFreePlace());
                    ownAmapPOI_List.add(hashMap);
                }
                // The flag is set before the replay because onPoiSearched would otherwise park the
                // same result again. Code 1000 lets the replay pass the success check.
                isLotLoaded = true;
                if (waitPoiResult != null) {
                    onPoiSearched(waitPoiResult, 1000);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                // A failure also releases parked POI results. The lot lists are not cleared on
                // this path, so matching uses whatever the last successful response left.
                isLotLoaded = true;
                if (waitPoiResult != null) {
                    onPoiSearched(waitPoiResult, 1000);
                }
            }
        });

    }

    /*周边停车场方法*/
    private void PoiSearchAction(String keywords, double myLatitude, double myLongitude) {
        // Empty keywords search by the type code; non-empty keywords clear the type and search by
        // text instead. Every call in this class passes an empty keyword.
        String POI_TYPE = "150900";
        if (!keywords.equals("")) {
            POI_TYPE = "";
        }
        PoiSearch.Query query = new PoiSearch.Query(keywords, POI_TYPE, "");
        //keyWord表示搜索字符串，第二个参数表示POI搜索类型，二者选填其一，第三个表示POI搜索区域（空字符串代表全国）
        query.setPageSize(50);
        query.setPageNum(0);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(myLatitude, myLongitude), 3000)); // 设置周边搜索的中心点以及区域，
        // The result arrives in onPoiSearched.
        poiSearch.searchPOIAsyn(); // 异步搜索
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断结果码
        if (requestCode == 1000 && resultCode == 1001) {
            //取出返回结果
            double poi_long = Double.parseDouble(data.getStringExtra("poi_long"));
            double poi_lati = Double.parseDouble(data.getStringExtra("poi_lati"));

            myLongitude = poi_long;
            myLatitude = poi_lati;

            //更改地图视角
            mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(poi_lati, poi_long), 16, 0, 0));
            aMap.animateCamera(mCameraUpdate);
            // Old markers are cleared before the new search, otherwise they would pile up.
            // isScreen is reset, so all parking POIs are drawn again.
            aMap.clear();//清理地图标点
            isScreen = false;
            //周边搜索
            PoiSearchAction("", poi_lati, poi_long);
            LoadNearByLot(poi_lati, poi_long);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);//取消未执行的延时搜索
        mMapView.onDestroy();//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();//在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();//在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);//在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理

    }

    /*定位蓝点回调*/
    @Override
    public void onMyLocationChange(Location location) {
        // 定位回调监听
        Log.i(TAG, "onMyLocationChange");
        //拿到经纬度
        myLongitude = location.getLongitude();
        // Runs on every fix. Each fix moves the search centre back to the device and updates the
        // appoint point used for distances.
        myLatitude = location.getLatitude();
        appointLatitude = myLatitude;
        appointLongitude = myLongitude;
        // Only the first deferred start-up search is run here; later fixes do not search.
        if (isWaitLocation) {//首次搜索在等定位
            isWaitLocation = false;
            PoiSearchAction("", myLatitude, myLongitude);
            LoadNearByLot(myLatitude, myLongitude);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /*返回标点回调*/
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // 1000 is AMap's success code, which the replays from LoadNearByLot also pass.
        if (i != 1000 || poiResult == null) {//搜索失败（如无网络）
            return;
        }
        if (!isLotLoaded) {//系统停车场未返回时先暂存，返回后再标点
            waitPoiResult = poiResult;
            return;
        }
        // The parked result is dropped once drawn, so a later lot response does not draw it a
        // second time.
        waitPoiResult = null;
        poiItemLists = poiResult.getPois();
        // Walks backwards so that removing an item does not shift the indices still to be visited.
        if (isScreen) {
            for(int n = poiItemLists.size() - 1; n >= 0; n--){
                PoiItem item = poiItemLists.get(n);
                if(!ownAmapPOI.contains(item.getPoiId())){
                    poiItemLists.remove(item);
                }
            }
        }

        for (PoiItem item : poiItemLists) {
            //[声明经纬度对象
            LatLng latLng;
            LatLonPoint lan;
            // The entrance point is used when present and the POI point otherwise; the list click
            // picks its coordinates the same way.
            if (item.getEnter() == null){
                lan = item.getLatLonPoint();
            }else {
                lan = item.getEnter();
            }
            //赋值经纬度属性lon,lat
            latLng = new LatLng(lan.getLatitude(), lan.getLongitude());
            //根据MarkerOptions类实例化标点类对象
            MarkerOptions markerOption = new MarkerOptions();
            //将经纬度对象赋值给标点类
            markerOption.position(latLng);
            markerOption.title(item.getTitle()).snippet(item.getSnippet());

            Boolean isSysPark = false;
            //遍历标点信息
            for (HashMap<String, Object> hashitem : ownAmapPOI_List) {
                // Each server lot with this POI id adds its own marker, so a POI listed twice by
                // the server gets two markers.
                if (hashitem.get("AmapPOI").equals(item.getPoiId())){
                    // Bubble choice from TotalCounts: 120 gives "99+" on mapmark2 in the theme
                    // colour, 45 gives "45" on mapmark2 in the theme colour, and 7 gives "7" on
                    // mapmark1 in orange.
                    int count = (int) hashitem.get("TotalCounts");
                    int iconType = 2;
                    int colorType = R.color.colorMainTheme;
                    String str_count = String.valueOf(count);
                    if (count > 99){
                        str_count = "99+";
                    }else if(count < 10){
                        str_count = String.valueOf(count);
                        colorType = R.color.park_orange;
                        iconType = 1;
                    }
                    // The server's name and address replace the POI title and snippet, and the
                    // detail screen receives these.
                    markerOption.title(hashitem.get("ParkingLotName").toString()).snippet(hashitem.get("ParkingLotAddress").toString());
                    markerOption.icon(BitmapDescriptorFactory.fromBitmap(getMyBitmap(str_count, colorType, iconType)));

                    Marker marker = aMap.addMarker(markerOption);
                    // The marker's object map uses Type "1" plus the lot OID and counts;
                    // showSinglePopView reads it back to fill the detail intent.
                    HashMap<String, String> objmap = new HashMap<>();
                    objmap.put("Type", "1");
                    objmap.put("ID", hashitem.get("ParkingLotOID").toString());
                    objmap.put("PlaceQuantity", hashitem.get("PlaceQuantity").toString());
                    objmap.put("TotalFreePlace", hashitem.get("TotalFreePlace").toString());
                    marker.setObject(objmap);
                    isSysPark = true;
                }
            } //end for

            // Plain markers are added only outside screen mode and only for POIs with no matching
            // lot. Their object map uses Type "2", with the POI id as ID.
            if (!isScreen && !isSysPark){
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.p)));
                Marker marker = aMap.addMarker(markerOption);
                HashMap<String, String> objmap = new HashMap<>();
                objmap.put("Type", "2");
                objmap.put("ID", item.getPoiId());
                marker.setObject(objmap);
            }
        }
    }

/*----------------------------控件专属区-------------------------------------------------------*/

    /*地图标记返回位图*/
    protected Bitmap getMyBitmap(String pm_val, int color, int type) {
        // Picks the marker image by type, draws the count text on it at 30 px in the given colour
        // resource, and returns it for use as the marker icon.
        Bitmap bitmap;
        if (type == 2){
            bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.mapmark2).getBitmap();
        } else {
            bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.mapmark1).getBitmap();
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // 按原bitmap的宽高创建bitmap图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight);
        Canvas canvas = new Canvas(bitmap);
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(30);
        textPaint.setColor(getResources().getColor(color));
        // 文字居中
        if (type == 2){
            if (pm_val.length() > 2){
                canvas.drawText(pm_val, bitmapWidth / 2 - 25, bitmapHeight / 2 - 15, textPaint);
            }else {
                canvas.drawText(pm_val, bitmapWidth / 2 - 15, bitmapHeight / 2 - 15, textPaint);
            }
        } else {
            canvas.drawText(pm_val, bitmapWidth / 2, bitmapHeight / 2 - 15, textPaint);
        }
        return bitmap;
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mainmap_iv_back:
                finish();
                break;
            // Request code 1000 ties the returned point to onActivityResult.
            case R.id.mainmap_cl2:
                Intent intentToSearch = new Intent(MainMapActivity.this, SearchListActivity.class);
                //开启带参数的activity
                startActivityForResult(intentToSearch, 1000);
                //此处都需要对回调的结果进行接收
                break;
            case R.id.mainmap_cl_buttom:
                showPopListView();
                break;
            // Returns to the last device fix: it clears the markers, searches there and makes that
            // point the search centre. Setting isClickBack stops the filter toggle from jumping
            // back to the launch extras.
            case R.id.map_btn_appoint:
                //更改地图视角(锁定区域)
                mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(appointLatitude, appointLongitude), 16, 0, 0));
                aMap.animateCamera(mCameraUpdate);
                aMap.clear();//清理地图锁定区域标点
                //周边搜索锁定区域标点方法——此时经纬度已改变，为锁定的经纬度
                PoiSearchAction("", appointLatitude, appointLongitude);
                isClickBack = true;

                //回到锁定框时，周边停车场变为锁定框列表
                myLatitude = appointLatitude;
                myLongitude = appointLongitude;
                LoadNearByLot(myLatitude, myLongitude);
                break;
            // Searches around the current map centre that onCameraChange keeps up to date.
            case R.id.map_cl_centersearch:
                aMap.clear();
                myLongitude = pageCenterLongitude;
                myLatitude = pageCenterLatitude;

                PoiSearchAction("", pageCenterLatitude, pageCenterLongitude);
                LoadNearByLot(pageCenterLatitude, pageCenterLongitude);
                break;
            // Rebuilds the camera at the current centre with bearing and tilt 0, which points the
            // map north; the zoom is set back to 16.
            case R.id.map_iv_compass://中心还原正北方向
                //更改地图视角
                mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(pageCenterLatitude, pageCenterLongitude), 16, 0, 0));
                aMap.animateCamera(mCameraUpdate);

                break;
            case R.id.map_iv_ptype:
                //保留上下左右的边距
                int top = iv_type.getPaddingTop();
                int right = iv_type.getPaddingRight();
                int bottom = iv_type.getPaddingBottom();
                int left = iv_type.getPaddingLeft();
                // The images are chosen for the state after the flip at the end of this case.
                // Screen mode on shows the selected icon on the white shape.
                if (isScreen) {
                    iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.p_type));
                    iv_type.setBackground(getResources().getDrawable(R.drawable.btn_shape_black));

                } else {
                    iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.p_selectedtype));
                    iv_type.setBackground(getResources().getDrawable(R.drawable.btn_shape_white));
                }
                iv_type.setPadding(left, top, right, bottom);
                isScreen = !isScreen;
                final String poi_long_jump;

                //此处逻辑：1.如果没有传值过来，则会均为null，进else；2.如果传值过来，在气泡没有点击前，点击周边也应重新设定；3.点击过气泡后，
                //再点周边全部停车场图标，也不应重新设定
                poi_long_jump = getIntent().getStringExtra("poi_long_jump");
                // The launch point is searched again only if the screen was opened with one and
                // the appoint button has not been pressed since.
                if (poi_long_jump != null && !poi_long_jump.equals("") && !(isClickBack)) {//接收传递回来的数据
                    double poi_long = Double.parseDouble(poi_long_jump);
                    double poi_lati = Double.parseDouble(getIntent().getStringExtra("poi_lati_jump"));
                    //更改地图视角
                    mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(poi_lati, poi_long), 16, 0, 0));
                    aMap.animateCamera(mCameraUpdate);

                    aMap.clear();
                    //全部停车场图标初始化
                    PoiSearchAction("", poi_lati, poi_long);
                } else {
                    aMap.clear();
                    //清理地图标点
                    PoiSearchAction("", myLatitude, myLongitude);
                }
                // The lot list is always loaded around myLatitude/myLongitude, even when the POI
                // search used the launch point.
                LoadNearByLot(myLatitude, myLongitude);
                break;
            case R.id.map_iv_road://实时交通开启/关闭
                // Padding is saved for the same reason as in the filter toggle; trafficflag tracks
                // the traffic layer state that the icon shows.
                int top_road = iv_road.getPaddingTop();
                int right_road = iv_road.getPaddingRight();
                int bottom_road = iv_road.getPaddingBottom();
                int left_road = iv_road.getPaddingLeft();
                if (trafficflag) {
                    aMap.setTrafficEnabled(false);
                    iv_road.setImageDrawable(getResources().getDrawable(R.mipmap.the_road));
                    iv_road.setBackground(getResources().getDrawable(R.drawable.btn_shape_black));
                    trafficflag = false;
                } else {
                    aMap.setTrafficEnabled(true);
                    iv_road.setImageDrawable(getResources().getDrawable(R.mipmap.the_selectedroad));
                    iv_road.setBackground(getResources().getDrawable(R.drawable.btn_shape_white));
                    trafficflag = true;
                }
                iv_road.setPadding(left_road, top_road, right_road, bottom_road);
                break;
            case R.id.map_iv_star://跳转到收藏夹
                Intent intent = new Intent(MainMapActivity.this, CollectionActivity.class);
                // The collection screen receives the last device fix, not the map centre.
                LatLng latLng = new LatLng(appointLatitude, appointLongitude);
                //往activity2传参
                intent.putExtra("LatLng", latLng);
                //开启一个跳转
                startActivity(intent);
                break;
        }
    }

    /*单个标记气泡*/
    private void showSinglePopView(final Marker marker) {
        // The bottom bar and zoom controls are hidden while the popup is open; the dismiss
        // listener brings them back.
        cl_buttom.setVisibility(View.GONE);
        mUiSettings.setZoomControlsEnabled(false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.singlepark_item, null);
        //将布局文件中的pop控件设置为全屏，并设置动画样式
        TextView tv_parkName = (TextView) contentView.findViewById(R.id.single_tv_pname);
        TextView tv_distance = (TextView) contentView.findViewById(R.id.single_tv_distance);
        ConstraintLayout cl_item = (ConstraintLayout) contentView.findViewById(R.id.single_cl_item);
        //赋值停车场名
        tv_parkName.setText(marker.getTitle());
        //赋值定位坐标点
        LatLng latLng = new LatLng(appointLatitude, appointLongitude);
        //点击的标点与锁定点距离计算赋值
        final float distance = AMapUtils.calculateLineDistance(latLng, marker.getPosition());
        // Above 1000 m, the distance shows as km with one decimal and a "k", so 2345.6 m gives
        // "2.3k". Otherwise it shows whole metres, truncated, so 856.9 m gives "856".
        if (distance > 1000) {
            float tempdistance = distance / 1000;
            DecimalFormat fnum = new DecimalFormat("##0.0");
            String resultD = fnum.format(tempdistance);
            tv_distance.setText(resultD + "k");
        } else {
            tv_distance.setText("" + (int) distance);
        }
        cl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mintent = new Intent();
                mintent.setClass(MainMapActivity.this, ParkingLotDetailsActivity.class);
                mintent.putExtra("ParkLotName", marker.getTitle());
                // The detail screen always receives whole metres, whatever the popup displays.
                mintent.putExtra("ParkDistance", String.valueOf((int) distance));
                mintent.putExtra("ParkSnippet", marker.getSnippet());
                LatLng position = marker.getPosition();
                mintent.putExtra("ParkLong", position.longitude);
                mintent.putExtra("ParkLati", position.latitude);
                mintent.putExtra("ParkTitle", marker.getTitle());

                // This is the map set on the marker in onPoiSearched; only Type "1" markers carry
                // counts to pass on.
                HashMap<String,String> hashObj = (HashMap<String, String>) marker.getObject();
                mintent.putExtra("PassOID", hashObj.get("ID"));
                if (hashObj.get("Type").equals("1")){
                    mintent.putExtra("ParkType", "1");
                    mintent.putExtra("PlaceQuantity", hashObj.get("PlaceQuantity"));
                    mintent.putExtra("TotalFreePlace", hashObj.get("TotalFreePlace"));
                }else {
                    mintent.putExtra("ParkType", "2");
                }

                startActivity(mintent);
            }
        });
        singlePopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                //设置动画
                .setAnimationStyle(R.style.CustomPopWindowStyle)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Log.e("TAG", "onDismiss");
                        cl_buttom.setVisibility(View.VISIBLE);
                        mUiSettings.setZoomControlsEnabled(true);
                    }
                })
                .create();

        // Below Android N, the popup hangs under the search bar, offset by MainHeight minus six
        // search-bar heights. From N up, it is placed at y = MainHeight minus two bottom-bar
        // heights, for example 1920 − 2×150 = 1620.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //控件显示在底部偏移量
            singlePopWindow.showAsDropDown(cl_search, 0, MainHeight - cl_search.getHeight() * 6);
        } else {
            //设置设置在最底端
            singlePopWindow.showAtLocation(cl_Main, Gravity.NO_GRAVITY, 0, (MainHeight - cl_buttom.getHeight() * 2));

        }
    }

    //显示弹出框
    private void showPopListView() {
        // Same hide-and-restore of the bottom bar and zoom controls as the single-marker popup.
        cl_buttom.setVisibility(View.GONE);
        mUiSettings.setZoomControlsEnabled(false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
        //将布局文件中的pop控件设置为全屏，并设置动画样式
        handleListView(contentView);

        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                //设置动画
                .setAnimationStyle(R.style.CustomPopWindowStyle)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        cl_buttom.setVisibility(View.VISIBLE);
                        mUiSettings.setZoomControlsEnabled(true);
                    }
                })
                .create();
        // Below N, the offset from the search bar is MainHeight/2 − 80. From N up, y =
        // MainHeight/2 plus the search-bar height, for example 960 + 120 = 1080.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //控件显示在底部偏移量
            mListPopWindow.showAsDropDown(cl_search, 0, MainHeight / 2 - 80);
        } else {
            //设置设置在最底端
            mListPopWindow.showAtLocation(cl_Main, Gravity.NO_GRAVITY, 0, MainHeight / 2 + cl_search.getHeight());

        }
    }

    /**
     * Fills the popup's RecyclerView with the last drawn POI list and the device fix for
     * distances, and opens the detail screen for a tapped row.
     */
    private void handleListView(View contentView) {
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.poplist_recyclerView);
        //创建默认的线性LayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(this);//默认是垂直线性布局
        manager.setOrientation(OrientationHelper.VERTICAL);//表示往下增长
        /*Adapter的作用：一般的Adapter是用来为ListView提供数据的，
        * 而RecyclerView的Adapter只是在建立RecyclerView时作为一个参数。*/
        recyclerView.setLayoutManager(manager);
        PeripheryParkAdapter adapter = new PeripheryParkAdapter();
        //赋值定位坐标点
        LatLng latLng = new LatLng(appointLatitude, appointLongitude);

        adapter.setData(poiItemLists, latLng);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //增加点击事件
        adapter.setOnItemClickListener(new PeripheryParkAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, PoiItem data) {
                Intent mintent = new Intent();
                mintent.setClass(MainMapActivity.this, ParkingLotDetailsActivity.class);
                LatLonPoint lan;

                //判断是否是系统停车场
                mintent.putExtra("PassOID", data.getPoiId());
                // PassOID stays the POI id until a server lot matches. A match replaces it with
                // the lot OID, adds the counts, and stops the loop so nothing overwrites them.
                for (HashMap<String, Object> hashMap : ownAmapPOI_List) {
                    if (data.getPoiId().equals(hashMap.get("AmapPOI"))) {
                        mintent.putExtra("PassOID", hashMap.get("ParkingLotOID").toString());
                        mintent.putExtra("TotalFreePlace", hashMap.get("TotalFreePlace").toString());
                        mintent.putExtra("PlaceQuantity", hashMap.get("PlaceQuantity").toString());
                        break;
                    }

                    mintent.putExtra("PassOID", data.getPoiId());
                }

                mintent.putExtra("ParkLotName", data.getTitle());
                // This is the distance the search result reports from its own centre, whereas the
                // marker popup measures from the device fix.
                mintent.putExtra("ParkDistance", String.valueOf(data.getDistance()));
                mintent.putExtra("ParkSnippet", data.getSnippet());
                if (data.getEnter() == null) {
                    lan = data.getLatLonPoint();
                } else {
                    lan = data.getEnter();
                }
                mintent.putExtra("ParkLong", lan.getLongitude());
                mintent.putExtra("ParkLati", lan.getLatitude());
                mintent.putExtra("ParkTitle", data.getTitle());

                ArrayList<Photo> photoList = (ArrayList<Photo>) data.getPhotos();
                mintent.putParcelableArrayListExtra("ParkPhotos",photoList);

                mintent.putExtra("AmapPOI", data.getPoiId());
                // The park type comes from whether the POI id is among the server lots, the same
                // test the markers use.
                if (ownAmapPOI.contains(data.getPoiId())) {
                    mintent.putExtra("ParkType", "1");
                } else {
                    mintent.putExtra("ParkType", "2");
                }

                startActivity(mintent);
            }
        });
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Called while the camera moves; it keeps the centre used by centre-search and the compass
        // button up to date.
        LatLng target = cameraPosition.target;
        pageCenterLongitude = target.longitude;
        pageCenterLatitude = target.latitude;
        startIvCompass(cameraPosition.bearing);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    /*指南针旋转动画*/
    private void startIvCompass(float bearing) {
        // The icon turns opposite to the map bearing, so bearing 30 gives 330. If the next bearing
        // is 0, the target is 360 and the icon rotates from 330 to 360. setFillAfter keeps the
        // final angle after the animation ends.
        float targetBearing = 360-bearing;
        rotateAnimation = new RotateAnimation(lastBearing,
                targetBearing,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        iv_compass.startAnimation(rotateAnimation);
        lastBearing = targetBearing;
    }

}
