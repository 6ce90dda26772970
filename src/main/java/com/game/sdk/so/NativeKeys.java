package com.game.sdk.so;

/**
 * SdkNative.getValue 的键：AppUtils.getSDKInfo 返回数组中的位置
 */
public class NativeKeys {
    public static final int URL = 0;
    public static final int CHANNEL = 7;
    public static final int GAME_ID = 8;
}
