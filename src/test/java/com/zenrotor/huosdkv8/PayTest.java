/*
 * Tests the payment path from the page's pay call to the result the page receives. Each test logs
 * in a new account through the login screen, then passes the page's pay JSON to the S9SDK bridge.
 * It captures the MasterActivity intent with action com.xdw.hs.pay and builds that screen itself.
 * The outcome comes back as a javascript:payResult(orderId,'true'|'false') call evaluated in the
 * WebView. Whether the order counts as paid depends on the server's markPaid.
 */
package com.zenrotor.huosdkv8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.GameReportHelper;
import com.game.sdk.R;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Format template whose two %s fill price and order id; String.format with Locale.ROOT and 6,
     * "cp-1" gives "price":6 and "orderID":"cp-1".
     */
    private static final String PAY_JSON = "{\"productId\":\"p60\",\"productName\":\"60钻石\",\"productDesc\":\"钻石\","
            + "\"price\":%s,\"orderID\":\"%s\",\"extension\":\"ext\",\"serverId\":\"s1\",\"serverName\":\"一区\","
            + "\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":10,\"vip\":1}";

    @Test
    public void unpaidOrderReportsFalseToThePage() throws Exception {
        MainActivity activity = loggedIn("payer1");
        MasterActivity screen = openPayScreen(activity, "cp-1", 6);
        assertEquals("60钻石", ((TextView) screen.findViewById(R.id.tv_product)).getText().toString());
        // A price of 6 shows as "¥6.0" and no coupon is shown; at 30 the coupon test below gets
        // one.
        assertEquals("¥6.0", ((TextView) screen.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_coupon).getVisibility());

        // The server has not marked cp-1 paid, so pressing pay sends 'false' back to the page and
        // closes the screen.
        screen.findViewById(R.id.btn_pay).performClick();
        ShadowWebView web = shadowOf(TestSupport.webView(activity));
        TestSupport.await(() -> "javascript:payResult(\"cp-1\",'false')".equals(web.getLastEvaluatedJavascript()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void paidOrderReportsTrueAndFeedsThePurchaseReport() throws Exception {
        MainActivity activity = loggedIn("payer2");
        MasterActivity screen = openPayScreen(activity, "cp-2", 6);
        // The order is marked paid before the button is pressed, so the payment check that follows
        // finds it paid.
        TestSupport.server().markPaid("cp-2");

        screen.findViewById(R.id.btn_pay).performClick();
        ShadowWebView web = shadowOf(TestSupport.webView(activity));
        TestSupport.await(() -> "javascript:payResult(\"cp-2\",'true')".equals(web.getLastEvaluatedJavascript()));
        // The recorded purchase holds the product name, product id, channel "sdk", currency "¥",
        // success and amount 6.
        TestSupport.await(() -> GameReportHelper.events.contains("purchase:60钻石,p60,sdk,¥,true,6"));
    }

    @Test
    public void couponPathShowsTheCouponOnThePayScreen() throws Exception {
        MainActivity activity = loggedIn("payer3");
        MasterActivity screen = openPayScreen(activity, "cp-3", 30);
        assertEquals("满30减6 -¥6.0", ((TextView) screen.findViewById(R.id.tv_coupon)).getText().toString());

        // Leaving the pay screen with back also reports 'false' for the order.
        screen.onBackPressed();
        ShadowWebView web = shadowOf(TestSupport.webView(activity));
        TestSupport.await(() -> "javascript:payResult(\"cp-3\",'false')".equals(web.getLastEvaluatedJavascript()));
    }

    @Test
    public void payBeforeLoginAsksToLogIn() throws Exception {
        MainActivity activity = TestSupport.startGame();
        // The player is logged out first, so the pay call below is refused with a toast rather
        // than a pay screen.
        InnerSdkManager.getInstance().logout(InnerSdkManager.LOGOUT_TYPE_EXIT);
        Thread.sleep(310);
        TestSupport.bridge(activity).pay(String.format(Locale.ROOT, PAY_JSON, 6, "cp-4"));

        ShadowWebView web = shadowOf(TestSupport.webView(activity));
        TestSupport.await(() -> "javascript:payResult(\"cp-4\",'false')".equals(web.getLastEvaluatedJavascript()));
        assertTrue(ShadowToast.showedToast("请先登录！"));
    }

    private static MainActivity loggedIn(String account) throws Exception {
        MainActivity activity = TestSupport.startGame();
        // The login screen finishing is taken as the sign that login is done; the password is
        // "pw-" plus the account.
        TestSupport.await(TestSupport.login(activity, account, "pw-" + account)::isFinishing);
        return activity;
    }

    private static MasterActivity openPayScreen(MainActivity activity, String cpOrderId, int price) throws Exception {
        // 310 ms passes the 300 ms guard since the last page call.
        Thread.sleep(310);
        TestSupport.bridge(activity).pay(String.format(Locale.ROOT, PAY_JSON, price, cpOrderId));
        Intent[] intent = new Intent[1];
        // The pay screen is started from the application context, so nextStarted scans the
        // application's queue; the one-slot array lets the lambda hand the intent out.
        TestSupport.await(() -> (intent[0] = TestSupport.nextStarted(MasterActivity.class)) != null);
        assertEquals("com.xdw.hs.pay", intent[0].getAction());
        // setup() takes the screen through create, start and resume, so its views are filled
        // before the test reads them.
        return Robolectric.buildActivity(MasterActivity.class, intent[0]).setup().get();
    }
}
