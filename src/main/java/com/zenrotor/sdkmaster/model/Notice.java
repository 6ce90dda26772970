package com.zenrotor.sdkmaster.model;

/**
 * 公告信息
 */
public class Notice {
}
