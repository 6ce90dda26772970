package com.zenrotor.huosdkv8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startInitialisesSdkAndLoadsGameWithBridge() throws Exception {
        MainActivity activity = TestSupport.startGame();

        ShadowWebView web = shadowOf(TestSupport.webView(activity));
        assertTrue(activity.initOk);
        assertEquals("https://cdn.example/game/index_quick_pay.html", web.getLastLoadedUrl());
        assertNotNull(web.getJavascriptInterface("S9SDK"));
    }
}
