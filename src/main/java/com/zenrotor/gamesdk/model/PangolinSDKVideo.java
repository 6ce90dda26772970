/*
 * Holds two strings for a rewarded-video request; the bridge fills only extra, with the page's raw
 * argument, and leaves ggid unset.
 */
package com.zenrotor.gamesdk.model;

public class PangolinSDKVideo {
    // 额外参数
    private String extra;


    private String ggid;

    public String getExtra() {
        return extra;
    }

    public String getGgid() {
        return ggid;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGgid(String ggid) {
        this.ggid = ggid;
    }
}
