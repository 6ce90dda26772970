package com.zenrotor.sdkmaster.model;

/**
 * 订单查询结果，status 为 "2" 时已支付
 */
public class QueryOrder {
    private String status;
    private String cp_status;
    private String product_name;
    private String product_id;
    private String payway;
    private float real_amount;

    public String getStatus() {
        return status;
    }

    public String getCpStatus() {
        return cp_status;
    }

    public String getProductName() {
        return product_name;
    }

    public String getProductId() {
        return product_id;
    }

    public String getPayway() {
        return payway;
    }

    public float getRealAmount() {
        return real_amount;
    }

    @Override
    public String toString() {
        return "QueryOrder{status=" + status + ", cp_status=" + cp_status + ", real_amount=" + real_amount + "}";
    }
}
