/*
 * Lets the user book a time to pick up a parked car, or cancel an existing booking. A wheel lists
 * minute offsets, and the chosen label is kept in currentMinutes. On confirm, that label becomes
 * now plus that many minutes and is posted with the parking and reservation IDs from the launching
 * intent. Cancel is visible only when the intent carries a ReservationRecordOID, and it asks for
 * confirmation first. Either request, on ErrorNo 1, returns RESULT_OK and finishes.
 */
package com.selvovan.parkingappandroid.main.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.BaseResponseBean;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.MydateUtil;
import com.selvovan.parkingappandroid.main.utils.NetRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class PickUpCarActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_sure,btn_cancel;
    private WheelView wheelView;
    private Loading_view mLoading_view;
    /**
     * Holds the wheel's selected label; it starts at the ten-minute entry until the user scrolls,
     * and ReservationAction strips its suffix in place.
     */
    private String currentMinutes = "10分钟";
    /**
     * Login preferences, read once in initView and used by both requests for UserOID and WorkId.
     */
    private SharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        getToolbarTitle().setText("取车预约");
        sp = getSharedPreferences("logininfo",Context.MODE_PRIVATE);
        mLoading_view = new Loading_view(this,R.style.CustomDialog);
        btn_sure = (Button) findViewById(R.id.pickupcar_btn_sure);
        btn_cancel = (Button) findViewById(R.id.pickupcar_btn_cancel);
        wheelView = (WheelView) findViewById(R.id.pickupcar_wheelview);
        // Non-cyclic, so scrolling stops at the first and last entries.
        wheelView.setCyclic(false);
        final List<String> mOptionsItems = new ArrayList<>();
        // One entry per minute from INIT_WHEELVIEWNUM up to 120 inclusive, e.g. a start of 10
        // gives 111 entries.
        for(int i=ConfigParams.INIT_WHEELVIEWNUM;i<=120;i++){
            mOptionsItems.add(i+"分钟");
        }
        wheelView.setAdapter(new ArrayWheelAdapter(mOptionsItems));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Stores the label rather than the index; ReservationAction parses the number back
                // out of it.
                currentMinutes = mOptionsItems.get(index);
            }
        });
        btn_sure.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        // INVISIBLE rather than GONE, so the hidden button keeps its space in the layout.
        if(getIntent().getStringExtra("ReservationRecordOID")==null || getIntent().getStringExtra("ReservationRecordOID").equals("")){
            //无预约记录时隐藏取消按钮
            btn_cancel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pickupcar;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pickupcar_btn_cancel:
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("确认取消预约吗?");
                builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CancelAppointAction();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                // Buttons exist only after show(), so their colors are set here.
                Button btnPos =dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button btnNeg =dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnPos.setTextColor(getResources().getColor(R.color.black));
                btnNeg.setTextColor(getResources().getColor(R.color.grey));
                break;
            case R.id.pickupcar_btn_sure:
                //确定预约
                ReservationAction();
                break;
        }
    }

    /**
     * 取消预约
     */
    private void CancelAppointAction() {
        // Sends the reservation ID from the launching intent; the cancel button is visible only
        // when that ID is non-empty.
        String url = "http://parking.example:8234/ParkingMobileClient/CancelReservePickUpVehicle";
        HashMap<String,Object> params = new HashMap<>();
        params.put("UserOID",sp.getString("UserOID",""));
        params.put("WorkID",sp.getString("WorkId",""));
        params.put("ReservationRecordOID",getIntent().getStringExtra("ReservationRecordOID"));
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                BaseResponseBean resultBean = new Gson().fromJson(result,BaseResponseBean.class);
                if(resultBean.getErrorNo().equals("1")){
                    Toast.makeText(getApplicationContext(),"取消预约成功",Toast.LENGTH_SHORT).show();
                    // RESULT_OK carries no data; it only signals the caller that the booking
                    // changed.
                    setResult(Activity.RESULT_OK);
                    finish();
                }else if(resultBean.getErrorNo().equals("-9999")){
                    ConfigParams.GotoLogin(PickUpCarActivity.this);
                }else {
                    Toast.makeText(getApplicationContext(),resultBean.getErrorInfo(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mLoading_view.dismiss();
                Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 点击预约时的网络请求
     */
    private void ReservationAction() {
        String url = "http://parking.example:8234/ParkingMobileClient/ReservePickUpVehicle";
        HashMap<String,Object> params = new HashMap<>();
        params.put("UserOID",sp.getString("UserOID",""));
        params.put("WorkID",sp.getString("WorkId",""));
        params.put("ParkingRecordOID",getIntent().getStringExtra("ParkingRecordOID"));
        String ReservationRecordOID = "";
        // A missing ReservationRecordOID is sent as an empty string rather than null.
        if(getIntent().getStringExtra("ReservationRecordOID")!=null){
            ReservationRecordOID = getIntent().getStringExtra("ReservationRecordOID");
        }
        params.put("ReservationRecordOID",ReservationRecordOID);
        Calendar c = Calendar.getInstance();
        // Strips the unit suffix and adds the minutes to the current time, e.g. 30 chosen at 14:00
        // gives 14:30, formatted by MydateUtil. The field keeps only the digits afterwards, so a
        // second tap finds no suffix and parses the same number.
        currentMinutes = currentMinutes.replace("分钟","");
        c.add(Calendar.MINUTE, Integer.parseInt(currentMinutes));
        params.put("ReservationDate", MydateUtil.formatDate(c.getTime()));
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                BaseResponseBean resultBean = new Gson().fromJson(result,BaseResponseBean.class);
                // Success mirrors CancelAppointAction: toast, RESULT_OK and finish; -9999 sends
                // the user to login instead.
                if(resultBean.getErrorNo().equals("1")){
                    Toast.makeText(getApplicationContext(),"预约取车成功",Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_OK);
                    finish();
                }else if(resultBean.getErrorNo().equals("-9999")){
                    ConfigParams.GotoLogin(PickUpCarActivity.this);
                }else {
                    Toast.makeText(getApplicationContext(),resultBean.getErrorInfo(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mLoading_view.dismiss();
                Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_LONG).show();
            }
        });
    }
}
