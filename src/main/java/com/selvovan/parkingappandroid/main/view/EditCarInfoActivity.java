/*
 * Shows a form for adding a vehicle or editing an existing one, and saves it to the parking server
 * as JSON POST requests through NetRequest. The "VehicleOID" intent extra sets the mode and is
 * held in strVehicleOID: when it is empty the form starts blank and saving adds a vehicle, and
 * when it is present the server record is loaded into the fields and saving updates it. After a
 * successful add, the returned ID is stored in strVehicleOID, so later saves send updates and the
 * license-picture screen can be opened. The login SharedPreferences supply the WorkId and UserOID
 * sent with every request.
 */
package com.selvovan.parkingappandroid.main.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.BaseResponseBean;
import com.selvovan.parkingappandroid.main.model.CarInfoBean;
import com.selvovan.parkingappandroid.main.model.VehicleBean;
import com.selvovan.parkingappandroid.main.utils.AllCapTransformationMethod;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.JudgeType;
import com.selvovan.parkingappandroid.main.utils.KeyboardUtils;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.NetRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/*
编辑车辆信息
 */

public class EditCarInfoActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Form inputs. Both save paths read every one of them and require each to be filled, and the
     * four size fields must hold whole numbers.
     */
    private EditText et_plateno, et_brand, et_vehicletype, et_long, et_width, et_height, et_weight;
    private TextView tv_vehiclecategory;
    private ConstraintLayout cl_license;

    /**
     * Login preferences. The "WorkId" and "UserOID" values are sent with each request, and an
     * empty string is sent if a key is missing.
     */
    private SharedPreferences sp;
    private Loading_view mLoading_view;
    /**
     * Empty or null means add mode and non-empty means edit mode. The successful add callback
     * fills it in, which switches the screen to edit mode without reopening it.
     */
    private String strVehicleOID;//要修改的车辆ID
    /**
     * Holds the address from the loaded record and is replaced by the result of SetPicActivity, so
     * a second visit to the picture screen receives the latest address.
     */
    private String strLicenseImg;//行驶证图片地址

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * This must run after super.onCreate, which sets the content view from getLayoutId, or
     * findViewById would find nothing.
     */
    private void initView() {

        strVehicleOID = getIntent().getStringExtra("VehicleOID");
        mLoading_view = new Loading_view(this, R.style.CustomDialog);
        sp = getSharedPreferences("logininfo", Context.MODE_PRIVATE);
        getToolbarTitle().setText("添加车辆");
        getSubTitle().setText("保存");
        getSubTitle().setVisibility(View.VISIBLE);
        getSubTitle().setOnClickListener(this);

        et_plateno = (EditText) findViewById(R.id.editcar_et_plateno);
        et_brand = (EditText) findViewById(R.id.editcar_et_brand);
        et_vehicletype = (EditText) findViewById(R.id.editcar_et_vehicletype);
        tv_vehiclecategory = (TextView) findViewById(R.id.editcar_tv_vehiclecategory);
        et_long = (EditText) findViewById(R.id.editcar_et_long);
        et_width = (EditText) findViewById(R.id.editcar_et_width);
        et_height = (EditText) findViewById(R.id.editcar_et_height);
        et_weight = (EditText) findViewById(R.id.editcar_et_weight);
        cl_license = (ConstraintLayout) findViewById(R.id.editcar_cl_license);
        //强制车牌号为大写字母
        et_plateno.setTransformationMethod(new AllCapTransformationMethod(true));

        cl_license.setOnClickListener(this);
        tv_vehiclecategory.setOnClickListener(this);

        // In edit mode the plate is locked because it is not changed on update. The fields are
        // then filled asynchronously by LoadCarInfoAction.
        if (strVehicleOID != null && !strVehicleOID.equals("")) {
            et_plateno.setEnabled(false);//车牌号不可改
            LoadCarInfoAction();//加载车辆信息
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in onClick. A cancelled picture
        // screen leaves the previous address unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            strLicenseImg = data.getStringExtra("newLicenseImg");
        }
    }

    /*加载车辆信息*/
    private void LoadCarInfoAction() {
        // Fetches one vehicle by its ID and writes each property into the form while the loading
        // dialog covers the screen.
        String url = "http://parking.example:8234/ParkingMobileClient/GetVehicleInfoByVehicleOID";
        HashMap<String, Object> params = new HashMap<>();
        params.put("WorkID", sp.getString("WorkId", ""));
        params.put("VehicleOID", strVehicleOID);

        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                CarInfoBean resultBean = new Gson().fromJson(result, CarInfoBean.class);
                // An error number of "1" marks success. Any other value keeps the form as it is
                // and shows the server's error text.
                if (resultBean.getErrorNo().equals("1")) {
                    CarInfoBean.CarData carModel = resultBean.getResponseData();
                    // Province and number are joined back into one string. The save paths split it
                    // again at the first character.
                    et_plateno.setText(carModel.getVehicleNumberProvince() + carModel.getVehiclePlateNumber());
                    et_brand.setText(carModel.getVehicleBrand());
                    et_vehicletype.setText(carModel.getVehicleType());
                    tv_vehiclecategory.setText(carModel.getVehicleCategory());
                    // Numeric sizes are converted to text here, so they parse back with
                    // Integer.parseInt when saved.
                    et_long.setText(String.valueOf(carModel.getVehicleLength()));
                    et_width.setText(String.valueOf(carModel.getVehicleWidth()));
                    et_height.setText(String.valueOf(carModel.getVehicleHeight()));
                    et_weight.setText(String.valueOf(carModel.getVehicleWeight()));

                    strLicenseImg = carModel.getVehicleDriveLicenseImage();

                } else {
                    Toast.makeText(getApplicationContext(), "加载车辆信息失败:" + resultBean.getErrorInfo(), Toast.LENGTH_LONG).show();
                    // An error number of -9999 additionally sends the user to the login screen.
                    if (resultBean.getErrorNo().equals("-9999")) {
                        mLoading_view.dismiss();
                        ConfigParams.GotoLogin(getApplicationContext());
                    }
                }
                // Reached on both branches, so the dialog is always closed after a reply.
                mLoading_view.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                mLoading_view.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editcar;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editcar_tv_vehiclecategory:

                // The keyboard is hidden first so it does not cover the bottom picker.
                KeyboardUtils.hideKeyboard(tv_vehiclecategory);
                final List<String> mOptionsItems = new ArrayList<>();
                mOptionsItems.add("小型汽车");
                mOptionsItems.add("大型汽车");
                mOptionsItems.add("其他汽车");

                //条件选择器
                OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 is the index in the single-column list, so 0 gives the first
                        // entry. The other two indexes are not read.
                        String tx = mOptionsItems.get(options1);
                        tv_vehiclecategory.setText(tx);
                    }
                }).build();
                pvOptions.setPicker(mOptionsItems);
                pvOptions.show();

                break;
            case R.id.editcar_cl_license:
                //传入的字段为车辆id，图片类型（行驶证或者车辆）
                if (strVehicleOID == null || strVehicleOID.equals("")) {
                    // The picture screen needs a vehicle ID, so a new vehicle must be saved
                    // successfully before a license image can be set.
                    Toast.makeText(getApplicationContext(), "请先保存车辆信息", Toast.LENGTH_SHORT).show();
                } else {
                    Intent mintent = new Intent();
                    mintent.setClass(this, SetPicActivity.class);
                    // Type "2" selects the license picture on SetPicActivity, and the current
                    // address is passed so it can show the existing image.
                    mintent.putExtra("setpictype", "2");//2为行驶证图片
                    mintent.putExtra("VehicleOID", strVehicleOID);//车辆ID
                    mintent.putExtra("VehicleDriveLicenseImage", strLicenseImg);//行驶证图片地址
                    startActivityForResult(mintent, 1);
                }

                break;
            case R.id.toolbar_tv_right:
                // The toolbar "save" action routes by mode: it updates when an ID exists and adds
                // otherwise.
                if (strVehicleOID != null && !strVehicleOID.equals("")) {
                    //修改
                    UpdateCarInfoAction();
                } else {
                    //添加
                    SaveCarInfoAction();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        int id = view.getId();
        switch (id) {
            default:
                break;
        }
    }

    /*新加车辆车辆信息*/
    private void SaveCarInfoAction() {
        // Every field must be non-empty, and the category must not still show the "请选择"
        // placeholder. Only after that is the plate format checked.
        if (et_plateno.getText().toString().equals("")
                || et_brand.getText().toString().equals("")
                || et_vehicletype.getText().toString().equals("")
                || tv_vehiclecategory.getText().toString().equals("")
                || et_long.getText().toString().equals("")
                || et_width.getText().toString().equals("")
                || et_height.getText().toString().equals("")
                || et_weight.getText().toString().equals("")
                || tv_vehiclecategory.getText().toString().equals("请选择")
                ) {
            Toast.makeText(getApplicationContext(), "各项数据均需填写!", Toast.LENGTH_SHORT).show();
        } else {
            // The plate is checked after trimming, so surrounding spaces do not cause a rejection.
            if (!JudgeType.isPlateNo(et_plateno.getText().toString().trim())) {
                Toast.makeText(getApplicationContext(), "请输入正确的车牌号!", Toast.LENGTH_SHORT).show();
            } else {
                String url = "http://parking.example:8234/ParkingMobileClient/AddVehicleInfo";

                HashMap<String, Object> params = new HashMap<>();
                params.put("WorkID", sp.getString("WorkId", ""));
                params.put("UserOID", sp.getString("UserOID", ""));
                // The first character is the province and the rest is uppercased. For example,
                // "京a1234" becomes "京" and "A1234".
                String plateProvince = et_plateno.getText().toString().trim().substring(0, 1);//车牌号-省
                String plateNumber = et_plateno.getText().toString().trim().substring(1).toUpperCase();//车牌号-号
                String sbrand = et_brand.getText().toString().trim();//品牌
                String svehicletype = et_vehicletype.getText().toString().trim();//车型
                String svehiclecategory = tv_vehiclecategory.getText().toString().trim();//车型种类

                // Integer.parseInt throws NumberFormatException for text that is not a whole
                // number, such as "4.5", or for values beyond the int range. That happens before
                // any request is sent. The values are then packed into the "VehiclesNew" parameter
                // through VehicleBean.getResult.
                int slong = Integer.parseInt(et_long.getText().toString().trim());//车长
                int swidth = Integer.parseInt(et_width.getText().toString().trim());//车宽
                int sheight = Integer.parseInt(et_height.getText().toString().trim());//车高
                int sweight = Integer.parseInt(et_weight.getText().toString().trim());//车重
                //封装参数
                params.put("VehiclesNew", new VehicleBean(sp.getString("UserOID", ""), plateProvince, plateNumber, sbrand, svehicletype, svehiclecategory, slong, swidth, sheight, sweight).getResult());

                mLoading_view.show();
                NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {

                        BaseResponseBean resultBean = new Gson().fromJson(result, BaseResponseBean.class);
                        // On success the server's result info is stored as the new vehicle ID.
                        // From then on, the toolbar action updates the vehicle and the license row
                        // opens the picture screen.
                        if (resultBean.getResponseData().equals(true)) {
                            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                            strVehicleOID = resultBean.getResultInfo();
                            //更新车辆列表数据
                            Intent intent = new Intent();
                            intent.setAction("action.refreshCarInfoList");
                            // The broadcast carries the action "action.refreshCarInfoList" so any
                            // registered receiver can reload its vehicle list.
                            sendBroadcast(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "保存失败:" + resultBean.getErrorInfo(), Toast.LENGTH_SHORT).show();
                            if (resultBean.getErrorNo().equals("-9999")) {
                                mLoading_view.dismiss();
                                ConfigParams.GotoLogin(getApplicationContext());
                            }
                        }
                        mLoading_view.dismiss();
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        mLoading_view.dismiss();
                    }
                });
            }
        }
    }

    /*修改车辆信息*/
    private void UpdateCarInfoAction() {
        // The same checks as SaveCarInfoAction run before an update.
        if (et_plateno.getText().toString().equals("")
                || et_brand.getText().toString().equals("")
                || et_vehicletype.getText().toString().equals("")
                || tv_vehiclecategory.getText().toString().equals("")
                || et_long.getText().toString().equals("")
                || et_width.getText().toString().equals("")
                || et_height.getText().toString().equals("")
                || et_weight.getText().toString().equals("")
                || tv_vehiclecategory.getText().toString().equals("请选择")
                ) {
            Toast.makeText(getApplicationContext(), "各项数据均需填写!", Toast.LENGTH_SHORT).show();
        } else {
            if (!JudgeType.isPlateNo(et_plateno.getText().toString().trim())) {
                Toast.makeText(getApplicationContext(), "请输入正确的车牌号!", Toast.LENGTH_SHORT).show();
            } else {
                // Unlike an add, the update packs the existing vehicle ID first into VehicleBean
                // and sends the result of getAllResult under "Vehicles".
                String url = "http://parking.example:8234/ParkingMobileClient/UpdateVehicleInfo";

                HashMap<String, Object> params = new HashMap<>();
                params.put("WorkID", sp.getString("WorkId", ""));
                params.put("UserOID", sp.getString("UserOID", ""));
                String plateProvince = et_plateno.getText().toString().trim().substring(0, 1);//车牌号-省
                String plateNumber = et_plateno.getText().toString().trim().substring(1).toUpperCase();//车牌号-号
                String sbrand = et_brand.getText().toString().trim();//品牌
                String svehicletype = et_vehicletype.getText().toString().trim();//车型
                String svehiclecategory = tv_vehiclecategory.getText().toString().trim();//车型种类

                // The same parsing rules as the add path apply to the sizes.
                int slong = Integer.parseInt(et_long.getText().toString().trim());//车长
                int swidth = Integer.parseInt(et_width.getText().toString().trim());//车宽
                int sheight = Integer.parseInt(et_height.getText().toString().trim());//车高
                int sweight = Integer.parseInt(et_weight.getText().toString().trim());//车重
                //封装参数
                params.put("Vehicles", new VehicleBean(strVehicleOID, sp.getString("UserOID", ""),
                        plateProvince, plateNumber, sbrand, svehicletype, svehiclecategory, slong, swidth, sheight, sweight).getAllResult());

                mLoading_view.show();
                NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {

                        BaseResponseBean resultBean = new Gson().fromJson(result, BaseResponseBean.class);
                        // The response data is read as a boolean, and true means the update was
                        // stored.
                        if (resultBean.getResponseData()) {
                            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                            //更新车辆列表数据
                            Intent intent = new Intent();
                            intent.setAction("action.refreshCarInfoList");
                            // The vehicle list is refreshed the same way as after an add.
                            sendBroadcast(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "保存失败:" + resultBean.getErrorInfo(), Toast.LENGTH_SHORT).show();
                            if (resultBean.getErrorNo().equals("-9999")) {
                                mLoading_view.dismiss();
                                ConfigParams.GotoLogin(getApplicationContext());
                            }
                        }
                        mLoading_view.dismiss();
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        mLoading_view.dismiss();
                    }

                });
            }
        }

    }


}
