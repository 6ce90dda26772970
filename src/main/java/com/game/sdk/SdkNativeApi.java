package com.game.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.game.sdk.so.NativeKeys;
import com.game.sdk.so.SdkNative;

public class SdkNativeApi {

    public interface InitCallback {
        void onSuccess(String data, String info);

        void onFailure(int error, String msg);
    }

    /**
     * 从 SdkNative 读出配置并写入 SdkNativeConstant；没有配置时回调 onFailure
     */
    public static void init(Context context, int type, boolean reset, InitCallback callback) {
        String url = SdkNative.getValue(context, NativeKeys.URL);
        if (TextUtils.isEmpty(url)) {
            callback.onFailure(-1, "配置文件不存在");
            return;
        }
        SdkNativeConstant.baseUrl = url.endsWith("/") ? url : url + "/";
        SdkNativeConstant.gameId = SdkNative.getValue(context, NativeKeys.GAME_ID);
        SdkNativeConstant.channel = SdkNative.getValue(context, NativeKeys.CHANNEL);
        SdkNativeConstant.agent = SdkNativeConstant.channel;
        callback.onSuccess(SdkNativeConstant.gameId, SdkNativeConstant.baseUrl);
    }
}
