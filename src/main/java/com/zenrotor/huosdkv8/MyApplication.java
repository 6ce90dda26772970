/*
 * Runs HuoApplication's setup first, then initialises GMAdManagerHolder with this context, an app
 * id and false.
 */
package com.zenrotor.huosdkv8;

import com.zenrotor.gamesdk.HuoApplication;
import com.zenrotor.sdkmaster.GROMore.GMAdManagerHolder;

public class MyApplication extends HuoApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        GMAdManagerHolder.init(this,"YOUR_GROMORE_APP_ID",false);
    }
}
