package com.zenrotor.huosdkv8;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.gzyl.yyxx.R;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** Starts the stand-in server once and drives the main looper while answers come in. */
final class TestSupport {
    private static SdkServer server;

    static synchronized SdkServer server() throws Exception {
        if (server == null) {
            server = SdkServer.start(SdkServer.PORT);
        }
        return server;
    }

    static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Runs what the main looper has queued for the next given milliseconds. */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the game as the launcher does and waits for SDK init. */
    static MainActivity startGame() throws Exception {
        server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> activity.initOk);
        return activity;
    }

    static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.web_view);
    }

    private TestSupport() {
    }
}
