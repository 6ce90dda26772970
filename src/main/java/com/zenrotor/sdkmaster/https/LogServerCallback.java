package com.zenrotor.sdkmaster.https;

/**
 * 失败时不做任何处理的回调，用于日志等后台请求
 */
public abstract class LogServerCallback<T> extends BaseServerCallback<T> {
    @Override
    protected void onError(int code, String msg) {
    }
}
