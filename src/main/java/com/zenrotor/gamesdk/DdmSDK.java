package com.zenrotor.gamesdk;

import android.app.Activity;

import com.zenrotor.gamesdk.listener.OnDialogListener;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.PangolinSDKVideo;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;

import core.base.util.common.DialogHelper;

/**
 * 游戏调用的 SDK 入口
 */
public class DdmSDK {
    private static final DdmSDK INSTANCE = new DdmSDK();
    private final InnerSdkManager inner = InnerSdkManager.getInstance();
    private static int screenOrientation;

    public static DdmSDK getInstance() {
        return INSTANCE;
    }

    /**
     * SDK 页面使用的方向（Configuration.ORIENTATION_*）
     */
    public static int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    public void initSDK(Activity activity, OnInitSdkListener listener) {
        inner.initSdk(activity, listener);
    }

    public void addLoginListener(OnLoginListener listener) {
        inner.setLoginListener(listener);
    }

    public void addLogoutListener(OnLogoutListener listener) {
        inner.setLogoutListener(listener);
    }

    public void initHeadlineSDK(Activity activity, String appId, String channel) {
        inner.initAppLog(activity, appId, channel);
    }

    public void openLogin() {
        inner.openMainPanel();
    }

    public void uploadRole(RoleInfo roleInfo, SubmitRoleInfoCallBack callBack) {
        inner.submitRole(roleInfo, callBack);
    }

    public void openPay(CustomPayParam payParam, OnPaymentListener listener) {
        inner.pay(payParam, listener);
    }

    public void initGroMore_video(PangolinSDKVideo video) {
        inner.openRewardVideo(video);
    }

    public void initPangolinSD_video(PangolinSDKVideo video) {
        inner.openCsjVideo(video);
    }

    public void share(String text) {
        inner.shareText(text);
    }

    public void showExitDialog(Activity activity, String msg, OnDialogListener listener) {
        inner.showDialog(activity, msg, listener);
    }

    public void onResume() {
        inner.onActivityResume();
    }

    public void onPause() {
        inner.onActivityPause();
    }

    public void onDestroy() {
        inner.clearToolBar();
        DialogHelper.release();
    }
}
