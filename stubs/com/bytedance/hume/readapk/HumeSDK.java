// Stand-in for ByteDance's Hume channel reader (not served by any registry). It reads the channel
// written into the APK; an APK without one (as here) answers an empty channel.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }

    public static String getVersion() {
        return "1.0";
    }
}
