/*
 * Shared static helpers for the activity tests. One SdkServer is started lazily and kept in a
 * static field, so it outlives single tests until stopServer clears it. server() has to run before
 * an activity is built, or init has nothing to reach. await and idleFor drive Robolectric's main
 * looper while the server's answers arrive on other threads. The login and pay helpers sleep past
 * the SDK's 300 ms guard before each page call.
 */
package com.zenrotor.huosdkv8;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.gzyl.yyxx.R;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** Starts the stand-in server once and drives the main looper while answers come in. */
final class TestSupport {
    /**
     * The running server, or null before the first server() call and after stopServer().
     */
    private static SdkServer server;

    /**
     * synchronized so two calls cannot both see null and start the server twice on SdkServer.PORT.
     */
    static synchronized SdkServer server() throws Exception {
        if (server == null) {
            server = SdkServer.start(SdkServer.PORT);
        }
        return server;
    }

    /**
     * Clears the field as well, so the next server() call starts a fresh server.
     */
    static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round runs what the looper has queued, checks the condition, then sleeps 20 ms so
        // other threads can progress; 500 rounds give about ten seconds plus the idle time.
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
        // Moves the looper's clock forward, so delayed posts inside the window run without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the game as the launcher does and waits for SDK init. */
    static MainActivity startGame() throws Exception {
        server();
        // setup() runs the whole start-up, create through resume, where some tests run only
        // create().
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> activity.initOk);
        return activity;
    }

    static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.web_view);
    }

    static JavaScript bridge(MainActivity activity) {
        return (JavaScript) shadowOf(webView(activity)).getJavascriptInterface("S9SDK");
    }

    /** The page's login() call, past the SDK's 300 ms guard, and the login screen it opens. */
    static MasterActivity openLoginScreen(MainActivity activity) throws InterruptedException {
        Thread.sleep(310);
        bridge(activity).login();
        idleFor(10);
        // idleFor(10) first runs the start the login call posted; the intent is then taken from
        // the activity's own queue.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(MasterActivity.class, intent).setup().get();
    }

    /** Types the account and password on the login screen and presses login. */
    static MasterActivity login(MainActivity activity, String account, String password) throws InterruptedException {
        MasterActivity screen = openLoginScreen(activity);
        ((EditText) screen.findViewById(R.id.et_account)).setText(account);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        // Returns at once after the click; callers wait for the screen to finish if they need the
        // login done.
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    /** A started activity of the given class (others are passed over), or null. */
    static Intent nextStarted(Class<?> type) {
        Intent intent;
        // Takes intents off the application's queue until one matches, so any intents passed over
        // are lost to later checks; returns null when the queue runs out.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** The first view under root showing this text, or null. */
    static View findText(View root, String text) {
        // Depth-first, children in order; contentEquals compares any CharSequence text with the
        // string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Only static members, so no instances.
     */
    private TestSupport() {
    }
}
