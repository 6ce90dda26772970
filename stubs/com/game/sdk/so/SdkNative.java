// Stand-in for the SDK's native library (libSdkNative, not to be had here). It serves the values of
// assets/config.properties through AppUtils.getSDKInfo, cached in SdkCache until reset.
package com.game.sdk.so;

import android.content.Context;

import com.zenrotor.gamesdk.SdkCache;
import com.zenrotor.huosdkv8.AppUtils;

import java.io.IOException;

public class SdkNative {
    public static final String CONFIG_FILE = "config.properties";
    /** Position of product_code in the AppUtils.getSDKInfo array: the SDK id. */
    private static final int PRODUCT_CODE = 2;

    private static String[] info(Context context) {
        SdkCache cache = SdkCache.getInstance();
        if (cache.sdkInfo == null) {
            try {
                cache.sdkInfo = AppUtils.getSDKInfo(context, CONFIG_FILE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cache.sdkInfo;
    }

    /** The config value at position key, or "" when there is none. */
    public static String getValue(Context context, int key) {
        String[] info = info(context);
        return info == null || key >= info.length || info[key] == null ? "" : info[key];
    }

    public static int getSdkId(Context context) {
        try {
            return Integer.parseInt(getValue(context, PRODUCT_CODE));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void reset(Context context) {
        SdkCache.getInstance().clear();
    }
}
