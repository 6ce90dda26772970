// Stand-in for blankj AndroidUtilCode's LogUtils (the served build needs AndroidX).
package com.blankj.utilcode.util;

import android.util.Log;

import java.util.Arrays;

public class LogUtils {
    public static void d(Object... contents) {
        Log.d("LogUtils", Arrays.toString(contents));
    }

    public static void e(Object... contents) {
        Log.e("LogUtils", Arrays.toString(contents));
    }
}
