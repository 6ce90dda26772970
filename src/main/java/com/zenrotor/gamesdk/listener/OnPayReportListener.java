package com.zenrotor.gamesdk.listener;

import com.zenrotor.gamesdk.model.ReportPayCallbackInfo;

public interface OnPayReportListener {
    void payReportSuccess(ReportPayCallbackInfo reportPayCallbackInfo);
}
