// Stand-in for Baidu's conversion-tracking SDK (not served by any registry): actions are only logged.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class BaiduAction {
    public static void setPrintLog(boolean print) {
    }

    public static void init(Context context, long accountId, String stageId) {
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void setPrivacyStatus(int status) {
    }

    public static void logAction(String action) {
        Log.i("BaiduAction", action);
    }

    public static void logAction(String action, JSONObject data) {
        Log.i("BaiduAction", action + " " + data);
    }
}
