package com.zenrotor.sdkmaster.model;

/**
 * 悬浮球配置
 */
public class FloatInfo {
}
