/*
 * Describes a recharge by token and amount, optionally with a payment channel code.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class RechargeBody implements Serializable {
    /**
     * The channel codes are strings, matching the String type of payChannelType; the two-argument
     * constructor leaves that field null.
     */
    public static final String PAY_FROM_WX = "13";
    public static final String PAY_FROM_ZFB = "12";

    private String token;
    private Integer amount;
    private String payChannelType;

    public RechargeBody(String token, Integer amount) {
        this.token = token;
        this.amount = amount;
    }

    public RechargeBody(String token, Integer amount, String payChannelType) {
        this.token = token;
        this.amount = amount;
        this.payChannelType = payChannelType;
    }
}
