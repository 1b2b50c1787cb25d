/*
 * Runs a camera QR scanner that turns a scanned code into a parking request, then walks the user
 * through any vehicle or reservation choice the server asks for. A successful scan stores the
 * code, vibrates, plays a sound and posts the code to the parking endpoint with no vehicle chosen.
 * The reply code then closes the screen, resumes scanning, opens login, or fetches a list of the
 * user's vehicles or of current reservations. Both lists open in a bottom dialog whose row clicks
 * share one listener, which posts the parking request again with the chosen vehicle. The scanned
 * code, the chosen reservation record id and the most recently built adapter are kept in fields
 * and read by these later calls.
 */
package com.selvovan.parkingappandroid.main.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.adapter.GsonCustomerDateJsonSerializer;
import com.selvovan.parkingappandroid.main.model.BaseResponseBean;
import com.selvovan.parkingappandroid.main.model.CarListBean;
import com.selvovan.parkingappandroid.main.model.ReservationListBean;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.DensityUtil;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.NetRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class QRcodeActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, QRCodeView.Delegate {
    private static final String TAG = "ActionsQRScanActivity";
    /**
     * Request code that ties the camera permission request to the annotated method, which
     * EasyPermissions runs again once the permission is granted.
     */
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;
    private QRCodeView mQRCodeView;
    private SoundPool soundPool;
    private ImageButton btn_back;
    private Loading_view mLoading_view;
    private SharedPreferences sp;
    /**
     * Code from the latest scan. Each parking request sends it, including retries after a vehicle
     * or reservation is picked, so it must be set before any dialog flow starts.
     */
    private String ScanCode;
    private Dialog carListDialog;
    /**
     * Rows behind the vehicle dialog, each map holding VehicleOID and the display plate; it is
     * cleared and refilled each time that dialog is built.
     */
    private List<Map<String, Object>> carDataList = new ArrayList<>();
    /**
     * Rows behind the reservation dialog; each map also carries the ReservationRecordOID key, and
     * the click listener uses that key to tell which dialog a row came from.
     */
    private List<Map<String, Object>> reservationDataList = new ArrayList<>();
    /**
     * Adapter of whichever dialog was built last. The shared click listener reads rows from it, so
     * each show method replaces it before its rows can be clicked.
     */
    private SimpleAdapter simpleAdapter;
    private Dialog reservationListDialog;
    /**
     * Reservation record sent with each parking request. It is set when a reservation row is
     * clicked and emptied when the vehicle dialog is built, so plain vehicle picks send an empty
     * value.
     */
    private String strReservationRecordOID="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        mQRCodeView = (ZXingView) findViewById(R.id.qr_zxingview);
        mLoading_view = new Loading_view(this, R.style.CustomDialog);
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);  //播放成功音效
        // Holds the login data; UserOID and WorkId are read from here for every server request and
        // default to empty strings when absent.
        sp = this.getSharedPreferences("logininfo", Context.MODE_PRIVATE);  //获得sp句柄
        btn_back = (ImageButton) findViewById(R.id.qr_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRcodeActivity.this.finish();
            }
        });
        // Routes scan results and camera errors back to this activity.
        mQRCodeView.setDelegate(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start because onStop stops the camera. Without the permission it asks
        // first, and the annotated method runs again after a grant.
        requestCodeQRCodePermissions();  //有相机权限时打开相机
    }

    @Override
    protected void onResume() {
        // Draws the scan frame each time the activity comes to the front.
        mQRCodeView.showScanRect();
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Releases the camera whenever the activity is hidden; onStart opens it again.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        soundPool.release();  //释放音效资源
        super.onDestroy();
    }

    /**
     * 二维码识别结果
     *
     * @param result
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        // Kept for the parking request and for any retry after the user picks a vehicle or
        // reservation.
        ScanCode = result;
        vibrate();
        // Loads the success sound on each scan; playback is started from the load-complete
        // listener because a SoundPool sample cannot play before it has loaded.
        soundPool.load(this, R.raw.scan_success, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(1, 1, 1, 0, 0, 1);
            }
        });
        // The first attempt sends an empty vehicle id and leaves it to the server whether a
        // vehicle or reservation must be chosen; the reply decides whether recognition resumes.
        ParkingOfTheCar("");


    }

    private void ScavengingPark() {}

    /***
     * 打开相机出错对应的操作
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "open camera error!");
        Toast.makeText(this, "打开相机错误,没有相机权限!", Toast.LENGTH_SHORT).show();
    }

    /**
     * 手机振动
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds as scan feedback.
        vibrator.vibrate(200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to EasyPermissions, which calls the callbacks below and, on a grant,
        // runs the method annotated with this request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA};
        // Either asks for the camera permission with a rationale string, or starts the preview and
        // recognition; startSpot is what lets a new code reach onScanQRCodeSuccess.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.qrcode_permission), REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        } else {
            mQRCodeView.startCamera();
            mQRCodeView.startSpot();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Back is consumed and closes the activity directly, like the on-screen back button; other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    private void exit() { //点击返回时执行
        this.finish();
    }

    /***
     * 加载该用户的车辆列表
     */
    private void LoadCarinfo() {
        String url = "http://parking-server.example:8234/AnJiParkingMobileClient/GetMyVehiclesCanBeParked";
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserOID",sp.getString("UserOID",""));
        params.put("WorkID",sp.getString("WorkId",""));

        // The loading dialog is dismissed in both the success and the failure callback.
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                CarListBean resultBean = new Gson().fromJson(result,CarListBean.class); //解析JSON字符串
                if(resultBean.getErrorNo().equals("1")){ //1 加载车辆列表成功
                    List<CarListBean.CarData> carlist = resultBean.getResponseDataList();

                    // An empty list still opens the dialog with the list hidden, so the user can
                    // pick another unregistered vehicle or cancel.
                    if(carlist.size()==0){
                        Toast.makeText(getApplicationContext(),"请先添加可用车辆信息或\n直接选择其他未注册车辆",Toast.LENGTH_LONG).show();
                    }
                    showCarList(carlist);                          //显示车辆列表
                }
                else { //不成功弹出提示
                    Toast.makeText(getApplicationContext(),"加载车辆信息失败:"+resultBean.getErrorInfo(),Toast.LENGTH_LONG).show();
                    // -9999 is treated as an invalid login: the server message is shown, then the
                    // login screen opens.
                    if(resultBean.getErrorNo().equals("-9999")){
                        ConfigParams.GotoLogin(getApplicationContext()); //直接到登陆界面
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

    /***
     * 显示车辆选择界面
     * @param carlist
     */
    private void showCarList(List<CarListBean.CarData> carlist) { //车辆列表显示
        carDataList.clear();
        // Emptying it here keeps a record id from an earlier reservation pick out of a plain
        // vehicle pick.
        strReservationRecordOID = ""; //非预约车辆,不带预约记录
        for (CarListBean.CarData item : carlist) {
            Map<String, Object> mMap = new HashMap<>();
            mMap.put("VehicleOID", item.getVehicleOID());
            // The display plate joins the province part and the plate number with no separator.
            mMap.put("VehiclePlateNumber", item.getVehicleNumberProvince() + item.getVehiclePlateNumber());
            carDataList.add(mMap);
        }

        carListDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_carlist_circle, null);
        carListDialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        // Width is the screen width less 16dp, with 8dp below. For example, on a 1080px screen
        // where 16dp converts to 48px, the dialog is 1032px wide.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(this, 16f);
        layoutParams.bottomMargin = DensityUtil.dip2px(this, 8f);
        contentView.setLayoutParams(layoutParams);
        carListDialog.getWindow().setGravity(Gravity.BOTTOM);
        carListDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        carListDialog.show();

        ListView lv_main = (ListView) contentView.findViewById(R.id.dcarlist_lv_main);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.dcarlist_tv_cancel);
        TextView tv_othercar = (TextView) contentView.findViewById(R.id.dcarlist_tv_othercar);
        tv_othercar.setVisibility(View.VISIBLE);// 其他车辆按钮显示

        // Binds VehicleOID and the plate to the two text views of each row; the assignment also
        // replaces the adapter the shared click listener reads.
        simpleAdapter = new SimpleAdapter(this, carDataList, R.layout.appointment_car_item,
                new String[]{"VehicleOID", "VehiclePlateNumber"},
                new int[]{R.id.appointment_tv_oid, R.id.appointment_tv_plateno});

        lv_main.setAdapter(simpleAdapter);
        // Hidden when empty, so only the other-vehicle and cancel buttons remain.
        if (carlist.size() == 0) {
            lv_main.setVisibility(View.GONE);
        }

        lv_main.setOnItemClickListener(new QRCarListViewListener());   //添加点击事件
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel keeps the dismiss listener, so closing the dialog this way resumes
                // scanning.
                carListDialog.dismiss();
            }
        }); //关闭界面
        tv_othercar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this, the dismiss would restart recognition while the parking request is
                // still pending.
                carListDialog.setOnDismissListener(null); //由停车结果决定是否继续扫码
                carListDialog.dismiss();
                // The fixed value TEMPVehicleOID is sent as the selected vehicle for a vehicle
                // that is not in the list.
                ParkingOfTheCar("TEMPVehicleOID"); //使用特殊参数TEMPVehicleOID
            }
        });
        // Any dismissal that still has this listener, such as cancel or a back press, restarts
        // recognition.
        carListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mQRCodeView.startSpot(); //继续扫码
            }
        });
    }

    /***
     * 检查是否还有未完成的预约
     */
    private void CheckUnfinishedReservation() {
        String url = "http://parking-server.example:8234/AnJiParkingMobileClient/CheckUnfinishedReservation";
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserOID",sp.getString("UserOID",""));
        params.put("WorkID",sp.getString("WorkId",""));

        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                BaseResponseBean resultBean = new Gson().fromJson(result,BaseResponseBean.class); //解析JSON字符串
                // On success it only logs the server's answer; -9999 opens login and other codes
                // show the server message.
                if(resultBean.getErrorNo().equals("1")){
                    Log.i("是否有未完成",resultBean.getResponseData().toString());
                }
                else if(resultBean.getErrorNo().equals("-9999")){
                    ConfigParams.GotoLogin(getApplicationContext());
                }
                else {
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

    /***
     * 停车对应操作
     */
    private void ParkingOfTheCar(String vehicleOID) { //车辆停车并入库和车位对应操作
        String url = "http://parking-server.example:8234/AnJiParkingMobileClient/ParkingVehicle";
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserOID",sp.getString("UserOID",""));
        params.put("WorkID",sp.getString("WorkId",""));
        // selectVehicle below is empty on the first attempt, then a listed VehicleOID or
        // TEMPVehicleOID.
        params.put("Code",ScanCode);
        // IgnoreReservation is sent as false on every attempt.
        params.put("IgnoreReservation",false);
        params.put("selectVehicle",vehicleOID);
        params.put("ReservationRecordOID",strReservationRecordOID);

        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                BaseResponseBean resultBean = new Gson().fromJson(result,BaseResponseBean.class); //解析JSON字符串
                if(resultBean.getErrorNo().equals("1")){ //1 停车操作成功
                    Toast.makeText(getApplicationContext(),"操作成功,请把车停到对应车位",Toast.LENGTH_LONG).show();

                    //延迟指定时间(ms)退出Activity
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            finish();
                        }
                    }, 3000);

                }
                else if(resultBean.getErrorNo().equals("-3")){ // -3 需要选择车辆
                    // -3 means a vehicle must be chosen, so the user's vehicle list is fetched and
                    // shown in a dialog.
                    LoadCarinfo();  //继续弹出车辆列表
                }
                else if(resultBean.getErrorNo().equals("-1")){ // -1 车库正在运转
                    Toast.makeText(getApplicationContext(),"当前车库正在运转,请稍后再试",Toast.LENGTH_LONG).show();
                    mQRCodeView.startSpot(); //重新获得二维码来识别
                }
                else if(resultBean.getErrorNo().equals("-4")){ // -4 当前停车场存在当前车辆的有效预约
                    // The response's result info is passed as the garage id used to look up
                    // current valid reservations, whose rows carry a reservation record id.
                    LoadReservationCarList(resultBean.getResultInfo());  //加载预约用车辆列表
                }
                else if(resultBean.getErrorNo().equals("-9999")){
                    // Recognition is not restarted here; the login screen takes over.
                    ConfigParams.GotoLogin(getApplicationContext());
                }
                else { //其他情况
                    Toast.makeText(getApplicationContext(), resultBean.getErrorInfo(), Toast.LENGTH_LONG).show(); //弹出错误信息提示
                    mQRCodeView.startSpot(); //重新获得二维码来识别
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mLoading_view.dismiss();
                // Recognition restarts on network failure so the user can scan again.
                mQRCodeView.startSpot(); //重新获得二维码来识别
                Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /***
     * 加载预约使用该车辆的列表
     */
    private void LoadReservationCarList(String ParkingLotGarageOID) {
        String url = "http://parking-server.example:8234/AnJiParkingMobileClient/GetCurrentValidReservationByParkingLotGarageOID";
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserOID",sp.getString("UserOID",""));
        params.put("WorkID",sp.getString("WorkId",""));
        params.put("ParkingLotGarageOID",ParkingLotGarageOID);

        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                // A Gson with a custom Date adapter parses the date fields in the reservation
                // records; the plain Gson used elsewhere has no such adapter.
                Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new GsonCustomerDateJsonSerializer()).create();
                ReservationListBean resultBean = gson.fromJson(result,ReservationListBean.class); //解析JSON字符串
                if(resultBean.getErrorNo().equals("1")){ //1 加载车辆列表成功
                    List<ReservationListBean.ReservationRecord> rrlist = resultBean.getResponseData();
                    showReservationCarList(rrlist);                          //显示预约记录列表
                }
                else if(resultBean.getErrorNo().equals("-9999")){
                    ConfigParams.GotoLogin(getApplicationContext());
                }
                else {
                    Toast.makeText(getApplicationContext(), resultBean.getErrorInfo(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mLoading_view.dismiss();
                Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /***
     * 显示预约车辆列表
     * @param rrlist
     */
    private void showReservationCarList(List<ReservationListBean.ReservationRecord> rrlist) { //车辆列表显示
        // Unlike showCarList, this leaves strReservationRecordOID as it is; it changes only when a
        // reservation row is clicked.
        reservationDataList.clear();
        for (ReservationListBean.ReservationRecord item : rrlist) {
            Map<String, Object> mMap = new HashMap<>();
            mMap.put("VehicleOID", item.getVehicleOID());
            mMap.put("VehiclePlateNumber", item.getVehicleNumberProvince() + item.getVehiclePlateNumber());
            // The key is put even when the record id is null, so containsKey is true for every
            // reservation row.
            mMap.put("ReservationRecordOID", item.getReservationRecordOID());
            reservationDataList.add(mMap);
        }

        reservationListDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_carlist_circle, null);
        reservationListDialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(this, 16f);
        layoutParams.bottomMargin = DensityUtil.dip2px(this, 8f);
        contentView.setLayoutParams(layoutParams);
        reservationListDialog.getWindow().setGravity(Gravity.BOTTOM);
        reservationListDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        reservationListDialog.show();

        ListView lv_main = (ListView) contentView.findViewById(R.id.dcarlist_lv_main);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.dcarlist_tv_cancel);


        // Only the vehicle id and plate are shown; the record id rides along in the row map for
        // the click listener.
        simpleAdapter = new SimpleAdapter(this, reservationDataList, R.layout.appointment_car_item,
                new String[]{"VehicleOID", "VehiclePlateNumber"},
                new int[]{R.id.appointment_tv_oid, R.id.appointment_tv_plateno});

        lv_main.setAdapter(simpleAdapter);


        lv_main.setOnItemClickListener(new QRCarListViewListener());   //添加点击事件
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reservationListDialog.dismiss();
            }
        }); //关闭界面

        // Dismissing by cancel or back resumes scanning, as in the vehicle dialog.
        reservationListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mQRCodeView.startSpot(); //继续扫码
            }
        });
    }

    /**
     * 定义选车后事件
     */
    class QRCarListViewListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the row from the latest adapter, which belongs to the dialog now showing,
            // because each show method replaces it before displaying.
            Map<String,Object> mMap=(Map<String,Object>)simpleAdapter.getItem(position);
            Log.i("点击项",mMap.get("VehicleOID").toString());
            // Only reservation rows can carry a non-null record id; after a vehicle row the field
            // keeps the empty value set by showCarList.
            if(mMap.get("ReservationRecordOID")!=null){
                strReservationRecordOID = mMap.get("ReservationRecordOID").toString();
            }
            // Vehicle rows never contain the record key and reservation rows always do, so the key
            // picks the dialog that owns the row.
            Dialog shownDialog = mMap.containsKey("ReservationRecordOID") ? reservationListDialog : carListDialog;
            // With the listener removed, recognition resumes only if the parking reply asks for
            // it.
            shownDialog.setOnDismissListener(null); //由停车结果决定是否继续扫码
            shownDialog.dismiss();

            // Sends the parking request again with the chosen vehicle and the current reservation
            // id; the reply can finish the activity or open another list.
            ParkingOfTheCar(mMap.get("VehicleOID").toString()); //对应车辆入库
        }
    }
}
