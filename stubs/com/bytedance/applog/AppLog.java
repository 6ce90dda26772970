// Stand-in for ByteDance AppLog (not served by any registry): keeps the user id and headers it is given.
package com.bytedance.applog;

import android.content.Context;

import java.util.HashMap;

public class AppLog {
    static InitConfig config;
    static String userUniqueId;
    static HashMap<String, Object> headers;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
        headers = header;
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
