package com.zenrotor.gamesdk;

/**
 * 缓存读出的 SDK 配置；重新初始化时清空，使配置重新读取
 */
public class SdkCache {
    private static final SdkCache INSTANCE = new SdkCache();
    public String[] sdkInfo;

    public static SdkCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        sdkInfo = null;
    }
}
