package com.zenrotor.gamesdk.model;

/**
 * 登录成功后回调给游戏的用户信息
 */
public class LogincallBack {
    public String mem_id;
    public String uid;
    public String cp_user_token;
    public String ddm;
    public AuthInfo authInfo = new AuthInfo();

    public LogincallBack(String mem_id, String uid, String cp_user_token) {
        this.mem_id = mem_id;
        this.uid = uid;
        this.cp_user_token = cp_user_token;
    }

    /**
     * 实名认证信息
     */
    public static class AuthInfo {
        public boolean isAuthentication;
        public String realname;
        public String idNumber;
        public String birthday;
    }
}
