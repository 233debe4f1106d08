/*
 * Pairs the draw amount with the integral it needs, both as long values set by the constructor.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class ExchangeBody implements Serializable {
    public long drawAmount;
    public long needIntegral;

    public ExchangeBody(long drawAmount, long needIntegral) {
        this.drawAmount = drawAmount;
        this.needIntegral = needIntegral;
    }
}
