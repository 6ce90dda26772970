package com.zenrotor.gamesdk.model;

/**
 * 支付上报规则：is_pay_report 为 1 时按 pay_report_rate（百分比）上报
 */
public class ReportPayCallbackInfo {
    public int is_pay_report;
    public int pay_report_rate;

    public ReportPayCallbackInfo(int is_pay_report, int pay_report_rate) {
        this.is_pay_report = is_pay_report;
        this.pay_report_rate = pay_report_rate;
    }
}
