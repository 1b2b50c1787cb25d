/*
 * Scans a QR code with the camera and turns it into a parking charge. Each decoded code is posted
 * to a charge-calculation endpoint, and a successful reply opens PaymentConfirmActivity with the
 * charge data and the code. When the server answers "-2" instead, the reply's ResultInfo is used
 * as a garage OID to fetch the vehicles currently parked there, which are shown in a bottom
 * dialog; picking one repeats the charge request with that vehicle's OID. The camera is started
 * from onStart once the camera permission is held and stopped in onStop. Decoding is resumed with
 * startSpot on the paths that keep the user on this screen, and the shared ScanCode field carries
 * the last decoded text into both requests.
 */
package com.selvovan.parkingappandroid.main.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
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
import com.selvovan.parkingappandroid.main.model.ParkingListBean;
import com.selvovan.parkingappandroid.main.model.ScanChargeBean;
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

public class ScanPaymentActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks,QRCodeView.Delegate {

    /**
     * Created in onCreate with room for one stream and released in onDestroy; each successful scan
     * loads the success sound into it.
     */
    private SoundPool soundPool;
    private QRCodeView mQRCodeView;
    private ImageButton btn_back;
    /**
     * Last decoded QR text; set on each scan and read again when a vehicle is chosen from the
     * list, so the follow-up charge request reuses the same code.
     */
    private String ScanCode;
    private Loading_view mLoading_view;
    private static final String TAG = ScanPaymentActivity.class.getSimpleName();
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;


    /**
     * Rebuilt on each showCarList call; the row listener and the cancel button act on whichever
     * instance is current.
     */
    private Dialog carListDialog;
    private ListView lv_main;
    private TextView tv_cancel;
    private SimpleAdapter simpleAdapter;
    /**
     * Backing list of simpleAdapter; showCarList clears and refills it, and each entry holds the
     * keys VehicleOID and VehiclePlateNumber that the adapter binds to the row layout.
     */
    private List<Map<String,Object>> carDataList=new ArrayList<>();


    private long clickTime=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        mQRCodeView=(ZXingView) findViewById(R.id.qr_zxingview);
        mLoading_view = new Loading_view(this, R.style.CustomDialog);
        soundPool=new SoundPool(1, AudioManager.STREAM_SYSTEM,5);//初始化声音
        btn_back=(ImageButton)findViewById(R.id.qr_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanPaymentActivity.this.finish();
            }
        });

        // Routes decode results and camera errors to onScanQRCodeSuccess and
        // onScanQRCodeOpenCameraError.
        mQRCodeView.setDelegate(this);
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from another screen or from the permission prompt
        // restarts the camera and decoding when the permission is held.
        requestCodeQRCodePermissions();  //有相机权限时打开相机
    }

    @Override
    protected void onResume() {
        mQRCodeView.showScanRect();
        super.onResume();

    }

    @Override
    protected void onStop() {
        // Pairs with the start in onStart so the camera is released whenever the activity stops.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        soundPool.release();//释放声音
        super.onDestroy();
    }


    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "扫码付费:" + result);
        ScanCode =result;
        vibrate();
            soundPool.load(this, R.raw.scan_success, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(1, 1, 1, 0, 0, 1);
                }
            });


        PickUpVehicleCalcMoney("");
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "open camera error!");
        Toast.makeText(this,"open camera error!",Toast.LENGTH_SHORT).show();
    }



    /**
     * Vibrates for 200 ms as scan feedback.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }


    /**
     * Because of this annotation, EasyPermissions calls the method again once the request with
     * this code is granted, and that second call takes the else branch and starts the camera.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.qrcode_permission), REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        } else {
            mQRCodeView.startCamera();
            mQRCodeView.startSpot();
        }
    }

    /**
     * Fetches the parking records currently valid for the given garage, sending the UserOID and
     * WorkId stored in logininfo. ErrorNo "1" opens the vehicle chooser; anything else resumes
     * decoding and shows the server's ErrorInfo, and "-9999" also sends the user to login.
     */
    private void LoadCarinfo(String ParkingLotGarageOID){
        SharedPreferences sp = getSharedPreferences("logininfo", Context.MODE_PRIVATE);
        String url = "http://api.example:8234/AnJiParkingMobileClient/GetCurrentValidParkingRecordByParkingLotGarageOID";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("UserOID", sp.getString("UserOID", ""));
        params.put("WorkID", sp.getString("WorkId", ""));
        params.put("ParkingLotGarageOID",ParkingLotGarageOID);
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new GsonCustomerDateJsonSerializer()).create();
                ParkingListBean resultBean = gson.fromJson(result, ParkingListBean.class);
                if (resultBean.getErrorNo().equals("1")) {
                    List<ParkingListBean.ParkingRecord> recordList=resultBean.getResponseData();
                    showCarList(recordList);
                } else {
                    // Decoding is resumed here because no chooser dialog will appear to resume it
                    // on dismissal.
                    mQRCodeView.startSpot();
                    Toast.makeText(getApplicationContext(), "加载车辆信息失败:" + resultBean.getErrorInfo(), Toast.LENGTH_LONG).show();
                    if(resultBean.getErrorNo().equals("-9999")){
                        ConfigParams.GotoLogin(getApplicationContext());
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mQRCodeView.startSpot();
                Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                mLoading_view.dismiss();
            }
        });
    }

    /**
     * Asks the server for the charge of the last scanned code, narrowed to one vehicle when
     * vehicleOID is not empty. ErrorNo "1" opens payment confirmation without resuming decoding,
     * "-2" switches to the vehicle chooser, "-9999" sends the user to login, and any other code
     * resumes decoding and shows ErrorInfo.
     */
    private void PickUpVehicleCalcMoney(String vehicleOID){
        SharedPreferences sp = getSharedPreferences("logininfo", Context.MODE_PRIVATE);
        String url = "http://api.example:8234/AnJiParkingMobileClient/PickUpVehicleCalcMoney";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("UserOID", sp.getString("UserOID", ""));
        params.put("WorkID", sp.getString("WorkId", ""));
        params.put("Code", ScanCode);
        params.put("VehicleOID", vehicleOID);
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new GsonCustomerDateJsonSerializer()).create();
                ScanChargeBean resultBean = gson.fromJson(result, ScanChargeBean.class);
                if (resultBean.getErrorNo().equals("1")) {
                    Intent intent=new Intent();
                    intent.setClass(ScanPaymentActivity.this,PaymentConfirmActivity.class);
                    intent.putExtra("ScanCharge",resultBean.getResponseData());
                    intent.putExtra("ScanCode",ScanCode);
                    startActivity(intent);
                }else if(resultBean.getErrorNo().equals("-2")){
                    // ResultInfo carries the garage OID here: a reply with ErrorNo "-2" and
                    // ResultInfo "G1" leads to LoadCarinfo("G1").
                    LoadCarinfo(resultBean.getResultInfo());
                }else if(resultBean.getErrorNo().equals("-9999")){
                    ConfigParams.GotoLogin(getApplicationContext());
                }
                else {
                    mQRCodeView.startSpot();
                    Toast.makeText(getApplicationContext(), resultBean.getErrorInfo(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mLoading_view.dismiss();
                mQRCodeView.startSpot();
                Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Turns the records into rows and shows them in a dialog pinned to the bottom of the screen;
     * closing it in any way other than picking a row resumes decoding through the dismiss
     * listener.
     */
    private void showCarList(List<ParkingListBean.ParkingRecord> recordList){
        carDataList.clear();
        for (ParkingListBean.ParkingRecord item:recordList){
            Map<String, Object> mMap = new HashMap<>();
            mMap.put("VehicleOID", item.getVehicleOID());
            // A plate is shown only when both the province prefix and the number are present;
            // otherwise the row reads 临时车辆 (temporary vehicle).
            if(item.getVehicleNumberProvince()!= null && item.getVehiclePlateNumber()!=null) {
                mMap.put("VehiclePlateNumber", item.getVehicleNumberProvince() + item.getVehiclePlateNumber());
            }else {
                mMap.put("VehiclePlateNumber", "临时车辆");
            }
            carDataList.add(mMap);
        }



        carListDialog =new Dialog(ScanPaymentActivity.this,R.style.BottomDialog);
        View contentView= LayoutInflater.from(ScanPaymentActivity.this).inflate(R.layout.dialog_carlist_circle,null);
        carListDialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)contentView.getLayoutParams();
        // Makes the dialog as wide as the screen minus 16 dp: on a 1080-pixel-wide screen where
        // dip2px returns 48, the width becomes 1032 pixels.
        params.width = getResources().getDisplayMetrics().widthPixels -  DensityUtil.dip2px(this, 16);
        params.bottomMargin = DensityUtil.dip2px(ScanPaymentActivity.this,8);
        contentView.setLayoutParams(params);
        carListDialog.getWindow().setGravity(Gravity.BOTTOM);
        carListDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        carListDialog.show();

        lv_main=(ListView)contentView.findViewById(R.id.dcarlist_lv_main);
        tv_cancel=(TextView)contentView.findViewById(R.id.dcarlist_tv_cancel);


        // Binds each row's VehicleOID and plate text to the two TextViews of the row layout.
        simpleAdapter=new SimpleAdapter(ScanPaymentActivity.this,carDataList,
                R.layout.appointment_car_item,new String[]{"VehicleOID","VehiclePlateNumber"},
                new int[]{R.id.appointment_tv_oid,R.id.appointment_tv_plateno});
        lv_main.setAdapter(simpleAdapter);
        lv_main.setOnItemClickListener(new QRCarListViewListener());

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                carListDialog.dismiss();
            }
        });
        // Resumes decoding when the dialog closes without a choice, for example after the cancel
        // button.
        carListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mQRCodeView.startSpot();
            }
        });
    }




    /**
     * Handles a row tap in the vehicle chooser.
     */
    class QRCarListViewListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter returns the Map that showCarList built for that row, so VehicleOID is
            // the record's own OID.
            Map<String, Object> mMap = (Map<String, Object>) simpleAdapter.getItem(position);
            Log.i("点击项",mMap.get("VehicleOID").toString());
            carListDialog.setOnDismissListener(null);//由计费结果决定是否继续扫码
            carListDialog.dismiss();
            // Repeats the charge request for the same ScanCode, now with the chosen vehicle's OID;
            // its reply decides the next screen.
            PickUpVehicleCalcMoney(mMap.get("VehicleOID").toString());
        }
    }



}
