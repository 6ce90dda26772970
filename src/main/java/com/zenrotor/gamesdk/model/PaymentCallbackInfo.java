package com.zenrotor.gamesdk.model;

public class PaymentCallbackInfo {
    public String productName;
    public float money;

    public PaymentCallbackInfo(String productName, float money) {
        this.productName = productName;
        this.money = money;
    }
}
