/*
 * Holds a token, name, phone, address and goodsId, all strings; unlike CreateOrderBody and
 * GoodDetailBody, the goods id here is a String rather than a long.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class SaveAddressBody implements Serializable {
    public String token;
    public String name;
    public String phone;
    public String address;
    public String goodsId;

    public SaveAddressBody(String token, String name, String phone, String address, String goodsId) {
        this.token = token;
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.goodsId = goodsId;
    }
}
