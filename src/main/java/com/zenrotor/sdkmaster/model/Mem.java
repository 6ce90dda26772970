package com.zenrotor.sdkmaster.model;

/**
 * 账号与凭证（密码或token）
 */
public class Mem {
    private String username;
    private String password;

    public Mem(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
