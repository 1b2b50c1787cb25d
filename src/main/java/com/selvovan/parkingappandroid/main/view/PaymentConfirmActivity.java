/*
 * Confirms a parking charge, pays it, and then tells the server the vehicle is leaving. initView
 * reads the ScanCharge passed in the intent, fills the summary labels and fetches the wallet
 * balance. The main confirm button pays from the wallet, while the change-way link opens a bottom
 * dialog for WeChat or Alipay. PayAction posts the payment. A wallet success goes straight to
 * PickUpVehicle. An Alipay success hands the returned string to the Alipay SDK on a worker thread,
 * whose result comes back through MyHandler on the main thread and leads to PickUpVehicle when the
 * status is 9000. Every request reads UserOID and WorkId from the "logininfo" preferences, and an
 * error number of -9999 sends the user to log in.
 */
package com.selvovan.parkingappandroid.main.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.BaseResponseBean;
import com.selvovan.parkingappandroid.main.model.DoWalletPayBean;
import com.selvovan.parkingappandroid.main.model.ScanChargeBean;
import com.selvovan.parkingappandroid.main.model.WalletBean;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.DensityUtil;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.MydateUtil;
import com.selvovan.parkingappandroid.main.utils.NetRequest;
import com.selvovan.parkingappandroid.main.utils.PayResult;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/*--------支付确认界面-----------*/
public class PaymentConfirmActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_entertime;
    private TextView tv_picktime;
    private TextView tv_totaltime;
    private TextView tv_paymount;
    private TextView tv_changeway;
    private TextView tv_balance;
    private TextView tv_planteno;
    private TextView tv_parklotname;
    private Button btn_Sure;
    private SharedPreferences sp;
    private Loading_view mLoading_view;
    private ScanChargeBean.ScanCharge scanCharge;
    private RadioButton radio_ali;
    private RadioButton radio_wechat;
    private ConstraintLayout cl_ali;
    private ConstraintLayout cl_wechat;
    /**
     * The payment type that the dialog's pay button uses. ShowOtherPayWay resets it to WECHAT_TYPE
     * each time the dialog opens, and the main confirm button ignores it.
     */
    private String Payment_Type = WALLET_TYPE;  //0-钱包账户,1-微信支付,2-支付宝支付
    private static final String WALLET_TYPE = "0";
    private static final String WECHAT_TYPE = "1";
    private static final String ALI_TYPE = "2";
    private Dialog payDialog;
    /**
     * Stays 0.0 until LoadWalletInfo succeeds, so until then PayAction rejects a wallet payment of
     * any positive price as exceeding the balance.
     */
    private Double Wallet_Balance = 0.0;
    /**
     * Set as the what of the Message that DoAliPay posts. MyHandler does not check it and treats
     * every message as an Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Set in PayAction from the Alipay response and read later in MyHandler. It carries that value
     * across the asynchronous Alipay round trip, since the SDK result map does not contain it.
     */
    private String PaymentRecordOIDParam="";
    /**
     * The handler is created while the activity is constructed, on the main thread, so messages
     * posted from the pay thread are handled on the main thread, where toasts and the follow-up
     * request are started.
     */
    private final  MyHandler mHandler=new MyHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * The intent must carry a serializable "ScanCharge" extra; without it scanCharge is null and
     * the first getter call throws. The wallet balance is fetched last, after every label is
     * bound.
     */
    private void initView() {
        getToolbarTitle().setText("支付确认");
        mLoading_view = new Loading_view(this, R.style.CustomDialog);
        sp = getSharedPreferences("logininfo", MODE_PRIVATE);
        tv_parklotname = (TextView) findViewById(R.id.payconfirm_tv_parklotname);
        btn_Sure = (Button) findViewById(R.id.payconfirm_btn_sure);
        tv_entertime = (TextView) findViewById(R.id.payconfirm_tv_entertime);
        tv_picktime = (TextView) findViewById(R.id.payconfirm_tv_picktime);
        tv_totaltime = (TextView) findViewById(R.id.payconfirm_tv_totaltime);
        tv_paymount = (TextView) findViewById(R.id.payconfirm_tv_paymount);
        tv_changeway = (TextView) findViewById(R.id.payconfirm_tv_changeway);
        tv_balance = (TextView) findViewById(R.id.payconfirm_tv_balance);
        tv_planteno = (TextView) findViewById(R.id.payconfirm_tv_planteno);
        btn_Sure.setOnClickListener(this);
        tv_changeway.setOnClickListener(this);
        scanCharge = (ScanChargeBean.ScanCharge) getIntent().getSerializableExtra("ScanCharge");
        tv_parklotname.setText(scanCharge.getParkingLotName());
        tv_entertime.setText(MydateUtil.DateTimeTransString(scanCharge.getParkingStartDate()));
        tv_picktime.setText(MydateUtil.DateTimeTransString(scanCharge.getParkingEndDate()));
        tv_totaltime.setText(MydateUtil.GetTimeDifference(scanCharge.getParkingEndDate(), scanCharge.getParkingStartDate()));
        tv_paymount.setText(String.valueOf(scanCharge.getPaymentPrice()));
        // A vehicle OID equal to "TEMPVehicleOID" is shown with the temporary-vehicle label
        // instead of province plus plate number.
        if (scanCharge.getVehicleOID().equals("TEMPVehicleOID")) {
            tv_planteno.setText("临时车辆");
        } else {
            tv_planteno.setText(scanCharge.getVehicleNumberProvince() + scanCharge.getVehiclePlateNumber());
        }
        LoadWalletInfo();
    }

    /**
     * On error number "1", ResponseData is the balance as a decimal string. It is parsed into
     * Wallet_Balance for PayAction's sufficiency check and also shown exactly as received.
     */
    private void LoadWalletInfo() {   //获取钱包余额信息
        String url = "http://parking.example:8234/ParkingMobileClient/GetWalletAmount";
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserOID", sp.getString("UserOID", ""));
        params.put("WorkID", sp.getString("WorkId", ""));
        // The loading view is shown before the request and dismissed first thing in both
        // callbacks, so it closes on success, server error or network failure.
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                Gson gson = new Gson();
                WalletBean resultBean = gson.fromJson(result, WalletBean.class);
                if (resultBean.getErrorNo().equals("1")) {
                    Wallet_Balance = Double.parseDouble(resultBean.getResponseData());
                    tv_balance.setText(resultBean.getResponseData());
                } else if (resultBean.getErrorNo().equals("-9999")) {     //WorkID无效，重新登录
                    ConfigParams.GotoLogin(PaymentConfirmActivity.this);
                } else {
                    Toast.makeText(getApplicationContext(), resultBean.getErrorInfo(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mLoading_view.dismiss();
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paymentconfirm;
    }

    /**
     * One listener serves both the activity's views and the dialog's views. The dialog cases only
     * fire after ShowOtherPayWay has assigned radio_wechat and radio_ali, so those fields are set
     * when these cases run.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This case always pays from the wallet, whatever Payment_Type holds; only the
            // dialog's button uses the selected type.
            case R.id.payconfirm_btn_sure:      //支付操作
                PayAction(WALLET_TYPE);
                break;
            case R.id.payconfirm_tv_changeway:    //更换支付方式,跳出支付弹窗
                ShowOtherPayWay();
                break;
            case R.id.paytype_btn_sure:        //支付
                PayAction(Payment_Type);
                break;
            // Tapping the radio button or anywhere on its row selects the option. Both radios are
            // set explicitly so that only the chosen one stays checked.
            case R.id.paytype_radio_wechat:  //选择微信支付
            case R.id.paytype_cl_wechat:
                radio_wechat.setChecked(true);
                radio_ali.setChecked(false);
                Payment_Type = WECHAT_TYPE;
                break;
            case R.id.paytype_radio_ali:   //选择支付宝支付
            case R.id.paytype_cl_ali:
                radio_wechat.setChecked(false);
                radio_ali.setChecked(true);
                Payment_Type = ALI_TYPE;
                break;
        }
    }

    /**
     * Builds a new Dialog on every call. It widens the inflated content to the full screen width
     * and pins the window to the bottom with the slide animation style.
     */
    private void ShowOtherPayWay() {
        payDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_paytype, null);
        payDialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.bottomMargin = DensityUtil.dip2px(this, 0f);
        contentView.setLayoutParams(params);
        payDialog.getWindow().setGravity(Gravity.BOTTOM);
        payDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        payDialog.show();
        // With WeChat preselected, pressing pay without switching to Alipay reaches the WeChat
        // branch of PayAction, which only shows the not-yet-available toast.
        Payment_Type = WECHAT_TYPE;
        Button btn_sure = (Button) contentView.findViewById(R.id.paytype_btn_sure);
        radio_wechat = (RadioButton) contentView.findViewById(R.id.paytype_radio_wechat);
        radio_ali = (RadioButton) contentView.findViewById(R.id.paytype_radio_ali);
        cl_wechat = (ConstraintLayout) contentView.findViewById(R.id.paytype_cl_wechat);
        cl_ali = (ConstraintLayout) contentView.findViewById(R.id.paytype_cl_ali);
        btn_sure.setOnClickListener(this);
        cl_wechat.setOnClickListener(this);
        cl_ali.setOnClickListener(this);
        radio_wechat.setOnClickListener(this);
        radio_ali.setOnClickListener(this);
    }

    /**
     * Picks the endpoint by type. Example: price 12.5 with balance 10.0 gives 12.5 > 10.0, so a
     * toast is shown and no request is sent; an equal price and balance passes. WeChat returns
     * early too, so only wallet and Alipay payments are posted.
     */
    private void PayAction(String payment_Type) {
        String url = "";
        if (payment_Type.equals(WALLET_TYPE)) {   //钱包支付
            if (scanCharge.getPaymentPrice() > Wallet_Balance) {
                Toast.makeText(getApplicationContext(), "账户余额不足,请充值或更换其他支付方式!", Toast.LENGTH_LONG).show();
                return;
            }
            url = "http://parking.example:8234/ParkingMobileClient/DoWalletpay";
        } else if (payment_Type.equals(ALI_TYPE)) {  //支付宝支付
            url = "http://parking.example:8234/ParkingMobileClient/DoAlipay";
        } else if (payment_Type.equals(WECHAT_TYPE)) {   //微信支付
            Toast.makeText(getApplicationContext(), "微信支付尚未开放,请选择其他支付方式!", Toast.LENGTH_LONG).show();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserOID", sp.getString("UserOID", ""));
        params.put("WorkID", sp.getString("WorkId", ""));
        params.put("ParkingRecordOID", scanCharge.getParkingRecordOID());
        params.put("AmountPayable", scanCharge.getAmountPayable());
        params.put("PaymentPrice", scanCharge.getPaymentPrice());
        // The request time is the device clock in epoch milliseconds.
        params.put("RequestTime", System.currentTimeMillis());
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                Gson gson = new Gson();
                DoWalletPayBean resultBean = gson.fromJson(result, DoWalletPayBean.class);
                // The meaning of ResponseData depends on the type. For the wallet it is passed to
                // PickUpVehicle as the payment record OID, with an empty trade number. For Alipay
                // the same string is stored in PaymentRecordOIDParam and handed to the SDK as the
                // order info.
                if (resultBean.getErrorNo().equals("1")) {
                    if (payment_Type.equals(WALLET_TYPE)) {  //钱包支付
                        PickUpVehicle(resultBean.getResponseData(),"");
                    } else if (payment_Type.equals(ALI_TYPE)) { //支付宝支付
                        PaymentRecordOIDParam=resultBean.getResponseData();
                        DoAliPay(resultBean.getResponseData());
                    }
                } else if (resultBean.getErrorNo().equals("-1")) {   //支付失败
                    Toast.makeText(getApplicationContext(), resultBean.getErrorInfo(), Toast.LENGTH_LONG).show();
                } else if (resultBean.getErrorNo().equals("-9999")) {     //WorkID无效，重新登录
                    ConfigParams.GotoLogin(PaymentConfirmActivity.this);
                } else {
                    Toast.makeText(getApplicationContext(), resultBean.getErrorInfo(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mLoading_view.dismiss();
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * payV2 blocks until the user finishes in Alipay, so it runs on a new thread. The result map
     * is wrapped in a Message and posted to mHandler, because the follow-up work must run on the
     * main thread.
     */
    private  void DoAliPay(final String orderInfo) {   //支付宝支付
       Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PaymentConfirmActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The final step after a successful payment. It sends the scanned code from the "ScanCode"
     * intent extra, the parking record and payment record OIDs, and OutTradeNo, which is empty for
     * wallet payments and the Alipay result string for Alipay.
     */
    private void PickUpVehicle(String PaymentRecordOID,String OutTradeNo) {   //用户驶离出库操作
        String url = "http://parking.example:8234/ParkingMobileClient/PickUpVehicle";
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserOID", sp.getString("UserOID", ""));
        params.put("WorkID", sp.getString("WorkId", ""));
        params.put("Code", getIntent().getStringExtra("ScanCode"));   //扫描二维码
        params.put("ParkingRecordOID", scanCharge.getParkingRecordOID());
        params.put("PaymentRecordOID", PaymentRecordOID);
        params.put("OutTradeNo", OutTradeNo);
        mLoading_view.show();
        NetRequest.postJsonRequest(url, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                Gson gson = new Gson();
                BaseResponseBean resultBean = gson.fromJson(result, BaseResponseBean.class);
                // On success it opens IndexActivity; this activity is not finished here and stays
                // on the back stack.
                if (resultBean.getErrorNo().equals("1")) {    //支付成功
                    Toast.makeText(getApplicationContext(),"支付成功!请在10分钟内驶出停车场,\n否则将重新计费。",Toast.LENGTH_LONG).show();
                    startActivity(new Intent(PaymentConfirmActivity.this,IndexActivity.class));  //返回首页
                } else if (resultBean.getErrorNo().equals("-9999")) {     //WorkID无效，重新登录
                    ConfigParams.GotoLogin(PaymentConfirmActivity.this);
                } else {
                    Toast.makeText(getApplicationContext(), resultBean.getErrorInfo(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mLoading_view.dismiss();
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Receives the Alipay result posted by DoAliPay. It does nothing if the weakly referenced
     * activity has already been collected.
     */
    private class MyHandler extends Handler{   //支付完成接收回调
        private final WeakReference<PaymentConfirmActivity> mActivity;

        public MyHandler(PaymentConfirmActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PaymentConfirmActivity activity = mActivity.get();
            if (activity != null) {
                // msg.obj is the Map returned by payV2, so the unchecked cast matches what
                // DoAliPay posts.
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Any status other than "9000" only shows a toast. No retry is made and
                // PaymentRecordOIDParam keeps its value, so a later Alipay success in PayAction
                // overwrites it.
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 判断resultStatus 为9000则代表支付成功
                    Log.d("支付结果", "支付成功");
                    // The stored payment record OID is paired with the SDK's result string, which
                    // PickUpVehicle sends as OutTradeNo.
                    PickUpVehicle(PaymentRecordOIDParam,resultInfo);
                } else {
                    // 判断resultStatus 为非9000则代表可能支付失败
                    Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    Log.d("支付结果", "支付失败");
                }
            }
        }
    }

}
