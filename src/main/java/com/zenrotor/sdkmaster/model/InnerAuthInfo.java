package com.zenrotor.sdkmaster.model;

/**
 * 实名认证信息，status 为 2 时表示已认证
 */
public class InnerAuthInfo {
    private int status;
    private String real_name;
    private String id_card;
    private String birthday;

    public int getStatus() {
        return status;
    }

    public String getRealName() {
        return real_name;
    }

    public String getId_card() {
        return id_card;
    }

    public String getBirthday() {
        return birthday;
    }
}
