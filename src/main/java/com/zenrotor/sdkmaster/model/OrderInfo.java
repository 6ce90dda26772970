package com.zenrotor.sdkmaster.model;

/**
 * 预下单返回的SDK订单
 */
public class OrderInfo {
    private String order_id;
    private String pay_token;

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_token() {
        return pay_token;
    }
}
