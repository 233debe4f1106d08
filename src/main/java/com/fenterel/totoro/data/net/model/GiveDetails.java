/*
 * Serializable payout record: the amount, real, withdraw and tax amounts as longs, plus a type and
 * a creation time.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class GiveDetails implements Serializable {
    public long amount;
    public long real_amount;
    public long withdraw_amount;
    public String type;
    public long created_time;
    public long tax_amount;


}
