/*
 * A smoke run: TestSupport.startGame brings up the server and the activity and waits for init, and
 * both printed lines are then read from the activity's flag and the WebView's shadow.
 */
package com.zenrotor.huosdkv8;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric against the stand-in server from stubs/ and prints
 * the SDK's init result and the page the WebView loaded. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        MainActivity activity = TestSupport.startGame();
        System.out.println("SDK init: " + (activity.initOk ? "success" : "failed"));
        System.out.println("WebView loaded: " + shadowOf(TestSupport.webView(activity)).getLastLoadedUrl());
        assertTrue(activity.initOk);
    }
}
