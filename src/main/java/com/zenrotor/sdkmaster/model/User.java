package com.zenrotor.sdkmaster.model;

/**
 * 服务端返回的用户信息
 */
public class User {
    public String mem_id;
    public String uid;
    public String uuid;
    public String username;
    public String password;
    public String user_token;
    public String fast_login_token;
    public String cp_user_token;
    /**
     * 实名认证页面地址
     */
    public String url;
    public InnerAuthInfo auth_info;
    public FloatInfo float_point;
    public Notice notice;
}
