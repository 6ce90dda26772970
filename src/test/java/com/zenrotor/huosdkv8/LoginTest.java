/*
 * Covers the login flows end to end against the test SdkServer: account and SMS login, a wrong
 * password, the anti-addiction page for restricted users, the real-name page that holds back the
 * login result, and logout from the user centre. Results are checked through the last JavaScript
 * evaluated in the game's WebView, LoginState, AccountHistory and the floating ToolBar views.
 */
package com.zenrotor.huosdkv8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.game.sdk.R;
import com.game.sdk.data.LoginState;
import com.game.sdk.data.db.AccountHistory;
import com.zenrotor.sdkmaster.ui.activity.FloatMenuWebActivity;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import core.base.util.common.log.ErrorLogStore;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Matches the login notice sent to the page, for example
     * javascript:LoginServer2.prototype.loginNotifierS9SDK("1024",""), with any run of digits and
     * an empty second argument.
     */
    private static final String PAGE_CALLBACK = "javascript:LoginServer2\\.prototype\\.loginNotifierS9SDK\\(\"\\d+\",\"\"\\)";

    /**
     * After account login the screen closes, the page is notified, and the user is marked logged
     * in and saved to history.
     */
    @Test
    public void accountLoginReachesThePageAndShowsToolBar() throws Exception {
        MainActivity activity = TestSupport.startGame();
        MasterActivity screen = TestSupport.login(activity, "alice", "secret1");

        TestSupport.await(screen::isFinishing);
        ShadowWebView web = shadowOf(TestSupport.webView(activity));
        assertTrue(web.getLastEvaluatedJavascript().matches(PAGE_CALLBACK));
        assertTrue(LoginState.isLoggedIn());
        assertTrue(AccountHistory.getInstance(activity).contains("alice"));

        // The ToolBar appears after a delay, so the test idles and then waits for the ball.
        TestSupport.idleFor(500);
        View root = activity.getWindow().getDecorView();
        TestSupport.await(() -> TestSupport.findText(root, "SDK") != null);
        View ball = TestSupport.findText(root, "SDK");
        // Index 1 of the bar is the unread-message dot, following the order in which ToolBar.show
        // adds its children.
        View unreadDot = ((ViewGroup) ball.getParent()).getChildAt(1);
        TestSupport.await(() -> unreadDot.getVisibility() == View.VISIBLE);
        View entry = TestSupport.findText(root, "用户中心");
        assertEquals(View.GONE, entry.getVisibility());
        ball.performClick();
        assertEquals(View.VISIBLE, entry.getVisibility());
        // Tapping the entry opens the user centre and leaves the entry collapsed.
        entry.performClick();
        Intent userCentre = TestSupport.nextStarted(FloatMenuWebActivity.class);
        assertEquals("http://localhost:18080/float.html", userCentre.getStringExtra("url"));
        assertEquals(View.GONE, entry.getVisibility());
    }

    /**
     * A successful first login comes before the wrong-password attempt, which must only show the
     * server's message, keep the screen open and leave an error entry for upload.
     */
    @Test
    public void wrongPasswordKeepsScreenAndReportsLoginError() throws Exception {
        MainActivity activity = TestSupport.startGame();
        TestSupport.await(TestSupport.login(activity, "bob", "right-one")::isFinishing);

        MasterActivity screen = TestSupport.login(activity, "bob", "wrong-one");
        TestSupport.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(ErrorLogStore.getInstance().needUpload());

        // Back from a login screen clears the login state and closes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void smsLoginWithTheIssuedCode() throws Exception {
        MainActivity activity = TestSupport.startGame();
        SdkServer server = TestSupport.server();
        MasterActivity screen = TestSupport.openLoginScreen(activity);
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000001");
        // The code issued for this number is read back from the test server rather than from an
        // SMS.
        screen.findViewById(R.id.btn_send_code).performClick();
        TestSupport.await(() -> server.smsCode("13800000001") != null);

        ((EditText) screen.findViewById(R.id.et_code)).setText(server.smsCode("13800000001"));
        screen.findViewById(R.id.btn_sms_login).performClick();
        TestSupport.await(screen::isFinishing);
        assertTrue(shadowOf(TestSupport.webView(activity)).getLastEvaluatedJavascript().matches(PAGE_CALLBACK));
    }

    @Test
    public void restrictedUserGetsTheAntiPage() throws Exception {
        MainActivity activity = TestSupport.startGame();
        TestSupport.await(TestSupport.login(activity, "carol", "pw-carol")::isFinishing);
        TestSupport.idleFor(600);
        assertNull(TestSupport.nextStarted(MasterActivity.class));

        TestSupport.server().restrict("carol");
        TestSupport.await(TestSupport.login(activity, "carol", "pw-carol")::isFinishing);
        // Idling inside the condition lets posted work run between polls of the started intents.
        TestSupport.await(() -> {
            TestSupport.idleFor(100);
            Intent anti = TestSupport.nextStarted(MasterActivity.class);
            return anti != null && "com.xdw.hs.anti".equals(anti.getAction());
        });
    }

    @Test
    public void realNamePageFinishesTheLoginWithItsResult() throws Exception {
        MainActivity activity = TestSupport.startGame();
        TestSupport.await(TestSupport.login(activity, "dave", "pw-dave")::isFinishing);
        // With real-name status 1 set, the next login opens the real-name page and holds back the
        // page callback.
        TestSupport.server().setRealName("dave", 1, "http://localhost:18080/float.html");
        WebView game = TestSupport.webView(activity);
        // "marker" must still be the last script after login, which shows that no login notice has
        // been sent yet.
        game.evaluateJavascript("marker", null);

        TestSupport.await(TestSupport.login(activity, "dave", "pw-dave")::isFinishing);
        Intent realName = TestSupport.nextStarted(FloatMenuWebActivity.class);
        assertEquals("http://localhost:18080/float.html", realName.getStringExtra("url"));
        assertEquals("marker", shadowOf(game).getLastEvaluatedJavascript());

        FloatMenuWebActivity page = Robolectric.buildActivity(FloatMenuWebActivity.class, realName).setup().get();
        // A result with status 2 closes the real-name page and releases the delayed login notice.
        floatBridge(page).authResult("{\"status\":2,\"real_name\":\"张三\"}");
        TestSupport.await(page::isFinishing);
        assertTrue(shadowOf(game).getLastEvaluatedJavascript().matches(PAGE_CALLBACK));
    }

    @Test
    public void logoutFromUserCentreReloadsThePage() throws Exception {
        MainActivity activity = TestSupport.startGame();
        TestSupport.await(TestSupport.login(activity, "erin", "pw-erin")::isFinishing);
        TestSupport.idleFor(500);
        View root = activity.getWindow().getDecorView();
        TestSupport.await(() -> TestSupport.findText(root, "SDK") != null);
        // forbid_back_close makes the user centre ignore back presses, as the next assertion
        // checks.
        Intent centreIntent = new Intent().putExtra("url", "http://localhost:18080/float.html")
                .putExtra("forbid_back_close", true);
        FloatMenuWebActivity centre = Robolectric.buildActivity(FloatMenuWebActivity.class, centreIntent).setup().get();
        centre.onBackPressed();
        assertFalse(centre.isFinishing());
        ShadowWebView web = shadowOf(TestSupport.webView(activity));
        int reloads = web.getReloadInvocations();

        // Logout through the user-centre bridge must reload the game page once, close the centre,
        // remove the ToolBar, clear LoginState and end the server session.
        floatBridge(centre).logout();
        TestSupport.await(() -> web.getReloadInvocations() == reloads + 1);
        assertTrue(centre.isFinishing());
        assertNull(TestSupport.findText(root, "SDK"));
        assertFalse(LoginState.isLoggedIn());
        assertFalse(TestSupport.server().hasSession("erin"));
    }

    /**
     * Takes the page's WebView as the first child of the content view and casts its "SDKFloatMenu"
     * interface to the bridge type.
     */
    private static FloatMenuWebActivity.Bridge floatBridge(FloatMenuWebActivity page) {
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return (FloatMenuWebActivity.Bridge) shadowOf(web).getJavascriptInterface("SDKFloatMenu");
    }
}
