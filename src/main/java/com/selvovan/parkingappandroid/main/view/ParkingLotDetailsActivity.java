/*
 * Shows one parking lot's details taken from the launching Intent's extras, and runs the network
 * actions around it: charge rates, favorite status and toggling, vehicle choice before a
 * reservation, and handoff to an external map app for navigation. onCreate calls initView, which
 * fills the header from extras and, depending on ParkType and PassOID, starts the charge and
 * favorite requests. Each request goes through NetRequest.postJsonRequest, shows the shared
 * loading dialog first, dismisses it in both callbacks, and parses the JSON reply with Gson. The
 * reservation path runs LoadCarinfo, then optionally showCarList and MyListViewListener, then
 * CheckVehicleBeforeReservation, which opens LotPositionActivity.
 */
package com.selvovan.parkingappandroid.main.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.poisearch.Photo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.BaseResponseBean;
import com.selvovan.parkingappandroid.main.model.CarListBean;
import com.selvovan.parkingappandroid.main.model.ChargeStandBean;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.DensityUtil;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.NetRequest;
import com.selvovan.parkingappandroid.main.utils.OpenLocalMapUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Acts as the single click listener for every header control registered in initView; onClick tells
 * them apart by view id.
 */
public class ParkingLotDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Opened in initView from the "logininfo" preferences; its "UserOID" and "WorkId" values go
     * into the request bodies, defaulting to empty strings when missing.
     */
    private SharedPreferences sp;
    /**
     * One loading dialog shared by all requests; when the charge and favorite requests both start
     * from initView it is shown twice, and the first reply to arrive dismisses it.
     */
    private Loading_view mLoading_view;
    private TextView tv_parkLotName, tv_distance,tv_parklot_address, tv_daohang,tv_totalcounts,tv_emptycounts;
    private ImageView iv_navigationicon, iv_questionmark, iv_back, iv_parkpic,iv_appointment,iv_collect;
    private ConstraintLayout cl_down;
    /**
     * Each is replaced with a new Dialog every time its show method runs; the fields keep the
     * latest one so its cancel listener and the item click can dismiss it.
     */
    private Dialog bottomDialog,carListDialog;
    /**
     * Backing list for the car picker adapter, one map per vehicle with "VehicleOID" and
     * "VehiclePlateNumber" keys; cleared and refilled on each showCarList call.
     */
    private List<Map<String, Object>> carDataList = new ArrayList<>();
    private SimpleAdapter simpleAdapter;
    /**
     * Starts false, becomes true when the favorite check answers errorNo "1" with true, and flips
     * after each confirmed add or remove; CollectAction reads it to pick the endpoint and the
     * icon.
     */
    private Boolean isFavorite=false;  //是否已收藏

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, whose findViewById calls resolve against this layout.
        setContentView(R.layout.activity_pldetail);
        initView();
    }

    private void initView() {
        sp=this.getSharedPreferences("logininfo",MODE_PRIVATE);
        mLoading_view = new Loading_view(this, R.style.CustomDialog);
        tv_parkLotName = (TextView) findViewById(R.id.pldetail_tv_parklotname);
        tv_distance = (TextView) findViewById(R.id.pldetail_tv_distance);
        tv_parklot_address = (TextView) findViewById(R.id.pldetail_tv_parklot_address);
        tv_daohang = (TextView) findViewById(R.id.pldetail_tv_daohang);
        iv_navigationicon = (ImageView) findViewById(R.id.pldetail_iv_navigationicon);
        iv_questionmark = (ImageView) findViewById(R.id.pldetail_iv_questionmark);
        iv_back = (ImageView) findViewById(R.id.pldetail_iv_back);
        iv_parkpic = (ImageView) findViewById(R.id.pldetail_iv_parkpic);
        iv_appointment = (ImageView) findViewById(R.id.pldetail_iv_appointment);
        iv_collect = (ImageView) findViewById(R.id.pldetail_iv_collect);
        cl_down = (ConstraintLayout) findViewById(R.id.pldetail_cl_down);
        tv_totalcounts=(TextView) findViewById(R.id.pldetail_tv_totalcounts);
        tv_emptycounts=(TextView) findViewById(R.id.pldetail_tv_emptycounts);

        // Header text comes straight from the extras, with no request needed.
        tv_parkLotName.setText(this.getIntent().getStringExtra("ParkLotName"));
        tv_distance.setText(this.getIntent().getStringExtra("ParkDistance"));
        tv_parklot_address.setText(this.getIntent().getStringExtra("ParkSnippet"));

        // ParkType "1" takes the counts from extras and fetches the rate table; any other type
        // skips both and hides the lower section cl_down.
        if(this.getIntent().getStringExtra("ParkType").equals("1"))
        {   //系统停车场
            Log.i("系统停车场","OID:"+this.getIntent().getStringExtra("PassOID"));
            tv_totalcounts.setText(this.getIntent().getStringExtra("PlaceQuantity"));
            tv_emptycounts.setText(this.getIntent().getStringExtra("TotalFreePlace"));

            // Fills up to five rate rows asynchronously; the rows keep their layout content until
            // the reply arrives.
            GetParkingLotCharges(this.getIntent().getStringExtra("PassOID"));
        }
        else {
            //高德停车场
            if(this.getIntent().getStringExtra("PassOID")!=null && !this.getIntent().getStringExtra("PassOID").equals("")){
                Log.i("高德停车场","POIID:"+this.getIntent().getStringExtra("PassOID"));
            }
            cl_down.setVisibility(View.GONE);
        }

        // Any non-null PassOID, including an empty one, makes the favorite icon visible and
        // triggers the status check, which decides from its length whether it is sent as a lot OID
        // or a POI id.
        if(this.getIntent().getStringExtra("PassOID")!=null) {
            //有停车场ID才可收藏
            iv_collect.setVisibility(View.VISIBLE);
            CheckParkingLotIsFavorite(this.getIntent().getStringExtra("PassOID"));
        }

        // Only the first photo is loaded; Glide shows the default picture while loading and on
        // failure, and with no photos the layout's own image stays.
        ArrayList<Photo> photolist = this.getIntent().getParcelableArrayListExtra("ParkPhotos");
        if (photolist != null && photolist.size() > 0) {
            Glide.with(this).load(photolist.get(0).getUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_parklotpic)
                            .error(R.mipmap.default_parklotpic))
                    .into(iv_parkpic);
        }

        // Every clickable header control reports to this activity's onClick.
        tv_daohang.setOnClickListener(this);
        iv_navigationicon.setOnClickListener(this);
        iv_appointment.setOnClickListener(this);
        iv_questionmark.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
    }

    /**
     * Asks the server whether this user has the lot saved; on a confirmed yes it switches the icon
     * and sets isFavorite, so the next tap removes instead of adding.
     */
    private void CheckParkingLotIsFavorite(String passParkingLotOID)
    {//查询停车场是否有加入收藏
        //加载地址
        String url = "http://parking.example:8234/ParkingMobileClient/CheckParkingLotIsFavorite";
        //封装参数
        HashMap<String, Object> params = new HashMap<>();
        // IDs longer than ConfigParams.PASSOID_LENGTH go as ParkingLotOID, others as AmapPOI, and
        // the unused key is still sent as an empty string; CollectAction splits the same way, so
        // both calls name the lot identically.
        if(passParkingLotOID.length()>ConfigParams.PASSOID_LENGTH) {
            params.put("ParkingLotOID", passParkingLotOID);
            params.put("AmapPOI", "");
        }
        else{
            params.put("ParkingLotOID", "");
            params.put("AmapPOI", passParkingLotOID);
        }
        // The request key is "WorkID" while the stored preference key is "WorkId"; both spellings
        // are used as they stand.
        params.put("WorkID", sp.getString("WorkId",""));
        params.put("UserOID", sp.getString("UserOID",""));
        //展示加载框
        mLoading_view.show();
        //使用网络框架OKHttp简化网络请求
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Dismissed before parsing, so the dialog closes even if the Gson step below
                // throws.
                mLoading_view.dismiss();
                Gson gson =new Gson();
                BaseResponseBean resultBean = gson.fromJson(result,BaseResponseBean.class);
                // Both conditions are needed: errorNo "1" with responseData false means not saved,
                // leaving the outline icon and isFavorite false; "-9999" sends the user to login,
                // and other errors are only logged.
                if(resultBean.getErrorNo().equals("1") && resultBean.getResponseData().equals(true))
                {
                    //显示已收藏图标
                    iv_collect.setImageDrawable(ParkingLotDetailsActivity.this.getResources().getDrawable(R.mipmap.havecollected));
                    isFavorite=true;
                }else if(resultBean.getErrorNo().equals("-9999")){
                    ConfigParams.GotoLogin(getApplicationContext());
                }
                else {
                    Log.d("ParkingLotDetail",resultBean.getErrorInfo());
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                mLoading_view.dismiss();
                // On a transport failure the icon and flag stay unchanged.
                Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests the charge table for a backend lot and writes its entries into five fixed time and
     * price row pairs in the layout.
     */
    private void GetParkingLotCharges(String passParkingLotOID) {
        //查询系统停车场收费标准

        //加载地址
        String url = "http://parking.example:8234/ParkingMobileClient/GetParkingLotCharges";
        //封装参数
        HashMap<String, Object> params = new HashMap<>();
        params.put("ParkingLotOID", passParkingLotOID);
        //展示加载框
        mLoading_view.show();
        //使用网络框架OKHttp简化网络请求
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                Gson gson =new Gson();
                ChargeStandBean resultBean = gson.fromJson(result,ChargeStandBean.class);
                // errorNo "1" fills the rows, "-9999" goes to login, and anything else shows the
                // server's errorInfo as a toast.
                switch (resultBean.getErrorNo())
                {
                    case "1":
                        List<ChargeStandBean.ChargeStand> ChargeStandList = resultBean.getResponseData();
                        // Entry i goes into row i+1; for example three entries fill rows one to
                        // three and leave rows four and five as the layout defines them. At i = 5
                        // the else branch's break leaves the for loop, so entries past the fifth
                        // are ignored.
                        for (int i = 0; i < ChargeStandList.size() ; i++) {
                            if(i<=4){
                                switch (i)
                                {
                                    case 0 :
                                        TextView tv_time1=(TextView)findViewById(R.id.pldetail_tv_time1);
                                        TextView tv_price1=(TextView)findViewById(R.id.pldetail_tv_price1);
                                        // Hours are shown as given with the 小时 suffix, e.g. 2
                                        // becomes "2小时".
                                        tv_time1.setText(ChargeStandList.get(i).getParkingLotTime()+"小时");
                                        // When the price has a fraction, the int cast drops it:
                                        // 12.8 shows as ￥12.
                                        tv_price1.setText("￥"+(int)ChargeStandList.get(i).getParkingLotChargesPrice());
                                        break;

                                    case 1 :
                                        TextView tv_time2=(TextView)findViewById(R.id.pldetail_tv_time2);
                                        TextView tv_price2=(TextView)findViewById(R.id.pldetail_tv_price2);
                                        tv_time2.setText(ChargeStandList.get(i).getParkingLotTime()+"小时");
                                        tv_price2.setText("￥"+(int)ChargeStandList.get(i).getParkingLotChargesPrice());
                                        break;

                                    case 2 :
                                        TextView tv_time3=(TextView)findViewById(R.id.pldetail_tv_time3);
                                        TextView tv_price3=(TextView)findViewById(R.id.pldetail_tv_price3);
                                        tv_time3.setText(ChargeStandList.get(i).getParkingLotTime()+"小时");
                                        tv_price3.setText("￥"+(int)ChargeStandList.get(i).getParkingLotChargesPrice());
                                        break;

                                    case 3 :
                                        TextView tv_time4=(TextView)findViewById(R.id.pldetail_tv_time4);
                                        TextView tv_price4=(TextView)findViewById(R.id.pldetail_tv_price4);
                                        tv_time4.setText(ChargeStandList.get(i).getParkingLotTime()+"小时");
                                        tv_price4.setText("￥"+(int)ChargeStandList.get(i).getParkingLotChargesPrice());
                                        break;

                                    case 4 :
                                        TextView tv_time5=(TextView)findViewById(R.id.pldetail_tv_time5);
                                        TextView tv_price5=(TextView)findViewById(R.id.pldetail_tv_price5);
                                        tv_time5.setText(ChargeStandList.get(i).getParkingLotTime()+"小时");
                                        tv_price5.setText("￥"+(int)ChargeStandList.get(i).getParkingLotChargesPrice());
                                        break;

                                }
                            }
                            else{ break; }
                        }
                        break;
                    case "-9999":
                        ConfigParams.GotoLogin(getApplicationContext());
                        break;
                    default:
                        Toast.makeText(getApplicationContext(),resultBean.getErrorInfo(),Toast.LENGTH_LONG).show();
                        break;
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                mLoading_view.dismiss();
                Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The navigation icon and the navigation text both open the same dialog; the question mark
        // only shows a short toast.
        switch (v.getId()) {
            case R.id.pldetail_iv_appointment: //预约车位
                LoadCarinfo();
                break;
            case R.id.pldetail_iv_back://返回
                finish();
                break;
            case R.id.pldetail_iv_collect://收藏、取消收藏
                // PassOID is read again from the Intent; the collect icon is made visible only
                // when that extra is non-null.
                CollectAction(this.getIntent().getStringExtra("PassOID"));
                break;
            case R.id.pldetail_iv_navigationicon://导航
                showBottomDialog();
                break;
            case R.id.pldetail_iv_questionmark://问号--停车场费用详情
                Toast.makeText(getApplicationContext(), "收费详情", Toast.LENGTH_SHORT).show();
                break;
            case R.id.pldetail_tv_daohang://导航
                showBottomDialog();
                break;
        }
    }

    /**
     * Adds or removes the lot from the user's favorites depending on isFavorite, using the same ID
     * split as the status check.
     */
    private void CollectAction(String passOID) {
        String url="http://parking.example:8234/";
        // The endpoint follows the current flag: true calls the remove endpoint, false calls the
        // add endpoint.
        if(isFavorite){
            url += "ParkingMobileClient/RemoveParkingLotFavorite";
        }
        else {
            url +="ParkingMobileClient/AddParkingLotFavorite";
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserOID", sp.getString("UserOID",""));
        params.put("WorkID",  sp.getString("WorkId",""));
        if(passOID.length()>ConfigParams.PASSOID_LENGTH) {
            params.put("ParkingLotOID", passOID);
            params.put("AmapPOI", "");
        }
        else{
            params.put("ParkingLotOID", "");
            params.put("AmapPOI", passOID);
        }
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                Gson gson = new Gson();
                BaseResponseBean resultBean = gson.fromJson(result, BaseResponseBean.class);
                // Icon and flag change only after the server confirms; the icon is chosen from the
                // flag before it flips, e.g. with isFavorite true the outline icon and the cancel
                // message appear and isFavorite becomes false.
                if (resultBean.getErrorNo().equals("1") && resultBean.getResponseData().equals(true))
                {
                    if(isFavorite){
                        iv_collect.setImageDrawable(ParkingLotDetailsActivity.this.getResources().getDrawable(R.mipmap.collect));
                        Toast.makeText(getApplicationContext(),"已取消收藏",Toast.LENGTH_LONG).show();
                    }else{
                        iv_collect.setImageDrawable(ParkingLotDetailsActivity.this.getResources().getDrawable(R.mipmap.havecollected));
                        Toast.makeText(getApplicationContext(),"已收藏",Toast.LENGTH_LONG).show();
                    }
                    //修改操作
                    isFavorite=!isFavorite;

                }else if(resultBean.getErrorNo().equals("-9999")){
                    ConfigParams.GotoLogin(getApplicationContext());
                }
                else {
                    // Any other error leaves the icon and flag as they were.
                    Toast.makeText(getApplicationContext(),resultBean.getErrorInfo(),Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                mLoading_view.dismiss();
                Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
            }
        });

    }

    //加载车辆信息
    private void LoadCarinfo() {
        // Fetches the user's vehicles and branches on their count: none shows a toast, exactly one
        // goes straight to the reservation check, and several open the picker dialog.
        String url="http://parking.example:8234/ParkingMobileClient/GetMyVehicles";
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserOID", sp.getString("UserOID",""));
        params.put("WorkID",  sp.getString("WorkId",""));
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                Gson gson =new Gson();
                CarListBean resultBean = gson.fromJson(result,CarListBean.class);
                if (resultBean.getErrorNo().equals("1")){
                    List<CarListBean.CarData> carlist = resultBean.getResponseDataList();
                    if(carlist.size()==0){
                        //无车辆，无法预订车位
                        Toast.makeText(getApplicationContext(),"请先添加车辆信息",Toast.LENGTH_SHORT).show();
                    }
                    else if(carlist.size()==1){
                        //直接车辆校验
                        CheckVehicleBeforeReservation(ParkingLotDetailsActivity.this.getIntent().getStringExtra("PassOID"),carlist.get(0).getVehicleOID());
                    }
                    else if(carlist.size()>1){
                        //展示车列表
                        showCarList(carlist);
                    }
                } else{
                    // The failure toast appears before the login redirect for errorNo "-9999", so
                    // the user sees the server message either way.
                    Toast.makeText(getApplicationContext(),"加载车辆信息失败:"+resultBean.getErrorInfo(),Toast.LENGTH_LONG).show();
                    if(resultBean.getErrorNo().equals("-9999")){
                        ConfigParams.GotoLogin(getApplicationContext());
                    }
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                mLoading_view.dismiss();
            }
        });
    }

    //展示车列表
    private void showCarList(List<CarListBean.CarData> carlist) {
        // Clearing first keeps entries from an earlier opening out of the new list.
        carDataList.clear();
        for (CarListBean.CarData item : carlist) {
            Map<String, Object> mMap = new HashMap<>();
            mMap.put("VehicleOID", item.getVehicleOID());
            // The plate label joins province and number with no separator, e.g. "A" and "12345"
            // give "A12345".
            mMap.put("VehiclePlateNumber", item.getVehicleNumberProvince() + item.getVehiclePlateNumber());
            carDataList.add(mMap);
        }
        carListDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_carlist_circle, null);
        carListDialog.setContentView(contentView);
        // These params exist once setContentView has attached the view; the width becomes the
        // screen width less DensityUtil.dip2px(this, 16f) pixels, and the bottom margin is
        // DensityUtil.dip2px(this, 8f).
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(this, 16f);
        params.bottomMargin = DensityUtil.dip2px(this, 8f);
        contentView.setLayoutParams(params);
        // Anchors the dialog to the screen bottom with the bottom-sheet animation.
        carListDialog.getWindow().setGravity(Gravity.BOTTOM);
        carListDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        carListDialog.show();

        // The views are looked up in contentView rather than the activity, since they live in the
        // dialog's layout.
        ListView lv_main = contentView.findViewById(R.id.dcarlist_lv_main);
        TextView tv_cancel = contentView.findViewById(R.id.dcarlist_tv_cancel);

        //用车辆数据创建SimpleAdapter
        simpleAdapter = new SimpleAdapter(this, carDataList, R.layout.appointment_car_item,
                new String[]{"VehicleOID", "VehiclePlateNumber"}, new int[]{R.id.appointment_tv_oid, R.id.appointment_tv_plateno});

        //将simpleAdapter对象与对ListView对象进行关联
        lv_main.setAdapter(simpleAdapter);
        //设置事件监听
        lv_main.setOnItemClickListener(new MyListViewListener());
        //取消选择
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carListDialog.dismiss();
            }
        });
    }


    /**
     * Handles a tap in the car picker: it reads the tapped row's map back from simpleAdapter
     * (position matches the carDataList index), closes the picker, and runs the reservation check
     * with that vehicle's OID.
     */
    class MyListViewListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //获得 Map 对象
            Map<String, Object> mMap = (Map<String, Object>) simpleAdapter.getItem(position);
            carListDialog.dismiss();
            //校验车辆，跳转到车位预览界面
            CheckVehicleBeforeReservation(ParkingLotDetailsActivity.this.getIntent().getStringExtra("PassOID"), mMap.get("VehicleOID").toString());
        }
    }

    /**
     * Builds a fresh bottom dialog each time, with two map-app choices and a cancel; each choice
     * reads the lot's coordinates from the extras when tapped.
     */
    private void showBottomDialog() {
        bottomDialog = new Dialog(this, R.style.BottomDialog);

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_navigation_circle, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();

        params.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(this, 16f);
        params.bottomMargin = DensityUtil.dip2px(this, 8f);
        contentView.setLayoutParams(params);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
        TextView tv_BDmap = contentView.findViewById(R.id.dialognav_tv_bdmap);
        TextView tv_Amap = contentView.findViewById(R.id.dialognav_tv_amap);
        TextView tv_Cancel = contentView.findViewById(R.id.dialognav_tv_cancel);


        tv_BDmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    // Missing ParkLati or ParkLong extras fall back to 31.22 and 121.48, and the
                    // doubles are passed as their String.valueOf text, e.g. "31.22".
                    Double LanLati = ParkingLotDetailsActivity.this.getIntent().getDoubleExtra("ParkLati", 31.22);
                    Double LanLong = ParkingLotDetailsActivity.this.getIntent().getDoubleExtra("ParkLong", 121.48);

                    // The Intent carries only the URI, with no action or package; if no installed
                    // app resolves it, startActivity throws and the catch shows the install hint.
                    intent.setData(Uri.parse(OpenLocalMapUtil.getBaiduMapUriByLocation(String.valueOf(LanLati),String.valueOf(LanLong))));
                    startActivity(intent);

                }catch(Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"请先安装百度地图APP",Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_Amap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The destination name comes from ParkTitle, not the ParkLotName shown in the
                // header.
                String dname = ParkingLotDetailsActivity.this.getIntent().getStringExtra("ParkTitle");
                Double LanLati = ParkingLotDetailsActivity.this.getIntent().getDoubleExtra("ParkLati", 31.22);
                Double LanLong = ParkingLotDetailsActivity.this.getIntent().getDoubleExtra("ParkLong", 121.48);
                try {
                    String uri = OpenLocalMapUtil.getGdMapUri("停车助手",String.valueOf(LanLati),String.valueOf(LanLong),dname);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Pinning the package makes startActivity throw when that app is absent; the
                    // catch turns this into the install hint instead of a crash.
                    intent.setPackage("com.autonavi.minimap");
                    intent.setData(Uri.parse(uri));
                    startActivity(intent);
                }catch(Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"请先安装高德地图APP",Toast.LENGTH_SHORT).show();
                }
            }

        });

        tv_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the map handlers leave it open after launching.
                bottomDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server whether the chosen vehicle can reserve at this lot and, on a positive
     * errorNo, opens LotPositionActivity with the lot and vehicle OIDs.
     */
    private void CheckVehicleBeforeReservation(String OID, String vehicleOID) {
        String url="http://parking.example:8234/ParkingMobileClient/CheckVehicleBeforeReservation";
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserOID", sp.getString("UserOID",""));
        params.put("WorkID", sp.getString("WorkId",""));
        params.put("VehicleOID", vehicleOID);
        params.put("ParkingLotOID",OID);
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                Gson gson =new Gson();
                BaseResponseBean resultBean = gson.fromJson(result,BaseResponseBean.class);
                // errorNo decides the path: "-9999" goes to login, any other negative value or
                // zero shows errorInfo, and a positive value moves on. The string is compared
                // before parsing, so "-9999" never reaches the negative branch.
                if (resultBean.getErrorNo().equals("-9999")) {
                    ConfigParams.GotoLogin(getApplicationContext());
                }
                else if(Integer.parseInt(resultBean.getErrorNo()) < 0){
                    Toast.makeText(getApplicationContext(),resultBean.getErrorInfo(),Toast.LENGTH_LONG).show();
                }
                else if(Integer.parseInt(resultBean.getErrorNo()) > 0) {
                    //传递数据到新的界面
                    Intent intent = new Intent(ParkingLotDetailsActivity.this, LotPositionActivity.class);
                    // The lot OID passed on is re-read from PassOID rather than taken from the OID
                    // parameter; both callers here pass that same extra, so the two agree.
                    intent.putExtra("ParkingLotOID", ParkingLotDetailsActivity.this.getIntent().getStringExtra("PassOID"));
                    intent.putExtra("VehicleOID", vehicleOID);
                    //跳转到停车场预览界面
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(),resultBean.getErrorInfo(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                mLoading_view.dismiss();
            }
        });
    }
}
