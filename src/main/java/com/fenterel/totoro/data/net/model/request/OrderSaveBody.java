/*
 * Records an order number, a rate, a goods id and title, a price and a refund, all filled by a
 * single constructor.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class OrderSaveBody implements Serializable{
    public long orderNo;
    public long tkRate;
    /**
     * goodsId is the only boxed numeric field, so it alone can be null; the other numbers default
     * to 0.
     */
    public Long goodsId;
    public String goodsTitle;
    public long price;
    public long refund;

    public OrderSaveBody(long orderNo, long tkRate, Long goodsId, String goodsTitle, long price, long refund) {
        this.orderNo = orderNo;
        this.tkRate = tkRate;
        this.goodsId = goodsId;
        this.goodsTitle = goodsTitle;
        this.price = price;
        this.refund = refund;
    }
}
