package com.zenrotor.sdkmaster.model;

import java.io.Serializable;

/**
 * 支付页面数据，cp_id 不为 0 时表示有可用的代金券
 */
public class PayPageResultBean implements Serializable {
    private String order_id;
    private String product_name;
    private float amount;
    private int cp_id;

    public String getOrder_id() {
        return order_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public float getAmount() {
        return amount;
    }

    public int getCp_id() {
        return cp_id;
    }
}
