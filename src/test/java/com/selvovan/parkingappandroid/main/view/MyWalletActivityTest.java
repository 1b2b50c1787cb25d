/*
 * Tests wallet top-ups against the server. openWallet logs in a new user with a 30-yuan credit and
 * waits for 30.00 on screen. A recharge through the real Alipay SDK ends in the payment-failure
 * log and leaves the balance as it was. The PaidPayTask shadow makes payV2 report a made payment,
 * so the server balance rises. Choosing WeChat, or an amount below one yuan, is refused before any
 * payment starts.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.selvovan.parkingappandroid.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class MyWalletActivityTest extends ParkingSteps {

    /** Alipay reporting the payment as made; only tests use it. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            // Only resultStatus is filled in, with "9000"; no other result fields are returned.
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            return result;
        }
    }

    private String balance() {
        // Reads the balance the server holds, to check it apart from the screen.
        return call("GetWalletAmount", params("WorkID", workId)).get("ResponseData").getAsString();
    }

    private MyWalletActivity openWallet() {
        loginNewUser();
        credit(30);
        MyWalletActivity wallet = start(MyWalletActivity.class);
        TextView shown = wallet.findViewById(R.id.mywallet_tv_balance);
        waitUntil(() -> shown.getText().toString().equals("30.00"));
        return wallet;
    }

    private static boolean logged(String text) {
        // The screen logs payment outcomes under this tag; the tests read them to know Alipay
        // answered.
        return ShadowLog.getLogsForTag("支付结果").stream().anyMatch(l -> l.msg.equals(text));
    }

    @Test
    public void rechargeWithAlipayUnpaidLeavesTheBalance() {
        MyWalletActivity wallet = openWallet();
        click(wallet, R.id.mywallet_btn_100);
        // The preset button writes its amount into the free-amount field, which the recharge then
        // uses.
        assertEquals("100", ((EditText) wallet.findViewById(R.id.mywallet_et_otherAmount)).getText().toString());
        click(wallet, R.id.mywallet_cl_ali);
        click(wallet, R.id.mywallet_btn_recharge);
        // Without the shadow, the SDK's payment ends in the failure log; the test waits for it
        // before checking that nothing changed.
        waitUntil(() -> logged("支付失败"));
        settle();
        assertEquals("30.00", ((TextView) wallet.findViewById(R.id.mywallet_tv_balance)).getText().toString());
        assertEquals("30.00", balance());
        // A failed payment shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void paidRechargeCreditsTheWallet() {
        MyWalletActivity wallet = openWallet();
        click(wallet, R.id.mywallet_btn_200);
        click(wallet, R.id.mywallet_ali_radio);
        click(wallet, R.id.mywallet_btn_recharge);
        waitForToast("充值成功");
        // 30 + 200 gives 230; the screen shows "230.0" while the server reports "230.00".
        assertEquals("230.0", ((TextView) wallet.findViewById(R.id.mywallet_tv_balance)).getText().toString());
        assertEquals("230.00", balance());
    }

    @Test
    public void refusesWechatAndAmountsBelowOneYuan() {
        MyWalletActivity wallet = openWallet();
        click(wallet, R.id.mywallet_btn_recharge); // WeChat is the default choice
        assertEquals("微信支付尚未开放,请选择其他支付方式!", ShadowToast.getTextOfLatestToast());
        click(wallet, R.id.mywallet_cl_ali);
        ((EditText) wallet.findViewById(R.id.mywallet_et_otherAmount)).setText("0.5");
        click(wallet, R.id.mywallet_btn_recharge);
        assertEquals("请充值不少于1元的金额", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(logged("支付失败")); // Alipay was never asked
    }
}
