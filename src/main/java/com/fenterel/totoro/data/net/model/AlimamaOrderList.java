/*
 * Describes one affiliate order of the user and turns its numeric status into an OrderStatus.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * An Alimama (Taobao affiliate) order of the user.
 */
public class AlimamaOrderList implements Serializable {

    public long order_no;

    public String goods_title;

    public long maybe_refund_price;

    /**
     * Raw server code; read it through OrderStatus.getVal.
     */
    public int order_status;

    public long refund_time;

    /**
     * Boxed, so it is null when the response omits it.
     */
    public Long create_time;

    public enum OrderStatus {
        /**
         * The desc strings are the text shown to the user for each status.
         */
        UNKNOWN(0, "未知"),
        SETTLED(3, "订单结算"),
        PAID(12, "订单付款"),
        INVALID(13, "订单失效"),
        SUCCEEDED(14, "订单成功");

        private final int code;
        private final String desc;

        OrderStatus(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * The status with the given code, UNKNOWN for a code not listed.
         */
        public static OrderStatus getVal(int code) {
            // For example, getVal(12) gives PAID and getVal(5) gives UNKNOWN, so an unlisted code
            // never yields null.
            for (OrderStatus status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return UNKNOWN;
        }
    }
}
