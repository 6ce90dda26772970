package com.zenrotor.sdkmaster.model;

import java.util.List;

/**
 * 启动接口返回的数据
 */
public class ZenroTorStartUp {
    private int hb_time;
    private String user_token;
    private List<String> oauth_list;
    private UpInfo up_info;
    private int toggle;

    public int getHb_time() {
        return hb_time;
    }

    public String getUser_token() {
        return user_token;
    }

    public List<String> getOauth_list() {
        return oauth_list;
    }

    public UpInfo getUp_info() {
        return up_info;
    }

    public int getToggle() {
        return toggle;
    }
}
