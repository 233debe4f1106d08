/*
 * One withdrawal row: an id, a withdrawDate string, amount and withdrawAmount as longs, and a
 * created_time.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class WithdrawRecord implements Serializable {
    public long id;
    public String withdrawDate;
    public long amount;
    public long withdrawAmount;
    public long created_time;
}
