// Stand-in for Kwai's conversion SDK (not served by any registry): events are only logged.
package com.kwai.monitor.log;

import android.content.Context;
import android.util.Log;

/**
 * Each reporting call here only logs under tag TurboAgent; page pause and resume do nothing.
 */
public class TurboAgent {
    private static void log(String event) {
        Log.i("TurboAgent", event);
    }

    public static void init(TurboConfig config) {
        log("init " + config.appId);
    }

    public static void onAppActive() {
        log("active");
    }

    public static void onRegister() {
        log("register");
    }

    public static void onGameCreateRole(String roleName) {
        log("create role " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        log("upgrade role " + level);
    }

    public static void onPay(int amount) {
        log("pay " + amount);
    }

    public static void onPagePause(Context context) {
    }

    public static void onPageResume(Context context) {
    }
}
