/*
 * Shows the user's wallet balance and tops it up through the Alipay SDK. On creation the activity
 * fetches the balance from the server. Preset buttons or a free-text field choose the amount, and
 * two radio rows choose the payment type. A recharge posts to the server, which returns a record
 * ID and an order string; the order string goes to PayTask on a worker thread, and its result
 * comes back through MyHandler. A success status then triggers a final server call that confirms
 * the recharge and adds the amount to the shown balance, using the RechargeAmount and
 * RechargeRecordOID that RechargeAction stored earlier.
 */
package com.selvovan.parkingappandroid.main.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.model.BaseBean;
import com.selvovan.parkingappandroid.main.model.DoWalletPayBean;
import com.selvovan.parkingappandroid.main.model.WalletBean;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.NetRequest;
import com.selvovan.parkingappandroid.main.utils.PayResult;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MyWalletActivity extends BaseActivity  implements  View.OnClickListener{

    private ConstraintLayout cl_wechat,cl_ali;
    private Button btn_recharge;
    private EditText et_otheramount;
    private RadioButton radio_wechat,radio_ali;
    private Button btn_50,btn_100,btn_200,btn_500,btn_1000;
    /**
     * Holds the five preset buttons so one click routine can highlight the tapped button and reset
     * all the others.
     */
    private List<Button> buttonList = new ArrayList<>();
    private TextView tv_balance;
    private Loading_view mLoading_view;
    private SharedPreferences sp;
    /**
     * Holds either WECHAT_TYPE or ALI_TYPE and starts as WECHAT_TYPE; the constants are
     * compile-time constants, so using them before their declaration is valid.
     */
    private String Payment_Type = WECHAT_TYPE;

    private static final int SDK_PAY_FLAG = 1;
    private static final String ALI_TYPE = "2";
    private static final String WECHAT_TYPE = "1";
    /**
     * RechargeRecordOID is filled from the recharge response and sent back by RechargeSuccess;
     * RechargeAmount is the amount string sent with the recharge and later added to the displayed
     * balance.
     */
    private String RechargeRecordOID="";
    private String RechargeAmount="";
    /**
     * Fallback amount used when the amount field is empty; it stays 50 until a preset button is
     * tapped.
     */
    private double chargeAmount = 50;

    /**
     * Built while the activity is constructed on the UI thread, so the no-argument Handler
     * constructor ties it to that thread's looper, and payment results are handled there.
     */
    private final MyHandler mHandler = new MyHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        getToolbarTitle().setText("我的钱包");
        mLoading_view = new Loading_view(MyWalletActivity.this, R.style.CustomDialog);
        // The saved login info supplies UserOID and WorkId for every request this activity sends,
        // with an empty string when a key is missing.
        sp = getSharedPreferences("logininfo", Context.MODE_PRIVATE);
        et_otheramount = (EditText) findViewById(R.id.mywallet_et_otherAmount);
        btn_recharge = (Button) findViewById(R.id.mywallet_btn_recharge);
        radio_wechat = (RadioButton)  findViewById(R.id.mywallet_radio_wechat);
        radio_ali = (RadioButton)findViewById(R.id.mywallet_ali_radio);
        cl_wechat = (ConstraintLayout) findViewById(R.id.mywallet_cl_wechat);
        cl_ali = (ConstraintLayout) findViewById(R.id.mywallet_cl_ali);
        tv_balance =(TextView) findViewById(R.id.mywallet_tv_balance);

        btn_50 = (Button)findViewById(R.id.mywallet_btn_50);
        btn_100 = (Button)findViewById(R.id.mywallet_btn_100);
        btn_200 = (Button)findViewById(R.id.mywallet_btn_200);
        btn_500 = (Button)findViewById(R.id.mywallet_btn_500);
        btn_1000 = (Button)findViewById(R.id.mywallet_btn_1000);

        radio_ali.setOnClickListener(this);
        radio_wechat.setOnClickListener(this);
        cl_wechat.setOnClickListener(this);
        cl_ali.setOnClickListener(this);
        btn_recharge.setOnClickListener(this);

        buttonList.add(btn_50);
        buttonList.add(btn_100);
        buttonList.add(btn_200);
        buttonList.add(btn_500);
        buttonList.add(btn_1000);
        LoadWalletInfo();
        // Each preset button gets its own listener that walks the whole list: the tapped button,
        // matched by id, turns yellow with white text, and every other button reverts to white.
        for (final Button item: buttonList) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (Button btn_item:buttonList) {
                        if (btn_item.getId()==v.getId())
                        {
                            btn_item.setBackground(getResources().getDrawable(R.drawable.btn_shape_yellow));
                            btn_item.setTextColor(getResources().getColor(R.color.white));
                            // The amount comes from the button's tag, not its label. For example,
                            // a tag of "100" sets chargeAmount to 100.0 and writes "100" into the
                            // field, so RechargeAction then reads the field's text.
                            chargeAmount =Double.parseDouble(item.getTag().toString());
                            et_otheramount.setText(item.getTag().toString());
                        }
                        else
                        {
                            btn_item.setBackground(getResources().getDrawable(R.drawable.btn_shape_white));
                            btn_item.setTextColor(getResources().getColor(R.color.main_fontcolor));
                        }
                    }
                }
            });
        }
    }

    /**
     * 加载个人钱包信息
     */
    private void LoadWalletInfo() {
        SharedPreferences sp = getSharedPreferences("logininfo", Context.MODE_PRIVATE);
        String url = "http://server.example:8234/ParkingMobileClient/GetWalletAmount";
        HashMap<String, Object> FormData = new HashMap<>();
        FormData.put("UserOID",sp.getString("UserOID",""));
        FormData.put("WorkID",sp.getString("WorkId",""));
        mLoading_view.show();
        NetRequest.postJsonRequest(url, FormData, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                WalletBean resultBean = new Gson().fromJson(result,WalletBean.class);
                // An error number of "1" puts ResponseData into tv_balance as raw text, which
                // RechargeSuccess later parses as a double. "-9999" sends the user to
                // ConfigParams.GotoLogin, and any other value shows ErrorInfo.
                if(resultBean.getErrorNo().equals("1"))
                {
                    tv_balance.setText(resultBean.getResponseData());
                }
                else if(resultBean.getErrorNo().equals("-9999"))
                {
                    ConfigParams.GotoLogin(MyWalletActivity.this);
                }
                else
                {
                    Toast.makeText(getApplicationContext(),resultBean.getErrorInfo(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The loading dialog is dismissed on both the success and failure paths, so it
                // never stays open after a reply.
                mLoading_view.dismiss();
                Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }

    //布局文件
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mywallet;
    }
    @Override
    public void onClick(View view)
    {
        // Tapping a radio button or its surrounding row selects that payment type; the other radio
        // is unchecked by hand because each radio is toggled separately here.
        switch (view.getId())
        {
            case R.id.mywallet_radio_wechat:
            case R.id.mywallet_cl_wechat:
                radio_wechat.setChecked(true);
                radio_ali.setChecked(false);
                Payment_Type = WECHAT_TYPE;//微信支付
                break;
            case R.id.mywallet_ali_radio:
            case R.id.mywallet_cl_ali:
                radio_ali.setChecked(true);
                radio_wechat.setChecked(false);
                Payment_Type = ALI_TYPE;//支付宝
                break;

            case R.id.mywallet_btn_recharge:
                RechargeAction();
                break;
        }
    }
    /**
     * 充值
     */
    private void RechargeAction() {
        // Only ALI_TYPE gets past this check; the WECHAT_TYPE branch shows a message and sends no
        // request.
        if(Payment_Type.equals(WECHAT_TYPE))
        {
            Toast.makeText(getApplicationContext(),"微信支付尚未开放,请选择其他支付方式!",Toast.LENGTH_LONG).show();
        }
        else {
            // An empty field falls back to chargeAmount formatted by String.valueOf, so the
            // default gives "50.0". Otherwise the text must parse as a double of at least 1: "0.5"
            // shows a toast and returns before any request, while "30" is sent as typed.
            if (et_otheramount.getText().toString().equals("")) {
                Log.d("充值", String.valueOf(chargeAmount));
                RechargeAmount = String.valueOf(chargeAmount);
            } else {
                if (Double.parseDouble(et_otheramount.getText().toString()) < 1) {
                    Toast.makeText(getApplicationContext(), "请充值不少于1元的金额", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Log.d("充值", et_otheramount.getText().toString());
                    RechargeAmount = et_otheramount.getText().toString();
                }
            }
        String url = "";
        // Payment_Type is necessarily ALI_TYPE on this path, so the Alipay recharge endpoint is
        // always the one used.
        if(Payment_Type.equals(ALI_TYPE))
        {
            url = "http://server.example:8234/ParkingMobileClient/DoAlipayRecharge";
        }
        HashMap<String, Object> FormData = new HashMap<>();
        FormData.put("UserOID",sp.getString("UserOID",""));
        FormData.put("WorkID",sp.getString("WorkId",""));
        FormData.put("RechargeAmount",RechargeAmount);
        mLoading_view.show();
        NetRequest.postJsonRequest(url, FormData, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                DoWalletPayBean resultBean = new Gson().fromJson(result,DoWalletPayBean.class);
                if(resultBean.getErrorNo().equals("1"))
                {
                    if(Payment_Type.equals(WECHAT_TYPE))
                    {
                        Log.d("我的钱包","去微信支付");
                    }
                    else if(Payment_Type.equals(ALI_TYPE))
                    {
                        // ResultInfo is kept as the record ID that RechargeSuccess sends back, and
                        // ResponseData is the order string passed to the pay SDK.
                        RechargeRecordOID  = resultBean.getResultInfo();
                        DoAliPay(resultBean.getResponseData());
                    }

                }
                else if(resultBean.getErrorNo().equals("-9999"))
                {
                    ConfigParams.GotoLogin(MyWalletActivity.this);
                }
                else
                {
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
    }

    /**
     * 跳到支付宝支付
     */
    private void DoAliPay(final String responseData) {

                // payV2 waits until the payment flow ends, so it runs on a new thread. Its result
                // map is wrapped in a Message tagged SDK_PAY_FLAG and posted to mHandler, so the
                // follow-up work and the view updates happen on the UI thread.
                Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MyWalletActivity.this);
                Map<String, String> result = alipay.payV2(responseData, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private class MyHandler extends Handler {
        /**
         * The weak reference lets handleMessage ignore a result that arrives after the activity
         * has been collected.
         */
        private final WeakReference<MyWalletActivity> mActivity;

        public MyHandler(MyWalletActivity activity) {
            mActivity = new WeakReference<MyWalletActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyWalletActivity activity = mActivity.get();
            if (activity != null) {

                // Every message is read as the result Map that DoAliPay posts; msg.what is not
                // examined.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Log.d("支付结果","支付成功");
                    // Only the success status leads to the server confirmation; any other status
                    // is just logged and leaves the balance unchanged.
                    RechargeSuccess();
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    Log.d("支付结果","支付失败");

                }
            }
        }
    }

    /**
     * 支付成功后，处理充值
     */
    private void RechargeSuccess(){
        // Confirms the recharge on the server with the record ID saved from the recharge response,
        // so it depends on RechargeAction having run first in this activity instance.
        String url = "http://server.example:8234/ParkingMobileClient/RechargeSuccess";
        HashMap<String, Object> FormData = new HashMap<>();
        FormData.put("UserOID",sp.getString("UserOID",""));
        FormData.put("WorkID",sp.getString("WorkId",""));
        FormData.put("RechargeRecordOID",RechargeRecordOID);
        mLoading_view.show();
        NetRequest.postJsonRequest(url, FormData, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoading_view.dismiss();
                BaseBean resultBean = new Gson().fromJson(result,BaseBean.class);
                if(resultBean.getErrorNo().equals("1"))
                {
                    // The balance is updated locally instead of reloaded. For example, a displayed
                    // "20" plus RechargeAmount "50.0" gives 70.0, shown as "70.0".
                    Double refreshBalance = Double.parseDouble(tv_balance.getText().toString()) + Double.parseDouble(RechargeAmount);
                    tv_balance.setText(String.valueOf(refreshBalance));
                    Toast.makeText(getApplicationContext(),"充值成功",Toast.LENGTH_SHORT).show();
                }
                else if(resultBean.getErrorNo().equals("-9999"))
                {
                    ConfigParams.GotoLogin(MyWalletActivity.this);
                }
                else
                {
                    Toast.makeText(getApplicationContext(),resultBean.getErrorInfo()+",请联系客服",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mLoading_view.dismiss();
                // This failure follows a payment the SDK already reported as successful, so it
                // shows its own message instead of the generic network-error toast.
                Toast.makeText(getApplicationContext(),"支付成功,但充值异常,请联系客服",Toast.LENGTH_LONG).show();
            }
        });
    }
}
