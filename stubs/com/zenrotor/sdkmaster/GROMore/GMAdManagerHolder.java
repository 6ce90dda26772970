// Stand-in for the GroMore ad SDK's start-up holder (an ad service, not rebuilt here): it only
// remembers the app id it was started with.
package com.zenrotor.sdkmaster.GROMore;

import android.content.Context;
import android.util.Log;

public class GMAdManagerHolder {
    static String appId;

    public static void init(Context context, String appId, boolean debug) {
        GMAdManagerHolder.appId = appId;
        Log.i("GMAdManagerHolder", "ads started for " + appId);
    }
}
