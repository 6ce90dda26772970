/*
 * Runs MainActivity under Robolectric against the SdkServer that TestSupport keeps in a static
 * field, so every test reuses one server unless a test stops it. Each test first makes sure the
 * server is up, builds the activity, then drives the main looper until the SDK reports init
 * through activity.initOk. The tests cover the page load and its S9SDK bridge, the order of the
 * page's init call and SDK init, restart requests, the exit and permission dialogs, local serving
 * of images, and upload of the error log.
 */
package com.zenrotor.huosdkv8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;

import core.base.data.track.EventTracker;
import core.base.util.common.log.ErrorLogStore;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startInitialisesSdkAndLoadsGameWithBridge() throws Exception {
        // startGame returns only once initOk is true, so every assertion below sees a finished SDK
        // init.
        MainActivity activity = TestSupport.startGame();

        ShadowWebView web = shadowOf(TestSupport.webView(activity));
        assertTrue(activity.initOk);
        assertEquals("https://cdn.example/game/index_quick_pay.html", web.getLastLoadedUrl());
        // The page reaches the SDK through this name, so the bridge must be registered before the
        // URL loads.
        assertNotNull(web.getJavascriptInterface("S9SDK"));
    }

    @Test
    public void bridgeInitBeforeInitReloadsAfterwardsAndOpensLoginOnceReady() throws Exception {
        TestSupport.server();
        // Only create() is run and init is not awaited, so the bridge call below arrives while SDK
        // init is still under way.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        ShadowWebView web = shadowOf(TestSupport.webView(activity));
        JavaScript bridge = (JavaScript) web.getJavascriptInterface("S9SDK");

        // An init call this early only marks loginPending and starts nothing; once SDK init ends,
        // the page is reloaded exactly once.
        bridge.init();
        assertTrue(bridge.loginPending);
        assertNull(shadowOf(activity).getNextStartedActivity());
        TestSupport.await(() -> activity.initOk);
        assertEquals(1, web.getReloadInvocations());

        // Waiting 310 ms passes the SDK's 300 ms guard between page calls, so this second init
        // call opens the login screen right away; idleFor(10) runs the posted start.
        Thread.sleep(310);
        bridge.init();
        TestSupport.idleFor(10);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(MasterActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("com.xdw.hs.login", login.getAction());
        assertFalse(bridge.loginPending);
    }

    @Test
    public void restartAskedAtStartUpReportsInitOnce() throws Exception {
        // askRestart makes the server's start-up answer ask for a restart; the test checks that
        // init still leads to just one page reload.
        TestSupport.server().askRestart();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        TestSupport.bridge(activity).init();

        TestSupport.await(() -> activity.initOk);
        // The 300 ms wait and the idle give any late second report time to run before the reload
        // count is read.
        Thread.sleep(300);
        TestSupport.idleFor(0);
        assertEquals(1, shadowOf(TestSupport.webView(activity)).getReloadInvocations());
    }

    @Test
    public void backKeyAsksBeforeExitingAndPermissionResultsAct() throws Exception {
        MainActivity activity = TestSupport.startGame();

        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
        // The negative button only closes the exit question, and the activity keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idleFor(0);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // READ_PHONE_STATE is in the second list (denied, not denied forever), and that is enough
        // to raise the exit question; its positive button finishes the activity.
        activity.onDenied(Collections.emptyList(), Collections.singletonList("android.permission.READ_PHONE_STATE"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("游戏须权限，您拒绝了，是否退出", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(0);
        assertTrue(activity.isFinishing());

        // initOk is cleared by hand, so the await below proves that onGranted ran init again, and
        // that init registered a new bridge object in place of the old one.
        Object oldBridge = shadowOf(TestSupport.webView(activity)).getJavascriptInterface("S9SDK");
        activity.initOk = false;
        activity.onGranted(Collections.singletonList("android.permission.READ_PHONE_STATE"));
        TestSupport.await(() -> activity.initOk);
        assertNotSame(oldBridge, shadowOf(TestSupport.webView(activity)).getJavascriptInterface("S9SDK"));
    }

    @Test
    public void listedImagesAreServedFromAssetsAndTheRestFromTheNetwork() throws Exception {
        MainActivity activity = TestSupport.startGame();
        WebView view = TestSupport.webView(activity);

        // The "?v=3" query does not stop the match, so the asset is found by its path alone.
        assertNotNull(intercept(view, "https://cdn.example/game/img/bg.png?v=3"));
        WebResourceResponse moduleBg = intercept(view, "https://cdn.example/game/module_bg/logo.png");
        assertNotNull(moduleBg);
        // 0x89 is the first byte of the PNG file signature, which shows the response carries the
        // image's bytes.
        assertEquals(0x89, moduleBg.getData().read());
        // A null answer leaves the request to the network, both for an image that is not in the
        // assets and for any non-image file.
        assertNull(intercept(view, "https://cdn.example/game/img/missing.png"));
        assertNull(intercept(view, "https://cdn.example/game/index.js"));
    }

    @Test
    public void failedEventIsLoggedAndUploadedAtNextStartUp() throws Exception {
        TestSupport.startGame();
        SdkServer server = TestSupport.server();
        ErrorLogStore store = ErrorLogStore.getInstance();

        // A PAY event that finishes with false writes a log entry holding the failure text and the
        // data given at start, and marks the store for upload.
        EventTracker.getInstance().start(EventTracker.PAY, "{\"cp_order_id\":\"o-9\"}");
        EventTracker.getInstance().finish(EventTracker.PAY, false, "code=-1");
        assertTrue(store.needUpload());

        // Restarting the SDK runs init again, and the log is uploaded at that point; the wait
        // needs the server to have the text and the local log file to be empty.
        InnerSdkManager.getInstance().restartSdk();
        TestSupport.await(() -> !server.errorLogs.isEmpty() && store.getLogFile().isEmpty());
        String uploaded = server.errorLogs.get(0);
        // The uploaded text serves as the failure message, so a mismatch shows what was sent.
        assertTrue(uploaded, uploaded.contains("pay failed: code=-1") && uploaded.contains("o-9"));
        assertFalse(store.needUpload());
    }

    /**
     * Calls the activity's WebViewClient directly with a plain GET subframe request in which only
     * the URL varies; a null result means the client lets the WebView fetch the URL itself.
     */
    private static WebResourceResponse intercept(WebView view, String url) {
        return shadowOf(view).getWebViewClient().shouldInterceptRequest(view, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        });
    }
}
