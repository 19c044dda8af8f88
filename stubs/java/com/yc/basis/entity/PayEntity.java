/*
 * Stand-in for the maker's base library com.yc.basis (not served): only the members this app calls.
 */
package com.yc.basis.entity;

/**
 * Posted on EventBus when a payment ends; msg is "支付成功" or "支付失败".
 */
public class PayEntity {
    public String msg;

    public PayEntity(String msg) {
        this.msg = msg;
    }
}
