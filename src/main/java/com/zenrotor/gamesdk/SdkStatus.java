package com.zenrotor.gamesdk;

/**
 * 登录与会话状态
 */
public class SdkStatus {
    public static boolean loggedIn;
    public static boolean sessionActive;
}
