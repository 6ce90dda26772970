/*
 * Builds a map of device brand, model, OS name, release and API level on the first request and
 * returns that same map on every later call.
 */
package com.zenrotor.sdkmaster.utils;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * 随请求上报的设备信息
 */
public class PhoneInfoMap {
    private static final PhoneInfoMap INSTANCE = new PhoneInfoMap();
    private Map<String, String> info;

    public static PhoneInfoMap getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads cannot both see info as null and build it twice.
     */
    public synchronized Map<String, String> getPhoneInfo() {
        if (info == null) {
            info = new HashMap<>();
            info.put("device_brand", String.valueOf(Build.BRAND));
            info.put("device_model", String.valueOf(Build.MODEL));
            info.put("os", "android");
            info.put("os_version", String.valueOf(Build.VERSION.RELEASE));
            info.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        }
        return info;
    }
}
