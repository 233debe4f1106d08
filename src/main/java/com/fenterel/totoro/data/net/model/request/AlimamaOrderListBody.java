/*
 * Carries only a lastTime cursor; because the field is a boxed Long, a null lastTime stays null.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class AlimamaOrderListBody implements Serializable {
    public static int DEFAULT_PAGE_SIZE = 10;
    public Long lastTime;

    public AlimamaOrderListBody(Long lastTime) {
        this.lastTime = lastTime;
    }
}
