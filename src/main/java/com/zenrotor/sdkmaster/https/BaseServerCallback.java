package com.zenrotor.sdkmaster.https;

import com.zenrotor.sdkmaster.utils.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * code 为 200 时回调 onSuccess，其余情况（含网络失败）回调 onError
 */
public abstract class BaseServerCallback<T> implements Callback<BaseResult<T>> {

    public abstract void onSuccess(T data, String msg);

    protected void onError(int code, String msg) {
        Logger.e("BaseServerCallback", "code=" + code + " msg=" + msg);
    }

    @Override
    public void onResponse(Call<BaseResult<T>> call, Response<BaseResult<T>> response) {
        BaseResult<T> result = response.body();
        if (result == null) {
            onError(response.code(), response.message());
        } else if (result.code == 200) {
            onSuccess(result.data, result.msg);
        } else {
            onError(result.code, result.msg);
        }
    }

    @Override
    public void onFailure(Call<BaseResult<T>> call, Throwable t) {
        onError(-1, "网络连接错误：" + t.getMessage());
    }
}
