package com.zenrotor.huosdkv8;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.Gravity;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Toast工具类
 */

public class AppUtils {

    public static void showShort(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Both helpers place the toast 100 px above the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.show();
    }

    public static void showLong(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.show();
    }


    //判断assets中是否有这个配置文件
    public static boolean isAssetsFileExist(Context context, String fileName) {
        // Only the top level of assets is searched, so a file in a subfolder counts as missing. An
        // IOException is logged and also counts as missing.
        boolean exists = false;
        AssetManager am = context.getAssets();
        String list[] = null;
        try {
            list = am.list("");
            for (String s : list) {
                if (s.equals(fileName)) {
                    exists = true;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exists;
    }

    // 读取assets中的配置文件，按固定顺序返回各属性：
    // url, plat_type, product_code, is_tracking, app_key, is_tt,
    // app_name, channel, app_id, is_ks, ks_app_id, ks_app_name
    public static String[] getSDKInfo(Context context, String fileName) throws IOException {
        boolean exists = isAssetsFileExist(context, fileName);
        if (exists) {
            InputStream is = null;
            try {
                AssetManager assetManager = context.getAssets();
                // Read from the /assets directory
                is = assetManager.open(fileName);
                Properties p = new Properties();
                p.load(new InputStreamReader(is, "utf-8"));
                // The array order is fixed and callers index by position. A missing key leaves
                // null in its slot. Append new keys at the end so existing indices stay valid.
                // The finally block still closes the stream on this early return.
                return new String[]{p.getProperty("url"),
                        p.getProperty("plat_type"), p.getProperty("product_code"),
                        p.getProperty("is_tracking"), p.getProperty("app_key"),
                        p.getProperty("is_tt"), p.getProperty("app_name"),
                        p.getProperty("channel"), p.getProperty("app_id"),
                        p.getProperty("is_ks"), p.getProperty("ks_app_id"),
                        p.getProperty("ks_app_name")
                };
            } finally {
                if (is != null)
                    is.close();
            }
        } else {
            // When the file is absent, a toast is shown and null is returned, so callers must
            // check for null.
            Toast.makeText(context, "配置文件不存在", Toast.LENGTH_SHORT).show();
        }
        return null;
    }
}
