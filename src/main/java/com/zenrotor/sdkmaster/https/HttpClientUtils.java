package com.zenrotor.sdkmaster.https;

import android.app.Activity;

import com.zenrotor.gamesdk.listener.OnPayReportListener;
import com.zenrotor.gamesdk.model.ReportPayCallbackInfo;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;

public class HttpClientUtils {
    private static final HttpClientUtils INSTANCE = new HttpClientUtils();

    public static HttpClientUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 查询防沉迷状态，服务端 msg 为 "1" 时打开防沉迷页面
     */
    public void getAntiStatus(final String uuid, final Activity activity) {
        NetworkApi.getInstance().antiStatus(uuid).enqueue(new LogServerCallback<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                if ("1".equals(msg)) {
                    InnerSdkManager.getInstance().openAntiPage(activity, uuid);
                }
            }
        });
    }

    /**
     * 获取支付上报规则
     */
    public void getReportRule(String uuid, String gameId, final OnPayReportListener listener) {
        NetworkApi.getInstance().reportRule(uuid, gameId).enqueue(new LogServerCallback<ReportPayCallbackInfo>() {
            @Override
            public void onSuccess(ReportPayCallbackInfo data, String msg) {
                listener.payReportSuccess(data);
            }
        });
    }
}
