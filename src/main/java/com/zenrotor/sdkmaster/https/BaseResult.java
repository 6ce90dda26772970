package com.zenrotor.sdkmaster.https;

/**
 * 服务端统一返回格式：{"code":200,"msg":"…","data":…}
 */
public class BaseResult<T> {
    public int code;
    public String msg;
    public T data;
}
