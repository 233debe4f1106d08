/*
 * Service contact entry: status, nickname, avatar URL and id. Status 0 is PRODUCT and 1 is AGENT,
 * so an unset status reads as PRODUCT.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class ServiceList implements Serializable {
    /**
     * 0代表商品
     * 1 代表代理
     */
    public static final int PRODUCT = 0;
    public static final int AGENT = 1;

    public int status;
    public String nick_name;
    public String head_url;
    public long service_id;
}
