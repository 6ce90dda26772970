package com.game.sdk.data;

import android.text.TextUtils;

/**
 * 当前登录会话的 token
 */
public class LoginState {
    private static String token;

    public static void setToken(String userToken) {
        token = userToken;
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(token);
    }

    public static void clear() {
        token = null;
    }
}
