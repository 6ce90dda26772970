package com.zenrotor.gamesdk;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

public class HuoApplication extends Application {
    private static String oaid = "";

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }

    public static String getOaid() {
        return oaid;
    }
}
