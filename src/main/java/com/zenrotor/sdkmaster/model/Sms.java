package com.zenrotor.sdkmaster.model;

/**
 * 手机号与短信验证码
 */
public class Sms {
    public String mobile;
    public String code;

    public Sms(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }
}
