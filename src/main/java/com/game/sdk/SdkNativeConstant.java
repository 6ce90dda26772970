package com.game.sdk;

/**
 * SdkNativeApi.init 从配置中读出的游戏、渠道和服务端地址
 */
public class SdkNativeConstant {
    public static String gameId;
    public static String channel;
    public static String agent;
    public static String baseUrl;
}
